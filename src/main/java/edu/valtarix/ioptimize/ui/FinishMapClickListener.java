/*
 * Keeps the IMMapActivity given at construction and finishes it on every click, ignoring the view
 * that was clicked.
 */
package edu.valtarix.ioptimize.ui;

import android.view.View;

/**
 * The title bar's "返回" on the campus map: closes the map screen.
 */
final class FinishMapClickListener implements View.OnClickListener
{
	final IMMapActivity mapActivity;

	FinishMapClickListener(IMMapActivity activity)
	{
		mapActivity = activity;
	}

	@Override
	public final void onClick(View view)
	{
		mapActivity.finish();
	}
}
