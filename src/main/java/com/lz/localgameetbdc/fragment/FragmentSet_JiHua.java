/*
 * Shows the study-plan page for the user's current book: a choice of 5 or 10 words a day, the days
 * and finish date each choice needs, and a button that clears the book's learning records. Each
 * visit fetches the full book list; on success initJihua reads the saved book, plan and
 * learned-word records on a pool thread, then fills the views on the UI thread. Tapping an option
 * row sets JiHuasSelectIndex, and IntJiHuaSelect redraws the choice and tells the activity whether
 * it differs from the saved plan. saveJihua stores the plan only in that case, and reset deletes
 * the records after a confirmation and runs initJihua again.
 */
package com.lz.localgameetbdc.fragment;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lz.localgameetbdc.R;
import com.lz.localgameetbdc.bean.BookDcBean;
import com.lz.localgameetbdc.bean.BookListBean;
import com.lz.localgameetbdc.interfac.CustClickListener;
import com.lz.localgameetbdc.interfac.IOnBtnClick;
import com.lz.localgameetbdc.utils.CacheUtis.SharedPreferencesUtil;
import com.lz.localgameetbdc.utils.FloatShowUtil;
import com.lz.localgameetbdc.utils.GlideUtils.GlideUtil;
import com.lz.localgameetbdc.utils.HTTPUtils.HttpUtil;
import com.lz.localgameetbdc.utils.JsonUtil;
import com.lz.localgameetbdc.utils.RequestFailStausUtil;
import com.lz.localgameetbdc.utils.ScreenUtils;
import com.lz.localgameetbdc.utils.ThreadPoolUtils;
import com.lz.localgameetbdc.utils.ToastUtils;
import com.lz.localgameetbdc.utils.db.DbService;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.io.IOException;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import okhttp3.Request;

import org.json.JSONObject;

public class FragmentSet_JiHua extends SetJiHuaLazyFragment {
    private View root_view;

    private TextView tv_bookdc_total;

    private TextView tv_bookdc_yx_total;

    private TextView tv_book_name;
    //计划完成
    private TextView tv_yjtime_finish;
    //完成按钮
    private TextView tv_btn_finish;

    private ImageView iv_bookdc_showimg;

    private FrameLayout mFrameFloat;

    private ImageView iv_btn_reset;

    private TextView tv_btn_reset;

    private LinearLayout ll_dcb_content;

    private LinearLayout ll_jihua_option1;

    private LinearLayout ll_jihua_option2;

    private ImageView iv_jihua_option1;

    private ImageView iv_jihua_option2;

    private TextView tv_jihuas_option1;

    private TextView tv_jihuas_option2;


    private List<BookDcBean> mBookDcBeanList;

    private MultiItemTypeAdapter<BookDcBean> mAdapter;

    private boolean mBooleanIsGetBookDcBean; // 是否正在发起进行书籍列表数据请求
    private boolean mBooleanIsGetWordCard; // 是否正在发起请求

    /**
     * 防重复点击
     */
    private CustClickListener mClickListener = new CustClickListener() {
        @Override
        protected void onViewClick(View v) {
            onPageViewClick(v);
        }
    };

    private Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Option the user has picked on screen: 1 means 5 words a day and 2 means 10. It starts at 1
     * and initJihua overwrites it with the saved plan.
     */
    private int JiHuasSelectIndex = 1; //1=5 2=10

    /**
     * Option matching the saved plan (1 for "5", 2 for "10"), or 0 when the saved value is
     * neither. IntJiHuaSelect and saveJihua compare it with JiHuasSelectIndex to tell whether
     * anything changed.
     */
    private int JiHuasIndex = 0;

    /**
     * Id of the user's current book, read from SharedPreferences in initJihua. saveJihua does
     * nothing while it is empty, and reset uses it to choose which records to delete.
     */
    private String njid = "";

    private String njname = "";

    private String jihuas = "";

    private String njimgurl = "";
    private Integer need_xxcount = 0;

    @Override
    protected int onLayoutRes() {
        return R.layout.fragment_set_jihua;
    }

    @Override
    protected void onPageVisible() {
        // Runs on every visit, 100 ms after the page becomes visible; the busy flag in getListData
        // drops a call made while a request is still pending.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                getListData();
            }
        }, 100);

    }

    @Override
    protected void initView(View mView) {
        root_view = mView;
        mFrameFloat = mActivity.getmFrameFloat();
        tv_bookdc_yx_total = root_view.findViewById(R.id.tv_bookdc_yx_total);
        tv_bookdc_total = root_view.findViewById(R.id.tv_bookdc_total);

        ll_dcb_content = root_view.findViewById(R.id.ll_dcb_content);

        ll_dcb_content.setVisibility(View.GONE);

        iv_bookdc_showimg = root_view.findViewById(R.id.iv_bookdc_showimg);

        tv_btn_reset = root_view.findViewById(R.id.tv_btn_reset);
        iv_btn_reset = root_view.findViewById(R.id.iv_btn_reset);
        // Reset and finish start with no listener. initJihua attaches mClickListener only after
        // the data has loaded, so neither action can run before that.
        tv_btn_reset.setOnClickListener(null);

        tv_yjtime_finish = root_view.findViewById(R.id.tv_yjtime_finish);

        tv_book_name = root_view.findViewById(R.id.tv_book_name);

        tv_btn_finish = root_view.findViewById(R.id.tv_btn_finish);
        root_view.findViewById(R.id.tv_btn_finish).setOnClickListener(null);

        //控制显示的内容
        ll_jihua_option1 = root_view.findViewById(R.id.ll_jihua_option1);
        ll_jihua_option1.setOnClickListener(mClickListener);
        ll_jihua_option2 = root_view.findViewById(R.id.ll_jihua_option2);
        ll_jihua_option2.setOnClickListener(mClickListener);

        iv_jihua_option1 = root_view.findViewById(R.id.iv_jihua_option1);
        iv_jihua_option2 = root_view.findViewById(R.id.iv_jihua_option2);

        tv_jihuas_option1 = root_view.findViewById(R.id.tv_jihuas_option1);
        tv_jihuas_option2 = root_view.findViewById(R.id.tv_jihuas_option2);

    }

    private void IntJiHuaSelect() {
        // Only the values 1 and 2 update the tick and the finish date. The day counts stay 0 until
        // initJihua computes them, so an earlier call shows today's date.
        if (JiHuasSelectIndex == 1) {
            iv_jihua_option1.setVisibility(View.VISIBLE);
            iv_jihua_option2.setVisibility(View.GONE);
            setYJTime("5", "" + jiahus_option1_days);
        }
        if (JiHuasSelectIndex == 2) {
            iv_jihua_option1.setVisibility(View.GONE);
            iv_jihua_option2.setVisibility(View.VISIBLE);
            setYJTime("10", "" + jiahus_option2_days);
        }
        GradientDrawable mGradientDrawable = new GradientDrawable();
        mGradientDrawable.setCornerRadius(ScreenUtils.getFitScreenSizeDp2Px(mActivity, 24));
        // The activity is told a plan is set only when the choice differs from the saved one.
        // Example: a saved "5" gives JiHuasIndex 1. Tapping option 2 makes the indexes differ, so
        // the activity gets "10" and setSetJihua(true). Tapping option 1 again makes them equal,
        // which gives setSetJihua(false) and the other button colour.
        if (JiHuasIndex != JiHuasSelectIndex) {
            mGradientDrawable.setColor(Color.parseColor("#83cb75"));
            //选中了计划 可以显示完成按钮了
            if (JiHuasSelectIndex == 2) {
                mActivity.setJihuas("10");
                mActivity.setSetJihua(true);
            }
            if (JiHuasSelectIndex == 1) {
                mActivity.setJihuas("5");
                mActivity.setSetJihua(true);
            }
        } else {
            mGradientDrawable.setColor(Color.parseColor("#DAD8D8"));
            mActivity.setSetJihua(false);
        }
        tv_btn_finish.setBackground(mGradientDrawable);

    }

    protected void onPageViewClick(View v) {
        if (mAntiShake.check(v)) {
            return;
        }
        switch (v.getId()) {
            case R.id.tv_btn_reset:
                reset();
                break;
            case R.id.ll_jihua_option1:
                JiHuasSelectIndex = 1;
                IntJiHuaSelect();
                break;
            case R.id.ll_jihua_option2:
                JiHuasSelectIndex = 2;
                IntJiHuaSelect();
                break;
            case R.id.tv_btn_finish:
                //保存 计划
                saveJihua();
                break;
        }
    }

    public void saveJihua() {
        // Saves only once a book id is loaded and only when the choice differs from the saved
        // plan; otherwise the tap does nothing and the activity stays open.
        if (njid.length() != 0) {
            if (JiHuasIndex != JiHuasSelectIndex) {
                if (JiHuasSelectIndex == 2) {
                    jihuas = "10";
                } else {
                    jihuas = "5";
                }
                // JiHuasSelectIndex 2 gives 10 and any other value gives 5. The number is stored
                // against the book id and the plan string is stored separately, before the
                // activity is finished.
                int dayCount = Integer.parseInt(jihuas);
                SharedPreferencesUtil.getInstance(mActivity).setBookXXCountByUser(njid, dayCount);//设置总的需要学习的词数
                SharedPreferencesUtil.getInstance(mActivity).setBookJihuasByUser(jihuas);
                mActivity.setSetJihua(false);
                mActivity.finish();
            }
        }
    }

    public void initJihua() {
        // Preference and database reads run on a pool thread. All view updates are posted back
        // with runOnUiThread, and they read the fields written here.
        ThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                //获取记住的数据
                njid = SharedPreferencesUtil.getInstance(mActivity).getBookByUser();
                njname = SharedPreferencesUtil.getInstance(mActivity).getBookNameByUser();
                jihuas = SharedPreferencesUtil.getInstance(mActivity).getBookJihuasByUser();
                // A saved plan of "5" or "10" moves both indexes to it. Any other value keeps the
                // earlier indexes, so on a first visit JiHuasIndex stays 0 and the default choice
                // 1 already counts as a change.
                if (jihuas.equals("5")) {
                    JiHuasIndex = 1;
                    JiHuasSelectIndex = 1;
                }
                if (jihuas.equals("10")) {
                    JiHuasIndex = 2;
                    JiHuasSelectIndex = 2;
                }
                njimgurl = SharedPreferencesUtil.getInstance(mActivity).getBookImgByUser(njid);
                need_xxcount = SharedPreferencesUtil.getInstance(mActivity).getBookXXCountByUser(njid);
                lsmx_BookDcBeanListData = DbService.getInstance().queryBookMxList(mActivity, njid, 0);
                //今天的累计学过的
                today_ljxuexi = DbService.getInstance().querBookCnt_today(mActivity, "today_xuexi", njid);
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // This first call uses the day counts from the previous run, which are 0
                        // on a first load. The call further down repeats it after the counts are
                        // recomputed.
                        IntJiHuaSelect();
                        ll_dcb_content.setVisibility(View.VISIBLE);
                        tv_btn_reset.setOnClickListener(mClickListener);
                        tv_book_name.setText(njname);
                        root_view.findViewById(R.id.tv_btn_finish).setOnClickListener(mClickListener);
                        GlideUtil.loadBitmap(mActivity, iv_bookdc_showimg, "https://app.example//miniapp/xxyydcjy/" + njimgurl);
                        lsmx_count = lsmx_BookDcBeanListData.size();
                        //设置重新的按钮
                        if (lsmx_count == 0) {
                            tv_btn_reset.setTextColor(Color.parseColor("#c4c6bb"));
                            iv_btn_reset.setImageResource(R.mipmap.reset_no);
                        } else {
                            tv_btn_reset.setTextColor(Color.parseColor("#74af62"));
                            iv_btn_reset.setImageResource(R.mipmap.xzjh_cz);
                        }
                        tv_bookdc_yx_total.setText("" + lsmx_BookDcBeanListData.size());
                        // Looks up the current book's total word count in the list fetched by
                        // getListData. If no entry matches, bookdc_Total keeps its earlier value
                        // (0 on a first load), and the check below then stops before any day
                        // counts are computed.
                        for (BookListBean itembook : mBookListBeanAllData) {
                            if (itembook.getNjid().equals(njid)) {
                                bookdc_Total = itembook.getNj_total();
                                tv_bookdc_total.setText("" + itembook.getNj_total());
                                break;
                            }
                        }
                        if (bookdc_Total == 0) {
                            return;
                        }
                        //分开计算两个显示的英语计划
                        int option1 = bookdc_Total / 5;
                        if (bookdc_Total % 5 > 0) {
                            option1 = option1 + 1;
                        }
                        jiahus_option1_days = option1;
                        int option2 = bookdc_Total / 10;
                        if (bookdc_Total % 10 > 0) {
                            option2 = option2 + 1;
                        }
                        jiahus_option2_days = option2;
                        IntJiHuaSelect();
                        tv_jihuas_option1.setText(option1 + "天");
                        tv_jihuas_option2.setText(option2 + "天");

                    }
                });
            }
        });

    }

    private List<String> options_dc = new ArrayList<>();
    private List<String> options_day = new ArrayList<>();

    //学习过的单词 数据
    private List<BookDcBean> lsmx_BookDcBeanListData = new ArrayList<>();

    private Integer bookdc_Total = 0;

    //今日累计学习的词
    private int today_ljxuexi = 0;

    /**
     * Number of learned-word records for the book, refreshed in initJihua. reset uses it both to
     * return early when it is 0 and as the count shown in the confirmation.
     */
    private int lsmx_count = 0;

    //时间：天数
    private int jiahus_option1_days = 0;
    private int jiahus_option2_days = 0;

    private void reset() {
        if (lsmx_count == 0) {
            return;
        }
        FloatShowUtil.showChongZhiBookSetFloat(mActivity, mFrameFloat, lsmx_count, new IOnBtnClick() {
            @Override
            public void onClick(Object... entries) {
                //点击了确定
                if (entries == null || entries.length <= 0) {
                    mFrameFloat.setVisibility(View.GONE);
                    mFrameFloat.removeAllViews();
                    return;
                }
                //清空以前的数据
                SharedPreferencesUtil.getInstance(mActivity).setBookXXCountByUser(njid, 0);//设置总的需要学习的词数
                SharedPreferencesUtil.getInstance(mActivity).setBookLevelByUser(njid, "");
                if (njid == null || njid.length() == 0) {
                    return;
                }
                ThreadPoolUtils.execute(new Runnable() {
                    @Override
                    public void run() {
                        // Both the book's full learned records and today's records are deleted off
                        // the UI thread. initJihua then runs on the UI thread, so the counts, the
                        // reset button and the day estimates are redrawn from the emptied data.
                        DbService.getInstance().deleteBookMx(mActivity, njid);
                        //清空今日的数据
                        DbService.getInstance().deleteBookMx_Today(mActivity, njid);
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                initJihua();
                            }
                        });
                    }
                });
                mFrameFloat.setVisibility(View.GONE);
                mFrameFloat.removeAllViews();
            }
        });
    }

    /**
     * Returns today's date moved by amount days, formatted with Chinese year, month and day units,
     * or an empty string if anything throws. Example: an amount of 5 gives the date five days from
     * now.
     */
    public String getLastDayTime(int amount) {
        try {
            Date newDate = new Date();
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(newDate);
            calendar.add(Calendar.DATE, amount);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
            return sdf.format(calendar.getTime());

        } catch (Exception e) {
            return "";
        }
    }

    private void setYJTime(String XuexiDays, String Jihuatime) {
        // The "个" and "天" suffixes are removed before parsing, so labelled values are read as well
        // as plain digits. Only the day count decides the date shown.
        if (XuexiDays.contains("个")) {
            XuexiDays = XuexiDays.replace("个", "");
        }
        if (Jihuatime.contains("天")) {
            Jihuatime = Jihuatime.replace("天", "");
        }
        Integer.parseInt(XuexiDays);
        int numday = Integer.parseInt(Jihuatime);
        tv_yjtime_finish.setText(getLastDayTime(numday));
    }

    private List<BookListBean> mBookListBeanAllData = new ArrayList<>();

    /**
     * The flag allows only one book-list request at a time. The reply or the failure clears it
     * first, so the next visit can retry.
     */
    private void getListData() {
        if (mBooleanIsGetBookDcBean) {
            return;
        }
        mBooleanIsGetBookDcBean = true;

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("action", "getAllBook");
        HttpUtil.getInstance().postFormRequest(mActivity, "https://app.example//miniapp/xxyydcjy/xxyydcjy.ashx", params, "", new HttpUtil.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                mBooleanIsGetBookDcBean = false;
                JSONObject result_response = new JSONObject(result);
                int status = JsonUtil.getIntInJson(result_response, "status", -1);
                URLDecoder.decode(JsonUtil.getStringInJson(result_response, "msg", "其它异常"));
                String items = JsonUtil.getStringInJson(result_response, "items", "");
                // A status of 0 with a non-empty items string is parsed as the book list, which
                // replaces the stored one before initJihua runs. Any other reply is passed to
                // RequestFailStausUtil.
                if (status == 0 && items.length() > 0) {
                    List<BookListBean> bookListBeen = mGson.fromJson(items, new TypeToken<List<BookListBean>>() {
                    }.getType());
                    mBookListBeanAllData.clear();
                    mBookListBeanAllData.addAll(bookListBeen);
                    initJihua();
                } else {
                    RequestFailStausUtil.handlerRequestErrorStatus(mActivity, result);
                }
            }

            @Override
            public void requestFailure(final Request request, final IOException e) {
                mBooleanIsGetBookDcBean = false;
                ToastUtils.showShortToast("请检查当前网络！");
            }
        });

    }
}
