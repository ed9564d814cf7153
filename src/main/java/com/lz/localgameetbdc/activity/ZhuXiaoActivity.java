/*
 * Shows a page where the user can ask the server to write off their account. The back row finishes
 * the page, and the start button opens a confirmation dialog. Both clicks go through one
 * CustClickListener into onPageViewClick, which first drops repeated taps. Choosing the first
 * dialog button posts a form with action WriteOff. A JSON reply with status 0 opens a second
 * dialog; confirming it clears the stored login data and finishes the page with RESULT_OK and the
 * extra zhuxiao_status set to true.
 */
package com.lz.localgameetbdc.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lz.localgameetbdc.R;
import com.lz.localgameetbdc.interfac.CustClickListener;
import com.lz.localgameetbdc.interfac.IOnBtnClick;
import com.lz.localgameetbdc.utils.CacheUtis.SharedPreferencesUtil;
import com.lz.localgameetbdc.utils.DialogUtil;
import com.lz.localgameetbdc.utils.HTTPUtils.HttpUtil;
import com.lz.localgameetbdc.utils.StatusBarUtil.StatusBarUtils;
import com.lz.localgameetbdc.utils.ToastUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

import okhttp3.Request;

import org.json.JSONObject;

public class ZhuXiaoActivity extends BaseActivity {

    /**
     * Shared by the back row and the start button, so both go through the same anti-repeat check
     * in onPageViewClick.
     */
    private CustClickListener mClickListener=new CustClickListener() {
        @Override
        protected void onViewClick(View view) {
            ZhuXiaoActivity.this.onPageViewClick(view);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zhuxiao);
        initView();
    }

    private void initView(){
        //设置状态栏背景
        StatusBarUtils.setStatusBarBg(this,getResources().getDrawable(R.color.color_fankui)) ;
        //设置状态栏文字颜色
        StatusBarUtils.setStatusBarFontColor(this,true) ;

        ((RelativeLayout) (findViewById(R.id.rl_back))).setOnClickListener(mClickListener);
        // 回弹效果
        ScrollView scrollView = findViewById(R.id.scrollview);
        // Adds an elastic bounce when the scroll view is dragged past either end.
        OverScrollDecoratorHelper.setUpOverScroll(scrollView);
        ((TextView) (findViewById(R.id.tv_start_zhuxiao))).setOnClickListener(mClickListener);
    }

    private void onPageViewClick(View view) {

        // When the inherited mAntiShake check reports this tap as a repeat, the click is ignored
        // entirely.
        if (mAntiShake.check(view)){
            return;
        }
        int viewId = view.getId();
        if (viewId == R.id.rl_back){
            this.finish();
        }else if (viewId == R.id.tv_start_zhuxiao){
            //注销确认弹窗
            DialogUtil.getInstance().showZhuxiaoDialog(this, "温馨提示", "请谨记：注销帐号，你将无法再使用本帐号或找回你添加或绑定的任何内容或信息!", "开始注销", "取消注销",
                    true, new IOnBtnClick() {
                        @Override
                        public void onClick(Object... value) {
                            // value[0] is the index of the pressed button. Only index 0 (the first
                            // button) starts the request. A null or empty value, or any other
                            // index, closes the flow without a request. The cast requires the
                            // dialog to pass an Integer.
                            if (value !=null && value.length>0){
                                int selindex = (int) value[0];
                                if (selindex==0){
                                    //开始注销
                                    startZhuxiao();
                                }
                            }

                        }
                    });

        }
    }

    //开始注销
    private void startZhuxiao() {
        // The form carries only the action field. The empty string passed next to it is handed to
        // HttpUtil unchanged.
        Map<String,String> formMap = new HashMap<>();
        formMap.put("action","WriteOff");
        HttpUtil.getInstance().postFormRequest(ZhuXiaoActivity.this, "https://app.example//webservice/account/account.ashx", formMap, "", new HttpUtil.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                // An empty response body ends the callback silently, so the user sees neither a
                // dialog nor a toast.
                if (TextUtils.isEmpty(result)) {
                    return;
                }
                JSONObject jsonObject = new JSONObject(result);
                // Defaults to -1 when the reply has no status field, so only an explicit 0 counts
                // as success. Any other status shows nothing and leaves the page open.
                int status = -1;
                if (jsonObject.has("status")){
                    status = jsonObject.getInt("status");
                }
                if (status==0){
                    // The second button text is empty, so this dialog offers only the acknowledge
                    // button at index 0.
                    DialogUtil.getInstance().showZhuxiaoDialog(ZhuXiaoActivity.this, "温馨提示", "感谢使用，您的账号已注销成功！", "知道了", "", false, new IOnBtnClick() {
                        @Override
                        public void onClick(Object... value) {
                            if (value !=null && value.length>0){
                                int selindex = (int) value[0];
                                if (selindex==0){
                                    //退出登录
                                    SharedPreferencesUtil.getInstance(ZhuXiaoActivity.this).setIsWxLogin(false);
                                    SharedPreferencesUtil.getInstance(ZhuXiaoActivity.this).clearData();
                                    // The caller reads zhuxiao_status from this result intent to
                                    // learn that the write-off succeeded.
                                    Intent intent = new Intent();
                                    intent.putExtra("zhuxiao_status",true);
                                    ZhuXiaoActivity.this.setResult(Activity.RESULT_OK,intent);
                                    ZhuXiaoActivity.this.finish();
                                }
                            }

                        }
                    });
                }

            }


            // On a network failure the user is told and can tap again.
            @Override
            public void requestFailure(Request request, IOException e) {
                ToastUtils.showShortToast("请检查当前网络！");
            }
        });
    }


}
