/*
 * Inflates the about layout and wires its two views to listeners built with this activity: the
 * return button to RouteListBackClickListener and the intro row to AboutIntroListener.
 */
package edu.valtarix.ioptimize.interfaces;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import edu.valtarix.ioptimize.tshua.R;

/**
 * About screen: a return button and the row that opens the product intro.
 */
public class About extends Activity {

/*--Context control----------------------------------------------------------------------------*/

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about_app);

		((Button)findViewById(R.id.aboutReturnButton)).setOnClickListener(new RouteListBackClickListener(this));
		((TextView)findViewById(R.id.aboutIntroTextView)).setOnClickListener(new AboutIntroListener(this));
	}
}
