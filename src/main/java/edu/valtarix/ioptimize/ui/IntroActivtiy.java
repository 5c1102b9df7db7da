/*
 * Product introduction screen that shows a static layout. In onStart, after BaseActivity creates
 * the title bar, it sets the title and a back button that closes the screen. Finishing also calls
 * ActivityTransition.finishAndCollect().
 */
package edu.valtarix.ioptimize.ui;

import android.os.Bundle;
import android.view.View;

import edu.valtarix.ioptimize.util.ActivityTransition;
import edu.valtarix.ioptimize.tshua.R;

public class IntroActivtiy  extends BaseActivity{

	@Override
	public void finish() {
		super.finish();
		ActivityTransition transition = ActivityTransition.create(this);
		transition.finishAndCollect();		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
	}

	@Override
    protected void onStart()
    {
    		super.onStart();

		 // titleBar is only set once super.onStart() has run, so this line has to come after it.
		 titleBar.setTitle("产品介绍");
		 titleBar.getRightButton().setVisibility(View.GONE);
		 titleBar.getLeftButton().setText("返回");
		 titleBar.getLeftButton().setOnClickListener(new FinishIntroClickListener(this));
    }


}
