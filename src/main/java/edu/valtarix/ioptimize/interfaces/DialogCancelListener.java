/*
 * Dismisses the dialog on click; SortOrderClickListener attaches it as the Cancel button of its
 * sort-order dialog.
 */
package edu.valtarix.ioptimize.interfaces;

import android.content.DialogInterface;

final class DialogCancelListener implements DialogInterface.OnClickListener {
	final SortOrderClickListener owner;

  DialogCancelListener(SortOrderClickListener owner) {
    this.owner = owner;
  }

  public final void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
  }
}
