/*
 * Exposes the app's SQLite tables through the ContentProvider interface. Each known URI string
 * maps to a table name, and queries, inserts, updates and deletes are passed to AppDatabaseHelper.
 * onCreate must run before any other call, because it fills the URI map and creates the helper.
 * The static instance field holds the last provider constructed, which SchemaManager reads to get
 * a context.
 */
package edu.valtarix.ioptimize.data.access;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import java.util.HashMap;

public class AssistProvider extends ContentProvider {

    private Context context;
    private AppDatabaseHelper dbHelper;
    private HashMap uriToTable = new HashMap();
    private static AssistProvider instance = null;

    public static ContentProvider getInstance() {
        if ( instance == null ) {
            instance = new AssistProvider();
        }
        return instance;
    }

    /**
     * Registering itself here makes the provider the platform creates become the shared instance.
     */
    public AssistProvider() {
        instance = this;
    }

    /**
     * Matches the whole URI string exactly, so a URI with an extra path segment such as a row id
     * maps to no table and yields null.
     */
    private String getTableName( Uri uri ) {
        return (String) uriToTable.get( uri.toString() );
    }

    public int delete( Uri uri, String where, String[] args ) {
        String tableName = getTableName( uri );
        if ( tableName != null ) {
            return dbHelper.delete( tableName, where, args );
        }
        else {
            // An unknown URI returns -1, while the helper itself returns 0 when the delete throws.
            return -1;
        }
    }

    public String getType( Uri uri ) {
        return null;
    }

    public Uri insert( Uri uri, ContentValues contentvalues ) {
        Uri rowUri = null;
        String tableName = getTableName( uri );
        if ( tableName != null ) {
            Long rowid = dbHelper.insert( tableName, contentvalues );
            if ( rowid != -1 ) {
                // Appends the new row id as a path segment. The helper returns -1 on failure,
                // which leaves the result null.
                rowUri = Uri.withAppendedPath( uri, String.valueOf( rowid ) );
            }
        }
        return rowUri;
    }

    public boolean onCreate() {
        Context ctx = getContext();
        if ( context == null ) {
            context = ctx.getApplicationContext();
        }

        // Clearing first keeps stale entries out if onCreate runs again.
        uriToTable.clear();
        uriToTable.put( ProviderUris.testUri.toString(), "test_table" );
        uriToTable.put( ProviderUris.messageUri.toString(), "message_table" );
        uriToTable.put( ProviderUris.publicContactsUri.toString(), "Public_Contacts" );
        uriToTable.put( ProviderUris.buslineUri.toString(), "busline_table" );
        uriToTable.put( ProviderUris.subtransinfoUri.toString(), "subtransinfo_table" );
        uriToTable.put( ProviderUris.nodeUri.toString(), "node_table" );

        dbHelper = new AppDatabaseHelper( context );
        return true;
    }

    public Cursor query( Uri uri, String[] columns, String where, String[] args, String order ) {
        String tableName = getTableName( uri );
        if ( tableName != null ) {
            return dbHelper.query( tableName, columns, where, args, order );
        }
        else {
            return null;
        }
    }

    public int update( Uri uri, ContentValues contentvalues, String where, String[] args ) {
        String tableName = getTableName( uri );
        if ( tableName != null ) {
            return dbHelper.update( tableName, contentvalues, where, args );
        }
        else {
            return -1;
        }
    }

}
