/*
 * Drives the word-study home screen: it loads the current book, daily plan and study history, then
 * fills the counters, progress ring, book cover and the four drill tiles. IndexMain reads
 * preferences and the database on a pool thread, then updates views on the UI thread and calls
 * getListData, which posts a form request for today's new words. The reply fills
 * mBookDcBeanListData, and InitIndexDcxl builds the review and drill lists from it. Clicks go
 * through onPageViewClick to the study activity, plan settings, or gotoDcxl, which checks a tile's
 * lock before setIndexDcxlMenu opens it. initView must run first, because it binds the views, sets
 * root_view and builds the lock map that resumeLockStatus reads.
 */
package com.lz.localgameetbdc.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lz.localgameetbdc.R;
import com.lz.localgameetbdc.activity.DcbActivity;
import com.lz.localgameetbdc.activity.SetJiHuaActivity;
import com.lz.localgameetbdc.activity.XueXiActivity;
import com.lz.localgameetbdc.bean.BookDcBean;
import com.lz.localgameetbdc.bean.LockPointBean;
import com.lz.localgameetbdc.interfac.CustClickListener;
import com.lz.localgameetbdc.interfac.IOnPaySuccess;
import com.lz.localgameetbdc.interfac.IUnlockSuccess;
import com.lz.localgameetbdc.utils.CacheUtis.SharedPreferencesUtil;
import com.lz.localgameetbdc.utils.CzVipManager;
import com.lz.localgameetbdc.utils.FloatShowUtil;
import com.lz.localgameetbdc.utils.GlideUtils.GlideUtil;
import com.lz.localgameetbdc.utils.HTTPUtils.HttpUtil;
import com.lz.localgameetbdc.utils.JsonUtil;
import com.lz.localgameetbdc.utils.LockUtil;
import com.lz.localgameetbdc.utils.RequestFailStausUtil;
import com.lz.localgameetbdc.utils.ThreadPoolUtils;
import com.lz.localgameetbdc.utils.ToastUtils;
import com.lz.localgameetbdc.utils.db.DbService;
import com.lz.localgameetbdc.view.MyScrollViewWithListener;
import com.lz.localgameetbdc.view.RoundProgressView;

import java.io.IOException;
import java.io.Serializable;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.Request;

import org.json.JSONObject;

public class FragmentIndex extends BaseLazyFragment {


    private RoundProgressView probar_dati_jindu;

    /**
     * The *_allcnt views show the size of each drill list, and the *_xlcnt views show how many of
     * those words were already done today.
     */
    private TextView tv_user_ljxuexi, tv_user_ljday, tv_dcpx_xlcnt, tv_tyxc_xlcnt, tv_zwxc_xlcnt, tv_ywxy_xlcnt, tv_dcpx_allcnt, tv_tyxc_allcnt, tv_zwxc_allcnt, tv_ywxy_allcnt, tv_bookdc_yx_total, tv_bookdc_total, tv_today_xxcnt, tv_today_fuxicnt, tv_jihuas_1, tv_jihuas_2,
            tv_book_alldcs, tv_btn_ksxx, tv_set_jihua;

    /**
     * fl_start_xuexi, ll_xuexi_fuxi, fl_restart_xuexi and fl_finishbook_content are alternative
     * panels; IndexMain and getListData switch their visibility to show one state of the day's
     * study.
     */
    private FrameLayout fl_finishbook_content, fl_index_ywxy, fl_index_zwxc, fl_index_tyxc, fl_index_dcpx, fl_restart_xuexi,
            fl_start_xuexi;

    private LinearLayout ll_xuexi_fuxi;
    private ImageView iv_xuexi_loading, iv_book_img, iv_book_finish_img;
    private ImageView iv_user_head, iv_user_vipzuan;
    private FrameLayout ffl_user_head, fl_xuexi_content;


    @Override
    protected void onPageVisible() {
        // The version check runs only when the host activity allows it, and it runs before the
        // page data is reloaded.
        if (mActivity.isCanVercheck()) {
            mActivity.versionCheck();
        }

        // The reload is posted 100 ms later on the main-looper handler; IndexMain then moves the
        // database and preference reads to a pool thread.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                IndexMain();
            }
        }, 100);
    }

    private void onPageViewClick(View view) {

        // When the anti-shake check returns true the tap is dropped, so a quick double tap cannot
        // start two activities.
        if (mAntiShake.check(view)) return;

        int id = view.getId();
        // Continue studying reuses the words from the last successful getListData;
        // StartXueXiActivity does nothing if that list is still empty.
        if (id == R.id.tv_btn_xx) {//继续学习
            StartXueXiActivity(mBookDcBeanListData, 0, 0, "today_xuexi");
        } else if (id == R.id.tv_btn_ksxx) {//开始学习
            // With no plan saved, jihuas is empty, so the same button opens plan setup instead of
            // the study screen.
            if (jihuas.length() != 0 && !jihuas.equals("")) {
                StartXueXiActivity(mBookDcBeanListData, 0, 0, "today_xuexi");
            } else {
                startActivity(new Intent(mActivity, SetJiHuaActivity.class));
            }
        } else if (id == R.id.tv_btn_zxyz) {//再学一组
            // Adds one more plan-sized group to today's target and saves it for this book.
            // Example: plan "20" and target 20 gives 40. The flag set below makes getListData open
            // the study screen once the reload brings back words.
            if (jihuas.length() != 0 && need_xxcount != 0) {
                need_xxcount = need_xxcount + Integer.parseInt(jihuas);
                SharedPreferencesUtil.getInstance(mActivity).setBookXXCountByUser(njid, need_xxcount);
                mHandler.postDelayed(new Runnable() {
                    public void run() {
                        // IndexMain reads the new target back, so G_getdc_cnt becomes the words
                        // still to learn today, and the server is asked for that many.
                        mBoolStartXuexi = true;
                        IndexMain();
                    }
                }, 100);
            }
        } else if (id == R.id.tv_btn_fx || id == R.id.tv_btn_dayfinish_fx) { //去复习
            // Review opens only while the combined review list is longer than the list of words
            // reviewed today. Example: 25 queued and 25 done today shows the float, while 25
            // queued and 10 done opens the review.
            if (fuxi_BookDcBeanListData != null && fuxi_BookDcBeanListData.size() != 0) {
                if (fuxi_BookDcBeanListData.size() > fuxi_today_BookDcBeanListData.size()) {
                    gotoDcxl("today_fuxi");
                    return;
                }
            }
            // Reached both when nothing is queued and when every queued word was already reviewed
            // today.
            FloatShowUtil.showFuxiFloat(mActivity, mActivity.getmFrameFloat());
        } else if (id == R.id.fl_index_ywxy) { //英文小癫
            // Each tile passes its category key, which is also the key of its lock state and of
            // its daily list.
            gotoDcxl("index_ywxy");
        } else if (id == R.id.fl_index_zwxc) { //中文小癫
            gotoDcxl("index_zwxc");
        } else if (id == R.id.fl_index_tyxc) { //同义小癫
            gotoDcxl("index_tyxc");
        } else if (id == R.id.fl_index_dcpx) { //单词拼写
            gotoDcxl("index_dcpx");
        } else if (id == R.id.tv_set_jihua) { //设置计划
            startActivity(new Intent(mActivity, SetJiHuaActivity.class));
        } else if (id == R.id.tv_btn_ghbook//更换教材
                || id == R.id.iv_book_img//书本图片
                || id == R.id.iv_book_finish_img) {//书本图片

            // The extra "fragment_index" = 1 is passed to the plan screen only when the user opens
            // it from the change-book button or a cover image.
            Intent bnt_intent = new Intent(mActivity, SetJiHuaActivity.class);
            bnt_intent.putExtra("fragment_index", 1);
            startActivity(bnt_intent);
        } else if (id == R.id.tv_btn_cxxuexi) {//重新学习
            // Wipes this book's progress and plan; see reset.
            reset();
        } else if (id == R.id.fl_leijiyixue_content) {
            startActivity(new Intent(mActivity, DcbActivity.class));
        }
    }

    /**
     * Opens XueXiActivity with the whole list as a Serializable extra, plus start position, study
     * type and category key. A null or empty list opens nothing. The callers here use stype 0 for
     * new words, -1 for review and 1 to 4 for the four drills.
     */
    private void StartXueXiActivity(List<BookDcBean> listdata, int position, int stype, String leimu) {
        if (listdata != null && listdata.size() > 0) {
            Intent intent = new Intent(mActivity, XueXiActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("listBookDcBean", (Serializable) listdata);
            intent.putExtras(bundle);
            intent.putExtra("position", position);
            intent.putExtra("stype", stype);
            intent.putExtra("leimu", leimu);
            startActivity(intent);
        }
    }

    private final int fxxl_shangxian = 30;
    /**
     * Number of new words to request from the server on the next getListData; 0 sends an empty
     * value.
     */
    private int G_getdc_cnt = 0;
    /**
     * Today's target of new words, saved per book. It starts at the plan size and grows by one
     * plan for each extra group.
     */
    private int need_xxcount = 0;
    private List<BookDcBean> needfx_BookDcBeanListData = new ArrayList<>();
    private List<BookDcBean> fuxi_last_BookDcBeanListData = new ArrayList<>();
    /**
     * Study history of the current book from queryBookMxList with argument 3. It is added to every
     * drill list, and its first record supplies the book's total word count.
     */
    private List<BookDcBean> lsmx_BookDcBeanListData = new ArrayList<>();
    private List<BookDcBean> fuxi_BookDcBeanListData = new ArrayList<>();
    private List<BookDcBean> ywxy_BookDcBeanListData = new ArrayList<>();
    private List<BookDcBean> zwxc_BookDcBeanListData = new ArrayList<>();
    private List<BookDcBean> tyxc_BookDcBeanListData = new ArrayList<>();
    private List<BookDcBean> dcpx_BookDcBeanListData = new ArrayList<>();

    /**
     * Words already practised today in each category. They are used to skip done words, to show
     * the done counters and to decide the finished checkmarks.
     */
    private List<BookDcBean> fuxi_today_BookDcBeanListData = new ArrayList<>();
    private List<BookDcBean> ywxy_today_BookDcBeanListData = new ArrayList<>();
    private List<BookDcBean> zwxc_today_BookDcBeanListData = new ArrayList<>();
    private List<BookDcBean> tyxc_today_BookDcBeanListData = new ArrayList<>();
    private List<BookDcBean> dcpx_today_BookDcBeanListData = new ArrayList<>();

    /**
     * History lists from queryTodayBookMxList_byday. addBookDcBeanListData uses them in this order
     * as top-up tiers 1 to 4.
     */
    private List<BookDcBean> lsmx_day1_BookDcBeanListData = new ArrayList<>();
    private List<BookDcBean> lsmx_day2_BookDcBeanListData = new ArrayList<>();
    private List<BookDcBean> lsmx_day4_BookDcBeanListData = new ArrayList<>();
    private List<BookDcBean> lsmx_day1true_BookDcBeanListData = new ArrayList<>();
    private List<BookDcBean> lsmx_day1all_BookDcBeanListData = new ArrayList<>();
    /**
     * Read in IndexMain and passed to LockUtil, so tile lock states depend on this value.
     */
    private int ljxx_days = 0;
    /**
     * Current book id, level, plan size (a numeric string, empty when no plan) and cover path.
     * IndexMain writes them on a pool thread, and the UI-thread code reads them afterwards.
     */
    private String njid = "", dc_level = "", jihuas = "", njimgurl = "";
    /**
     * The first flag guards getListData against a second request; the second asks the next
     * successful load to open the study screen.
     */
    private boolean mBooleanIsGetBookDcBean = false, mBoolStartXuexi = false;
    /**
     * Bound to the main looper, so the posted runnables run on the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Saved by initView; resumeLockStatus looks up the tile frames through it.
     */
    private View root_view;

    /**
     * Rebuilds the page state. Preference and database reads run on a pool thread, and all view
     * updates are posted back with runOnUiThread. Calling this before initView would touch unbound
     * views.
     */
    private void IndexMain() {

        ThreadPoolUtils.execute(new Runnable() {
            public void run() {

                //教材
                njid = SharedPreferencesUtil.getInstance(mActivity).getBookByUser();
                //读几级
                dc_level = SharedPreferencesUtil.getInstance(mActivity).getBookLevelByUser(njid);
                //计划字数
                jihuas = SharedPreferencesUtil.getInstance(mActivity).getBookJihuasByUser();
                //教材路径
                njimgurl = SharedPreferencesUtil.getInstance(mActivity).getBookImgByUser(njid);
                //按照年级单词总数
                need_xxcount = SharedPreferencesUtil.getInstance(mActivity).getBookXXCountByUser(njid);
                //累计学习
                int ljxx_daycnt = DbService.getInstance().querBookLjXXDay(mActivity);
                // Number of study days, kept in a field because the lock checks use it later.
                ljxx_days = DbService.getInstance().querBookLjXXDays(mActivity);
                // "-1" asks for the learned count across all books, and njid narrows it to the
                // current book. The first feeds the total counter and the second feeds the book's
                // progress.
                int ljxx_cnt = DbService.getInstance().querBookCnt(mActivity, "-1");
                int ljxx_cnt_bynjid = DbService.getInstance().querBookCnt(mActivity, njid);
                //计划进度
                int today_ljxuexi = DbService.getInstance().querBookCnt_today(mActivity, "today_xuexi", njid);

                //如果当天学习记录为0,按计划字数更新本地计划
                if (today_ljxuexi == 0) {
                    // On a day with no study yet, the saved target is reset to the plan size, so
                    // extra groups added on an earlier day do not carry over.
                    if (today_ljxuexi == 0) {
                        if (jihuas.length() > 0) {
                            SharedPreferencesUtil.getInstance(mActivity).setBookXXCountByUser(njid, Integer.valueOf(jihuas));
                            need_xxcount = Integer.valueOf(jihuas);
                        }
                    }
                }

                //数据库里存的总量大于当天学习量
                if (today_ljxuexi > 0 && need_xxcount > 0 && need_xxcount > today_ljxuexi) {
                    //拿今日学习总计-当天学习进度，剩余总数
                    G_getdc_cnt = need_xxcount - today_ljxuexi;
                } else if (jihuas.length() > 0) {
                    //否则直接赋值计划总数
                    G_getdc_cnt = Integer.parseInt(jihuas);
                }

                // Without a plan nothing is requested. Otherwise the count set above is the rest
                // of today's target, or the whole plan once the target is met. Example: target 40
                // with 15 studied gives 25; with 40 studied gives the plan size.
                if (jihuas.length() == 0 || jihuas.equals("")) {
                    G_getdc_cnt = 0;
                }

                //展示年级总数主页
                lsmx_BookDcBeanListData = DbService.getInstance().queryBookMxList(mActivity, njid, 3);
                // Loaded here so that InitIndexDcxl, which may run from the UI block below or from
                // the network reply, already has the top-up tiers.
                lsmx_day1_BookDcBeanListData = DbService.getInstance().queryTodayBookMxList_byday(mActivity, njid, 1, 1);
                lsmx_day2_BookDcBeanListData = DbService.getInstance().queryTodayBookMxList_byday(mActivity, njid, 1, 2);
                lsmx_day4_BookDcBeanListData = DbService.getInstance().queryTodayBookMxList_byday(mActivity, njid, 1, 4);
                lsmx_day1true_BookDcBeanListData = DbService.getInstance().queryTodayBookMxList_byday(mActivity, njid, 0, 1);

                // One query per category key, matching the keys that setIndexDcxlMenu and the tile
                // lock map use.
                fuxi_today_BookDcBeanListData = DbService.getInstance().queryBookMxList_today(mActivity, "today_fuxi", njid);
                ywxy_today_BookDcBeanListData = DbService.getInstance().queryBookMxList_today(mActivity, "index_ywxy", njid);
                zwxc_today_BookDcBeanListData = DbService.getInstance().queryBookMxList_today(mActivity, "index_zwxc", njid);
                tyxc_today_BookDcBeanListData = DbService.getInstance().queryBookMxList_today(mActivity, "index_tyxc", njid);
                dcpx_today_BookDcBeanListData = DbService.getInstance().queryBookMxList_today(mActivity, "index_dcpx", njid);

                // Each text and panel change below happens on the UI thread, after all reads are
                // done.
                mActivity.runOnUiThread(new Runnable() {
                    public void run() {
                        if (jihuas.length() != 0) {
                            tv_jihuas_1.setText(need_xxcount + "");
                            tv_btn_ksxx.setText("开始学习");
                            tv_set_jihua.setVisibility(View.VISIBLE);
                        } else {
                            tv_jihuas_1.setText("0");
                            tv_btn_ksxx.setText("定制学习计划");
                            tv_set_jihua.setVisibility(View.GONE);
                        }
                        tv_jihuas_2.setText(needfx_BookDcBeanListData.size() + "");

                        tv_user_ljxuexi.setText(getIntString(ljxx_cnt));
                        tv_user_ljday.setText(getIntString(ljxx_daycnt));

                        tv_bookdc_yx_total.setText(ljxx_cnt_bynjid + "");


                        if (njimgurl.length() > 0 && njimgurl != null) {
                            // The same cover is loaded into both the study panel and the finished
                            // panel, so either one shows the book when it becomes visible.
                            GlideUtil.loadBitmap(mActivity, iv_book_img, "https://app.example//miniapp/xxyydcjy/" + njimgurl);
                            GlideUtil.loadBitmap(mActivity, iv_book_finish_img, "https://app.example//miniapp/xxyydcjy/" + njimgurl);
                        }

                        //总的单词量
                        if (lsmx_BookDcBeanListData.size() > 0) {
                            if (lsmx_BookDcBeanListData != null) {
                                if (jihuas.length() != 0) {
                                    // The book total is parsed from the first history record's
                                    // nj_total, and only while a plan exists; otherwise
                                    // bookdcs_all keeps its earlier value.
                                    bookdcs_all = Integer.parseInt(lsmx_BookDcBeanListData.get(0).getNj_total());
                                    tv_bookdc_total.setText(bookdcs_all + "");
                                }
                            }
                        }


                        //学习总数 /  总新学单词数 =进度百分比
                        if (ljxx_cnt_bynjid > 0) {
                            if (bookdcs_all > 0) {
                                // Progress is learned / total as a float, so integer division
                                // cannot round it to 0. Example: 150 of 600 gives 0.25. With no
                                // total known, the ring is left unchanged.
                                float bfb = ljxx_cnt_bynjid * 1.0f / bookdcs_all * 1.0f;
                                probar_dati_jindu.setProgress(bfb);
                            }
                        }

                        //今日计划完成量、需要复习量
                        tv_today_xxcnt.setText(today_ljxuexi + "");   //今日完成进度

                        //今天学习已达到计划并且需要复习的没全部复习提示
                        if (today_ljxuexi >= need_xxcount && need_xxcount > 0) {
                            // Today's target is met but the book is not done. The restart panel is
                            // shown and the drill lists are built from history alone with an empty
                            // list for today, and the method returns without calling getListData.
                            if (lsmx_BookDcBeanListData.size() < bookdcs_all) {
                                ll_xuexi_fuxi.setVisibility(View.GONE);
                                fl_xuexi_content.setVisibility(View.VISIBLE);
                                fl_restart_xuexi.setVisibility(View.VISIBLE);
                                fl_start_xuexi.setVisibility(View.GONE);
                                ArrayList<BookDcBean> creat_listdata = new ArrayList<BookDcBean>();
                                // An empty list means only history and the top-up tiers fill the
                                // drills.
                                InitIndexDcxl(creat_listdata);
                                return;
                            }
                        }

                        //该教材没有学习记录或未定制计划
                        if (ljxx_cnt_bynjid == 0 || jihuas.length() == 0) {
                            // With no progress on this book or no plan, the start panel is shown;
                            // with both, the study-and-review panel is shown. Both cases fetch
                            // today's words.
                            fl_start_xuexi.setVisibility(View.VISIBLE);
                            ll_xuexi_fuxi.setVisibility(View.GONE);
                            fl_restart_xuexi.setVisibility(View.GONE);
                            getListData();
                        } else {
                            fl_start_xuexi.setVisibility(View.GONE);
                            ll_xuexi_fuxi.setVisibility(View.VISIBLE);
                            fl_restart_xuexi.setVisibility(View.GONE);
                            getListData();
                        }
                    }
                });
            }
        });
    }

    private String getIntString(int numbers) {
        return numbers + "";
    }

    /**
     * Total words in the current book. It is 0 until a history record or a server reply supplies
     * it, and while it is 0 the progress ring is not updated.
     */
    private int bookdcs_all = 0;

    /**
     * The flag blocks a second request while one is in flight. It is cleared when the reply or the
     * failure arrives, so the next load can run.
     */
    private void getListData() {
        if (mBooleanIsGetBookDcBean) {
            return;
        }
        mBooleanIsGetBookDcBean = true;
        HashMap<String, String> map = new HashMap<String, String>();
        // The form sends the action, book id, level and the number of words wanted.
        map.put("action", "getBookLevel");
        map.put("njid", njid);
        map.put("lv", dc_level);
        // An empty jihuas value is sent when no count was computed.
        if (G_getdc_cnt > 0) {
            map.put("jihuas", G_getdc_cnt + "");
        } else {
            map.put("jihuas", "");
        }
        HttpUtil.getInstance().postFormRequest(mActivity, "https://app.example//miniapp/xxyydcjy/xxyydcjy.ashx", map, "", new HttpUtil.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                // The guard is cleared before any parsing, so a JSON error thrown below cannot
                // leave later loads blocked.
                mBooleanIsGetBookDcBean = false;
                JSONObject jsonObject = new JSONObject(result);
                int status = JsonUtil.getIntInJson(jsonObject, "status", -1);
                String msg = JsonUtil.getStringInJson(jsonObject, "msg", "其它异常");
                msg = URLDecoder.decode(msg);
                String itemsStr = JsonUtil.getStringInJson(jsonObject, "items", "");
                // Status 0 with a non-empty items string means new words came back; 100 means the
                // book has nothing left to study; any other status goes to the shared error
                // handler.
                if (status == 0 && itemsStr.length() > 0) {
                    mBooleanIsGetBookDcBean = false;

                    List<BookDcBean> mDatas = mGson.fromJson(itemsStr, new TypeToken<List<BookDcBean>>() {
                    }.getType());
                    // The list is replaced in place, so the click handlers that reuse
                    // mBookDcBeanListData always see the newest reply.
                    mBookDcBeanListData.clear();
                    mBookDcBeanListData.addAll(mDatas);
                    if (mBookDcBeanListData.size() > 0) {
                        if (mBookDcBeanListData != null) {
                            //按今日单词初始化各训练列表
                            InitIndexDcxl(mBookDcBeanListData);

                            // A reply with words means the book is not finished, so the finished
                            // panel is hidden again.
                            fl_finishbook_content.setVisibility(View.GONE);
                            fl_xuexi_content.setVisibility(View.VISIBLE);
                            // The book id and cover come from the first returned word, so the
                            // lines below use the server's values.
                            njid = mBookDcBeanListData.get(0).getNjid();
                            njimgurl = mBookDcBeanListData.get(0).getNjimg();


                            // With no target saved yet, the number of words returned becomes
                            // today's target and is saved for this book.
                            if (need_xxcount == 0) {
                                //按照年级单词总数
                                need_xxcount = mBookDcBeanListData.size();
                                SharedPreferencesUtil.getInstance(mActivity).setBookXXCountByUser(njid, need_xxcount);

                            }
                            if (jihuas.length() != 0) {
                                //总进度
                                tv_jihuas_1.setText(need_xxcount + "");
                                //总数
                                bookdcs_all = Integer.parseInt(mBookDcBeanListData.get(0).getNj_total());
                                tv_bookdc_total.setText(bookdcs_all + "");

                                GlideUtil.loadBitmap(mActivity, iv_book_img, "https://app.example//miniapp/xxyydcjy/" + njimgurl);
                                GlideUtil.loadBitmap(mActivity, iv_book_finish_img, "https://app.example//miniapp/xxyydcjy/" + njimgurl);
                            }

                            // Set by the extra-group button. It opens the study screen once, with
                            // the new words, and is then cleared.
                            if (mBoolStartXuexi) {
                                mBoolStartXuexi = false;
                                mBooleanIsGetBookDcBean = false;
                                StartXueXiActivity(mBookDcBeanListData, 0, 0, "today_xuexi");
                            }


                        }
                    }
                } else if (status == 100) {
                    //学习结束
                    if (fuxi_BookDcBeanListData.size() <= fuxi_today_BookDcBeanListData.size()) {
                        // Nothing is left to study and no review is pending beyond today's, so the
                        // loading image stops and the finished panel replaces the study panel.
                        iv_xuexi_loading.clearAnimation();
                        iv_xuexi_loading.setVisibility(View.GONE);
                        fl_finishbook_content.setVisibility(View.VISIBLE);
                        fl_xuexi_content.setVisibility(View.GONE);

                        // Book id, cover and level are read back from preferences, because this
                        // reply carries no words to take them from.
                        njid = SharedPreferencesUtil.getInstance(mActivity).getBookByUser();
                        njimgurl = SharedPreferencesUtil.getInstance(mActivity).getBookImgByUser(njid);
                        dc_level = SharedPreferencesUtil.getInstance(mActivity).getBookLevelByUser(njid);
                        GlideUtil.loadBitmap(mActivity, iv_book_img, "https://app.example//miniapp/xxyydcjy/" + njimgurl);
                        GlideUtil.loadBitmap(mActivity, iv_book_finish_img, "https://app.example//miniapp/xxyydcjy/" + njimgurl);
                        tv_book_alldcs.setText(dc_level);
                    } else {
                        // Review is still pending, so the study panel stays visible and the level
                        // text is shown in both total counters.
                        iv_xuexi_loading.clearAnimation();
                        iv_xuexi_loading.setVisibility(View.GONE);
                        fl_xuexi_content.setVisibility(View.VISIBLE);
                        njid = SharedPreferencesUtil.getInstance(mActivity).getBookByUser();
                        njimgurl = SharedPreferencesUtil.getInstance(mActivity).getBookImgByUser(njid);
                        dc_level = SharedPreferencesUtil.getInstance(mActivity).getBookLevelByUser(njid);
                        GlideUtil.loadBitmap(mActivity, iv_book_img, "https://app.example//miniapp/xxyydcjy/" + njimgurl);
                        GlideUtil.loadBitmap(mActivity, iv_book_finish_img, "https://app.example//miniapp/xxyydcjy/" + njimgurl);

                        tv_bookdc_yx_total.setText(dc_level + "");

                        tv_bookdc_total.setText(dc_level + "");
                    }
                } else {
                    // Any other status is passed with the raw reply to the shared error handler.
                    RequestFailStausUtil.handlerRequestErrorStatus(mActivity, result);
                }
                // An extra group that did not load opens nothing on a later reload.
                mBoolStartXuexi = false;
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                mBooleanIsGetBookDcBean = false;
                // A network failure clears both flags, so the next reload can request again and
                // opens nothing by itself.
                mBoolStartXuexi = false;
                ToastUtils.showShortToast("请检查当前网络！");
            }
        });
    }


    /**
     * Tops the list up to fuxi_shangxian (30) from tier tmp_lv, then recurses into the next tier,
     * up to tier 4. Words whose wid is already present are skipped. Example: 24 words, and tier 1
     * has 10 words of which 2 are duplicates; 6 new words are added, and the loop returns at 30
     * without visiting later tiers.
     */
    private void addBookDcBeanListData(List<BookDcBean> mBookDcBeanListData, int tmp_lv) {
        List<BookDcBean> tmplistdata = new ArrayList<>();
        // Tier 5 and above ends the recursion; a list already at 30 adds nothing and does not
        // recurse.
        if (tmp_lv <= 4) {
            if (mBookDcBeanListData.size() < fuxi_shangxian) {
                switch (tmp_lv) {
                    case 1:
                        if (lsmx_day1_BookDcBeanListData != null && lsmx_day1_BookDcBeanListData.size() > 0) {
                            tmplistdata.addAll(lsmx_day1_BookDcBeanListData);
                        }
                        break;
                    case 2:
                        if (lsmx_day2_BookDcBeanListData != null && lsmx_day2_BookDcBeanListData.size() > 0) {
                            tmplistdata.addAll(lsmx_day2_BookDcBeanListData);
                        }
                        break;
                    case 3:
                        if (lsmx_day4_BookDcBeanListData != null && lsmx_day4_BookDcBeanListData.size() > 0) {
                            tmplistdata.addAll(lsmx_day4_BookDcBeanListData);
                        }
                        break;
                    case 4:
                        if (lsmx_day1true_BookDcBeanListData != null && lsmx_day1true_BookDcBeanListData.size() > 0) {
                            tmplistdata.addAll(lsmx_day1true_BookDcBeanListData);
                        }
                        break;
                    default:
                        // Only tiers 1 to 4 have a source list; any other value returns without
                        // recursing.
                        return;
                }

                for (int i = 0; i < tmplistdata.size(); i++) {
                    // Checked before each add, so the list never goes past the cap even when a
                    // tier is larger.
                    if (mBookDcBeanListData.size() >= fuxi_shangxian) {
                        return;
                    }
                    BookDcBean bookDcBean = tmplistdata.get(i);
                    boolean isYcyBoolean = false;
                    // Duplicates are matched by wid alone. Each candidate is compared with every
                    // word already in the list, including words added earlier in this loop.
                    for (BookDcBean dcBean : mBookDcBeanListData) {
                        if (dcBean.getWid().equals(bookDcBean.getWid())) {
                            isYcyBoolean = true;
                            break;
                        }
                    }
                    if (!isYcyBoolean) {
                        mBookDcBeanListData.add(bookDcBean);
                    }
                }
                // Runs after the whole tier is scanned, so lower tiers fill the list first.
                addBookDcBeanListData(mBookDcBeanListData, tmp_lv + 1);
            }
        }
    }


    /**
     * Rebuilds the review and drill lists from today's words plus history, topped up to 30 from
     * the tiers, then refreshes the counters and tile icons. With no plan all lists stay empty and
     * every counter shows 0.
     */
    private void InitIndexDcxl(List<BookDcBean> dataCurDay) {
        fuxi_BookDcBeanListData.clear();
        ywxy_BookDcBeanListData.clear();
        zwxc_BookDcBeanListData.clear();
        tyxc_BookDcBeanListData.clear();
        dcpx_BookDcBeanListData.clear();
        // The lists are cleared first on every call, so repeated loads replace the previous
        // content instead of adding to it.
        if (jihuas.length() != 0) {
            List<BookDcBean> tmp = new ArrayList<>();
            if (dataCurDay != null && dataCurDay.size() > 0) {
                // Review and the first three drills all start from the same words in the same
                // order. Topping them up the same way gives them equal contents.
                fuxi_BookDcBeanListData.addAll(dataCurDay);
                ywxy_BookDcBeanListData.addAll(dataCurDay);
                zwxc_BookDcBeanListData.addAll(dataCurDay);
                tyxc_BookDcBeanListData.addAll(dataCurDay);
                tmp.addAll(dataCurDay);
            }

            // History is appended without a wid check, so a word in both today's list and history
            // can appear twice. The wid check applies only to the top-up tiers.
            if (lsmx_BookDcBeanListData != null && lsmx_BookDcBeanListData.size() > 0) {
                fuxi_BookDcBeanListData.addAll(lsmx_BookDcBeanListData);
                ywxy_BookDcBeanListData.addAll(lsmx_BookDcBeanListData);
                zwxc_BookDcBeanListData.addAll(lsmx_BookDcBeanListData);
                tyxc_BookDcBeanListData.addAll(lsmx_BookDcBeanListData);
                tmp.addAll(lsmx_BookDcBeanListData);
            }

            // Each list is topped up on its own, so filling one never changes another.
            addBookDcBeanListData(fuxi_BookDcBeanListData, 1);
            addBookDcBeanListData(ywxy_BookDcBeanListData, 1);
            addBookDcBeanListData(zwxc_BookDcBeanListData, 1);
            addBookDcBeanListData(tyxc_BookDcBeanListData, 1);
            addBookDcBeanListData(tmp, 1);
            // The spelling drill keeps only entries whose English text has no whitespace. Example:
            // "apple" stays and "look at" is dropped, so this list can be shorter than the others.
            for (int i = 0; i < tmp.size(); i++) {
                BookDcBean bookDcBean = tmp.get(i);
                if(  !bookDcBean.getWord_en().matches(".*\\s+.*")){
                    dcpx_BookDcBeanListData.add(bookDcBean);
                }
            }
        }

        // Tile totals come from the lists just built, so they include history and top-up words,
        // not only today's new ones.
        tv_ywxy_allcnt.setText(ywxy_BookDcBeanListData.size() + "");
        tv_zwxc_allcnt.setText(zwxc_BookDcBeanListData.size() + "");
        tv_tyxc_allcnt.setText(tyxc_BookDcBeanListData.size() + "");
        tv_dcpx_allcnt.setText(dcpx_BookDcBeanListData.size() + "");


        // The review counter shows the size of the combined review list built above.
        tv_jihuas_2.setText(fuxi_BookDcBeanListData.size() + "");
        tv_today_fuxicnt.setText(fuxi_today_BookDcBeanListData.size() + ""); //今日复习数量

        tv_ywxy_xlcnt.setText(ywxy_today_BookDcBeanListData.size() + ""); //今日英文小癫
        tv_zwxc_xlcnt.setText(zwxc_today_BookDcBeanListData.size() + ""); //今日中文小癫
        tv_tyxc_xlcnt.setText(tyxc_today_BookDcBeanListData.size() + ""); //今日同义小癫
        tv_dcpx_xlcnt.setText(dcpx_today_BookDcBeanListData.size() + "");//今日单词拼写
        // Called last, because the finished checkmarks compare the lists built above with today's
        // done lists.
        resumeLockStatus();
    }


    /**
     * Returns the words of list whose wid is not in lsmx_today. If every word was already done,
     * the full list comes back so the drill can be repeated. Example: A,B,C with B done gives A,C;
     * with A,B,C done gives A,B,C. An empty list gives an empty result.
     */
    private List<BookDcBean> removeYcyList(List<BookDcBean> list, List<BookDcBean> lsmx_today) {
        List<BookDcBean> removeycylist = new ArrayList<>();
        if (list.size() != 0 && list != null) {
            if (lsmx_today.size() != 0 && lsmx_today != null) {
                for (int i = 0; i < list.size(); i++) {
                    BookDcBean bookDcBean = list.get(i);
                    boolean isYcyBoolean = false;
                    for (BookDcBean dcBean : lsmx_today) {
                        if (dcBean.getWid().equals(bookDcBean.getWid())) {
                            isYcyBoolean = true;
                            break;
                        }
                    }
                    if (!isYcyBoolean) {
                        removeycylist.add(bookDcBean);
                    }
                }
                // Reached when every word was done today; the whole list is returned instead of
                // nothing.
                if (removeycylist.size() == 0) {
                    removeycylist.addAll(list);
                }
                return removeycylist;
            } else {
                // With nothing done today in this category, the result is a copy of the whole
                // list.
                removeycylist.addAll(list);
            }
        }
        return removeycylist;
    }

    /**
     * Maps a category key to its list pair and study type: review -1, then 1 to 4 for the four
     * drills. It opens the study screen with the words not yet done today. An unknown key does
     * nothing.
     */
    public void setIndexDcxlMenu(String leimu) {
        if ("today_fuxi".equals(leimu)) {
            List<BookDcBean> removeycylist = new ArrayList<>();   //今日复习
            removeycylist = removeYcyList(fuxi_BookDcBeanListData, fuxi_today_BookDcBeanListData);

            // An empty result here means the source list was empty, which happens when no plan is
            // set, so the toast asks the user to set one.
            if (removeycylist == null || removeycylist.size() == 0) {
                ToastUtils.showShortToast("请先定制学习计划");
                return;
            }

            // Review starts at position 0 with study type -1.
            StartXueXiActivity(removeycylist, 0, -1, leimu);
        } else if ("index_ywxy".equals(leimu)) {
            List<BookDcBean> removeycylist = new ArrayList<>();   //英文小癫
            removeycylist = removeYcyList(ywxy_BookDcBeanListData, ywxy_today_BookDcBeanListData);

            if (removeycylist == null || removeycylist.size() == 0) {
                ToastUtils.showShortToast("请先定制学习计划");
                return;
            }
            StartXueXiActivity(removeycylist, 0, 1, leimu);
        } else if ("index_zwxc".equals(leimu)) {
            List<BookDcBean> removeycylist = new ArrayList<>();  //中文小癫
            removeycylist = removeYcyList(zwxc_BookDcBeanListData, zwxc_today_BookDcBeanListData);

            if (removeycylist == null || removeycylist.size() == 0) {
                ToastUtils.showShortToast("请先定制学习计划");
                return;
            }
            StartXueXiActivity(removeycylist, 0, 2, leimu);
        } else if ("index_tyxc".equals(leimu)) {
            List<BookDcBean> removeycylist = new ArrayList<>();   //同义小癫
            removeycylist = removeYcyList(tyxc_BookDcBeanListData, tyxc_today_BookDcBeanListData);

            if (removeycylist == null || removeycylist.size() == 0) {
                ToastUtils.showShortToast("请先定制学习计划");
                return;
            }
            StartXueXiActivity(removeycylist, 0, 3, leimu);
        } else if ("index_dcpx".equals(leimu)) {
            List<BookDcBean> removeycylist = new ArrayList<>();  //单词拼写
            removeycylist = removeYcyList(dcpx_BookDcBeanListData, dcpx_today_BookDcBeanListData);

            if (removeycylist == null || removeycylist.size() == 0) {
                ToastUtils.showShortToast("请先定制学习计划");
                return;
            }
            StartXueXiActivity(removeycylist, 0, 4, leimu);
        }

    }

    /**
     * Tile frame id mapped to its category key; resumeLockStatus uses it to find each tile and
     * check its lock.
     */
    private HashMap<Integer, String> fl_index_lock = new HashMap<>();

    /**
     * Checks the tile's lock for the current study-day count and lets LockUtil show the unlock
     * scene. The drill opens only from the success callback, never directly.
     */
    protected void gotoDcxl(final String leimu) {
        // The result depends on ljxx_days, which IndexMain sets.
        LockPointBean ponit = LockUtil.checkUnLockStatus(leimu, ljxx_days);
        Runnable intoRunnable = new Runnable() {
            @Override
            public void run() {
                setIndexDcxlMenu(leimu);
            }
        };
        LockUtil.unLockScene(mActivity, mActivity.getmFrameFloat(), ponit, new IUnlockSuccess() {
            @Override
            public void onSuccess(int type) {
                // Types 0, 1, 2 and 4 unlock at once; 3 and 5 need a completed payment first. Any
                // other type does nothing.
                switch (type) {
                    case 0:
                    case 1:
                    case 2:
                    case 4:
                        // The unlock is saved under the category key before the icons refresh, so
                        // resumeLockStatus already sees the tile as open.
                        SharedPreferencesUtil.getInstance(mActivity).setUnLock(leimu, true);
                        resumeLockStatus();
                        intoRunnable.run();
                        break;
                    case 3:
                    case 5:
                        // The unlock and the drill launch happen only in the payment success
                        // callback.
                        CzVipManager.getInstance().openCzVipPage(new IOnPaySuccess() {
                            @Override
                            public void onSuccess() {
                                // The float container is hidden and emptied before the drill
                                // opens, so it does not stay over the page.
                                mActivity.getmFrameFloat().setVisibility(View.GONE);
                                mActivity.getmFrameFloat().removeAllViews();
                                SharedPreferencesUtil.getInstance(mActivity).setUnLock(leimu, true);
                                resumeLockStatus();
                                intoRunnable.run();
                            }
                        });
                        break;
                }
            }
        });
    }

    /**
     * Rebuilds the frame-to-key map for the four drill tiles; initView calls it before any lock
     * refresh.
     */
    protected void index_dcxl_loak() {
        fl_index_lock = new HashMap<>();
        fl_index_lock.put(R.id.fl_index_ywxy, "index_ywxy");
        fl_index_lock.put(R.id.fl_index_zwxc, "index_zwxc");
        fl_index_lock.put(R.id.fl_index_tyxc, "index_tyxc");
        fl_index_lock.put(R.id.fl_index_dcpx, "index_dcpx");
    }

    /**
     * Shows the checkmark when today's done count is at least the size of the drill list; if
     * either list is empty it stays hidden. Example: 30 total and 30 done shows it; 30 total and
     * 12 done hides it.
     */
    private void setFinishCheckImg(List<BookDcBean> totalall, List<BookDcBean> msfx, ImageView iv_finish) {
        iv_finish.setVisibility(View.GONE);
        if (totalall.size() > 0 && msfx.size() > 0) {
            int total = totalall.size();
            int xlcnt = msfx.size();
            if (total <= xlcnt) {
                iv_finish.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * For each tile in the map, a locked tile shows its lock icon and hides the checkmark. An
     * unlocked tile hides the lock and sets the checkmark from its lists.
     */
    private void resumeLockStatus() {
        Set<Map.Entry<Integer, String>> entrys = fl_index_lock.entrySet();
        for (Map.Entry<Integer, String> entry : entrys) {
            LockPointBean point = LockUtil.checkUnLockStatus(entry.getValue(), ljxx_days);
            FrameLayout frameLayout = root_view.findViewById(entry.getKey());
            // The tile layout must have the lock icon as child 0 and the checkmark as child 1; the
            // casts depend on that order.
            ImageView iv_unlock = (ImageView) frameLayout.getChildAt(0);
            ImageView iv_check = (ImageView) frameLayout.getChildAt(1);
            // The tile's lock is checked against the current study-day count, just as gotoDcxl
            // checks it.
            if (point.isUnlock()) {
                iv_unlock.setVisibility(View.GONE);
                if ("index_ywxy".equals(entry.getValue())) {
                    setFinishCheckImg(ywxy_BookDcBeanListData, ywxy_today_BookDcBeanListData, iv_check);
                }
                if ("index_zwxc".equals(entry.getValue())) {
                    setFinishCheckImg(zwxc_BookDcBeanListData, zwxc_today_BookDcBeanListData, iv_check);
                }
                if ("index_tyxc".equals(entry.getValue())) {
                    setFinishCheckImg(tyxc_BookDcBeanListData, tyxc_today_BookDcBeanListData, iv_check);
                }
                if ("index_dcpx".equals(entry.getValue())) {
                    setFinishCheckImg(dcpx_BookDcBeanListData, dcpx_today_BookDcBeanListData, iv_check);
                }
            } else {
                // A locked tile never shows the checkmark, even if its drill was finished today.
                iv_unlock.setVisibility(View.VISIBLE);
                iv_check.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Clears the current book's target, the shared plan and the book's level, and deletes its
     * history and today records. It then reloads the page. With no book saved it returns before
     * changing anything.
     */
    private void reset() {
        njid = SharedPreferencesUtil.getInstance(mActivity).getBookByUser();
        if (njid == null || njid.length() == 0) {
            return;
        }
        fl_finishbook_content.setVisibility(View.GONE);
        fl_xuexi_content.setVisibility(View.VISIBLE);
        // The target is set to 0 and the plan to empty, so the reload shows the plan-setup button
        // and requests no count.
        SharedPreferencesUtil.getInstance(mActivity).setBookXXCountByUser(njid, 0);
        SharedPreferencesUtil.getInstance(mActivity).setBookJihuasByUser("");
        SharedPreferencesUtil.getInstance(mActivity).setBookLevelByUser(njid, "");

        // The deletes run on a pool thread, and IndexMain is queued only after both finish, so the
        // reload reads the emptied tables.
        ThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                DbService.getInstance().deleteBookMx(mActivity, njid);
                DbService.getInstance().deleteBookMx_Today(mActivity, njid);
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        IndexMain();
                    }
                });
            }
        });
    }

    /**
     * 统一全局监听多个控件
     */
    private CustClickListener mClickListener = new CustClickListener() {
        @Override
        protected void onViewClick(View v) {
            // Every registered view goes through this listener into the single id switch, where
            // the anti-shake check applies to all of them.
            onPageViewClick(v);
        }
    };

    /**
     * Today's new words from the last successful server reply, used by the start and continue
     * buttons.
     */
    private List<BookDcBean> mBookDcBeanListData = new ArrayList<>();
    /**
     * Cap on the size of each review and drill list that addBookDcBeanListData fills.
     */
    private int fuxi_shangxian = 30;

    @Override
    protected int onLayoutRes() {
        return R.layout.fragment_index;
    }

    /**
     * Binds views, sets up the title fade and click listeners, and builds the tile lock map. It
     * must run before IndexMain or resumeLockStatus, which use these views and root_view.
     */
    @Override
    protected void initView(View view) {
        // Kept for resumeLockStatus, which looks up the tile frames later.
        root_view = view;
        final View viewTitleBg = view.findViewById(R.id.viewTitleBg);
        MyScrollViewWithListener scrollview = (MyScrollViewWithListener) view.findViewById(R.id.scrollview);
        // Scroll threshold from scaleSize(5.0f). At the top the title background is transparent,
        // and past the threshold it becomes solid. Offsets between the two keep the last color.
        final int maxHeight = scaleSize(5.0f);
        scrollview.setOnScrollListener(new MyScrollViewWithListener.OnScrollListener() {
            public void onScroll(int y) {
                if (y <= 0) {
                    viewTitleBg.setBackgroundColor(Color.TRANSPARENT);
                } else if (y >= maxHeight) {
                    viewTitleBg.setBackgroundColor(Color.parseColor("#417AEE"));
                }

            }

        });


        //复习题量展示
        view.findViewById(R.id.fl_leijiyixue_content).setOnClickListener(mClickListener);
        tv_user_ljxuexi = view.findViewById(R.id.tv_user_ljxuexi);
        tv_user_ljday = view.findViewById(R.id.tv_user_ljday);
        fl_start_xuexi = view.findViewById(R.id.fl_start_xuexi);
        tv_btn_ksxx = view.findViewById(R.id.tv_btn_ksxx);
        ll_xuexi_fuxi = view.findViewById(R.id.ll_xuexi_fuxi);
        fl_restart_xuexi = view.findViewById(R.id.fl_restart_xuexi);
        probar_dati_jindu = view.findViewById(R.id.probar_dati_jindu);
        probar_dati_jindu.setLineColor(Color.parseColor("#83CB75"), Color.parseColor("#95D38A"));

        tv_ywxy_allcnt = view.findViewById(R.id.tv_ywxy_allcnt);
        tv_zwxc_allcnt = view.findViewById(R.id.tv_zwxc_allcnt);
        tv_tyxc_allcnt = view.findViewById(R.id.tv_tyxc_allcnt);
        tv_dcpx_allcnt = view.findViewById(R.id.tv_dcpx_allcnt);


        tv_ywxy_xlcnt = view.findViewById(R.id.tv_ywxy_xlcnt);
        tv_zwxc_xlcnt = view.findViewById(R.id.tv_zwxc_xlcnt);
        tv_tyxc_xlcnt = view.findViewById(R.id.tv_tyxc_xlcnt);
        tv_dcpx_xlcnt = view.findViewById(R.id.tv_dcpx_xlcnt);


        iv_xuexi_loading = view.findViewById(R.id.iv_xuexi_loading);
        fl_xuexi_content = view.findViewById(R.id.fl_xuexi_content);

        fl_finishbook_content = view.findViewById(R.id.fl_finishbook_content);
        // The finished panel starts hidden; only a status-100 reply in getListData shows it.
        fl_finishbook_content.setVisibility(View.GONE);

        tv_bookdc_yx_total = view.findViewById(R.id.tv_bookdc_yx_total);
        tv_bookdc_total = view.findViewById(R.id.tv_bookdc_total);
        iv_book_img = view.findViewById(R.id.iv_book_img);
        iv_book_finish_img = view.findViewById(R.id.iv_book_finish_img);
        tv_today_xxcnt = view.findViewById(R.id.tv_today_xxcnt); //当天学习计划完成量
        tv_today_fuxicnt = view.findViewById(R.id.tv_today_fuxicnt);
        tv_jihuas_1 = view.findViewById(R.id.tv_jihuas_1);
        tv_jihuas_2 = view.findViewById(R.id.tv_jihuas_2);  //总共需要复习的量展示

        tv_book_alldcs = view.findViewById(R.id.tv_book_alldcs);

        view.findViewById(R.id.tv_btn_xx).setOnClickListener(mClickListener);
        //ksxx定制计划|| 开始学习
        view.findViewById(R.id.tv_btn_ksxx).setOnClickListener(mClickListener);
        //再学一组
        view.findViewById(R.id.tv_btn_zxyz).setOnClickListener(mClickListener);
        //去复习
        view.findViewById(R.id.tv_btn_fx).setOnClickListener(mClickListener);
        //去复习-复习完毕
        view.findViewById(R.id.tv_btn_dayfinish_fx).setOnClickListener(mClickListener);

        fl_index_ywxy = view.findViewById(R.id.fl_index_ywxy);
        fl_index_zwxc = view.findViewById(R.id.fl_index_zwxc);
        fl_index_tyxc = view.findViewById(R.id.fl_index_tyxc);
        fl_index_dcpx = view.findViewById(R.id.fl_index_dcpx);

        fl_index_ywxy.setOnClickListener(mClickListener);
        fl_index_zwxc.setOnClickListener(mClickListener);
        fl_index_tyxc.setOnClickListener(mClickListener);
        fl_index_dcpx.setOnClickListener(mClickListener);


        view.findViewById(R.id.tv_btn_cxxuexi).setOnClickListener(mClickListener);
        view.findViewById(R.id.tv_btn_ghbook).setOnClickListener(mClickListener);
        tv_set_jihua = view.findViewById(R.id.tv_set_jihua);
        view.findViewById(R.id.tv_set_jihua).setOnClickListener(mClickListener);
        // Built here so the map is filled before the first InitIndexDcxl refreshes the tile icons.
        index_dcxl_loak();


        view.findViewById(R.id.iv_book_img).setOnClickListener(mClickListener);
        view.findViewById(R.id.iv_book_finish_img).setOnClickListener(mClickListener);

    }

}
