/*
 * Shows a list of locally stored records, grouped under a date header each time the record date
 * changes. After the views are bound, getListData installs a fresh adapter over an empty list. It
 * then reads the records on the thread pool and builds the header and record rows there. Back on
 * the main thread it fills the list, sets the count title and shows the empty view when needed.
 * Leaving the page through finish also shuts down the shared MediaPlayerUtils instance.
 */
package com.lz.localgameetbdc.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lz.localgameetbdc.R;
import com.lz.localgameetbdc.adapter.BookDcAudioAdapter;
import com.lz.localgameetbdc.adapter.BookDcTimeAdapter;
import com.lz.localgameetbdc.bean.BookDcBean;
import com.lz.localgameetbdc.interfac.CustClickListener;
import com.lz.localgameetbdc.utils.MediaPlayerUtils;
import com.lz.localgameetbdc.utils.StatusBarUtil.StatusBarUtils;
import com.lz.localgameetbdc.utils.ThreadPoolUtils;
import com.lz.localgameetbdc.utils.db.DbService;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;
import java.util.List;

public class DcbActivity extends BaseActivity {
    private RecyclerView recyclerView;
    private LinearLayout ll_wujilu;
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private MultiItemTypeAdapter<BookDcBean> mAdapter;
    private FrameLayout mFrameFloat;
    private TextView tv_ljxx_title;
    /**
     * Every click on this page goes through CustClickListener to onPageViewClick, which applies
     * the mAntiShake check before acting.
     */
    private CustClickListener mClickListener = new CustClickListener() {
        @Override
        protected void onViewClick(View v) {
            onPageViewClick(v);
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
    }


    /**
     * Posts getListData to the main looper with a 100 ms delay, so the load runs on the main
     * thread after the current message finishes.
     */
    private void reLoad() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                getListData();
            }
        }, 100);
    }


    private boolean mBooleanIsGetWordCard;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dcb);

        initView();
    }


    private void initView() {
        RelativeLayout rl_back = findViewById(R.id.rl_back);
        rl_back.setOnClickListener(mClickListener);
        mFrameFloat = findViewById(R.id.fl_float);

        StatusBarUtils.setStatusBarBg(this, getResources().getDrawable(R.color.color_public));
        StatusBarUtils.setStatusBarFontColor(this, true);

        recyclerView = findViewById(R.id.recyclerview_dcblist);

        tv_ljxx_title = findViewById(R.id.tv_ljxx_title);
        ll_wujilu = findViewById(R.id.ll_wujilu);
        // The empty-state view starts hidden and is shown only after a finished load returns zero
        // records.
        ll_wujilu.setVisibility(View.GONE);

        getListData();
    }


    private void onPageViewClick(View view) {

        if (mAntiShake.check(view)) {
            return;
        }
        switch (view.getId()) {

            case R.id.rl_back:
                finish();
                break;
        }
    }

    @Override
    public void finish() {
        super.finish();

        // Runs after super.finish so that any audio played from this list is released whenever the
        // page closes, including through the back button.
        MediaPlayerUtils.getInstance().destory();
    }

    private List<BookDcBean> mBookDcBeanList;

    /**
     * Each call builds a new list, adapter and layout manager, so a repeated load replaces the old
     * rows instead of appending to them.
     */
    private void getListData() {

        GridLayoutManager manager = new GridLayoutManager(this, 1);
        recyclerView.setLayoutManager(manager);
        mBookDcBeanList = new ArrayList<>();
        // The adapter holds this same list instance; the rows built on the worker thread are added
        // to it on the main thread, right before notifyDataSetChanged below.
        mAdapter = new MultiItemTypeAdapter<>(this, mBookDcBeanList);
        // Two item view delegates are registered. Each row carries showtype 1 (date divider) or 0
        // (record), set in the loop below.
        mAdapter.addItemViewDelegate(new BookDcAudioAdapter(this));
        mAdapter.addItemViewDelegate(new BookDcTimeAdapter(this));
        recyclerView.setAdapter(mAdapter);

        ThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                // The database query runs on the thread pool so the read stays off the main
                // thread. The rows list is built here and handed to the UI only once it is
                // complete.
                final List<BookDcBean> list = DbService.getInstance().queryBookMxList(DcbActivity.this, "", 2);
                final List<BookDcBean> rows = new ArrayList<>();

                // tempTime holds the daytime of the current group. Starting empty forces a divider
                // before the first record.
                String tempTime = "";
                for (BookDcBean bookDcBean : list) {
                    String daytime = bookDcBean.getDaytime();
                    // Only the first record meets this case while tempTime is still empty. After
                    // it runs, tempTime equals daytime, so the check below does not add a second
                    // divider. A record with an empty daytime would leave tempTime empty, and the
                    // next record would get a divider again.
                    if (tempTime.length() == 0) {
                        //添加分割
                        BookDcBean headerBean = new BookDcBean();
                        headerBean.setDaytime(daytime);
                        headerBean.setShowtype(1);
                        rows.add(headerBean);
                        tempTime = daytime;
                    }
                    // A divider goes in whenever the date changes. For example, daytimes A, A, B
                    // give divider A, record, record, divider B, record: five rows from three
                    // records.
                    if (!tempTime.equals(daytime)) {
                        //添加分割
                        BookDcBean headerBean = new BookDcBean();
                        headerBean.setDaytime(daytime);
                        headerBean.setShowtype(1);
                        rows.add(headerBean);
                        tempTime = daytime;
                    }
                    // Records reuse their bean and are tagged showtype 0, so they render with the
                    // record delegate rather than the divider one.
                    bookDcBean.setShowtype(0);
                    rows.add(bookDcBean);
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The title counts database records only, not divider rows. In the A, A, B
                        // example it shows 3.
                        tv_ljxx_title.setText(list.size() + "");
                        mBookDcBeanList.addAll(rows);
                        if (list.size() == 0 || list == null) {
                            ll_wujilu.setVisibility(View.VISIBLE);
                        }
                        mAdapter.notifyDataSetChanged();
                    }
                });
            }
        });
    }

}
