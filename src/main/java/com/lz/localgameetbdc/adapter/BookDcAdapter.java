/*
 * Binds BookDcBean word-list rows: the English word in one view, and the word_cx text joined
 * directly before word_ch in the other.
 */
package com.lz.localgameetbdc.adapter;

import android.content.Context;
import android.widget.TextView;

import com.lz.localgameetbdc.R;
import com.lz.localgameetbdc.bean.BookDcBean;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

/**
 * 单词表
 */
public class BookDcAdapter extends CommonAdapter<BookDcBean> {
    private Context mContext;

    public BookDcAdapter(Context context, int layoutId, List<BookDcBean> datas) {
        super(context,layoutId,datas);

    }

    @Override
    protected void convert(ViewHolder holder, BookDcBean data, int position) {
        TextView tv_word_en = holder.getView(R.id.tv_word_en);
        tv_word_en.setText(data.getWord_en());
        TextView tv_word_ch = holder.getView(R.id.tv_word_ch);
        // The two parts are joined with no separator, e.g. "n." and "苹果" become "n.苹果".
        tv_word_ch.setText(data.getWord_cx()+data.getWord_ch());


    }

}
