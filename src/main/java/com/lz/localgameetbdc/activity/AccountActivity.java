/*
 * Shows the signed-in user's avatar and nickname from the account service, and opens the deletion
 * page for a result. onCreate binds the views and the shared click listener, then calls
 * getUserData. Its callback fills the views only when the reply is non-empty and its status is 0.
 * When the deletion page returns RESULT_OK with zhuxiao_status true, the same intent is passed up
 * and this page finishes.
 */
package com.lz.localgameetbdc.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lz.localgameetbdc.R;
import com.lz.localgameetbdc.bean.UserInfoBean;
import com.lz.localgameetbdc.interfac.CustClickListener;
import com.lz.localgameetbdc.utils.GlideUtils.GlideUtil;
import com.lz.localgameetbdc.utils.HTTPUtils.HttpUtil;
import com.lz.localgameetbdc.utils.StatusBarUtil.StatusBarUtils;
import com.lz.localgameetbdc.utils.UnicodeUtil;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.HashMap;

import okhttp3.Request;

/**
 * 账号管理: the signed-in user's avatar and nickname, and the entry to account deletion. After a
 * deletion the result is passed back to the caller and this page closes.
 */
public class AccountActivity extends BaseActivity {
    private ImageView iv_user_head;
    private TextView tv_nickname;

    private CustClickListener mClickListener = new CustClickListener() {
        @Override
        protected void onViewClick(View v) {
            // This check uses the activity's own mAntiShake from BaseActivity, so it runs on top
            // of the private check inside CustClickListener.
            if (mAntiShake.check(v)) {
                return;
            }
            if (v.getId() == R.id.tv_back) {
                finish();
            } else if (v.getId() == R.id.ll_zhuxiao) {
                // onActivityResult does not examine request code 0; it reacts to any result that
                // carries the deletion flag.
                startActivityForResult(new Intent(AccountActivity.this, ZhuXiaoActivity.class), 0);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account);
        StatusBarUtils.setStatusBarFontColor(this, true);
        iv_user_head = findViewById(R.id.iv_user_head);
        tv_nickname = findViewById(R.id.tv_nickname);
        findViewById(R.id.tv_back).setOnClickListener(mClickListener);
        findViewById(R.id.ll_zhuxiao).setOnClickListener(mClickListener);
        getUserData();
    }

    private void getUserData() {
        HashMap<String, String> formParams = new HashMap<>();
        formParams.put("action", "getUserInfo");
        HttpUtil.getInstance().postFormRequest(this, "https://service.example//webservice/account/UserInfo.ashx", formParams, "", new HttpUtil.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                // An empty body or a non-zero status leaves the layout's placeholders as they are,
                // and requestFailure does nothing either.
                if (TextUtils.isEmpty(result)) return;
                UserInfoBean userInfoBean = mGson.fromJson(result, UserInfoBean.class);
                if (userInfoBean.getStatus() != 0) return;
                String headurl = userInfoBean.getHeadurl();
                if (!TextUtils.isEmpty(headurl)) {
                    // headurl arrives URL-encoded, so it is decoded before Glide loads it as a
                    // circular image.
                    GlideUtil.loadCircleBitmap(AccountActivity.this, iv_user_head, URLDecoder.decode(headurl));
                }
                String nickname = userInfoBean.getNickname();
                if (!TextUtils.isEmpty(nickname)) {
                    // The nickname is URL-decoded first, and then any escaped unicode sequences
                    // are turned into characters.
                    tv_nickname.setText(UnicodeUtil.unicodeToString(URLDecoder.decode(nickname)));
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 账号已注销: hand the result on so the caller refreshes its login state.
        if (resultCode == Activity.RESULT_OK && data != null && data.getBooleanExtra("zhuxiao_status", false)) {
            setResult(Activity.RESULT_OK, data);
            finish();
        }
    }
}
