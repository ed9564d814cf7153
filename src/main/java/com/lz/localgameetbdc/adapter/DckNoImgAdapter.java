/*
 * Binds a deck entry whose isimg flag is "0" into a text-only card in a multi-type list shown by
 * IndexActivity. convert fills in the deck title, its Chinese name and a progress count, and
 * paints the card and its progress strip from colour strings carried by the bean. It shows a lock
 * icon unless LockUtil.checkUnLockStatus returns true for the deck's scene key. A tap passes that
 * key and lock state to LockUtil.unLockClassScene, which uses the activity's float frame. When the
 * unlock succeeds, the key is saved as unlocked and DCKListActivity opens with the deck's English
 * and Chinese names.
 */
package com.lz.localgameetbdc.adapter;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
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
import com.lz.localgameetbdc.utils.LockUtil;
import com.lz.localgameetbdc.utils.ScreenUtils;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

public class DckNoImgAdapter implements ItemViewDelegate<DckBean> {
    /**
     * Kept as a concrete IndexActivity rather than a Context because the click path needs its
     * getmFrameFloat host for the unlock and VIP overlays.
     */
    private IndexActivity mActivity;

    public DckNoImgAdapter(IndexActivity activity) {
        this.mActivity = activity;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_dck_noimg_item;
    }

    @Override
    public boolean isForViewType(DckBean item, int position) {
        // Only beans whose isimg is exactly "0" use this layout; a null isimg throws here.
        return item.getIsimg().equals("0");
    }

    @Override
    public void convert(ViewHolder holder, DckBean dckBean, int position) {
        TextView tv_wordcard_en = holder.getView(R.id.tv_wordcard_en);
        String wordcard_enjc = dckBean.getWordcard_enjc();
        // Only the first letter is capitalised, so "animals" becomes "Animals"; an empty
        // wordcard_enjc makes substring(0, 1) throw.
        String word = wordcard_enjc.substring(0, 1).toUpperCase() + wordcard_enjc.substring(1, wordcard_enjc.length());
        tv_wordcard_en.setText(word);
        //根据字数，大于x个字符，就改变字体大小
        if (word.length() > 9) {
            tv_wordcard_en.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.dp2px(mActivity, 24));
        } else {
            tv_wordcard_en.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.dp2px(mActivity, 26));
        }

        TextView tv_wordcard_ch = holder.getView(R.id.tv_wordcard_ch);
        tv_wordcard_ch.setText(dckBean.getWordcard_ch());

        TextView tv_yd_wordnum = holder.getView(R.id.tv_yd_wordnum);
        tv_yd_wordnum.setText(dckBean.getLyl_total());
        TextView tv_sum_wordnum = holder.getView(R.id.tv_sum_wordnum);
        tv_sum_wordnum.setText("/" + dckBean.getTotal());

        LinearLayout rootView = holder.getView(R.id.ll_root_view);
        GradientDrawable gradientDrawable = new GradientDrawable();//创建drawable
        // Color.parseColor throws IllegalArgumentException if bg is not a valid colour string such
        // as "#RRGGBB".
        gradientDrawable.setColor(Color.parseColor(dckBean.getBg()));
        gradientDrawable.setCornerRadius(ScreenUtils.getFitScreenSizeDp2Px(mActivity, 15));
        rootView.setBackground(gradientDrawable);

        LinearLayout ll_jd_bg = holder.getView(R.id.ll_jd_bg);
        GradientDrawable gradientDrawable2 = new GradientDrawable();//创建drawable
        gradientDrawable2.setColor(Color.parseColor(dckBean.getJd_bg()));
        // setCornerRadii takes x/y pairs for top-left, top-right, bottom-right and bottom-left, so
        // the strip keeps square top corners and rounds only its bottom two by the same 15 used
        // for the card.
        gradientDrawable2.setCornerRadii(new float[]{0, 0, 0, 0, ScreenUtils.getFitScreenSizeDp2Px(mActivity, 15), ScreenUtils.getFitScreenSizeDp2Px(mActivity, 15), ScreenUtils.getFitScreenSizeDp2Px(mActivity, 15), ScreenUtils.getFitScreenSizeDp2Px(mActivity, 15)});
        ll_jd_bg.setBackground(gradientDrawable2);

        tv_yd_wordnum.setTextColor(Color.parseColor(dckBean.getJd_color()));
        tv_sum_wordnum.setTextColor(Color.parseColor(dckBean.getJd_color()));
        //解锁判断
        String gk_scene = "xxyydcjy_dck_" + dckBean.getWordcard_enjc();
        // gk_scene is the one key used for the lock check, the unlock flow and the saved unlock
        // flag, so all three refer to the same deck.
        ImageView iv_vip_suo = holder.getView(R.id.iv_vip_suo);
        // A true result means the deck is open: that branch hides the lock icon, whatever the
        // variable name suggests.
        boolean islock = LockUtil.checkUnLockStatus(mActivity, gk_scene, dckBean.getLocktype());
        if (islock) {
            iv_vip_suo.setVisibility(View.GONE);
        } else {
            iv_vip_suo.setVisibility(View.VISIBLE);
        }
        holder.setOnClickListener(R.id.ll_root_view, new CustClickListener() {
            @Override
            protected void onViewClick(View v) {
                // Navigation is wrapped once so both success paths below, direct unlock and VIP
                // purchase, open the same screen with the same extras.
                Runnable intoRunnable = new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(mActivity, DCKListActivity.class);
                        intent.putExtra("dcktype", dckBean.getWordcard_enjc());
                        intent.putExtra("dcktype_ch", dckBean.getWordcard_ch());
                        mActivity.startActivity(intent);
                    }
                };
                //锁解锁
                LockUtil.unLockClassScene(mActivity, mActivity.getmFrameFloat(), gk_scene, islock, dckBean.getLocktype(), new IUnlockSuccess() {
                    @Override
                    public void onSuccess(int lockType) {
                        // Codes 0, 1, 2 and 4 save the unlock and open the list at once; 3 and 5
                        // open the VIP page first; any other code does nothing.
                        switch (lockType) {
                            // 解锁成功直接进入
                            case 0:
                            case 1:
                            case 2:
                            case 4:
                                // The flag is stored before navigating, under the same gk_scene
                                // key that the lock check reads on the next bind.
                                SharedPreferencesUtil.getInstance(mActivity).setUnLock(gk_scene, true);
                                intoRunnable.run();
                                break;
                            case 3: //去开通会员
                            case 5: //去开通会员
                                CzVipManager.getInstance().openCzVipPage(new IOnPaySuccess() {
                                    @Override
                                    public void onSuccess() {
                                        // After payment the float frame is hidden and emptied,
                                        // then the flag is saved and the list opened, the same as
                                        // a direct unlock.
                                        mActivity.getmFrameFloat().setVisibility(View.GONE);
                                        mActivity.getmFrameFloat().removeAllViews();
                                        SharedPreferencesUtil.getInstance(mActivity).setUnLock(gk_scene, true);
                                        intoRunnable.run();
                                    }
                                });
                                break;
                        }
                    }
                });
            }
        });
    }

}
