/*
 * Shows the second flipper page of IMLineStationInformation and marks the right tab pressed and
 * the left one normal, the reverse of LeftTabClickListener; the index must match the flipper's
 * child order.
 */
package edu.valtarix.ioptimize;

import android.view.View;

import edu.valtarix.ioptimize.tshua.R;

final class RightTabClickListener
  implements View.OnClickListener
{
  final IMLineStationInformation information;

  RightTabClickListener(IMLineStationInformation paramIMLineStationInformation)
  {
    this.information = paramIMLineStationInformation;
  }

  public final void onClick(View paramView)
  {
    this.information.viewFlipper.setDisplayedChild(1);
    this.information.rightTabButton.setBackgroundResource(R.drawable.mainconsole_title_right_button_press);
    this.information.leftTabButton.setBackgroundResource(R.drawable.mainconsole_title_left_button_normal);
  }
}
