/*
 * onCreate loads the url extra into the layout's WebView. onStart, which runs each time the screen
 * becomes visible, titles the bar 详情, hides the right button and makes the left one finish the
 * activity.
 */
package edu.valtarix.ioptimize.ui;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import edu.valtarix.ioptimize.tshua.R;

/**
 * Shows the page given in the "url" extra (an ad's link or a news item's page).
 */
public class WebViewActivity extends BaseActivity
{
	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview);

		webView = (WebView) findViewById(R.id.webView);
		webView.loadUrl(getIntent().getStringExtra("url"));
	}

	@Override
	protected void onStart()
	{
		super.onStart();

		titleBar.setTitle("详情");
		titleBar.getRightButton().setVisibility(View.GONE);
		titleBar.getLeftButton().setText("返回");
		titleBar.getLeftButton().setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				finish();
			}
		});
	}
}
