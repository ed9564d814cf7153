/*
 * Runs a letter-spelling exercise. setWordEnMain takes a BookDcBean, shows its phonetic and
 * meaning text and plays its audio. It splits the English word into shuffled letter tiles placed
 * by hand in a FrameLayout, plus one answer slot per letter in a row. Tapping a tile copies its
 * letter into the slot held in mHuidaGridSelected, marks the tile used and moves the selection to
 * the first slot still empty; tapping a filled slot gives its tile back and selects that slot.
 * When no slot is left empty the slots are graded and the result goes to IGotoNextTimu, or after a
 * wrong answer the player's letters can be wiped two seconds later. mBooleanCanClick gates the tap
 * handlers, and the success path always posts to mHandler, so setmHandler must be called before a
 * word can be finished.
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
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.lz.localgameetbdc.R;
import com.lz.localgameetbdc.bean.BookDcBean;
import com.lz.localgameetbdc.interfac.CustClickListener;
import com.lz.localgameetbdc.interfac.IGotoNextTimu;
import com.lz.localgameetbdc.utils.LitteGameUtils.SoundPoolUtil;
import com.lz.localgameetbdc.utils.MediaPlayerUtils;
import com.lz.localgameetbdc.utils.ScreenUtils;
import com.lz.localgameetbdc.utils.UnicodeUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * All per-word state lives in the fields below; clearLevel empties it, and setWordEn rebuilds it,
 * so the two must run in that order for each new word.
 */
public class TktView extends LinearLayout {
    private FrameLayout fl_xuanxiang_container;
    private int fl_bottom_grid_Width;
    private IGotoNextTimu gotoNextTimu;
    private LinearLayout ll_huida_container;
    /**
     * Current word's bean; the only write back to it is setHuidazq(1) on the wrong-answer reset
     * path.
     */
    private BookDcBean selectBookDcBean;
    /**
     * Supplied from outside; used only for postDelayed, for the staggered success animation and
     * the two-second reset after a wrong answer.
     */
    private Handler mHandler;
    private TextView tv_word_yb;
    private TextView tv_word_ch;
    private LinearLayout ll_play_audio;

    /**
     * The one- and two-argument constructors both chain here, so initView runs exactly once for
     * every way the view is created.
     */
    public TktView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public TktView(Context context) {
        this(context, null);
    }

    public TktView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    protected View viewTmContent;
    /**
     * Inflates view_tkt as the single full-size child and caches its child views, which every
     * later method reads without further null checks.
     */
    private void initView() {
        this.setClipChildren(false);
        this.setOrientation(VERTICAL);
        viewTmContent=View.inflate(getContext(), R.layout.view_tkt, null);
        this.addView(viewTmContent,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        fl_xuanxiang_container = viewTmContent.findViewById(R.id.fl_xuanxiang_container);
        ll_huida_container = viewTmContent.findViewById(R.id.ll_huida_container);
        iv_anser_ok = viewTmContent.findViewById(R.id.iv_anser_ok);
        iv_anser_wrong = viewTmContent.findViewById(R.id.iv_anser_wrong);
        ll_play_audio = viewTmContent.findViewById(R.id.ll_play_audio);
        iv_btn_audio = viewTmContent.findViewById(R.id.iv_btn_audio);
        tv_showok_word_en = viewTmContent.findViewById(R.id.tv_showok_word_en);
        tv_word_yb = viewTmContent.findViewById(R.id.tv_word_yb);
        tv_word_ch = viewTmContent.findViewById(R.id.tv_word_ch);
    }


    private CustClickListener mClickListener = new CustClickListener() {
        @Override
        protected void onViewClick(View v) {
            onPageViewClick(v);
        }
    };

    private void onPageViewClick(View view) {
        switch (view.getId()) {

        }
    }

    /**
     * When true, a fully filled but wrong answer schedules a reset of the player's letters. It
     * also becomes true by itself after a wrong answer while isGotoNext is false, and clearLevel
     * never clears it, so it stays set for later words.
     */
    private boolean resumeLevelWhenWrong=false;
    public void setResumeLevelWhenWrong(boolean resumeLevelWhenWrong) {
        this.resumeLevelWhenWrong = resumeLevelWhenWrong;
    }

    public void setmHandler(Handler mHandler) {
        this.mHandler = mHandler;
    }

    public void setGotoNextTimu(IGotoNextTimu gotoNextTimu) {
        this.gotoNextTimu = gotoNextTimu;
    }

    /**
     * Clears the previous word first, because setWordEn only appends to the letter lists and grid
     * lists; the full screen width is the base that the tile sizes are cut from.
     */
    public void setWordEnMain(BookDcBean bean){
        clearLevel();
        this.selectBookDcBean=bean;
        int baseLinewith = ScreenUtils.getScreenWidth(getContext());
        setWordEn(bean,baseLinewith);
    }

    /**
     * mListAll* hold the inflated tile and slot views by position, so setWordEn can reuse one if
     * present. mListCurrent* hold the state wrappers for the word being shown, in the same index
     * order as the letters.
     */
    private List<View> mListAllXuanXiangGrids = new ArrayList<>();
    private List<XuanXiangGrids> mListCurrentXuanXiangGrids = new ArrayList<>();
    private List<View> mListAllHuiDaGrids = new ArrayList<>();
    private List<HuidaGrid> mListCurrentHuiDaGrids = new ArrayList<>();
    private int viewgrid_count_byonelie = 6;


    /**
     * data_daan is the shuffled copy shown on the tiles, while data_true_daan keeps word order and
     * is what each slot is graded against.
     */
    private ArrayList<String> data_daan = new ArrayList<>();
    private ArrayList<String> data_true_daan = new ArrayList<>();
    /**
     * Slot that the next tapped tile fills; null means no slot is selected, and tile taps then do
     * nothing.
     */
    private HuidaGrid mHuidaGridSelected;

    private TextView tv_showok_word_en;
    protected ImageView iv_btn_audio;

    public void setmIsFilldDanCi(boolean mIsFilldDanCi) {
        this.mIsFilldDanCi = mIsFilldDanCi;
    }

    /**
     * Read only inside setWordEn, so it has to be set before setWordEnMain for a change to affect
     * that word.
     */
    private boolean mIsFilldDanCi = true;

    /**
     * Expects to run right after clearLevel, as setWordEnMain does; called directly on a filled
     * view, the letters are appended to those of the last word.
     */
    public void setWordEn(BookDcBean bean, int baseLinewith) {
        tv_word_yb.setText(UnicodeUtil.unicodeToString(bean.getWord_yb()));
        tv_word_ch.setText(bean.getWord_ch());
        String wordEn = bean.getWord_en();
        // The bean's audio name is appended to a fixed base path; the clip plays once as the word
        // loads and again on each tap of the audio button, subject to the isplaying guard.
        String audio="https://media.example//miniapp/xxyydcjy/"+bean.getAudio();
        iv_btn_audio.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                playAudio_smallimg(audio);
            }
        });
        playAudio_smallimg(audio);

        // Each char becomes its own one-letter string, so repeated letters give separate tiles and
        // separate slots; only data_daan is shuffled.
        if (!TextUtils.isEmpty(wordEn)) {
            char[] letters = wordEn.toCharArray();
            for (int i = 0; i < letters.length; i++) {
                data_daan.add("" + letters[i]);
                data_true_daan.add("" + letters[i]);
            }
            Collections.shuffle(data_daan);
        }
        // Tiles get the screen width less 80 fit-dp, and the gap between columns depends on the
        // letter count chosen below.
        int width = baseLinewith - getSize(80f);
        int margin = getSize(18f);
        int tileSide;

        int shang_item_count_byonelie = 5;
        int hang = 0;
        // Column and row counts by letter count: up to 4 letters is one row of 4, 5–6 is 2 rows of
        // 3, 7–8 is 2 rows of 4, and more is rows of 5. The tile side is the width minus the
        // column gaps, divided by the columns; for example, 1000 px wide with 4 columns and 36 px
        // gaps gives (1000 − 3·36) / 4 = 223 px.
        if (data_daan.size() <= 4) {
            margin = getSize(12f);
            shang_item_count_byonelie = 4;
            hang = 1;
            tileSide = (width - (shang_item_count_byonelie - 1) * margin) / shang_item_count_byonelie;
        } else if (data_daan.size() > 4 && data_daan.size() <= 6) {
            shang_item_count_byonelie = 3;
            hang = 2;
            tileSide = (width - (shang_item_count_byonelie - 1) * margin) / shang_item_count_byonelie;
        } else if (data_daan.size() > 6 && data_daan.size() <= 8) {
            shang_item_count_byonelie = 4;
            margin = getSize(12f);
            hang = 2;
            tileSide = (width - (shang_item_count_byonelie - 1) * margin) / shang_item_count_byonelie;
        } else {
            margin = getSize(9f);
            shang_item_count_byonelie = 5;
            // Integer division plus one gives 9 letters 2 rows and 10 letters 3 rows; the break
            // below stops at the last letter, so a third row for 10 letters stays empty.
            hang = data_daan.size() / shang_item_count_byonelie + 1;
            tileSide = (width - (shang_item_count_byonelie - 1) * margin) / shang_item_count_byonelie;
        }


        // index walks the shuffled letters row by row, and the inner and outer breaks end both
        // loops as soon as every letter has a tile.
        int index = 0;
        for (int i = 0; i < hang; i++) {
            for (int j = 0; j < shang_item_count_byonelie; j++) {
                View item;
                if (mListAllXuanXiangGrids.size() > index) {
                    item = mListAllXuanXiangGrids.get(index);
                } else {
                    item = View.inflate(getContext(), R.layout.view_tkt_xuanxiang_grid, null);
                    mListAllXuanXiangGrids.add(item);
                }
                fl_xuanxiang_container.addView(item);
                TextView tv_grid = item.findViewById(R.id.tv_grid);
                if (data_daan.size() > 8) {
                    // Words longer than 8 letters use 34 dp text on both tiles and slots instead
                    // of 41 dp, matching their smaller tiles.
                    tv_grid.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.dp2px(getContext(), 34));
                } else {
                    tv_grid.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.dp2px(getContext(), 41));
                }
                tv_grid.setTextColor(Color.parseColor("#414141"));
                tv_grid.setText(data_daan.get(index));

                // Tiles are placed by margins inside the FrameLayout: row i sits (side + 11
                // fit-dp)·i from the top and column j sits (side + gap)·j from the left, so with a
                // 223 px side and 36 px gap column 2 starts at 518 px.
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) item.getLayoutParams();
                params.width = tileSide;
                params.height = tileSide;
                params.topMargin = (tileSide + getSize(11f)) * i;
                params.leftMargin = (tileSide + margin) * j;
                item.setLayoutParams(params);

                // Every tile starts unused; the loop further down marks the ones whose letters are
                // already shown in prefilled slots.
                XuanXiangGrids xuanXiangGrids = new XuanXiangGrids();
                xuanXiangGrids.setStatus(grid_xuanxiang_status_unused);
                xuanXiangGrids.setViewGrid(item);
                mListCurrentXuanXiangGrids.add(xuanXiangGrids);


                index++;
                if (index >= data_daan.size()) {
                    break;
                }
            }

            if (index >= data_daan.size()) {
                break;
            }
        }


        // Each slot is 40 fit-dp wide with a 30 fit-dp underline unless the width split evenly
        // over the letters is smaller. For example, 900 px over 12 letters gives 75 px; if 40
        // fit-dp is 120 px, the slot becomes 75 px and its underline 75 px minus 10 fit-dp.
        int gridwith = getSize(40f);
        int grid_width = width / data_daan.size();
        int view_width = getSize(30f);
        if (grid_width <= gridwith) {
            view_width = grid_width - getSize(10f);
            gridwith = grid_width;
        }

        // the first half of the letters is shown already filled in
        List<Integer> danwei = new ArrayList<>();
        // Only with more than one letter: for "apple" num is 5 / 2 = 2, so slots 0 and 1 show "a"
        // and "p"; for a single letter nothing is prefilled.
        if (mIsFilldDanCi && data_true_daan.size() > 1) {
            int num = data_true_daan.size() / 2;
            for (int i = 0; i < num; i++) {
                danwei.add(i);
            }
        }
        for (int i = 0; i < data_true_daan.size(); i++) {
            View item;
            if (mListAllHuiDaGrids.size() > i) {
                item = mListAllHuiDaGrids.get(i);
            } else {
                item = View.inflate(getContext(), R.layout.view_tkt_huida_grid, null);
                mListAllHuiDaGrids.add(item);
            }
            ll_huida_container.addView(item);

            FitSizeView fz_xhx = item.findViewById(R.id.fz_xhx);
            TextView tv_grid = item.findViewById(R.id.tv_grid);
            if (data_daan.size() > 8) {
                tv_grid.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.dp2px(getContext(), 34));
            } else {
                tv_grid.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.dp2px(getContext(), 41));
            }
            tv_grid.setTextColor(Color.parseColor("#414141"));

            LinearLayout.LayoutParams gridParams = (LinearLayout.LayoutParams) tv_grid.getLayoutParams();
            gridParams.width = gridwith;
            tv_grid.setLayoutParams(gridParams);

            LinearLayout.LayoutParams lineParams = (LinearLayout.LayoutParams) fz_xhx.getLayoutParams();
            lineParams.width = view_width;
            lineParams.height = getSize(4f);
            fz_xhx.setLayoutParams(lineParams);

            GradientDrawable drawable = new GradientDrawable();
            drawable.setColor(Color.parseColor("#CFC9C1"));
            drawable.setCornerRadius(ScreenUtils.getFitScreenSizeDp2Px(getContext(), 3f));
            fz_xhx.setBackground(drawable);

            HuidaGrid huidaGrid = new HuidaGrid();
            huidaGrid.setTrueAnswerString(data_true_daan.get(i) + "");
            // Prefilled slots use the def status, which the slot tap handler ignores, and count as
            // already correct (ishuidatrue 1) when grading; every other slot starts empty and
            // ungraded.
            if (danwei.contains(i)) {
                huidaGrid.setStatus(grid_huida_status_def);
                huidaGrid.setIshuidatrue(1);
                tv_grid.setText(data_true_daan.get(i) + "");
            } else {
                huidaGrid.setStatus(grid_huida_status_null);
                tv_grid.setText("");
                huidaGrid.setIshuidatrue(0);
            }
            huidaGrid.setView(item);
            mListCurrentHuiDaGrids.add(huidaGrid);
        }

        // Selects the first empty slot and gives it the #83CB75 underline, so the player can tap a
        // tile straight away.
        for (HuidaGrid gridHuida : mListCurrentHuiDaGrids) {
            if (gridHuida == null) {
                continue;
            }
            int status = gridHuida.getStatus();
            View view = gridHuida.getView();
            if (status == grid_huida_status_null) {
                mHuidaGridSelected = gridHuida;
                FitSizeView fz_xhx = view.findViewById(R.id.fz_xhx);
                GradientDrawable drawable = new GradientDrawable();
                drawable.setColor(Color.parseColor("#83CB75"));
                drawable.setCornerRadius(ScreenUtils.getFitScreenSizeDp2Px(getContext(), 3f));
                fz_xhx.setBackground(drawable);
                mHuidaGridSelected.setStatus(grid_huida_status_selected);
                break;
            }
        }
        // Slot taps let the player take back a letter: a filled or empty slot becomes the new
        // selection, and any tile it held is freed.
        for (HuidaGrid gridHuida : mListCurrentHuiDaGrids) {
            if (gridHuida == null) {
                continue;
            }
            View viewgrid = gridHuida.getView();
            LinearLayout ll_grid_container = viewgrid.findViewById(R.id.ll_grid_container);
            TextView tv_grid = viewgrid.findViewById(R.id.tv_grid);
            FitSizeView fz_xhx = viewgrid.findViewById(R.id.fz_xhx);

            ll_grid_container.setOnClickListener(new CustClickListener() {
                @Override
                public void onViewClick(View v) {
                    // mBooleanCanClick is dropped for the length of the handler and restored on
                    // every exit, so taps are handled one at a time.
                    if(!mBooleanCanClick){
                        return;
                    }
                    mBooleanCanClick=false;
                    int status = gridHuida.getStatus();
                    // Tapping the slot that is already selected, or a prefilled slot, changes
                    // nothing.
                    if (status == grid_huida_status_selected || status == grid_huida_status_def) {
                        mBooleanCanClick=true;
                        return;
                    }
                    SoundPoolUtil.getInstance().playSelGrid(getContext());
                    // The previous selection goes back to the #CFC9C1 underline and to empty
                    // status, even if it showed a letter; only one slot carries the highlight
                    // afterwards.
                    if (mHuidaGridSelected != null) {
                        View viewtmp = mHuidaGridSelected.getView();
                        FitSizeView fz_xhx = viewtmp.findViewById(R.id.fz_xhx);
                        GradientDrawable drawable = new GradientDrawable();
                        drawable.setColor(Color.parseColor("#CFC9C1"));
                        drawable.setCornerRadius(ScreenUtils.getFitScreenSizeDp2Px(getContext(), 3f));
                        fz_xhx.setBackground(drawable);
                        mHuidaGridSelected.setStatus(grid_huida_status_null);
                        mHuidaGridSelected = null;
                    }
                    // The freed tile regains its dark text and unused status, so it can be tapped
                    // again for any slot.
                    XuanXiangGrids xuanXiangGrids = gridHuida.getXuanXiangGrids();
                    if (xuanXiangGrids != null) {
                        TextView tv_xx = xuanXiangGrids.getViewGrid().findViewById(R.id.tv_grid);
                        tv_xx.setTextColor(Color.parseColor("#414141"));
                        xuanXiangGrids.setStatus(grid_xuanxiang_status_unused);
                        gridHuida.setXuanXiangGrids(null);
                    }
                    tv_grid.setText("");
                    GradientDrawable drawable = new GradientDrawable();
                    drawable.setColor(Color.parseColor("#83CB75"));
                    drawable.setCornerRadius(ScreenUtils.getFitScreenSizeDp2Px(getContext(), 3f));
                    fz_xhx.setBackground(drawable);
                    gridHuida.setStatus(grid_huida_status_selected);
                    mHuidaGridSelected = gridHuida;
                    mBooleanCanClick=true;
                }
            });
        }

        // Each prefilled letter uses up one matching tile. For "apple" with tiles p,l,a,e,p, the
        // first "p" matches slot 1 and the "a" matches slot 0; both are removed from danwei, so
        // the second "p" stays free.
        for (XuanXiangGrids gridXuanxiang : mListCurrentXuanXiangGrids) {
            if (gridXuanxiang == null) {
                continue;
            }
            View viewgrid = gridXuanxiang.getViewGrid();
            LinearLayout ll_grid_container = viewgrid.findViewById(R.id.ll_grid_container);
            TextView tv_grid = viewgrid.findViewById(R.id.tv_grid);
            String xuanxiangstr = tv_grid.getText().toString();
            for (int i = 0; i < danwei.size(); i++) {
                if (data_true_daan.get(danwei.get(i)).equals(xuanxiangstr)) {
                    gridXuanxiang.setStatus(grid_xuanxiang_status_used);
                    tv_grid.setTextColor(Color.parseColor("#fffaf4"));
                    danwei.remove(i);
                    break;
                }

            }

            // Tile taps fill the selected slot with this tile's letter, then move on or grade the
            // word.
            ll_grid_container.setOnClickListener(new CustClickListener() {
                @Override
                public void onViewClick(View v) {
                    // Used tiles ignore taps without touching mBooleanCanClick, and nothing
                    // happens while no slot is selected or another tap is in progress.
                    if (gridXuanxiang.getStatus() == grid_xuanxiang_status_used) {
                        return;
                    }
                    if (mHuidaGridSelected == null || !mBooleanCanClick) {
                        return;
                    }
                    mBooleanCanClick = false;
                    View cur_selected_view = mHuidaGridSelected.getView();
                    TextView tv_fill_grid = cur_selected_view.findViewById(R.id.tv_grid);
                    FitSizeView cur_view_fz_xhx = cur_selected_view.findViewById(R.id.fz_xhx);
                    // A selected slot that was graded wrong and still points at a tile hands that
                    // tile back before taking the new one.
                    if (mHuidaGridSelected.ishuidatrue == 2) {
                        XuanXiangGrids xuanXiangGrids = mHuidaGridSelected.getXuanXiangGrids();
                        if (xuanXiangGrids != null) {
                            TextView tv_xx = xuanXiangGrids.getViewGrid().findViewById(R.id.tv_grid);
                            tv_xx.setTextColor(Color.parseColor("#414141"));
                            xuanXiangGrids.setStatus(grid_xuanxiang_status_unused);
                            mHuidaGridSelected.setXuanXiangGrids(null);
                        }
                    }
                    // The tapped tile's text turns #fffaf4 to show it is used, and the slot keeps
                    // a link to it so that a later slot tap or reset can free it.
                    tv_fill_grid.setText(tv_grid.getText().toString());
                    tv_grid.setTextColor(Color.parseColor("#fffaf4"));
                    mHuidaGridSelected.setStatus(grid_huida_status_filled);
                    gridXuanxiang.setStatus(grid_xuanxiang_status_used);
                    mHuidaGridSelected.setXuanXiangGrids(gridXuanxiang);
                    // Each slot is graded as it is filled: ishuidatrue becomes 1 for a match with
                    // its letter in data_true_daan and 2 otherwise; both cases show the same
                    // colours, so nothing is revealed until the word is complete.
                    if (mHuidaGridSelected.getTrueAnswerString().equals(tv_grid.getText().toString())) {
                        mHuidaGridSelected.setIshuidatrue(1);
                        tv_fill_grid.setTextColor(Color.parseColor("#414141"));
                        GradientDrawable drawable = new GradientDrawable();
                        drawable.setColor(Color.parseColor("#CFC9C1"));
                        drawable.setCornerRadius(ScreenUtils.getFitScreenSizeDp2Px(getContext(), 3f));
                        cur_view_fz_xhx.setBackground(drawable);
                    } else {
                        mHuidaGridSelected.setIshuidatrue(2);
                        tv_fill_grid.setTextColor(Color.parseColor("#414141"));
                        GradientDrawable drawable = new GradientDrawable();
                        drawable.setColor(Color.parseColor("#CFC9C1"));
                        drawable.setCornerRadius(ScreenUtils.getFitScreenSizeDp2Px(getContext(), 3f));
                        cur_view_fz_xhx.setBackground(drawable);
                    }
                    // If any slot is still empty, the first one becomes the new selection, the
                    // fill sound plays, and the handler ends without grading the whole word.
                    for (HuidaGrid grid : mListCurrentHuiDaGrids) {
                        View viewGrid = grid.getView();
                        FitSizeView fz_xhx = viewGrid.findViewById(R.id.fz_xhx);
                        if (grid.getStatus() == grid_huida_status_null) {
                            SoundPoolUtil.getInstance().playFillChar(getContext());
                            GradientDrawable drawable = new GradientDrawable();
                            drawable.setColor(Color.parseColor("#83CB75"));
                            drawable.setCornerRadius(ScreenUtils.getFitScreenSizeDp2Px(getContext(), 3f));
                            fz_xhx.setBackground(drawable);
                            grid.setStatus(grid_huida_status_selected);
                            mHuidaGridSelected = grid;
                            mBooleanCanClick = true;
                            return;
                        }
                    }


                    // truehuida needs every slot graded 1, prefilled ones included; isHuidaOK only
                    // needs no slot left at 0.
                    boolean truehuida = true;
                    boolean isHuidaOK = true;
                    for (HuidaGrid grid : mListCurrentHuiDaGrids) {
                        if (grid.ishuidatrue != 1) {
                            truehuida = false;
                        }
                        if (grid.ishuidatrue == 0) {
                            isHuidaOK = false;
                        }
                    }
                    // A full but wrong answer plays the error sound, shows the wrong mark, shakes
                    // every slot letter and reveals the correct word.
                    if (isHuidaOK && !truehuida) {
                        SoundPoolUtil.getInstance().playFillError(getContext());
                        iv_anser_ok.setVisibility(INVISIBLE);
                        iv_anser_wrong.setVisibility(VISIBLE);
                        for (HuidaGrid grid : mListCurrentHuiDaGrids) {
                            View viewgrid = grid.getView();
                            TextView tv_xx_day = viewgrid.findViewById(R.id.tv_grid);
                            YoYo.with(Techniques.Shake)
                                    .duration(100)
                                    .playOn(tv_xx_day);
                        }

                        // The correct word is rebuilt by joining data_true_daan in order, for
                        // example a,p,p,l,e into "apple".
                        if(data_true_daan!=null&&data_true_daan.size()>0){
                            String word="";
                            Iterator<String> iterator = data_true_daan.iterator();
                            while(iterator.hasNext()) {
                                word += iterator.next();
                            }
                            tv_showok_word_en.setText(word);
                            tv_showok_word_en.setVisibility(VISIBLE);
                        }
                        // With isGotoNext set and a listener present, the failure is reported;
                        // otherwise resumeLevelWhenWrong is set, which makes the branch below
                        // schedule a reset on this same tap.
                        if(gotoNextTimu!=null&&isGotoNext){
                            gotoNextTimu.Failed();
                        }else{
                            resumeLevelWhenWrong=true;
                        }

                    }

                    // A fully correct word plays the success sound and shows the ok mark.
                    if (truehuida && isHuidaOK) {
                        SoundPoolUtil.getInstance().playFillOk(getContext());
                        iv_anser_ok.setVisibility(VISIBLE);
                        iv_anser_wrong.setVisibility(INVISIBLE);
                        for (int i = 0; i < mListCurrentHuiDaGrids.size(); i++) {
                            HuidaGrid grid = mListCurrentHuiDaGrids.get(i);
                            if (grid == null) {
                                continue;
                            }
                            // The zoom on slot i starts i·100 ms later, so for 5 slots the letters
                            // pop at 0, 100, 200, 300 and 400 ms from left to right.
                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (grid != null) {
                                        View viewgrid = grid.getView();
                                        TextView tv_xx_day = viewgrid.findViewById(R.id.tv_grid);
                                        YoYo.with(Techniques.ZoomIn)
                                                .duration(100)
                                                .playOn(tv_xx_day);
                                    }
                                }
                            }, i * 100);
                        }
                        if(gotoNextTimu!=null){
                            gotoNextTimu.Success();
                        }
                        // Returning here leaves mBooleanCanClick false, so the board stays locked
                        // until clearLevel and setWordEn load the next word.
                        return;
                    }else{
                        // Runs for every outcome other than a full correct answer, but does
                        // something only when resumeLevelWhenWrong is set.
                        if(resumeLevelWhenWrong){
                            if(selectBookDcBean!=null){
                                selectBookDcBean.setHuidazq(1);
                            }
                            // Two seconds later, every slot that is not prefilled is emptied and
                            // its tile freed. The first such slot becomes mHuidaGridSelected with
                            // the #83CB75 underline, and the revealed word and both marks are
                            // hidden.
                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    mHuidaGridSelected=null;
                                    for (int i = 0; i <mListCurrentHuiDaGrids.size() ; i++) {
                                        HuidaGrid grid = mListCurrentHuiDaGrids.get(i);
                                        if ( grid != null) {
                                            View itemWoryGrid= grid.getView();
                                            TextView tv_xx_day = itemWoryGrid.findViewById(R.id.tv_grid);
                                            FitSizeView cur_fz_xhx = itemWoryGrid.findViewById(R.id.fz_xhx);
                                            // Prefilled (def) slots keep their letters, so only
                                            // the player's own input is wiped.
                                            if(grid.getStatus()!=grid_huida_status_def){
                                                if(mHuidaGridSelected==null){
                                                    mHuidaGridSelected=grid;
                                                    GradientDrawable drawable = new GradientDrawable();
                                                    drawable.setColor(Color.parseColor("#83CB75"));
                                                    drawable.setCornerRadius(ScreenUtils.getFitScreenSizeDp2Px(getContext(), 3f));
                                                    cur_fz_xhx.setBackground(drawable);
                                                    mHuidaGridSelected.setStatus(grid_huida_status_selected);
                                                }
                                                XuanXiangGrids xuanXiangGrids = grid.getXuanXiangGrids();
                                                if (xuanXiangGrids != null) {
                                                    TextView tv_xx = xuanXiangGrids.getViewGrid().findViewById(R.id.tv_grid);
                                                    tv_xx.setTextColor(Color.parseColor("#414141"));
                                                    xuanXiangGrids.setStatus(grid_xuanxiang_status_unused);
                                                    grid.setXuanXiangGrids(null);
                                                }
                                                tv_xx_day.setText("");
                                                grid.setStatus(grid_huida_status_null);
                                            }
                                        }
                                    }
                                    tv_showok_word_en.setText("");
                                    tv_showok_word_en.setVisibility(GONE);
                                    iv_anser_ok.setVisibility(INVISIBLE);
                                    iv_anser_wrong.setVisibility(INVISIBLE);
                                }
                            },2000);
                        }
                    }
                    // Taps are allowed again at once, so the player can act during the two seconds
                    // before the delayed reset runs.
                    mBooleanCanClick = true;
                }
            });
        }

        // Taps are enabled only once every tile and slot is wired; clearLevel keeps them off until
        // then.
        mBooleanCanClick = true;
    }

    /**
     * Shared gate for slot and tile taps.
     */
    private boolean mBooleanCanClick;

    /**
     * Resets the view for a new word. It drops the view pools and detaches all tiles and slots, so
     * setWordEn inflates fresh views each time, and it disables taps and the audio guard.
     */
    private void clearLevel(){
        selectBookDcBean=null;
        tv_showok_word_en.setText("");
        tv_showok_word_en.setVisibility(GONE);

        mListAllHuiDaGrids.clear();
        mListAllXuanXiangGrids.clear();
        mListCurrentHuiDaGrids.clear();
        mListCurrentXuanXiangGrids.clear();
        // Fresh lists rather than clear(), so that setWordEn starts from zero letters.
        data_true_daan = new ArrayList<>();

        ll_huida_container.removeAllViews();
        fl_xuanxiang_container.removeAllViews();
        mBooleanCanClick = false;
        isplaying=false;

        data_daan = new ArrayList<>();
        iv_anser_ok.setVisibility(INVISIBLE);
        iv_anser_wrong.setVisibility(INVISIBLE);
    }

    /**
     * State for one letter tile: its view and whether its letter currently sits in a slot
     * (grid_xuanxiang_status_used) or can be tapped (unused).
     */
    public class XuanXiangGrids {
        private View viewGrid;

        public View getViewGrid() {
            return viewGrid;
        }

        public void setViewGrid(View viewGrid) {
            this.viewGrid = viewGrid;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        private int status;
    }

    /**
     * Tile status uses the first two values. Slot status is -1 for prefilled, 0 empty, 1 filled
     * and 2 selected; tap handling and grading branch on these exact values.
     */
    public static final int grid_xuanxiang_status_unused = 0;
    public static final int grid_xuanxiang_status_used = 1;
    public static final int grid_huida_status_null = 0;
    public static final int grid_huida_status_filled = 1;
    public static final int grid_huida_status_selected = 2;
    public static final int grid_huida_status_def = -1;

    /**
     * State for one answer slot: its view, the letter expected there, its status and a link to the
     * tile currently filling it.
     */
    public class HuidaGrid {
        private View view;

        public int getIshuidatrue() {
            return ishuidatrue;
        }

        public void setIshuidatrue(int ishuidatrue) {
            this.ishuidatrue = ishuidatrue;
        }

        /**
         * 0 means empty or not yet graded, 1 correct (prefilled slots included) and 2 wrong; the
         * final grading reads only these values.
         */
        private int ishuidatrue;

        public XuanXiangGrids getXuanXiangGrids() {
            return xuanXiangGrids;
        }

        public void setXuanXiangGrids(XuanXiangGrids xuanXiangGrids) {
            this.xuanXiangGrids = xuanXiangGrids;
        }

        private XuanXiangGrids xuanXiangGrids;

        public View getView() {
            return view;
        }

        public void setView(View view) {
            this.view = view;
        }

        public String getTrueAnswerString() {
            return trueAnswerString;
        }

        public void setTrueAnswerString(String trueAnswerString) {
            this.trueAnswerString = trueAnswerString;
        }

        private String trueAnswerString;

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        private int status;
    }

    protected ImageView iv_anser_ok;
    protected ImageView iv_anser_wrong;
    /**
     * Chooses whether a wrong full answer is reported through IGotoNextTimu.Failed or handled
     * locally by the delayed reset.
     */
    public boolean isGotoNext=false;
    public void setGotoNext(boolean gotoNext) {
        isGotoNext = gotoNext;
    }
    /**
     * Set by the player's start callback and cleared by its stop callback or clearLevel; guards
     * against starting a second playback.
     */
    private boolean isplaying=false;
    /**
     * While a playback reported through start is running, further requests are ignored. The flag
     * clears when stop is reported or a new word loads. Until start fires the button shows the
     * third frame, and the three frames then cycle at 200 ms each.
     */
    private void playAudio_smallimg(String uriaudio) {
        if(isplaying){
            return;
        }

        // A new three-frame animation is built on each accepted call and is attached to the button
        // only when playback reports start.
        AnimationDrawable mAnimationDrawable = new AnimationDrawable();
        mAnimationDrawable.addFrame(getContext().getResources().getDrawable(R.mipmap.play_btn_voice1), 200);
        mAnimationDrawable.addFrame(getContext().getResources().getDrawable(R.mipmap.play_btn_voice2), 200);
        mAnimationDrawable.addFrame(getContext().getResources().getDrawable(R.mipmap.play_btn_voice3), 200);

        iv_btn_audio.setImageResource(R.mipmap.play_btn_voice3);
        // The listener is set on the shared MediaPlayerUtils instance before setNetPath and start,
        // so that player's start and stop callbacks drive this button's image and the isplaying
        // flag.
        MediaPlayerUtils.getInstance().setMediaPlayFunctionListener(new MediaPlayerUtils.MediaPlayFunctionListene() {
            @Override
            public void start() {
                iv_btn_audio.setImageDrawable(mAnimationDrawable);
                mAnimationDrawable.start();
                isplaying=true;
            }
            @Override
            public void stop() {
                iv_btn_audio.setImageResource(R.mipmap.play_btn_voice3);
                isplaying=false;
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
        }).setNetPath(uriaudio)
        .start();
    }
    /**
     * Every layout size in this view goes through ScreenUtils.getFitScreenSizeDp2Px, so tile and
     * slot sizes follow that screen fitting rather than raw dp.
     */
    private int getSize(float dp) {
        return ScreenUtils.getFitScreenSizeDp2Px(getContext(), dp);
    }
}
