/*
 * Stand-in for com.argonware.slidingdownpanel.SlidingDownPanelLayout, which no registry serves.
 * It hands everything on to support-v4's SlidingPaneLayout: the first child is the panel, the
 * second the content that slides over it. Sideways drags on the content belong to its pages
 * while the panel is closed, as they would beside a panel that slides down.
 */
package com.argonware.slidingdownpanel;

import android.content.Context;
import android.support.v4.widget.SlidingPaneLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class SlidingDownPanelLayout extends SlidingPaneLayout {

    public SlidingDownPanelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return isOpen() && super.onInterceptTouchEvent(ev);
    }
}
