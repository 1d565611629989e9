package com.zalberio.dp.util.msf;

/**
 * Describes one attribute column of an MSF stream, in the order FeatureSetWriter writes it: the
 * stream data type marker, the TableInfo column type and the column name.
 */
class AttributeInfo {
    /**
     * The fields follow the order writeColumns writes each column: code byte, type int, name.
     */
    int dataType;
    int columnType;
    String name;

    AttributeInfo(int dataType, int columnType, String name) {
        this.dataType = dataType;
        this.columnType = columnType;
        this.name = name;
    }
}
