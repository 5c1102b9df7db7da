/*
 * Keeps the IntroActivtiy it was made for and calls its finish on any click, whatever view was
 * tapped.
 */
package edu.valtarix.ioptimize.ui;

import android.view.View;

/**
 * Closes the intro screen; its finish runs the transition.
 */
final class FinishIntroClickListener implements View.OnClickListener {

	final IntroActivtiy activity;

	FinishIntroClickListener(IntroActivtiy activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.finish();
	}
}
