/*
 * Frame layout that scales its own sizes through ScreenUtils and can build a styled background
 * from XML attributes. If any radius or stroke is set, the constructor builds a GradientDrawable
 * from the bg_params attributes; it also feeds its inflated padding back through setPadding so
 * that padding is scaled. setLayoutParams scales the width, height and margins of new params, with
 * two exceptions: weighted LinearLayout params keep their size, and a phone or pad width rate
 * replaces the width with a fraction of the screen width. Both setters scale whatever they are
 * given, so callers must pass unscaled values.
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

public class FitSizeFrameLayout extends FrameLayout {
    /**
     * Fraction of the screen width used as this view's width on phones. Only values in (0, 1] take
     * effect, and the default is 0.
     */
    private float phone_width_rate;
    /**
     * The same fraction, used instead when ScreenUtils reports a pad.
     */
    private float pad_width_rate;

    public FitSizeFrameLayout(Context context) {
        this(context, null);
    }

    public FitSizeFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FitSizeFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // 获取自定义属性
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.bg_params);
        int background_stroke_color = a.getColor(R.styleable.bg_params_background_stroke_color, getResources().getColor(android.R.color.transparent));
        float stroke_width = a.getDimension(R.styleable.bg_params_background_stroke_width, 0);
        float corner_radius = a.getDimension(R.styleable.bg_params_corner_radius, 0);
        // Each corner falls back to the shared corner_radius, so setting only that attribute
        // rounds all four corners.
        float corner_radius_left_top = a.getDimension(R.styleable.bg_params_corner_radius_left_top, corner_radius);
        float corner_radius_right_top = a.getDimension(R.styleable.bg_params_corner_radius_right_top, corner_radius);
        float corner_radius_left_bottom = a.getDimension(R.styleable.bg_params_corner_radius_left_bottom, corner_radius);
        float corner_radius_right_bottom = a.getDimension(R.styleable.bg_params_corner_radius_right_bottom, corner_radius);
        int background_color = a.getColor(R.styleable.bg_params_background_color, getResources().getColor(android.R.color.transparent));
        a.recycle();
        a = getContext().obtainStyledAttributes(attrs, R.styleable.fit_params);
        phone_width_rate = a.getFloat(R.styleable.fit_params_phone_width_rate, 0);
        pad_width_rate = a.getFloat(R.styleable.fit_params_pad_width_rate, 0);
        a.recycle();
        // The sum tests whether any radius or stroke is set. When all of them are 0, no drawable
        // is made, background_color alone has no effect, and the existing background stays.
        if (corner_radius + stroke_width + corner_radius_left_top + corner_radius_right_top + corner_radius_left_bottom + corner_radius_right_bottom > 0) {
            GradientDrawable drawable = new GradientDrawable();
            drawable.setColor(background_color);
            if (stroke_width > 0) {
                stroke_width = ScreenUtils.getFitScreenSizePx2Px(context, stroke_width);
                // The scaled stroke width is truncated to whole pixels.
                drawable.setStroke((int) stroke_width, background_stroke_color);
            }
            corner_radius_left_top = ScreenUtils.getFitScreenSizePx2Px(context, corner_radius_left_top);
            corner_radius_right_top = ScreenUtils.getFitScreenSizePx2Px(context, corner_radius_right_top);
            corner_radius_left_bottom = ScreenUtils.getFitScreenSizePx2Px(context, corner_radius_left_bottom);
            corner_radius_right_bottom = ScreenUtils.getFitScreenSizePx2Px(context, corner_radius_right_bottom);
            // Each corner gets the same x and y radius, so the corners are circular.
            drawable.setCornerRadii(new float[]{
                    corner_radius_left_top, corner_radius_left_top,
                    corner_radius_right_top, corner_radius_right_top,
                    corner_radius_right_bottom, corner_radius_right_bottom,
                    corner_radius_left_bottom, corner_radius_left_bottom});//这里为左上,右上,右下,左下
            setBackground(drawable);
        }
        // The padding read from XML is passed back through the override below, so it is scaled
        // once while the view is constructed.
        setPadding(getPaddingLeft(),getPaddingTop(),getPaddingRight(),getPaddingBottom());
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        // Every caller, the framework included, goes through this scaling. Values read back with
        // getPadding* are already scaled, so passing them in again scales them a second time.
        super.setPadding(ScreenUtils.getFitScreenSizePx2Px(getContext(), left), ScreenUtils.getFitScreenSizePx2Px(getContext(), top), ScreenUtils.getFitScreenSizePx2Px(getContext(), right), ScreenUtils.getFitScreenSizePx2Px(getContext(), bottom));
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        // The params the view already holds were scaled when first set, so they are applied as
        // they are.
        if (params == getLayoutParams()) {
            // Example: take getLayoutParams(), set width to 100, and pass it back here; the view
            // gets exactly 100 pixels, with no scaling.
            super.setLayoutParams(params);
            return;
        }
        // Weighted LinearLayout params skip size scaling so the weight still decides the size.
        // Their margins are still scaled below.
        if (!(params instanceof LinearLayout.LayoutParams &&
                ((LinearLayout.LayoutParams) params).weight != 0)) {

            // MATCH_PARENT and WRAP_CONTENT are negative flag values and are left alone; only
            // fixed pixel sizes are scaled.
            if (params.width != ViewGroup.LayoutParams.MATCH_PARENT && params.width != ViewGroup.LayoutParams.WRAP_CONTENT)
                params.width = ScreenUtils.getFitScreenSizePx2Px(getContext(), params.width);
            if (params.height != ViewGroup.LayoutParams.MATCH_PARENT && params.height != ViewGroup.LayoutParams.WRAP_CONTENT)
                params.height = ScreenUtils.getFitScreenSizePx2Px(getContext(), params.height);
            // Example: on a phone with a screen width of 1080 and phone_width_rate 0.5, the width
            // becomes 540. This replaces the scaled width, and even MATCH_PARENT.
            int width = ScreenUtils.getScreenWidth(getContext());
            if (ScreenUtils.isPad(getContext())) {
                // Rates outside (0, 1], including the default 0, keep the width worked out above.
                if (pad_width_rate > 0 && pad_width_rate <= 1) {
                    params.width = (int) (width * pad_width_rate);
                }
            } else {
                if (phone_width_rate > 0 && phone_width_rate <= 1) {
                    params.width = (int) (width * phone_width_rate);
                }
            }
        }

        // Each branch scales the margins in place.
        if (params instanceof LinearLayout.LayoutParams) {
            // The three branches differ only in their cast, since each of these types carries the
            // four margin fields.
            LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) params;
            param.leftMargin = ScreenUtils.getFitScreenSizePx2Px(getContext(), param.leftMargin);
            param.topMargin = ScreenUtils.getFitScreenSizePx2Px(getContext(), param.topMargin);
            param.rightMargin = ScreenUtils.getFitScreenSizePx2Px(getContext(), param.rightMargin);
            param.bottomMargin = ScreenUtils.getFitScreenSizePx2Px(getContext(), param.bottomMargin);
            super.setLayoutParams(param);
        } else if (params instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams param = (FrameLayout.LayoutParams) params;
            param.leftMargin = ScreenUtils.getFitScreenSizePx2Px(getContext(), param.leftMargin);
            param.topMargin = ScreenUtils.getFitScreenSizePx2Px(getContext(), param.topMargin);
            param.rightMargin = ScreenUtils.getFitScreenSizePx2Px(getContext(), param.rightMargin);
            param.bottomMargin = ScreenUtils.getFitScreenSizePx2Px(getContext(), param.bottomMargin);
            super.setLayoutParams(param);

        } else if (params instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) params;
            param.leftMargin = ScreenUtils.getFitScreenSizePx2Px(getContext(), param.leftMargin);
            param.topMargin = ScreenUtils.getFitScreenSizePx2Px(getContext(), param.topMargin);
            param.rightMargin = ScreenUtils.getFitScreenSizePx2Px(getContext(), param.rightMargin);
            param.bottomMargin = ScreenUtils.getFitScreenSizePx2Px(getContext(), param.bottomMargin);
            super.setLayoutParams(param);

        } else {
            // Any other params type is applied with its margins unscaled; only its width and
            // height were scaled above.
            super.setLayoutParams(params);
        }
    }
}
