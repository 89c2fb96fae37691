/*
 * Stand-in for the query request of the maker's server runtime (lib/eip.jar), which can't be had
 * here: the database and SQL a generated Java service sets before its query runs.
 */
package joyistar.eip.vo;

public class XmlRequest {
    private String database;
    private String sql;

    public void SetDatabase(String database) {
        this.database = database;
    }

    public void SetSQL(String sql) {
        this.sql = sql;
    }
}
