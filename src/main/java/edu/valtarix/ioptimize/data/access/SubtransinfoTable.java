/*
 * Defines subtransinfo_table's schema: an auto-incrementing _id key plus fromnid, tonid and
 * subtransferinfo text columns. Each text column is rendered as VARCHAR(35), and the table is
 * rebuilt from scratch whenever createTable runs.
 */
package edu.valtarix.ioptimize.data.access;

import java.util.ArrayList;

public final class SubtransinfoTable extends TableDefinition {
    @Override
    protected final String getTableName() {
        return "subtransinfo_table";
    }

    @Override
    protected final ArrayList getColumns() {
        ArrayList<ColumnDef> columns = new ArrayList<ColumnDef>();

        columns.add( new ColumnDef( "_id", FieldType.FieldAutoIntegerIndex ) );// primary key
        columns.add( new ColumnDef( "fromnid", FieldType.FieldString, 35 ) );
        columns.add( new ColumnDef( "tonid", FieldType.FieldString, 35 ) );
        columns.add( new ColumnDef( "subtransferinfo", FieldType.FieldString, 35 ) );

        return columns;
    }
}
