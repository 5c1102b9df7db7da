/*
 * An image view that, when inflated from XML through the two-argument constructor, sets a drawable
 * resource as its background and starts it as a frame animation. The three-argument constructor
 * sets no background and starts nothing, and onDraw draws exactly as ImageView does.
 */
package com.prirotec.lib.customcontrol;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.prirotec.lib.DrawableIds;

/**
 * this view shows an animation.
 */
public class LoadingImageView extends ImageView {

	public LoadingImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The resource must be an animation drawable, or the cast below throws ClassCastException.
		setBackgroundDrawable(getResources().getDrawable(DrawableIds.icon));
		((AnimationDrawable) (getBackground())).start();
	}
	
	public LoadingImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}
	

}
