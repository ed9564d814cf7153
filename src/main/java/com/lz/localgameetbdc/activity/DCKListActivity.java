/*
 * Shows the word cards of one deck type as a three-column grid and starts tests from it. Every
 * onResume posts getListData, which requests the deck named by the "dcktype" extra and replaces
 * the list on success. It then marks each card on the thread pool with its finish state from the
 * local database and refreshes the grid again. Tapping a card opens a float over the grid through
 * FloatShowUtil, and the test button sends up to ten shuffled cards to DCKInfoActivity in test
 * mode. While the float is visible, the test button is ignored and Back closes the float first.
 */
package com.lz.localgameetbdc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lz.localgameetbdc.R;
import com.lz.localgameetbdc.adapter.DckListAdapter;
import com.lz.localgameetbdc.adapter.DckListNoImgAdapter;
import com.lz.localgameetbdc.bean.DckListBean;
import com.lz.localgameetbdc.interfac.CustClickListener;
import com.lz.localgameetbdc.utils.FloatShowUtil;
import com.lz.localgameetbdc.utils.HTTPUtils.HttpUtil;
import com.lz.localgameetbdc.utils.JsonUtil;
import com.lz.localgameetbdc.utils.MediaPlayerUtils;
import com.lz.localgameetbdc.utils.RequestFailStausUtil;
import com.lz.localgameetbdc.utils.ScreenUtils;
import com.lz.localgameetbdc.utils.StatusBarUtil.StatusBarUtils;
import com.lz.localgameetbdc.utils.ThreadPoolUtils;
import com.lz.localgameetbdc.utils.ToastUtils;
import com.lz.localgameetbdc.utils.db.DbService;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.wrapper.HeaderAndFooterWrapper;

import java.io.IOException;
import java.io.Serializable;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import okhttp3.Request;

import org.json.JSONObject;

public class DCKListActivity extends BaseActivity {

    private TextView tv_dcktype_ch;
    private TextView tv_dcktype_en;
    private FrameLayout mFrameFloat;
    private HeaderAndFooterWrapper<DckListBean> mAdapter;
    /**
     * 是否正在请求
     */
    private  boolean mBooleanIsGetWordCard;
    /**
     * Deck type from the "dcktype" extra; it is sent as the request parameter and shown in the
     * English title.
     */
    private String G_DckType;
    private String G_DckType_Ch;
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private CustClickListener mClickListener=new CustClickListener() {
        @Override
        protected void onViewClick(View view) {
            onPageViewClick(view);
        }
    };
    /**
     * Backing list of the adapter; it is cleared and refilled in place, so the adapter built in
     * initView keeps the same reference.
     */
    private List<DckListBean> mWordCardListData;

    @Override
    protected void onResume() {
        super.onResume();
        // The list is fetched again on every resume, so the finish flags read from the local
        // database are refreshed on each return to this screen.
        reLoad();
    }

    private void reLoad() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                getListData();
            }
        }, 100);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dcklist);
        initView();
    }


    private void initView() {

        RelativeLayout rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        rl_back.setOnClickListener(mClickListener);

        TextView tv_btn_dcjc = (TextView) findViewById(R.id.tv_btn_dcjc);
        tv_btn_dcjc.setOnClickListener(mClickListener);

        tv_dcktype_ch = (TextView) findViewById(R.id.tv_dcktype_ch);
        tv_dcktype_en = (TextView) findViewById(R.id.tv_dcktype_en);

        mFrameFloat = (FrameLayout) findViewById(R.id.fl_float);

        StatusBarUtils.setStatusBarBg(this, getResources().getDrawable(R.color.color_public));
        StatusBarUtils.setStatusBarFontColor(this, true);

        RecyclerView recyclerviewDckList = (RecyclerView) findViewById(R.id.recyclerview_dcklist);
        recyclerviewDckList.setLayoutManager(new GridLayoutManager(this, 3));
        mWordCardListData = new ArrayList<>();

        // MultiItemTypeAdapter picks one of the two delegates for each item; the wrapper below
        // adds a blank 75 dp footer after the last row.
        MultiItemTypeAdapter adapter = new MultiItemTypeAdapter(this, mWordCardListData);
        adapter.addItemViewDelegate(new DckListAdapter(this));
        adapter.addItemViewDelegate(new DckListNoImgAdapter(this));
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Passes the full list, the tapped index and the value 1 to the float shown in
                // mFrameFloat.
                FloatShowUtil.showSelectDckFloat(DCKListActivity.this,mFrameFloat,mWordCardListData,1,position);
            }
            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        mAdapter = new HeaderAndFooterWrapper<>(adapter);
        //添加footView
        View footView = new View(this);
        footView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.getFitScreenSizeDp2Px(this, 75f)));
        mAdapter.addFootView(footView);
        recyclerviewDckList.setAdapter(mAdapter);

        G_DckType=getIntent().getStringExtra("dcktype");
        G_DckType_Ch=getIntent().getStringExtra("dcktype_ch");

        // A missing extra shows as "null" in the titles through string concatenation.
        tv_dcktype_en.setText(G_DckType+" words card");
        tv_dcktype_ch.setText(G_DckType_Ch+"单词卡");
    }


    private void onPageViewClick(View view) {
        //防抖处理
        if(mAntiShake.check(view)) {
            return;
        }
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.tv_btn_dcjc:
                jc_WodCard();
                break;
        }
    }

    /**
     * Builds a test from a copy of the list, so the grid order stays untouched: it shuffles, then
     * drops cards from the front until at most ten remain. With 25 cards the loop removes 15; with
     * 8 it removes none. The i < leng bound also ends the loop.
     */
    private void jc_WodCard() {
        if(mWordCardListData==null || mWordCardListData.size()<=0 || mFrameFloat.getVisibility() == View.VISIBLE)
            return;
        List<DckListBean> listDckTemp=new ArrayList<>();
        listDckTemp.addAll(mWordCardListData);
        //随机排序
        Collections.shuffle(listDckTemp);
        for(int i=0,leng=listDckTemp.size();(i<leng && listDckTemp.size()>10);i++){
            listDckTemp.remove(0);
        }

        Intent intent=new Intent(this, DCKInfoActivity.class);
        Bundle bundle=new Bundle();
        bundle.putSerializable("lickDckListBean", (Serializable) listDckTemp);
        intent.putExtras(bundle);
        // Position 0 and stype 0 start DCKInfoActivity in test mode at the first word; the list
        // travels as a Serializable extra.
        intent.putExtra("position",0);
        intent.putExtra("stype",0);
        startActivity(intent);
    }

    @Override
    public void finish() {
        super.finish();
        MediaPlayerUtils.getInstance().destory();
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open card float and clears its children; only a second Back leaves
        // the screen.
        if(mFrameFloat.getVisibility() == View.VISIBLE){
            mFrameFloat.setVisibility(View.GONE);
            mFrameFloat.removeAllViews();
            return;
        }
        super.onBackPressed();
    }

    /**
     * 获取词卡学习列表
     */
    private void getListData() {
        // Drops the call while a request is outstanding, so repeated resumes do not issue parallel
        // requests.
        if(mBooleanIsGetWordCard )
            return;

        mBooleanIsGetWordCard=true;
        HashMap<String,String> params = new HashMap<>();
        params.put("action","getWordCardList");
        params.put("dcktype",G_DckType);
        HttpUtil.getInstance().postFormRequest(DCKListActivity.this, "https://app.example//miniapp/xxyydcjy/xxyydcjy.ashx", params,"",new HttpUtil.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                // The flag is cleared before parsing, so a JSON error thrown below does not block
                // later loads.
                mBooleanIsGetWordCard = false;
                JSONObject jsonObject=new JSONObject(result);

                int  status = JsonUtil.getIntInJson(jsonObject,"status",-1);
                URLDecoder.decode(JsonUtil.getStringInJson(jsonObject,"msg","其它异常"));
                String items = JsonUtil.getStringInJson(jsonObject,"items","");
                // Only status 0 with a non-empty items string counts as success; anything else
                // passes the raw response to RequestFailStausUtil.
                if (status == 0&&items.length()>0){
                    List<DckListBean> dataListCth =mGson.fromJson(items,new TypeToken<List<DckListBean>>(){}.getType());
                    mWordCardListData.clear();
                    mWordCardListData.addAll(dataListCth);
                    mAdapter.notifyDataSetChanged();

                    // The database lookups run off the UI thread and set flags on the same
                    // DckListBean objects the adapter holds. A second notifyDataSetChanged on the
                    // UI thread then shows them.
                    ThreadPoolUtils.execute(new Runnable() {
                        @Override
                        public void run() {
                            for (DckListBean dckListBean:dataListCth) {
                                boolean isfinish=DbService.getInstance().queryLylMX(DCKListActivity.this,dckListBean.getDcktype(), dckListBean.getWord_en());
                                dckListBean.setLyl_isfinish(isfinish);
                            }
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mAdapter.notifyDataSetChanged();
                                }
                            });
                        }
                    });

                }else{
                    RequestFailStausUtil.handlerRequestErrorStatus(DCKListActivity.this,result);
                }
            }
            @Override
            public void requestFailure(Request request, IOException e) {
                // A network failure also clears the flag, so the next resume can retry.
                mBooleanIsGetWordCard = false;
                ToastUtils.showShortToast("请检查当前网络！");
            }
        });
    }

}
