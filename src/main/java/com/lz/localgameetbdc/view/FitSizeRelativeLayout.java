/*
 * A RelativeLayout that converts its padding, layout params, background stroke width and corner
 * radii with ScreenUtils.getFitScreenSizePx2Px, so that sizes written in layouts are adapted to
 * the screen. The constructor reads the bg_params attributes and builds a rounded GradientDrawable
 * background when any corner or stroke is given. It then re-applies the inflated padding through
 * the overridden setPadding so that padding is converted as well. Layout params are converted by
 * the setLayoutParams override at the moment they are set.
 */
package com.lz.localgameetbdc.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lz.localgameetbdc.R;
import com.lz.localgameetbdc.utils.ScreenUtils;

public class FitSizeRelativeLayout extends RelativeLayout {

    public FitSizeRelativeLayout(Context context) {
        this(context, null);
    }

    public FitSizeRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FitSizeRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Each per-corner radius falls back to corner_radius, so setting only corner_radius to 8
        // gives all four corners 8 before conversion; the colors default to transparent and the
        // stroke width to zero.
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

        // Acts only as an "any corner or stroke given" test, and corner_radius counts here as well
        // as the corners that default to it. With every value zero, a background_color alone
        // builds no drawable, and any background from the layout stays.
        float sum = bgCorner + bgStrokeWidth + bgLeftTopCorner + bgRightTopCorner + bgLeftBottomCorner + bgRightBottomCorner;
        if (sum > 0) {
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setColor(background_color);
            if (bgStrokeWidth > 0) {
                // The stroke is converted like the other sizes and is set only when its width is
                // positive, so a zero width draws no border.
                gradientDrawable.setStroke(ScreenUtils.getFitScreenSizePx2Px(context, bgStrokeWidth), bgStrokeColor);
            }
            // The radii are converted after the sum test, so the test works on the raw attribute
            // values.
            bgLeftTopCorner = ScreenUtils.getFitScreenSizePx2Px(context, bgLeftTopCorner);
            bgRightTopCorner = ScreenUtils.getFitScreenSizePx2Px(context, bgRightTopCorner);
            bgLeftBottomCorner = ScreenUtils.getFitScreenSizePx2Px(context, bgLeftBottomCorner);
            bgRightBottomCorner = ScreenUtils.getFitScreenSizePx2Px(context, bgRightBottomCorner);
            // GradientDrawable takes eight values, an x and a y radius per corner, in the order
            // top-left, top-right, bottom-right, bottom-left. Each pair repeats one value, so
            // every corner is a circular arc.
            gradientDrawable.setCornerRadii(new float[]{bgLeftTopCorner, bgLeftTopCorner,
                    bgRightTopCorner, bgRightTopCorner,
                    bgRightBottomCorner, bgRightBottomCorner,
                    bgLeftBottomCorner, bgLeftBottomCorner});
            setBackground(gradientDrawable);
        }

        // Passes the current padding back through the override below so that padding given in the
        // layout is converted too.
        setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), getPaddingBottom());
    }

    /**
     * Every side is converted before it reaches the base class, so values read back with
     * getPadding* are already converted, and passing them in again converts them a second time.
     */
    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        super.setPadding(ScreenUtils.getFitScreenSizePx2Px(getContext(), left), ScreenUtils.getFitScreenSizePx2Px(getContext(), top),
                ScreenUtils.getFitScreenSizePx2Px(getContext(), right), ScreenUtils.getFitScreenSizePx2Px(getContext(), bottom));
    }

    /**
     * Scales the given params in place before applying them, so the caller's object is changed as
     * well. The view's own params set again are not scaled a second time.
     */
    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        // The params the view already holds were scaled when first set, so they are applied as
        // they are.
        if (params == getLayoutParams()) {
            super.setLayoutParams(params);
            return;
        }
        // For LinearLayout params with a non-zero weight, width and height are left as given, for
        // example a 0 width that the weight shares out; the margins are still converted below.
        boolean weighted = (params instanceof LinearLayout.LayoutParams) && ((LinearLayout.LayoutParams) params).weight != 0;
        if (!weighted) {
            // MATCH_PARENT and WRAP_CONTENT are flags rather than sizes, so they are passed
            // through unchanged; only explicit pixel sizes are converted.
            if (params.width != ViewGroup.LayoutParams.MATCH_PARENT && params.width != ViewGroup.LayoutParams.WRAP_CONTENT) {
                params.width = ScreenUtils.getFitScreenSizePx2Px(getContext(), params.width);
            }
            if (params.height != ViewGroup.LayoutParams.MATCH_PARENT && params.height != ViewGroup.LayoutParams.WRAP_CONTENT) {
                params.height = ScreenUtils.getFitScreenSizePx2Px(getContext(), params.height);
            }
        }

        // Each of the three handled params types gets its four margins converted in its own
        // branch; any other type, such as plain ViewGroup.LayoutParams, gets only the width and
        // height change above.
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
            // Params without margins are applied with only their width and height converted.
            super.setLayoutParams(params);
        }
    }
}
