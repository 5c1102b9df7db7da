/*
 * Defines node_table's schema for TableDefinition: an auto-incrementing integer _id key and six
 * text columns, each rendered by SchemaManager.createTable as VARCHAR(35). Latitude and longitude
 * are stored as strings, so they come back as text.
 */
package edu.valtarix.ioptimize.data.access;

import java.util.ArrayList;

public final class NodeTable extends TableDefinition {
    @Override
    protected final String getTableName() {
        return "node_table";
    }

    @Override
    protected final ArrayList getColumns() {
        ArrayList<ColumnDef> columns = new ArrayList<ColumnDef>();

        columns.add( new ColumnDef( "_id", FieldType.FieldAutoIntegerIndex ) );// primary key
        columns.add( new ColumnDef( "nid", FieldType.FieldString, 35 ) );
        columns.add( new ColumnDef( "name", FieldType.FieldString, 35 ) );
        
        columns.add( new ColumnDef( "latitude", FieldType.FieldString, 35 ) );
        columns.add( new ColumnDef( "longitude", FieldType.FieldString, 35 ) );
        columns.add( new ColumnDef( "bustype", FieldType.FieldString, 35 ) );
        columns.add( new ColumnDef( "pointerToLineStopSortByNID", FieldType.FieldString, 35 ) );

        return columns;
    }
}
