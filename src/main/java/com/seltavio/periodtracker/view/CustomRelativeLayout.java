/*
 * Provides a RelativeLayout that reports each size change to a single optional listener, after the
 * superclass has handled it.
 */
package com.seltavio.periodtracker.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class CustomRelativeLayout extends RelativeLayout {

	  //context is the context of activity where this layout is being used
      public CustomRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
   } 

   @Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
	}


   @Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {            
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

    @Override
    protected void onSizeChanged (int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        
    	// The listener runs after super, and no call is made while none has been set.
    	if(sizeChangedListener!=null) {
    		sizeChangedListener.onSizeChanged2(w, h, oldw, oldh);
    	}
    }

     private OnSizeChangedListener sizeChangedListener;

    /**
     * A later call replaces the earlier listener, and passing null stops the callbacks.
     */
    public void setOnSizeChangedListener(OnSizeChangedListener onSizeChangeListener)
    {
                   sizeChangedListener = onSizeChangeListener;
    }


    public interface OnSizeChangedListener
    {
    	public void onSizeChanged2(int w, int h, int oldw, int oldh);
    }
}
