/*
 * Builds and shows the app's full-screen modal dialogs: a version update prompt with optional
 * in-app APK download and install, a privacy consent dialog with two follow-up prompts, and a
 * generic two-button confirm dialog. One lazily created instance holds a single Dialog reference.
 * Every show method checks that reference and replaces it, so while any of these dialogs is
 * showing, further show calls return with no effect. Each method follows the same order: create an
 * AlertDialog with R.style.AlertDialog, show it, size its window, set the inflated layout as the
 * window content, then wire the buttons. Results reach callers through IOnBtnClick, with 0 from
 * the agree or first button and 1 from the other, and consent is saved through
 * SharedPreferencesUtil.
 */
package com.lz.localgameetbdc.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.lz.localgameetbdc.R;
import com.lz.localgameetbdc.activity.BaseActivity;
import com.lz.localgameetbdc.bean.ClickBean;
import com.lz.localgameetbdc.interfac.CustClickListener;
import com.lz.localgameetbdc.interfac.IOnBtnClick;
import com.lz.localgameetbdc.utils.CacheUtis.SharedPreferencesUtil;
import com.lz.localgameetbdc.utils.FileDownLoad.FileDownLoadUtil;
import com.lz.localgameetbdc.utils.ShakeUtils.AntiShake;
import com.lz.localgameetbdc.utils.html.HtmlTextUtil;
import com.lz.lzadutis.utils.CacheUtis.LzAdAndOcpcSharedPreferencesUtil;

import java.io.File;
import java.net.URLDecoder;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description 弹窗工具
 */

public class DialogUtil {
    /**
     * Created by getInstance on first use; all callers then share this one object and its fields.
     */
    private static DialogUtil instance;
    /**
     * The dialog last created by any method here. Every show method checks it and overwrites it,
     * and each button listener dismisses whatever it points to at click time.
     */
    private Dialog myDialog;
    /**
     * Checkbox state of the privacy consent dialog. It is reset to false when that dialog is
     * built, flipped by each tap on the check area, and read by the agree button.
     */
    private boolean hasXuanzhongXieyi_gxb;
    private Handler mHandler;
    /**
     * Shared click debouncer for the update dialog's two buttons; a true result from check drops
     * the click.
     */
    private AntiShake mAntiShake = new AntiShake();

    /**
     * Returns null until a show method gets past its guards; after that it returns the most recent
     * dialog, even if that dialog has been dismissed.
     */
    public Dialog getMyDialog() {
        return myDialog;
    }

    private DialogUtil() {
        mHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Creates the instance on the first call and returns the same object on every later call.
     */
    public static DialogUtil getInstance() {
        if (instance == null) {
            instance = new DialogUtil();
        }
        return instance;
    }

    /**
     * 版本升级弹窗
     * @param context
     * @param isForce   1：显示取消按钮   其它：不显示取消按钮
     * @param newversion
     * @param relaseNotes
     * @param updateUrl
     * @param downloadType   1：打开下载链接，其它：应用内下载。
     */
    public void showUpdataVersionDialog(final BaseActivity context, final String isForce, final String newversion, String
            relaseNotes, final String updateUrl, final String downloadType) {
        // Context, isForce, newversion and updateUrl must be non-empty or nothing is shown.
        // releaseNotes and downloadType may be empty; an empty downloadType selects the in-app
        // download.
        if (context == null || TextUtils.isEmpty(isForce) || TextUtils.isEmpty(newversion) || TextUtils.isEmpty(updateUrl)) {
            return;
        }
        // Any dialog from this class that is still showing blocks a new one, so an update prompt
        // never stacks on top of another dialog.
        if (myDialog != null && myDialog.isShowing()) {
            return;
        }
        // show() comes before the window is sized and given its content view; the inflated layout
        // then replaces the builder's default content and fills the screen.
        myDialog = new AlertDialog.Builder(context, R.style.AlertDialog).create();
        myDialog.show();
        myDialog.setOwnerActivity(context);
        Window window=myDialog.getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        final View view = View.inflate(context, R.layout.dialog_update_version, null);
        window.setContentView(view);

        // The back key does not close it; only the cancel button, when visible, dismisses it.
        myDialog.setCancelable(false);

        LinearLayout ll_root = view.findViewById(R.id.ll_root);
        ll_root.setBackground(null);

        TextView tv_verison_check_releasenotes = view.findViewById(R.id.tv_verison_check_releasenotes);
        // Release notes arrive URL-encoded. They are decoded and turned into styled text by
        // HtmlTextUtil, and LinkMovementMethod is needed so clickable spans in that text respond
        // to taps.
        tv_verison_check_releasenotes.setText(HtmlTextUtil.getClickableSpan(context, TextUtils.isEmpty(relaseNotes)?"":URLDecoder.decode
                (relaseNotes)));
        tv_verison_check_releasenotes.setMovementMethod(LinkMovementMethod.getInstance());

        final LinearLayout ll_progress = view.findViewById(R.id.ll_progress);
        final TextView tv_progress = view.findViewById(R.id.tv_progress);
        final ProgressBar pb_versin_check = view.findViewById(R.id.pb_versin_check);
        // The progress row starts hidden and replaces the button row only when an in-app download
        // starts.
        ll_progress.setVisibility(View.GONE);

        final LinearLayout ll_btn = view.findViewById(R.id.ll_version_btn);
        final TextView tv_verison_startupdate = view.findViewById(R.id.tv_verison_startupdate);
        final TextView tv_verison_quxiao = view.findViewById(R.id.tv_verison_quxiao);
        tv_verison_quxiao.setOnClickListener(new CustClickListener() {
            @Override
            public void onViewClick(View v) {
                if (mAntiShake.check(v)) return;
                // Cancelling stores the offered version number before dismissing, so the
                // preferences record which version was passed over.
                SharedPreferencesUtil.getInstance(context).setNewVerison(newversion);//点击取消时记录新版本号
                if (myDialog != null) {
                    myDialog.dismiss();
                }
            }
        });

        // An isForce of "1" shows the cancel button. Any other non-empty value hides it and makes
        // it unclickable, which leaves only the update button.
        if ("1".equals(isForce)) {
            tv_verison_quxiao.setVisibility(View.VISIBLE);
            tv_verison_quxiao.setClickable(true);
        } else {
            tv_verison_quxiao.setVisibility(View.GONE);
            tv_verison_quxiao.setClickable(false);
        }
        ll_btn.setVisibility(View.VISIBLE);

        final LinearLayout ll_float = view.findViewById(R.id.ll_float);
        // The label's travel distance depends on ll_float's measured width, which is unknown
        // before layout. So the start button gets its listener only inside the first global layout
        // pass, and the observer removes itself so the wiring happens once.
        ll_float.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                ll_float.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // leftMargin_pro3 is the label margin at 0%, and right_left is the extra margin at
                // 100%. For example, a 360dp-wide ll_float gives right_left of 287dp in pixels, so
                // at 50% the margin is 24dp plus 143.5dp, truncated to whole pixels.
                final int leftMargin_pro3 = ScreenUtils.dp2px(context, 24);//0%时进度文字的leftMargin
                final int right_left = ll_float.getWidth() - ScreenUtils.dp2px(context, 73);//100%时进度文字相对起始位置的偏移

                tv_verison_startupdate.setOnClickListener(new CustClickListener() {
                    @Override
                    public void onViewClick(View v) {
                        if (mAntiShake.check(v)) return;
                        // A downloadType of "1" passes the decoded URL to whichever app handles
                        // ACTION_VIEW. A parse or launch failure is only printed, and the dialog
                        // stays open unchanged.
                        if ("1".equals(downloadType)) {
                            try {
                                Uri uri = Uri.parse(URLDecoder.decode(updateUrl));
                                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                context.startActivity(intent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            // In-app path: the button row is swapped for the progress row, and the
                            // bar and label are reset to 0% before the download reports anything.
                            if (ll_progress != null) {
                                ll_progress.setVisibility(View.VISIBLE);
                            }
                            if (ll_btn != null) {
                                ll_btn.setVisibility(View.GONE);
                            }
                            if (pb_versin_check != null) {
                                pb_versin_check.setProgress(0);
                            }
                            if (tv_progress != null) {
                                LinearLayout.LayoutParams layoutParams3 = (LinearLayout.LayoutParams) tv_progress.getLayoutParams();
                                layoutParams3.leftMargin = leftMargin_pro3;
                                tv_progress.setLayoutParams(layoutParams3);
                                tv_progress.setText("0%");
                            }
                            // The file name is the URL-encoded app name plus the version plus
                            // ".apk". URL encoding turns spaces into + and other special
                            // characters into %XX escapes. With an empty app name and version
                            // "2.1", the name is "2.1.apk".
                            String appname = LzAdAndOcpcSharedPreferencesUtil.getInstance(context).getAppName();
                            appname=TextUtils.isEmpty(appname)?"":URLEncoder.encode(appname);
                            String filename = appname+ newversion + ".apk";
                            final String address = ApkFile.getDownLoadPath(context, filename);
                            // An empty download path ends the click here with no download started.
                            if (TextUtils.isEmpty(address)) {
                                return;
                            }
                            // The stored URL is decoded at use, as in the browser branch, because
                            // both branches read the same encoded updateUrl.
                            FileDownLoadUtil.startDownLoadFile(URLDecoder.decode(updateUrl), address, "", new FileDownLoadUtil.FileDownLoaderCallBack() {
                                @Override
                                public void downLoadComplated(BaseDownloadTask task) {
                                    if (pb_versin_check != null) {
                                        pb_versin_check.setProgress(100);
                                    }
                                    if (ll_progress != null) {
                                        ll_progress.setVisibility(View.GONE);
                                    }
                                    if (ll_btn != null) {
                                        ll_btn.setVisibility(View.VISIBLE);
                                    }
                                    if (tv_progress != null) {
                                        LinearLayout.LayoutParams layoutParams3 = (LinearLayout.LayoutParams) tv_progress.getLayoutParams();
                                        layoutParams3.leftMargin = leftMargin_pro3 + right_left;
                                        tv_progress.setLayoutParams(layoutParams3);
                                        tv_progress.setText("100%");
                                    }
                                    ApkFile.install(context, new File(task.getPath()));
                                }

                                @Override
                                public void downLoadError(BaseDownloadTask task, Throwable throwable) {
                                    if (ll_progress != null) {
                                        ll_progress.setVisibility(View.GONE);
                                    }
                                    if (ll_btn != null) {
                                        ll_btn.setVisibility(View.VISIBLE);
                                    }
                                }

                                @Override
                                public void downLoadProgress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                                    // A zero or unknown total size skips the update, which avoids
                                    // dividing by zero.
                                    if (totalBytes <= 0) {
                                        return;
                                    }
                                    // The percentage is truncated; for example, 512 of 2048 bytes
                                    // gives 25. The label margin moves by the same fraction of
                                    // right_left, so the text follows the bar's fill.
                                    int perPro = (int) ((soFarBytes / (double) totalBytes) * 100);
                                    if (pb_versin_check != null) {
                                        pb_versin_check.setProgress(perPro);
                                    }
                                    if (tv_progress != null) {
                                        LinearLayout.LayoutParams layoutParams3 = (LinearLayout.LayoutParams) tv_progress.getLayoutParams();
                                        layoutParams3.leftMargin = (int) (leftMargin_pro3 + right_left * (perPro / 100.0));
                                        tv_progress.setLayoutParams(layoutParams3);
                                        tv_progress.setText(perPro + "%");
                                    }
                                }

                                @Override
                                public void downLoadPause(BaseDownloadTask task, int soFarBytes, int totalBytes) {

                                }
                            });
                        }
                    }
                });
            }
        });
    }

    /**
     * 隐私协议弹窗
     */
    public void showYinSiXieYiDialog(final Activity context, final IOnBtnClick iOnBtnClick) {
        if (context == null) {
            return;
        }
        // Same guard as the update dialog: a showing dialog from this class blocks this one.
        if (myDialog != null && myDialog.isShowing()) {
            return;
        }
        // Same create, show, then fill order as the update dialog. It fills the screen and the
        // back key cannot close it.
        myDialog = new AlertDialog.Builder(context, R.style.AlertDialog).create();
        myDialog.show();
        myDialog.setOwnerActivity(context);
        Window window=myDialog.getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        final View view = View.inflate(context, R.layout.dialog_yinsixieyi, null);
        window.setContentView(view);

        myDialog.setCancelable(false);

        FrameLayout fl_root = view.findViewById(R.id.fl_root);
        fl_root.setBackground(null);

        //  ScrollView高度设为屏幕高度的四分之一
        ScrollView scrollView = view.findViewById(R.id.scrollview);
        FrameLayout.LayoutParams scrollViewLayoutParams = (FrameLayout.LayoutParams) scrollView.getLayoutParams();
        // The scroll area is a quarter of the screen height in pixels; for example, a 2000px
        // screen gives a 500px area for the long text.
        scrollViewLayoutParams.height = (int) (ScreenUtils.getScreenHeight(context) * 0.25f);
        scrollView.setLayoutParams(scrollViewLayoutParams);
        LinearLayout ll_toggle = view.findViewById(R.id.ll_toggle);
        ll_toggle.setVisibility(View.VISIBLE);
        final FrameLayout flStatus = view.findViewById(R.id.fl_status);
        final ImageView ivStatus = view.findViewById(R.id.iv_stauts);
        final View viewStatusBg = view.findViewById(R.id.view_status_bg);
        ivStatus.setImageDrawable(null);
        // Reset on every build, so reopening the dialog after a disagree always starts unchecked.
        hasXuanzhongXieyi_gxb = false;  //  隐私协议勾选框未勾选
        // 隐私协议勾选框未勾选的背景 --- 没有选中时的背景
        final GradientDrawable notConfirnDrawable = new GradientDrawable();
        notConfirnDrawable.setShape(GradientDrawable.OVAL);
        notConfirnDrawable.setStroke(ScreenUtils.dp2px(context, 1), Color.parseColor("#d4787774"));

        notConfirnDrawable.setColor(Color.parseColor("#fdfdf9"));
        final GradientDrawable hasConfirnDrawable = new GradientDrawable();
        hasConfirnDrawable.setShape(GradientDrawable.OVAL);
        hasConfirnDrawable.setColor(Color.parseColor("#83cb75"));   // 隐私协议勾选框选中时的背景颜色 --- 选中时的背景
        final int dp_noconfirn = ScreenUtils.dp2px(context, 15);//未选中时背景尺寸
        final int dp_hasconfirn = ScreenUtils.dp2px(context, 17);//选中时背景稍大
        LayoutParamsUtil.setFrameLayoutParams(viewStatusBg, dp_noconfirn, dp_noconfirn, null);
        viewStatusBg.setBackground(notConfirnDrawable);

        // Each tap swaps the image, background and size together and then flips the flag, so all
        // three always match the flag.
        flStatus.setOnClickListener(new CustClickListener() {
            @Override
            public void onViewClick(View v) {
                if (hasXuanzhongXieyi_gxb) {
                    ivStatus.setImageDrawable(null);
                    viewStatusBg.setBackground(notConfirnDrawable);
                    LayoutParamsUtil.setFrameLayoutParams(viewStatusBg, dp_noconfirn, dp_noconfirn, null);
                } else {
                    ivStatus.setImageResource(R.mipmap.g);
                    viewStatusBg.setBackground(hasConfirnDrawable);
                    LayoutParamsUtil.setFrameLayoutParams(viewStatusBg, dp_hasconfirn, dp_hasconfirn, null);
                }
                hasXuanzhongXieyi_gxb = !hasXuanzhongXieyi_gxb;

            }
        });
        //文本点击
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                try {
                    ClickBean clickBean = new ClickBean();
                    JSONObject jsonObject = new JSONObject();
                    clickBean.setMethod("WebViewWithoutParams");
                    jsonObject.put("url", "file:///android_asset/yinsizhengce.html");
                    clickBean.setConfig(jsonObject.toString());
                    ClickUtil.click(context, clickBean);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        //协议 跳转webview
        TextView tv_agree_des = view.findViewById(R.id.tv_agree_des);
        SpannableString agreeStr = new SpannableString("已阅读并同意遵循隐私政策");
        // The text is 12 characters long. Characters 8 to 12 are the last four, the policy name,
        // which become the colored link. The HtmlTextUtil span runs from 0 to the link's end.
        agreeStr.setSpan(clickableSpan, 8, 12, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        agreeStr.setSpan(new HtmlTextUtil.NoUnderlineSpan(), 0, 12, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        agreeStr.setSpan(new ForegroundColorSpan(Color.parseColor("#83cb75")), 8, 12, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_agree_des.setText(agreeStr);
        // Without LinkMovementMethod, the ClickableSpan would not receive taps.
        tv_agree_des.setMovementMethod(LinkMovementMethod.getInstance());


        TextView tv_des = view.findViewById(R.id.tv_des);
        // The app name is read from the ad library's preferences three times and spliced into the
        // text, so the text's length and the link's position change with the name.
        String desc = "      感谢您安装使用" + LzAdAndOcpcSharedPreferencesUtil.getInstance(context).getAppName() + "！在您使用前请仔细阅读《隐私政策》的条款内容，" + LzAdAndOcpcSharedPreferencesUtil.getInstance(context).getAppName() + "将严格遵守相关法律与政策收集使用您的个人信息。\n" +
                "\n        " + LzAdAndOcpcSharedPreferencesUtil.getInstance(context).getAppName() + "将严格保护您的个人信息为了您享受本平台的优质服务，使用过程中可能需要开启手机以下权限，否则可能会导致本平台功能缺失。  " +
                "\n\n  网络状态：提供网络服务，为了正常使用此互联网软件app，我们需要此权限功能\n\n    安装应用：app在版本管理，升级安装的时候，需要申请此权限" +
                "\n\n   如您已经阅读并同意用户协议和隐私政策的相关服务说明，请点击下方同意并继续按钮开始使用吧！";
        // The link range comes from searching for the bracketed title rather than fixed offsets,
        // because the app name before it varies. The title is 6 characters including brackets, so
        // the range is numStart to numStart plus 6.
        int numStart = desc.indexOf("《隐私政策》");
        SpannableString desSpan = new SpannableString(desc);
        desSpan.setSpan(clickableSpan, numStart, numStart + 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        desSpan.setSpan(new HtmlTextUtil.NoUnderlineSpan(), 0, numStart + 6, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        desSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#83cb75")), numStart, numStart + 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_des.setText(desSpan);
        tv_des.setMovementMethod(LinkMovementMethod.getInstance());

        //同意
        TextView tv_know = view.findViewById(R.id.tv_know);
        tv_know.setOnClickListener(new CustClickListener() {
            @Override
            public void onViewClick(View v) {
                // Agreeing is refused with a toast until the checkbox has been ticked.
                if (!hasXuanzhongXieyi_gxb) {
                    ToastUtils.showShortToast(context, "请先勾选同意用户协议与隐私政策");
                    return;
                }
                // Consent is stored before dismissing and before the caller's onClick(0), so the
                // flag is set whatever the caller does next.
                SharedPreferencesUtil.getInstance(context).setHasshowysxy(true);
                if (myDialog != null) {
                    myDialog.dismiss();
                }
                if (iOnBtnClick != null) {
                    iOnBtnClick.onClick(0);
                }
            }
        });
        //不同意按钮
        TextView tv_noagree = view.findViewById(R.id.tv_noagree);
        tv_noagree.setOnClickListener(new CustClickListener() {
            @Override
            public void onViewClick(View v) {
                // Disagreeing stores nothing and reports 1; the caller decides what comes next.
                if (myDialog != null) {
                    myDialog.dismiss();
                }
                if (iOnBtnClick != null) {
                    iOnBtnClick.onClick(1);
                }
            }
        });
    }

    /**
     * 隐私协议不同意后的提示弹窗
     */
    public void showDisagreeYinsiXieYiDialog(final Activity context, final IOnBtnClick iOnBtnClick) {
        if (context == null) {
            return;
        }
        // Same guard and full-screen, non-cancellable setup as the consent dialog.
        if (myDialog != null && myDialog.isShowing()) {
            return;
        }
        myDialog = new AlertDialog.Builder(context, R.style.AlertDialog).create();
        myDialog.show();
        myDialog.setOwnerActivity(context);
        Window window=myDialog.getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        final View view = View.inflate(context, R.layout.dialog_disagree_xieyi, null);
        window.setContentView(view);

        myDialog.setCancelable(false);

        RelativeLayout rl_root = view.findViewById(R.id.rl_root);
        rl_root.setBackground(null);

        TextView tv_title = view.findViewById(R.id.tv_title);
        tv_title.setText("温馨提示");

        //协议
        TextView tv_des = view.findViewById(R.id.tv_des);
        // The offsets 19 to 25 are fixed: six leading spaces and 13 characters come before the
        // 6-character bracketed title. Any change to the wording means recomputing them.
        SpannableString stringSpan = new SpannableString("      根据相关法律规定，请您同意《隐私政策》的条款内容后再开始使用我们的应用服务。");
        stringSpan.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                try {
                    ClickBean clickBean = new ClickBean();
                    JSONObject jsonObject = new JSONObject();
                    clickBean.setMethod("WebViewWithoutParams");
                    jsonObject.put("url", "file:///android_asset/yinsizhengce.html");
                    clickBean.setConfig(jsonObject.toString());
                    ClickUtil.click(context, clickBean);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, 19, 25, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        stringSpan.setSpan(new HtmlTextUtil.NoUnderlineSpan(), 0, 25, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        stringSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#83cb75")), 19, 25, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_des.setText(stringSpan);
        tv_des.setMovementMethod(LinkMovementMethod.getInstance());

        //同意
        TextView tv_know = view.findViewById(R.id.tv_know);
        tv_know.setOnClickListener(new CustClickListener() {
            @Override
            public void onViewClick(View v) {
                // Agreeing here stores consent directly; this prompt has no checkbox.
                SharedPreferencesUtil.getInstance(context).setHasshowysxy(true);
                if (myDialog != null) {
                    myDialog.dismiss();
                }
                if (iOnBtnClick != null) {
                    iOnBtnClick.onClick(0);
                }
            }
        });

        //不同意按钮
        TextView tv_noagree = view.findViewById(R.id.tv_noagree);
        tv_noagree.setOnClickListener(new CustClickListener() {
            @Override
            public void onViewClick(View v) {
                if (myDialog != null) {
                    myDialog.dismiss();
                }
                if (iOnBtnClick != null) {
                    iOnBtnClick.onClick(1);
                }
            }
        });
        // The toast is shown right after the dialog is built, so it appears together with the
        // prompt.
        ToastUtils.showShortToast(context, "同意后可继续使用");
    }

    /**
     * 再次不同意后的弹窗，可退出app
     * @param context
     * @param iOnBtnClick
     */
    public void showDisagreeYinsiXieYiDialogAgain(final Activity context, final IOnBtnClick iOnBtnClick) {
        if (context == null) {
            return;
        }
        if (myDialog != null && myDialog.isShowing()) {
            return;
        }
        // Uses the same layout as the previous prompt; only the title and the second button
        // differ.
        myDialog = new AlertDialog.Builder(context, R.style.AlertDialog).create();
        myDialog.show();
        myDialog.setOwnerActivity(context);
        Window window=myDialog.getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        final View view = View.inflate(context, R.layout.dialog_disagree_xieyi, null);
        window.setContentView(view);

        myDialog.setCancelable(false);

        RelativeLayout rl_root = view.findViewById(R.id.rl_root);
        rl_root.setBackground(null);

        TextView tv_title = view.findViewById(R.id.tv_title);
        tv_title.setText("亲，要不再想想");

        //协议
        TextView tv_des = view.findViewById(R.id.tv_des);
        // Same fixed 19 to 25 offsets as the previous prompt, valid only while the sentence stays
        // identical.
        SpannableString stringSpan = new SpannableString("      根据相关法律规定，请您同意《隐私政策》的条款内容后再开始使用我们的应用服务。");
        stringSpan.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                try {
                    ClickBean clickBean = new ClickBean();
                    JSONObject jsonObject = new JSONObject();
                    clickBean.setMethod("WebViewWithoutParams");
                    jsonObject.put("url", "file:///android_asset/yinsizhengce.html");
                    clickBean.setConfig(jsonObject.toString());
                    ClickUtil.click(context, clickBean);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, 19, 25, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        stringSpan.setSpan(new HtmlTextUtil.NoUnderlineSpan(), 0, 25, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        stringSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#83cb75")), 19, 25, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_des.setText(stringSpan);
        tv_des.setMovementMethod(LinkMovementMethod.getInstance());

        //同意
        TextView tv_know = view.findViewById(R.id.tv_know);
        tv_know.setOnClickListener(new CustClickListener() {
            @Override
            public void onViewClick(View v) {
                SharedPreferencesUtil.getInstance(context).setHasshowysxy(true);
                if (myDialog != null) {
                    myDialog.dismiss();
                }
                if (iOnBtnClick != null) {
                    iOnBtnClick.onClick(0);
                }
            }
        });

        //不同意按钮
        TextView tv_noagree = view.findViewById(R.id.tv_noagree);
        // The second button becomes an exit button. After dismissing, it calls AppManager's
        // appExit and reports nothing to iOnBtnClick.
        tv_noagree.setText("退出应用");
        tv_noagree.setOnClickListener(new CustClickListener() {
            @Override
            public void onViewClick(View v) {
                if (myDialog != null) {
                    myDialog.dismiss();
                }
                AppManager.getInstance().appExit();
            }
        });
    }

    /**
     * 注销
     * @param context
     * @param title
     * @param des
     * @param ok       确认的文字
     * @param cancel   取消的文字
     * @param touchMiss
     * @param iOnBtnClick
     */
    public void showZhuxiaoDialog(Activity context, String title, String des, String ok, String cancel, final boolean touchMiss, final IOnBtnClick iOnBtnClick) {
        if (context == null) {
            return;
        }
        // Same guard as the other dialogs: a dialog from this class that is showing blocks this
        // one.
        if (myDialog != null && myDialog.isShowing()) {
            return;
        }
        myDialog = new AlertDialog.Builder(context, R.style.AlertDialog).create();
        myDialog.show();
        myDialog.setOwnerActivity(context);
        Window window=myDialog.getWindow();
        // The height is set to the screen height in pixels rather than MATCH_PARENT.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ScreenUtils.getScreenHeight(context));
        final View view = View.inflate(context, R.layout.dialog_zhuxiao, null);
        window.setContentView(view);

        // touchMiss controls both back-key cancel and the root tap below. When it is false, only
        // the two buttons close the dialog.
        myDialog.setCancelable(touchMiss);

        RelativeLayout rl_root = view.findViewById(R.id.rl_root);
        // A tap on the root layout dismisses the dialog only when touchMiss is true; no callback
        // is reported in that case.
        rl_root.setOnClickListener(new CustClickListener() {
            @Override
            public void onViewClick(View v) {
                if (myDialog != null && touchMiss) {
                    myDialog.dismiss();
                }
            }
        });

        // The title and description views are looked up through the window, which holds the same
        // inflated view. Empty strings keep the layout's own text.
        TextView tv_title = window.findViewById(R.id.tv_title);
        if (!TextUtils.isEmpty(title)) {
            tv_title.setText(title);
        }

        TextView tv_des = window.findViewById(R.id.tv_des);
        if (!TextUtils.isEmpty(des)) {
            tv_des.setText(des);
        }

        TextView tv_btn1 = view.findViewById(R.id.tv_btn1);
        if (!TextUtils.isEmpty(ok)) {
            tv_btn1.setText(ok);
        }
        // The first button dismisses and then reports 0.
        tv_btn1.setOnClickListener(new CustClickListener() {
            @Override
            public void onViewClick(View v) {
                if (myDialog != null) {
                    myDialog.dismiss();
                }
                if (iOnBtnClick != null) {
                    iOnBtnClick.onClick(0);
                }
            }
        });

        TextView tv_btn2 = view.findViewById(R.id.tv_btn2);
        // Empty cancel text hides the second button, which leaves a one-button dialog. Its
        // listener is still set and reports 1 after dismissing.
        if (!TextUtils.isEmpty(cancel)) {
            tv_btn2.setText(cancel);
        } else {
            tv_btn2.setVisibility(View.GONE);
        }
        tv_btn2.setOnClickListener(new CustClickListener() {
            @Override
            public void onViewClick(View v) {
                if (myDialog != null) {
                    myDialog.dismiss();
                }
                if (iOnBtnClick != null) {
                    iOnBtnClick.onClick(1);
                }
            }
        });
    }
}
