/*
 * ViewPager whose swiping can be turned off. While noScroll is true, both touch handlers return
 * false, so gestures are neither intercepted nor consumed. scrollTo and setCurrentItem only
 * delegate, so code can still change pages.
 */
package com.seltavio.periodtracker.view;

import android.content.Context;
import androidx.viewpager.widget.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class PCViewPager extends ViewPager {
	
	/**
	 * Defaults to false, so swiping works until setNoScroll(true) is called.
	 */
	private boolean noScroll = false;

	public PCViewPager(Context context) {
		super(context);
	}

	public PCViewPager(Context context, AttributeSet attrs){  
        super(context,attrs);  
    }
	
	public void setNoScroll(boolean noScroll) {
		this.noScroll = noScroll;
	}

	@Override
	public void scrollTo(int x, int y) {
		super.scrollTo(x, y);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning false leaves the event unconsumed, so the pager does not start a drag.
		if (noScroll)
			return false;
		else
			return super.onTouchEvent(event);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		try{
			if (noScroll)
				return false;
			else
				return super.onInterceptTouchEvent(event);
		}catch(Exception e){
			// Any exception from the parent's interception is printed and treated as not
			// intercepting.
			e.printStackTrace();
		}
		return false;
	}

	@Override
	public void setCurrentItem(int item, boolean smoothScroll) {
		super.setCurrentItem(item, smoothScroll);
	}

	@Override
	public void setCurrentItem(int item) {
		super.setCurrentItem(item);
	}
}
