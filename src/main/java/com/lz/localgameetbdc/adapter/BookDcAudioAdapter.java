/*
 * Item delegate for BookDcBean rows with showtype 0 in a multi-type list. It binds the word and
 * meaning, builds a three-frame speaker animation, and plays the word's audio through the
 * MediaPlayerUtils singleton on tap. Each tap creates start and stop runnables that are held in
 * fields shared by every row of this delegate. playaudioListene runs startRunnable when playback
 * starts, swapping the icon to the animation, and stopRunnable on stop or reset, restoring the
 * static icon. Each runnable is cleared after it runs.
 */
package com.lz.localgameetbdc.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lz.localgameetbdc.R;
import com.lz.localgameetbdc.bean.BookDcBean;
import com.lz.localgameetbdc.utils.MediaPlayerUtils;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

/**
 * 单词表 音频项
 */
public class BookDcAudioAdapter implements ItemViewDelegate<BookDcBean> {
    private Context mContext;

    public BookDcAudioAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_bookdc_audio_item;
    }

    @Override
    public boolean isForViewType(BookDcBean item, int position) {
        // showtype 0 selects this audio row; BookDcTimeAdapter takes showtype 1.
        return item.getShowtype() == 0 ;
    }

    @Override
    public void convert(ViewHolder holder, BookDcBean data, int position) {
        TextView tv_word_en = holder.getView(R.id.tv_word_en);
        tv_word_en.setText(data.getWord_en());
        TextView tv_word_ch = holder.getView(R.id.tv_word_ch);
        tv_word_ch.setText(data.getWord_cx()+data.getWord_ch());
        String audiourl = "https://app.example//miniapp/xxyydcjy/"+data.getAudio();

        //播放音频
        AnimationDrawable mAudioAnimation = new AnimationDrawable();
        // Three frames at 200 ms each give a 600 ms cycle. AnimationDrawable repeats by default,
        // so it loops until the icon is replaced.
        mAudioAnimation.addFrame(mContext.getResources().getDrawable(R.mipmap.play_btn_voice1), 200);
        mAudioAnimation.addFrame(mContext.getResources().getDrawable(R.mipmap.play_btn_voice2), 200);
        mAudioAnimation.addFrame(mContext.getResources().getDrawable(R.mipmap.play_btn_voice3), 200);

        ImageView iv_play_audio = holder.getView(R.id.iv_play_audio);
        // Resets the icon to the static frame on every bind, since a recycled holder may still
        // show another row's animation.
        iv_play_audio.setImageResource(R.mipmap.play_btn_voice3);

        holder.setOnClickListener(R.id.ll_root_view, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Playback is stopped before the isplaying check, so a tap while audio plays halts
                // it and returns without starting new audio.
                MediaPlayerUtils.getInstance().stop();
                if(isplaying) return;

                // The runnables capture this row's icon and animation, so the listener callbacks
                // animate and reset the row that was tapped.
                startRunnable = new Runnable() {
                    @Override
                    public void run() {
                        isplaying=true;
                        iv_play_audio.setImageDrawable(mAudioAnimation);
                        mAudioAnimation.start();
                    }
                };
                stopRunnable = new Runnable() {
                    @Override
                    public void run() {
                        iv_play_audio.setImageResource(R.mipmap.play_btn_voice3);
                        isplaying=false;
                    }
                };
                // The listener is set before start so the start and stop callbacks reach the
                // runnables created for this tap.
                MediaPlayerUtils.getInstance().setMediaPlayFunctionListener(playaudioListene)
                        .setNetPath(audiourl).start();
            }
        });


    }


    /**
     * One flag for the whole delegate, set and cleared only by the runnables, so it tracks
     * whichever row is currently playing.
     */
    private boolean isplaying=false;

    private MediaPlayerUtils.MediaPlayFunctionListene playaudioListene = new MediaPlayerUtils.MediaPlayFunctionListene() {
        @Override
        public void start() {
            // Clearing after running means each runnable fires at most once per tap, even if the
            // player reports start again.
            if (startRunnable !=null){
                startRunnable.run();
                startRunnable = null;
            }
        }

        @Override
        public void prepared() {

        }

        @Override
        public void pause() {


        }

        @Override
        public void stop() {
            if (stopRunnable !=null){
                stopRunnable.run();
                stopRunnable = null;
            }

        }

        @Override
        public void reset() {
            // Reset is handled like stop, so the icon also returns to the static frame when the
            // player is reset.
            if (stopRunnable !=null){
                stopRunnable.run();
                stopRunnable = null;
            }

        }
    };

    //开始播放和结束播放回调
    private Runnable startRunnable,stopRunnable;



}
