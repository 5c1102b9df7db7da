/*
 * Holds one column's name, field type and declared length; a size of 0, set by the two-argument
 * constructor, means no length is emitted.
 */
package edu.valtarix.ioptimize.data.access;

public final class ColumnDef {
    public ColumnDef( String name, FieldType fieldtype ) {
        columnName = name;
        type = fieldtype;
        size = 0;
    }

    public ColumnDef( String name, FieldType fieldtype, int sz ) {
        columnName = name;
        type = fieldtype;
        size = sz;
    }

    public String columnName;
    public int size;
    public FieldType type;
}
