/*
 * Switches the IMLineStationInformation screen to its first flipper page and makes the left tab
 * look pressed and the right one normal. RightTabClickListener does the reverse, so the two must
 * stay in step.
 */
package edu.valtarix.ioptimize;

import android.view.View;

import edu.valtarix.ioptimize.tshua.R;

final class LeftTabClickListener
  implements View.OnClickListener
{
  final IMLineStationInformation information;

  LeftTabClickListener(IMLineStationInformation paramIMLineStationInformation)
  {
    this.information = paramIMLineStationInformation;
  }

  public final void onClick(View paramView)
  {
    this.information.viewFlipper.setDisplayedChild(0);
    "清华大学校车".equals(this.information.lineName);
    this.information.leftTabButton.setBackgroundResource(R.drawable.mainconsole_title_left_button_press);
    this.information.rightTabButton.setBackgroundResource(R.drawable.mainconsole_title_right_button_normal);
  }
}
