/*
 * Opens the app's SQLite database under the name from SchemaManager. When the database is first
 * created, it builds every table through SchemaManager.createAllTables.
 */
package edu.valtarix.ioptimize.data.access;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public final class AppDatabaseHelper extends DatabaseHelperBase {

    public AppDatabaseHelper( Context context ) {
        super( context, SchemaManager.getDbName() );
    }

    @Override
    public final void createTables( SQLiteDatabase db ) {
        // The SchemaManager singleton is built first, and its constructor reads a context from
        // AssistProvider, so the provider must already exist.
        SchemaManager.getInstance();
        SchemaManager.createAllTables( db );
    }

    @Override
    public final void onUpgrade( SQLiteDatabase db, int oldVersion, int newVersion ) {
        switch ( oldVersion ) {

            default:
                break;
        }
    }
}
