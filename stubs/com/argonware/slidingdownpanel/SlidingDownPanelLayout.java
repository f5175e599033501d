/*
 * Stand-in for com.argonware.slidingdownpanel.SlidingDownPanelLayout, which no registry serves.
 * It hands everything on to support-v4's SlidingPaneLayout: the first child is the panel, the
 * second the content that slides over it.
 */
package com.argonware.slidingdownpanel;

import android.content.Context;
import android.support.v4.widget.SlidingPaneLayout;
import android.util.AttributeSet;

public class SlidingDownPanelLayout extends SlidingPaneLayout {

    public SlidingDownPanelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
