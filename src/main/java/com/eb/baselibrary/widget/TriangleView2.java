/*
 * Overrides only the outline so it points down: top-left, top-right, then bottom centre; the
 * colour and drawing come from the parent.
 */
package com.eb.baselibrary.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A white triangle pointing down, filling the view.
 */
public class TriangleView2 extends TriangleView {

    public TriangleView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void buildPath(int w, int h) {
        path.moveTo(0, 0);
        path.lineTo(w, 0);
        path.lineTo(w / 2f, h);
        path.close();
    }
}
