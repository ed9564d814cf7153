/*
 * Item delegate for DckBean cards with isimg "1" on IndexActivity. It binds the card image, the
 * capitalized English name, the Chinese name, the progress "lyl_total/total", and colors taken
 * from hex strings in the bean. The lock icon and the tap flow share a scene key built from
 * wordcard_enjc. LockUtil decides the unlock status. Depending on that status, the tap either
 * saves the unlock and opens DCKListActivity, or opens the VIP page first and does the same after
 * payment.
 */
package com.lz.localgameetbdc.adapter;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lz.localgameetbdc.R;
import com.lz.localgameetbdc.activity.DCKListActivity;
import com.lz.localgameetbdc.activity.IndexActivity;
import com.lz.localgameetbdc.bean.DckBean;
import com.lz.localgameetbdc.interfac.CustClickListener;
import com.lz.localgameetbdc.interfac.IOnPaySuccess;
import com.lz.localgameetbdc.interfac.IUnlockSuccess;
import com.lz.localgameetbdc.utils.CacheUtis.SharedPreferencesUtil;
import com.lz.localgameetbdc.utils.CzVipManager;
import com.lz.localgameetbdc.utils.GlideUtils.GlideUtil;
import com.lz.localgameetbdc.utils.LockUtil;
import com.lz.localgameetbdc.utils.ScreenUtils;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

/**
 * dck
 */
public class DckAdapter implements ItemViewDelegate<DckBean> {

    private IndexActivity mActivity;

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_dck_item;
    }

    @Override
    public boolean isForViewType(DckBean item, int position) {
        // Matches only the exact string "1". A null isimg would throw here rather than skip the
        // item.
        return item.getIsimg().equals("1");
    }

    public DckAdapter(IndexActivity activity){
        this.mActivity = activity;

    }

    @Override
    public void convert(ViewHolder holder, DckBean dckBean, int position) {
        if (dckBean.getIsimg().equals("1")){
            ImageView iv_icon = holder.getView(R.id.iv_icon);
            GlideUtil.loadBitmap(mActivity,iv_icon, "https://app.example//miniapp/xxyydcjy/" + dckBean.getImgurl());
        }
        TextView tv_wordcard_en = holder.getView(R.id.tv_wordcard_en);
        String wordcardenjc = dckBean.getWordcard_enjc();
        // Upper-cases only the first character and keeps the rest, e.g. "fruit" becomes "Fruit".
        tv_wordcard_en.setText(wordcardenjc.substring(0,1).toUpperCase()+wordcardenjc.substring(1,wordcardenjc.length()));
        TextView tv_wordcard_ch = holder.getView(R.id.tv_wordcard_ch);
        tv_wordcard_ch.setText(dckBean.getWordcard_ch());
        TextView tv_yd_wordnum = holder.getView(R.id.tv_yd_wordnum);
        tv_yd_wordnum.setText(dckBean.getLyl_total());
        TextView tv_sum_wordnum = holder.getView(R.id.tv_sum_wordnum);
        tv_sum_wordnum.setText("/"+dckBean.getTotal());

        LinearLayout ll_root_view = holder.getView(R.id.ll_root_view);
        GradientDrawable gd = new GradientDrawable();
        // Color.parseColor accepts "#RRGGBB" or "#AARRGGBB" and throws IllegalArgumentException
        // for any other string.
        gd.setColor(Color.parseColor(dckBean.getBg()));
        // Rounds every corner of the card with a 15 dp radius scaled to the screen.
        gd.setCornerRadius(ScreenUtils.getFitScreenSizeDp2Px(mActivity, 15));
        ll_root_view.setBackground(gd);

        LinearLayout ll_jd_bg = holder.getView(R.id.ll_jd_bg);
        GradientDrawable gd1 = new GradientDrawable();
        gd1.setColor(Color.parseColor(dckBean.getJd_bg()));
        // The radii come in x/y pairs in the order top-left, top-right, bottom-right, bottom-left.
        // Only the bottom corners are rounded, so the progress strip fits the card's rounded
        // bottom edge.
        gd1.setCornerRadii(new float[] {
                0,0,
                0f, 0f,
                ScreenUtils.getFitScreenSizeDp2Px(mActivity,15),ScreenUtils.getFitScreenSizeDp2Px(mActivity,15),
                ScreenUtils.getFitScreenSizeDp2Px(mActivity,15),ScreenUtils.getFitScreenSizeDp2Px(mActivity,15)});
        ll_jd_bg.setBackground(gd1);
        tv_yd_wordnum.setTextColor(Color.parseColor(dckBean.getJd_color()));
        tv_sum_wordnum.setTextColor(Color.parseColor(dckBean.getJd_color()));

        // For example, "fruit" gives "xxyydcjy_dck_fruit". The same key is read by LockUtil and
        // written by setUnLock, so an unlock sticks to this card.
        String gk_scene = "xxyydcjy_dck_"+dckBean.getWordcard_enjc();
        //查询单个闯关的解锁状态
        ImageView iv_vip_suo = holder.getView(R.id.iv_vip_suo);
        //判断之前有没有解锁
        boolean islock = LockUtil.checkUnLockStatus(mActivity,gk_scene,dckBean.getLocktype());
        if (islock){
            iv_vip_suo.setVisibility(View.GONE);
        }else {
            iv_vip_suo.setVisibility(View.VISIBLE);
        }

        holder.setOnClickListener(R.id.ll_root_view, new CustClickListener() {
            @Override
            protected void onViewClick(View v) {
                // Deferred in a runnable so the direct path and the after-payment path open the
                // list page the same way.
                Runnable intoRunnable = new Runnable() {
                    @Override
                    public void run() {
                        //执行进入下一个页面
                        Intent intent = new Intent(mActivity, DCKListActivity.class);
                        intent.putExtra("dcktype",dckBean.getWordcard_enjc());
                        intent.putExtra("dcktype_ch",dckBean.getWordcard_ch());
                        mActivity.startActivity(intent);
                    }
                };
                //解锁跳转
                LockUtil.unLockClassScene(mActivity, mActivity.getmFrameFloat(),gk_scene,
                        islock,dckBean.getLocktype(), new IUnlockSuccess() {
                    @Override
                    public void onSuccess(int status) {

                        // Statuses 0, 1, 2 and 4 save the unlock and open the list at once.
                        // Statuses 3 and 5 go through the VIP page first. Any other status does
                        // nothing.
                        if (status==0||status==1||status==2||status==4){
                            //直接执行
                            SharedPreferencesUtil.getInstance(mActivity).setUnLock(gk_scene,true);
                            intoRunnable.run();
                        }else if (status==3||status==5){
                            //弹出会员页面
                            CzVipManager.getInstance().openCzVipPage(new IOnPaySuccess() {
                                @Override
                                public void onSuccess() {
                                    // Hides and empties the activity's floating frame before the
                                    // unlock is saved and the list opens.
                                    mActivity.getmFrameFloat().setVisibility(View.GONE);
                                    mActivity.getmFrameFloat().removeAllViews();
                                    //存解锁记录
                                    SharedPreferencesUtil.getInstance(mActivity).setUnLock(gk_scene,true);
                                    //跳转
                                    intoRunnable.run();
                                }
                            });

                        }
                    }
                });

            }
        });


    }
}
