/*
 * LinearLayout that keeps the arrow offset for drawing the bubble.
 */
package com.lanvenor.nenativemap.annotations;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The bubble of an info window; its arrow sits arrowPosition pixels from the left edge.
 */
public class BubbleLayout extends LinearLayout {

    private float arrowPosition;

    /**
     * The (Context, AttributeSet) constructor lets layout inflation create this view from XML.
     */
    public BubbleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setArrowPosition(float arrowPosition) {
        this.arrowPosition = arrowPosition;
        // Schedules a redraw so the new offset shows.
        invalidate();
    }
}
