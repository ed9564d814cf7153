/*
 * Shows the word-card list in a two-column grid and reloads it with a form POST each time the page
 * becomes visible. onPageVisible may start the activity's version check, then schedules
 * getListData on the main-thread handler. A busy flag keeps requests from overlapping. A
 * successful reply replaces mWordCardListData in place and refreshes the adapter. A pool thread
 * then fills each card's lyl_total from a database count and refreshes again on the UI thread. The
 * iv_user_zuan icon calls CzVipManager.openCzVipPage.
 */
package com.lz.localgameetbdc.fragment;

import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import com.google.gson.reflect.TypeToken;
import com.lz.localgameetbdc.R;
import com.lz.localgameetbdc.adapter.DckAdapter;
import com.lz.localgameetbdc.adapter.DckNoImgAdapter;
import com.lz.localgameetbdc.bean.DckBean;
import com.lz.localgameetbdc.interfac.CustClickListener;
import com.lz.localgameetbdc.utils.CzVipManager;
import com.lz.localgameetbdc.utils.HTTPUtils.HttpUtil;
import com.lz.localgameetbdc.utils.JsonUtil;
import com.lz.localgameetbdc.utils.RequestFailStausUtil;
import com.lz.localgameetbdc.utils.ThreadPoolUtils;
import com.lz.localgameetbdc.utils.ToastUtils;
import com.lz.localgameetbdc.utils.db.DbService;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONObject;

public class FragmentDCK extends BaseLazyFragment {
    @Override
    protected void onPageVisible() {

        if (mActivity.isCanVercheck()) {
            mActivity.versionCheck();
        }

        Log.e("fake", "onPageVisible ");
        // The request runs on the main looper 100 ms after each visibility event. Repeated events
        // before a reply are absorbed by the busy flag in getListData.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                getListData();
            }
        }, 100);

    }

    @Override
    protected int onLayoutRes() {
        return R.layout.fragment_dck;
    }


    private MultiItemTypeAdapter<DckBean> mAdapter;
    /**
     * The adapter keeps this exact list, so replies update it with clear and addAll instead of
     * assigning a new list.
     */
    private List<DckBean> mWordCardListData = new ArrayList<>();

    protected View root_view;
    @Override
    protected void initView(View view) {
        root_view=view;

        RecyclerView mRecyclerView = (RecyclerView)view.findViewById(R.id.recyclerview_dck);
        mRecyclerView.setLayoutManager(new GridLayoutManager(mActivity, 2));
        // Because the base fragment reuses its cached view, initView can run again on the same
        // RecyclerView, which then gets a fresh adapter over the same list. The delegates decide,
        // item by item, which of the two draws a card.
        mAdapter = new MultiItemTypeAdapter<DckBean>(mActivity, mWordCardListData);
        mAdapter.addItemViewDelegate(new DckAdapter(mActivity));
        mAdapter.addItemViewDelegate(new DckNoImgAdapter(mActivity));
        mRecyclerView.setAdapter(mAdapter);

        view.findViewById(R.id.iv_user_zuan).setOnClickListener(mClickListener);


    }

    private CustClickListener mClickListener = new CustClickListener() {
        @Override
        protected void onViewClick(View view) {
            onPageViewClick(view);
        }
    };

    private void onPageViewClick(View view) {
        // Clicks that mAntiShake.check flags are dropped before dispatch.
        if (mAntiShake.check(view)){
            return;
        }
        switch (view.getId()) {
            case R.id.iv_user_zuan:
                CzVipManager.getInstance().openCzVipPage(null);
                break;
        }
    }
    private boolean mBooleanIsGetWordCard;
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private void getListData() {
        // Guards against overlapping requests; it is cleared as soon as the reply or failure
        // arrives, so later loads can start.
        if (mBooleanIsGetWordCard) return;
        mBooleanIsGetWordCard = true;
        Map<String, String> mParams = new HashMap<>();
        mParams.put("action", "getWordCard");
        String mUrl = "https://api.wordcards.example//miniapp/xxyydcjy/xxyydcjy.ashx";
        HttpUtil.getInstance().postFormRequest(mActivity,mUrl, mParams, "", new HttpUtil.DataCallBack() {
            @Override
            public void requestSuccess(final String result) throws Exception {
                // The flag is cleared before parsing, so a JSONException from the lines below
                // still lets the next load start.
                mBooleanIsGetWordCard = false;
                JSONObject obj = new JSONObject(result);
                // A reply with no status reads as -1 and one with no items reads as empty. Either
                // case, like any nonzero status, sends the raw result to RequestFailStausUtil.
                int status = JsonUtil.getIntInJson(obj, "status", -1);
                String msg = JsonUtil.getStringInJson(obj, "msg", "其它异常");
                msg = URLDecoder.decode(msg);
                String items = JsonUtil.getStringInJson(obj, "items", "");
                if (status == 0 && items.length() > 0) {
                    // items is read as a string and parsed by Gson as a JSON array of DckBean.
                    List<DckBean> mNewData =  mGson.fromJson(items, new TypeToken<List<DckBean>>() {}.getType());
                    mWordCardListData.clear();
                    mWordCardListData.addAll(mNewData);
                    mAdapter.notifyDataSetChanged();
                    // 在后台线程从数据库统计每张卡片的数量，然后刷新列表
                    ThreadPoolUtils.execute(new Runnable() {
                        @Override
                        public void run() {
                            // Walks this reply's own list, which a newer response does not clear.
                            for (DckBean dckBean : mNewData) {
                                // Database lookups stay off the main thread. Each count, for
                                // example 3, is stored as the string "3" on the same bean objects
                                // that were added to the adapter's list, so the next refresh shows
                                // it.
                                dckBean.setLyl_total("" + DbService.getInstance().querLylCnt(mActivity,
                                        dckBean.getWordcard_enjc()));
                            }
                            // Adapter notifications must happen on the UI thread, hence the switch
                            // back.
                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mAdapter.notifyDataSetChanged();
                                }
                            });
                        }
                    });


                } else {
                    RequestFailStausUtil.handlerRequestErrorStatus(mActivity,result);

                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                // A network failure also clears the busy flag and only shows a toast, leaving the
                // current list as it was.
                mBooleanIsGetWordCard = false;
                ToastUtils.showShortToast("请检查当前网络！");
            }
        });

    }

}
