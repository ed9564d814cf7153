/*
 * Ring view that animates a colored arc over a background ring as a countdown. setCountdownTime
 * stores a duration and an end value. startCountDown runs a ValueAnimator from 0 to that end value
 * over the duration, and on each frame it turns the value into a sweep angle, redraws, and calls
 * OnCountDownListener when the value equals the end value. stopCountDdwn cancels the running
 * animator, and startCountDown calls it first. The ring rectangle is built in onLayout, so drawing
 * needs the view to have been laid out.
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

public class CircleProgressbar extends View {
    private int mHeight;
    private int mWidth;
    private Paint mPaint;
    private RectF mRectF;
    private float mRingWidth;
    /**
     * Sweep in degrees, always set to a truncated whole number by the update listener.
     */
    private float mCurrentProgress;
    private int mRingBgColor;
    private int mRingColor;
    private long mAnimationTime;
    /**
     * End value of the animation, 100 unless setCountdownTime changes it. The sweep is scaled
     * against 100, not against this value, so only 100 gives a full circle.
     */
    private int mIntEndProgress = 100;
    private OnCountDownListener mListener;
    private ValueAnimator valueAnimator;

    public CircleProgressbar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleProgressbar(Context context) {
        this(context, null);
    }

    public CircleProgressbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CountDownView);
        mRingColor = a.getColor(R.styleable.CountDownView_ringColor,
                context.getResources().getColor(android.R.color.transparent));
        mRingBgColor = a.getColor(R.styleable.CountDownView_ringBgColor,
                context.getResources().getColor(android.R.color.transparent));
        // Defaults to 40 pixels when the attribute is absent; the result is then scaled by
        // ScreenUtils.
        mRingWidth = a.getDimensionPixelSize(R.styleable.CountDownView_ringWidth, 40);
        mRingWidth = ScreenUtils.getFitScreenSizePx2Px(context, mRingWidth);
        a.recycle();

        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setAntiAlias(true);
        // Make sure onDraw gets called
        setWillNotDraw(false);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        mWidth = getMeasuredWidth();
        mHeight = getMeasuredHeight();
        float padding = mRingWidth;
        // The rectangle is inset by half the stroke on each side, so the whole centered stroke
        // stays inside the view. For example, a 200x200 view with a 40 px ring gets a rectangle
        // from 20 to 180.
        mRectF = new RectF(0 + padding / 2, 0 + padding / 2, mWidth - padding / 2, mHeight - padding / 2);
    }


    /**
     * 设置倒计时的时间
     *
     * @param countdownTime 倒计时时长（毫秒）
     * @param progress      最大进度
     */
    public void setCountdownTime(long countdownTime, int progress) {
        // Only stores the values. A countdown that is already running keeps its old settings until
        // startCountDown is called again.
        mAnimationTime = countdownTime;
        mIntEndProgress = progress;
        invalidate();
    }

    private ValueAnimator getValueAnimator(long time) {

        // The value counts up from 0, so the colored arc grows from empty toward its final sweep.
        ValueAnimator animator = ValueAnimator.ofFloat(0, mIntEndProgress);
        animator.setDuration(time);
        // The easing makes the arc move slowly at both ends and fastest in the middle.
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.setRepeatCount(0);
        return animator;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setColor(mRingBgColor);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(mRingWidth);
        // Draws the full background circle; a 360 degree sweep covers the whole ring whatever its
        // direction.
        canvas.drawArc(mRectF, -90, -360, false, mPaint);
        mPaint.setColor(mRingColor);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(mRingWidth);
        // The progress arc starts at 90 degrees, the bottom of the ring, and sweeps clockwise. The
        // background is drawn from -90, the top.
        canvas.drawArc(mRectF, 90, mCurrentProgress, false, mPaint);
    }

    /**
     * 开始倒计时
     */
    public void startCountDown() {
        // A countdown still running is cancelled first, so only the new one reports.
        stopCountDdwn();
//注意 传入的是 mAnimationTime
        valueAnimator = getValueAnimator(mAnimationTime);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {

                // The animated value is a Float that goes through a string on its way to a float.
                float currentProgress = Float.valueOf(String.valueOf(animation.getAnimatedValue()));
                // Converts the value to degrees out of 100 and truncates. For example, 37.9 gives
                // 136.44, stored as 136, and an end value of 50 stops at a half ring of 180.
                mCurrentProgress = (int) (currentProgress / 100 * 360);
                invalidate();
                // Floats are compared exactly, so the listener fires only on a frame whose value
                // equals the end value. A cancelled animation never gets there.
                if (currentProgress == mIntEndProgress) {
                    if (null != mListener) {
                        mListener.countDownFinished();

                    }
                }
            }
        });
// 要在这调用一次 start 方法
        valueAnimator.start();
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
            }
        });
    }

    /**
     * Does nothing when no animator exists. Cancelling leaves mCurrentProgress as it was, so the
     * arc stays at its last sweep.
     */
    public void stopCountDdwn() {
        if (null != valueAnimator){
            valueAnimator.cancel();
            valueAnimator = null;
        }

    }

    /**
     * Holds only one listener: a new one replaces the previous, and null stops notifications.
     */
    public void setOnCountDownListener(OnCountDownListener listener) {
        mListener = listener;


    }

    public interface OnCountDownListener {
        void countDownFinished();

    }
}
