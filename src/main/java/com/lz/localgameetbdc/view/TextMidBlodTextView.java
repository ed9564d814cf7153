/*
 * Renders text slightly heavier than normal, without a bold typeface, by stroking each glyph as
 * well as filling it.
 */
package com.lz.localgameetbdc.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

public class TextMidBlodTextView extends FitSizeTextView {
    public TextMidBlodTextView(Context context) {
        super(context);
    }

    public TextMidBlodTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextMidBlodTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Reset before every draw, so any paint style set elsewhere is overridden; the stroke
        // width of 0.7 is in pixels.
        getPaint().setStyle(Paint.Style.FILL_AND_STROKE);
        getPaint().setStrokeWidth(0.7f);
        super.onDraw(canvas);
    }
}
