/*
 * Draws a 270-degree ring that starts at 133 degrees, made of a background track and a progress
 * arc of the same width on top of it, and animates the progress arc. Callers set the duration and
 * end value with setCountdownTime, then startCountDown builds a ValueAnimator from 0 to that end
 * value. On each frame it maps the value to degrees, redraws, and calls the listener when the end
 * value is reached. stopCountDdwn cancels a running animation, and onLayout rebuilds the rectangle
 * that onDraw draws into.
 */
package com.lz.localgameetbdc.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.lz.localgameetbdc.R;
import com.lz.localgameetbdc.utils.ScreenUtils;

public class KsCircleProgressbar extends View {
    private int mWidth, mHeight;
    //底层灰色圆环的颜色
    private int mRingBgColor;
    //进度圆环的颜色
    private int mRingColor;
    //外层进度条的宽度
    private float mRingWidth;
    private Paint mPaint;
    /**
     * 进度动画时长
     */
    private long  mAnimationTime;
    /**
     * End value on a 0 to 100 scale, where 100 maps to the full 270-degree sweep.
     */
    private int   mIntEndProgress = 100;
    /**
     * Sweep angle in degrees that onDraw uses; the animation stores whole degrees here, while the
     * progress attribute is stored as read.
     */
    private float mCurrentProgress;
    private RectF mRectF;

    private ValueAnimator      valueAnimator;
    private OnCountDownListener mListener;

    public KsCircleProgressbar(Context context) {
        this(context, null);
    }

    public KsCircleProgressbar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KsCircleProgressbar(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray tArray = context.obtainStyledAttributes(attrs, R.styleable.CountDownView);
        mRingColor = tArray.getColor(R.styleable.CountDownView_ringColor, context.getResources().getColor(android.R.color.transparent));
        mRingBgColor = tArray.getColor(R.styleable.CountDownView_ringBgColor, context.getResources().getColor(android.R.color.transparent));
        // The ring width defaults to 40 px when the attribute is missing and is then converted
        // with getFitScreenSizePx2Px.
        mRingWidth = tArray.getDimensionPixelSize(R.styleable.CountDownView_ringWidth, 40);
        mRingWidth = ScreenUtils.getFitScreenSizePx2Px(context, mRingWidth);
        mCurrentProgress = tArray.getInt(R.styleable.CountDownView_progress, 0);
        tArray.recycle();
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setAntiAlias(true);
        setWillNotDraw(false);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The arc rectangle is inset by half the ring width on each side because a stroke is
        // centred on its path; a 40 px ring in a 200 px view spans 20 to 180.
        mWidth = getMeasuredWidth();
        mHeight = getMeasuredHeight();
        //圆弧的外接矩形
        mRectF = new RectF(0.0f + mRingWidth / 2, 0.0f + mRingWidth / 2, mWidth - mRingWidth / 2, mHeight - mRingWidth / 2);
    }

    /**
     * Only stores the values and redraws; the new duration and end value take effect at the next
     * startCountDown.
     */
    public void setCountdownTime(long animationTime, int endProgress) {
        this.mAnimationTime = animationTime;
        this.mIntEndProgress = endProgress;
        //invalidate()方法必须在主线程中调用
        invalidate();
    }

    private ValueAnimator getValueAnimator(long animationTime) {
        // Animates from 0 to the end value read at this moment, so later setCountdownTime calls do
        // not change a running animator.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, mIntEndProgress);
        valueAnimator.setDuration(animationTime);
        valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        valueAnimator.setRepeatCount(0);
        return valueAnimator;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        /**
         * 画底层圆环，再画圆环的进度
         */
        mPaint.setStrokeCap(Paint.Cap.ROUND); // 定义线段端点形状为圆头
        mPaint.setColor(mRingBgColor); //设置底层圆环的颜色

        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(mRingWidth); //设置圆环的宽度
        //画完整的底层圆弧
        canvas.drawArc(mRectF, 133, 270, false, mPaint);
        // Drawn second with the same start angle and width, so the progress arc covers part of the
        // track, with round caps at both ends.
        mPaint.setColor(mRingColor); //设置进度的颜色
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(mRingWidth); //设置圆环的宽度
        //根据进度画圆弧
        canvas.drawArc(mRectF, 133, mCurrentProgress, false, mPaint);
    }

    public void startCountDown() {
        // A countdown still running is cancelled first, so only the new one reports.
        stopCountDdwn();
        valueAnimator = getValueAnimator(mAnimationTime);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float animatedValue = Float.valueOf(String.valueOf(animation.getAnimatedValue())).floatValue();
                // Maps 0 to 100 onto 0 to 270 degrees and drops the fraction: 50 gives 135 and 100
                // gives 270.
                mCurrentProgress = (int) ((animatedValue / 100) * 270);
                invalidate();
                // Exact float comparison: the listener fires on the final frame, where
                // ValueAnimator delivers the end value itself; an animation cancelled before then
                // never reports.
                if (animatedValue == mIntEndProgress) {
                    if(null!=mListener){
                        mListener.countDownFinished();
                    }
                }
            }
        });
        valueAnimator.start();
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
            }
        });
    }

    /**
     * Cancels and drops the animator so the next start builds a fresh one; the drawn arc keeps its
     * last sweep.
     */
    public void stopCountDdwn() {
        if (valueAnimator != null) {
            valueAnimator.cancel();
            valueAnimator = null;
        }
    }

    /**
     * Called once, from the update callback, when the animated value reaches the end value.
     */
    public interface OnCountDownListener {
        void countDownFinished();//进度结束
    }

    /**
     * A null listener is allowed; the update callback checks for it before calling.
     */
    public void setOnCountDownListener(OnCountDownListener listener) {
        this.mListener =listener;
    }
}
