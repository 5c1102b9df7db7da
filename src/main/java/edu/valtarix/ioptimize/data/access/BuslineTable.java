/*
 * Defines the schema of busline_table for TableDefinition: an auto-incrementing integer _id key
 * plus seven text columns. Each text column has size 35, which SchemaManager.createTable renders
 * as VARCHAR(35), and the table is dropped and rebuilt every time createTable runs.
 */
package edu.valtarix.ioptimize.data.access;

import java.util.ArrayList;

public final class BuslineTable extends TableDefinition {
    @Override
    protected final String getTableName() {
        return "busline_table";
    }

    @Override
    protected final ArrayList getColumns() {
        ArrayList<ColumnDef> columns = new ArrayList<ColumnDef>();

        columns.add( new ColumnDef( "_id", FieldType.FieldAutoIntegerIndex ) );// primary key
        columns.add( new ColumnDef( "bid", FieldType.FieldString, 35 ) );
        columns.add( new ColumnDef( "pointerToLinestop", FieldType.FieldString, 35 ) );
        columns.add( new ColumnDef( "type", FieldType.FieldString, 35 ) );
        columns.add( new ColumnDef( "shortName", FieldType.FieldString, 35 ) );
        columns.add( new ColumnDef( "name", FieldType.FieldString, 35 ) );
        columns.add( new ColumnDef( "startTime", FieldType.FieldString, 35 ) );
        columns.add( new ColumnDef( "endTime", FieldType.FieldString, 35 ) );

        return columns;
    }
}
