package com.lz.localgameetbdc.adapter;

import android.widget.FrameLayout;

import com.lz.localgameetbdc.activity.SetJiHuaActivity;
import com.lz.localgameetbdc.bean.BookListBean;

import java.util.List;

/**
 * Textbook list of the plan screen: the rows and the choice of SetBookAdapter, in the plan
 * screen's own row layout.
 */
public class SetBookNewAdapter extends SetBookAdapter {

    /**
     * Every argument goes to SetBookAdapter unchanged. Only layoutId chooses the row layout.
     */
    public SetBookNewAdapter(SetJiHuaActivity activity, int layoutId, List<BookListBean> datas, FrameLayout frameFloat, List<BookListBean> bookListBeanAllData) {
        super(activity, layoutId, datas, frameFloat, bookListBeanAllData);
    }
}
