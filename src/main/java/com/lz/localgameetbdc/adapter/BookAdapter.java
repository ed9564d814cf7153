/*
 * Binds BookListBean items for SetJiHuaActivity's book picker. Each row loads its cover from a
 * remote path joined with getNjimg and shows a check mark only on the selected book.
 */
package com.lz.localgameetbdc.adapter;

import android.view.View;
import android.widget.ImageView;

import com.lz.localgameetbdc.R;
import com.lz.localgameetbdc.activity.SetJiHuaActivity;
import com.lz.localgameetbdc.bean.BookListBean;
import com.lz.localgameetbdc.utils.GlideUtils.GlideUtil;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

/**
 * 教材选择
 */
public class BookAdapter extends CommonAdapter<BookListBean> {
    private SetJiHuaActivity mActivity;
    private int mCurpostion;

    public BookAdapter(SetJiHuaActivity activity, int layoutId, List<BookListBean> datas,int curpostion) {
        super(activity,layoutId,datas);
        this.mActivity = activity;
        this.mCurpostion = curpostion;
    }


    @Override
    protected void convert(ViewHolder holder, BookListBean bookListBean, int position) {
        ImageView iv_book_img = holder.getView(R.id.iv_book_img);
        GlideUtil.loadBitmap(mActivity,iv_book_img, "https://app.example//miniapp/xxyydcjy/" + bookListBean.getNjimg());
        ImageView iv_book_checkimg = holder.getView(R.id.iv_book_checkimg);
        // Visibility is set in both branches because holders are recycled; otherwise a reused row
        // could keep the previous book's check mark.
        if (bookListBean.isSelected()){
            iv_book_checkimg.setVisibility(View.VISIBLE);
        }else {
            iv_book_checkimg.setVisibility(View.GONE);
        }

    }

}
