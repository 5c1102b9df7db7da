/*
 * Owns the database name and builds every table. createAllTables creates each table definition,
 * and each of those drops its table and calls createTable, which turns the column list into one
 * CREATE TABLE statement. The singleton part only captures the application context from the shared
 * AssistProvider, and the static table methods do not use it.
 */
package edu.valtarix.ioptimize.data.access;

import android.content.ContentProvider;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

public final class SchemaManager {
    private static SchemaManager instance = null;
    private Context context;
    private ContentProvider provider;

    private static String DB_NAME = "yygj.db";

    public static SchemaManager getInstance() {
        if ( instance == null ) {
            instance = new SchemaManager();
        }
        return instance;
    }

    /**
     * Requires AssistProvider to exist with a context already, since getContext is dereferenced
     * here.
     */
    private SchemaManager() {
        provider = AssistProvider.getInstance();
        context = provider.getContext().getApplicationContext();
    }

    public static void createAllTables( SQLiteDatabase db ) {

        //test
        TestTable test = new TestTable();
        test.createTable( db );

        BuslineTable buslineTable = new BuslineTable();
        buslineTable.createTable( db );
        SubtransinfoTable subtransinfoTable = new SubtransinfoTable();
        subtransinfoTable.createTable( db );
        NodeTable nodeTable = new NodeTable();
        nodeTable.createTable( db );

    }

    /**
     * For TestTable this builds "CREATE TABLE IF NOT EXISTS test_table (_id INTEGER PRIMARY KEY
     * AUTOINCREMENT,sn INTEGER,text VARCHAR(100));". The list must hold at least one ColumnDef,
     * because the closing parenthesis is added only after the last column.
     */
    public static void createTable( String tableName, ArrayList columns, SQLiteDatabase db ) {
        try {
            db.beginTransaction();
            String sql = "CREATE TABLE IF NOT EXISTS " + tableName + " (";
            for ( int i = 0; i < columns.size(); i++ ) {
                String tempsql = sql + ((ColumnDef) columns.get( i ) ).columnName + " ";
                // A length appears only when size is above 0; for example, size 35 gives "(35)"
                // right after the type name.
                String lenstr = ( (ColumnDef) columns.get( i ) ).size > 0 ? String.format( "(%d)", ( (ColumnDef) columns.get( i ) ).size ) : "";
                switch ( ( (ColumnDef) columns.get( i ) ).type ) {
                    case FieldIntegerIndex:
                    case FieldAutoIntegerIndex:
                    case FieldInteger:
                        tempsql += "INTEGER";
                        break;

                    case FieldStringIndex:
                    case FieldString:
                    case FieldStringNotNull:
                        tempsql += "VARCHAR";
                        break;

                    case FieldLong:
                        tempsql += "LONG";
                        break;
                }
                tempsql += lenstr;

                switch ( ( (ColumnDef) columns.get( i ) ).type ) {
                    case FieldIntegerIndex:
                    case FieldStringIndex:
                        tempsql += " PRIMARY KEY";
                        break;

                    case FieldAutoIntegerIndex:
                        tempsql += " PRIMARY KEY AUTOINCREMENT";
                        break;

                    case FieldStringNotNull:
                        tempsql += " NOT NULL";
                        break;
                }

                // Columns are separated by a comma with no space, and the last one closes the
                // statement.
                if ( i < ( columns.size() - 1 ) )
                    sql = tempsql + ",";
                else
                    sql = tempsql + ");";
            }

            db.execSQL( sql );
            db.setTransactionSuccessful();
        }
        catch ( Exception e ) {
            e.printStackTrace();
        }
        finally {
            // endTransaction has its own catch, so a failure while ending the transaction does not
            // leave the method.
            try {
                db.endTransaction();
            }
            catch ( Exception e ) {
            }
        }
    }

    public static String getDbName() {
        return DB_NAME;
    }

}
