/*
 * Custom view that fills its whole area with a vertical two-color gradient built in onDraw;
 * onMeasure records the measured width and height.
 */
package com.qf.mika.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

public class TestShadowView extends View {

    Paint paint;

    int width;
    int height;
    Context context;

    public TestShadowView(Context context) {
        super(context);
        init(context);
    }

    public TestShadowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TestShadowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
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

        paint.setStyle(Paint.Style.FILL);

        /**
         * 两个点的坐标 第一个点的颜色，第二个点的颜色，渐变的样子
         */
        LinearGradient shader = new LinearGradient(0, 0, 0, 50, Color.parseColor("#D1EFFD"), Color.parseColor("#05D1EFFD"), Shader.TileMode.MIRROR);
        //设置渐变对象
        paint.setShader(shader);

        // drawPaint fills the entire canvas clip rather than a shape, so the gradient covers the
        // whole view; with MIRROR tiling the 50-pixel band reflects past its end, e.g. from y=50
        // to y=100 the colors run back from the second to the first.
        canvas.drawPaint(paint);

    }


}
