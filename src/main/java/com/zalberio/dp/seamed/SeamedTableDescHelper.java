/*
 * Package-private table description helper whose constructor and setTableName only delegate to the
 * parent class.
 */
package com.zalberio.dp.seamed;

import com.zalberio.dp.util.TableDescHelperImpl;

import java.io.Serializable;

class SeamedTableDescHelper extends TableDescHelperImpl implements Serializable {

    public SeamedTableDescHelper() {
        super();
    }

    public void setTableName(String tableName) {
        super.setTableName(tableName);
    }


}
