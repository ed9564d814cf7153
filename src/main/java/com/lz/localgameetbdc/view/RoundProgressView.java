/*
 * Draws a horizontal progress bar filled with diagonal stripes in two colours, clipped to a pill
 * shape whose length follows progress. setProgress, setLineColor and setLineWidth update state and
 * invalidate, and onDraw repaints from that state.
 */
package com.lz.localgameetbdc.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.lz.localgameetbdc.utils.ScreenUtils;

public class RoundProgressView extends View {
    private float lineWidth = 0;
    private float progress = 0;
    private Paint paint;
    private Paint paint2;
    private int lineColor1;
    private int lineColor2;
    public RoundProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RoundProgressView(Context context) {
        super(context);
        init();
    }
    private void init() {
        lineColor1 = Color.RED;
        lineColor2 = Color.GREEN;
        paint = new Paint();
        paint.setColor(lineColor1);
        paint2 = new Paint();
        paint2.setColor(lineColor2);
        // The default stripe width is 10 dp, scaled to the screen.
        lineWidth = ScreenUtils.getFitScreenSizeDp2Px(getContext(),10.0F);
    }

    /**
     * Clamps to the range 0 to 1, so 1.4 becomes 1 and -0.2 becomes 0.
     */
    public void setProgress(float progress) {
        if (progress < 0) {
            progress = 0;
        }
        if (progress > 1) {
            progress = 1;
        }
        this.progress = progress;
        invalidate();
    }

    public void setLineColor(int lineColor1, int lineColor2) {
        this.lineColor1 = lineColor1;
        this.lineColor2 = lineColor2;
        paint.setColor(lineColor1);
        paint2.setColor(lineColor2);
        invalidate();
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float endx = getWidth();
        //宽度至少为高度，保证两端圆角完整
        if (endx * progress < getHeight()) {
            endx = getHeight();
        } else {
            endx = endx * progress;
        }

        Path clipPath = new Path();
        clipPath.reset();
        clipPath.addRoundRect(new RectF(0, 0, endx, getHeight()), getHeight() / 2, getHeight() / 2, Path.Direction.CW);
        canvas.clipPath(clipPath);
        // Triangles from the top-left corner, with legs lineWidth*i, are drawn largest first, and
        // each smaller one covers part of the last, leaving diagonal bands lineWidth wide. Even i
        // uses lineColor1 and odd i lineColor2. With width 300 and lineWidth 10 there are 32
        // triangles, the largest reaching 320 px along each axis.
        for (int i = (int) (getWidth() / lineWidth) + 2; i > 0; i--) {
            Path triangle = new Path();
            triangle.lineTo(0, lineWidth * i);
            triangle.lineTo(lineWidth * i, 0);
            triangle.lineTo(0, 0);
            triangle.close();
            if (i % 2 == 0) {
                canvas.drawPath(triangle, paint);
            } else {
                canvas.drawPath(triangle, paint2);
            }
        }
    }
}
