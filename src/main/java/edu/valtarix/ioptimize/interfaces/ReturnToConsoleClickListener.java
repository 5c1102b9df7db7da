/*
 * Dialog click handler that closes PoiMatch with a result. It stores a MainConsole intent in
 * routeIntent and returns it with code -1 (Activity.RESULT_OK).
 */
package edu.valtarix.ioptimize.interfaces;

import android.content.DialogInterface;
import android.content.Intent;

import edu.valtarix.ioptimize.MainConsole;

final class ReturnToConsoleClickListener implements DialogInterface.OnClickListener {
	final PoiMatchHandler owner;

  ReturnToConsoleClickListener(PoiMatchHandler owner) {
    this.owner = owner;
  }

  public final void onClick(DialogInterface dialog, int which) {
    owner.poiMatch.routeIntent = new Intent(owner.poiMatch, MainConsole.class);
    owner.poiMatch.setResult(-1, owner.poiMatch.routeIntent);
    // The progress dialog is closed before finish, and only when it is still showing.
    if (owner.poiMatch.progressDialog.isShowing()) {
    	owner.poiMatch.progressDialog.dismiss();
    }
    owner.poiMatch.finish();
  }
}
