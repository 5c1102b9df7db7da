/*
 * Decline button of the "use last position" dialog shown by MainConsoleItemClickListener: it
 * clears the console's isSearching flag, closes the dialog and starts no route search.
 */
package edu.valtarix.ioptimize;

import android.content.DialogInterface;

final class RouteCancelClickListener
  implements DialogInterface.OnClickListener
{
  final MainConsoleItemClickListener owner;

  RouteCancelClickListener(MainConsoleItemClickListener paramMainConsoleItemClickListener)
  {
    this.owner = paramMainConsoleItemClickListener;
  }

  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    this.owner.console.isSearching = false;
    paramDialogInterface.dismiss();
  }
}
