/*
 * Shows one word-quiz question from a BookDcBean and grades a tap on one of three answer slots.
 * setLevelData resets the view through clearLevel, fills and shuffles the answer list, picks which
 * word texts and audio buttons appear for the level, and binds each non-empty answer to a slot
 * while recording the correct slot in da_istrue. Taps pass through the shared CustClickListener
 * and AntiShake to checkSelectFloption, which colors the slot, plays a sound and reports Success
 * or Failed to the IGotoNextTimu. Audio goes through the MediaPlayerUtils singleton, and isplaying
 * blocks a second start until the stop callback.
 */
package com.lz.localgameetbdc.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.support.v4.widget.TextViewCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lz.localgameetbdc.R;
import com.lz.localgameetbdc.bean.BookDcBean;
import com.lz.localgameetbdc.interfac.CustClickListener;
import com.lz.localgameetbdc.interfac.IGotoNextTimu;
import com.lz.localgameetbdc.utils.LitteGameUtils.SoundPoolUtil;
import com.lz.localgameetbdc.utils.MediaPlayerUtils;
import com.lz.localgameetbdc.utils.RandomUtils;
import com.lz.localgameetbdc.utils.ScreenUtils;
import com.lz.localgameetbdc.utils.ShakeUtils.AntiShake;
import com.lz.localgameetbdc.utils.UnicodeUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class XztView extends LinearLayout {
    protected View viewTmContent;
    private LinearLayout ll_chtoen_content;
    private ImageView iv_btn_audio;
    private ImageView iv_btn_audio_big;
    private LinearLayout ll_play_audio;
    private LinearLayout ll_play_audio_big;
    private TextView tv_word_ch;
    private TextView tv_word_en;
    private TextView tv_word_yb;
    private LinearLayout ll_xuanxiang_items;
    private String true_anser;
    /**
     * Parallel to fl_option_tv_idlist: index i names slot i's frame here and its text view there,
     * and both arrays hold three ids.
     */
    private int[] fl_option_idlist;
    private int[] fl_option_tv_idlist;
    private FrameLayout select_fl_option;
    /**
     * Answer texts for the current question; after setLevelData shuffles it, index i is shown in
     * slot i.
     */
    private List<String> fl_option_daan = new ArrayList<>();
    private boolean isplaying = false;
    /**
     * Locks grading after a tap. setLevelData clears it, and checkSelectFloption clears it again
     * only for a wrong pick when isGotoNext is false.
     */
    private boolean mBoolChekSelectFloption;
    private LinearLayout ll_btn_goxuexi;
    /**
     * Slot index holding the correct answer, or -1 when no slot matched true_anser.
     */
    private int da_istrue = -1;
    private BookDcBean selectBookDcBean;
    private FrameLayout zq_fl_option;
    private IGotoNextTimu gotoNextTimu;
    /**
     * When true, a wrong pick ends the question with a delayed Failed call instead of allowing
     * another try.
     */
    public boolean isGotoNext = false;

    public void setmHandler(Handler mHandler) {
        this.mHandler = mHandler;
    }

    /**
     * Used only to post the delayed Failed callback, so it must be set through setmHandler before
     * a wrong pick is made with isGotoNext true.
     */
    private Handler mHandler;

    public XztView(Context context) {
        this(context,null);
    }

    public XztView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public XztView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }


    /**
     * The id arrays built here are read by clearLevel and setLevelData, so this has to run from
     * the constructor before any level is set.
     */
    private void initView(){
        mAntiShake = new AntiShake();
        setClipChildren(false);
        setOrientation(VERTICAL);
        viewTmContent = View.inflate(getContext(), R.layout.view_xzt,null);
        addView(viewTmContent, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        fl_option_idlist = new int[]{
                R.id.fl_optiona_content,
                R.id.fl_optionb_content,
                R.id.fl_optionc_content
        };
        fl_option_tv_idlist = new int[]{
                R.id.tv_optiona_content,
                R.id.tv_optionb_content,
                R.id.tv_optionc_content
        };


        ll_chtoen_content = viewTmContent.findViewById(R.id.ll_chtoen_content);
        ll_play_audio = viewTmContent.findViewById(R.id.ll_play_audio);
        iv_btn_audio = viewTmContent.findViewById(R.id.iv_btn_audio);

        ll_play_audio_big = viewTmContent.findViewById(R.id.ll_play_audio_big);
        iv_btn_audio_big = viewTmContent.findViewById(R.id.iv_btn_audio_big);

        tv_word_en = viewTmContent.findViewById(R.id.tv_word_en);
        tv_word_ch = viewTmContent.findViewById(R.id.tv_word_ch);
        tv_word_yb = viewTmContent.findViewById(R.id.tv_word_yb);

        ll_xuanxiang_items = viewTmContent.findViewById(R.id.ll_xuanxiang_items);
        ll_btn_goxuexi = viewTmContent.findViewById(R.id.ll_btn_goxuexi);
        // Option slots get this listener later, in setLevelData, and only when they hold text.
        ll_btn_goxuexi.setOnClickListener(mClickListener);
    }

    public AntiShake mAntiShake;
    /**
     * The button and all option slots share this listener, so every click ends up in
     * onPageViewClick.
     */
    private CustClickListener mClickListener = new CustClickListener() {
        @Override
        protected void onViewClick(View view) {
            onPageViewClick(view);
        }
    };

    private void onPageViewClick(View view) {
        // AntiShake reports repeated taps on the same view, and those are dropped.
        if(mAntiShake.check(view)) {
            return;
        }
        int id = view.getId();
        if (id == R.id.ll_btn_goxuexi) {
            if(gotoNextTimu!=null)
                gotoNextTimu.onGridClick();
        }else{
            // Any other id comes from an option slot, whose frame id checkSelectFloption matches
            // against fl_option_idlist.
            checkSelectFloption(id);
        }

    }


    public void setGotoNextTimu(IGotoNextTimu gotoNextTimu) {
        this.gotoNextTimu = gotoNextTimu;
    }

    /**
     * Level 0 shows the word and the button with options hidden; 1 asks for getWord_ch answers
     * while showing the English text; 2 shows bold Chinese text and asks for getWord_en; 3 hides
     * the texts and plays audio, also asking for getWord_en. A negative level is replaced by a
     * random one from RandomUtils between 1 and 3.
     */
    public void setLevelData(final BookDcBean itemDate, int level){

        if(level<0){
            level =   RandomUtils.getRandom(1,3);
        }
        //初始化页面内容
        clearLevel(level);
        // clearLevel nulls selectBookDcBean, so the item can only be stored after it runs.
        selectBookDcBean = itemDate;
        if (level == 0) {
            ll_btn_goxuexi.setVisibility(VISIBLE);
            ll_xuanxiang_items.setVisibility(INVISIBLE);
        }else{
            ll_btn_goxuexi.setVisibility(INVISIBLE);
            ll_xuanxiang_items.setVisibility(VISIBLE);
        }
        // Level 1 draws answers from the Chinese side; every other level, including 0, uses the
        // English side.
        if(level==1){
            true_anser = itemDate.getWord_ch();
            // The true answer goes in first, and each distractor is inserted before the last
            // element. With answer A and list B@C: [A], then add(0,B) gives [B,A], then add(1,C)
            // gives [B,C,A]. The shuffle below discards this order anyway.
            fl_option_daan.add(0, true_anser);
            String word_ch_grx = itemDate.getWord_ch_grx();
            if(!TextUtils.isEmpty(word_ch_grx)){
                if (word_ch_grx.endsWith(",")){
                    // A trailing comma ends the list; it is dropped.
                    word_ch_grx = word_ch_grx.substring(0, word_ch_grx.length() - 1);
                }
                // Distractors are separated by @. An empty piece between two separators later
                // hides its slot.
                String[] arraygaanhao = word_ch_grx.split("@");
                for (String grx : arraygaanhao) {
                    fl_option_daan.add(fl_option_daan.size() - 1, grx);
                }
            }
        }else{
            true_anser = itemDate.getWord_en();
            fl_option_daan.add(0, true_anser);
            String word_en_grx = itemDate.getWord_en_grx();
            if(!TextUtils.isEmpty(word_en_grx)){
                if (word_en_grx.endsWith(",")){
                    word_en_grx = word_en_grx.substring(0, word_en_grx.length() - 1);
                }
                String[] arraygaanhao = word_en_grx.split("@");
                for (String grx : arraygaanhao) {
                    fl_option_daan.add(fl_option_daan.size() - 1, grx);
                }
            }
        }
        // Shuffling after all entries are in decides which slot the answer lands in, and da_istrue
        // is found from the text afterwards.
        Collections.shuffle(fl_option_daan);
        // Both audio buttons share this URL, built from a fixed base plus the item's audio name.
        final String audio = "https://media.example//miniapp/xxyydcjy/" + itemDate.getAudio();
        iv_btn_audio_big.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                playAuio_Bigimg(audio);
            }
        });
        iv_btn_audio.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                playAudio_smallimg(audio);
            }
        });
        // Level 0 autoplays through the small button and level 3 through the big one. Levels 1 and
        // 2 play only on tap.
        if(level==0){
            playAudio_smallimg(audio);
        }else if(level==3){
            playAuio_Bigimg(audio);
        }
        tv_word_en.setText(itemDate.getWord_en());
        tv_word_ch.setText(itemDate.getWord_ch());
        tv_word_yb.setText(UnicodeUtil.unicodeToString(itemDate.getWord_yb()));

        if(level==1){
            ll_chtoen_content.setVisibility(VISIBLE);
            ll_play_audio_big.setVisibility(GONE);
            tv_word_ch.setVisibility(GONE);
            tv_word_en.setVisibility(VISIBLE);
            tv_word_yb.setVisibility(VISIBLE);
        }else if(level==2){
            ll_chtoen_content.setVisibility(VISIBLE);
            ll_play_audio_big.setVisibility(GONE);
            String word_ch = itemDate.getWord_ch();
            // Only the part before the first full-width semicolon is shown, so "a；b" becomes "a".
            if(word_ch.contains("；")){
                word_ch = word_ch.substring(0, word_ch.indexOf("；"));
            }
            SpannableString spannableString = new SpannableString(word_ch);
            StyleSpan styleBold = new StyleSpan(Typeface.BOLD);
            spannableString.setSpan(styleBold, 0, spannableString.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            tv_word_ch.setText(spannableString);
            tv_word_ch.setVisibility(VISIBLE);
            tv_word_en.setVisibility(GONE);
            tv_word_yb.setVisibility(GONE);
        }else if(level==3){
            ll_chtoen_content.setVisibility(GONE);
            ll_play_audio_big.setVisibility(VISIBLE);
            tv_word_ch.setVisibility(GONE);
            tv_word_en.setVisibility(GONE);
            tv_word_yb.setVisibility(GONE);
        }else{
            ll_chtoen_content.setVisibility(VISIBLE);
            ll_play_audio_big.setVisibility(GONE);
            tv_word_ch.setVisibility(VISIBLE);
            // Level 0 shrinks the Chinese text to 24dp from the 34dp that clearLevel sets.
            tv_word_ch.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.dp2px(getContext(), 24));
            tv_word_en.setVisibility(VISIBLE);
            tv_word_yb.setVisibility(VISIBLE);
        }

        // The list must hold no more than three entries, since i indexes the three-element id
        // arrays.
        for (int i = 0; i < fl_option_daan.size(); i++) {
            FrameLayout fl_show = viewTmContent.findViewById(fl_option_idlist[i]);
            TextView tv_show = viewTmContent.findViewById(fl_option_tv_idlist[i]);
            String textanser = fl_option_daan.get(i);
            // Empty text hides the slot and leaves it without a click listener, so it cannot be
            // graded.
            if(!textanser.isEmpty()){
                fl_show.setVisibility(VISIBLE);
                fl_show.setOnClickListener(mClickListener);
                tv_show.setText(textanser);
                tv_show.setVisibility(VISIBLE);
                // If the same text appears twice, the later slot wins because the loop keeps
                // overwriting da_istrue.
                if(true_anser.equals(textanser)){
                    da_istrue = i;
                }
            }else{
                fl_show.setVisibility(GONE);
            }
        }
        // Unlocks grading for the new question and forgets the earlier pick, whose look clearLevel
        // already reset.
        mBoolChekSelectFloption = false;
        select_fl_option = null;
    }

    /**
     * Starts the audio unless a play is in progress. The frame animation is swapped in on the
     * player's start callback, and the still image returns on stop. Setting a listener on the
     * MediaPlayerUtils singleton replaces whichever listener the small button set last.
     */
    private void playAuio_Bigimg(String audio) {

        if(isplaying){
            return;
        }

        final AnimationDrawable animationDrawable_big = new AnimationDrawable();
        animationDrawable_big.addFrame(getContext().getResources().getDrawable(R.mipmap.play_btn1_voice1),200);
        animationDrawable_big.addFrame(getContext().getResources().getDrawable(R.mipmap.play_btn1_voice2),200);
        animationDrawable_big.addFrame(getContext().getResources().getDrawable(R.mipmap.play_btn1_voice3),200);
        // Shows the still last frame until playback actually starts.
        iv_btn_audio_big.setImageResource(R.mipmap.play_btn1_voice3);


        MediaPlayerUtils.getInstance()
                .setMediaPlayFunctionListener(new MediaPlayerUtils.MediaPlayFunctionListene() {
                    @Override
                    public void prepared() {
                    }

                    @Override
                    public void start() {

                        iv_btn_audio_big.setImageDrawable(animationDrawable_big);

                        animationDrawable_big.start();
                        // isplaying is shared with playAudio_smallimg, so either button blocks the
                        // other until stop.
                        isplaying = true;
                    }

                    @Override
                    public void pause() {

                    }

                    @Override
                    public void stop() {
                        iv_btn_audio_big.setImageResource(R.mipmap.play_btn1_voice3);
                        isplaying = false;
                    }

                    @Override
                    public void reset() {

                    }
                })
                .setNetPath(audio)
                .start();
    }

    /**
     * Same flow as playAuio_Bigimg, but it animates the small button with its own frames.
     */
    private void playAudio_smallimg(String audio) {

        if(isplaying){
            return;
        }

        final AnimationDrawable animationDrawable = new AnimationDrawable();
        animationDrawable.addFrame(getContext().getResources().getDrawable(R.mipmap.play_btn_voice1),200);
        animationDrawable.addFrame(getContext().getResources().getDrawable(R.mipmap.play_btn_voice2),200);
        animationDrawable.addFrame(getContext().getResources().getDrawable(R.mipmap.play_btn_voice3),200);
        iv_btn_audio.setImageResource(R.mipmap.play_btn_voice3);




        MediaPlayerUtils.getInstance()
                .setMediaPlayFunctionListener(new MediaPlayerUtils.MediaPlayFunctionListene() {
            @Override
            public void prepared() {

            }

            @Override
            public void start() {

                iv_btn_audio.setImageDrawable(animationDrawable);
                animationDrawable.start();
                isplaying = true;
            }

            @Override
            public void pause() {

            }

            @Override
            public void stop() {
                iv_btn_audio.setImageResource(R.mipmap.play_btn_voice3);
                isplaying = false;
            }

            @Override
            public void reset() {

            }
        })
        .setNetPath(audio)
        .start();
    }

    /**
     * Returns every slot and flag to the neutral look and empties the answer data, so setLevelData
     * starts fresh. level only sets the cap on option text size: 24 for level 1 and 32 otherwise.
     */
    private void clearLevel(int level) {
        selectBookDcBean=null;
        tv_word_ch.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.dp2px(getContext(), 34));
        ll_chtoen_content.setVisibility(GONE);
        ll_play_audio_big.setVisibility(GONE);
        ll_xuanxiang_items.setVisibility(INVISIBLE);
        ll_btn_goxuexi.setVisibility(INVISIBLE);
        // Clearing isplaying lets the new question's audio start even if the old play never
        // reported stop.
        isplaying = false;
        fl_option_daan.clear();
        true_anser = "";
        da_istrue = -1;
        select_fl_option=null;
        int textSize = 32;
        if(level==1){
            textSize = 24;
        }
        //清理fl_option
        for (int i = 0; i < fl_option_idlist.length; i++) {
            FrameLayout fl_show = viewTmContent.findViewById(fl_option_idlist[i]);
            TextView tv_show = viewTmContent.findViewById(fl_option_tv_idlist[i]);
            // Auto-size shrinks option text from the cap down to 1dp, in steps of 1, to fit the
            // slot.
            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(tv_show, 1, textSize, 1,TypedValue.COMPLEX_UNIT_DIP);
            fl_show.setVisibility(GONE);
            fl_show.setOnClickListener(null);
            tv_show.setText("");

            // Child 1 of each slot frame is the right/wrong flag image, which checkSelectFloption
            // also relies on.
            ImageView front_flag = (ImageView) fl_show.getChildAt(1);
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setColor(Color.parseColor("#f6f1ea"));
            gradientDrawable.setCornerRadius(ScreenUtils.getFitScreenSizeDp2Px(getContext(),10));
            fl_show.setBackground(gradientDrawable);
            front_flag.setVisibility(INVISIBLE);
        }
    }

    public void setGotoNext(boolean gotoNext) {
        isGotoNext = gotoNext;
    }

    /**
     * Grades the tapped slot. A correct pick gets the correct color, the right flag, the ok sound
     * and Success, and grading stays locked. A wrong pick marks the bean and shows the wrong flag
     * and sound, then either posts Failed after 200 ms or unlocks for another tap.
     */
    private void checkSelectFloption(int id) {

        if (mBoolChekSelectFloption) {
            return;
        }
        // Locked before grading, so a second tap during the feedback is ignored.
        mBoolChekSelectFloption = true;
        for (int i = 0; i < fl_option_idlist.length; i++) {
            int rid = fl_option_idlist[i];
            if (rid != id)
                continue;

            // After an earlier wrong try, that slot returns to the neutral look before the new one
            // is marked.
            if (null != select_fl_option) {
                GradientDrawable gradientDrawable = new GradientDrawable();
                gradientDrawable.setColor(Color.parseColor("#f6f1ea"));
                gradientDrawable.setCornerRadius(ScreenUtils.getFitScreenSizeDp2Px(getContext(), 10));
                select_fl_option.setBackground(gradientDrawable);
                View front_flag = select_fl_option.getChildAt(1);
                front_flag.setVisibility(INVISIBLE);
            }
            select_fl_option = viewTmContent.findViewById(rid);
            ImageView front_flag = (ImageView) select_fl_option.getChildAt(1);
            GradientDrawable gradientDrawable = new GradientDrawable();

            if (da_istrue == i) {
                //选择正确
                gradientDrawable.setColor(Color.parseColor("#deeacd"));
                gradientDrawable.setCornerRadius(ScreenUtils.getFitScreenSizeDp2Px(getContext(), 10));
                front_flag.setImageResource(R.mipmap.play_img_right);
                front_flag.setVisibility(VISIBLE);
                SoundPoolUtil.getInstance().playFillOk(getContext());
                if (gotoNextTimu != null) {
                    gotoNextTimu.Success();
                }
            } else {
                if(selectBookDcBean!=null){
                    // Marks the word as answered wrongly in the bean. The mark stays even if a
                    // later try is correct.
                    selectBookDcBean.setHuidazq(1);
                }
                //选择错误
                gradientDrawable.setColor(Color.parseColor("#ffdfd6"));
                gradientDrawable.setCornerRadius(ScreenUtils.getFitScreenSizeDp2Px(getContext(), 10));
                front_flag.setImageResource(R.mipmap.play_img_wrong);
                front_flag.setVisibility(VISIBLE);
                SoundPoolUtil.getInstance().playFillError(getContext());

                if (isGotoNext) {
                    // The 200 ms delay lets the wrong mark and sound show before Failed runs, and
                    // grading stays locked meanwhile.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (gotoNextTimu != null) {
                                gotoNextTimu.Failed();
                            }
                        }
                    }, 200);
                } else {
                    mBoolChekSelectFloption = false;
                }
            }
            // Applied last, once the branch above has chosen the color.
            select_fl_option.setBackground(gradientDrawable);
        }
    }
}
