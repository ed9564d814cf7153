/*
 * Image view that works as a two-state check box. When checked it shows a rounded solid background
 * in the checked color plus the image set in XML; when unchecked it shows the inherited drawable
 * as background and no image. A tap flips the state and then reports the new value to the
 * IOnCheckBoxChanged listener, while calls to setChecked from code report nothing. After the first
 * layout, the parent gets a TouchDelegate that widens the tappable area by 100 pixels on each
 * side.
 */
package com.lz.localgameetbdc.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewTreeObserver;

import com.lz.localgameetbdc.R;
import com.lz.localgameetbdc.interfac.CustClickListener;
import com.lz.localgameetbdc.utils.ScreenUtils;

public class CheckBoxView extends FitSizeImageView {
    /**
     * Fill color for drawableChecked. It is transparent when the attribute is missing.
     */
    private int background_color_checked;

    private boolean checked;
    private GradientDrawable drawableChecked;//选中的背景
    private Drawable checkedIcon;//选中的图标

    public void setmOnCheckBoxChanged(IOnCheckBoxChanged mOnCheckBoxChanged) {
        this.mOnCheckBoxChanged = mOnCheckBoxChanged;
    }

    /**
     * Optional; while it is null, taps still toggle the state but nobody is told.
     */
    private IOnCheckBoxChanged mOnCheckBoxChanged;

    public CheckBoxView(Context context) {
        this(context, null);
    }

    public CheckBoxView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CheckBoxView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // 获取自定义属性
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.bg_params);
        // Only the shared corner radius is read from bg_params here; the per-corner attributes are
        // ignored. A radius of 0 leaves the corners square.
        float corner_radius = a.getDimension(R.styleable.bg_params_corner_radius, 0);
        a.recycle();
        a = getContext().obtainStyledAttributes(attrs, R.styleable.CheckBoxView);

        //选中时背景颜色
        background_color_checked = a.getColor(R.styleable.CheckBoxView_background_color_checked,
                getResources().getColor(android.R.color.transparent));

        a.recycle();

        drawableChecked = new GradientDrawable();
        drawableChecked.setColor(background_color_checked);
        if (corner_radius > 0) {
            corner_radius = ScreenUtils.getFitScreenSizePx2Px(context, corner_radius);
            drawableChecked.setCornerRadii(new float[]{corner_radius, corner_radius, corner_radius, corner_radius, corner_radius, corner_radius, corner_radius, corner_radius});//这里为左上,右上,右下,左下
        }

        // The icon set by the layout is saved before setChecked(false) clears it, so each later
        // check can restore it.
        checkedIcon = getDrawable();

        // Must come after drawableChecked and checkedIcon are set, because it uses both.
        setChecked(false); //默认为未选中状态

        //扩大可点击区域的大小
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener(){
            @Override
            public void onGlobalLayout() {

                // The listener removes itself at once, so the delegate is built from the first
                // layout only. Later moves or resizes do not update the enlarged area.
                getViewTreeObserver().removeOnGlobalLayoutListener(this);

                final View parent=(View)getParent();

                if(parent!=null){
                    // Posting defers reading the hit rect until after the current layout callback
                    // returns.
                    parent.post(new Runnable() {
                        @Override
                        public void run() {
                            Rect bounds = new Rect();
                            getHitRect(bounds);
                            // Example: a 60x60 view at left 10, top 20 gets bounds from (-90,-80)
                            // to (170,180). This value is in raw pixels and is not passed through
                            // ScreenUtils.
                            int extendedPixels=100;//响应区域向四周扩展的像素大小
                            //getHitRect()返回的矩形坐标是相对于父布局的，所以往上下左右各扩展100像素
                            bounds.top = bounds.top - extendedPixels;
                            bounds.bottom = bounds.bottom + extendedPixels;
                            bounds.left = bounds.left - extendedPixels;
                            bounds.right = bounds.right + extendedPixels;
                            //实例化一个TouchDelegate，传入自定义的矩形和要监听滑动事件的目标控件（一般为我们要实现监听的控件）
                            TouchDelegate touchDelegate = new TouchDelegate(bounds, CheckBoxView.this);//注意这里的parent所持有的TouchDelegate是唯一的
                            //将自定义的TouchDelegate设置给响应区域所在的父控件
                            parent.setTouchDelegate(touchDelegate);
                        }
                    });
                }

            }
        });

        setOnClickListener(new CustClickListener() {

            @Override
            protected void onViewClick(View v) {
                // The state is flipped before the listener runs, so the listener gets the new
                // value; a tap on an unchecked box reports true.
                setChecked(!checked);

                if(mOnCheckBoxChanged!=null){
                    mOnCheckBoxChanged.onChanged(checked);
                }
            }
        });
    }

    public boolean isChecked() {
        return checked;
    }

    /**
     * Only stores the flag and swaps drawables; it never calls mOnCheckBoxChanged.
     */
    public void setChecked(boolean checked) {

        this.checked = checked;

        if (this.checked) {
            setBackground(drawableChecked);
            setImageDrawable(checkedIcon);
        } else {
            setBackground(drawable);

            setImageDrawable(null);
        }

    }

    public interface IOnCheckBoxChanged {
        void onChanged(boolean isChecked);
    }
}
