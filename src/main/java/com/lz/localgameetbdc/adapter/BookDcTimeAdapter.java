/*
 * Item delegate for BookDcBean rows with showtype 1. It shows the daytime text as a date header
 * between the audio rows of the same list.
 */
package com.lz.localgameetbdc.adapter;

import android.content.Context;
import android.widget.TextView;

import com.lz.localgameetbdc.R;
import com.lz.localgameetbdc.bean.BookDcBean;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

/**
 * 单词表 日期项
 */
public class BookDcTimeAdapter implements ItemViewDelegate<BookDcBean> {
    private Context mContext;

    public BookDcTimeAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_bookdc_time_item;
    }

    @Override
    public boolean isForViewType(BookDcBean item, int position) {
        return item.getShowtype() == 1 ;
    }

    @Override
    public void convert(ViewHolder holder, BookDcBean data, int position) {
        TextView tv_time = holder.getView(R.id.tv_time);
        tv_time.setText(data.getDaytime());

    }

}
