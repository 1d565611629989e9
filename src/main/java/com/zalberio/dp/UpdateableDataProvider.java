package com.zalberio.dp;

/**
 * Extension to the DataProvider interface for updateablity. May not be supported by all
 * DataProviders.
 */
public interface UpdateableDataProvider extends DataProvider {
    /**
     * Create a new data table with the specified description.
     * @param tableInfo - description of the new table
     */
    public void createTable(TableInfo tableInfo) throws Exception;

    /**
     * Add a feature to a table.
     * @param helper - table descriptor
     * @param feature - feature to add
     * @return Primary Key of new feature added.
     */
    public PrimaryKey addFeature(TableDescHelper helper, Feature feature) throws Exception;

    /**
     * Add a feature to a table.
     * @param helper - table descriptor
     * @param feature - feature to add
     * @param overwrite - if primary key already exists, do we overwrite it.
     * @return Primary Key of new feature added.
     */
    public PrimaryKey addFeature(TableDescHelper helper, Feature feature, boolean overwrite) throws Exception;

    /**
     * Update the feature at the suppled PrimaryKey with the supplied feature information.
     * @param helper - table descriptor
     * @param primaryKey - PrimaryKey that identifies a record.
     * @param feature - new feature information
     * @return Primary key of the row that was updated.
     */
    public PrimaryKey updateFeature(TableDescHelper helper, PrimaryKey primaryKey, Feature feature) throws Exception;

    /**
     * Delete record that corresponds to the supplied PrimaryKey.
     * @param helper - table descriptor
     * @param primaryKey - PrimaryKey that points to a row in the datastore
     */
    public void deleteFeature(TableDescHelper helper, PrimaryKey primaryKey) throws Exception;

    /**
     * Delete the table from the data provider.
     * @param helper - table descriptor
     */
    public void destroyTable(TableDescHelper helper) throws Exception;
}
