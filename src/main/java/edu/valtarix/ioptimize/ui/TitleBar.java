/*
 * The constructor looks up the three title views by id on the given activity, so it must run after
 * setContentView. Any id that is missing or bound to another type gets a new, detached widget, so
 * the getters never return null.
 */
package edu.valtarix.ioptimize.ui;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import edu.valtarix.ioptimize.tshua.R;

/**
 * The title views of a screen's layout (layout/title_bar). On a layout without them the bar holds
 * views of its own that are never shown, so the callers' calls do nothing.
 */
public class TitleBar
{
	public static TitleBar instance;

	private final TextView title;
	private final Button leftButton;
	private final Button rightButton;

	public TitleBar(BaseActivity activity)
	{
		View view = activity.findViewById(R.id.titleBarTitle);
		// Example: a layout with a title but no right button keeps the real title TextView and
		// gets a new, unattached Button for the right side.
		title = view instanceof TextView ? (TextView) view : new TextView(activity);
		view = activity.findViewById(R.id.titleBarLeftButton);
		leftButton = view instanceof Button ? (Button) view : new Button(activity);
		view = activity.findViewById(R.id.titleBarRightButton);
		rightButton = view instanceof Button ? (Button) view : new Button(activity);
	}

	public void setTitle(String text)
	{
		title.setText(text);
	}

	public Button getLeftButton()
	{
		return leftButton;
	}

	public Button getRightButton()
	{
		return rightButton;
	}
}
