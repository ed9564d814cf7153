/*
 * Shows one word-quiz card. setLevelData takes a DckListBean and builds a shuffled list of the
 * correct English word plus its comma-separated distractors. It then shows the picture layout for
 * level 1 or the big-audio layout for level 3, and fills the three option frames. Each option
 * click goes through mAntiShake and then checkSelectFloption, which marks the pick right or wrong,
 * plays a sound and reports to IGotoNextTimu. clearLevel runs at the start of every setLevelData,
 * so no answer, index or highlight from the previous word survives. The three play methods share
 * the isplaying flag, and setmHandler must be called before a wrong pick while isShowTrueAnswer is
 * set.
 */
package com.lz.localgameetbdc.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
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

public class LylView extends LinearLayout {

    /**
     * Root inflated from R.layout.view_lyl; every child view and option frame is looked up through
     * it.
     */
    protected View viewTmContent;
    private LinearLayout ll_chtoen_content;
    private LinearLayout ll_play_audio;
    private LinearLayout ll_play_audio_big;
    private LinearLayout ll_lookimg;
    private ImageView iv_btn_audio_big;
    private ImageView iv_btn_audio;
    private ImageView iv_btn_audio2;
    private ImageView iv_word_img;
    private TextView tv_word_en;
    private TextView tv_word_ch;
    private TextView tv_word_img_ch;
    private TextView tv_word_yb;
    /**
     * Ids of option frames A, B and C, index-aligned with fl_option_tv_idlist and with positions
     * in fl_option_daan after shuffling.
     */
    private int[] fl_option_idlist;
    private int[] fl_option_tv_idlist;
    /**
     * Answers for the current word, the correct one included; cleared in clearLevel and rebuilt
     * and reshuffled on each setLevelData.
     */
    private List<String> fl_option_daan = new ArrayList<>();
    /**
     * When true, a correct pick also sets Jc_istrue on the bean, and a wrong pick keeps the
     * options locked and highlights the correct one after a delay. When false, a wrong pick
     * unlocks the options for another try.
     */
    public boolean isShowTrueAnswer = false;
    private String true_anser;

    /**
     * Set true by a player start callback and false by its stop callback; shared by all three
     * audio buttons, so only one clip is started at a time.
     */
    private boolean isplaying = false;

    /**
     * Locks option clicks after one pick. It is reset to false in setLevelData once the slots are
     * filled, and on a wrong pick when isShowTrueAnswer is false.
     */
    private boolean mBoolChekSelectFloption ;
    /**
     * select_fl_option is the last picked frame, restored to the default look before another pick
     * is highlighted; zq_fl_option is the correct frame revealed after a wrong pick.
     */
    private FrameLayout select_fl_option, zq_fl_option;
    private IGotoNextTimu gotoNextTimu;
    public AntiShake mAntiShake;
    /**
     * Bean of the current word; written back to only through setJc_istrue on a correct pick.
     */
    private DckListBean SelectdckListBean;

    public LylView(Context context) {
        this(context, null);
    }

    public LylView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LylView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }
    /**
     * Reached from every constructor through chaining, so the layout is inflated and the views are
     * found once per instance. setClipChildren(false) lets child views draw past this layout's
     * bounds.
     */
    private void initView() {
        mAntiShake = new AntiShake();
        setClipChildren(false);
        setOrientation(VERTICAL);
        viewTmContent = View.inflate(getContext(), R.layout.view_lyl, null);
        addView(viewTmContent, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        fl_option_idlist = new int[]{R.id.fl_optiona_content, R.id.fl_optionb_content, R.id.fl_optionc_content};
        fl_option_tv_idlist = new int[]{R.id.tv_optiona_content, R.id.tv_optionb_content, R.id.tv_optionc_content};
        ll_chtoen_content = (LinearLayout) viewTmContent.findViewById(R.id.ll_chtoen_content);
        ll_play_audio = (LinearLayout) viewTmContent.findViewById(R.id.ll_play_audio);
        ll_play_audio_big = (LinearLayout) viewTmContent.findViewById(R.id.ll_play_audio_big);
        iv_btn_audio_big = (ImageView) viewTmContent.findViewById(R.id.iv_btn_audio_big);
        iv_btn_audio = (ImageView) viewTmContent.findViewById(R.id.iv_btn_audio);
        iv_btn_audio2 = (ImageView) viewTmContent.findViewById(R.id.iv_btn_audio2);
        tv_word_en = (TextView) viewTmContent.findViewById(R.id.tv_word_en);
        tv_word_ch = (TextView) viewTmContent.findViewById(R.id.tv_word_ch);
        tv_word_img_ch = (TextView) viewTmContent.findViewById(R.id.tv_word_img_ch);
        tv_word_yb = (TextView) viewTmContent.findViewById(R.id.tv_word_yb);
        ll_lookimg = (LinearLayout) viewTmContent.findViewById(R.id.ll_lookimg);
        iv_word_img = (ImageView) viewTmContent.findViewById(R.id.iv_word_img);
    }

    /**
     * One listener shared by every visible option frame; clearLevel detaches it and setLevelData
     * attaches it again.
     */
    private CustClickListener mClickListener = new CustClickListener() {
        @Override
        protected void onViewClick(View v) {
            onPageViewClick(v);
        }
    };

    /**
     * A true result from mAntiShake.check drops the click, so rapid repeat taps never reach
     * checkSelectFloption.
     */
    private void onPageViewClick(View v) {
        if (mAntiShake.check(v)) {
            return;
        }
        checkSelectFloption(v.getId());
    }
    public void setGotoNextTimu(IGotoNextTimu gotoNextTimu) {
        this.gotoNextTimu = gotoNextTimu;
    }

    /**
     * The order matters: clearLevel wipes the previous word, then the answer list is built and
     * shuffled, then the level picks the layout, and last the option slots are filled and clicks
     * unlocked.
     */
    public void setLevelData(DckListBean dckListBean, int level) {
        clearLevel(level);
        SelectdckListBean = dckListBean;
        true_anser = dckListBean.getWord_en();
        // The correct word goes in first, and each distractor is inserted just before the last
        // element; the shuffle below randomises the final order anyway.
        fl_option_daan.add(0, true_anser);

        String grx_en = dckListBean.getGrx_en();
        if (!TextUtils.isEmpty(grx_en)) {
            // A trailing comma is dropped before splitting. For example, "cat,dog," becomes
            // "cat,dog", which gives two distractors.
            if (grx_en.endsWith(",")) {
                grx_en = grx_en.substring(0, grx_en.length() - 1);
            }
            String[] arr_qitadaan = grx_en.split(",");
            for (int i = 0; i < arr_qitadaan.length; i++) {
                // For example, with ["cat"] and "dog,pig": add(0,"dog") gives ["dog","cat"], then
                // add(1,"pig") gives ["dog","pig","cat"].
                fl_option_daan.add(fl_option_daan.size() - 1, arr_qitadaan[i]);
            }
        }
        Collections.shuffle(fl_option_daan);
        // Both the audio and the image path are the bean's relative value appended to a fixed base
        // address; the same audio string is bound to all three buttons.
        String audio = "https://app.wordhost.example//miniapp/xxyydcjy/" + dckListBean.getAudio();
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
        iv_btn_audio2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                playAudio_smallimg2(audio);
            }
        });
        String imgurl = dckListBean.getImgurl();
        GlideUtil.loadBitmap(getContext(), iv_word_img, "https://app.wordhost.example//miniapp/xxyydcjy/" + imgurl);

        tv_word_en.setText(dckListBean.getWord_en());
        tv_word_ch.setText(dckListBean.getWord_ch());
        tv_word_img_ch.setText(dckListBean.getWord_ch());
        String word_yb = dckListBean.getWord_yb();
        tv_word_yb.setText(UnicodeUtil.unicodeToString(word_yb));
        // Level 3 and above play the word straight away, because the level 3 layout hides the
        // picture and the text and offers only the big audio button.
        if (level >= 3) {
            playAuio_Bigimg(audio);
        }
        // Level 1 shows the picture block and level 3 the big audio button; in both, the English,
        // Chinese and phonetic text views stay hidden. Any other level returns here, so the option
        // slots stay hidden and without listeners, as clearLevel left them, and the click lock is
        // not reset.
        switch (level){
            case 1:
                ll_chtoen_content.setVisibility(GONE);
                ll_play_audio_big.setVisibility(GONE);
                ll_lookimg.setVisibility(VISIBLE);
                tv_word_ch.setVisibility(GONE);
                tv_word_en.setVisibility(GONE);
                tv_word_yb.setVisibility(GONE);
                break;
            case 3:
                ll_chtoen_content.setVisibility(GONE);
                ll_play_audio_big.setVisibility(VISIBLE);
                ll_lookimg.setVisibility(GONE);
                tv_word_ch.setVisibility(GONE);
                tv_word_en.setVisibility(GONE);
                tv_word_yb.setVisibility(GONE);
                break;
            default:
                return;
        }
        // Each answer is matched by index to fl_option_idlist and fl_option_tv_idlist, which hold
        // three slots each. An empty answer string hides its slot instead of showing a blank
        // button.
        for (int j = 0; j < fl_option_daan.size(); j++) {
            FrameLayout frameLayout_opt = (FrameLayout) viewTmContent.findViewById(fl_option_idlist[j]);
            TextView textView = (TextView) viewTmContent.findViewById(fl_option_tv_idlist[j]);
            String answer = fl_option_daan.get(j);
            if (!answer.isEmpty()) {
                frameLayout_opt.setVisibility(VISIBLE);
                frameLayout_opt.setOnClickListener(mClickListener);
                textView.setText(answer);
                textView.setVisibility(VISIBLE);
                // da_istrue records the shuffled position of the correct word. If a distractor
                // repeats it, the later index wins: ["cat","dog","cat"] gives 2.
                if (true_anser.equals(answer)) {
                    da_istrue = j;
                }
            } else {
                frameLayout_opt.setVisibility(GONE);
            }
        }
        // Clicks are unlocked only here, after every visible slot has its listener and da_istrue
        // is set.
        mBoolChekSelectFloption = false;
        select_fl_option = null;
    }

    /**
     * Returns at once while any clip is playing. The listener is set on the shared
     * MediaPlayerUtils instance before setNetPath and start. The three-frame animation, 200 ms per
     * frame, runs from the start callback, and stop puts the still third frame back.
     */
    private void playAuio_Bigimg(final String audio) {
        if (isplaying) {
            return;
        }
        final AnimationDrawable animationDrawable_big = new AnimationDrawable();
        animationDrawable_big.addFrame(getContext().getResources().getDrawable(R.mipmap.play_btn1_voice1), 200);
        animationDrawable_big.addFrame(getContext().getResources().getDrawable(R.mipmap.play_btn1_voice2), 200);
        animationDrawable_big.addFrame(getContext().getResources().getDrawable(R.mipmap.play_btn1_voice3), 200);
        iv_btn_audio_big.setImageResource(R.mipmap.play_btn1_voice3);

        MediaPlayerUtils.getInstance().setMediaPlayFunctionListener(new MediaPlayerUtils.MediaPlayFunctionListene() {
            @Override
            public void start() {
                iv_btn_audio_big.setImageDrawable(animationDrawable_big);
                animationDrawable_big.start();
                isplaying = true;
            }

            @Override
            public void stop() {
                iv_btn_audio_big.setImageResource(R.mipmap.play_btn1_voice3);
                isplaying = false;
            }

            @Override
            public void reset() {

            }

            @Override
            public void pause() {

            }

            @Override
            public void prepared() {

            }
        }).setNetPath(audio).start();
    }

    /**
     * Same flow as playAuio_Bigimg, but it animates iv_btn_audio with the small icon frames.
     */
    private void playAudio_smallimg(String audio) {
        if (isplaying) {
            return;
        }
        final AnimationDrawable animationDrawable = new AnimationDrawable();
        animationDrawable.addFrame(getContext().getResources().getDrawable(R.mipmap.play_btn_voice1), 200);
        animationDrawable.addFrame(getContext().getResources().getDrawable(R.mipmap.play_btn_voice2), 200);
        animationDrawable.addFrame(getContext().getResources().getDrawable(R.mipmap.play_btn_voice3), 200);
        iv_btn_audio.setImageResource(R.mipmap.play_btn_voice3);

        MediaPlayerUtils.getInstance().setMediaPlayFunctionListener(new MediaPlayerUtils.MediaPlayFunctionListene() {
            @Override
            public void start() {
                iv_btn_audio.setImageDrawable(animationDrawable);
                animationDrawable.start();
                isplaying = true;
            }

            @Override
            public void stop() {
                iv_btn_audio.setImageResource(R.mipmap.play_btn_voice3);
                isplaying = false;
            }

            @Override
            public void pause() {

            }

            @Override
            public void reset() {

            }

            @Override
            public void prepared() {

            }
        }).setNetPath(audio).start();
    }

    /**
     * Identical to playAudio_smallimg, except that it animates iv_btn_audio2.
     */
    private void playAudio_smallimg2(String audio) {
        if (isplaying) {
            return;
        }
        final AnimationDrawable animationDrawable = new AnimationDrawable();
        animationDrawable.addFrame(getContext().getResources().getDrawable(R.mipmap.play_btn_voice1), 200);
        animationDrawable.addFrame(getContext().getResources().getDrawable(R.mipmap.play_btn_voice2), 200);
        animationDrawable.addFrame(getContext().getResources().getDrawable(R.mipmap.play_btn_voice3), 200);
        iv_btn_audio2.setImageResource(R.mipmap.play_btn_voice3);
        MediaPlayerUtils.getInstance().setMediaPlayFunctionListener(new MediaPlayerUtils.MediaPlayFunctionListene() {
            @Override
            public void start() {
                iv_btn_audio2.setImageDrawable(animationDrawable);
                animationDrawable.start();
                isplaying = true;
            }
            @Override
            public void stop() {
                iv_btn_audio2.setImageResource(R.mipmap.play_btn_voice3);
                isplaying = false;

            }

            @Override
            public void reset() {

            }

            @Override
            public void pause() {

            }

            @Override
            public void prepared() {

            }
        }).setNetPath(audio).start();
    }
    /**
     * Resets shared state for a new word: an empty answer list, true_anser "", da_istrue -1 so no
     * stale index can match, no selected frame and isplaying false. Each of the three slots is
     * hidden, loses its click listener and gets a 32 dp text size, empty text, the default rounded
     * background and a hidden mark icon.
     */
    private void clearLevel(int level) {
        ll_chtoen_content.setVisibility(GONE);
        ll_play_audio_big.setVisibility(GONE);
        SelectdckListBean = null;
        fl_option_daan.clear();
        true_anser = "";
        da_istrue = -1;
        select_fl_option = null;
        isplaying = false;
        for (int j = 0; j < fl_option_idlist.length; j++) {
            FrameLayout frameLayout_opt = (FrameLayout) viewTmContent.findViewById(fl_option_idlist[j]);
            TextView textView = (TextView) viewTmContent.findViewById(fl_option_tv_idlist[j]);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,ScreenUtils.dp2px(getContext(), 32));
            frameLayout_opt.setVisibility(GONE);
            frameLayout_opt.setOnClickListener(null);
            textView.setText("");
            GradientDrawable gradientDrawable = new GradientDrawable();
            // Child index 1 of each option frame is its mark icon ImageView; checkSelectFloption
            // relies on the same layout.
            ImageView iv_opt = (ImageView) frameLayout_opt.getChildAt(1);
            gradientDrawable.setColor(Color.parseColor("#f6f1ea"));
            gradientDrawable.setCornerRadius(ScreenUtils.getFitScreenSizeDp2Px(getContext(), 10.0F));
            //进入时，背景设置为默认
            frameLayout_opt.setBackground(gradientDrawable);
            iv_opt.setVisibility(INVISIBLE);
        }
    }
    /**
     * Used only for the delayed reveal after a wrong pick with isShowTrueAnswer set; postDelayed
     * is called on it without a null check.
     */
    private Handler mHandler;

    public void setmHandler(Handler mHandler) {
        this.mHandler = mHandler;
    }
    /**
     * Index of the correct word in fl_option_daan, and so in fl_option_idlist; -1 until
     * setLevelData finds it.
     */
    private int da_istrue = -1;
    public void setShowTrueAnswer(boolean showTrueAnswer) {
        isShowTrueAnswer = showTrueAnswer;
    }
    /**
     * Maps the clicked frame id to its slot index i and compares i with da_istrue. The lock is set
     * before anything else, so a second frame tapped right after is ignored.
     */
    private void checkSelectFloption(int viewid) {
        if (mBoolChekSelectFloption){
            return;
        }else{
            mBoolChekSelectFloption =true;
        }

        for (int i = 0; i < fl_option_idlist.length; i++) {
            if (fl_option_idlist[i] == viewid) {
                // Only reached in retry mode, where the previous wrong pick is returned to the
                // default background with its icon hidden.
                if (select_fl_option != null) {
                    int defaultsc = Color.parseColor("#f6f1ea");
                    GradientDrawable gradientDrawable = new GradientDrawable();
                    gradientDrawable.setColor(defaultsc);
                    gradientDrawable.setCornerRadius(ScreenUtils.getFitScreenSizeDp2Px(getContext(), 10.0F));
                    select_fl_option.setBackground(gradientDrawable);
                    ImageView iv_opt = (ImageView) select_fl_option.getChildAt(1);
                    iv_opt.setVisibility(INVISIBLE);
                }
                select_fl_option = (FrameLayout) viewTmContent.findViewById(viewid);
                ImageView iv_opt = (ImageView) select_fl_option.getChildAt(1);
                // Filled below as the right or the wrong background, then set on the picked frame
                // at the end of this branch.
                GradientDrawable gradientDrawable = new GradientDrawable();
                //选择正确
                if (da_istrue == i) {
                    int rightsc = Color.parseColor("#deeacd");
                    gradientDrawable.setColor(rightsc);
                    gradientDrawable.setCornerRadius(ScreenUtils.getFitScreenSizeDp2Px(getContext(), 10.0F));
                    //显示正确icon
                    iv_opt.setImageResource(R.mipmap.play_img_right);
                    iv_opt.setVisibility(VISIBLE);
                    SoundPoolUtil.getInstance().playFillOk(getContext());
                    // Jc_istrue is marked only when isShowTrueAnswer is set; Success is called
                    // either way, and the lock stays on.
                    if (SelectdckListBean != null) {
                        if (isShowTrueAnswer){
                            SelectdckListBean.setJc_istrue(true);
                        }
                    }
                    if (gotoNextTimu != null) {
                        gotoNextTimu.Success();
                    }
                } else {
                    //未选择正确

                    //选择框背景为错误样式
                    int wrongsc = Color.parseColor("#ffdfd6");
                    gradientDrawable.setColor(wrongsc);
                    gradientDrawable.setCornerRadius(ScreenUtils.getFitScreenSizeDp2Px(getContext(), 10.0F));

                    //显示错误icon
                    iv_opt.setImageResource(R.mipmap.play_img_wrong);
                    iv_opt.setVisibility(VISIBLE);
                    SoundPoolUtil.getInstance().playFillError(getContext());
                    //显示正确的
                    if (isShowTrueAnswer) {
                        // After 200 ms the correct frame gets the right icon and background, then
                        // Failed is called. The lock stays on, so no further pick is taken.
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                int tjl=fl_option_idlist[da_istrue];
                                zq_fl_option = (FrameLayout) viewTmContent.findViewById(tjl);
                                ImageView iv_opt = (ImageView) zq_fl_option.getChildAt(1);
                                //显示正确icon
                                iv_opt.setImageResource(R.mipmap.play_img_right);
                                iv_opt.setVisibility(VISIBLE);
                                int rightsc = Color.parseColor("#deeacd");
                                GradientDrawable gradientDrawable2 = new GradientDrawable();
                                gradientDrawable2.setColor(rightsc);
                                gradientDrawable2.setCornerRadius(ScreenUtils.getFitScreenSizeDp2Px(getContext(), 10.0F));
                                zq_fl_option.setBackground(gradientDrawable2);
                                if (gotoNextTimu != null) {
                                    gotoNextTimu.Failed();
                                }
                            }
                        },200);
                    }else{
                        // Retry mode: clicks open again, and the wrong frame keeps its look until
                        // the next pick resets it through select_fl_option.
                        mBoolChekSelectFloption =false;
                    }
                }
                //更新选择框背景
                select_fl_option.setBackground(gradientDrawable);
            }
        }
    }
}
