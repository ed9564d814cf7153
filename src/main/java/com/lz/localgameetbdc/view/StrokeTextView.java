/*
 * Draws outlined text by pairing this view with a second TextView that is never attached to a
 * parent and whose paint strokes the glyph edges. Text, size, padding and layout params are copied
 * onto that view. Its text is resynced in onMeasure, and it is measured and laid out alongside
 * this view. onDraw paints it first so the normal fill lands on top. The outline colour and width
 * come from the stroke_color and stroke_width attributes or from setOutlineTextViewColor.
 */
package com.lz.localgameetbdc.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lz.localgameetbdc.R;

/**
 * 描边文本显示实现
 **/
public class StrokeTextView extends FitSizeTextView {
    /**
     * 描边的TextView
     */
    private TextView outlineTextView = null;

    public StrokeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Built from the same attributes, so it starts with the same text, size and style as this
        // view until init switches its paint to stroke.
        outlineTextView = new TextView(context, attrs, defStyleAttr);
        init(attrs);
    }

    public StrokeTextView(Context context) {
        this(context, null);
    }

    public StrokeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
        // The super constructor can call setText before outlineTextView is assigned, hence the
        // null check; onMeasure copies over any text missed this way.
        if (outlineTextView != null) {
            outlineTextView.setText(text);
        }
    }

    @Override
    public void setTextSize(int unit, float size) {
        super.setTextSize(unit, size);
        this.outlineTextView.setTextSize(unit, size);
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        super.setPadding(left, top, right, bottom);
        try {
            if (this.outlineTextView != null) {
                this.outlineTextView.setPadding(left, top, right, bottom);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setTextColor(int color) {
        // Only the fill takes this colour; the outline keeps its stroke colour.
        super.setTextColor(color);
    }

    public void setOutlineTextViewColor(String color) {
        try {
            // Null or empty leaves the outline colour unchanged; an unparseable string makes
            // parseColor throw, which is caught, so the old colour also stays.
            if (TextUtils.isEmpty(color)) {
                return;
            }
            if (this.outlineTextView != null) {
                this.outlineTextView.setTextColor(Color.parseColor(color));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void init(AttributeSet attrs) {
        TypedArray a = getContext().obtainStyledAttributes(attrs,
                R.styleable.StrokeTextView);
        // Without the attribute the stroke is transparent, so no outline shows until a colour is
        // given.
        int strokeColor = a.getColor(R.styleable.StrokeTextView_stroke_color, getResources().getColor(android.R.color.transparent));
        // getDimension returns the attribute already in pixels; the default is 0.5 px.
        float strokeWidth = a.getDimension(R.styleable.StrokeTextView_stroke_width, 0.5f);
        a.recycle();
        TextPaint paint = this.outlineTextView.getPaint();
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(Paint.Style.STROKE);
        this.outlineTextView.setTextColor(strokeColor);
        this.outlineTextView.setGravity(getGravity());
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams layoutParams) {
        super.setLayoutParams(layoutParams);
        this.outlineTextView.setLayoutParams(layoutParams);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        CharSequence outerText = outlineTextView.getText();
        // If the text being displayed has changed, request a redraw
        if (outerText == null || !outerText.equals(getText())) {
            outlineTextView.setText(getText());
            postInvalidate();
        }
        // Measured with the same specs, so the outline text takes the same size as the fill.
        this.outlineTextView.measure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The outline has no parent to lay it out, so its bounds are set here by hand.
        this.outlineTextView.layout(left, top, right, bottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The outline goes first and the normal text is drawn over it, covering the inner part of
        // each stroke.
        this.outlineTextView.draw(canvas);
        super.onDraw(canvas);
    }
}
