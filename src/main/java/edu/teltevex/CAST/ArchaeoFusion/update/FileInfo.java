package edu.teltevex.CAST.ArchaeoFusion.update;

/**
 * <p>
 * This is a class that contains information about a file from a manifest.  Specifically, it will
 * contain a long filesize and a string hash code.
 * </p>
 *
 */
public class FileInfo
{
	/**
	 * fileName holds the absolute location, or a URL base plus the relative name when the manifest
	 * came from the network.
	 */
	String	fileName;
	long		fileSize;
	String	hashCode;

	public FileInfo(String fileName, long fileSize, String hashCode)
	{
		this.fileName = fileName;
		this.fileSize = fileSize;
		this.hashCode = hashCode;
	}

	public String getFileName()
	{
		return fileName;
	}

	public String toString()
	{
		// Fields are tab separated here, not space separated as in the manifest file.
		return fileName + "\t" + fileSize + "\t" + hashCode;
	}

	public long getFileSize()
	{
		return fileSize;
	}

	public String getHashCode()
	{
		return hashCode;
	}
}
