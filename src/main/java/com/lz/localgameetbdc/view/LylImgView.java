/*
 * Drives a picture-choice word quiz that shows an English word, its phonetic text, an audio button
 * and up to four image cards, one of which matches the word. setLevelData resets the view, builds
 * the options from the bean's correct image and its distractor string, shuffles them into the card
 * slots and records the correct slot, then plays the word audio. Card taps pass through the click
 * listener and the anti-shake check into checkSelectFloption, which colours the chosen card, plays
 * a result sound and reports to the IGotoNextTimu callback. setmHandler must be called before a
 * wrong pick is made while isShowTrueAnswer is true, because that path posts to the Handler.
 */
package com.lz.localgameetbdc.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lz.localgameetbdc.R;
import com.lz.localgameetbdc.bean.DckListBean;
import com.lz.localgameetbdc.interfac.CustClickListener;
import com.lz.localgameetbdc.interfac.IGotoNextTimu;
import com.lz.localgameetbdc.utils.GlideUtils.GlideUtil;
import com.lz.localgameetbdc.utils.LitteGameUtils.SoundPoolUtil;
import com.lz.localgameetbdc.utils.MediaPlayerUtils;
import com.lz.localgameetbdc.utils.ScreenUtils;
import com.lz.localgameetbdc.utils.ShakeUtils.AntiShake;
import com.lz.localgameetbdc.utils.UnicodeUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LylImgView extends LinearLayout {
    protected View viewTmContent;
    private int[] fl_option_idlist;
    private int[] fl_option_iv_idlist;
    private int[] fl_option_tv_idlist;
    /**
     * Options for the current question in display order. Entry i is bound to index i of the three
     * id arrays, so the list must never hold more than four entries.
     */
    private List<Grx_ch_img> fl_option_daan = new ArrayList<>();
    private String true_anser;
    private FrameLayout select_fl_option;
    /**
     * Locks the cards once a pick is being handled. Only a wrong pick with isShowTrueAnswer false
     * releases it; otherwise setLevelData releases it for the next question.
     */
    private boolean mBoolChekSelectFloption;
    private DckListBean SelectdckListBean;
    private IGotoNextTimu gotoNextTimu;
    /**
     * Slot index of the correct card for the current question, or -1 before one is found.
     */
    private int da_istrue = -1;
    /**
     * When true, a correct pick marks the bean as answered correctly, and a wrong pick reveals the
     * correct card and ends the question instead of allowing another try.
     */
    public boolean isShowTrueAnswer = false;
    private Handler mHandler;
    public void setmHandler(Handler mHandler) {
        this.mHandler = mHandler;
    }
    public LylImgView(Context context) {
        this(context, null);
    }

    public LylImgView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void setGotoNextTimu(IGotoNextTimu gotoNextTimu) {
        this.gotoNextTimu = gotoNextTimu;
    }

    public LylImgView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        mAntiShake = new AntiShake();
        setClipChildren(false);
        setOrientation(LinearLayout.VERTICAL);
        viewTmContent = inflate(getContext(), R.layout.view_lylimg, null);
        addView(viewTmContent, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // The three arrays are parallel: index i names the frame, image and caption of card i, and
        // the loops below walk them by that same index.
        fl_option_idlist =new int[]{R.id.fl_optiona_content, R.id.fl_optionb_content, R.id.fl_optionc_content, R.id.fl_optiond_content};
        fl_option_iv_idlist =new int[]{R.id.iv_optiona_content, R.id.iv_optionb_content, R.id.iv_optionc_content, R.id.iv_optiond_content};
        fl_option_tv_idlist =new int[]{R.id.tv_optiona_content, R.id.tv_optionb_content, R.id.tv_optionc_content, R.id.tv_optiond_content};
        iv_btn_audio = viewTmContent.findViewById(R.id.iv_btn_audio);
        tv_word_en = viewTmContent.findViewById(R.id.tv_word_en);
        tv_word_yb = viewTmContent.findViewById(R.id.tv_word_yb);
    }

    /**
     * All visible cards share this listener, so onPageViewClick tells them apart only by view id.
     */
    private CustClickListener mClickListener = new CustClickListener() {
        @Override
        protected void onViewClick(View view) {
            onPageViewClick(view);
        }
    };
    public AntiShake mAntiShake;
    private ImageView iv_btn_audio;
    private TextView tv_word_en;
    private TextView tv_word_yb;

    /**
     * 选项点击回调
     */
    private void onPageViewClick(View v) {
        // A tap that the anti-shake check rejects is dropped before it reaches the answer logic.
        if (mAntiShake.check(v)) return;
        int id = v.getId();
        checkSelectFloption(id);
    }
    private boolean isplaying =false;
    public void setLevelData(DckListBean dckListBean, int indexPage) {
        // clearLevel must run first: it empties the option list, hides the four cards and resets
        // the correct index, so nothing from the previous question carries over.
        clearLevel();
        SelectdckListBean = dckListBean;
        true_anser = dckListBean.getImgurl();
        Grx_ch_img trueOption =new Grx_ch_img();
        trueOption.setImg(true_anser);
        trueOption.setCh(dckListBean.getWord_ch());
        // The correct option starts alone in the list. Each distractor below is inserted at
        // size()-1, just before it, so the correct option stays last until the shuffle.
        fl_option_daan.add(0,trueOption);
        String grx_ch_img = dckListBean.getGrx_ch_img();//  格式: 词义$图片路径,词义$图片路径,
        if(!TextUtils.isEmpty(grx_ch_img)){
            // A single trailing comma is stripped before splitting, and entries without a "$" are
            // skipped. For "cat$a.png,dog$b.png," this gives two distractors, and the list becomes
            // [cat, dog, correct] before the shuffle.
            if(grx_ch_img.endsWith(",")){
                grx_ch_img =grx_ch_img.substring(0,grx_ch_img.length() - 1);
            }
            String[] split = grx_ch_img.split(",");
            for (String str : split) {
                if(str.contains("$")){
                    // String.split takes a regex, so "$" must be escaped. Each entry must hold
                    // text on both sides of the "$", or chAndImg[1] is out of range.
                    String[] chAndImg = str.split("\\$");
                    Grx_ch_img option =new Grx_ch_img();
                    option.setCh(chAndImg[0]);
                    option.setImg(chAndImg[1]);
                    fl_option_daan.add(fl_option_daan.size()-1,option);
                }
            }
        }
        // The shuffle decides which slot each option lands in, so the correct slot is only known
        // after the binding loop below compares image paths.
        Collections.shuffle(fl_option_daan);
        String netPath ="https://app.lessons.example//miniapp/xxyydcjy/"+dckListBean.getAudio();
        iv_btn_audio.setImageResource(R.mipmap.play_btn_voice3);
        // The audio path is the bean's audio field under a fixed remote base. Tapping the button
        // replays it, and it also plays once automatically below.
        iv_btn_audio.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                playAudio_smallimg(netPath);
            }
        });
        tv_word_en.setText(dckListBean.getWord_en());
        tv_word_yb.setText(UnicodeUtil.unicodeToString(dckListBean.getWord_yb()));
        playAudio_smallimg(netPath);
        // Fills slots 0 up to the option count, and higher slots keep the hidden state set by
        // clearLevel. An option with an empty image path also leaves its card hidden and without a
        // click listener.
        for(int i =0 ; i< fl_option_daan.size() ; i++){
            FitSizeFrameLayout fl_option_content = viewTmContent.findViewById(fl_option_idlist[i]);
            FitSizeImageView iv_option_content = viewTmContent.findViewById(fl_option_iv_idlist[i]);
            FitSizeTextView tv_option_content = viewTmContent.findViewById(fl_option_tv_idlist[i]);
            Grx_ch_img option = fl_option_daan.get(i);
            if(!option.getImg().isEmpty()){
                fl_option_content.setVisibility(View.VISIBLE);
                fl_option_content.setOnClickListener(mClickListener);
                GlideUtil.loadBitmap(getContext(), iv_option_content,"https://app.lessons.example//miniapp/xxyydcjy/"+option.getImg());
                tv_option_content.setText(option.getCh());
                iv_option_content.setVisibility(View.VISIBLE);
                tv_option_content.setVisibility(View.VISIBLE);
                // The correct slot is found by matching image paths against the bean's image url,
                // so if two options share that path, the later slot wins.
                if(true_anser.equals(option.getImg())){
                    da_istrue =i;
                }
            }else{
                fl_option_content.setVisibility(View.GONE);
            }
        }
        // Releasing the lock and forgetting the last selection come after all cards are bound, so
        // the new question accepts taps.
        mBoolChekSelectFloption =false;
        select_fl_option =null;
    }

    private void playAudio_smallimg(String netSound) {
        // A new request is ignored while audio is playing. The flag is set in start() and cleared
        // in stop() and when a new question loads.
        if(isplaying) return;
        // Three 200 ms frames animate the speaker icon while sound plays. The static third image
        // is shown until playback starts and again after it stops.
        AnimationDrawable tipsAniDrawable = new AnimationDrawable();
        tipsAniDrawable.addFrame(getContext().getResources().getDrawable(R.mipmap.play_btn_voice1), 200);
        tipsAniDrawable.addFrame(getContext().getResources().getDrawable(R.mipmap.play_btn_voice2), 200);
        tipsAniDrawable.addFrame(getContext().getResources().getDrawable(R.mipmap.play_btn_voice3), 200);
        iv_btn_audio.setImageResource(R.mipmap.play_btn_voice3);
        // MediaPlayerUtils is a shared instance, so each call replaces its listener. Only start
        // and stop act, driving the icon and the isplaying flag.
        MediaPlayerUtils.getInstance().
                setMediaPlayFunctionListener(new MediaPlayerUtils.MediaPlayFunctionListene() {
                    @Override
                    public void start() {
                        iv_btn_audio.setImageDrawable(tipsAniDrawable);
                        tipsAniDrawable.start();
                        isplaying =true;
                    }

                    @Override
                    public void stop() {
                        iv_btn_audio.setImageResource(R.mipmap.play_btn_voice3);
                        isplaying =false;
                    }
                    @Override
                    public void pause() {

                    }

                    @Override
                    public void prepared() {

                    }

                    @Override
                    public void reset() {

                    }
                })
                .setNetPath(netSound)
                .start();
    }

    /**
     * Returns the view to an empty state: all four cards are hidden, unclickable and given the
     * neutral rounded background, and their result marks are hidden.
     */
    private void clearLevel() {
        SelectdckListBean= null;
        fl_option_daan.clear();
        true_anser = "";
        da_istrue = -1;
        select_fl_option=null;
        // Resetting the flag lets the new question's audio start even if no stop callback came for
        // the previous one.
        isplaying =false;
        for(int i = 0; i< fl_option_idlist.length; i++){
            FrameLayout fl_option = viewTmContent.findViewById(fl_option_idlist[i]);
            ImageView iv_option = viewTmContent.findViewById(fl_option_iv_idlist[i]);
            fl_option.setVisibility(View.GONE);
            fl_option.setOnClickListener(null);
            // Child 1 of each card frame is taken as the result-mark image, so the layout must
            // keep that order or the cast fails.
            ImageView iv_symbol =(ImageView)  fl_option.getChildAt(1);
            GradientDrawable drawable = new GradientDrawable();
            drawable.setColor(Color.parseColor("#f6f1ea"));
            drawable.setCornerRadius(ScreenUtils.getFitScreenSizeDp2Px(getContext(),10));
            fl_option.setBackground(drawable);
            iv_symbol.setVisibility(View.INVISIBLE);
        }
    }

    public void setShowTrueAnswer(boolean showTrueAnswer) {
        isShowTrueAnswer = showTrueAnswer;
    }

    private FrameLayout zq_fl_option;
    /**
     * Finds the slot whose frame id matches the tapped view and judges it against da_istrue. The
     * lock stays set after a correct pick and after a wrong pick in show-answer mode, so only one
     * result is reported per question.
     */
    private void checkSelectFloption(int id) {
        if(mBoolChekSelectFloption)return;
        mBoolChekSelectFloption =true;
        for(int i = 0 ; i < fl_option_idlist.length ; i++){
            if(fl_option_idlist[i]== id){
                // In retry mode, a previous wrong pick is reset to the neutral look before the new
                // pick is coloured.
                if(select_fl_option !=null){
                    GradientDrawable drawable1 = new GradientDrawable();
                    drawable1.setColor(Color.parseColor("#f6f1ea"));
                    drawable1.setCornerRadius(ScreenUtils.getFitScreenSizeDp2Px(getContext(),10));
                    select_fl_option.setBackground(drawable1);
                    ImageView iv_symbol =(ImageView)  select_fl_option.getChildAt(1);
                    iv_symbol.setVisibility(View.INVISIBLE);
                }
                select_fl_option = viewTmContent.findViewById(fl_option_idlist[i]);
                ImageView iv_symbol =(ImageView)  select_fl_option.getChildAt(1);
                GradientDrawable drawable = new GradientDrawable();
                if(da_istrue == i) {
                    drawable.setColor(Color.parseColor("#deeacd"));
                    drawable.setCornerRadius(ScreenUtils.getFitScreenSizeDp2Px(getContext(),10));
                    iv_symbol.setImageResource(R.mipmap.play_img_right);
                    iv_symbol.setVisibility(View.VISIBLE);
                    SoundPoolUtil.getInstance().playFillOk(getContext());
                    // The bean is marked correct only in show-answer mode; in retry mode the flag
                    // is left unchanged.
                    if(SelectdckListBean !=null && isShowTrueAnswer){
                        SelectdckListBean.setJc_istrue(true);
                    }
                    if(gotoNextTimu !=null){
                        gotoNextTimu.Success();
                    }
                }else{
                    drawable.setColor(Color.parseColor("#ffdfd6"));
                    drawable.setCornerRadius(ScreenUtils.getFitScreenSizeDp2Px(getContext(),10));
                    iv_symbol.setImageResource(R.mipmap.play_img_wrong);
                    iv_symbol.setVisibility(View.VISIBLE);
                    SoundPoolUtil.getInstance().playFillError(getContext());
                    if(isShowTrueAnswer){
                        // After 200 ms the correct card gets the green background and the right
                        // mark, and then Failed is reported. The lock stays set, so no further
                        // picks are taken.
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                int id = fl_option_idlist[da_istrue];
                                zq_fl_option = viewTmContent.findViewById(id);
                                ImageView iv_symbol =(ImageView)  zq_fl_option.getChildAt(1);
                                iv_symbol.setImageResource(R.mipmap.play_img_right);
                                iv_symbol.setVisibility(View.VISIBLE);
                                GradientDrawable drawable = new GradientDrawable();
                                drawable.setColor(Color.parseColor("#deeacd"));
                                drawable.setCornerRadius(ScreenUtils.getFitScreenSizeDp2Px(getContext(),10));
                                zq_fl_option.setBackground(drawable);
                                if(gotoNextTimu !=null){
                                    gotoNextTimu.Failed();
                                }
                            }
                        },200);
                    }else{
                        // In retry mode the lock is released so the player can pick another card,
                        // and Failed is not reported.
                        mBoolChekSelectFloption =false;
                    }
                }
                select_fl_option.setBackground(drawable);
            }
        }
    }

    /**
     * Pairs an option's meaning text with its image path. The image path also serves as the
     * option's identity when the correct slot is found.
     */
    public class Grx_ch_img{
        private String ch;

        public String getCh() {
            return ch;
        }

        public void setCh(String ch) {
            this.ch = ch;
        }

        private String img;

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }
    }

}
