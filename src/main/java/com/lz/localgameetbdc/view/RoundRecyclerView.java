/*
 * Clips a FitSizeRecyclerView's drawing to a rounded rectangle with per-corner radii. The
 * setRoundRadius overloads fill mRadiusArray and invalidate, and onDraw rebuilds mPath from the
 * current size and scroll offset each frame before the parent draws.
 */
package com.lz.localgameetbdc.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

public class RoundRecyclerView extends FitSizeRecyclerView {
    private Path mPath = new Path();
    private RectF mRectF = new RectF();
    /**
     * Four x/y radius pairs in the order Path.addRoundRect reads them: left-top, right-top,
     * right-bottom, left-bottom; each corner uses one value for both x and y.
     */
    private float[] mRadiusArray = {0, 0, 0, 0, 0, 0, 0, 0};

    public RoundRecyclerView(Context context) {
        super(context, null);
    }

    public RoundRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    public RoundRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 4个角设置相同的圆角，负数按0处理
     *
     * @param radius float
     */
    public void setRoundRadius(float radius) {
        radius = (radius > 0 ? radius : 0);
        setRoundRadius(radius, radius, radius, radius);
    }

    /**
     * setRoundRadius 设置4个角的圆角度数，如果某个数值不大于0，则不为该角设置圆角
     *
     * @param leftTopRadius     float
     * @param rightTopRadius    float
     * @param rightBottomRadius float
     * @param leftBottomRadius  float
     */
    public void setRoundRadius(float leftTopRadius, float
            rightTopRadius, float rightBottomRadius, float leftBottomRadius) {
        // For example, setRoundRadius(-5, 8, 0, 3) stores 0,0,8,8,0,0,3,3.
        mRadiusArray[0] = (leftTopRadius > 0 ? leftTopRadius : 0);
        mRadiusArray[1] = (leftTopRadius > 0 ? leftTopRadius : 0);
        mRadiusArray[2] = (rightTopRadius > 0 ? rightTopRadius : 0);
        mRadiusArray[3] = (rightTopRadius > 0 ? rightTopRadius : 0);
        mRadiusArray[4] = (rightBottomRadius > 0 ? rightBottomRadius : 0);
        mRadiusArray[5] = (rightBottomRadius > 0 ? rightBottomRadius : 0);
        mRadiusArray[6] = (leftBottomRadius > 0 ? leftBottomRadius : 0);
        mRadiusArray[7] = (leftBottomRadius > 0 ? leftBottomRadius : 0);
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        int w = this.getWidth();
        int h = this.getHeight();
        int scrollX = this.getScrollX();
        int scrollY = this.getScrollY();
        mPath.reset();
        // The rectangle starts at scrollY and ends h below it, so the clip follows the visible
        // area while scrolled: w 400, h 600 and scrollY 200 give (0,200) to (400,800).
        mRectF.set(0, scrollY, scrollX + w, scrollY + h);
        mPath.addRoundRect(mRectF, mRadiusArray, Path.Direction.CW);
        // Clipping before super.onDraw means everything the parent draws here is cut to the
        // rounded shape.
        canvas.clipPath(mPath);
        super.onDraw(canvas);
    }
}
