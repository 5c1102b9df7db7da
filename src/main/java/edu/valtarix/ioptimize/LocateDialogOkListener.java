/*
 * Positive handler for the locate prompt: after closing the dialog, copies the last known
 * coordinates and location info into the start fields and refreshes the radius button. It then
 * shows flipper child 1 with startPage 1, the state the frequent-tab listeners undo. Non-zero
 * start coordinates are what let SearchSuggestionItemClickListener route directly.
 */
package edu.valtarix.ioptimize;

import android.content.DialogInterface;

final class LocateDialogOkListener implements
        DialogInterface.OnClickListener {

    final LocateToggleClickListener owner;

    LocateDialogOkListener(LocateToggleClickListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {

        dialog.dismiss();

        owner.console.startLatitude = owner.console.lastLatitude;
        owner.console.startLongitude = owner.console.lastLongitude;

        owner.console.startLocationInfo = owner.console.lastLocationInfo;
        owner.console.updateRadiusButton();

        owner.console.mapHistoryFlipper.setDisplayedChild(1);
        owner.console.startPage = 1;
        owner.console.historyTitle.setText("地图定位");
    }
}
