/*
 * Runs a word-card session over a list of DckListBean passed in the launching Intent, in a mode
 * chosen by the "stype" extra. With stype above 0, each word is drilled through stages 1 to 3 and
 * then its card is revealed and recorded in the local database. With stype 0, each word gets one
 * randomly chosen stage with the true answer shown, and after the last word a score page lists the
 * results. The two game views report back through the IGotoNextTimu callbacks Success and Failed,
 * which post StartLyl again on the shared main-thread Handler. StartLyl is therefore re-entered
 * once per question and keeps its place only in the fields G_position and Next_Stype.
 */
package com.lz.localgameetbdc.activity;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lz.localgameetbdc.R;
import com.lz.localgameetbdc.adapter.DckJcAdapter;
import com.lz.localgameetbdc.bean.DckListBean;
import com.lz.localgameetbdc.interfac.CustClickListener;
import com.lz.localgameetbdc.interfac.IGotoNextTimu;
import com.lz.localgameetbdc.utils.GlideUtils.GlideUtil;
import com.lz.localgameetbdc.utils.MediaPlayerUtils;
import com.lz.localgameetbdc.utils.RandomUtils;
import com.lz.localgameetbdc.utils.ScreenUtils;
import com.lz.localgameetbdc.utils.StatusBarUtil.StatusBarUtils;
import com.lz.localgameetbdc.utils.ThreadPoolUtils;
import com.lz.localgameetbdc.utils.UnicodeUtil;
import com.lz.localgameetbdc.utils.db.DbService;
import com.lz.localgameetbdc.view.LylImgView;
import com.lz.localgameetbdc.view.LylView;
import com.zhy.adapter.recyclerview.wrapper.HeaderAndFooterWrapper;

import java.util.List;

public class DCKInfoActivity extends BaseActivity implements IGotoNextTimu {

    private LinearLayout ll_jindu_content;
    private ImageView card_stype_1;
    private ImageView card_stype_2;
    private ImageView card_stype_3;
    private LinearLayout ll_jcjindu_content;
    private TextView tv_jc_index;
    private LinearLayout ll_finish_content;
    private LinearLayout ll_dckinfo;
    private ImageView iv_lyl_finish;
    private ImageView iv_icon;
    private TextView tv_word_en_2;
    private LinearLayout ll_dckinfo_noimg;
    private TextView tv_dcktype_ch;
    private TextView tv_dcktype_en;
    private LinearLayout ll_dcjc_btn_finish;
    private TextView tv_btn_next;
    private LinearLayout ll_finish_dcjc;
    private TextView tv_dcjc_finish;
    private TextView tv_dcjc_zql;
    private RecyclerView recyclerview_dcjc;
    private FrameLayout mFrameFloat;
    private LylImgView MlylImgView;
    private LylView MlylView;
    private TextView tv_word_ch_2;
    private TextView tv_word_yb_2;
    private TextView tv_word_en_1;
    private TextView tv_word_ch_1;
    private TextView tv_word_yb_1;
    /**
     * Main-looper Handler handed to both game views through setmHandler; every delayed StartLyl
     * call here is posted on it, so it runs on the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean mBooleanIsStarted;

    // Only the first resume starts the first question; later ones leave the current one on screen.
    @Override
    protected void onResume() {
        super.onResume();
        if (mBooleanIsStarted) {
            return;
        }
        mBooleanIsStarted = true;
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                StartLyl();
            }
        }, 100);
    }

    /**
     * Sends every click to onPageViewClick, which applies the anti-shake check before acting.
     */
    private CustClickListener mClickListener = new CustClickListener() {
        @Override
        protected void onViewClick(View view) {
            onPageViewClick(view);
        }
    };
    /**
     * Words of this session in play order, read from the "lickDckListBean" extra; it stays null
     * when the Intent has no extras, and then StartLyl and the next button do nothing.
     */
    private List<DckListBean> mlickDckListBean;
    /**
     * Mode from the "stype" extra: above 0 drills every stage per word, 0 tests one random stage
     * per word, and the default -1 makes StartLyl return at once.
     */
    private int G_Stype = -1;
    /**
     * Index of the current word; StartLyl advances it only in test mode, while in staged mode only
     * the next button moves it.
     */
    private int G_position=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dckinfo);
        initView();
    }

    private void initView() {
        StatusBarUtils.setStatusBarBg(this, getResources().getDrawable(R.color.color_public));
        StatusBarUtils.setStatusBarFontColor(this, true);
        RelativeLayout rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        rl_back.setOnClickListener(mClickListener);

        ll_jindu_content = (LinearLayout) findViewById(R.id.ll_jindu_content);
        card_stype_1 = (ImageView) findViewById(R.id.card_stype_1);
        card_stype_2 = (ImageView) findViewById(R.id.card_stype_2);
        card_stype_3 = (ImageView) findViewById(R.id.card_stype_3);


        ll_jcjindu_content = (LinearLayout) findViewById(R.id.ll_jcjindu_content);
        tv_jc_index = (TextView) findViewById(R.id.tv_jc_index);

        ll_finish_content = (LinearLayout) findViewById(R.id.ll_finish_content);
        ll_dckinfo = (LinearLayout) findViewById(R.id.ll_dckinfo);
        iv_lyl_finish = (ImageView) findViewById(R.id.iv_lyl_finish);


        ll_dckinfo_noimg = (LinearLayout) findViewById(R.id.ll_dckinfo_noimg);

        ll_dcjc_btn_finish = (LinearLayout) findViewById(R.id.ll_dcjc_btn_finish);
        TextView tv_btn_finish = (TextView) findViewById(R.id.tv_btn_finish);
        tv_btn_finish.setOnClickListener(mClickListener);

        ll_finish_dcjc = (LinearLayout) findViewById(R.id.ll_finish_dcjc);
        tv_dcjc_finish = (TextView) findViewById(R.id.tv_dcjc_finish);
        tv_dcjc_zql = (TextView) findViewById(R.id.tv_dcjc_zql);

        recyclerview_dcjc = (RecyclerView) findViewById(R.id.recyclerview_dcjc);

        ll_finish_dcjc.setVisibility(View.GONE);
        ll_dcjc_btn_finish.setVisibility(View.GONE);
        tv_dcjc_finish.setVisibility(View.GONE);


        iv_icon = findViewById(R.id.iv_icon);
        tv_word_en_2 = (TextView) findViewById(R.id.tv_word_en_2);
        tv_word_ch_2 = (TextView) findViewById(R.id.tv_word_ch_2);
        tv_word_yb_2 = (TextView) findViewById(R.id.tv_word_yb_2);

        tv_word_en_1 = (TextView) findViewById(R.id.tv_word_en_1);
        tv_word_ch_1 = (TextView) findViewById(R.id.tv_word_ch_1);
        tv_word_yb_1 = (TextView) findViewById(R.id.tv_word_yb_1);

        tv_btn_next = (TextView) findViewById(R.id.tv_btn_next);
        tv_btn_next.setOnClickListener(mClickListener);


        G_Stype = getIntent().getIntExtra("stype", -1);
        // Staged mode shows the three-star progress row; test mode shows the numeric question
        // counter instead.
        if (G_Stype > 0) {
            ll_jindu_content.setVisibility(View.VISIBLE);
            ll_jcjindu_content.setVisibility(View.GONE);
        } else {
            ll_jindu_content.setVisibility(View.GONE);
            ll_jcjindu_content.setVisibility(View.VISIBLE);
        }


        G_position = getIntent().getIntExtra("position", 0);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // The cast assumes the extra holds a List of DckListBean, as DCKListActivity puts it.
            mlickDckListBean = (List<DckListBean>) bundle.getSerializable("lickDckListBean");
        }

        MlylView = (LylView) findViewById(R.id.view_lyl);
        // Registers this Activity as the IGotoNextTimu receiver of both views; its Success and
        // Failed below schedule StartLyl again.
        MlylView.setGotoNextTimu(this);
        MlylView.setmHandler(mHandler);

        MlylImgView = (LylImgView) findViewById(R.id.view_lylimg);
        MlylImgView.setGotoNextTimu(this);
        MlylImgView.setmHandler(mHandler);
    }

    /**
     * Stage to show next, 1 to 3; staged mode increments it after each question, and a value above
     * max_Stype means the word's stages are done. The next button resets it to 1.
     */
    private int Next_Stype = 1;
    private int Selectposition=0;
    private int max_Stype=3;

    /**
     * Shows the next question or an end screen. In staged mode at position 4, successive calls
     * show stages 1, 2 and 3 of word 4 while Next_Stype becomes 2, 3 and 4. The fourth call sees 4
     * > 3, resets Next_Stype to 1 and shows the card through PassGk, leaving G_position at 4. In
     * test mode with 10 words, each call shows word G_position and then increments it, so the
     * eleventh call reaches PassJCWC.
     */
    private void StartLyl() {
        if (mlickDckListBean == null || mlickDckListBean.size() == 0 || G_Stype < 0) {
            return;
        }
        //下层之后全部完成了
        if (G_position >= mlickDckListBean.size()) {
            // Only test mode gets the score page; in staged mode an out-of-range position just
            // stops.
            if (G_Stype <= 0) {
                PassJCWC();
            }
            return;
        }
        //最低级关卡显示进度
        if (G_Stype <= 0) {
            // The counter is 1-based: position 0 shows 1.
            tv_jc_index.setText("" + (G_position + 1));
        }

        DckListBean dckListBean = mlickDckListBean.get(G_position);

        // Reset on every call, so the completion check always compares against three stages.
        max_Stype=3;

        //解锁完了
        if (Next_Stype > max_Stype) {
            Next_Stype = 1;
            //显示完成
            PassGk();
            return;
        }

        //如果是重复检测闯关检测随机一个关卡
        if (G_Stype == 0) {
            // In test mode the stage drawn here replaces Next_Stype on every call and is never
            // incremented.
            Next_Stype = RandomUtils.getRandom(1, max_Stype);
        }

        Selectposition=G_position;
        ll_finish_content.setVisibility(View.GONE);

        // Stage n sets the first n-1 stars to star2 and the rest to star1; PassGk later sets all
        // three to star2.
        switch (Next_Stype) {
            case 1:
                card_stype_1.setImageResource(R.mipmap.card_img_star1);
                card_stype_2.setImageResource(R.mipmap.card_img_star1);
                card_stype_3.setImageResource(R.mipmap.card_img_star1);
                break;
            case 2:
                card_stype_1.setImageResource(R.mipmap.card_img_star2);
                card_stype_2.setImageResource(R.mipmap.card_img_star1);
                card_stype_3.setImageResource(R.mipmap.card_img_star1);
                break;
            case 3:
                card_stype_1.setImageResource(R.mipmap.card_img_star2);
                card_stype_2.setImageResource(R.mipmap.card_img_star2);
                card_stype_3.setImageResource(R.mipmap.card_img_star1);
                break;
            default:
                card_stype_1.setImageResource(R.mipmap.card_img_star1);
                card_stype_2.setImageResource(R.mipmap.card_img_star1);
                card_stype_3.setImageResource(R.mipmap.card_img_star1);
                break;
        }


        // Stage 2 is the only one played in LylImgView; stages 1 and 3 go to LylView, and the
        // other view is hidden so one game shows at a time.
        if (Next_Stype == 2) {
            MlylImgView.setVisibility(View.VISIBLE);
            MlylImgView.setLevelData(dckListBean, Next_Stype);
            // Staged mode hides the answer and moves on to the next stage of the same word; test
            // mode shows the answer and moves on to the next word.
            if (G_Stype > 0) {
                MlylImgView.setShowTrueAnswer(false);
                Next_Stype++;
            } else {
                MlylImgView.setShowTrueAnswer(true);
                // The bound keeps G_position at most size, the value that makes the next call show
                // the score page.
                if (G_position < mlickDckListBean.size()) {
                    G_position++;
                }
            }
            MlylView.setVisibility(View.GONE);
        } else {
            MlylView.setVisibility(View.VISIBLE);
            MlylView.setLevelData(dckListBean, Next_Stype);
            if (G_Stype > 0) {
                MlylView.setShowTrueAnswer(false);
                Next_Stype++;
            } else {
                MlylView.setShowTrueAnswer(true);
                if (G_position < mlickDckListBean.size()) {
                    G_position++;
                }
            }
            MlylImgView.setVisibility(View.GONE);
        }

    }

    //检测完成
    private void PassJCWC() {
        // Swaps the test screen for the score page: shows the result panel and hides the counter,
        // both game views and the finish image.
        ll_finish_dcjc.setVisibility(View.VISIBLE);
        ll_dcjc_btn_finish.setVisibility(View.VISIBLE);
        tv_dcjc_finish.setVisibility(View.VISIBLE);
        ll_jcjindu_content.setVisibility(View.GONE);

        MlylView.setVisibility(View.GONE);
        MlylImgView.setVisibility(View.GONE);
        iv_lyl_finish.setVisibility(View.GONE);

        //计算正确率百分比
        int trueCount = 0;
        for (int i = 0; i < mlickDckListBean.size(); i++) {
            DckListBean dckListBean = mlickDckListBean.get(i);
            if (dckListBean.isJc_istrue())
                trueCount += 1;
        }

        // Rounded up: 7 of 10 gives 70, while 1 of 3 gives 33.33 and shows 34. The list is
        // non-empty here, because StartLyl returns early on an empty one.
        int zqPercent = (int) Math.ceil(1.0 * trueCount / mlickDckListBean.size() * 100);

        tv_dcjc_zql.setText("" + zqPercent);

        // One-column list of every tested word, built anew on each call.
        GridLayoutManager layoutManager_dcjc = new GridLayoutManager(this,1);
        recyclerview_dcjc.setLayoutManager(layoutManager_dcjc);
        DckJcAdapter adapter = new DckJcAdapter(this, R.layout.item_dcjc_item, mlickDckListBean);
        //用HeaderAndFooterWrapper包装一下Adapter
        HeaderAndFooterWrapper<DckListBean> wrapper = new HeaderAndFooterWrapper<>(adapter);
        View footView = new View(this);
        // Blank 84 dp footer after the last row.
        footView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.getFitScreenSizeDp2Px(this, 84f)));
        wrapper.addFootView(footView);
        recyclerview_dcjc.setAdapter(wrapper);
    }

    /**
     * Ends a word in staged mode: all three stars set to star2, both game views hidden, and the
     * card for the word at G_position shown. Both text layouts get the English word, getWord_cx
     * followed by getWord_ch, and the decoded getWord_yb.
     */
    private void PassGk() {
        card_stype_1.setImageResource(R.mipmap.card_img_star2);
        card_stype_2.setImageResource(R.mipmap.card_img_star2);
        card_stype_3.setImageResource(R.mipmap.card_img_star2);
        ll_finish_content.setVisibility(View.VISIBLE);

        MlylView.setVisibility(View.GONE);
        MlylImgView.setVisibility(View.GONE);
        iv_lyl_finish.setVisibility(View.VISIBLE);


        final DckListBean dckListBean = mlickDckListBean.get(G_position);
        //记录学习到本地数据库
        ThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                if (dckListBean != null)
                    DbService.getInstance().insertLylMX(DCKInfoActivity.this, dckListBean.getDcktype(), dckListBean.getWord_en());
            }
        });

        tv_word_en_1.setText(dckListBean.getWord_en());
        tv_word_ch_1.setText(dckListBean.getWord_cx() + dckListBean.getWord_ch());
        tv_word_yb_1.setText(UnicodeUtil.unicodeToString(dckListBean.getWord_yb()));

        tv_word_en_2.setText(dckListBean.getWord_en());
        tv_word_ch_2.setText(dckListBean.getWord_cx() + dckListBean.getWord_ch());
        tv_word_yb_2.setText(UnicodeUtil.unicodeToString(dckListBean.getWord_yb()));

        // Only an exact "1" picks the image layout, which loads getImgurl appended to a fixed base
        // address through Glide. Any other value uses the plain layout with a rounded 30 dp
        // background coloured from getBg. Color.parseColor throws IllegalArgumentException on a
        // colour string it cannot parse.
        if (dckListBean.getIsimg().equals("1")) {
            ll_dckinfo.setVisibility(View.VISIBLE);
            ll_dckinfo_noimg.setVisibility(View.GONE);
            GlideUtil.loadBitmap(this, iv_icon, "https://app.example//miniapp/xxyydcjy/" + dckListBean.getImgurl());
        } else {
            ll_dckinfo.setVisibility(View.GONE);
            ll_dckinfo_noimg.setVisibility(View.VISIBLE);
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setColor(Color.parseColor(dckListBean.getBg()));
            gradientDrawable.setCornerRadius(ScreenUtils.getFitScreenSizeDp2Px(this, 30f));
            ll_dckinfo_noimg.setBackground(gradientDrawable);
        }

    }

    private void onPageViewClick(View view) {
        //防抖处理
        if (mAntiShake.check(view)) {
            return;
        }
        // Back and the finish button on the score page both close the Activity.
        switch (view.getId()) {
            case R.id.rl_back:
            case R.id.tv_btn_finish:
                finish();
                break;
            // Next jumps to the following word, wrapping to 0 after the last one, and restarts it
            // from stage 1. With 5 words, position 4 becomes 0. StartLyl runs 300 ms later on the
            // Handler.
            case R.id.tv_btn_next:
                if (mlickDckListBean == null || mlickDckListBean.size() == 0 || G_Stype < 0) {
                    return;
                }
                if ((G_position +1) <= (mlickDckListBean.size()-1)) {
                    G_position++;
                }else{
                    G_position=0;
                }
                Next_Stype=1;
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        StartLyl();
                    }
                }, 300);
                break;
        }
    }


    @Override
    public void finish() {
        super.finish();
        MediaPlayerUtils.getInstance().destory();
    }

    @Override
    public void Failed() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                StartLyl();
            }
        }, 1200);
    }

    @Override
    public void Success() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                StartLyl();
            }
        }, 600);
    }



    @Override
    public void onGridClick() {

    }

}
