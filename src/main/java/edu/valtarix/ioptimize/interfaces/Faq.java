/*
 * Inflates the FAQ layout and gives its return button a FaqSettingsClickListener that holds this
 * activity.
 */
package edu.valtarix.ioptimize.interfaces;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;

import edu.valtarix.ioptimize.tshua.R;

/**
 * FAQ screen whose return button goes back to Settings.
 */
public class Faq extends Activity {

/*--Context control----------------------------------------------------------------------------*/

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_faq);

		((Button)findViewById(R.id.faqReturnButton)).setOnClickListener(new FaqSettingsClickListener(this));
	}
}
