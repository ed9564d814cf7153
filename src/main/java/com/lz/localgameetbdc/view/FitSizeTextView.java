/*
 * A TextView that converts its padding, layout params, background stroke and corner radii with
 * ScreenUtils.getFitScreenSizePx2Px, and also enlarges its text on screens wider than 375 dp. The
 * constructor builds the rounded background from the bg_params attributes and re-applies padding
 * through the override. It then works out the screen-width ratio once, stores it, and scales the
 * inflated text size. Later setTextSize calls are scaled by the same stored ratio, while
 * setLayoutParams converts the passed params in place once per object.
 */
package com.lz.localgameetbdc.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lz.localgameetbdc.R;
import com.lz.localgameetbdc.utils.ScreenUtils;

@SuppressLint("AppCompatCustomView")
public class FitSizeTextView extends TextView {

    /**
     * Screen width divided by 375 dp in pixels; it is set once in the constructor and is zero
     * before that. Values above 1 turn on text scaling in the constructor and in setTextSize.
     */
    private float mFloatScaleWidth;

    public FitSizeTextView(Context context) {
        this(context, null);
    }

    public FitSizeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FitSizeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Each per-corner radius defaults to corner_radius, and both colors default to
        // transparent.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.bg_params);
        int bgStrokeColor = typedArray.getColor(R.styleable.bg_params_background_stroke_color, getResources().getColor(android.R.color.transparent));
        float bgStrokeWidth = typedArray.getDimension(R.styleable.bg_params_background_stroke_width, 0);
        float bgCorner = typedArray.getDimension(R.styleable.bg_params_corner_radius, 0);
        float bgLeftTopCorner = typedArray.getDimension(R.styleable.bg_params_corner_radius_left_top, bgCorner);
        float bgRightTopCorner = typedArray.getDimension(R.styleable.bg_params_corner_radius_right_top, bgCorner);
        float bgLeftBottomCorner = typedArray.getDimension(R.styleable.bg_params_corner_radius_left_bottom, bgCorner);
        float bgRightBottomCorner = typedArray.getDimension(R.styleable.bg_params_corner_radius_right_bottom, bgCorner);
        int background_color = typedArray.getColor(R.styleable.bg_params_background_color, getResources().getColor(android.R.color.transparent));
        typedArray.recycle();

        // Works only as an "any corner or stroke set" test. If all values are zero, no drawable is
        // built and the layout's own background is kept, even when background_color is given.
        float sum = bgCorner + bgStrokeWidth + bgLeftTopCorner + bgRightTopCorner + bgLeftBottomCorner + bgRightBottomCorner;
        if (sum > 0) {
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setColor(background_color);
            if (bgStrokeWidth > 0) {
                // The stroke is set only for a positive width, converted like the other sizes.
                gradientDrawable.setStroke(ScreenUtils.getFitScreenSizePx2Px(context, bgStrokeWidth), bgStrokeColor);
            }
            bgLeftTopCorner = ScreenUtils.getFitScreenSizePx2Px(context, bgLeftTopCorner);
            bgRightTopCorner = ScreenUtils.getFitScreenSizePx2Px(context, bgRightTopCorner);
            bgLeftBottomCorner = ScreenUtils.getFitScreenSizePx2Px(context, bgLeftBottomCorner);
            bgRightBottomCorner = ScreenUtils.getFitScreenSizePx2Px(context, bgRightBottomCorner);
            // Eight values, one x and one y radius per corner, ordered top-left, top-right,
            // bottom-right, bottom-left.
            gradientDrawable.setCornerRadii(new float[]{bgLeftTopCorner, bgLeftTopCorner,
                    bgRightTopCorner, bgRightTopCorner,
                    bgRightBottomCorner, bgRightBottomCorner,
                    bgLeftBottomCorner, bgLeftBottomCorner});
            setBackground(gradientDrawable);
        }

        // Re-applies the inflated padding through the override below so that it is converted once.
        setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), getPaddingBottom());
        // Example: a 1080 px wide screen at density 3 gives 1080 / 1125 = 0.96, so no scaling; at
        // density 2.75, 375 dp is about 1031 px and the ratio is about 1.047.
        mFloatScaleWidth = (ScreenUtils.getScreenWidth(context) * 1.0f / ScreenUtils.dp2px(context, 375));
        // Only screens wider than 375 dp scale up; narrower ones keep the inflated size, so text
        // is never shrunk.
        if (mFloatScaleWidth > 1.0f) {
            // Devices that ScreenUtils.isPad reports get the fixed factor 1.104 instead of the
            // width ratio, whatever their width.
            if (ScreenUtils.isPad(context)) {
                // The size is set on the Paint directly, so it bypasses the setTextSize override
                // and is not scaled a second time.
                getPaint().setTextSize(getTextSize() * 1.104f);
            } else {
                getPaint().setTextSize(getTextSize() * mFloatScaleWidth);
            }
        } else {
            // Sets the paint to its current size, so nothing changes when the ratio is 1 or less.
            getPaint().setTextSize(getTextSize());
        }
    }

    @Override
    public void setTextSize(int unit, float size) {
        // TextView.setTextSize(float) forwards here with the SP unit, so both forms are scaled; a
        // ratio of 1.2 turns a size of 14 into 16.8 in the given unit. While the super constructor
        // runs the ratio is still 0, so any call that reaches here then passes through unchanged.
        if (mFloatScaleWidth > 1) {
            if (ScreenUtils.isPad(getContext())) {
                super.setTextSize(unit, size * 1.104f);
            } else {
                super.setTextSize(unit, size * mFloatScaleWidth);
            }
        } else {
            super.setTextSize(unit, size);
        }
    }

    /**
     * Every side is converted before reaching the base class, so feeding getPadding* values back
     * in converts them again.
     */
    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        super.setPadding(ScreenUtils.getFitScreenSizePx2Px(getContext(), left), ScreenUtils.getFitScreenSizePx2Px(getContext(), top),
                ScreenUtils.getFitScreenSizePx2Px(getContext(), right), ScreenUtils.getFitScreenSizePx2Px(getContext(), bottom));
    }

    /**
     * Scales width, height and margins in place, which also changes the caller's params object. A
     * params object is scaled once: setting the view's own params again keeps their values.
     */
    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        // The params the view already holds were scaled when first set, so they are applied as
        // they are.
        if (params == getLayoutParams()) {
            super.setLayoutParams(params);
            return;
        }
        // Weighted LinearLayout params keep their width and height as given, but their margins are
        // still converted below.
        boolean weighted = (params instanceof LinearLayout.LayoutParams) && ((LinearLayout.LayoutParams) params).weight != 0;
        if (!weighted) {
            // MATCH_PARENT and WRAP_CONTENT are flags, not sizes, so only explicit pixel values
            // are converted.
            if (params.width != ViewGroup.LayoutParams.MATCH_PARENT && params.width != ViewGroup.LayoutParams.WRAP_CONTENT) {
                params.width = ScreenUtils.getFitScreenSizePx2Px(getContext(), params.width);
            }
            if (params.height != ViewGroup.LayoutParams.MATCH_PARENT && params.height != ViewGroup.LayoutParams.WRAP_CONTENT) {
                params.height = ScreenUtils.getFitScreenSizePx2Px(getContext(), params.height);
            }
        }

        // Only LinearLayout, FrameLayout and RelativeLayout params have their margins converted,
        // each in its own branch; any other params type gets just the width and height step above.
        if (params instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams linearLayoutParams = (LinearLayout.LayoutParams) params;
            linearLayoutParams.leftMargin = ScreenUtils.getFitScreenSizePx2Px(getContext(), linearLayoutParams.leftMargin);
            linearLayoutParams.topMargin = ScreenUtils.getFitScreenSizePx2Px(getContext(), linearLayoutParams.topMargin);
            linearLayoutParams.rightMargin = ScreenUtils.getFitScreenSizePx2Px(getContext(), linearLayoutParams.rightMargin);
            linearLayoutParams.bottomMargin = ScreenUtils.getFitScreenSizePx2Px(getContext(), linearLayoutParams.bottomMargin);
            super.setLayoutParams(linearLayoutParams);
        } else if (params instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams frameLayoutParams = (FrameLayout.LayoutParams) params;
            frameLayoutParams.leftMargin = ScreenUtils.getFitScreenSizePx2Px(getContext(), frameLayoutParams.leftMargin);
            frameLayoutParams.topMargin = ScreenUtils.getFitScreenSizePx2Px(getContext(), frameLayoutParams.topMargin);
            frameLayoutParams.rightMargin = ScreenUtils.getFitScreenSizePx2Px(getContext(), frameLayoutParams.rightMargin);
            frameLayoutParams.bottomMargin = ScreenUtils.getFitScreenSizePx2Px(getContext(), frameLayoutParams.bottomMargin);
            super.setLayoutParams(frameLayoutParams);
        } else if (params instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams relativeLayoutParams = (RelativeLayout.LayoutParams) params;
            relativeLayoutParams.leftMargin = ScreenUtils.getFitScreenSizePx2Px(getContext(), relativeLayoutParams.leftMargin);
            relativeLayoutParams.topMargin = ScreenUtils.getFitScreenSizePx2Px(getContext(), relativeLayoutParams.topMargin);
            relativeLayoutParams.rightMargin = ScreenUtils.getFitScreenSizePx2Px(getContext(), relativeLayoutParams.rightMargin);
            relativeLayoutParams.bottomMargin = ScreenUtils.getFitScreenSizePx2Px(getContext(), relativeLayoutParams.bottomMargin);
            super.setLayoutParams(relativeLayoutParams);
        } else {
            // Params without margins are applied with only width and height converted.
            super.setLayoutParams(params);
        }
    }
}
