/*
 * Stand-in for the update request of the maker's server runtime (lib/eip.jar), which can't be had
 * here: the database and table a generated Java service sets before its update runs.
 */
package joyistar.eip.vo;

public class XmlPost {
    private String database;
    private String tableName;

    public void SetDatabase(String database) {
        this.database = database;
    }

    public void SetTableName(String tableName) {
        this.tableName = tableName;
    }
}
