/*
 * Item delegate for DckListBean rows with isimg "0", which have no image. It shows the English
 * word, the phonetic text passed through UnicodeUtil.unicodeToString, and the Chinese meaning. The
 * row background is built from the bean's bg color with 15 dp rounded corners, and a finished
 * badge shows when lyl_isfinish is true.
 */
package com.lz.localgameetbdc.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lz.localgameetbdc.R;
import com.lz.localgameetbdc.bean.DckListBean;
import com.lz.localgameetbdc.utils.ScreenUtils;
import com.lz.localgameetbdc.utils.UnicodeUtil;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

/**
 * dck列表
 */
public class DckListNoImgAdapter implements ItemViewDelegate<DckListBean> {
    private Context mContext;

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_dck_list_noimg_item;
    }

    @Override
    public boolean isForViewType(DckListBean item, int position) {
        return item.getIsimg().equals("0");
    }

    public DckListNoImgAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public void convert(ViewHolder holder, DckListBean dckBean, int position) {
        TextView tv_word_en = holder.getView(R.id.tv_word_en);
        tv_word_en.setText(dckBean.getWord_en());
        TextView tv_word_yb = holder.getView(R.id.tv_word_yb);
        // word_yb is converted by UnicodeUtil.unicodeToString before display rather than shown as
        // stored.
        tv_word_yb.setText(UnicodeUtil.unicodeToString(dckBean.getWord_yb()));
        TextView tv_word_ch = holder.getView(R.id.tv_word_ch);
        tv_word_ch.setText(dckBean.getWord_ch());

        FrameLayout ll_root_view = holder.getView(R.id.ll_root_view);
        GradientDrawable gd = new GradientDrawable();
        // bg must be "#RRGGBB" or "#AARRGGBB"; Color.parseColor throws IllegalArgumentException on
        // anything else.
        gd.setColor(Color.parseColor(dckBean.getBg()));
        gd.setCornerRadius(ScreenUtils.getFitScreenSizeDp2Px(mContext,15));
        ll_root_view.setBackground(gd);

        ImageView iv_lyl_isfinish = holder.getView(R.id.iv_lyl_isfinish);
        // Set both ways so a recycled row never keeps a stale finished badge.
        if (dckBean.isLyl_isfinish()){
            iv_lyl_isfinish.setVisibility(View.VISIBLE);
        }else {
            iv_lyl_isfinish.setVisibility(View.GONE);
        }

    }
}
