/*
 * Draws five stars across its width and maps a finger lift to a score from 1 to 5. getScore reads
 * the score, and setScore clamps it to 0..5 and redraws.
 */
package com.eb.baselibrary.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Five stars; a tap on the n-th sets the score to n.
 */
public class MakeCommentStarView extends View {

    private static final int STARS = 5;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path star = new Path();
    private int score = STARS;

    public MakeCommentStarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = Math.max(0, Math.min(STARS, score));
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && getWidth() > 0) {
            // The x position picks a fifth of the width. On a 500px view, a lift at x=230 gives
            // 230*5/500 = 2, plus one, so the score is 3. A lift past the right edge is clamped
            // back to 5.
            setScore((int) (event.getX() * STARS / getWidth()) + 1);
            performClick();
        }
        // Returning true for every event keeps the gesture coming to this view, so ACTION_UP
        // arrives.
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Defaults to 24dp per star: at density 2 that is 48px high and 240px wide, unless the
        // parent's spec sets the size.
        int h = (int) (24 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(h * STARS, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = getWidth() / (float) STARS;
        float r = Math.min(cell, getHeight()) * 0.45f;
        for (int i = 0; i < STARS; i++) {
            paint.setColor(i < score ? 0xFFFFB400 : 0xFFDDDDDD);
            star.reset();
            float cx = cell * i + cell / 2, cy = getHeight() / 2f;
            for (int p = 0; p < 10; p++) {
                // Ten points step 36 degrees apart, starting at the top. Even points sit on the
                // outer radius and odd ones at 45% of it, forming the inner corners.
                double a = Math.PI / 5 * p - Math.PI / 2;
                float rr = p % 2 == 0 ? r : r * 0.45f;
                float x = cx + (float) (rr * Math.cos(a)), y = cy + (float) (rr * Math.sin(a));
                if (p == 0) star.moveTo(x, y); else star.lineTo(x, y);
            }
            star.close();
            canvas.drawPath(star, paint);
        }
    }
}
