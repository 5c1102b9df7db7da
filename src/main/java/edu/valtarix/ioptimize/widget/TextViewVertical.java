/*
 * Replaces any text it is given with the same characters joined by line breaks, so "abc" is shown
 * and read back by getText() as "a\nb\nc".
 */
package edu.valtarix.ioptimize.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView that shows its text top to bottom, one character per line.
 */
public class TextViewVertical extends TextView
{
	public TextViewVertical(Context context)
	{
		super(context);
	}

	public TextViewVertical(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	@Override
	public void setText(CharSequence text, BufferType type)
	{
		StringBuilder column = new StringBuilder();
		// A null text gives an empty StringBuilder, so null and "" both end up as empty text.
		for (int i = 0; text != null && i < text.length(); i++)
		{
			if (i > 0)
				column.append('\n');
			column.append(text.charAt(i));
		}
		super.setText(column, type);
	}
}
