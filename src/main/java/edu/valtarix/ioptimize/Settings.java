/*
 * Activity for the "more" screen with feedback, about and share rows, each wired to its own click
 * listener in onCreate. The title bar is set in onStart with a back button tied to
 * FinishClickListener and the right button hidden. finish also runs ActivityTransition's
 * finishAndCollect after the activity finishes.
 */
package edu.valtarix.ioptimize;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import edu.valtarix.ioptimize.util.ActivityTransition;
import edu.valtarix.ioptimize.tshua.R;
import edu.valtarix.ioptimize.ui.BaseActivity;

public class Settings extends BaseActivity
{
	private TextView shareFeedbackView,shareAboutView,shareView;
	
	public void finish()
	{
	  super.finish();
	  ActivityTransition.create(this).finishAndCollect();
	}

	public void onCreate(Bundle paramBundle)
	{
	  super.onCreate(paramBundle);
	  setContentView(R.layout.activity_settings);
	  shareFeedbackView = (TextView)findViewById(R.id.settingsShareFeedback);
	  shareAboutView = (TextView)findViewById(R.id.settingsShareAbout);
	  shareView=(TextView)findViewById(R.id.tv_share);
	  
	  shareFeedbackView.setOnClickListener(new FeedbackClickListener(this));
	  shareAboutView.setOnClickListener(new AboutClickListener(this));
	  shareView.setOnClickListener(new ShareClickListener(this));
	}

	protected void onStart()
	{
	  super.onStart();
	  // titleBar comes from BaseActivity; setting it in onStart resets it each time the screen
	  // returns to the foreground.
	  this.titleBar.setTitle("更多");
	  this.titleBar.getLeftButton().setText("返回");
	  this.titleBar.getLeftButton().setOnClickListener(new FinishClickListener(this));
	  this.titleBar.getRightButton().setVisibility(View.GONE);
	}
}
