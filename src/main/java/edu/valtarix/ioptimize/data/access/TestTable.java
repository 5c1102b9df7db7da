/*
 * Defines test_table's schema: an auto-incrementing _id key, an integer sn column and a text
 * column rendered as VARCHAR(100). Its accessors are public, unlike those of the other table
 * definitions.
 */
package edu.valtarix.ioptimize.data.access;

import java.util.ArrayList;

public final class TestTable extends TableDefinition {

    @Override
    public final String getTableName() {
        return "test_table";
    }

    @Override
    public final ArrayList getColumns() {
        ArrayList<ColumnDef> columns = new ArrayList<ColumnDef>();

        columns.add( new ColumnDef( "_id", FieldType.FieldAutoIntegerIndex ) ); // primary key
        columns.add( new ColumnDef( "sn", FieldType.FieldInteger ) );
        columns.add( new ColumnDef( "text", FieldType.FieldString, 100 ) );

        return columns;
    }

}
