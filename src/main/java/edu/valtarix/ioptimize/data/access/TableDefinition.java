/*
 * Base for table schemas. createTable drops the existing table before recreating it from
 * getColumns, so any stored rows are discarded each time.
 */
package edu.valtarix.ioptimize.data.access;

import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

abstract class TableDefinition {
    protected abstract String getTableName();

    public void createTable( SQLiteDatabase db ) {
        // drop old
        DatabaseHelperBase.dropTable( getTableName(), db );
        // create new
        ArrayList columns = getColumns();
        SchemaManager.createTable( getTableName(), columns, db );
    }

    protected abstract ArrayList getColumns();
}
