package com.zalberio.dp.migrid;

import com.zalberio.dp.TableDescHelper;
import com.zalberio.dp.util.grid.RasterDataProvider;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * The data provider of .mig grid tables (MIGridTableDescHelper: column GridCellValue, optional
 * hillshade). The layout of a .mig file is described nowhere in this code base and no tool here
 * writes one, so a table is found but not read: loading it fails with an IOException that says so.
 */
public class MIGridDataProvider extends RasterDataProvider
{
	public MIGridDataProvider()
	{
	}

	protected RasterTable load(TableDescHelper tdh) throws Exception
	{
		File file = new File(tdh.getTableName());
		// A missing file gives FileNotFoundException, unlike the IOException below for a file that
		// exists but cannot be read.
		if (!file.isFile())
			throw new FileNotFoundException(file.getPath());
		throw new IOException("The .mig grid format is not described in this code base; cannot read " + file);
	}
}
