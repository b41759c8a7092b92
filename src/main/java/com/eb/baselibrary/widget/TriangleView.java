/*
 * Fills a white triangle whose corners are the top centre and the two bottom corners. onDraw
 * clears the shared path and asks buildPath for the outline, which subclasses override to change
 * the shape.
 */
package com.eb.baselibrary.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * A white triangle pointing up, filling the view.
 */
public class TriangleView extends View {

    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Path path = new Path();

    public TriangleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFFFFFFFF);
    }

    protected void buildPath(int w, int h) {
        path.moveTo(w / 2f, 0);
        path.lineTo(w, h);
        path.lineTo(0, h);
        path.close();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Without reset, the path would keep the outlines from earlier draws.
        path.reset();
        buildPath(getWidth(), getHeight());
        canvas.drawPath(path, paint);
    }
}
