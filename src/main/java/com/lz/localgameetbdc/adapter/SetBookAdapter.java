/*
 * Lists textbooks in a CommonAdapter, with cover, name, two counts and a highlight on the book
 * whose selected flag is set. Tapping a row opens a confirmation overlay through FloatShowUtil in
 * the supplied float frame. On confirm (code 0), the book's id, name and image are saved through
 * SharedPreferencesUtil. The selected flag is then set on the matching book and cleared on all
 * others in the full list, and the list is redrawn. Every answer hides and empties the frame.
 */
package com.lz.localgameetbdc.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lz.localgameetbdc.R;
import com.lz.localgameetbdc.bean.BookListBean;
import com.lz.localgameetbdc.interfac.IOnBtnClick;
import com.lz.localgameetbdc.utils.CacheUtis.SharedPreferencesUtil;
import com.lz.localgameetbdc.utils.FloatShowUtil;
import com.lz.localgameetbdc.utils.GlideUtils.GlideUtil;
import com.lz.localgameetbdc.utils.ScreenUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class SetBookAdapter extends CommonAdapter<BookListBean> {
    private Activity mActivity;
    private FrameLayout mFrameFloat;
    /**
     * Selection is updated over this list rather than the displayed one, so it must hold the same
     * BookListBean objects as the displayed list for the highlight to move.
     */
    private List<BookListBean> mBookListBeanAllData;

    public SetBookAdapter(Activity activity, int layoutId, List<BookListBean> datas, FrameLayout frameFloat, List<BookListBean> bookListBeanAllData) {
        super(activity, layoutId, datas);
        mActivity = activity;
        mFrameFloat = frameFloat;
        mBookListBeanAllData = bookListBeanAllData;
    }

    @Override
    protected void convert(ViewHolder holder, BookListBean bookListBean, int position) {
        ImageView iv_book_img = holder.getView(R.id.iv_book_img);
        GlideUtil.loadBitmap(mActivity, iv_book_img, "https://app.vocabapp.example//miniapp/xxyydcjy/" + bookListBean.getNjimg());
        TextView tv_book_name = holder.getView(R.id.tv_book_name);
        tv_book_name.setText(bookListBean.getNjname());
        TextView tv_bookdc_yx_total = holder.getView(R.id.tv_bookdc_yx_total);
        // Joining with "" turns each count into a String, so a numeric value is shown as text
        // rather than read as a resource id.
        tv_bookdc_yx_total.setText("" + bookListBean.getYxcount());
        TextView tv_bookdc_total = holder.getView(R.id.tv_bookdc_total);
        tv_bookdc_total.setText(bookListBean.getNj_total() + "");

        ImageView iv_select = holder.getView(R.id.iv_select);
        TextView tv_select = holder.getView(R.id.tv_select);


        LinearLayout ll_root_view = holder.getView(R.id.ll_root_view);
        GradientDrawable gradientDrawable = new GradientDrawable();//创建drawable

        // Selected rows show the tick and its label on one fixed background colour; other rows
        // hide both and use the other colour.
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
                        // A null or empty result skips saving and only closes the overlay.
                        if (object != null && object.length > 0) {
                            // object[0] is unboxed to an int; 0 means confirm, and any other value
                            // just closes the overlay.
                            int click = (int) object[0];
                            if (click == 0) {//确定
                                SharedPreferencesUtil.getInstance(mActivity).setBookByUser(bookListBean.getNjid());
                                SharedPreferencesUtil.getInstance(mActivity).setBookNameByUser(bookListBean.getNjname());
                                // The image is stored against the book id, next to the chosen id
                                // and name.
                                SharedPreferencesUtil.getInstance(mActivity).setBookImgByUser(bookListBean.getNjid(), bookListBean.getNjimg());
                                // Choosing njid "3" marks every book whose njid equals "3" and
                                // clears all the others, so after a confirm only books with that
                                // id are selected.
                                for (BookListBean book : mBookListBeanAllData) {
                                    if (bookListBean.getNjid().equals(book.getNjid())) {
                                        book.setSelected(true);
                                    } else {
                                        book.setSelected(false);
                                    }

                                }
                                // Rebinding every row also removes the highlight from the
                                // previously chosen book.
                                notifyDataSetChanged();
                            }
                            // The frame is hidden and emptied after a confirm and after any other
                            // answer.
                            mFrameFloat.setVisibility(View.GONE);
                            mFrameFloat.removeAllViews();
                        } else {
                            mFrameFloat.setVisibility(View.GONE);
                            mFrameFloat.removeAllViews();

                        }
                    }
                });
            }
        });

    }


}
