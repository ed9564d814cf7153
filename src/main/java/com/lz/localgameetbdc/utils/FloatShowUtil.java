/*
 * Builds modal overlays inside a ViewGroup that the caller supplies, one static method per
 * overlay: each inflates a layout, adds it as the parent's child, makes the parent visible and
 * wires the layout's buttons. The parent doubles as the open/closed state. Every method returns at
 * once when the parent already has a child, and the close handlers hide the parent and remove all
 * its views, which lets the next call show again. Most overlays report a tap back through
 * IOnBtnClick with an int code, usually 0 or 1; showConfirmPayFloat uses the no-argument onClick.
 * Some overlays read app state through TiLiUtil, UserAccountUtil or DbService, or store the chosen
 * book through SharedPreferencesUtil.
 */
package com.lz.localgameetbdc.utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lz.localgameetbdc.R;
import com.lz.localgameetbdc.activity.IndexActivity;
import com.lz.localgameetbdc.activity.SetJiHuaActivity;
import com.lz.localgameetbdc.adapter.BookAdapter;
import com.lz.localgameetbdc.adapter.SelectDckAdapter;
import com.lz.localgameetbdc.adapter.SelectDckNoImgAdapter;
import com.lz.localgameetbdc.bean.BookListBean;
import com.lz.localgameetbdc.bean.ClickBean;
import com.lz.localgameetbdc.bean.DckListBean;
import com.lz.localgameetbdc.interfac.CustClickListener;
import com.lz.localgameetbdc.interfac.IOnBtnClick;
import com.lz.localgameetbdc.interfac.IOnWxLoginOrBind;
import com.lz.localgameetbdc.utils.CacheUtis.SharedPreferencesUtil;
import com.lz.localgameetbdc.utils.CarouselLayoutManager.CarouselLayoutManager;
import com.lz.localgameetbdc.utils.CarouselLayoutManager.CarouselZoomPostLayoutListener;
import com.lz.localgameetbdc.utils.CarouselLayoutManager.CenterScrollListener;
import com.lz.localgameetbdc.utils.db.DbService;
import com.lz.localgameetbdc.view.CheckBoxView;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.net.URLDecoder;
import java.util.List;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps no fields, so nothing is shared between calls except the views already sitting in each
 * parent passed in.
 */
public class FloatShowUtil {
    /**
     * Shows the login overlay. The login button passes three gates in order (agreement checkbox
     * ticked, package installed per ApkFile, installed per the SDK) before an auth request goes
     * out through the WeChat Open SDK. The result is not handled here. The caller's
     * onWxLoginOrBind is set on the IndexActivity that AppManager tracks, so if none is tracked
     * the request is still sent with no listener set by this method.
     */
    public static void showWxLoginFloat( final Context context, final ViewGroup parent, final IOnWxLoginOrBind onWxLoginOrBind) {
        // A null context or parent shows nothing and returns without touching any view.
        if (context == null||parent==null) return;
        // A parent that already holds a child counts as showing an overlay, so a second call is
        // dropped instead of stacking a second layout on top.
        if (parent.getChildCount() > 0) return;
        parent.setVisibility(View.VISIBLE);

        // With a null root, the layout root's own layout_* attributes are not applied; addView
        // then gives the view the parent's default layout params.
        View inflate = View.inflate(context, R.layout.view_float_wx_login, null);


        parent.addView(inflate);

        // Only read inside the login click handler, so its checked state is taken at tap time, not
        // at show time.
        CheckBoxView cb_xieyi=inflate.findViewById(R.id.cb_xieyi);

        TextView tv_yinsi=inflate.findViewById(R.id.tv_yinsi);
        tv_yinsi.setOnClickListener(new CustClickListener() {
            @Override
            public void onViewClick(View v) {
                try {
                    // The privacy link builds a ClickBean with method "WebViewWithoutParams" and a
                    // JSON config holding only a "url" that points at a bundled asset page, then
                    // hands it to ClickUtil.click with the overlay's context.
                    ClickBean clickBean=new ClickBean();
                    JSONObject jsonObject=new JSONObject();
                    clickBean.setMethod("WebViewWithoutParams");
                    jsonObject.put("url","file:///android_asset/yinsizhengce.html");
                    clickBean.setConfig(jsonObject.toString());
                    ClickUtil.click(context,clickBean);
                } catch (JSONException e) {
                    // JSONObject.put with a non-null key and a String value does not throw here,
                    // so this branch only logs.
                    e.printStackTrace();
                }
            }
        });

        TextView tv_xieyi=inflate.findViewById(R.id.tv_xieyi);
        tv_xieyi.setOnClickListener(new CustClickListener() {
            @Override
            public void onViewClick(View v) {
                try {
                    // Same ClickBean shape as the privacy link above; only the asset page in the
                    // url differs.
                    ClickBean clickBean=new ClickBean();
                    JSONObject jsonObject=new JSONObject();
                    clickBean.setMethod("WebViewWithoutParams");
                    jsonObject.put("url","file:///android_asset/yonghuxieyi.html");
                    clickBean.setConfig(jsonObject.toString());
                    ClickUtil.click(context,clickBean);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        TextView tv_login=inflate.findViewById(R.id.tv_login);
        tv_login.setOnClickListener(new CustClickListener() {
            @Override
            public void onViewClick(View v) {
                // First gate: without the agreement box ticked, a toast is shown and no SDK object
                // is even created.
                if(!cb_xieyi.isChecked()){
                    ToastUtils.showShortToast(context,"请先勾选同意用户协议与隐私政策");
                    return;
                }

                // Second gate checks by package name through ApkFile; the SDK performs its own
                // installed check further down, and both must pass.
                if(!ApkFile.isAPKinstall(context,"com.tencent.mm")){
                    ToastUtils.showShortToast(context,"您的设备未安装微信客户端");
                    return ;
                }
                // The listener is set before sendReq, so it is already on the activity when any
                // response arrives. The cast holds because the lookup is keyed by
                // IndexActivity.class.
                Activity currentActivity= AppManager.getInstance().getActivity(IndexActivity.class);
                if(currentActivity!=null){
                    ((IndexActivity) currentActivity).setiOnWxLoginOrBind(onWxLoginOrBind);
                }


                // The SDK instance is created and registered with the same app id on every tap;
                // registerApp has to run before sendReq for the request to be accepted.
                IWXAPI api= WXAPIFactory.createWXAPI(context,"YOUR_WX_APP_ID",false);
                api.registerApp("YOUR_WX_APP_ID");
                boolean isWxInstalled=api.isWXAppInstalled();//判断是否安装了微信客户端
                if(!isWxInstalled){
                    ToastUtils.showShortToast(context,"您的设备未安装微信客户端");
                    return ;
                }
                // Only the request is sent here; nothing closes the overlay, so it stays up while
                // the login happens elsewhere.
                SendAuth.Req req = new SendAuth.Req();
                //授权读取用户信息
                req.scope = "snsapi_userinfo";
                //自定义信息
                req.state = "wechat_sdk_login";
                //向微信发送请求
                api.sendReq(req);
            }
        });

        // Final so the fl_root handler below can trigger it through performClick.
        final ImageView ivClose=inflate.findViewById(R.id.iv_close);
        ivClose.setOnClickListener(new CustClickListener() {
            @Override
            public void onViewClick(View v) {
                // Removing the child, not only hiding the parent, is what lets the next show call
                // get past the child-count guard.
                parent.setVisibility(View.GONE);
                parent.removeAllViews();
            }
        });

        // A tap on fl_root goes through ivClose.performClick, so both ways of closing run the same
        // code.
        FrameLayout fl_root=inflate.findViewById(R.id.fl_root);
        fl_root.setOnClickListener(new CustClickListener() {
            @Override
            public void onViewClick(View v) {
                ivClose.performClick();
            }
        });

        // Only ll_float runs the main_in animation; the rest of the layout appears at once.
        LinearLayout ll_float=inflate.findViewById(R.id.ll_float);
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.main_in);
        ll_float.startAnimation(animation);
    }

    /**
     * Shows the share overlay. Its copy button puts the URL-decoded shareInfo on the clipboard and
     * flashes llSuccessDes for 2.5 seconds. Null or empty shareInfo shows nothing at all.
     */
    public static void showShareFloat(Context context, final ViewGroup parent, final String shareInfo) {
        if (context == null||parent==null) return;
        if (parent.getChildCount() > 0) return;
        // TextUtils.isEmpty is true for both null and "", so neither opens the overlay.
        if(TextUtils.isEmpty(shareInfo)) return;
        parent.setVisibility(View.VISIBLE);

        View inflate = View.inflate(context, R.layout.view_share_float, null);


        parent.addView(inflate);

        final ImageView ivClose=inflate.findViewById(R.id.iv_close);
        ivClose.setOnClickListener(new CustClickListener() {
            @Override
            public void onViewClick(View v) {
                parent.setVisibility(View.GONE);
                parent.removeAllViews();
            }
        });

       // As in the login overlay, a tap on fl_root is routed to the close button.
       FrameLayout fl_root=inflate.findViewById(R.id.fl_root);
       fl_root.setOnClickListener(new CustClickListener() {
           @Override
           public void onViewClick(View v) {
               ivClose.performClick();
           }
       });

        // Final so the copy handler and its delayed Runnable can both reach it.
        final LinearLayout llSuccessDes=inflate.findViewById(R.id.ll_success_des);
        LinearLayout ll_copy=inflate.findViewById(R.id.ll_copy);
        ll_copy.setOnClickListener(new CustClickListener() {
            // A field of the listener, not a local, so repeated taps on the same overlay share one
            // main-thread handler and can cancel each other's pending hide.
            Handler handler=new Handler(Looper.getMainLooper());
            @Override
            public void onViewClick(View v) {
                try {
                    // If the system returns no clipboard manager, the copy step is skipped and the
                    // code goes on to the confirmation label.
                    ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    if(cm!=null){
                        // URLDecoder.decode turns %XX escapes and '+' back into characters. For
                        // example, "a%20b+c" is copied as "a b c". A malformed escape throws
                        // IllegalArgumentException, which the catch below only logs.
                        ClipData data = ClipData.newPlainText(null, URLDecoder.decode(shareInfo));
                        cm.setPrimaryClip(data);

                        if (cm.hasPrimaryClip()){
                            cm.getPrimaryClip().getItemAt(0).getText();
                        }
                    }

                    if(handler!=null){
                        // Dropping the queued hide from an earlier tap restarts the 2500 ms window
                        // on every tap. Taps at 0 ms and 2000 ms hide the label at 4500 ms, not
                        // 2500 ms.
                        handler.removeCallbacksAndMessages(null);
                    }
                    // Stops any grid_in still running from an earlier tap before it is started
                    // again.
                    llSuccessDes.clearAnimation();
                    llSuccessDes.setVisibility(View.VISIBLE);
                    Animation animation = AnimationUtils.loadAnimation(context, R.anim.grid_in);
                    // Overrides whatever duration grid_in declares, so the label pops in within 50
                    // ms.
                    animation.setDuration(50);
                    llSuccessDes.startAnimation(animation);
                    // The hide runs on the main looper 2500 ms later, even if the overlay was
                    // closed in the meantime; it only changes the visibility of a detached view
                    // then.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if(llSuccessDes!=null){
                                // INVISIBLE keeps the label's space in the layout, so hiding it
                                // does not shift the rest of the overlay.
                                llSuccessDes.setVisibility(View.INVISIBLE);
                            }
                        }
                    },2500);
                }catch (Exception e){
                    // Any failure along the way, including a bad escape in shareInfo, is logged;
                    // steps after the failing one do not run.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Shows money and des as given. Either one empty or null shows nothing. The confirm button
     * closes the overlay first and only then calls onClick().
     */
    public static void showConfirmPayFloat(Context context, final ViewGroup parent, String money, String des, final IOnBtnClick onBtnClick) {
        if (context == null||parent==null) return;
        if (parent.getChildCount() > 0) return;
        if(TextUtils.isEmpty(money)) return;
        if(TextUtils.isEmpty(des)) return;
        parent.setVisibility(View.VISIBLE);

        View inflate = View.inflate(context, R.layout.view_confirm_pay_float, null);


        parent.addView(inflate);

        final ImageView ivClose=inflate.findViewById(R.id.iv_close);
        // Hides the parent and drops all its children, clearing the way for the next overlay.
        ivClose.setOnClickListener(new CustClickListener() {
            @Override
            public void onViewClick(View v) {
                parent.setVisibility(View.GONE);
                parent.removeAllViews();
            }
        });

        FrameLayout fl_root=inflate.findViewById(R.id.fl_root);
        // A tap on fl_root closes the overlay through the close button without calling onBtnClick.
        fl_root.setOnClickListener(new CustClickListener() {
            @Override
            public void onViewClick(View v) {
                ivClose.performClick();
            }
        });

        TextView tv_money=inflate.findViewById(R.id.tv_money);
        tv_money.setText(money);

        TextView tv_des=inflate.findViewById(R.id.tv_des);
        tv_des.setText(des);

        TextView tv_confirm=inflate.findViewById(R.id.tv_confirm);
        tv_confirm.setOnClickListener(new CustClickListener() {
            @Override
            public void onViewClick(View v) {
                // Closing first empties the parent, so the callback may open another overlay in
                // the same parent without being stopped by the child-count guard.
                ivClose.performClick();
                if(onBtnClick!=null){
                    onBtnClick.onClick();
                }
            }
        });
    }


    /**
     * Unlock overlay with two choices: code 0 from tv_spjiesuo and code 1 from tv_vipjiesuo.
     * Neither choice closes it, so the caller has to empty the parent before another overlay can
     * be shown there.
     */
    public static void showUnLockFloat(final Context context, final ViewGroup parent, final IOnBtnClick onBtnClick) {
        if (context == null||parent==null) return;
        if (parent.getChildCount() > 0) return;
        parent.setVisibility(View.VISIBLE);

        View inflate = View.inflate(context, R.layout.view_float_jiesuo, null);


        parent.addView(inflate);

        final ImageView ivClose=inflate.findViewById(R.id.iv_close);
        // Sets the close icon's frame to 31 by 37 and its padding to 9 left/right and 12
        // top/bottom, all in ScreenUtils' fitted units. If ScreenUtils scales each value by the
        // same factor, 31−2×9 and 37−2×12 leave 13 by 13 for the image.
        LayoutParamsUtil.setFrameLayoutParams(ivClose,ScreenUtils.getFitScreenSizeDp2Px(context,31),ScreenUtils.getFitScreenSizeDp2Px(context,37),null);
        ivClose.setPadding(ScreenUtils.getFitScreenSizeDp2Px(context,9),ScreenUtils.getFitScreenSizeDp2Px(context,12),ScreenUtils.getFitScreenSizeDp2Px(context,9),ScreenUtils.getFitScreenSizeDp2Px(context,12));
        ivClose.setOnClickListener(new CustClickListener() {
            @Override
            public void onViewClick(View v) {
                parent.setVisibility(View.GONE);
                parent.removeAllViews();
            }
        });


        // Here fl_root closes the overlay directly, with the same two steps as ivClose, instead of
        // going through performClick.
        FrameLayout fl_root=inflate.findViewById(R.id.fl_root);
        fl_root.setOnClickListener(new CustClickListener() {
            @Override
            public void onViewClick(View v) {
                parent.setVisibility(View.GONE);
                parent.removeAllViews();
            }
        });

        TextView tvspjiesuo=inflate.findViewById(R.id.tv_spjiesuo);
        tvspjiesuo.setOnClickListener(new CustClickListener() {
            @Override
            public void onViewClick(View v) {
                // The overlay stays on screen after the callback; dismissing it is left to the
                // caller.
                if(onBtnClick!=null){
                    onBtnClick.onClick(0);
                }
            }
        });

        TextView tvvipjiesuo=inflate.findViewById(R.id.tv_vipjiesuo);
        tvvipjiesuo.setOnClickListener(new CustClickListener() {
            @Override
            public void onViewClick(View v) {
                if(onBtnClick!=null){
                    onBtnClick.onClick(1);
                }
            }
        });

    }


    /**
     * Same unlock overlay as showUnLockFloat, with the same codes 0 and 1, plus a count label that
     * TiLiUtil fills from eventType or schoolId.
     */
    public static void showDatiUnLockFloat(final Context context, final ViewGroup parent, String eventType, String schoolId, final IOnBtnClick onBtnClick) {
        if (context == null||parent==null) return;
        if (parent.getChildCount() > 0) return;
        parent.setVisibility(View.VISIBLE);

        View inflate = View.inflate(context, R.layout.view_float_dati_jiesuo, null);


        parent.addView(inflate);

        final ImageView ivClose=inflate.findViewById(R.id.iv_close);
        LayoutParamsUtil.setFrameLayoutParams(ivClose,ScreenUtils.getFitScreenSizeDp2Px(context,31),ScreenUtils.getFitScreenSizeDp2Px(context,37),null);
        ivClose.setPadding(ScreenUtils.getFitScreenSizeDp2Px(context,9),ScreenUtils.getFitScreenSizeDp2Px(context,12),ScreenUtils.getFitScreenSizeDp2Px(context,9),ScreenUtils.getFitScreenSizeDp2Px(context,12));
        ivClose.setOnClickListener(new CustClickListener() {
            @Override
            public void onViewClick(View v) {
                parent.setVisibility(View.GONE);
                parent.removeAllViews();
            }
        });


        // eventType is tried first; a result of zero or less falls back to schoolId. For example,
        // 0 for eventType and 3 for schoolId shows "3". If both give zero or less, the schoolId
        // value is shown as it is.
        int tiliCount = TiLiUtil.getDefaultTiliCnt(eventType);
        if(tiliCount<=0){
            tiliCount = TiLiUtil.getDefaultTiliCnt(schoolId);
        }

        TextView tvTiliCount=inflate.findViewById(R.id.iv_dati_jiesuo_ticount);
        // Prepending "" converts the int to text; calling setText with a bare int would be taken
        // as a string resource id.
        tvTiliCount.setText(""+tiliCount);


        FrameLayout fl_root=inflate.findViewById(R.id.fl_root);
        fl_root.setOnClickListener(new CustClickListener() {
            @Override
            public void onViewClick(View v) {
                parent.setVisibility(View.GONE);
                parent.removeAllViews();
            }
        });

        TextView tvspjiesuo=inflate.findViewById(R.id.tv_spjiesuo);
        tvspjiesuo.setOnClickListener(new CustClickListener() {
            @Override
            public void onViewClick(View v) {
                if(onBtnClick!=null){
                    onBtnClick.onClick(0);
                }
            }
        });

        TextView tvvipjiesuo=inflate.findViewById(R.id.tv_vipjiesuo);
        tvvipjiesuo.setOnClickListener(new CustClickListener() {
            @Override
            public void onViewClick(View v) {
                if(onBtnClick!=null){
                    onBtnClick.onClick(1);
                }
            }
        });

    }


    /**
     * VIP-only unlock overlay: ll_vipjiesuo reports code 0, while the close icon and fl_root both
     * dismiss without calling back.
     */
    public static void showVIPUnLockFloat(final Context context, final ViewGroup parent,  final IOnBtnClick onBtnClick) {
        if (context == null||parent==null) return;
        if (parent.getChildCount() > 0) return;
        parent.setVisibility(View.VISIBLE);

        View inflate = View.inflate(context, R.layout.view_float_vip_jiesuo, null);


        parent.addView(inflate);

        final ImageView ivClose=inflate.findViewById(R.id.iv_close);
        LayoutParamsUtil.setFrameLayoutParams(ivClose,ScreenUtils.getFitScreenSizeDp2Px(context,31),ScreenUtils.getFitScreenSizeDp2Px(context,37),null);
        ivClose.setPadding(ScreenUtils.getFitScreenSizeDp2Px(context,9),ScreenUtils.getFitScreenSizeDp2Px(context,12),ScreenUtils.getFitScreenSizeDp2Px(context,9),ScreenUtils.getFitScreenSizeDp2Px(context,12));
        ivClose.setOnClickListener(new CustClickListener() {
            @Override
            public void onViewClick(View v) {
                parent.setVisibility(View.GONE);
                parent.removeAllViews();
            }
        });



        FrameLayout fl_root=inflate.findViewById(R.id.fl_root);
        fl_root.setOnClickListener(new CustClickListener() {
            @Override
            public void onViewClick(View v) {
                parent.setVisibility(View.GONE);
                parent.removeAllViews();
            }
        });

        LinearLayout llvipjiesuo=inflate.findViewById(R.id.ll_vipjiesuo);
        llvipjiesuo.setOnClickListener(new CustClickListener() {
            @Override
            public void onViewClick(View v) {
                if(onBtnClick!=null){
                    onBtnClick.onClick(0);
                }
            }
        });

    }


    /**
     * type 0 offers a close icon that dismisses the overlay. Any other type hides that icon and
     * shows tvgotoindex, which finishes the host activity. Both variants report code 0 from
     * fl_more_chance and code 1 from ll_czvip without closing.
     */
    public static void showNoTiliFloat(final Context context, final ViewGroup parent, int type, final IOnBtnClick onBtnClick) {
        if (context == null||parent==null) return;
        if (parent.getChildCount() > 0) return;
        parent.setVisibility(View.VISIBLE);

        View inflate = View.inflate(context, R.layout.view_float_no_tili, null);


        parent.addView(inflate);


        // Since the non-zero branch casts context to Activity on tap, callers passing a non-zero
        // type must pass an Activity.
        TextView tvgotoindex = inflate.findViewById(R.id.tvgotoindex);// 返回首页按钮
        ImageView ivClose2 = inflate.findViewById(R.id.iv_close2);// 关闭按钮
        if (type == 0) {
            ivClose2.setVisibility(View.VISIBLE);
            tvgotoindex.setVisibility(View.GONE);
            ivClose2.setOnClickListener(new CustClickListener() {

                @Override
                public void onViewClick(View v) {
                    parent.setVisibility(View.GONE);
                    parent.removeAllViews();
                }
            });
        } else {
            // INVISIBLE rather than GONE keeps the icon's space, so the layout matches the type 0
            // variant; no listener is attached to it on this path.
            ivClose2.setVisibility(View.INVISIBLE);
            tvgotoindex.setVisibility(View.VISIBLE);
            tvgotoindex.setOnClickListener(new CustClickListener() {
                @Override
                public void onViewClick(View v) {
                    ((Activity)context).finish();
                }
            });
        }

        // Both actions below leave the overlay open after calling back.
        FrameLayout fl_more_chance = inflate.findViewById(R.id.fl_more_chance);
        fl_more_chance.setOnClickListener(new CustClickListener() {
            @Override
            public void onViewClick(View v) {
                if(onBtnClick!=null){
                    onBtnClick.onClick(0);
                }
            }
        });

        LinearLayout ll_czvip = inflate.findViewById(R.id.ll_czvip);
        ll_czvip.setOnClickListener(new CustClickListener() {
            @Override
            public void onViewClick(View v) {
                if(onBtnClick!=null){
                    onBtnClick.onClick(1);
                }
            }
        });

    }


    /**
     * Reuses the VIP unlock layout and changes only the tv_jiesuo_jianjie text. It reports the
     * same code 0 as showVIPUnLockFloat, so the caller tells them apart by which method it called.
     */
    public static void showVIPUnTiliFloat(final Context context, final ViewGroup parent,  final IOnBtnClick onBtnClick) {
        if (context == null||parent==null) return;
        if (parent.getChildCount() > 0) return;
        parent.setVisibility(View.VISIBLE);

        View inflate = View.inflate(context, R.layout.view_float_vip_jiesuo, null);


        parent.addView(inflate);

        final ImageView ivClose=inflate.findViewById(R.id.iv_close);
        LayoutParamsUtil.setFrameLayoutParams(ivClose,ScreenUtils.getFitScreenSizeDp2Px(context,31),ScreenUtils.getFitScreenSizeDp2Px(context,37),null);
        ivClose.setPadding(ScreenUtils.getFitScreenSizeDp2Px(context,9),ScreenUtils.getFitScreenSizeDp2Px(context,12),ScreenUtils.getFitScreenSizeDp2Px(context,9),ScreenUtils.getFitScreenSizeDp2Px(context,12));
        ivClose.setOnClickListener(new CustClickListener() {
            @Override
            public void onViewClick(View v) {
                parent.setVisibility(View.GONE);
                parent.removeAllViews();
            }
        });


        TextView tvjiesuojiajie=inflate.findViewById(R.id.tv_jiesuo_jianjie);
        tvjiesuojiajie.setText("考试无限次数");


        FrameLayout fl_root=inflate.findViewById(R.id.fl_root);
        fl_root.setOnClickListener(new CustClickListener() {
            @Override
            public void onViewClick(View v) {
                parent.setVisibility(View.GONE);
                parent.removeAllViews();
            }
        });

        LinearLayout llvipjiesuo=inflate.findViewById(R.id.ll_vipjiesuo);
        llvipjiesuo.setOnClickListener(new CustClickListener() {
            @Override
            public void onViewClick(View v) {
                if(onBtnClick!=null){
                    onBtnClick.onClick(0);
                }
            }
        });

    }

    /**
     * Wrong-answer overlay with no close control. It stays until the caller clears the parent or
     * the activity finishes through tvgotoindex, which requires context to be an Activity.
     * fl_reStartTZ reports code 0, and ll_czvip reports code 1 only when it is shown.
     */
    public static void showAnserErroFloat(final Context context, final ViewGroup parent, String lx_info,  final IOnBtnClick onBtnClick) {
        if (context == null||parent==null) return;
        if (parent.getChildCount() > 0) return;
        parent.setVisibility(View.VISIBLE);

        View inflate = View.inflate(context, R.layout.view_float_dacuo, null);


        parent.addView(inflate);


        TextView tvgotoindex=inflate.findViewById(R.id.tvgotoindex);
        tvgotoindex.setOnClickListener(new CustClickListener() {
            @Override
            public void onViewClick(View v) {
                ((Activity)context).finish();
            }
        });


        // TiLiUtil.hasTili(context, lx_info) decides the icon: true hides it (INVISIBLE, space
        // kept), false shows it.
        ImageView ivadicon=inflate.findViewById(R.id.iv_play_adicon);
        if(TiLiUtil.hasTili(context,lx_info)){
            ivadicon.setVisibility(View.INVISIBLE);
        }else{
            ivadicon.setVisibility(View.VISIBLE);
        }


        FrameLayout fl_reStartTZ=inflate.findViewById(R.id.fl_reStartTZ);
        fl_reStartTZ.setOnClickListener(new CustClickListener() {
            @Override
            public void onViewClick(View v) {
                if(onBtnClick!=null){
                    onBtnClick.onClick(0);
                }
            }
        });

        LinearLayout ll_czvip=inflate.findViewById(R.id.ll_czvip);
        // When canUseVip is true the row is GONE and gets no listener, so code 1 can only come
        // from this overlay when canUseVip is false.
        if(UserAccountUtil.canUseVip(context)){
            ll_czvip.setVisibility(View.GONE);
        }else{
            ll_czvip.setVisibility(View.VISIBLE);
            ll_czvip.setOnClickListener(new CustClickListener() {
                @Override
                public void onViewClick(View v) {
                    if(onBtnClick!=null){
                        onBtnClick.onClick(1);
                    }
                }
            });
        }
    }

    /**
     * Horizontal one-page-at-a-time picker over mListDck. Whenever the list comes to rest, the
     * completely visible item's ll_root_view is clicked in code, so the item adapters handle the
     * selection. The up and next arrows step one page and switch images at the ends. curIntPositon
     * picks the starting page.
     */
    public static void showSelectDckFloat(Activity activity, final ViewGroup parent, final List<DckListBean> mListDck, int whichTab, int curIntPositon) {
        if (activity == null||parent==null) return;
        if (parent.getChildCount() > 0) return;
        parent.setVisibility(View.VISIBLE);

        View inflate = View.inflate(activity, R.layout.view_select_dck, null);


        parent.addView(inflate);

        // rl_back is the only way to close this overlay.
        RelativeLayout rlBack=inflate.findViewById(R.id.rl_back);
        rlBack.setOnClickListener(new CustClickListener() {
            @Override
            public void onViewClick(View v) {
                parent.setVisibility(View.GONE);
                parent.removeAllViews();
            }
        });

        final RecyclerView recyclerView = inflate.findViewById(R.id.recyclerview);

        // Horizontal and not reversed, so index 0 sits at the left and "next" moves toward higher
        // indexes.
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL,false);
        recyclerView.setLayoutManager(linearLayoutManager);

        // Both delegates get the same list and whichTab; MultiItemTypeAdapter asks its delegates
        // which one renders each item.
        final MultiItemTypeAdapter multiItemTypeAdapter=new MultiItemTypeAdapter(activity,mListDck);
        multiItemTypeAdapter.addItemViewDelegate(new SelectDckAdapter(activity,mListDck,whichTab));
        multiItemTypeAdapter.addItemViewDelegate(new SelectDckNoImgAdapter(activity,mListDck,whichTab));
        recyclerView.setAdapter(multiItemTypeAdapter);


        // Adds a bounce effect at both horizontal ends of the list.
        OverScrollDecoratorHelper.setUpOverScroll(recyclerView,OverScrollDecoratorHelper.ORIENTATION_HORIZONTAL);


        // The snap helper settles the list on one item after a fling; findSnapView below uses it
        // to find the current page.
        final PagerSnapHelper snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(recyclerView);


        final ImageView iv_btn_up=inflate.findViewById(R.id.iv_btn_up);
        iv_btn_up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Steps back from the snapped page; for example, from position 3 it scrolls
                // smoothly to 2, and at 0 it does nothing. With no snapped view (empty list) the
                // tap is ignored.
                View targetView = snapHelper.findSnapView(recyclerView.getLayoutManager());
                if(targetView!=null){
                    int targetSnapPosition = recyclerView.getLayoutManager().getPosition(targetView);
                    if(targetSnapPosition<=0){
                        return;
                    }
                    linearLayoutManager.smoothScrollToPosition(recyclerView, null,
                            targetSnapPosition-1);
                }
            }
        });

        final ImageView iv_btn_next=inflate.findViewById(R.id.iv_btn_next);
        iv_btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                View targetView = snapHelper.findSnapView(recyclerView.getLayoutManager());
                if(targetView!=null){
                    int targetSnapPosition = recyclerView.getLayoutManager().getPosition(targetView);
                    // Stops at the last index. With 5 items, a tap at 4 does nothing and a tap at
                    // 2 scrolls to 3.
                    if(targetSnapPosition>=mListDck.size()-1){
                        return;
                    }
                    linearLayoutManager.smoothScrollToPosition(recyclerView, null,
                            targetSnapPosition+1);
                }
            }
        });

        // Deferred with post because the item views do not exist yet at this point. If no item is
        // completely visible, or its holder is not found, nothing is clicked.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                //获取第一个可见view的位置
                int firstVisibleItem = ((LinearLayoutManager)recyclerView.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
                if(firstVisibleItem!=-1){
                    //根据位置获取第一个可见的viewHolder
                    RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(firstVisibleItem);
                    if(viewHolder!=null){
                        viewHolder.itemView.findViewById(R.id.ll_root_view).performClick();
                    }
                }
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private  int mIntCurrentPositon=curIntPositon;

            //当使用者手指滑动RecyclerView的时候，就会执行这个回调函数
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Swaps the arrow images on every scroll step. With 5 items, index 0 shows
                // card_btn_up1 with card_btn_next, and index 4 shows card_btn_up with
                // card_btn_next1. A single-item list gets both "1" images.
                View targetView = snapHelper.findSnapView(recyclerView.getLayoutManager());
                if(targetView!=null){
                    int index = recyclerView.getLayoutManager().getPosition(targetView);
                    // getPosition can return -1 for a view not bound to the adapter; such a view
                    // leaves the images as they are.
                    if(index>=0){
                        if(index<=0){
                            iv_btn_up.setImageResource(R.mipmap.card_btn_up1);
                        }else{
                            iv_btn_up.setImageResource(R.mipmap.card_btn_up);
                        }

                        if(index>=mListDck.size()-1){
                            iv_btn_next.setImageResource(R.mipmap.card_btn_next1);
                        }else{
                            iv_btn_next.setImageResource(R.mipmap.card_btn_next);
                        }
                    }
                }
            }



            //当使用者手指滑动RecyclerView，手指离开屏幕，RecyclerView滚动松手的时候，就会执行这个回调函数
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                //RecyclerView是在滚动停止的时候，判断view
                if (newState == RecyclerView.SCROLL_STATE_IDLE){
                    final LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                    int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                    int firstItemCompletelyVisiblePosition = layoutManager.findFirstCompletelyVisibleItemPosition();
                    int lastItemCompletelyVisiblePosition = layoutManager.findLastCompletelyVisibleItemPosition();
                    if (firstItemCompletelyVisiblePosition != -1){//这里一定要拿到当前第一个的view，然后执行下一项操作
                        RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(firstItemCompletelyVisiblePosition);
                        if(viewHolder!=null){
                            // The click goes to the item's ll_root_view, so the selection logic
                            // lives in the adapters; an item layout without that id would throw
                            // here.
                            viewHolder.itemView.findViewById(R.id.ll_root_view).performClick();
                        }
                    }
                }
            }
        });

        //初始化显示
        if(curIntPositon>=0&&curIntPositon<mListDck.size()){
            // Jumps without animation, with the item's left edge at the start of the list. An
            // index outside the list makes no jump, so the list opens at its first item.
            linearLayoutManager.scrollToPositionWithOffset(curIntPositon, 0);
        }

    }


    /**
     * Finish overlay with one button that finishes the host activity, so context must be an
     * Activity. There is no close control, and onBtnClick is not called.
     */
    public static void showDcxlFinishFloat(final Context context, final ViewGroup parent,  final IOnBtnClick onBtnClick) {
        if (context == null||parent==null) return;
        if (parent.getChildCount() > 0) return;
        parent.setVisibility(View.VISIBLE);

        View inflate = View.inflate(context, R.layout.view_float_dcxl_finish, null);


        parent.addView(inflate);


        LinearLayout llqueding=inflate.findViewById(R.id.ll_queding);
        llqueding.setOnClickListener(new CustClickListener() {
            @Override
            public void onViewClick(View v) {
                ((Activity)context).finish();
            }
        });

    }


    /**
     * Book picker on a carousel. The centred book is the selection: its bean is flagged selected,
     * the learned and total counts are filled in the background, and the "current" labels show
     * only for curIntPositon. Save writes the centred book's id, name and image to
     * SharedPreferencesUtil, then reports code 0 without closing.
     */
    public static void showBookListFloat(final SetJiHuaActivity activity, final ViewGroup parent, final List<BookListBean> mBookList, String curNjid, final  int curIntPositon, final  IOnBtnClick onBtnClick) {
        if (activity == null||parent==null) return;
        if (parent.getChildCount() > 0) return;
        parent.setVisibility(View.VISIBLE);

        View inflate = View.inflate(activity, R.layout.view_float_book, null);


        parent.addView(inflate);

        final ImageView ivClose=inflate.findViewById(R.id.iv_close);
        ivClose.setOnClickListener(new CustClickListener() {
            @Override
            public void onViewClick(View v) {
                parent.setVisibility(View.GONE);
                parent.removeAllViews();
            }
        });


        final LinearLayout ll_dq_xuexi = inflate.findViewById(R.id.ll_dq_xuexi);// 当前学习
        final TextView tv_bookdc_yixue = inflate.findViewById(R.id.tv_bookdc_yixue);// 已学数量
        final TextView tv_bookdc_zongshu = inflate.findViewById(R.id.tv_bookdc_zongshu);// 总数
        final TextView tv_isshow_yixue = inflate.findViewById(R.id.tv_isshow_yixue);
        // Leaves at most one bean flagged, the one at curIntPositon; an out-of-range position
        // leaves none flagged.
        for (int i = 0; i < mBookList.size(); i++) {
            mBookList.get(i).setSelected(curIntPositon == i);
        }
        final RecyclerView recyclerView = inflate.findViewById(R.id.recyclerview_bookselect);
        final CarouselLayoutManager layoutManager = new CarouselLayoutManager(CarouselLayoutManager.HORIZONTAL, true);
        layoutManager.setPostLayoutListener(new CarouselZoomPostLayoutListener(0.17f));
        layoutManager.setMaxVisibleItems(2);
        layoutManager.setExtraItemSpace(ScreenUtils.getFitScreenSizeDp2Px(activity,40));

        //滚动到 curIntPositon 位置
        if(curIntPositon>=0&&curIntPositon<mBookList.size()){
            layoutManager.scrollToPosition(curIntPositon);
        }


        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);


        // The adapter edits the caller's list in place through setSelected, so the flags stay on
        // the beans after the overlay closes.
        final BookAdapter mAdapter = new BookAdapter(activity, R.layout.item_select_book, mBookList,curIntPositon);
        recyclerView.setAdapter(mAdapter);
        recyclerView.addOnScrollListener(new CenterScrollListener());

        layoutManager.addOnItemSelectionListener(new CarouselLayoutManager.OnCenterItemSelectionListener() {
            @Override
            public void onCenterItemChanged(final int adapterPosition) {
                // The two "current" labels show only while the book passed in as curIntPositon is
                // centred.
                if (adapterPosition == curIntPositon) {
                    ll_dq_xuexi.setVisibility(View.VISIBLE);
                    tv_isshow_yixue.setVisibility(View.VISIBLE);
                } else {
                    ll_dq_xuexi.setVisibility(View.GONE);
                    tv_isshow_yixue.setVisibility(View.GONE);
                }
                //取消上一个选中状态
                for (int i = 0; i < mBookList.size(); i++) {
                    if (mBookList.get(i).isSelected()) {
                        mBookList.get(i).setSelected(false);
                        mAdapter.notifyItemChanged(i);
                        break;
                    }
                }
                //设置选中状态
                mBookList.get(adapterPosition).setSelected(true);
                mAdapter.notifyItemChanged(adapterPosition);


                // The learned-word count is read from the database off the UI thread, then both
                // labels are set back on the UI thread. A quick scroll can start several reads,
                // which may finish in any order, so only the read for the book still centred sets
                // them.
                ThreadPoolUtils.execute(new Runnable() {
                    @Override
                    public void run() {
                        if (mBookList.size() == 0 || mBookList == null) return;
                        // Only the size of the returned list is shown; for example, 120 rows
                        // become "120". The id is taken from the bean at adapterPosition, and 0 is
                        // passed as is.
                        final List lsmx_BookDcBeanListData = DbService.getInstance().queryBookMxList(activity, mBookList.get(adapterPosition).getNjid(), 0);
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (layoutManager.getCenterItemPosition() != adapterPosition) return;
                                tv_bookdc_yixue.setText(lsmx_BookDcBeanListData.size() + "");
                                tv_bookdc_zongshu.setText(mBookList.get(adapterPosition).getNj_total() + "");
                            }
                        });

                    }
                });

            }
        });

        TextView tv_btn_save=inflate.findViewById(R.id.tv_btn_save);
        tv_btn_save.setOnClickListener(new CustClickListener() {
            @Override
            public void onViewClick(View v) {
                if (mBookList.size() == 0 || mBookList == null) return;
                // Reads the centre position at tap time instead of looking for the flagged bean;
                // both point at the same book once the centre-change callback has run.
                final BookListBean curBookList = mBookList.get(layoutManager.getCenterItemPosition());
                // The three values are stored before the callback, so by the time onClick(0) runs
                // the new book is already saved. The overlay stays open.
                SharedPreferencesUtil.getInstance(activity).setBookByUser(curBookList.getNjid());
                SharedPreferencesUtil.getInstance(activity).setBookNameByUser(curBookList.getNjname());
                SharedPreferencesUtil.getInstance(activity).setBookImgByUser(curBookList.getNjid(), curBookList.getNjimg());

                if(onBtnClick!=null){
                    onBtnClick.onClick(0);
                }
            }
        });
    }

    /**
     * One-button notice; tv_btn_save only dismisses it and has no callback.
     */
    public static void showFuxiFloat(final Context context, final ViewGroup parent) {
        if (context == null||parent==null) return;
        if (parent.getChildCount() > 0) return;
        parent.setVisibility(View.VISIBLE);

        View inflate = View.inflate(context, R.layout.view_float_fuxi, null);


        parent.addView(inflate);


        TextView tv_btn_save=inflate.findViewById(R.id.tv_btn_save);
        tv_btn_save.setOnClickListener(new CustClickListener() {
            @Override
            public void onViewClick(View v) {
                parent.setVisibility(View.GONE);
                parent.removeAllViews();
            }
        });
    }

    /**
     * Shows count as text. Cancel dismisses the overlay; save reports code 0 and leaves the
     * overlay up for the caller to clear.
     */
    public static void showChongZhiBookSetFloat(final Context context, final ViewGroup parent, int count,  final IOnBtnClick onBtnClick) {
        if (context == null||parent==null) return;
        if (parent.getChildCount() > 0) return;
        parent.setVisibility(View.VISIBLE);

        View inflate = View.inflate(context, R.layout.view_float_chongzhi, null);


        parent.addView(inflate);


        TextView tv_yixuexi_count=inflate.findViewById(R.id.tv_yixuexi_count);
        // String concatenation keeps setText off its int overload, which expects a resource id.
        tv_yixuexi_count.setText(""+count);

        TextView tv_btn_quxiao=inflate.findViewById(R.id.tv_btn_quxiao);
        tv_btn_quxiao.setOnClickListener(new CustClickListener() {
            @Override
            public void onViewClick(View v) {
                parent.setVisibility(View.GONE);
                parent.removeAllViews();
            }
        });

        TextView tv_btn_save=inflate.findViewById(R.id.tv_btn_save);
        tv_btn_save.setOnClickListener(new CustClickListener() {
            @Override
            public void onViewClick(View v) {
                if(onBtnClick!=null){
                    onBtnClick.onClick(0);
                }
            }
        });
    }

    /**
     * Same two-button pattern as showChongZhiBookSetFloat, with targetBookTitle as the label; a
     * null title simply shows empty text.
     */
    public static void showSetBookFloat(final Context context, final ViewGroup parent, String targetBookTitle, final IOnBtnClick onBtnClick) {
        if (context == null||parent==null) return;
        if (parent.getChildCount() > 0) return;
        parent.setVisibility(View.VISIBLE);

        View inflate = View.inflate(context, R.layout.view_float_setbook, null);


        parent.addView(inflate);


        TextView tv_bookname=inflate.findViewById(R.id.tv_bookname);
        tv_bookname.setText(targetBookTitle);

        TextView tv_btn_quxiao=inflate.findViewById(R.id.tv_btn_quxiao);
        tv_btn_quxiao.setOnClickListener(new CustClickListener() {
            @Override
            public void onViewClick(View v) {
                parent.setVisibility(View.GONE);
                parent.removeAllViews();
            }
        });

        TextView tv_btn_save=inflate.findViewById(R.id.tv_btn_save);
        tv_btn_save.setOnClickListener(new CustClickListener() {
            @Override
            public void onViewClick(View v) {
                if(onBtnClick!=null){
                    onBtnClick.onClick(0);
                }
            }
        });
    }


    /**
     * Generic title and message overlay. Neither button closes it: tv_btn_quxiao reports code 1
     * and tv_btn_save reports code 0. Until the caller empties the parent, later show calls on
     * that parent return without doing anything.
     */
    public static void showMsgFloat(final Context context, final ViewGroup parent, String title,String msg, final IOnBtnClick onBtnClick) {
        if (context == null||parent==null) return;
        if (parent.getChildCount() > 0) return;
        parent.setVisibility(View.VISIBLE);

        View inflate = View.inflate(context, R.layout.view_float_msg, null);


        parent.addView(inflate);


        TextView tv_title=inflate.findViewById(R.id.tv_title);
        tv_title.setText(title);

        TextView tv_msg=inflate.findViewById(R.id.tv_msg);
        tv_msg.setText(msg);

        TextView tv_btn_quxiao=inflate.findViewById(R.id.tv_btn_quxiao);
        tv_btn_quxiao.setOnClickListener(new CustClickListener() {
            @Override
            public void onViewClick(View v) {
                // Unlike the cancel buttons of the other confirm overlays, this one leaves
                // dismissal to the callback.
                if(onBtnClick!=null){
                    onBtnClick.onClick(1);
                }
            }
        });

        TextView tv_btn_save=inflate.findViewById(R.id.tv_btn_save);
        tv_btn_save.setOnClickListener(new CustClickListener() {
            @Override
            public void onViewClick(View v) {
                if(onBtnClick!=null){
                    onBtnClick.onClick(0);
                }
            }
        });
    }

}
