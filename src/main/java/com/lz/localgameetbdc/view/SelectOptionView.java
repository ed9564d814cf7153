/*
 * Builds one selectable row for a list of options: a tinted box holding the entry's value as text,
 * a weighted spacer and an optional right-hand icon. The constructor creates both style configs
 * and builds the child views once from the unselected one. changeSelected later restyles those
 * same views from the config that matches the new state. A click does not change the state; it
 * only reports the current Selected value to the registered listener, so the owner decides which
 * row is selected and calls changeSelected. Sizes in the configs go through getSize and colours
 * are strings for Color.parseColor.
 */
package com.lz.localgameetbdc.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.lz.localgameetbdc.R;
import com.lz.localgameetbdc.interfac.CustClickListener;
import com.lz.localgameetbdc.utils.ScreenUtils;

import java.util.Map;

public class SelectOptionView extends FitSizeLinearLayout {
    /**
     * Starts false and is changed only by changeSelected; clicks read it but never set it.
     */
    private boolean Selected;
    private FitSizeLinearLayout ll_select_box;//背景box
    private FitSizeTextView tv_item_txt;//选项内容
    private FitSizeView fs_item_zw;//占位
    private FitSizeImageView iv_item_icon;//右侧图标
    private Map.Entry<String, String> selectData;//需要传输到外部的数据
    /**
     * May stay null, in which case clicks do nothing.
     */
    private IOnSelectOptionChanged mOnSelectOptionChanged;
    private SelectOptionPzData def_optionPzData;//初始状态data配置
    private SelectOptionPzData selected_optionPzData;//选中状态data配置

    public void setmOnSelectOptionChanged(IOnSelectOptionChanged mOnSelectOptionChanged) {
        this.mOnSelectOptionChanged = mOnSelectOptionChanged;
    }

    public SelectOptionView(Context context, Map.Entry<String, String> selectData) {
        this(context, null, selectData);

    }

    public SelectOptionView(Context context, AttributeSet attrs, Map.Entry<String, String> selectData) {
        this(context, attrs, 0, selectData);
    }

    public Map.Entry<String, String> getSelectData() {
        return selectData;
    }

    public void setSelectData(Map.Entry<String, String> selectData) {
        this.selectData = selectData;
    }

    /**
     * selectData must be non-null, because its value becomes the row text; the key is only kept
     * for getSelectData. The unselected config has to be applied before anything else, since
     * SetSelectItem creates the child views that ChangeSelectItem later reuses.
     */
    public SelectOptionView(Context context, AttributeSet attrs, int defStyleAttr, Map.Entry<String, String> selectData) {
        super(context, attrs, defStyleAttr);
        setSelectData(selectData);
        def_optionPzData = new SelectOptionPzData();
        //配置未选中状态
        def_optionPzData.setBoxWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        def_optionPzData.setBoxHeight(35);
        def_optionPzData.setBoxBg("#F7F6F2");
        def_optionPzData.setItemTxtStr(selectData.getValue());
        def_optionPzData.setItemTxtBold(true);
        def_optionPzData.setItemTxtColor("#333333");
        def_optionPzData.setItemTxtSize(16);
        def_optionPzData.setItemIconSrc(R.mipmap.jsdt_icon_selected);
        def_optionPzData.setItemIconWidth(17);
        def_optionPzData.setItemIconHeight(12);
        def_optionPzData.setItemIconVisibility(View.VISIBLE);
        SetSelectItem(def_optionPzData);
        // Same settings as the unselected config except the box colour and the icon visibility
        // value, so switching states changes nothing else.
        selected_optionPzData = new SelectOptionPzData();
        selected_optionPzData.setBoxWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        selected_optionPzData.setBoxHeight(35);
        selected_optionPzData.setBoxBg("#DAE7EA");
        selected_optionPzData.setItemTxtStr(selectData.getValue());
        selected_optionPzData.setItemTxtBold(true);
        selected_optionPzData.setItemTxtColor("#333333");
        selected_optionPzData.setItemTxtSize(16);
        selected_optionPzData.setItemIconSrc(R.mipmap.jsdt_icon_selected);
        selected_optionPzData.setItemIconWidth(17);
        selected_optionPzData.setItemIconHeight(12);
        selected_optionPzData.setItemIconVisibility(1);
        // Passes the state as it was before any change, e.g. a click on an unselected row reports
        // false.
        setOnClickListener(new CustClickListener() {
            @Override
            protected void onViewClick(View v) {
                if (mOnSelectOptionChanged != null) {
                    mOnSelectOptionChanged.changeSelected(Selected);
                }
            }
        });


    }

    /**
     * 配置初始状态下盒子的布局信息
     *
     * @param selectOptionPzData
     */
    private void SetSelectItem(SelectOptionPzData selectOptionPzData) {
        // Meant to run once, since every call adds another box to this layout; a null config
        // leaves the row with no child views.
        if (selectOptionPzData == null) return;

        this.ll_select_box = new FitSizeLinearLayout(getContext());
        ll_select_box.setOrientation(FitSizeLinearLayout.HORIZONTAL);
        addView(ll_select_box);
        // addView has already given the child default LinearLayout params, which is why they can
        // be fetched and cast here instead of being built.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ll_select_box.getLayoutParams();
        // getSize leaves MATCH_PARENT (-1) untouched, so the box spans the row width, while a
        // height of 35 goes through dp2px.
        layoutParams.width = getSize(selectOptionPzData.getBoxWidth());
        layoutParams.height = getSize(selectOptionPzData.getBoxHeight());
        ll_select_box.setLayoutParams(layoutParams);
        GradientDrawable gradientDrawable = new GradientDrawable();
        // Color.parseColor throws IllegalArgumentException on an unparseable string, so every
        // colour in a config must be a valid colour string.
        gradientDrawable.setColor(Color.parseColor(selectOptionPzData.getBoxBg()));
        ll_select_box.setBackground(gradientDrawable);

        // The label's height equals the box height and it is centred vertically, 17 units in from
        // the left edge.
        tv_item_txt = new FitSizeTextView(getContext());
        ll_select_box.addView(tv_item_txt);
        layoutParams = (LinearLayout.LayoutParams) tv_item_txt.getLayoutParams();
        layoutParams.width = LinearLayout.LayoutParams.WRAP_CONTENT;
        layoutParams.height = getSize(selectOptionPzData.getBoxHeight());
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        layoutParams.leftMargin = getSize(17);
        tv_item_txt.setGravity(Gravity.CENTER_VERTICAL);
        tv_item_txt.setLayoutParams(layoutParams);
        tv_item_txt.setText(selectOptionPzData.getItemTxtStr());
        // The converted value is applied in raw pixels, so the user's font scale is not applied on
        // top of it.
        tv_item_txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, getSize(selectOptionPzData.getItemTxtSize()));
        tv_item_txt.setTextColor(Color.parseColor(selectOptionPzData.getItemTxtColor()));
        // Fake bold thickens the glyphs through the paint instead of switching to a bold typeface.
        tv_item_txt.getPaint().setFakeBoldText(selectOptionPzData.isItemTxtBold());


        // Zero width plus weight 1 makes this spacer take all leftover width, which pushes the
        // icon to the right edge.
        fs_item_zw = new FitSizeView(getContext());
        ll_select_box.addView(fs_item_zw);
        layoutParams = (LinearLayout.LayoutParams) fs_item_zw.getLayoutParams();
        layoutParams.width = getSize(0);
        layoutParams.height = LinearLayout.LayoutParams.MATCH_PARENT;
        layoutParams.weight = 1;
        fs_item_zw.setLayoutParams(layoutParams);


        // An icon resource of 0 means no icon, and iv_item_icon then stays null.
        if (selectOptionPzData.getItemIconSrc() != 0) {
            iv_item_icon = new FitSizeImageView(getContext());
            ll_select_box.addView(iv_item_icon);
            layoutParams = (LinearLayout.LayoutParams) iv_item_icon.getLayoutParams();
            layoutParams.width = getSize(selectOptionPzData.getItemIconWidth());
            // Height is taken from the box height, so the image sits centred within the full row
            // height.
            layoutParams.height = getSize(selectOptionPzData.getBoxHeight());
            layoutParams.rightMargin = getSize(14);
            layoutParams.gravity = Gravity.CENTER_VERTICAL;
            iv_item_icon.setLayoutParams(layoutParams);
            iv_item_icon.setImageResource(selectOptionPzData.getItemIconSrc());
            // Visibility is read as a flag: 0 gives GONE, which also frees the icon's width, and
            // any other value gives VISIBLE.
            if (selectOptionPzData.getItemIconVisibility() == 0) {
                iv_item_icon.setVisibility(GONE);
            } else {
                iv_item_icon.setVisibility(VISIBLE);
            }
        }

    }

    /**
     * 改变外观样式
     *
     * @param selectOptionPzData
     */
    private void ChangeSelectItem(SelectOptionPzData selectOptionPzData) {
        // Restyles the views SetSelectItem created without adding any, so they must already exist;
        // the config's text string is not used here, and the row keeps the label set at
        // construction.
        if (selectOptionPzData == null) return;
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ll_select_box.getLayoutParams();
        layoutParams.width = getSize(selectOptionPzData.getBoxWidth());
        layoutParams.height = getSize(selectOptionPzData.getBoxHeight());
        ll_select_box.setLayoutParams(layoutParams);
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(Color.parseColor(selectOptionPzData.getBoxBg()));
        ll_select_box.setBackground(gradientDrawable);


        layoutParams = (LinearLayout.LayoutParams) tv_item_txt.getLayoutParams();
        layoutParams.width = LinearLayout.LayoutParams.WRAP_CONTENT;
        layoutParams.height = getSize(selectOptionPzData.getBoxHeight());
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        layoutParams.leftMargin = getSize(17);
        tv_item_txt.setGravity(Gravity.CENTER_VERTICAL);
        tv_item_txt.setLayoutParams(layoutParams);
        tv_item_txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, getSize(selectOptionPzData.getItemTxtSize()));
        tv_item_txt.setTextColor(Color.parseColor(selectOptionPzData.getItemTxtColor()));
        tv_item_txt.getPaint().setFakeBoldText(selectOptionPzData.isItemTxtBold());

        // Needs iv_item_icon to exist, which only holds if the initial config also had a non-zero
        // icon; both configs built in the constructor use the same icon.
        if (selectOptionPzData.getItemIconSrc() != 0) {
            layoutParams = (LinearLayout.LayoutParams) iv_item_icon.getLayoutParams();
            layoutParams.width = getSize(selectOptionPzData.getItemIconWidth());
            layoutParams.height = getSize(selectOptionPzData.getBoxHeight());
            layoutParams.rightMargin = getSize(14);
            layoutParams.gravity = Gravity.CENTER_VERTICAL;
            iv_item_icon.setLayoutParams(layoutParams);
            iv_item_icon.setImageResource(selectOptionPzData.getItemIconSrc());
            if (selectOptionPzData.getItemIconVisibility() == 0) {
                iv_item_icon.setVisibility(GONE);
            } else {
                iv_item_icon.setVisibility(VISIBLE);
            }
        }
    }


    /**
     * 适配适配
     *
     * @param value
     * @return
     */
    private int getSize(int value) {
        // MATCH_PARENT and WRAP_CONTENT are flags, not sizes, and pass unchanged.
        return value < 0 ? value : ScreenUtils.dp2px(getContext(), value);
    }

    /**
     * Reports the Selected field set by changeSelected rather than the state kept by
     * View.setSelected, which this class never calls.
     */
    @Override
    public boolean isSelected() {
        return Selected;
    }

    /**
     * 改变选中状态
     *
     * @param selected
     */
    public void changeSelected(boolean selected) {
        // Stored first, so the next click reports the new value.
        this.Selected = selected;
        // Calling this with the value the row already has just reapplies the same style.
        if (selected) {
            //需要改变状态
            ChangeSelectItem(selected_optionPzData);
        } else {
            ChangeSelectItem(def_optionPzData);
        }
    }

    /**
     * Receives the state the row had when it was clicked; the row does not change that state on
     * its own.
     */
    public interface IOnSelectOptionChanged {
        void changeSelected(boolean selected);
    }

    /**
     * Per-state style settings: sizes are values or LayoutParams flags that go through getSize,
     * colours are strings for Color.parseColor, and an icon resource of 0 means no icon. It is a
     * non-static inner class, so each instance is tied to an enclosing view.
     */
    public class SelectOptionPzData {
        private int boxWidth;
        private int boxHeight;
        private String boxBg;
        private int itemTxtSize;
        private String itemTxtColor;
        private boolean itemTxtBold;
        private String itemTxtStr;
        private int itemIconWidth;
        private int itemIconHeight;
        private int itemIconSrc;
        private int itemIconVisibility;

        public int getBoxWidth() {
            return boxWidth;
        }

        public void setBoxWidth(int boxWidth) {
            this.boxWidth = boxWidth;
        }

        public int getBoxHeight() {
            return boxHeight;
        }

        public void setBoxHeight(int boxHeight) {
            this.boxHeight = boxHeight;
        }

        public String getBoxBg() {
            return boxBg;
        }

        public void setBoxBg(String boxBg) {
            this.boxBg = boxBg;
        }

        public int getItemTxtSize() {
            return itemTxtSize;
        }

        public void setItemTxtSize(int itemTxtSize) {
            this.itemTxtSize = itemTxtSize;
        }

        public String getItemTxtColor() {
            return itemTxtColor;
        }

        public void setItemTxtColor(String itemTxtColor) {
            this.itemTxtColor = itemTxtColor;
        }

        public boolean isItemTxtBold() {
            return itemTxtBold;
        }

        public void setItemTxtBold(boolean itemTxtBold) {
            this.itemTxtBold = itemTxtBold;
        }

        public String getItemTxtStr() {
            return itemTxtStr;
        }

        public void setItemTxtStr(String itemTxtStr) {
            this.itemTxtStr = itemTxtStr;
        }

        public int getItemIconWidth() {
            return itemIconWidth;
        }

        public void setItemIconWidth(int itemIconWidth) {
            this.itemIconWidth = itemIconWidth;
        }

        public int getItemIconHeight() {
            return itemIconHeight;
        }

        public void setItemIconHeight(int itemIconHeight) {
            this.itemIconHeight = itemIconHeight;
        }

        public int getItemIconSrc() {
            return itemIconSrc;
        }

        public void setItemIconSrc(int itemIconSrc) {
            this.itemIconSrc = itemIconSrc;
        }

        public int getItemIconVisibility() {
            return itemIconVisibility;
        }

        public void setItemIconVisibility(int itemIconVisibility) {
            this.itemIconVisibility = itemIconVisibility;
        }
    }

}
