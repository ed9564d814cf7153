/*
 * A plain View that converts its padding, layout params, background stroke width and corner radii
 * with ScreenUtils.getFitScreenSizePx2Px. The constructor reads the bg_params attributes, sets a
 * rounded GradientDrawable background when a corner or stroke is present, and then pushes the
 * inflated padding through the overridden setPadding so it is converted. Layout params are
 * converted in place by the setLayoutParams override, which leaves the view's current params
 * object alone when it is set again.
 */
package com.lz.localgameetbdc.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lz.localgameetbdc.R;
import com.lz.localgameetbdc.utils.ScreenUtils;

public class FitSizeView extends View {

    public FitSizeView(Context context) {
        this(context, null);
    }

    public FitSizeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FitSizeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Missing per-corner radii take the corner_radius value, missing colors are transparent
        // and a missing stroke width is zero.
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

        // The sum only checks whether any corner or stroke value is above zero. If none is, the
        // background is not replaced, so a background_color given alone has no effect here.
        float sum = bgCorner + bgStrokeWidth + bgLeftTopCorner + bgRightTopCorner + bgLeftBottomCorner + bgRightBottomCorner;
        if (sum > 0) {
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setColor(background_color);
            if (bgStrokeWidth > 0) {
                // The stroke is converted and set only when its width is positive.
                gradientDrawable.setStroke(ScreenUtils.getFitScreenSizePx2Px(context, bgStrokeWidth), bgStrokeColor);
            }
            // The radii are converted after the sum check, which therefore sees the raw attribute
            // values.
            bgLeftTopCorner = ScreenUtils.getFitScreenSizePx2Px(context, bgLeftTopCorner);
            bgRightTopCorner = ScreenUtils.getFitScreenSizePx2Px(context, bgRightTopCorner);
            bgLeftBottomCorner = ScreenUtils.getFitScreenSizePx2Px(context, bgLeftBottomCorner);
            bgRightBottomCorner = ScreenUtils.getFitScreenSizePx2Px(context, bgRightBottomCorner);
            // GradientDrawable reads x/y radius pairs for top-left, top-right, bottom-right and
            // bottom-left, in that order; equal pairs give round corners.
            gradientDrawable.setCornerRadii(new float[]{bgLeftTopCorner, bgLeftTopCorner,
                    bgRightTopCorner, bgRightTopCorner,
                    bgRightBottomCorner, bgRightBottomCorner,
                    bgLeftBottomCorner, bgLeftBottomCorner});
            setBackground(gradientDrawable);
        }

        // Sends the inflated padding through the override so that it is converted once.
        setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), getPaddingBottom());
    }


    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        // All four sides are converted, so passing in values read from getPadding* converts them
        // again.
        super.setPadding(ScreenUtils.getFitScreenSizePx2Px(getContext(), left), ScreenUtils.getFitScreenSizePx2Px(getContext(), top),
                ScreenUtils.getFitScreenSizePx2Px(getContext(), right), ScreenUtils.getFitScreenSizePx2Px(getContext(), bottom));
    }

    /**
     * Mutates and scales the passed params before applying them, once per params object.
     */
    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        // The params the view already holds were scaled when first set, so they are applied as
        // they are.
        if (params == getLayoutParams()) {
            super.setLayoutParams(params);
            return;
        }
        // A non-zero LinearLayout weight leaves width and height as given; the margins are still
        // converted below.
        boolean weighted = (params instanceof LinearLayout.LayoutParams) && ((LinearLayout.LayoutParams) params).weight != 0;
        if (!weighted) {
            // MATCH_PARENT and WRAP_CONTENT are kept as they are; only explicit pixel sizes are
            // converted.
            if (params.width != ViewGroup.LayoutParams.MATCH_PARENT && params.width != ViewGroup.LayoutParams.WRAP_CONTENT) {
                params.width = ScreenUtils.getFitScreenSizePx2Px(getContext(), params.width);
            }
            if (params.height != ViewGroup.LayoutParams.MATCH_PARENT && params.height != ViewGroup.LayoutParams.WRAP_CONTENT) {
                params.height = ScreenUtils.getFitScreenSizePx2Px(getContext(), params.height);
            }
        }

        // Margins are converted only for these three params types, one branch each; any other type
        // gets only the width and height step.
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
            // Params without margins go through with only width and height converted.
            super.setLayoutParams(params);
        }
    }
}
