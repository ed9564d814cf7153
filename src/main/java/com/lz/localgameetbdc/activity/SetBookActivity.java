/*
 * Shows a list of books fetched from the server, marking the one stored for the user as selected
 * and showing a count of its local records. onCreate binds the adapter to mBookListBeanAllData,
 * then reLoad triggers getListData after 100 ms. getListData posts a getAllBook request, guarded
 * by mBooleanIsGetBookDcBean against overlapping calls. On a good response the list is refilled at
 * once. A thread-pool task then sets each book's selected flag and local count from DbService,
 * refreshing the adapter as it goes.
 */
package com.lz.localgameetbdc.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.google.gson.reflect.TypeToken;
import com.lz.localgameetbdc.R;
import com.lz.localgameetbdc.adapter.SetBookAdapter;
import com.lz.localgameetbdc.bean.BookDcBean;
import com.lz.localgameetbdc.bean.BookListBean;
import com.lz.localgameetbdc.interfac.CustClickListener;
import com.lz.localgameetbdc.utils.CacheUtis.SharedPreferencesUtil;
import com.lz.localgameetbdc.utils.HTTPUtils.HttpUtil;
import com.lz.localgameetbdc.utils.JsonUtil;
import com.lz.localgameetbdc.utils.RequestFailStausUtil;
import com.lz.localgameetbdc.utils.ThreadPoolUtils;
import com.lz.localgameetbdc.utils.ToastUtils;
import com.lz.localgameetbdc.utils.db.DbService;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Request;

import org.json.JSONObject;

public class SetBookActivity extends BaseActivity {
    private RecyclerView recyclerView;
    /**
     * Bound to the main looper, so the delayed reLoad runs getListData on the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private SetBookAdapter mAdapter;
    private FrameLayout mFrameFloat;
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


    private void reLoad() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                getListData();
            }
        }, 100);
    }


    /**
     * True from the moment a request is sent until either callback runs, so overlapping
     * getListData calls return early.
     */
    private boolean mBooleanIsGetBookDcBean;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setbook);

        initView();

        // The first load is deferred 100 ms through reLoad rather than run directly from onCreate.
        reLoad();
    }

    private List<BookListBean> mBookListBeanAllData = new ArrayList<>();

    private void initView() {
        RelativeLayout rl_back = findViewById(R.id.rl_back);
        rl_back.setOnClickListener(mClickListener);
        mFrameFloat = findViewById(R.id.fl_float);

        recyclerView = findViewById(R.id.recyclerview);

        GridLayoutManager manager = new GridLayoutManager(this, 1);
        recyclerView.setLayoutManager(manager);
        mBookListBeanAllData = new ArrayList<>();
        // The adapter is given the float frame and this activity's own list. Later clear and
        // addAll calls on that list are what the adapter displays.
        mAdapter = new SetBookAdapter(this, R.layout.item_select_book2, mBookListBeanAllData,
                mFrameFloat, mBookListBeanAllData);
        recyclerView.setAdapter(mAdapter);

    }

    private void getListData() {

        if (mBooleanIsGetBookDcBean) {
            return;
        }
        mBooleanIsGetBookDcBean = true;

        String serviceUrl = "https://app.service.example//miniapp/xxyydcjy/xxyydcjy.ashx";
        HashMap<String, String> map = new HashMap<>();
        map.put("action", "getAllBook");
        HttpUtil.getInstance().postFormRequest(this, serviceUrl, map, "", new HttpUtil.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                // The guard is cleared before parsing, so a later call can request again even if
                // parsing here throws.
                mBooleanIsGetBookDcBean = false;
                JSONObject jsonObject = new JSONObject(result);

                int status = JsonUtil.getIntInJson(jsonObject, "status", -1);
                String msg = JsonUtil.getStringInJson(jsonObject, "msg", "其它异常");
                // msg is read and decoded but only logged nowhere here. Error display is left to
                // RequestFailStausUtil.
                msg = URLDecoder.decode(msg);
                String items = JsonUtil.getStringInJson(jsonObject, "items", "");

                // Rows are built only when status is 0 and items is non-empty. Any other status,
                // or an empty items string, goes to RequestFailStausUtil with the raw result.
                if (status == 0 && items.length() > 0) {

                    List<BookListBean> bookListBeans = mGson.fromJson(items, new TypeToken<List<BookListBean>>() {
                    }.getType());

                    // addAll copies the bean references, so the flags and counts set on
                    // bookListBeans below change the rows the adapter shows.
                    mBookListBeanAllData.clear();
                    mBookListBeanAllData.addAll(bookListBeans);
                    ThreadPoolUtils.execute(new Runnable() {
                        @Override
                        public void run() {
                            // The stored book id is read once per load. Each book is marked
                            // selected only when its njid equals it, which clears any older
                            // selection.
                            String tempBookId = SharedPreferencesUtil.getInstance(SetBookActivity.this).getBookByUser();
                            for (BookListBean bookListBean : bookListBeans) {
                                if (tempBookId.equals(bookListBean.getNjid())) {
                                    bookListBean.setSelected(true);
                                } else {
                                    bookListBean.setSelected(false);
                                }
                                // One local database query per book, run on the thread pool. Only
                                // the size of the result is kept, as the book's yxcount.
                                List<BookDcBean> bookMxList = DbService.getInstance().queryBookMxList(SetBookActivity.this, bookListBean.getNjid(), 0);
                                bookListBean.setYxcount(bookMxList.size());
                                // A refresh is posted after every book, so counts appear one by
                                // one. Ten books post ten notifyDataSetChanged calls.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        mAdapter.notifyDataSetChanged();
                                    }
                                });
                            }
                        }
                    });
                } else {
                    RequestFailStausUtil.handlerRequestErrorStatus(SetBookActivity.this, result);
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                // Clearing the guard on failure lets a later call retry. The list keeps whatever
                // it held before.
                mBooleanIsGetBookDcBean = false;
                ToastUtils.showShortToast("请检查当前网络！");
            }
        });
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

}
