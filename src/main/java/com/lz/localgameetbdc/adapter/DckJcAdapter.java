/*
 * Binds DckListBean rows of a test-result list: the English word, word_cx joined before word_ch,
 * and a right or wrong icon chosen by jc_istrue.
 */
package com.lz.localgameetbdc.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.lz.localgameetbdc.R;
import com.lz.localgameetbdc.bean.DckListBean;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

/**
 * 单词表
 */
public class DckJcAdapter extends CommonAdapter<DckListBean> {
    private Context mContext;

    public DckJcAdapter(Context context, int layoutId, List<DckListBean> datas) {
        super(context,layoutId,datas);
    }

    @Override
    protected void convert(ViewHolder holder, DckListBean data, int position) {
        TextView tv_word_en = holder.getView(R.id.tv_word_en);
        tv_word_en.setText(data.getWord_en());
        TextView tv_word_ch = holder.getView(R.id.tv_word_ch);
        tv_word_ch.setText(data.getWord_cx()+data.getWord_ch());
        ImageView iv_dcjc = holder.getView(R.id.iv_dcjc);
        // An image is set in both branches, so a recycled holder never keeps the previous row's
        // result icon.
        if (data.isJc_istrue()){
            iv_dcjc.setImageResource(R.mipmap.card_test_right);
        }else {
            iv_dcjc.setImageResource(R.mipmap.card_test_wrong);
        }


    }

}
