/*
 * Shows a VIP purchase page: on creation it fetches up to three purchasable wares from the server,
 * fills three fixed card slots and marks one as selected, and for a WeChat-logged-in user loads
 * the current VIP status and expiry date. Every click goes through one debounced listener into
 * onPageViewClick, which tracks the selection in both mFrameCurrentSelect and mIntSelectIndex; the
 * buy button uses the index to pick the ware from mListWares. Buying needs WeChat installed and a
 * WeChat login, and optionally a ticked agreement and a confirm overlay. It then creates an order,
 * hands the signed fields to the WeChat SDK, and registers a success listener on IndexActivity
 * that marks the user VIP and closes the page. finish() also notifies CzVipManager's pay-success
 * listener whenever UserAccountUtil reports that VIP can be used.
 */
package com.lz.localgameetbdc.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lz.localgameetbdc.R;
import com.lz.localgameetbdc.bean.ClickBean;
import com.lz.localgameetbdc.bean.UserAccountBean;
import com.lz.localgameetbdc.bean.VipInfoBean;
import com.lz.localgameetbdc.bean.VipWaresBean;
import com.lz.localgameetbdc.bean.WxPayCreateOrderBean;
import com.lz.localgameetbdc.interfac.CustClickListener;
import com.lz.localgameetbdc.interfac.IOnBtnClick;
import com.lz.localgameetbdc.interfac.IOnPaySuccess;
import com.lz.localgameetbdc.interfac.IOnWxLoginOrBind;
import com.lz.localgameetbdc.utils.ApkFile;
import com.lz.localgameetbdc.utils.AppManager;
import com.lz.localgameetbdc.utils.CacheUtis.SharedPreferencesUtil;
import com.lz.localgameetbdc.utils.ClickUtil;
import com.lz.localgameetbdc.utils.CzVipManager;
import com.lz.localgameetbdc.utils.FloatShowUtil;
import com.lz.localgameetbdc.utils.HTTPUtils.HttpUtil;
import com.lz.localgameetbdc.utils.RequestFailStausUtil;
import com.lz.localgameetbdc.utils.ScreenUtils;
import com.lz.localgameetbdc.utils.StatusBarUtil.StatusBarUtils;
import com.lz.localgameetbdc.utils.ToastUtils;
import com.lz.localgameetbdc.utils.UserAccountUtil;
import com.lz.localgameetbdc.view.CheckBoxView;
import com.lz.localgameetbdc.view.MyScrollViewWithListener;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @describe：充值vip activity
 */
public class CzVipActivity extends BaseActivity {

    private int mIntScreenWidth;
    private TextView mTextVipInfo;
    /**
     * The three card slots, numbered 1 to 3, map to positions 0 to 2 of mListWares; each slot has
     * its own frame, tag text, name, price row, price, currency symbol and struck-through old
     * price.
     */
    private FrameLayout mFrameCz1;
    private FrameLayout mFrameCz2;
    private FrameLayout mFrameCz3;
    private TextView mTextDesCz1;
    private TextView mTextDesCz2;
    private TextView mTextDesCz3;
    private TextView mTextNameCz1;
    private TextView mTextNameCz2;
    private TextView mTextNameCz3;
    private LinearLayout mLinearPriceCz1;
    private LinearLayout mLinearPriceCz2;
    private LinearLayout mLinearPriceCz3;
    private TextView mTextPriceCz1;
    private TextView mTextPriceCz2;
    private TextView mTextPriceCz3;
    private TextView mTextPriceCzfuhao1;
    private TextView mTextPriceCzfuhao2;
    private TextView mTextPriceCzfuhao3;
    private TextView mTextOldPriceCz1;
    private TextView mTextOldPriceCz2;
    private TextView mTextOldPriceCz3;
    /**
     * Separators around the cards; getVipWares hides separators 2 and 3 when fewer than three
     * wares arrive, so no gap is left next to a hidden card.
     */
    private View mViewCzJianGe1;
    private View mViewCzJianGe2;
    private View mViewCzJianGe3;
    private View mViewCzJianGe4;
    /**
     * Buy button; its click listener is attached only after a successful wares response, so
     * tapping it earlier does nothing.
     */
    private FrameLayout mFrameStartCz;
    /**
     * The card currently drawn with the stroked border. It is null until wares load, and it is
     * used both to pick the default card and to know which card to redraw without a border when
     * the selection changes.
     */
    private FrameLayout mFrameCurrentSelect;
    /**
     * Wares from the last successful getVipWares response; null until then, and read with
     * mIntSelectIndex when the buy button is tapped.
     */
    private List<VipWaresBean.ItemsBean> mListWares;
    /**
     * Agreement checkbox; it is consulted only when mStringShow_pay_confirm is "1".
     */
    protected CheckBoxView cb_xieyi;
    /**
     * One listener shared by every clickable view; onViewClick forwards to onPageViewClick, which
     * dispatches by view id.
     */
    private CustClickListener mClickListener = new CustClickListener() {
        @Override
        protected void onViewClick(View view) {
            onPageViewClick(view);
        }
    };
    /**
     * Container into which FloatShowUtil places the login and pay-confirm overlays; the login
     * callback hides and empties it again.
     */
    private FrameLayout mFrameFloat;
    /**
     * Two alternative agreement areas; onCreate makes exactly one of them visible, depending on
     * mStringShow_pay_confirm.
     */
    private LinearLayout mLinearNotConfirm;
    private LinearLayout mLinearNeedConfirmArea;
    /**
     * Copied from IndexActivity in onCreate. "1" means the agreement tick and confirm overlay are
     * required before paying; any other value, including null, skips both.
     */
    private String mStringShow_pay_confirm;
    /**
     * Main-looper handler used only for the delayed reset of isCreateOrder; finish() drops its
     * pending callbacks.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Blocks a second order while one is in flight. It is set before the request, cleared at once
     * on a network failure, or cleared three seconds after any server response.
     */
    private boolean isCreateOrder;
    /**
     * -1 means no card is selected, which makes the buy click return early; otherwise it is 0, 1
     * or 2, matching card slot 1, 2 or 3.
     */
    private int mIntSelectIndex = -1;
    /**
     * The "open VIP" prompt, shown to non-VIP users; ll_vip_dqtime with tv_vip_dqtime shows the
     * expiry date for VIP users, and the two are always toggled opposite each other.
     */
    private TextView tv_ktviptxt;
    private TextView tv_vip_dqtime;
    private LinearLayout ll_vip_dqtime;

    /**
     * Binds views, starts the wares request, picks which agreement area to show, installs the
     * title-bar scroll behaviour, and loads VIP status if the user is logged in.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_czvip);
        /**隐藏导航栏**/
        ScreenUtils.hideSystemUI(this);
        /**修改状态栏**/
        StatusBarUtils.setTranslucentStatusBar(CzVipActivity.this);
        StatusBarUtils.setStatusBarFontColor(CzVipActivity.this, true);
        mIntScreenWidth = ScreenUtils.getScreenWidth(this);
        cb_xieyi = findViewById(R.id.cb_xieyi);
        /**初始化控件**/
        ImageView iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(mClickListener);
        ImageView iv_kefu = findViewById(R.id.iv_kefu);
        iv_kefu.setOnClickListener(mClickListener);
        mTextVipInfo = findViewById(R.id.tv_vip_info);
        tv_ktviptxt = findViewById(R.id.tv_ktviptxt);
        tv_vip_dqtime = findViewById(R.id.tv_vip_dqtime);
        ll_vip_dqtime = findViewById(R.id.ll_vip_dqtime);
        mFrameCz1 = findViewById(R.id.fl_cz1);
        mFrameCz2 = findViewById(R.id.fl_cz2);
        mFrameCz3 = findViewById(R.id.fl_cz3);
        mTextDesCz1 = findViewById(R.id.tv_des_cz1);
        mTextDesCz2 = findViewById(R.id.tv_des_cz2);
        mTextDesCz3 = findViewById(R.id.tv_des_cz3);
        mTextNameCz1 = findViewById(R.id.tv_name_cz1);
        mTextNameCz2 = findViewById(R.id.tv_name_cz2);
        mTextNameCz3 = findViewById(R.id.tv_name_cz3);
        mLinearPriceCz1 = findViewById(R.id.ll_price_cz1);
        mLinearPriceCz2 = findViewById(R.id.ll_price_cz2);
        mLinearPriceCz3 = findViewById(R.id.ll_price_cz3);
        mTextPriceCz1 = findViewById(R.id.tv_price_cz1);
        mTextPriceCz2 = findViewById(R.id.tv_price_cz2);
        mTextPriceCz3 = findViewById(R.id.tv_price_cz3);
        mTextPriceCzfuhao1 = findViewById(R.id.tv_prive_fuhao_cz1);
        mTextPriceCzfuhao2 = findViewById(R.id.tv_prive_fuhao_cz2);
        mTextPriceCzfuhao3 = findViewById(R.id.tv_prive_fuhao_cz3);
        mTextOldPriceCz1 = findViewById(R.id.tv_old_price_cz1);
        mTextOldPriceCz2 = findViewById(R.id.tv_old_price_cz2);
        mTextOldPriceCz3 = findViewById(R.id.tv_old_price_cz3);
        // Strike-through marks the old price as the amount before discount.
        mTextOldPriceCz1.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        mTextOldPriceCz2.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        mTextOldPriceCz3.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        mViewCzJianGe1 = findViewById(R.id.view_cz_jiange1);
        mViewCzJianGe2 = findViewById(R.id.view_cz_jiange2);
        mViewCzJianGe3 = findViewById(R.id.view_cz_jiange3);
        mViewCzJianGe4 = findViewById(R.id.view_cz_jiange4);
        mFrameStartCz = findViewById(R.id.fl_lijikaitong);
        // Card filling, the default selection and the buy-button listener all happen in this
        // request's success callback.
        getVipWares();
        mFrameFloat = findViewById(R.id.fl_float);
        TextView tv_huiyuanxieyi = findViewById(R.id.tv_huiyuanxieyi);
        TextView tv_yonghuxieyi = findViewById(R.id.tv_yonghuxieyi);
        tv_huiyuanxieyi.setOnClickListener(mClickListener);
        tv_yonghuxieyi.setOnClickListener(mClickListener);
        mLinearNotConfirm = findViewById(R.id.ll_not_confirm_area);
        mLinearNeedConfirmArea = findViewById(R.id.ll_need_confirm_area);
        TextView tv_huiyuanxieyi_confirm = findViewById(R.id.tv_huiyuanxieyi_confirm);
        tv_huiyuanxieyi_confirm.setOnClickListener(mClickListener);
        // The pay-confirm flag is held by IndexActivity. If AppManager has no such activity, the
        // flag stays null and the no-confirm area is used.
        Activity activity = AppManager.getInstance().getActivity(IndexActivity.class);
        if (activity != null) {
            IndexActivity indexActivity = (IndexActivity) activity;
            mStringShow_pay_confirm = indexActivity.getmStringShow_pay_confirm();
        }
        if ("1".equals(mStringShow_pay_confirm)) {
            //需要确认付款信息
            mLinearNeedConfirmArea.setVisibility(View.VISIBLE);
            mLinearNotConfirm.setVisibility(View.GONE);
        } else {
            mLinearNeedConfirmArea.setVisibility(View.GONE);
            mLinearNotConfirm.setVisibility(View.VISIBLE);
        }
        View viewTitleBg = findViewById(R.id.viewTitleBg);
        MyScrollViewWithListener scrollview = findViewById(R.id.scrollview);
        // Scroll distance, 5 dp scaled to the screen, at or beyond which the title background
        // turns solid.
        int maxH = scaleSize(5);
        scrollview.setOnScrollListener(new MyScrollViewWithListener.OnScrollListener() {
            @Override
            public void onScroll(int scrollHeight) {
                // Two states only: transparent at the very top and solid once scrolled maxH or
                // more. Heights in between leave whatever colour was set last, so scrolling back
                // up from maxH to 1 px stays solid until 0 is reached.
                if (scrollHeight <= 0) {
                    viewTitleBg.setBackgroundColor(Color.TRANSPARENT);
                } else if (scrollHeight >= maxH) {
                    String titleBgColorStr = "#417AEE";
                    viewTitleBg.setBackgroundColor(Color.parseColor(titleBgColorStr));
                }
            }
        });
        // Only a WeChat-logged-in user has VIP status to fetch; anyone else sees the open-VIP text
        // and no expiry row.
        if (SharedPreferencesUtil.getInstance(this).getIsWxLogin()) {
            getUserVipData();
        } else {
            tv_ktviptxt.setVisibility(View.VISIBLE);
            ll_vip_dqtime.setVisibility(View.GONE);
        }
    }

    /**
     * 按屏幕适配将dp转换为px
     */
    public int scaleSize(float size) {
        // Delegates to ScreenUtils' screen-fitted dp-to-px conversion; here it is used only for
        // the scroll threshold.
        return ScreenUtils.getFitScreenSizeDp2Px(CzVipActivity.this, size);
    }

    /**
     * 获取vip下单商品列表
     */
    private void getVipWares() {
        // Posts action=getVipWares. The response decides how many card slots are filled and which
        // card starts out selected.
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("action", "getVipWares");
        HttpUtil.getInstance().postFormRequest(CzVipActivity.this, "https://app.example//miniapp/com/vip/vip.ashx", paramMap, "", new HttpUtil.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                // An empty or unparsable response leaves the cards as laid out and the buy button
                // without a listener.
                if (TextUtils.isEmpty(result)) {
                    return;
                }
                VipWaresBean vipWaresBean = mGson.fromJson(result, VipWaresBean.class);
                if (vipWaresBean == null) {
                    return;
                }
                // Status 0 means success; any other status is passed to RequestFailStausUtil with
                // the raw response.
                if (vipWaresBean.getStatus() == 0) {
                    mListWares = vipWaresBean.getItems();
                    // With an empty list no card is filled and the buy button stays inert.
                    if (mListWares == null || mListWares.size() <= 0) {
                        return;
                    }
                    // Slots are filled in list order. With one ware, cards 2 and 3 and the two
                    // separators between cards are hidden.
                    if (mListWares.size() == 1) {
//                        第一个显示
                        mFrameCz2.setVisibility(View.GONE);
                        mFrameCz3.setVisibility(View.GONE);
                        mViewCzJianGe2.setVisibility(View.GONE);
                        mViewCzJianGe3.setVisibility(View.GONE);
                        VipWaresBean.ItemsBean itemsBean = mListWares.get(0);
                        setWaresData(itemsBean, mFrameCz1, mTextDesCz1, mTextNameCz1, mLinearPriceCz1, mTextPriceCz1, mTextOldPriceCz1, mTextPriceCzfuhao1);
                    } else if (mListWares.size() == 2) {
//                        第1、2个显示
                        mFrameCz3.setVisibility(View.GONE);
                        mViewCzJianGe3.setVisibility(View.GONE);
                        VipWaresBean.ItemsBean itemsBean = mListWares.get(0);
                        setWaresData(itemsBean, mFrameCz1, mTextDesCz1, mTextNameCz1, mLinearPriceCz1, mTextPriceCz1, mTextOldPriceCz1, mTextPriceCzfuhao1);
                        itemsBean = mListWares.get(1);
                        setWaresData(itemsBean, mFrameCz2, mTextDesCz2, mTextNameCz2, mLinearPriceCz2, mTextPriceCz2, mTextOldPriceCz2, mTextPriceCzfuhao2);
                    } else {
//                        第1、2、3都显示
                        VipWaresBean.ItemsBean itemsBean = mListWares.get(0);
                        setWaresData(itemsBean, mFrameCz1, mTextDesCz1, mTextNameCz1, mLinearPriceCz1, mTextPriceCz1, mTextOldPriceCz1, mTextPriceCzfuhao1);
                        itemsBean = mListWares.get(1);
                        setWaresData(itemsBean, mFrameCz2, mTextDesCz2, mTextNameCz2, mLinearPriceCz2, mTextPriceCz2, mTextOldPriceCz2, mTextPriceCzfuhao2);
                        itemsBean = mListWares.get(2);
                        setWaresData(itemsBean, mFrameCz3, mTextDesCz3, mTextNameCz3, mLinearPriceCz3, mTextPriceCz3, mTextOldPriceCz3, mTextPriceCzfuhao3);
                    }
                    // This is reached when setWaresData found no ware with canbuy "1". Card 1 is
                    // then the fallback selection, drawn with a uniform 11 dp corner radius
                    // instead of the mixed corners used elsewhere.
                    if (mFrameCurrentSelect == null) {
                        mIntSelectIndex = 0;
                        //默认选中第一个
                        mFrameCurrentSelect = mFrameCz1;
                        mTextNameCz1.setTextColor(Color.parseColor("#ff8811"));
                        mTextPriceCzfuhao1.setTextColor(Color.parseColor("#ff8811"));
                        mTextPriceCz1.setTextColor(Color.parseColor("#ff8811"));
                        //设置背景色为浅色，边框为橙色
                        GradientDrawable gradientDrawable = new GradientDrawable();
                        gradientDrawable.setStroke(ScreenUtils.getFitScreenSizeDp2Px(CzVipActivity.this, 2), Color.parseColor("#ffc12b"));
                        gradientDrawable.setColor(Color.parseColor("#f6f1ea"));
                        //四个角半径相同
                        gradientDrawable.setCornerRadius(ScreenUtils.getFitScreenSizeDp2Px(CzVipActivity.this, 11));
                        mFrameCz1.setBackground(gradientDrawable);
                    }
                    // The listener is attached only now, once mListWares holds at least one ware.
                    mFrameStartCz.setOnClickListener(mClickListener);
                } else {
                    RequestFailStausUtil.handlerRequestErrorStatus(CzVipActivity.this,result);
                }
            }

            // Network failures are ignored, which leaves the buy button without a listener.
            @Override
            public void requestFailure(Request request, IOException e) {

            }
        });
    }

    /**
     * Fills one card slot from a ware. If nothing is selected yet and the ware's canbuy is "1",
     * this card becomes the selection, with a stroked border and highlight text; otherwise it is
     * drawn borderless with the plain text colour. Slots are filled in order 1, 2, 3 and a
     * selection is made only while mFrameCurrentSelect is null, so the first buyable ware wins.
     * For example, canbuy values "0", "1", "1" select card 2 and set mIntSelectIndex to 1. Server
     * strings are URL-decoded before display.
     */
    private void setWaresData(VipWaresBean.ItemsBean itemsBean, FrameLayout frameCz1, TextView tvDesCz, TextView tvNameCz, LinearLayout linearCz, TextView tvPriceCz, TextView tvOldPriceCz, TextView tvPriceCzfuhao) {
        // A null list entry hides its slot and gets no click listener.
        if (itemsBean == null) {
            frameCz1.setVisibility(View.GONE);
            return;
        }
        frameCz1.setVisibility(View.VISIBLE);
        if ("1".equals(itemsBean.getCanbuy()) && mFrameCurrentSelect == null) {
            mFrameCurrentSelect = frameCz1;
            //设置背景色为浅色，边框为橙色
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setStroke(ScreenUtils.getFitScreenSizeDp2Px(CzVipActivity.this, 2), Color.parseColor("#ffc12b"));
            gradientDrawable.setColor(Color.parseColor("#F6F1EA"));
//        右上角半径14，其余9
            int corner = ScreenUtils.getFitScreenSizeDp2Px(CzVipActivity.this, 14);
            float round = ScreenUtils.getFitScreenSizeDp2Px(CzVipActivity.this, 9);
//        左上、右上、右下、左下
            gradientDrawable.setCornerRadii(new float[]{round, round, corner, corner, round, round, round, round});
            frameCz1.setBackground(gradientDrawable);
            tvPriceCzfuhao.setTextColor(Color.parseColor("#ff8811"));
            tvPriceCz.setTextColor(Color.parseColor("#ff8811"));
            tvNameCz.setTextColor(Color.parseColor("#ff8811"));
            // Turn the chosen frame into its list index; the buy button reads the index, not the
            // frame, so the two must agree.
            if (mFrameCurrentSelect == mFrameCz1) {
                mIntSelectIndex = 0;
            } else if (mFrameCurrentSelect == mFrameCz2) {
                mIntSelectIndex = 1;
            } else if (mFrameCurrentSelect == mFrameCz3) {
                mIntSelectIndex = 2;
            }
        } else {
            //设置背景色为浅色，无边框
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setColor(Color.parseColor("#F6F1EA"));
//        右上角半径14，其余9
            int corner = ScreenUtils.getFitScreenSizeDp2Px(CzVipActivity.this, 14);
            float round = ScreenUtils.getFitScreenSizeDp2Px(CzVipActivity.this, 9);
//        左上、右上、右下、左下
            gradientDrawable.setCornerRadii(new float[]{round, round, corner, corner, round, round, round, round});
            frameCz1.setBackground(gradientDrawable);
            tvPriceCzfuhao.setTextColor(Color.parseColor("#469836"));
            tvPriceCz.setTextColor(Color.parseColor("#469836"));
            tvNameCz.setTextColor(Color.parseColor("#469836"));
        }
        // Every filled card, buyable or not, gets the shared listener; whether a ware can be
        // bought is checked again at purchase time.
        frameCz1.setOnClickListener(mClickListener);
        String tag = itemsBean.getTag();
        // INVISIBLE keeps the tag's space, so the card layout does not shift when a ware has no
        // tag.
        if (!TextUtils.isEmpty(tag)) {
            tvDesCz.setVisibility(View.VISIBLE);
            tvDesCz.setText(URLDecoder.decode(tag));
        } else {
            tvDesCz.setVisibility(View.INVISIBLE);
        }
        String waresname = itemsBean.getWaresname();
        if (!TextUtils.isEmpty(waresname)) {
            tvNameCz.setText(URLDecoder.decode(waresname));
        } else {
            tvNameCz.setText("");
        }
        // An empty new price hides the whole price row, symbol included, while keeping its space.
        String nprice = itemsBean.getNprice();
        if (!TextUtils.isEmpty(nprice)) {
            tvPriceCz.setText(URLDecoder.decode(nprice));
            linearCz.setVisibility(View.VISIBLE);
        } else {
            linearCz.setVisibility(View.INVISIBLE);
        }
        String oprice = itemsBean.getOprice();
        if (!TextUtils.isEmpty(oprice)) {
            // The old price gets a yuan sign and a space in front; an empty old price clears the
            // text.
            tvOldPriceCz.setText("¥ " + URLDecoder.decode(oprice));
        } else {
            tvOldPriceCz.setText("");
        }
    }

    /**
     * Posts action=getUserVipInfo and copies the result into the VIP flag in SharedPreferences and
     * into the header. isvip "1" shows the expiry date; anything else shows the open-VIP text. It
     * is also called after a successful login from the buy flow.
     */
    private void getUserVipData() {
        //获取用户VIP信息
        HashMap<String, String> params = new HashMap<>();
        params.put("action", "getUserVipInfo");
        HttpUtil.getInstance().postFormRequest(CzVipActivity.this, "https://app.example//miniapp/com/vip/vip.ashx", params, "",
                new HttpUtil.DataCallBack() {
                    @Override
                    public void requestSuccess(String result) throws Exception {
                        if (TextUtils.isEmpty(result)) {
                            return;
                        }
                        VipInfoBean vipInfoBean = mGson.fromJson(result, VipInfoBean.class);
                        // Status 0 means success; any other status goes to RequestFailStausUtil.
                        if (vipInfoBean.getStatus() == 0) {
                            String isvip = vipInfoBean.getIsvip();
                            if ("1".equals(isvip)) {
                                SharedPreferencesUtil.getInstance(CzVipActivity.this).setIsVip(true);
                                String expire_date = vipInfoBean.getExpire_date();
                                tv_vip_dqtime.setText("" + expire_date);
                                tv_ktviptxt.setVisibility(View.GONE);
                                ll_vip_dqtime.setVisibility(View.VISIBLE);
                            } else {
                                SharedPreferencesUtil.getInstance(CzVipActivity.this).setIsVip(false);
                                tv_ktviptxt.setVisibility(View.VISIBLE);
                                ll_vip_dqtime.setVisibility(View.GONE);
                            }
                        }else{
                            RequestFailStausUtil.handlerRequestErrorStatus(CzVipActivity.this,result);
                        }
                    }

                    @Override
                    public void requestFailure(Request request, IOException e) {

                    }
                });
    }

    /**
     * Runs on back and after a successful payment. Pending isCreateOrder resets are dropped first.
     * Then, if UserAccountUtil says VIP can be used and CzVipManager holds a pay-success listener,
     * that listener is invoked. This happens on every close while VIP is usable, not only right
     * after paying.
     */
    @Override
    public void finish() {
        super.finish();
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        if (UserAccountUtil.canUseVip(CzVipActivity.this) && CzVipManager.getInstance().getmOnPaySuccess() != null) {
            //回调支付成功
            CzVipManager.getInstance().getmOnPaySuccess().onSuccess();
        }
    }

    /**
     * Dispatches each click by view id after the anti-shake check drops rapid repeat taps. Card
     * clicks unborder the previous card, border the new one and set mIntSelectIndex. The buy click
     * runs the guarded purchase flow. Other ids open customer service or agreement pages through
     * ClickUtil.
     */
    private void onPageViewClick(View view) {
        //防抖
        if (mAntiShake.check(view)) {
            return;
        }
        int i = view.getId();
        if (i == R.id.iv_back) {
            finish();
        } else if (i == R.id.fl_cz1) {
            // Redraw the previously selected card without a border before card 1 is bordered.
            if (mFrameCurrentSelect != null) {
                //设置背景色为浅色，无边框
                GradientDrawable gradientDrawable = new GradientDrawable();
                gradientDrawable.setColor(Color.parseColor("#f6f1ea"));
//        右上角半径14，其余9
                int corner = ScreenUtils.getFitScreenSizeDp2Px(CzVipActivity.this, 14);
                float round = ScreenUtils.getFitScreenSizeDp2Px(CzVipActivity.this, 9);
//        左上、右上、右下、左下
                gradientDrawable.setCornerRadii(new float[]{round, round, corner, corner, round, round, round, round});
                mFrameCurrentSelect.setBackground(gradientDrawable);
                mTextPriceCzfuhao1.setTextColor(Color.parseColor("#ff8811"));
                mTextPriceCz1.setTextColor(Color.parseColor("#ff8811"));
                mTextNameCz1.setTextColor(Color.parseColor("#ff8811"));
            }
            mFrameCurrentSelect = mFrameCz1;
            //设置背景色为浅色，边框为橙色
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setStroke(ScreenUtils.getFitScreenSizeDp2Px(CzVipActivity.this, 2), Color.parseColor("#ffc12b"));
            gradientDrawable.setColor(Color.parseColor("#f6f1ea"));
//        右上角半径14，其余9
            int corner = ScreenUtils.getFitScreenSizeDp2Px(CzVipActivity.this, 14);
            float round = ScreenUtils.getFitScreenSizeDp2Px(CzVipActivity.this, 9);
//        左上、右上、右下、左下
            gradientDrawable.setCornerRadii(new float[]{round, round, corner, corner, round, round, round, round});
            mFrameCz1.setBackground(gradientDrawable);
            // Cards 2 and 3 get the plain text colour. Card 1's own text is recoloured only inside
            // the branch above, which runs when a previous selection existed.
            mTextNameCz2.setTextColor(Color.parseColor("#469836"));
            mTextNameCz3.setTextColor(Color.parseColor("#469836"));
            mTextPriceCzfuhao2.setTextColor(Color.parseColor("#469836"));
            mTextPriceCz2.setTextColor(Color.parseColor("#469836"));
            mTextPriceCzfuhao3.setTextColor(Color.parseColor("#469836"));
            mTextPriceCz3.setTextColor(Color.parseColor("#469836"));
            // Index 0 matches mListWares.get(0), which the buy button uses.
            mIntSelectIndex = 0;
        } else if (i == R.id.fl_cz2) {
            // Same pattern as card 1: unborder the old selection, then border card 2 and recolour
            // cards 1 and 3 to plain.
            if (mFrameCurrentSelect != null) {
                //设置背景色为浅色，无边框
                GradientDrawable gradientDrawable = new GradientDrawable();
                gradientDrawable.setColor(Color.parseColor("#f6f1ea"));
//        右上角半径14，其余9
                int corner = ScreenUtils.getFitScreenSizeDp2Px(CzVipActivity.this, 14);
                float round = ScreenUtils.getFitScreenSizeDp2Px(CzVipActivity.this, 9);
//        左上、右上、右下、左下
                gradientDrawable.setCornerRadii(new float[]{round, round, corner, corner, round, round, round, round});
                mFrameCurrentSelect.setBackground(gradientDrawable);
                mTextPriceCzfuhao2.setTextColor(Color.parseColor("#ff8811"));
                mTextPriceCz2.setTextColor(Color.parseColor("#ff8811"));
                mTextNameCz2.setTextColor(Color.parseColor("#ff8811"));
            }
            mFrameCurrentSelect = mFrameCz2;
            //设置背景色为浅色，边框为橙色
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setStroke(ScreenUtils.getFitScreenSizeDp2Px(CzVipActivity.this, 2), Color.parseColor("#ffc12b"));
            gradientDrawable.setColor(Color.parseColor("#f6f1ea"));
//        右上角半径14，其余9
            int corner = ScreenUtils.getFitScreenSizeDp2Px(CzVipActivity.this, 14);
            float round = ScreenUtils.getFitScreenSizeDp2Px(CzVipActivity.this, 9);
//        左上、右上、右下、左下
            gradientDrawable.setCornerRadii(new float[]{round, round, corner, corner, round, round, round, round});
            mTextNameCz1.setTextColor(Color.parseColor("#469836"));
            mTextNameCz3.setTextColor(Color.parseColor("#469836"));
            mFrameCz2.setBackground(gradientDrawable);
            mTextPriceCzfuhao1.setTextColor(Color.parseColor("#469836"));
            mTextPriceCz1.setTextColor(Color.parseColor("#469836"));
            mTextPriceCzfuhao3.setTextColor(Color.parseColor("#469836"));
            mTextPriceCz3.setTextColor(Color.parseColor("#469836"));
            // Index 1 is valid only when at least two wares loaded; the buy click rechecks the
            // list size.
            mIntSelectIndex = 1;
        } else if (i == R.id.fl_cz3) {
            // Same pattern for card 3; cards 1 and 2 are recoloured to plain.
            if (mFrameCurrentSelect != null) {
                //设置背景色为浅色，无边框
                GradientDrawable gradientDrawable = new GradientDrawable();
                gradientDrawable.setColor(Color.parseColor("#f6f1ea"));
//        右上角半径14，其余9
                int corner = ScreenUtils.getFitScreenSizeDp2Px(CzVipActivity.this, 14);
                float round = ScreenUtils.getFitScreenSizeDp2Px(CzVipActivity.this, 9);
//        左上、右上、右下、左下
                gradientDrawable.setCornerRadii(new float[]{round, round, corner, corner, round, round, round, round});
                mFrameCurrentSelect.setBackground(gradientDrawable);
                mTextPriceCzfuhao3.setTextColor(Color.parseColor("#ff8811"));
                mTextPriceCz3.setTextColor(Color.parseColor("#ff8811"));
                mTextNameCz3.setTextColor(Color.parseColor("#ff8811"));
            }
            mFrameCurrentSelect = mFrameCz3;
            //设置背景色为浅色，边框为橙色
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setStroke(ScreenUtils.getFitScreenSizeDp2Px(CzVipActivity.this, 2), Color.parseColor("#ffc12b"));
            gradientDrawable.setColor(Color.parseColor("#f6f1ea"));
//        右上角半径14，其余9
            int corner = ScreenUtils.getFitScreenSizeDp2Px(CzVipActivity.this, 14);
            float round = ScreenUtils.getFitScreenSizeDp2Px(CzVipActivity.this, 9);
//        左上、右上、右下、左下
            gradientDrawable.setCornerRadii(new float[]{round, round, corner, corner, round, round, round, round});
            mFrameCz3.setBackground(gradientDrawable);
            mTextNameCz1.setTextColor(Color.parseColor("#469836"));
            mTextNameCz2.setTextColor(Color.parseColor("#469836"));
            mTextPriceCzfuhao2.setTextColor(Color.parseColor("#469836"));
            mTextPriceCz2.setTextColor(Color.parseColor("#469836"));
            mTextPriceCzfuhao1.setTextColor(Color.parseColor("#469836"));
            mTextPriceCz1.setTextColor(Color.parseColor("#469836"));
            // Index 2 needs three or more wares; otherwise the buy click returns without doing
            // anything.
            mIntSelectIndex = 2;
        } else if (i == R.id.iv_kefu) {
            // Customer service opens inside WeChat, so the WeChat package must be installed.
            if (!ApkFile.isAPKinstall(CzVipActivity.this, "com.tencent.mm")) {
                //未安装微信
                ToastUtils.showShortToast(CzVipActivity.this, "您的设备未安装微信客户端");
                return;
            }
            //打开微信客服
            ClickBean clickBean = new ClickBean();
            clickBean.setMethod("OpenWxfk");
            ClickUtil.click(CzVipActivity.this, clickBean);
        } else if (i == R.id.fl_lijikaitong) {
            // Payment goes through the WeChat SDK, so the WeChat app is checked for before
            // anything else.
            if (!ApkFile.isAPKinstall(CzVipActivity.this, "com.tencent.mm")) {
                //未安装微信
                ToastUtils.showShortToast(CzVipActivity.this, "您的设备未安装微信客户端");
                return;
            }
            // Nothing is bought if wares never loaded or the index is past the list end, for
            // example index 2 with a list of size 2.
            if (mIntSelectIndex < 0 || mListWares == null || mListWares.size() <= 0 || mListWares.size() <= mIntSelectIndex) {
                return;
            }
            // A user who is not logged in gets the login overlay. On success the overlay is
            // removed and VIP status reloaded, but the user must tap buy again.
            if (!SharedPreferencesUtil.getInstance(CzVipActivity.this).getIsWxLogin()) {
                FloatShowUtil.showWxLoginFloat(CzVipActivity.this, mFrameFloat, new IOnWxLoginOrBind() {
                    @Override
                    public void onBindOrLoginResult(UserAccountBean bean) {
                        //绑定成功，登录成功
                        mFrameFloat.setVisibility(View.GONE);
                        mFrameFloat.removeAllViews();
                        getUserVipData();
                    }
                });
                return;
            }
            VipWaresBean.ItemsBean itemsBean = mListWares.get(mIntSelectIndex);
            if (itemsBean == null) {
                return;
            }
            // canbuy "0" blocks the purchase and shows the server's decoded buymsg if there is
            // one; any other value goes on to payment.
            if ("0".equals(itemsBean.getCanbuy())) {
                String buymsg = itemsBean.getBuymsg();
                if (!TextUtils.isEmpty(buymsg)) {
                    ToastUtils.showShortToast(URLDecoder.decode(buymsg));
                }
                return;
            }
            // Wrapped in a Runnable so that both the direct path and the confirm overlay's button
            // start the same order flow.
            Runnable payRunnable = new Runnable() {
                @Override
                public void run() {
                    //调起支付
                    //创建订单
                    if (isCreateOrder) {
                        return;
                    }
                    isCreateOrder = true;
                    HashMap<String, String> params = new HashMap<>();
                    // The server identifies the product only by waresid; price and name are not
                    // sent.
                    params.put("waresid", itemsBean.getWaresid());
                    HttpUtil.getInstance().postFormRequest(CzVipActivity.this, "https://app.example//miniapp/com/vip/pay/wx/createOrder.ashx", params, "",
                            new HttpUtil.DataCallBack() {
                                @Override
                                public void requestSuccess(String result) throws Exception {
                                    // The flag is released three seconds after any response, error
                                    // statuses included. A second tap within those three seconds
                                    // after a response is ignored.
                                    if (mHandler != null) {
                                        mHandler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                isCreateOrder = false;
                                            }
                                        }, 3000);
                                    }
                                    if (TextUtils.isEmpty(result)) {
                                        return;
                                    }
                                    WxPayCreateOrderBean orderBean = mGson.fromJson(result, WxPayCreateOrderBean.class);
                                    if (orderBean == null) {
                                        return;
                                    }
                                    if (orderBean.getStatus() == 0) {
                                        WxPayCreateOrderBean.OrderDataBean orderData = orderBean.getOrderData();
                                        if (orderData == null) {
                                            return;
                                        }
                                        String appid = orderData.getAppid();
                                        String partnerid = orderData.getPartnerid();
                                        String prepayid = orderData.getPrepayid();
                                        String packagevalue = orderData.getPackagevalue();
                                        String noncestr = orderData.getNoncestr();
                                        String timestamp = orderData.getTimestamp();
                                        String sign = orderData.getSign();
                                        String orderid = orderData.getOrderid();
                                        // All eight order fields must be non-empty; if any is
                                        // missing, the payment is not started and no error is
                                        // shown.
                                        if (TextUtils.isEmpty(appid) || TextUtils.isEmpty(partnerid) || TextUtils.isEmpty(prepayid) || TextUtils.isEmpty(packagevalue) || TextUtils.isEmpty(noncestr) || TextUtils.isEmpty(timestamp) || TextUtils.isEmpty(sign) || TextUtils.isEmpty(orderid)) {
                                            return;
                                        }
                                        // The SDK instance is created and registered with the
                                        // appid from the order, not a fixed one, before the
                                        // request is sent.
                                        IWXAPI iwxapi = WXAPIFactory.createWXAPI(CzVipActivity.this, appid, false);
                                        iwxapi.registerApp(appid);
                                        PayReq payReq = new PayReq();
                                        payReq.appId = appid;
                                        payReq.partnerId = partnerid;
                                        // prepayid, package and sign arrive URL-encoded and are
                                        // decoded; the other fields are passed as received.
                                        payReq.prepayId = URLDecoder.decode(prepayid);
                                        payReq.packageValue = URLDecoder.decode(packagevalue);
                                        payReq.nonceStr = noncestr;
                                        payReq.timeStamp = timestamp;
                                        payReq.sign = URLDecoder.decode(sign);
                                        // extData carries orderid into the payment request so it
                                        // travels with the payment result.
                                        payReq.extData = orderid;  //附加信息，将orderId传给服务
                                        iwxapi.sendReq(payReq);
                                        // The payment result is routed through IndexActivity,
                                        // which gets a listener that marks the user VIP, returns
                                        // RESULT_OK with paysuccess=true and closes this page. If
                                        // IndexActivity is not found, no listener is set.
                                        Activity indexActivity = AppManager.getInstance().getActivity(IndexActivity.class);
                                        if (indexActivity != null) {
                                            IndexActivity activity = (IndexActivity) indexActivity;
                                            activity.setiOnPaySuccess(new IOnPaySuccess() {
                                                @Override
                                                public void onSuccess() {
                                                    SharedPreferencesUtil.getInstance(CzVipActivity.this).setIsVip(true);
                                                    ToastUtils.showShortToast("VIP升级成功，已开启无限畅玩");
                                                    Intent intent = new Intent();
                                                    intent.putExtra("paysuccess", true);
                                                    setResult(Activity.RESULT_OK, intent);
                                                    finish();
                                                }
                                            });
                                        }
                                    } else {
                                        // Error statuses from order creation are handled with the
                                        // extra true argument to RequestFailStausUtil.
                                        RequestFailStausUtil.handlerRequestErrorStatus(CzVipActivity.this, result, true);
                                    }
                                }

                                @Override
                                public void requestFailure(Request request, IOException e) {
                                    // A network failure frees the flag at once, so the user can
                                    // retry immediately.
                                    isCreateOrder = false;
                                }
                            });
                }
            };
            // When confirmation is required, the agreement box must be ticked. The confirm overlay
            // then shows the decoded price and name, empty values shown as "", and its button runs
            // the order flow.
            if ("1".equals(mStringShow_pay_confirm)) {
                //需要确认付款信息
                if (!cb_xieyi.isChecked()) {
                    ToastUtils.showShortToast("请先同意会员服务协议");
                    return;
                }
                String nprice = itemsBean.getNprice();
                if (TextUtils.isEmpty(nprice)) {
                    nprice = "";
                } else {
                    nprice = URLDecoder.decode(nprice);
                }
                String waresname = itemsBean.getWaresname();
                if (!TextUtils.isEmpty(waresname)) {
                    waresname = URLDecoder.decode(waresname);
                }else{
                    waresname = "";
                }
                //展示确认弹窗
                FloatShowUtil.showConfirmPayFloat(CzVipActivity.this, mFrameFloat, nprice, waresname, new IOnBtnClick() {
                    @Override
                    public void onClick(Object... clickVie) {
                        payRunnable.run();
                    }
                });
            } else {
                payRunnable.run();
            }
        } else if (i == R.id.tv_huiyuanxieyi || i == R.id.tv_huiyuanxieyi_confirm) {
            // Both agreement links open the same server-hosted service agreement through
            // ClickUtil's WebView method; the config is a JSON string with a url key.
            try {
                //会员服务协议
                ClickBean clickBean = new ClickBean();
                JSONObject jsonObject = new JSONObject();
                clickBean.setMethod("WebView");
                jsonObject.put("url", "https://app.example//miniapp/com/page/vip_fwxy.aspx");
                clickBean.setConfig(jsonObject.toString());
                ClickUtil.click(CzVipActivity.this, clickBean);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (i == R.id.tv_yonghuxieyi) {
            // The user agreement is loaded from a bundled asset through the WebViewWithoutParams
            // method, with the same JSON config shape.
            try {
                //用户协议
                ClickBean clickBean = new ClickBean();
                JSONObject jsonObject = new JSONObject();
                clickBean.setMethod("WebViewWithoutParams");
                jsonObject.put("url", "file:///android_asset/yonghuxieyi.html");
                clickBean.setConfig(jsonObject.toString());
                ClickUtil.click(CzVipActivity.this, clickBean);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
