/*
 * Activity that lets the user pick a route sort mode, stored as an int under "排序方法" in the private
 * "UserDefaults" preferences. Modes 1, 2 and 3 each show one arrow, on the recommend,
 * less-transfer and less-station rows respectively. onCreate loads the saved mode, writes 1 when
 * none exists, and shows the matching arrow. Row taps and the return button go to separate
 * listeners, and the back key returns RESULT_OK with an intent aimed at Settings.
 */
package edu.valtarix.ioptimize.interfaces;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import edu.valtarix.ioptimize.Settings;
import edu.valtarix.ioptimize.tshua.R;
import edu.valtarix.ioptimize.util.ActivityTransition;

public class SortModeSelection extends Activity {
	
	/**
	 * Holds the current mode, which is 1 to 3 after onCreate has loaded it.
	 */
	int sortMode;
	private Button returnButton = null;
	private ImageView recommendArrow = null;
	private ImageView lessTransferArrow = null;
	private ImageView lessStationArrow = null;
	private RelativeLayout recommendLayout = null;
	private RelativeLayout lessTransferLayout = null;
	private RelativeLayout lessStationLayout = null;
	
	/**
	 * 根据当前的排序方式显示对应的箭头
	 */
	public final void updateSortModeViews()
	{
		// Any value other than 1, 2 or 3 leaves every arrow at its layout visibility.
		switch (sortMode) {
		case 1:
			recommendArrow.setVisibility(View.VISIBLE);
			lessTransferArrow.setVisibility(View.GONE);
			lessStationArrow.setVisibility(View.GONE);
			break;
		case 2:
			recommendArrow.setVisibility(View.GONE);
			lessTransferArrow.setVisibility(View.VISIBLE);
			lessStationArrow.setVisibility(View.GONE);
			break;
		case 3:
			recommendArrow.setVisibility(View.GONE);
			lessTransferArrow.setVisibility(View.GONE);
			lessStationArrow.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}
	
	/**
	 * A value of 0 is stored as 1; every other value is stored as given. This method changes
	 * neither sortMode nor the arrows, so callers must update those themselves.
	 */
	public final void saveSortMode(int sit) // 保存当前选择的状态
	{
		// Uses the same file and mode that onCreate reads.
		SharedPreferences defaultPref = getSharedPreferences("UserDefaults", MODE_PRIVATE);
		if (sit==0) defaultPref.edit().putInt("排序方法", 1).commit();
		else defaultPref.edit().putInt("排序方法", sit).commit();
	}
	
/*--Context control-----------------------------------------------------------------------------*/
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sort_mode_selection);
		
		recommendArrow = (ImageView)findViewById(R.id.sortModeSelectionRecommendArrow);
		lessTransferArrow = (ImageView)findViewById(R.id.sortModeSelectionLessTransferArrow);
		lessStationArrow = (ImageView)findViewById(R.id.sortModeSelectionLessStationArrow);
		recommendLayout = (RelativeLayout)findViewById(R.id.sortModeSelectionRecommendRelativeLayout);
		lessTransferLayout = (RelativeLayout)findViewById(R.id.sortModeSelectionLessTransferRelativeLayout);
		lessStationLayout = (RelativeLayout)findViewById(R.id.sortModeSelectionLessStationRelativeLayout);
		returnButton = (Button)findViewById(R.id.sortModeSelectionReturnButton);
		
		SharedPreferences defaultPref = getSharedPreferences("UserDefaults", MODE_PRIVATE);
		sortMode = defaultPref.getInt("排序方法", 0);
		if (sortMode == 0) // 如果当前从未保存过，则默认推荐路线为当前选择，同时保存
		{
			sortMode = 1;
			// commit() writes immediately, so later reads of the key return 1 instead of 0.
			defaultPref.edit().putInt("排序方法", sortMode).commit();
		} // end if
		
		// Must run after the findViewById calls above, because the arrow fields are null until
		// then.
		updateSortModeViews();
		
		recommendLayout.setOnClickListener(new SortModeFirstClickListener(this));
		lessTransferLayout.setOnClickListener(new SortModeSecondClickListener(this));
		lessStationLayout.setOnClickListener(new SortModeThirdClickListener(this));
		returnButton.setOnClickListener(new SortModeSettingsClickListener(this));
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{// 物理按键监听，用户按下了后退键
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{// 用户按下了返回键
			// RESULT_OK goes to whichever activity started this one for a result.
			setResult(RESULT_OK, new Intent(this, Settings.class));
			finish();			
			ActivityTransition.create(this).finishAndCollect();
		} // end if
		// Unlike Tip, the back event is still passed to super.onKeyDown after finishing.
		return super.onKeyDown(keyCode, event);
	}
}
