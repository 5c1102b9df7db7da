/*
 * Tip screen whose return button is wired to TipSettingsClickListener; the back key returns
 * RESULT_OK with a Settings intent and closes through ActivityTransition.
 */
package edu.valtarix.ioptimize.interfaces;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Button;

import edu.valtarix.ioptimize.Settings;
import edu.valtarix.ioptimize.tshua.R;
import edu.valtarix.ioptimize.util.ActivityTransition;

public class Tip extends Activity {
	
	private Button returnButton = null;
	
/*--Context control----------------------------------------------------------------------------*/
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tip);
		
		returnButton = (Button)findViewById(R.id.tipReturnButton);
		
		returnButton.setOnClickListener(new TipSettingsClickListener(this));
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{// 物理按键监听，用户按下了后退键
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{// 用户按下了返回键			
			setResult(RESULT_OK, new Intent(this, Settings.class));
			finish();
			ActivityTransition.create(this).finishAndCollect();
			// Returning true consumes the back key, so the default handling does not run after
			// finish().
			return true;
		}// end if
		return super.onKeyDown(keyCode, event);
	}
}
