/*
 * Runs a word-practice session over a list of word beans passed in the launching Intent, showing
 * each word either as a choice question or as a fill-in question. The Intent's mode string chooses
 * the flow. In today's learning, each answer moves on to the next question type; once all types
 * are done, the word is recorded and the index advances. In the other modes, each answer records
 * the head of the list and removes it, putting it back at the end once when getHuidazq() returns
 * 1. The question views report back through Success, Failed and onGridClick, which post delayed
 * restarts on the main-thread Handler, while database work runs on a thread pool and returns
 * results with runOnUiThread.
 */
package com.lz.localgameetbdc.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lz.localgameetbdc.R;
import com.lz.localgameetbdc.adapter.BookDcAdapter;
import com.lz.localgameetbdc.bean.BookDcBean;
import com.lz.localgameetbdc.interfac.CustClickListener;
import com.lz.localgameetbdc.interfac.IGotoNextTimu;
import com.lz.localgameetbdc.utils.CacheUtis.SharedPreferencesUtil;
import com.lz.localgameetbdc.utils.FloatShowUtil;
import com.lz.localgameetbdc.utils.MediaPlayerUtils;
import com.lz.localgameetbdc.utils.RandomUtils;
import com.lz.localgameetbdc.utils.ScreenUtils;
import com.lz.localgameetbdc.utils.ThreadPoolUtils;
import com.lz.localgameetbdc.utils.db.DbService;
import com.lz.localgameetbdc.view.CheckBoxView;
import com.lz.localgameetbdc.view.TktView;
import com.lz.localgameetbdc.view.XztView;
import com.zhy.adapter.recyclerview.wrapper.HeaderAndFooterWrapper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Both question views hold this activity as their IGotoNextTimu, so each answer comes back here to
 * pick the next question.
 */
public class XueXiActivity extends BaseActivity implements IGotoNextTimu {

    /**
     * The word queue from the Intent. In today's learning it is read by G_position and stays
     * whole; in the other modes SetStypeAnser takes words off its head and may append them again,
     * and gotoGgxl refills it in place.
     */
    private List<BookDcBean> mlistBookDcBean;

    private FrameLayout mFrameFloat;
    private RecyclerView recyclerview_bookdc;
    private TextView tv_title_menu, tv_word_en_ch;
    private TextView tv_huida_jieguo, tv_xufuxi_count, tv_today_xuexicount;
    private XztView MxztView;
    private TktView MtktView;
    private Handler mHandler;
    private LinearLayout ll_fuxi_finish, ll_xuexi_btnfinish, ll_xuexi_finish, ll_jindu_content, ll_last_word;
    private TextView tv_xxfx_finishtitle;
    private TextView tv_btn_finish;
    private TextView tv_btn_ggxl;
    private List<BookDcBean> mfuximlistBookDcBean;

    private boolean mBooleanIsStarted;

    /**
     * The first resume starts the first question after a short delay instead of at once. Later
     * resumes leave the question or end page on screen as it is.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (mBooleanIsStarted) {
            return;
        }
        // The flag is set before the delayed post, so a second resume inside the 100 ms wait
        // cannot queue a second start.
        mBooleanIsStarted = true;
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                StartXueXi();
            }
        }, 100);


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xuexi);
        // Bound to the main looper because the question views and the delayed callbacks below post
        // UI work through it.
        mHandler = new Handler(Looper.getMainLooper());
        initView();

    }

    private LinearLayout ll_qcpx_check;
    protected CheckBoxView cb_qcpx;

    private void initView() {
        mFrameFloat = (FrameLayout) findViewById(R.id.fl_float);
        RelativeLayout rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        rl_back.setOnClickListener(mClickListener);
        recyclerview_bookdc = (RecyclerView) findViewById(R.id.recyclerview_bookdc);
        tv_title_menu = (TextView) findViewById(R.id.tv_title_menu);
        tv_huida_jieguo = (TextView) findViewById(R.id.tv_huida_jieguo);
        tv_word_en_ch = (TextView) findViewById(R.id.tv_word_en_ch);
        ll_fuxi_finish = (LinearLayout) findViewById(R.id.ll_fuxi_finish);
        ll_xuexi_btnfinish = (LinearLayout) findViewById(R.id.ll_xuexi_btnfinish);
        ll_xuexi_finish = (LinearLayout) findViewById(R.id.ll_xuexi_finish);
        ll_jindu_content = (LinearLayout) findViewById(R.id.ll_jindu_content);
        ll_last_word = (LinearLayout) findViewById(R.id.ll_last_word);

        tv_xufuxi_count = (TextView) findViewById(R.id.tv_xufuxi_count);
        tv_today_xuexicount = (TextView) findViewById(R.id.tv_today_xuexicount);
        tv_xxfx_finishtitle = (TextView) findViewById(R.id.tv_xxfx_finishtitle);
        tv_btn_finish = (TextView) findViewById(R.id.tv_btn_finish);
        tv_btn_finish.setOnClickListener(mClickListener);
        tv_btn_ggxl = (TextView) findViewById(R.id.tv_btn_ggxl);
        tv_btn_ggxl.setOnClickListener(mClickListener);
        TextView tv_btn_fuxifinish = (TextView) findViewById(R.id.tv_btn_fuxifinish);
        tv_btn_fuxifinish.setOnClickListener(mClickListener);


        cb_qcpx = (CheckBoxView) findViewById(R.id.cb_qcpx);
        // Checking the box calls setmIsFilldDanCi(false) and unchecking it calls
        // setmIsFilldDanCi(true). The current word at G_position is then loaded again so the
        // fill-in view redraws in the new state.
        cb_qcpx.setmOnCheckBoxChanged(new CheckBoxView.IOnCheckBoxChanged() {
            @Override
            public void onChanged(boolean isChecked) {
                if (isChecked) {
                    MtktView.setmIsFilldDanCi(false);
                } else {
                    MtktView.setmIsFilldDanCi(true);
                }
                BookDcBean bookDcBean = mlistBookDcBean.get(G_position);
                MtktView.setWordEnMain(bookDcBean);
            }
        });
        ll_qcpx_check = (LinearLayout) findViewById(R.id.ll_qcpx_check);

        // A missing stype extra gives -1, which picks a random question type per word. A missing
        // position extra starts from the first word.
        G_Stype = getIntent().getIntExtra("stype", -1);
        G_position = getIntent().getIntExtra("position", 0);
        Next_Stype = G_Stype;
        G_leimu = getIntent().getStringExtra("leimu");
        // getStringExtra has no default, so the launching Intent must carry "leimu" or this equals
        // call throws.
        if (G_leimu.equals("today_xuexi")) {
            tv_xxfx_finishtitle.setText("学习 ");
            tv_title_menu.setText("学习");
        } else if (G_leimu.equals("today_fuxi")) {
            tv_xxfx_finishtitle.setText("复习 ");
            tv_title_menu.setText("复习");
        } else {
            tv_xxfx_finishtitle.setText("训练 ");
            tv_title_menu.setText("训练");
        }

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mlistBookDcBean = (List<BookDcBean>) bundle.getSerializable("listBookDcBean");

        }

        // For a review, the list is copied into mlistBookDcBean_fuxi with repeated wid values
        // dropped and the first occurrence kept; for example, wids [7, 9, 7] become [7, 9]. That
        // list already exists here because field initializers run when the activity is
        // constructed, before onCreate.
        if (G_leimu.equals("today_fuxi")) {
            for (BookDcBean bookDcBean : mlistBookDcBean) {
                boolean bycy = false;
                for (BookDcBean fuxibean : mlistBookDcBean_fuxi) {
                    if (fuxibean.getWid().equals(bookDcBean.getWid())) {
                        bycy = true;
                        break;
                    }
                }
                if (!bycy) {
                    mlistBookDcBean_fuxi.add(bookDcBean);
                }
            }


        }

        MxztView = (XztView) findViewById(R.id.view_xzt);
        MxztView.setGotoNextTimu(this);
        MxztView.setmHandler(mHandler);
        MtktView = (TktView) findViewById(R.id.view_tkt);
        MtktView.setGotoNextTimu(this);
        MtktView.setmHandler(mHandler);


    }

    /**
     * -1 means a random type per word and 0 means stepping through every type. Any other value at
     * or above -1 is used unchanged as the type each time, and values below -1 make StartXueXi do
     * nothing.
     */
    private int G_Stype = -1;
    private int G_position = 0;
    /**
     * The question type StartXueXi will show next. In step mode it counts up after each question
     * is shown.
     */
    private int Next_Stype = -1;
    private String G_leimu = "";
    /**
     * Snapshot of G_position taken in StartXueXi, which gotoNext reads on its worker thread to
     * find the word to record.
     */
    private int Selectposition = 0;


    private CustClickListener mClickListener = new CustClickListener() {
        @Override
        protected void onViewClick(View v) {
            onPageViewClick(v);
        }
    };
    private List<BookDcBean> mlistBookDcBean_fuxi = new ArrayList<>();


    /**
     * Looks up the review copy with the same wid as the given bean. When the list is empty, the
     * bean is null or nothing matches, it returns a newly built empty bean rather than null.
     */
    private BookDcBean getFuxiBookDcBean(BookDcBean bookDcBean) {
        BookDcBean blankBean = new BookDcBean();
        if (mlistBookDcBean_fuxi != null) {
            if (mlistBookDcBean_fuxi.size() != 0 && bookDcBean != null) {
                for (BookDcBean cybean : mlistBookDcBean_fuxi) {
                    if (cybean.getWid().equals(bookDcBean.getWid())) {
                        return cybean;
                    }
                }
            }
        }
        return blankBean;
    }

    /**
     * Shows the question for the word at G_position, or records the word and moves on when step
     * mode has run past the last type. It does nothing when the list is null or empty or G_Stype
     * is below -1.
     */
    private void StartXueXi() {
        if (mlistBookDcBean == null || mlistBookDcBean.size() == 0 || G_Stype < -1) {
            return;
        }
        ll_jindu_content.setVisibility(View.VISIBLE);
        Selectposition = G_position;

        BookDcBean bookDcBean0 = mlistBookDcBean.get(Selectposition);
        if (G_Stype < 0) {
            // Words containing whitespace are never given the random fill-in type; they draw from
            // a range that stops lower.
            if (bookDcBean0.getWord_en().matches(".*\\s+.*")) {//判断是否包含空格
                Next_Stype = RandomUtils.getRandom(1, 3);
            } else {
                Next_Stype = RandomUtils.getRandom(1, 4);
            }
        }
        // maxType is the type at which step mode stops; for a phrase it is 4, so the fill-in type
        // 4 is skipped. For example, a single word with G_Stype 0 shows types 0, 1, 2, 3 and 4 and
        // then reaches 5, which calls gotoNext; a phrase shows 0 to 3 and then reaches 4.
        int maxType = bookDcBean0.getWord_en().matches(".*\\s+.*") ? 4 : 5;
        // The counter shows how many words remain from the current index, for example 10 words at
        // index 3 show 7. A negative result shows 0.
        int upposotion = mlistBookDcBean.size() - Selectposition;
        if (upposotion >= 0) {
            tv_xufuxi_count.setText(upposotion + "");
        } else {
            tv_xufuxi_count.setText("0");
        }


        if (G_Stype == 0 && Next_Stype >= maxType) {
            gotoNext(1);
        } else {
            ll_xuexi_finish.setVisibility(View.GONE);
            ll_fuxi_finish.setVisibility(View.GONE);

            // Type 4 is the fill-in view, together with its checkbox row. Every other type goes to
            // the choice view, which receives the type number.
            if (Next_Stype == 4) {
                MxztView.setVisibility(View.GONE);
                MtktView.setVisibility(View.VISIBLE);
                ll_qcpx_check.setVisibility(View.VISIBLE);
                MtktView.setWordEnMain(bookDcBean0);
                MtktView.setGotoNext(false);
            } else {
                MtktView.setVisibility(View.GONE);
                ll_qcpx_check.setVisibility(View.GONE);
                MxztView.setVisibility(View.VISIBLE);
                MxztView.setLevelData(bookDcBean0, Next_Stype);
                MxztView.setGotoNext(false);
            }
            // Counting up only in step mode means a fixed or random type is shown again for each
            // retry until the word changes.
            if (G_Stype == 0) {
                Next_Stype++;
            }

        }


    }


    @Override
    public void onGridClick() {
        StartXueXi();
    }

    @Override
    public void Failed() {
        // The 1200 ms delay leaves the wrong answer on screen longer than the 600 ms used after a
        // correct one.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Outside today's learning, a failure is recorded and the queue moves on. In
                // today's learning, the same question is shown again.
                if (!G_leimu.equals("today_xuexi")) {
                    SetStypeAnser(false);
                } else {
                    // Step-through mode already counted the failed type as shown.
                    if (G_Stype == 0) {
                        Next_Stype--;
                    }
                    StartXueXi();
                }
            }
        }, 1200);

    }

    @Override
    public void Success() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!G_leimu.equals("today_xuexi")) {
                    SetStypeAnser(true);
                } else {
                    StartXueXi();
                }
            }
        }, 600);

    }

    /**
     * The isSuccess flag is not read. The outcome for the word depends only on its getHuidazq()
     * value: 1 re-queues it once with the flag cleared to 0, anything else drops it. For example,
     * a queue [a, b] where a has huidazq 1 becomes [b, a], and a is then dropped the second time
     * it is answered.
     */
    private void SetStypeAnser(boolean isSuccess) {
        ThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                if (mlistBookDcBean != null) {
                    if (mlistBookDcBean.size() != 0) {
                        BookDcBean infobean = mlistBookDcBean.get(0);
                        if (infobean != null) {
                            DbService.getInstance().insertBookMX_today(XueXiActivity.this, G_leimu, infobean);
                            mlistBookDcBean.remove(0);
                            if (infobean.getHuidazq() == 1) {
                                infobean.setHuidazq(0);
                                mlistBookDcBean.add(infobean);
                            }
                            // The list is changed on the worker thread, and only then is the next
                            // step chosen on the UI thread from the new size.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (mlistBookDcBean.size() == 0) {
                                        PassAll();
                                    } else {
                                        StartXueXi();
                                    }
                                }
                            });
                        }
                    }
                }
            }
        });


    }

    /**
     * Ends a queue-based session by zeroing the counter and showing the finish float over the
     * page.
     */
    private void PassAll() {
        tv_xufuxi_count.setText("0");
        FloatShowUtil.showDcxlFinishFloat(XueXiActivity.this, mFrameFloat, null);
    }


    /**
     * Writes the word at Selectposition to both record tables off the UI thread. It then advances
     * G_position or, after the last word, shows the finish page. gotype is not read.
     */
    private void gotoNext(int gotype) {
        ThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                if (mlistBookDcBean != null) {
                    if (mlistBookDcBean.size() != 0) {
                        BookDcBean infobean = mlistBookDcBean.get(Selectposition);
                        if (infobean != null) {
                            DbService dbService = DbService.getInstance();
                            dbService.insertBookMX(XueXiActivity.this, infobean);
                            DbService.getInstance().insertBookMX_today(XueXiActivity.this, G_leimu, infobean);
                        }
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                // In today's learning, the step counter is reset to 0 for the next
                                // word, and the word's level is saved against its book id.
                                if (G_leimu.equals("today_xuexi")) {
                                    Next_Stype = 0;
                                    SharedPreferencesUtil.getInstance(XueXiActivity.this).setBookLevelByUser(infobean.getNjid(), infobean.getLv());
                                }
                                // Advancing only while G_position + 1 is still a valid index: with
                                // 5 words, index 3 moves to 4, and index 4 ends the session.
                                if (G_position + 1 <= mlistBookDcBean.size() - 1) {
                                    G_position = G_position + 1;
                                    StartXueXi();
                                } else {
                                    PassGk();
                                }
                            }
                        });


                    }


                }

            }
        });


    }

    private List<BookDcBean> todayxuexi_BookDcBeanListData = new ArrayList<>();

    private List<BookDcBean> ggxl_today_BookDcBeanListData = new ArrayList<>();
    private List<BookDcBean> ggxl_BookDcBeanListData = new ArrayList<>();

    /**
     * Replaces the question views with the finish page and fills its list with today's records for
     * the current mode and the user's book.
     */
    private void PassGk() {
        tv_xufuxi_count.setText("0");
        MxztView.setVisibility(View.GONE);
        MtktView.setVisibility(View.GONE);

        ll_xuexi_finish.setVisibility(View.VISIBLE);
        // A review finish shows its own close button; learning and training finish show the row
        // with the extra-practice button.
        if (G_leimu.equals("today_fuxi")) {
            ll_fuxi_finish.setVisibility(View.VISIBLE);
            ll_xuexi_btnfinish.setVisibility(View.GONE);
        } else {
            ll_fuxi_finish.setVisibility(View.GONE);
            ll_xuexi_btnfinish.setVisibility(View.VISIBLE);
        }


        ll_jindu_content.setVisibility(View.GONE);

        // Starts empty and is filled later by the worker thread, so the adapter is attached first
        // and only notified once the rows arrive.
        final List<BookDcBean> list_bookdc = new ArrayList<>();


        GridLayoutManager manager = new GridLayoutManager(this, 1);
        recyclerview_bookdc.setLayoutManager(manager);
        BookDcAdapter mDcAdapter = new BookDcAdapter(this, R.layout.item_bookdc_item, list_bookdc);
        HeaderAndFooterWrapper mDcAdapterer = new HeaderAndFooterWrapper<>(mDcAdapter);

        ///空尾图
        View footView = new View(XueXiActivity.this);
        // An 85 dp footer spacer, scaled for the screen, lets the last rows scroll clear of
        // whatever sits below the list.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.getFitScreenSizeDp2Px(XueXiActivity.this, 85));
        footView.setLayoutParams(layoutParams);

        mDcAdapterer.addFootView(footView);
        recyclerview_bookdc.setAdapter(mDcAdapterer);

        ThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                String userbook = SharedPreferencesUtil.getInstance(XueXiActivity.this).getBookByUser();
                DbService dbService = DbService.getInstance();


                final List<BookDcBean> todayList = dbService.queryBookMxList_today(XueXiActivity.this, G_leimu, userbook);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        list_bookdc.addAll(todayList);

                        tv_today_xuexicount.setText(list_bookdc.size() + "");
                        // The wrapper is notified rather than the inner adapter, because the
                        // RecyclerView is bound to the wrapper.
                        mDcAdapterer.notifyDataSetChanged();
                    }
                });

            }
        });


    }

    private void onPageViewClick(View v) {
        // A click the anti-shake check rejects is dropped, so fast double taps cannot close the
        // page twice or start two rounds.
        if (mAntiShake.check(v)) {
            return;
        }

        switch (v.getId()) {
            case R.id.rl_back:
            case R.id.tv_btn_finish:
            case R.id.tv_btn_fuxifinish:
                finish();
                break;


            case R.id.tv_btn_next:
                StartXueXi();
                break;
            case R.id.tv_btn_ggxl:
                gotoGgxl();
                break;
        }
    }

    /**
     * Starts an extra review round from the finish page of today's learning. It uses today's
     * learned words, minus those already done in a previous extra round, and does nothing in any
     * other mode or when the list is empty.
     */
    private void gotoGgxl() {
        if (G_leimu.equals("today_xuexi")) {
            if (mlistBookDcBean != null && mlistBookDcBean.size() != 0) {
                ThreadPoolUtils.execute(new Runnable() {
                    @Override
                    public void run() {
                        String userbook = SharedPreferencesUtil.getInstance(XueXiActivity.this).getBookByUser();
                        todayxuexi_BookDcBeanListData = DbService.getInstance().queryBookMxList_today(XueXiActivity.this, "today_xuexi", userbook);
                        ggxl_today_BookDcBeanListData = DbService.getInstance().queryBookMxList_today(XueXiActivity.this, "index_ggxl", userbook);
                        ggxl_BookDcBeanListData.clear();
                        if (todayxuexi_BookDcBeanListData != null) {
                            if (todayxuexi_BookDcBeanListData.size() > 0) {
                                ggxl_BookDcBeanListData.addAll(todayxuexi_BookDcBeanListData);
                            }
                        }
                        List<BookDcBean> ggxllist = removeYcyList(ggxl_BookDcBeanListData, ggxl_today_BookDcBeanListData);

                        // removeYcyList falls back to the full list when every word is filtered
                        // out, so this only stops the round when nothing was learned today.
                        if (ggxllist == null || ggxllist.size() == 0) {
                            return;
                        }
                        // The list is refilled in place, so the same list object stays in use by
                        // the rest of the activity.
                        mlistBookDcBean.clear();
                        mlistBookDcBean.addAll(ggxllist);

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                tv_xxfx_finishtitle.setText("复习 ");
                                tv_title_menu.setText("复习");
                                tv_word_en_ch.setText("");
                                tv_huida_jieguo.setText("");
                                // Switching the mode to index_ggxl sends later answers through
                                // SetStypeAnser. Setting G_Stype to -1 gives each word a random
                                // type.
                                G_position = 0;
                                G_Stype = -1;
                                G_leimu = "index_ggxl";


                                // The same 100 ms delay used on first resume comes before the
                                // first question of the new round.
                                mHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        StartXueXi();
                                    }
                                }, 100);


                            }
                        });


                    }
                });


            }
        }


    }

    /**
     * Returns a new list of entries in list whose wid is not in list1, in their original order.
     * For example, [a, b, c] minus [b] gives [a, c]. An empty list gives an empty result, an empty
     * list1 gives a copy of list, and if every entry is removed, the full list is returned
     * instead.
     */
    private List<BookDcBean> removeYcyList(List<BookDcBean> list, List<BookDcBean> list1) {
        final List<BookDcBean> list_bookdc = new ArrayList<>();
        if (list.size() == 0 || list == null) {

        } else {

            if (list1.size() == 0 || list1 == null) {
                list_bookdc.addAll(list);
                return list_bookdc;
            }

            for (int i = 0; i < list.size(); i++) {
                BookDcBean listbean = list.get(i);
                boolean ycy = false;
                for (BookDcBean ycybean : list1) {
                    if (ycybean.getWid().equals(listbean.getWid())) {
                        ycy = true;
                        break;
                    }
                }
                if (!ycy) {
                    list_bookdc.add(listbean);
                }
            }
            if (list_bookdc.size() == 0) {
                list_bookdc.addAll(list);
            }
        }


        return list_bookdc;

    }

    /**
     * Releases the shared media player whenever the page closes, whether from the back area or
     * from a finish button.
     */
    @Override
    public void finish() {
        super.finish();
        MediaPlayerUtils.getInstance().destory();
    }
}
