/*
 * Scroll view that lets every touch reach its children while still feeding the start and cancel of
 * each gesture into its own scrolling logic.
 */
package com.seltavio.periodtracker.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * Scroll view that never intercepts touch events from its children.
 */
public class ReportScrollView extends ScrollView {

	public ReportScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ReportScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        // DOWN and CANCEL go to ScrollView's touch handling so it can track gesture state;
        // returning false never takes the gesture from a child.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                super.onTouchEvent(ev);
                break;
            }
            case MotionEvent.ACTION_CANCEL: super.onTouchEvent(ev); break;
        }

        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        super.onTouchEvent(event);

        // Returning true claims every event that reaches this view.
        return true;
    }

}
