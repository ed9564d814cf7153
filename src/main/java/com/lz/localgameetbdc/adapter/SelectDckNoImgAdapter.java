/*
 * Binds a word entry whose isimg flag is "0" into a card with no picture. The card is filled with
 * a rounded background in the bean's own colour, the English word, a phonetic line and the part of
 * speech joined to the Chinese meaning. Its button and audio logic match the image variant. The
 * button opens DCKInfoActivity with the full word list, the tapped position and the stype from the
 * constructor. Tapping the card plays the word's audio through MediaPlayerUtils.getInstance(), and
 * the adapter-level start and stop callbacks animate the row's speaker icon and maintain
 * isplaying.
 */
package com.lz.localgameetbdc.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lz.localgameetbdc.R;
import com.lz.localgameetbdc.activity.DCKInfoActivity;
import com.lz.localgameetbdc.bean.DckListBean;
import com.lz.localgameetbdc.interfac.CustClickListener;
import com.lz.localgameetbdc.utils.MediaPlayerUtils;
import com.lz.localgameetbdc.utils.ScreenUtils;
import com.lz.localgameetbdc.utils.UnicodeUtil;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.io.Serializable;
import java.util.List;

public class SelectDckNoImgAdapter implements ItemViewDelegate<DckListBean> {
    private Context mContext;

    public SelectDckNoImgAdapter(Context context, List<DckListBean> lickDckListBeans, int stype) {
        mContext = context;
        mLickDckListBean = lickDckListBeans;
        Stype = stype;
    }

    private int Stype;
    /**
     * Kept whole for the detail screen; the Serializable cast in convert throws ClassCastException
     * unless the List passed in is serializable, such as an ArrayList.
     */
    private List<DckListBean> mLickDckListBean;

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_select_noimg_dck;
    }

    @Override
    public boolean isForViewType(DckListBean item, int position) {
        // Only beans whose isimg is exactly "0" use this text-only layout; a null isimg throws
        // here.
        return item.getIsimg().equals("0");
    }

    @Override
    public void convert(ViewHolder holder, DckListBean dckListBean, int position) {
        LinearLayout rootView = holder.getView(R.id.ll_root_view);
        GradientDrawable gradientDrawable = new GradientDrawable();//创建drawable
        // getBg must parse as a colour string such as "#RRGGBB", or Color.parseColor throws
        // IllegalArgumentException during binding.
        gradientDrawable.setColor(Color.parseColor(dckListBean.getBg()));
        // The rounded shape is built in code, so each row can take its colour from the data rather
        // than from a fixed resource.
        gradientDrawable.setCornerRadius(ScreenUtils.getFitScreenSizeDp2Px(mContext, 15));
        rootView.setBackground(gradientDrawable);
        TextView tv_word_en = holder.getView(R.id.tv_word_en);
        tv_word_en.setText(dckListBean.getWord_en());
        TextView tv_word_yb = holder.getView(R.id.tv_word_yb);
        tv_word_yb.setText(UnicodeUtil.unicodeToString(dckListBean.getWord_yb()));
        TextView tv_word_ch = holder.getView(R.id.tv_word_ch);
        // Part of speech and meaning are concatenated directly, so "v." and "跑" show as "v.跑".
        tv_word_ch.setText(dckListBean.getWord_cx() + dckListBean.getWord_ch());

        // The audio path is appended to the same fixed remote base, which is not checked for an
        // empty value.
        String audio = "https://app.vocabapp.example//miniapp/xxyydcjy/" + dckListBean.getAudio();

        holder.setOnClickListener(R.id.tv_btn_lyl, new CustClickListener() {
            @Override
            protected void onViewClick(View v) {
                Intent intent = new Intent(mContext, DCKInfoActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("lickDckListBean", (Serializable) mLickDckListBean);
                intent.putExtras(bundle);
                // The bind-time position becomes the detail screen's starting index into the
                // passed list.
                intent.putExtra("position", position);
                intent.putExtra("stype", Stype);
                mContext.startActivity(intent);
            }
        });
        //播放音频动画
        AnimationDrawable animationDrawable = new AnimationDrawable();
        // Each bind builds its own three-frame, 200 ms-per-frame animation so rows never share one
        // drawable.
        animationDrawable.addFrame(mContext.getResources().getDrawable(R.mipmap.play_btn_voice1), 200);
        animationDrawable.addFrame(mContext.getResources().getDrawable(R.mipmap.play_btn_voice2), 200);
        animationDrawable.addFrame(mContext.getResources().getDrawable(R.mipmap.play_btn_voice3), 200);
        ImageView iv_play_audio = holder.getView(R.id.iv_play_audio);
        // The still frame is restored on every bind so a recycled row does not keep a running
        // animation.
        iv_play_audio.setImageResource(R.mipmap.play_btn_voice3);
        holder.setOnClickListener(R.id.ll_root_view, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playAudio(audio, iv_play_audio, animationDrawable);
            }
        });
    }

    /**
     * Shared across all rows: each playAudio call overwrites both, and each is run at most once by
     * the listener and then nulled.
     */
    private Runnable startRunnable;
    private Runnable stopRunnable;
    /**
     * Only startRunnable sets this and only stopRunnable clears it.
     */
    private boolean isplaying = false;
    private MediaPlayerUtils.MediaPlayFunctionListene playaudioListene = new MediaPlayerUtils.MediaPlayFunctionListene() {
        @Override
        public void prepared() {

        }

        @Override
        public void start() {
            // Nulling after running ensures a later start event does not restart the animation of
            // a row that is no longer current.
            if (startRunnable != null) {
                startRunnable.run();
                startRunnable = null;
            }

        }

        @Override
        public void pause() {

        }

        @Override
        public void stop() {
            if (stopRunnable != null) {
                stopRunnable.run();
                stopRunnable = null;
            }

        }

        @Override
        public void reset() {
            // reset is treated like stop, returning the icon to its still frame and clearing
            // isplaying.
            if (stopRunnable != null) {
                stopRunnable.run();
                stopRunnable = null;
            }

        }
    };

    /**
     * stop() is called first. If isplaying remains true afterwards, the method returns without
     * starting anything; otherwise it installs this row's callbacks and starts the stream.
     */
    private void playAudio(String audio, ImageView iv_play_audio, AnimationDrawable animationDrawable) {

        MediaPlayerUtils.getInstance().stop();
        if (isplaying) return;
        startRunnable = new Runnable() {
            @Override
            public void run() {
                isplaying = true;
                iv_play_audio.setImageDrawable(animationDrawable);
                animationDrawable.start();
            }
        };
        stopRunnable = new Runnable() {
            @Override
            public void run() {
                iv_play_audio.setImageResource(R.mipmap.play_btn_voice3);
                isplaying = false;
            }
        };
        // The listener is registered again on every call, and playback of the new path starts at
        // once.
        MediaPlayerUtils.getInstance()
                .setMediaPlayFunctionListener(playaudioListene)
                .setNetPath(audio)
                .start();
    }

}
