/*
 * Shows one exam question with up to four answer slots and reports the user's pick. setLevelData
 * resets the slots through clearLevel, fills them from a TiMuBean and records which slot holds the
 * answer. When the bean says the question was already answered, it also redraws that stored
 * choice. A tap on a visible slot passes anti-shake filtering and, unless the exam is finished,
 * goes to checkSelectFloption, which accepts one pick per question, highlights it, plays a sound
 * and calls the IGotoKsNextTimu listener with Success or Failed. In finished mode taps are ignored
 * and restored choices are marked right or wrong, with the correct slot shown; the finish flag
 * must be set before setLevelData, which reads it.
 */
package com.lz.localgameetbdc.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lz.localgameetbdc.R;
import com.lz.localgameetbdc.bean.TiMuBean;
import com.lz.localgameetbdc.interfac.CustClickListener;
import com.lz.localgameetbdc.interfac.IGotoKsNextTimu;
import com.lz.localgameetbdc.utils.LitteGameUtils.SoundPoolUtil;
import com.lz.localgameetbdc.utils.ScreenUtils;
import com.lz.localgameetbdc.utils.ShakeUtils.AntiShake;

import java.util.HashMap;

/**
 * Vertical container whose only child is the inflated question layout; initView turns clipping off
 * so children may draw outside their bounds.
 */
public class KsDaTiView extends LinearLayout {

    /**
     * Receives Success or Failed with the chosen slot index; when null, a pick is still drawn but
     * reported to nobody.
     */
    private IGotoKsNextTimu gotoNextTimu;
    /**
     * Root of the inflated layout; every slot lookup by id goes through it.
     */
    private View viewTmContent;
    public AntiShake mAntiShake;
    private TextView tv_wenti;
    private ImageView iv_stype;
    private TextView tv_stype;
    private TextView tv_tilv;
    private TextView tv_ticount;
    /**
     * True in review mode after the exam: taps are dropped, the level and count row is hidden, and
     * restored choices get right or wrong marks.
     */
    private boolean mBooleanIsKaoshiFinish;
    /**
     * Letter key of the correct option as given by the bean; clearLevel resets it to an empty
     * string.
     */
    private String true_anser;
    private FrameLayout zq_fl_option;
    /**
     * Per-question lock: set on the first accepted pick and cleared by setLevelData, so later taps
     * on the same question do nothing.
     */
    private boolean mBoolChekSelectFloption;
    private LinearLayout ll_dati_zhishidian;
    /**
     * Three parallel arrays indexed by slot 0 to 3: option frame, option text and letter badge
     * ids; a slot index means the same position in all three.
     */
    private int[] fl_option_idlist;
    private int[] fl_option_content_idlist;
    private int[] fl_option_tv_idlist;
    private Handler mHandler;

    /**
     * All constructors end here, so initView runs once per instance whichever constructor is used.
     */
    public KsDaTiView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public void setmHandler(Handler mHandler) {
        this.mHandler = mHandler;
    }

    public KsDaTiView(Context context) {
        this(context, null);
    }

    public KsDaTiView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    private void initView() {

        mAntiShake = new AntiShake();
        this.setClipChildren(false);
        setOrientation(LinearLayout.VERTICAL);

        // Inflated without a parent and then added, so the question layout becomes this view's
        // child.
        addView(viewTmContent = View.inflate(getContext(), R.layout.view_kaoshi_dati, null));

        tv_wenti = viewTmContent.findViewById(R.id.tv_wenti);
        iv_stype = viewTmContent.findViewById(R.id.iv_stype);
        tv_stype = viewTmContent.findViewById(R.id.tv_stype);
        tv_tilv = viewTmContent.findViewById(R.id.tv_tilv);
        tv_ticount = viewTmContent.findViewById(R.id.tv_ticount);
        ll_dati_zhishidian = viewTmContent.findViewById(R.id.ll_dati_zhishidian);
        fl_option_idlist = new int[]{R.id.fl_optiona_content, R.id.fl_optionb_content, R.id.fl_optionc_content, R.id.fl_optiond_content};
        fl_option_content_idlist = new int[]{R.id.tv_optiona_content, R.id.tv_optionb_content, R.id.tv_optionc_content, R.id.tv_optiond_content};
        fl_option_tv_idlist = new int[]{R.id.tv_optiona, R.id.tv_optionb, R.id.tv_optionc, R.id.tv_optiond};
    }


    private void onPageViewClick(View view) {
        // A true result from check means the tap counts as a repeat and is dropped.
        if (mAntiShake.check(view)) {
            return;
        }

        int id = view.getId();
        // The id is an option frame id, because setLevelData attaches mClickListener only to
        // option frames.
        if (!mBooleanIsKaoshiFinish) checkSelectFloption(id);
    }

    private CustClickListener mClickListener = new CustClickListener() {
        @Override
        protected void onViewClick(View v) {
            onPageViewClick(v);
        }
    };

    public void setGotoNextTimu(IGotoKsNextTimu gotoNextTimu) {
        this.gotoNextTimu = gotoNextTimu;
    }

    /**
     * Letter key to option text for the current question; clearLevel swaps in a fresh map, so
     * nothing carries over between questions.
     */
    private HashMap<String, String> fl_option_daan = new HashMap<>();


    /**
     * Slot index holding the answer, or -1 when no non-empty option's key equals the answer.
     */
    private int da_istrue = -1;

    public void setLevelData(TiMuBean tiMuBean) {
        // clearLevel runs first so all four slots start hidden, unclickable and default-styled;
        // only slots with text are shown again below.
        clearLevel();

        fl_option_daan.put("A", tiMuBean.getOptiona());
        fl_option_daan.put("B", tiMuBean.getOptionb());
        fl_option_daan.put("C", tiMuBean.getOptionc());
        fl_option_daan.put("D", tiMuBean.getOptiond());
        true_anser = tiMuBean.getAnswer();
        String timu = tiMuBean.getTimu();
        tv_wenti.setText(timu);

        // Any stype other than "panduan" gets the choice-question icon and label.
        if (tiMuBean.getStype().equals("panduan")) {
            iv_stype.setImageResource(R.mipmap.play_icon_torf);
            tv_stype.setText("判断题");
        } else {
            iv_stype.setImageResource(R.mipmap.play_icon_select);
            tv_stype.setText("选择题");
        }
        if (mBooleanIsKaoshiFinish) {
            ll_dati_zhishidian.setVisibility(GONE);
        } else {
            ll_dati_zhishidian.setVisibility(VISIBLE);

            // Appending "" hands setText text rather than a number, which setText(int) would read
            // as a string resource id.
            tv_tilv.setText(tiMuBean.getLv() + "");
            tv_ticount.setText(tiMuBean.getTotal_lv() + "");
        }

        // index counts keys in the order the map yields them, and it advances for empty options
        // too, so an empty option leaves its slot hidden while the next key takes the next slot.
        int index = 0;
        for (String key : fl_option_daan.keySet()) {
            // Keys beyond the fourth would have no slot and are skipped.
            if (index > fl_option_idlist.length - 1) continue;

            FrameLayout option = viewTmContent.findViewById(fl_option_idlist[index]);
            TextView tv_option_content = viewTmContent.findViewById(fl_option_content_idlist[index]);
            String text = fl_option_daan.get(key);
            if (!text.isEmpty()) {
                option.setVisibility(VISIBLE);
                option.setOnClickListener(mClickListener);
                tv_option_content.setText(text);
                // Kept INVISIBLE until the posted check has picked a size, so the text is not seen
                // at one size and then changed.
                tv_option_content.setVisibility(INVISIBLE);
                // shrink the text once laid out if it wraps onto several lines
                tv_option_content.post(new Runnable() {
                    @Override
                    public void run() {
                        // Runs after layout, when getLayout holds the wrapped lines; for example,
                        // text that wraps to two lines gets 14dp, a single line gets 16dp.
                        if (tv_option_content.getLayout().getLineCount() > 1) {
                            tv_option_content.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.dp2px(getContext(), 14));
                        } else {
                            tv_option_content.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.dp2px(getContext(), 16));
                        }
                        tv_option_content.setVisibility(VISIBLE);
                    }
                });
                // Records the slot position of the key matching the answer, so checkSelectFloption
                // can compare slot indices rather than letters.
                if (true_anser.equals(key)) {
                    da_istrue = index;
                }
            } else {
                option.setVisibility(GONE);
            }
            index++;
        }
        // Unlocks picking for the new question and forgets any earlier choice.
        mBoolChekSelectFloption = false;
        Select_option_index = -1;

        // A positive ti_status means a stored choice exists; user_selectOption is taken as a slot
        // index and redrawn without sound or callback.
        if (tiMuBean.getTi_status() > 0) {
            Select_option_index = tiMuBean.getUser_selectOption();
            checkSelectFloptiondef(Select_option_index);
        }


    }


    /**
     * Resets every slot regardless of the previous question: hidden, no listener, empty text at
     * 16dp, grey letter badge, light frame with thin border and hidden mark. Each option frame's
     * second child must be an ImageView, as the casts here and below assume.
     */
    private void clearLevel() {
        fl_option_daan = new HashMap<>();
        true_anser = "";
        da_istrue = -1;


        int index = 0;
        while (index < fl_option_idlist.length) {

            FrameLayout option = viewTmContent.findViewById(fl_option_idlist[index]);
            TextView tv_option_content = viewTmContent.findViewById(fl_option_content_idlist[index]);
            TextView tv_option = viewTmContent.findViewById(fl_option_tv_idlist[index]);
            tv_option_content.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.dp2px(getContext(), 16));
            option.setVisibility(GONE);
            option.setOnClickListener(null);
            tv_option_content.setText("");
            GradientDrawable drawable = new GradientDrawable();
            drawable.setColor(Color.parseColor("#fdfdf9"));
            drawable.setCornerRadius(ScreenUtils.getFitScreenSizeDp2Px(getContext(), 13));
            tv_option.setBackground(drawable);
            tv_option.setTextColor(Color.parseColor("#787773"));
            ImageView error_option = (ImageView) option.getChildAt(1);
            GradientDrawable drawable_kuang = new GradientDrawable();
            drawable_kuang.setColor(Color.parseColor("#fdfdf9"));
            drawable_kuang.setCornerRadius(ScreenUtils.getFitScreenSizeDp2Px(getContext(), 27));
            drawable_kuang.setStroke(ScreenUtils.getFitScreenSizeDp2Px(getContext(), 1), Color.parseColor("#cacfaf"));
            option.setBackground(drawable_kuang);
            error_option.setVisibility(INVISIBLE);

            index++;
        }



    }

    public void setmBooleanIsKaoshiFinish(boolean mBooleanIsKaoshiFinish) {
        this.mBooleanIsKaoshiFinish = mBooleanIsKaoshiFinish;
    }

    /**
     * Takes the clicked view id, not a slot index. The lock is set before the match loop, so even
     * an id matching no slot ends picking for this question.
     */
    private void checkSelectFloption(int fl_optionid) {
        if (mBoolChekSelectFloption) return;
        mBoolChekSelectFloption = true;

        int index = 0;
        while (index < fl_option_idlist.length) {
            // Matching slot is the pick: its index is stored, its frame gets the pale highlight
            // and its letter badge turns green with light text.
            if (fl_option_idlist[index] == fl_optionid) {
                Select_option_index = index;

                FrameLayout option = viewTmContent.findViewById(fl_option_idlist[index]);
                ImageView error_option = (ImageView) option.getChildAt(1);

                GradientDrawable drawable1 = new GradientDrawable();
                drawable1.setColor(Color.parseColor("#f2f5de"));
                drawable1.setCornerRadius(ScreenUtils.getFitScreenSizeDp2Px(getContext(), 27));
                drawable1.setStroke(ScreenUtils.getFitScreenSizeDp2Px(getContext(), 1), Color.parseColor("#cacfaf"));
                // The mark gets the right icon but stays hidden, so right or wrong is not shown
                // while the exam is running.
                error_option.setImageResource(R.mipmap.play_icon_right);
                error_option.setVisibility(INVISIBLE);


                // The same sound plays whether the pick is right or wrong.
                SoundPoolUtil.getInstance().playFillOk(getContext());
                TextView tv_option = viewTmContent.findViewById(fl_option_tv_idlist[Select_option_index]);
                GradientDrawable drawable = new GradientDrawable();
                drawable.setColor(Color.parseColor("#608a52"));
                drawable.setCornerRadius(ScreenUtils.getFitScreenSizeDp2Px(getContext(), 13));
                tv_option.setBackground(drawable);
                tv_option.setTextColor(Color.parseColor("#fdfdf9"));


                // The callback fires inside the loop, so slots after the chosen one are reset only
                // after the listener returns; for example, picking slot 0 calls Success before
                // slots 1 to 3 are redrawn.
                if (da_istrue == index) {
                    if (gotoNextTimu != null) {

                        gotoNextTimu.Success(Select_option_index);
                    }
                } else {
                    if (gotoNextTimu != null) {

                        gotoNextTimu.Failed(Select_option_index);
                    }
                }

                // The chosen frame's highlight is applied only after the listener has been called.
                option.setBackground(drawable1);
            } else {

                // Every other slot is reset to the default look, so only the pick stands out.
                FrameLayout option = viewTmContent.findViewById(fl_option_idlist[index]);
                GradientDrawable drawable_kuang = new GradientDrawable();
                drawable_kuang.setColor(Color.parseColor("#fdfdf9"));
                drawable_kuang.setCornerRadius(ScreenUtils.getFitScreenSizeDp2Px(getContext(), 27));
                drawable_kuang.setStroke(ScreenUtils.getFitScreenSizeDp2Px(getContext(), 1), Color.parseColor("#cacfaf"));
                option.setBackground(drawable_kuang);
                ImageView error_option = (ImageView) option.getChildAt(1);
                error_option.setVisibility(INVISIBLE);

                TextView tv_option = viewTmContent.findViewById(fl_option_tv_idlist[index]);
                GradientDrawable drawable = new GradientDrawable();
                drawable.setColor(Color.parseColor("#fdfdf9"));
                drawable.setCornerRadius(ScreenUtils.getFitScreenSizeDp2Px(getContext(), 13));
                tv_option.setBackground(drawable);
                tv_option.setTextColor(Color.parseColor("#787773"));
            }
            index++;
        }
    }

    /**
     * Chosen slot index, or -1 when none; set by a live pick or copied from the bean when
     * restoring.
     */
    private int Select_option_index = -1;

    /**
     * Redraws a previously stored choice without sound or callbacks; optionIndex here is a slot
     * index, unlike checkSelectFloption, which takes a view id.
     */
    private void checkSelectFloptiondef(int optionIndex) {
        int index = 0;
        // First pass gives the chosen slot the same look as a live pick and resets the rest, with
        // every mark hidden.
        while (index < fl_option_idlist.length) {

            FrameLayout option = viewTmContent.findViewById(fl_option_idlist[index]);

            TextView tv_option = viewTmContent.findViewById(fl_option_tv_idlist[index]);

            if (optionIndex == index) {
                GradientDrawable drawable = new GradientDrawable();
                drawable.setColor(Color.parseColor("#608a52"));
                tv_option.setTextColor(Color.parseColor("#fdfdf9"));
                drawable.setCornerRadius(ScreenUtils.getFitScreenSizeDp2Px(getContext(), 13));
                tv_option.setBackground(drawable);

                ImageView error_option = (ImageView) option.getChildAt(1);
                GradientDrawable drawable1 = new GradientDrawable();
                drawable1.setColor(Color.parseColor("#f2f5de"));
                drawable1.setCornerRadius(ScreenUtils.getFitScreenSizeDp2Px(getContext(), 27));
                drawable1.setStroke(ScreenUtils.getFitScreenSizeDp2Px(getContext(), 1), Color.parseColor("#cacfaf"));
                option.setBackground(drawable1);
                error_option.setVisibility(INVISIBLE);
            } else {
                GradientDrawable drawable = new GradientDrawable();
                drawable.setColor(Color.parseColor("#fdfdf9"));
                tv_option.setTextColor(Color.parseColor("#787773"));
                drawable.setCornerRadius(ScreenUtils.getFitScreenSizeDp2Px(getContext(), 13));
                tv_option.setBackground(drawable);

                ImageView error_option = (ImageView) option.getChildAt(1);
                GradientDrawable drawable_kuang = new GradientDrawable();
                drawable_kuang.setColor(Color.parseColor("#fdfdf9"));
                drawable_kuang.setCornerRadius(ScreenUtils.getFitScreenSizeDp2Px(getContext(), 27));
                drawable_kuang.setStroke(ScreenUtils.getFitScreenSizeDp2Px(getContext(), 1), Color.parseColor("#cacfaf"));
                option.setBackground(drawable_kuang);
                error_option.setVisibility(INVISIBLE);
            }
            index++;
        }

        // after the exam: mark the chosen option right or wrong and show the correct one
        if (mBooleanIsKaoshiFinish) {
            // In review the chosen letter badge goes back to grey, and the frame colour and mark
            // show the result instead.
            FrameLayout option = viewTmContent.findViewById(fl_option_idlist[optionIndex]);
            TextView tv_option = viewTmContent.findViewById(fl_option_tv_idlist[optionIndex]);
            GradientDrawable drawable = new GradientDrawable();
            drawable.setColor(Color.parseColor("#fdfdf9"));
            tv_option.setTextColor(Color.parseColor("#787773"));
            drawable.setCornerRadius(ScreenUtils.getFitScreenSizeDp2Px(getContext(), 13));
            tv_option.setBackground(drawable);
            // Correct pick: pale frame with the right mark on the chosen slot.
            if (optionIndex == da_istrue) {
                ImageView error_option = (ImageView) option.getChildAt(1);
                GradientDrawable drawable1 = new GradientDrawable();
                drawable1.setColor(Color.parseColor("#f2f5de"));
                drawable1.setCornerRadius(ScreenUtils.getFitScreenSizeDp2Px(getContext(), 27));
                drawable1.setStroke(ScreenUtils.getFitScreenSizeDp2Px(getContext(), 1), Color.parseColor("#cacfaf"));
                option.setBackground(drawable1);
                error_option.setImageResource(R.mipmap.play_icon_right);
                error_option.setVisibility(VISIBLE);
            } else {
                // Wrong pick: warm-coloured frame with the wrong mark, then the answer slot is
                // marked right; for example, optionIndex 1 and da_istrue 2 show a wrong mark on
                // slot 1 and a right mark on slot 2.
                ImageView error_option = (ImageView) option.getChildAt(1);
                GradientDrawable drawable1 = new GradientDrawable();
                drawable1.setColor(Color.parseColor("#fcf5e5"));
                drawable1.setCornerRadius(ScreenUtils.getFitScreenSizeDp2Px(getContext(), 27));
                drawable1.setStroke(ScreenUtils.getFitScreenSizeDp2Px(getContext(), 1), Color.parseColor("#ebd0b6"));
                option.setBackground(drawable1);
                error_option.setImageResource(R.mipmap.play_icon_wrong);
                error_option.setVisibility(VISIBLE);
                // With no slot holding the answer (da_istrue -1) only the wrong mark is shown.
                if (da_istrue < 0) return;

                FrameLayout option_their = viewTmContent.findViewById(fl_option_idlist[da_istrue]);
                ImageView error_option_their = (ImageView) option_their.getChildAt(1);
                GradientDrawable drawable1_their = new GradientDrawable();
                drawable1_their.setColor(Color.parseColor("#f2f5de"));
                drawable1_their.setCornerRadius(ScreenUtils.getFitScreenSizeDp2Px(getContext(), 27));
                drawable1_their.setStroke(ScreenUtils.getFitScreenSizeDp2Px(getContext(), 1), Color.parseColor("#cacfaf"));
                option_their.setBackground(drawable1_their);
                error_option_their.setImageResource(R.mipmap.play_icon_right);
                error_option_their.setVisibility(VISIBLE);
            }


        }
    }
}
