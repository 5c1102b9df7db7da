/*
 * Screen with two tabs, text and map, each running an embedded activity through a
 * LocalActivityManager. Two buttons switch between the tabs and swap their backgrounds. The
 * lifecycle callbacks forward resume, pause and destroy to the manager. On destroy it also resets
 * MainService's static flag and counter.
 */
package edu.valtarix.ioptimize.ui;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.TabHost;

import edu.valtarix.ioptimize.IMLineStationInformation;
import edu.valtarix.ioptimize.task.MainService;
import edu.valtarix.ioptimize.tshua.R;

public class IMInfoTab extends BaseActivity implements View.OnClickListener
{
	private TabHost tabHost;
	private Button wordButton;
	private Button mapButton;
	private int selectedTab = 0;
	private LocalActivityManager alm;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.grouptab_view);
		
		wordButton = (Button)findViewById(R.id.bt_text);
		mapButton = (Button)findViewById(R.id.bt_map);
		wordButton.setOnClickListener(this);
		mapButton.setOnClickListener(this);
	   
		// The manager holds the child activities of the tabs; passing true means only one of them
		// is kept running at a time.
		alm = new LocalActivityManager(this, true);
		tabHost = (TabHost) findViewById(R.id.mytabhost);
		// dispatchCreate() has to come before tabHost.setup(alm), because the host needs a created
		// manager to start its tab content.
		alm.dispatchCreate(savedInstanceState);
		tabHost.setup(alm);
		// The text tab loads IMLineStationInformation and the map tab loads MapInfoActivity. Both
		// intents use the topmost parent activity as their context.
		tabHost.addTab(tabHost.newTabSpec("文字").setIndicator("文字")
				.setContent(new Intent(getRootActivity(), IMLineStationInformation.class)));
		tabHost.addTab(tabHost.newTabSpec("地图").setIndicator("地图")				
				.setContent(new Intent(getRootActivity(), MapInfoActivity.class)));
		// Opens on the text tab, which matches selectedTab's starting value of 0.
		tabHost.setCurrentTabByTag("文字");
		
	}

   @Override
    protected void onStart()
    {
	   super.onStart();
	}
   
	private Activity getRootActivity()
	{
		Activity requestor = this;
		// Walks up the parents until it reaches one without a parent; for a top-level activity, it
		// returns this.
		while (requestor.getParent() != null)
		{
			requestor = requestor.getParent();
		}
		return requestor;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// Returning true lets the options menu show, though nothing is added to it.
		return true;
	}

	@Override
	public void onClick(View view)
	{
		 switch (view.getId()) {
   
		 	case R.id.bt_text:
		 			 // Shows the text tab and marks its button selected while resetting the map
		 			 // button; the map case does the reverse.
		 			 tabHost.setCurrentTabByTag("文字");		 	 		 	 			 		 	 		
		 			 findViewById(R.id.bt_text).setBackgroundResource(R.drawable.shapeleftroundselect);		 			 			 		 	 		
		 			 findViewById(R.id.bt_map).setBackgroundResource(R.drawable.shaperightround);
		 			 selectedTab = 0;
		 			       break;
		 		   
		 	case R.id.bt_map:	
		 			 tabHost.setCurrentTabByTag("地图");		        
		 			 findViewById(R.id.bt_map).setBackgroundResource(R.drawable.shaperightroundselect);		 			 			 		 	 		
		 			 findViewById(R.id.bt_text).setBackgroundResource(R.drawable.shapeleftround);
		 			 selectedTab = 1;
		 			 break;		 	 
		 		  
		 	default:
		 		 break;   
		 	}      
		 
	}

    @Override
    protected void onResume()
    {
    		super.onResume();
    		// The child activities resume and pause together with this screen; isFinishing() tells
    		// the manager whether they are being torn down for good.
    		alm.dispatchResume();
    }

    @Override
    protected void onPause()
    {
    		super.onPause();
    		alm.dispatchPause(isFinishing());
    }
    
    @Override
    protected void onDestroy()
    {
    		super.onDestroy();
    		// Child activities are destroyed after this one, and then MainService's static state
    		// goes back to not running, with a count of 0.
    		alm.dispatchDestroy(isFinishing());
    	
    		MainService.serviceRunning = false;
    		MainService.activeCount = 0;
		Log.i("imbus_dev", "IMInfoTab onstop");

    }
}
