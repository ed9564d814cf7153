/*
 * Item delegate for DckListBean rows with isimg "1". It loads the row image from a remote path
 * joined with getImgurl, shows the English and Chinese words, and shows a finished badge when
 * lyl_isfinish is true. DckListNoImgAdapter handles the "0" rows of the same list.
 */
package com.lz.localgameetbdc.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lz.localgameetbdc.R;
import com.lz.localgameetbdc.bean.DckListBean;
import com.lz.localgameetbdc.utils.GlideUtils.GlideUtil;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

/**
 * dck列表
 */
public class DckListAdapter implements ItemViewDelegate<DckListBean> {
    private Context mContext;

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_dck_list_item;
    }

    @Override
    public boolean isForViewType(DckListBean item, int position) {
        // Only "1" matches here and only "0" in DckListNoImgAdapter, so any other value is claimed
        // by neither delegate.
        return item.getIsimg().equals("1");
    }

    public DckListAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public void convert(ViewHolder holder, DckListBean dckBean, int position) {
        ImageView iv_icon = holder.getView(R.id.iv_icon);
        GlideUtil.loadBitmap(mContext,iv_icon, "https://app.example//miniapp/xxyydcjy/" + dckBean.getImgurl());
        TextView tv_word_en = holder.getView(R.id.tv_word_en);
        tv_word_en.setText(dckBean.getWord_en());
        TextView tv_word_ch = holder.getView(R.id.tv_word_ch);
        tv_word_ch.setText(dckBean.getWord_ch());
        ImageView iv_lyl_isfinish = holder.getView(R.id.iv_lyl_isfinish);
        // Badge visibility is set both ways because holders are recycled between rows.
        if (dckBean.isLyl_isfinish()){
            iv_lyl_isfinish.setVisibility(View.VISIBLE);
        }else {
            iv_lyl_isfinish.setVisibility(View.GONE);
        }


    }
}
