package com.lz.localgameetbdc.adapter;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lz.localgameetbdc.R;
import com.lz.localgameetbdc.activity.SetJiHuaActivity;
import com.lz.localgameetbdc.bean.BookListBean;
import com.lz.localgameetbdc.interfac.IOnBtnClick;
import com.lz.localgameetbdc.utils.CacheUtis.SharedPreferencesUtil;
import com.lz.localgameetbdc.utils.FloatShowUtil;
import com.lz.localgameetbdc.utils.GlideUtils.GlideUtil;
import com.lz.localgameetbdc.utils.ScreenUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

/**
 * Textbook list of the plan screen: each book with its learned count and total, the chosen one
 * marked; tapping a book asks for confirmation, then stores it (id, name, image) and marks it.
 */
public class SetBookNewAdapter extends CommonAdapter<BookListBean> {
    private SetJiHuaActivity mActivity;
    private FrameLayout mFrameFloat;
    private List<BookListBean> mBookListBeanAllData;

    public SetBookNewAdapter(SetJiHuaActivity activity, int layoutId, List<BookListBean> datas, FrameLayout frameFloat, List<BookListBean> bookListBeanAllData) {
        super(activity, layoutId, datas);
        mActivity = activity;
        mFrameFloat = frameFloat;
        mBookListBeanAllData = bookListBeanAllData;
    }

    @Override
    protected void convert(ViewHolder holder, final BookListBean bookListBean, int position) {
        ImageView iv_book_img = holder.getView(R.id.iv_book_img);
        GlideUtil.loadBitmap(mActivity, iv_book_img, "https://app.example//miniapp/xxyydcjy/" + bookListBean.getNjimg());
        TextView tv_book_name = holder.getView(R.id.tv_book_name);
        tv_book_name.setText(bookListBean.getNjname());
        TextView tv_bookdc_yx_total = holder.getView(R.id.tv_bookdc_yx_total);
        tv_bookdc_yx_total.setText("" + bookListBean.getYxcount());
        TextView tv_bookdc_total = holder.getView(R.id.tv_bookdc_total);
        tv_bookdc_total.setText("" + bookListBean.getNj_total());

        ImageView iv_select = holder.getView(R.id.iv_select);
        TextView tv_select = holder.getView(R.id.tv_select);
        LinearLayout ll_root_view = holder.getView(R.id.ll_root_view);
        GradientDrawable gradientDrawable = new GradientDrawable();
        if (bookListBean.isSelected()) {
            iv_select.setVisibility(View.VISIBLE);
            tv_select.setVisibility(View.VISIBLE);
            gradientDrawable.setColor(Color.parseColor("#F2F5E0"));
        } else {
            iv_select.setVisibility(View.GONE);
            tv_select.setVisibility(View.GONE);
            gradientDrawable.setColor(Color.parseColor("#F6F1EA"));
        }
        gradientDrawable.setCornerRadius(ScreenUtils.getFitScreenSizeDp2Px(mContext, 21));
        ll_root_view.setBackground(gradientDrawable);

        holder.setOnClickListener(R.id.ll_root_view, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FloatShowUtil.showSetBookFloat(mActivity, mFrameFloat, bookListBean.getNjname(), new IOnBtnClick() {
                    @Override
                    public void onClick(Object... object) {
                        if (object != null && object.length > 0 && (int) object[0] == 0) {//确定
                            SharedPreferencesUtil.getInstance(mActivity).setBookByUser(bookListBean.getNjid());
                            SharedPreferencesUtil.getInstance(mActivity).setBookNameByUser(bookListBean.getNjname());
                            SharedPreferencesUtil.getInstance(mActivity).setBookImgByUser(bookListBean.getNjid(), bookListBean.getNjimg());
                            for (BookListBean s : mBookListBeanAllData) {
                                s.setSelected(bookListBean.getNjid().equals(s.getNjid()));
                            }
                            notifyDataSetChanged();
                        }
                        mFrameFloat.setVisibility(View.GONE);
                        mFrameFloat.removeAllViews();
                    }
                });
            }
        });
    }
}
