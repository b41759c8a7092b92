/*
 * Clips its image to a rounded rectangle of radius currRound before the normal ImageView drawing;
 * a radius of 0 or below draws unclipped.
 */
package com.eb.baselibrary.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An ImageView clipped to rounded corners (radius in px, 0 = square).
 */
public class RoundImageView extends AppCompatImageView {

    private final Path path = new Path();
    private final RectF rect = new RectF();
    private int currRound;

    public RoundImageView(Context context) {
        super(context);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCurrRound(int px) {
        currRound = px;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (currRound > 0) {
            path.reset();
            // The rectangle and path are rebuilt on every draw, so a size change is picked up. The
            // fields are reused to avoid allocating each frame.
            rect.set(0, 0, getWidth(), getHeight());
            path.addRoundRect(rect, currRound, currRound, Path.Direction.CW);
            canvas.clipPath(path);
        }
        super.onDraw(canvas);
    }
}
