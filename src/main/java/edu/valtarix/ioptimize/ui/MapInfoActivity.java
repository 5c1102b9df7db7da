/*
 * Map tab content hosted by IMInfoTab; it only inflates its layout on creation.
 */
package edu.valtarix.ioptimize.ui;

import android.os.Bundle;

import edu.valtarix.ioptimize.tshua.R;

public class MapInfoActivity extends BaseActivity
{

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mapinfo_view);
	}

	
}
