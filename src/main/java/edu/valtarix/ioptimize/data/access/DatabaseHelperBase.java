/*
 * Wraps SQLiteOpenHelper at schema version 1 and gives subclasses table-level insert, update,
 * delete and query calls. Creating the database is routed to the abstract createTables. Every data
 * call opens the writable database, runs one statement, prints any exception and closes the
 * database before returning, so no connection is held between calls.
 */
package edu.valtarix.ioptimize.data.access;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

public abstract class DatabaseHelperBase extends SQLiteOpenHelper {

    public DatabaseHelperBase( Context context, String name ) {
        super( context, name, null, 1 );
    }

    /**
     * Runs the drop inside its own transaction. IF EXISTS makes dropping a missing table a no-op,
     * and an error is printed rather than thrown.
     */
    public static void dropTable( String tableName, SQLiteDatabase db ) {
        try {
            db.beginTransaction();

            String sql = "DROP TABLE IF EXISTS " + tableName + ";";
            db.execSQL( sql );
            db.setTransactionSuccessful();

        }
        catch ( Exception e ) {
            e.printStackTrace();
        }
        finally {
            db.endTransaction();
        }
    }

    @Override
    public void onCreate( SQLiteDatabase db ) {
        createTables( db );
    }

    abstract public void createTables( SQLiteDatabase db );

    /**
     * Returns the number of rows changed, or 0 when opening or updating throws.
     */
    public final int update( String tableName, ContentValues values, String where, String[] args ) {
        int ret = 0;
        SQLiteDatabase db = null;
        try {
            db = getWritableDatabase();
            ret = db.update( tableName, values, where, args );
        }
        catch ( Exception e ) {
            e.printStackTrace();
        }
        finally {
            if ( db != null ) {
                db.close();
            }
        }
        return ret;
    }

    /**
     * Returns the number of rows removed, or 0 when an exception is caught.
     */
    public final int delete( String tableName, String where, String args[] ) {
        int ret = 0;
        SQLiteDatabase db = null;
        try {
            db = getWritableDatabase();
            ret = db.delete( tableName, where, args );
        }
        catch ( Exception e ) {
            e.printStackTrace();
        }
        finally {
            if ( db != null ) {
                db.close();
            }
        }
        return ret;
    }

    /**
     * Returns the new row id, or -1 when the insert fails or throws.
     */
    public final long insert( String tableName, ContentValues values ) {
        long ret = -1;
        SQLiteDatabase db = null;
        try {
            db = getWritableDatabase();
            ret = db.insert( tableName, null, values );
        }
        catch ( Exception e ) {
            e.printStackTrace();
        }
        finally {
            if ( db != null ) {
                db.close();
            }
        }
        return ret;
    }

    // A selection starting with '!' is run as raw SQL, with "@table@" replaced by the table name.
    public final Cursor query( String tableName, String columns[], String where, String[] args, String order ) {
        SQLiteDatabase db = null;
        MatrixCursor cursor = null;
        Cursor c = null;
        try {
            db = getWritableDatabase();

            // For example, a selection of "!SELECT * FROM @table@" on node_table runs "SELECT *
            // FROM node_table". On this path the columns, args and order parameters are not used.
            if ( !TextUtils.isEmpty( where ) && where.charAt( 0 ) == '!' ) {
                String sql = where.replace( "@table@", tableName ).substring( 1 );
                c = db.rawQuery( sql, null );
            }
            else {
                c = db.query( tableName, columns, where, args, null, null, order );
            }

            // Copies every row into a MatrixCursor as strings, so the result stays readable after
            // the database is closed below. Numeric values come back in their text form.
            String[] cols = c.getColumnNames();
            cursor = new MatrixCursor( cols );
            while ( c.moveToNext() ) {
                String[] values = new String[cols.length];
                for ( int i = 0; i < cols.length; i++ ) {
                    values[i] = c.getString( i );
                }
                cursor.addRow( values );
            }
            c.close();
        }
        catch ( Exception e ) {
            e.printStackTrace();
        }
        finally {
            if ( db != null ) {
                db.close();
            }
        }
        // Is null when an exception occurred before the MatrixCursor was built.
        return cursor;
    }
}
