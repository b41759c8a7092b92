/*
 * Draws five grey dots across the view's width and paints each one from its left edge as far as
 * the score reaches into it. setScore stores the value and invalidates, so onDraw repaints with
 * it.
 */
package com.qf.mika.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A score out of 5 as five dots in a row, filled in the main colour up to the score (4.5 fills
 * four and a half).
 */
public class TripScoreView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float score;

    public TripScoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScore(float score) {
        this.score = score;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cell = getWidth() / 5f;
        // The radius fits the smaller of a cell's width and the view's height, at 80 %. A 200 x 30
        // view has 40 px cells and a 12 px radius.
        float radius = Math.min(cell, getHeight()) / 2f * 0.8f;
        for (int i = 0; i < 5; i++) {
            float cx = cell * i + cell / 2f;
            float cy = getHeight() / 2f;
            paint.setColor(Color.parseColor("#E0E0E0"));
            canvas.drawCircle(cx, cy, radius, paint);
            // This is the filled share of dot i, clamped to 0..1. A score of 4.5 gives 1 for dots
            // 0 to 3 and 0.5 for dot 4. A score below 0 fills nothing, and one above 5 fills all
            // five dots.
            float part = Math.max(0f, Math.min(1f, score - i));
            if (part > 0) {
                canvas.save();
                // The clip keeps only a strip of width 2 * radius * part from the dot's left edge,
                // so a share of 0.5 paints the left half.
                canvas.clipRect(cx - radius, 0, cx - radius + 2 * radius * part, getHeight());
                paint.setColor(Color.parseColor("#7900B2"));
                canvas.drawCircle(cx, cy, radius, paint);
                canvas.restore();
            }
        }
    }
}
