/*
 * Binds a word entry whose isimg flag is "1" into a card with a remote picture, the English word,
 * a phonetic line and the part of speech joined to the Chinese meaning. A button opens
 * DCKInfoActivity with the whole word list, the tapped position and the stype given at
 * construction. Tapping the card streams the word's audio through MediaPlayerUtils.getInstance().
 * playAudio stores start and stop callbacks in fields that a single listener runs when the player
 * reports start, stop or reset. Those callbacks swap the row's speaker icon between an animation
 * and a still frame and keep isplaying in step.
 */
package com.lz.localgameetbdc.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lz.localgameetbdc.R;
import com.lz.localgameetbdc.activity.DCKInfoActivity;
import com.lz.localgameetbdc.bean.DckListBean;
import com.lz.localgameetbdc.interfac.CustClickListener;
import com.lz.localgameetbdc.utils.GlideUtils.GlideUtil;
import com.lz.localgameetbdc.utils.MediaPlayerUtils;
import com.lz.localgameetbdc.utils.UnicodeUtil;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.io.Serializable;
import java.util.List;

public class SelectDckAdapter implements ItemViewDelegate<DckListBean> {
    private Context mContext;
    /**
     * The full list is kept so a tap can hand every word to the detail screen; the Serializable
     * cast in convert needs a serializable List such as ArrayList, or it throws
     * ClassCastException.
     */
    private List<DckListBean> mLickDckListBean;

    public SelectDckAdapter(Context context, List<DckListBean> lickDckListBean, int stype) {
        mContext = context;
        mLickDckListBean = lickDckListBean;
        Stype = stype;
    }

    /**
     * Only forwarded as the "stype" extra; nothing else in this adapter reads it.
     */
    private int Stype;


    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_select_dck;
    }

    @Override
    public boolean isForViewType(DckListBean item, int position) {
        return item.getIsimg().equals("1");
    }

    @Override
    public void convert(ViewHolder holder, DckListBean dckListBean, int position) {
        ImageView iv_icon = holder.getView(R.id.iv_icon);
        // getImgurl holds a path relative to a fixed remote base and is appended unchanged.
        GlideUtil.loadBitmap(mContext, iv_icon, "https://app.vocabapp.example//miniapp/xxyydcjy/" + dckListBean.getImgurl());
        TextView tv_word_en = holder.getView(R.id.tv_word_en);
        tv_word_en.setText(dckListBean.getWord_en());
        TextView tv_word_yb = holder.getView(R.id.tv_word_yb);
        tv_word_yb.setText(UnicodeUtil.unicodeToString(dckListBean.getWord_yb()));
        TextView tv_word_ch = holder.getView(R.id.tv_word_ch);
        // The two parts are joined with no separator, so "n." and "苹果" display as "n.苹果".
        tv_word_ch.setText(dckListBean.getWord_cx() + dckListBean.getWord_ch());
        //播放音频
        String audio = "https://app.vocabapp.example//miniapp/xxyydcjy/" + dckListBean.getAudio();

        holder.setOnClickListener(R.id.tv_btn_lyl, new CustClickListener() {
            @Override
            protected void onViewClick(View v) {
                Intent intent = new Intent(mContext, DCKInfoActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("lickDckListBean", (Serializable) mLickDckListBean);
                intent.putExtras(bundle);
                // position is the one captured at bind time, and DCKInfoActivity receives it as an
                // index into the list passed alongside it.
                intent.putExtra("position", position);
                intent.putExtra("stype", Stype);
                mContext.startActivity(intent);
            }
        });
        //播放音频动画
        AnimationDrawable animationDrawable = new AnimationDrawable();
        // A fresh three-frame animation, 200 ms per frame, is built on each bind so every row owns
        // its own drawable.
        animationDrawable.addFrame(mContext.getResources().getDrawable(R.mipmap.play_btn_voice1), 200);
        animationDrawable.addFrame(mContext.getResources().getDrawable(R.mipmap.play_btn_voice2), 200);
        animationDrawable.addFrame(mContext.getResources().getDrawable(R.mipmap.play_btn_voice3), 200);
        ImageView iv_play_audio = holder.getView(R.id.iv_play_audio);
        // Resetting to the still frame on each bind clears an animation left on a recycled row.
        iv_play_audio.setImageResource(R.mipmap.play_btn_voice3);
        holder.setOnClickListener(R.id.ll_root_view, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playAudio(audio, iv_play_audio, animationDrawable);
            }
        });

    }

    /**
     * These belong to the adapter, not the row: each playAudio call replaces them, and the
     * listener runs each at most once before nulling it, so only the latest row's icon reacts to
     * player events.
     */
    private Runnable startRunnable;
    private Runnable stopRunnable;
    /**
     * Set only by startRunnable and cleared only by stopRunnable.
     */
    private boolean isplaying = false;
    private MediaPlayerUtils.MediaPlayFunctionListene playaudioListene = new MediaPlayerUtils.MediaPlayFunctionListene() {
        @Override
        public void prepared() {
        }

        @Override
        public void start() {
            // prepared and pause are empty; the icon reacts only to start, stop and reset.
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
            // reset is handled like stop, so the icon returns to the still frame in either case.
            if (stopRunnable != null) {
                stopRunnable.run();
                stopRunnable = null;
            }
        }
    };

    /**
     * Current playback is stopped first. If isplaying is still true afterwards, the tap is ignored
     * and no new clip starts; otherwise the new row's callbacks are installed before playback
     * begins.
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
        // The same listener object is registered on every call; the player's start callback then
        // runs startRunnable, which starts the icon animation.
        MediaPlayerUtils.getInstance()
                .setMediaPlayFunctionListener(playaudioListene)
                .setNetPath(audio)
                .start();
    }

}
