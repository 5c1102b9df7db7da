/*
 * Holds the URIs that AssistProvider maps to tables by exact string match. Only the first two
 * carry the content scheme; the rest are bare names.
 */
package edu.valtarix.ioptimize.data.access;

import android.net.Uri;

public final class ProviderUris {

    public static final Uri testUri = Uri.parse( "content://test/" );
    public static final Uri messageUri = Uri.parse( "content://message/" );
    public static final Uri publicContactsUri = Uri.parse( "public_contacts" );
    public static final Uri buslineUri = Uri.parse( "busline_table" );
    public static final Uri subtransinfoUri = Uri.parse( "subtransinfo_table" );
    public static final Uri nodeUri = Uri.parse( "node_table" );

}
