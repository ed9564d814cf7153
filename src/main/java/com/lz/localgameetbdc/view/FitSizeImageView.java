package com.lz.localgameetbdc.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lz.localgameetbdc.R;
import com.lz.localgameetbdc.utils.ScreenUtils;

/**
 * ImageView whose bg_params background, padding, size and margins are resized for the current
 * screen. The background drawable is kept in {@link #drawable} (null when no radius or stroke is
 * set) for subclasses such as CheckBoxView. The static helpers are shared with
 * FitSizeLinearLayout and FitSizeRecyclerView.
 */
@SuppressLint("AppCompatCustomView")
public class FitSizeImageView extends ImageView {
    /**
     * Subclasses in this package restyle this drawable; it is null when fitBackground built
     * nothing.
     */
    GradientDrawable drawable;

    public FitSizeImageView(Context context) {
        this(context, null);
    }

    public FitSizeImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FitSizeImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The background is set first, and then the XML padding is scaled.
        drawable = fitBackground(this, attrs);
        // Passing the current padding back runs it through the override once. Every later
        // setPadding call scales again, so callers must pass design sizes, not values read back
        // from getPadding.
        setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), getPaddingBottom());
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        Context context = getContext();
        super.setPadding(ScreenUtils.getFitScreenSizePx2Px(context, left), ScreenUtils.getFitScreenSizePx2Px(context, top), ScreenUtils.getFitScreenSizePx2Px(context, right), ScreenUtils.getFitScreenSizePx2Px(context, bottom));
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        // Params the view already holds are passed through as they are, so re-setting them does
        // not scale them twice. New params are scaled in place, so one params object given to two
        // FitSize views is scaled twice.
        super.setLayoutParams(params == getLayoutParams() ? params : fitLayoutParams(getContext(), params));
    }

    /**
     * Builds the rounded, stroked background from bg_params and sets it on the view, only when a
     * radius or stroke is given (otherwise an XML background stays and null is returned).
     */
    static GradientDrawable fitBackground(View view, AttributeSet attrs) {
        Context context = view.getContext();
        // Both colours default to transparent.
        int transparent = view.getResources().getColor(android.R.color.transparent);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.bg_params);
        int stroke_color = a.getColor(R.styleable.bg_params_background_stroke_color, transparent);
        float stroke_width = a.getDimension(R.styleable.bg_params_background_stroke_width, 0);
        float corner_radius = a.getDimension(R.styleable.bg_params_corner_radius, 0);
        // Each corner defaults to corner_radius, so one attribute rounds all four corners and a
        // per-corner attribute overrides it.
        float lt = a.getDimension(R.styleable.bg_params_corner_radius_left_top, corner_radius);
        float rt = a.getDimension(R.styleable.bg_params_corner_radius_right_top, corner_radius);
        float lb = a.getDimension(R.styleable.bg_params_corner_radius_left_bottom, corner_radius);
        float rb = a.getDimension(R.styleable.bg_params_corner_radius_right_bottom, corner_radius);
        int background_color = a.getColor(R.styleable.bg_params_background_color, transparent);
        a.recycle();
        // With no radius and no stroke, background_color alone is ignored and the XML background
        // stays.
        if (corner_radius + stroke_width + lt + rt + lb + rb <= 0) {
            return null;
        }
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(background_color);
        if (stroke_width > 0) {
            // The stroke width is scaled like sizes. At density 3 on a 1080 px screen, 3 px gives
            // round(9720 / 1125) = round(8.64) = 9 px.
            drawable.setStroke(ScreenUtils.getFitScreenSizePx2Px(context, stroke_width), stroke_color);
        }
        lt = ScreenUtils.getFitScreenSizePx2Px(context, lt);
        rt = ScreenUtils.getFitScreenSizePx2Px(context, rt);
        lb = ScreenUtils.getFitScreenSizePx2Px(context, lb);
        rb = ScreenUtils.getFitScreenSizePx2Px(context, rb);
        // Each corner gets an x, y pair with equal values, so the corners are circular.
        drawable.setCornerRadii(new float[]{lt, lt, rt, rt, rb, rb, lb, lb});//左上,右上,右下,左下
        // This replaces any background set in XML.
        view.setBackground(drawable);
        return drawable;
    }

    /**
     * Scales size (unless weighted, MATCH_PARENT or WRAP_CONTENT) and margins in place. The views
     * call it only for params they do not hold yet, so each params object is scaled once.
     */
    static ViewGroup.LayoutParams fitLayoutParams(Context context, ViewGroup.LayoutParams params) {
        // A weighted LinearLayout child keeps both its width and height unscaled, even though the
        // weight acts on only one axis.
        if (!(params instanceof LinearLayout.LayoutParams && ((LinearLayout.LayoutParams) params).weight != 0)) {
            // MATCH_PARENT and WRAP_CONTENT are negative markers, not sizes, so they are never
            // scaled.
            if (params.width != ViewGroup.LayoutParams.MATCH_PARENT && params.width != ViewGroup.LayoutParams.WRAP_CONTENT)
                params.width = ScreenUtils.getFitScreenSizePx2Px(context, params.width);
            if (params.height != ViewGroup.LayoutParams.MATCH_PARENT && params.height != ViewGroup.LayoutParams.WRAP_CONTENT)
                params.height = ScreenUtils.getFitScreenSizePx2Px(context, params.height);
        }
        // Margins of LinearLayout, FrameLayout and RelativeLayout params only, as the other FitSize views.
        if (params instanceof LinearLayout.LayoutParams || params instanceof FrameLayout.LayoutParams
                || params instanceof RelativeLayout.LayoutParams) {
            // All three of these params types extend MarginLayoutParams, so this cast holds.
            ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) params;
            marginParams.leftMargin = ScreenUtils.getFitScreenSizePx2Px(context, marginParams.leftMargin);
            marginParams.topMargin = ScreenUtils.getFitScreenSizePx2Px(context, marginParams.topMargin);
            marginParams.rightMargin = ScreenUtils.getFitScreenSizePx2Px(context, marginParams.rightMargin);
            marginParams.bottomMargin = ScreenUtils.getFitScreenSizePx2Px(context, marginParams.bottomMargin);
        }
        // This is the same object, changed in place.
        return params;
    }
}
