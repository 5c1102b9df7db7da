/*
 * Bus screen that inflates its layout and looks up the line-name text, the line-time text and the
 * gallery views.
 */
package edu.valtarix.ioptimize.ui;

import android.os.Bundle;
import android.widget.Gallery;
import android.widget.TextView;

import edu.valtarix.ioptimize.tshua.R;

public class IMBusActivity extends BaseActivity
{
	private TextView lineNameView;
	private TextView lineTimeView;
	private Gallery gallery;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The layout has to be set before the findViewById calls, or they would find nothing.
		setContentView(R.layout.activity_imbus_view);
		
		lineNameView = (TextView) findViewById(R.id.imbus_tv_lineName);
		lineTimeView = (TextView) findViewById(R.id.imbus_tv_lineTime);
		gallery = (Gallery) findViewById(R.id.imbus_gallery);
	}
}
