/*
 * Lists books from the server in one column and marks the user's stored book as selected. Each
 * time the page becomes visible, two chained 100 ms delays on the main looper lead to getListData.
 * A successful reply replaces the contents of the adapter's list in place. A pool thread then sets
 * each book's selected flag and its count from DbService, and refreshes the adapter after each
 * book.
 */
package com.lz.localgameetbdc.fragment;

import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import com.google.gson.reflect.TypeToken;
import com.lz.localgameetbdc.R;
import com.lz.localgameetbdc.adapter.SetBookNewAdapter;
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

public class FragmentSet_Book extends SetJiHuaLazyFragment {

    /**
     * The adapter holds this same instance, so the list is changed only through clear and addAll.
     * Reassigning it after initView would leave the adapter showing the old list.
     */
    private List<BookListBean> mBookListBeanAllData = new ArrayList<>();
    private RecyclerView recyclerView;
    private SetBookNewAdapter mAdapter;


    private View root_view;

    private CustClickListener mClickListener = new CustClickListener() {
        @Override
        protected void onViewClick(View view) {
            onPageViewClick(view);
        }
    };

    private FrameLayout mFrameFloat;
    /**
     * Because the handler is bound to the main looper, the delayed runnables and getListData start
     * on the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    @Override
    protected int onLayoutRes() {
        return R.layout.fragment_set_book;
    }

    @Override
    protected void onPageVisible() {
        // This delay and the one in reLoad add up to about 200 ms before the request is sent.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                reLoad();
            }
        },100);

    }

    private void reLoad(){
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                getListData();
            }
        },100);
    }

    @Override
    protected void initView(View root_view) {

        this.root_view = root_view;

        mFrameFloat = mActivity.getmFrameFloat();
        recyclerView = (RecyclerView) root_view.findViewById(R.id.recyclerview);
        // A span count of 1 lays the grid out as a single column.
        GridLayoutManager manager = new GridLayoutManager(mActivity, 1);
        recyclerView.setLayoutManager(manager);
        mBookListBeanAllData = new ArrayList<>();
        // The same list instance is passed for both list arguments of the adapter.
        mAdapter = new SetBookNewAdapter(mActivity,R.layout.item_select_book3,mBookListBeanAllData,mFrameFloat,mBookListBeanAllData);

        recyclerView.setAdapter(mAdapter);
    }

    protected void onPageViewClick(final View view) {
        // The switch has no cases, so a tap does nothing beyond the anti-shake check.
        if (mAntiShake.check(view)) {return;}
        switch (view.getId()) {


        }
    }

    private boolean mBooleanIsGetBookDcBean;
    private void getListData() {
        // Stops overlapping requests; it is cleared when the reply or the failure arrives.
        if (mBooleanIsGetBookDcBean) return;
        mBooleanIsGetBookDcBean = true;
        HashMap<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("action", "getAllBook");


        HttpUtil.getInstance().postFormRequest(mActivity, "https://app.wordgame.example//miniapp/xxyydcjy/xxyydcjy.ashx", paramsMap, "", new HttpUtil.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                mBooleanIsGetBookDcBean = false;
                // The guard is already cleared, so a reply that is not valid JSON still lets the
                // next visit retry.
                JSONObject response = new JSONObject(result);

                int status = JsonUtil.getIntInJson(response, "status", -1);
                String msg = URLDecoder.decode(JsonUtil.getStringInJson(response, "msg", "其它异常"));

                String items = JsonUtil.getStringInJson(response, "items", "");
                // Data is replaced only when the status is 0 and items is not empty. Any other
                // reply goes to RequestFailStausUtil and the current list stays.
                if (status == 0 && items.length() > 0) {
                    //解析数据
                    List<BookListBean> tempList = mGson.fromJson(items, new TypeToken<List<BookListBean>>() {
                    }.getType());
                    // The list is replaced on the network callback; the worker below walks this
                    // reply's own list, which a newer response does not clear.
                    mBookListBeanAllData.clear();
                    mBookListBeanAllData.addAll(tempList);

                    ThreadPoolUtils.execute(new Runnable() {
                        @Override
                        public void run() {

                            String bookByUser = SharedPreferencesUtil.getInstance(mActivity).getBookByUser();
                            for (BookListBean bookListBean : tempList){
                                // Only a book whose njid equals the stored user book is selected,
                                // and every other book is explicitly unselected.
                                if (bookByUser.equals(bookListBean.getNjid())){
                                    bookListBean.setSelected(true);
                                }else {
                                    bookListBean.setSelected(false);
                                }

                                List learnedWords = new ArrayList<>();
                                // Copied into learnedWords only to take its size, which becomes the
                                // per-book count shown.
                                learnedWords.addAll(DbService.getInstance().queryBookMxList(mActivity,bookListBean.getNjid(),0));
                                // Each book's count is the number of rows returned for its njid
                                // with flag 0.
                                bookListBean.setYxcount(learnedWords.size());

                                mActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The adapter is notified once per book on the UI thread,
                                        // so the selection and counts appear as the loop walks the
                                        // list.
                                        mAdapter.notifyDataSetChanged();
                                    }
                                });
                            }
                        }
                    });

                } else {
                    RequestFailStausUtil.handlerRequestErrorStatus(mActivity, result);
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                // A failure also clears the guard and shows a message asking the user to check the
                // network.
                mBooleanIsGetBookDcBean = false;
                ToastUtils.showShortToast("请检查当前网络！");
            }
        });

    }

}
