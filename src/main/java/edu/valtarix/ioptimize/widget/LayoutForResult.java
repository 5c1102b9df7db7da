/*
 * Builds a one-line row from code alone, with no layout file: a title that takes the spare width,
 * then a detail text and an indicator image at the right edge. Callers fill the three parts
 * through the setters and call initStyle() or initDetail() to drop a part they don't use.
 */
package edu.valtarix.ioptimize.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One row of the route list and of the route steps: a title on the left, a detail text on the
 * right and an indicator image after it.
 */
public class LayoutForResult extends LinearLayout
{
	/**
	 * Created once in the constructor and never replaced, so every setter works on the same child
	 * views.
	 */
	private TextView title;
	private TextView detail;
	private ImageView indicator;

	public LayoutForResult(Context context)
	{
		super(context);
		setOrientation(LinearLayout.HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		// setPadding takes pixels, so the 20 on each side does not scale with screen density.
		setPadding(20, 20, 20, 20);
		title = new TextView(context);
		title.setTextSize(18.0f);
		// A zero width with weight 1 makes the title take all the width the detail and indicator
		// leave over, which pushes those two to the right edge.
		addView(title, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0f));
		detail = new TextView(context);
		detail.setTextSize(16.0f);
		addView(detail, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		indicator = new ImageView(context);
		addView(indicator, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}

	public void setTitle(String text)
	{
		title.setText(text);
	}

	public void setTitleColor(int color)
	{
		title.setTextColor(color);
	}

	public void setDetail(String text)
	{
		detail.setText(text);
	}

	/**
	 * A row without indicator: headers, "更多方案" and the step rows.
	 */
	public void initStyle()
	{
		// GONE, not INVISIBLE, so the hidden indicator takes no space and a screen-text walk that
		// checks isShown() skips it.
		indicator.setVisibility(View.GONE);
	}

	/**
	 * A row whose title takes the whole width.
	 */
	public void initDetail()
	{
		detail.setVisibility(View.GONE);
	}

	public String getTitle()
	{
		return title.getText().toString();
	}

	public void setDetailColor(int color)
	{
		detail.setTextColor(color);
	}

	public void setIndicator(int resId)
	{
		indicator.setImageResource(resId);
	}
}
