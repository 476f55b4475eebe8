/*
 * A ViewPager that pages up and down: vertical drags reach it as horizontal ones, and each page is
 * drawn below the one before it instead of beside it.
 */
package com.galbevan.jl3d.pager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class VerticalViewPager extends ViewPager {

	public VerticalViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Swaps the event's x and y, scaled to this view's size. */
	private MotionEvent swapTouch(MotionEvent event) {
		float width = getWidth();
		float height = getHeight();
		event.setLocation(event.getY() / height * width, event.getX() / width * height);
		return event;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		boolean intercepted = super.onInterceptTouchEvent(swapTouch(event));
		swapTouch(event);
		return intercepted;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(swapTouch(event));
	}

	@Override
	protected void onPageScrolled(int position, float offset, int offsetPixels) {
		super.onPageScrolled(position, offset, offsetPixels);
		float width = getWidth();
		for (int i = 0; i < getChildCount(); i++) {
			View page = getChildAt(i);
			float shown = page.getLeft() - getScrollX();
			page.setTranslationX(-shown);
			page.setTranslationY(shown / width * getHeight());
		}
	}
}
