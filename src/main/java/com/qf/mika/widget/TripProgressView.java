/*
 * Horizontal score bar. onMeasure records the view size; onDraw fills the full width with a
 * background color and then draws a foreground bar whose width is proportional to value out of 5.
 */
package com.qf.mika.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class TripProgressView extends View {

    Paint paint;

    int width;
    int height;

    double value = 4;

    public TripProgressView(Context context) {
        this(context, null);
    }

    public TripProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TripProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();

    }

    private void init() {
        paint = new Paint();
        paint.setAntiAlias(true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        width = getMeasuredWidth();
        height = getMeasuredHeight();

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        paint.setColor(Color.parseColor("#F3F3F4"));
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(0);
        // Resetting color and clearing the shader on every pass makes both fills plain colors on
        // the reused paint.
        paint.setShader(null);

        RectF rectF = new RectF();
        rectF.set(0, 0, width, height);
        canvas.drawRoundRect(rectF,0,0,paint);

        //按满分5分计算进度宽度
        RectF rectF1 = new RectF();
        // Example: width 200 px and value 4 give a 160 px bar; 5 fills the full width and 0 draws
        // no bar.
        rectF1.set(0, 0, (float) (width * value / 5.0), height);
        paint.setColor(Color.parseColor("#7901B2"));
        canvas.drawRoundRect(rectF1,0,0,paint);

    }

    /**
     * Stores the score, which is used on the next draw pass; a null Double throws when it is
     * unboxed here.
     */
    public void setScore(Double value){
        this.value=value;
    }
}
