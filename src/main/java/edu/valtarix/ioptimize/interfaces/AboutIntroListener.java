/*
 * Click handler on the About screen that opens IntroActivtiy and then closes About through
 * ActivityTransition's finishSimple.
 */
package edu.valtarix.ioptimize.interfaces;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import edu.valtarix.ioptimize.ui.IntroActivtiy;
import edu.valtarix.ioptimize.util.ActivityTransition;

final class AboutIntroListener implements OnClickListener {
	AboutIntroListener(About about) {
		this.about = about;
	}

	@Override
	public final void onClick(View paramView) {
		Intent localIntent = new Intent(this.about, IntroActivtiy.class);
		// The intro activity is started before About is finished, so the launch still runs from a
		// live activity context.
		this.about.startActivity(localIntent);
		ActivityTransition.create(this.about).finishSimple();

	}

	final About about;

}
