/*
 * Collects a feedback text and posts it as a form request. A live character counter and a send
 * button are recoloured from the trimmed text. Tapping send hides the keyboard, rejects blank text
 * and calls startUploadSugestion. That method lets only one request run at a time through
 * mBooleanIsUpload. It URL-encodes the text, shows any decoded server message and closes the page
 * when status is 0. The InputMethodManager is fetched lazily and shared by the send path and
 * finish, which both hide the keyboard.
 */
package com.lz.localgameetbdc.activity;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lz.localgameetbdc.R;
import com.lz.localgameetbdc.interfac.CustClickListener;
import com.lz.localgameetbdc.utils.HTTPUtils.HttpUtil;
import com.lz.localgameetbdc.utils.JsonUtil;
import com.lz.localgameetbdc.utils.StatusBarUtil.StatusBarUtils;
import com.lz.localgameetbdc.utils.ToastUtils;

import java.io.IOException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;

import okhttp3.Request;

import org.json.JSONObject;

public class FanKuiActivity extends BaseActivity {
    private TextView mTextUpload;
    private TextView mTextLength;
    private EditText mEditText;
    /**
     * Filled on first use by either the send click or finish, then reused.
     */
    private InputMethodManager mInputManager;

    private CustClickListener mClickListener = new CustClickListener() {
        @Override
        protected void onViewClick(View v) {
            onPageViewClick(v);
        }
    };

    /**
     * True while a feedback request is in flight. It is cleared in both the success and the
     * failure callback, so each response re-enables sending.
     */
    private boolean mBooleanIsUpload;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fankui);
        StatusBarUtils.setStatusBarBg(this, getResources().getDrawable(R.color.color_fankui));
        StatusBarUtils.setStatusBarFontColor(this, true);
        initView();
    }

    private void initView() {

        ImageView iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(mClickListener);
        mTextUpload = findViewById(R.id.tv_upload);
        mTextUpload.setOnClickListener(mClickListener);
        // The button background must be a GradientDrawable in the layout, or this cast throws
        // ClassCastException. It starts in the dim colour used for empty input.
        GradientDrawable drawable = (GradientDrawable) mTextUpload.getBackground();
        drawable.setColor(Color.parseColor("#807ab86e"));
        mTextUpload.setBackground(drawable);

        mTextLength = findViewById(R.id.tv_text_length);
        mTextLength.setText("0");

        mEditText = findViewById(R.id.et_fankui);
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // The counter uses the raw length including spaces, while the button colour uses
                // the trimmed text. For example, input of two spaces shows 2 but keeps the button
                // dim.
                String text = s.toString();
                if (TextUtils.isEmpty(text)) {
                    mTextLength.setText("0");
                } else {
                    mTextLength.setText("" + text.length());
                }
                String textTxt = text.trim();
                // The same GradientDrawable instance is recoloured in place on each change and set
                // back on the button.
                GradientDrawable drawable1 = (GradientDrawable) mTextUpload.getBackground();
                if (TextUtils.isEmpty(textTxt)) {
                    drawable1.setColor(Color.parseColor("#807ab86e"));
                    mTextUpload.setTextColor(Color.parseColor("#99c391"));
                } else {
                    drawable1.setColor(Color.parseColor("#83cb75"));
                    mTextUpload.setTextColor(Color.parseColor("#fffaf4"));
                }
                mTextUpload.setBackground(drawable1);

            }
        });
    }

    private void onPageViewClick(View view) {

        if (mAntiShake.check(view)) {
            return;
        }
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_upload: {
                if (mEditText == null) {
                    return;
                }
                if (mInputManager == null) {
                    //隐藏软键盘
                    mInputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                }
                // The keyboard is hidden before validation, so it closes even when the blank-text
                // toast is shown.
                mInputManager.hideSoftInputFromWindow(mEditText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                // Text is trimmed before checking and sending, so surrounding whitespace is never
                // uploaded.
                String text = mEditText.getText().toString().trim();
                if (TextUtils.isEmpty(text)) {
                    ToastUtils.showShortToast("意见和建议不能为空");
                    return;
                }
                startUploadSugestion(text);
            }

            break;
        }
    }

    @Override
    public void finish() {
        super.finish();

        if (mInputManager == null) {
            //隐藏软键盘
            mInputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        // This runs after super.finish on every exit: the back button and a successful upload both
        // call finish.
        mInputManager.hideSoftInputFromWindow(mEditText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    private void startUploadSugestion(String content) {
        if (TextUtils.isEmpty(content)) {
            ToastUtils.showShortToast("意见和建议不能为空");
            return;
        }
        // A second tap while a request is pending returns silently, so double taps send one
        // request.
        if (mBooleanIsUpload) {
            return;
        }
        mBooleanIsUpload = true;
        String serviceUrl = "https://app.service.example//miniapp/com/feedback.ashx";
        HashMap<String, String> map = new HashMap<>();
        map.put("action", "addFeedback");
        // The single-argument URLEncoder.encode uses the platform default charset. The encoded
        // text is what goes into the form map.
        content = URLEncoder.encode(content);
        map.put("content", content);
        HttpUtil.getInstance().postFormRequest(this, serviceUrl, map, "", new HttpUtil.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                mBooleanIsUpload = false;
                JSONObject jsonObject = new JSONObject(result);
                // A missing status defaults to -1, so only an explicit 0 closes the page. Any
                // non-empty msg is decoded and shown whatever the status.
                int status = JsonUtil.getIntInJson(jsonObject, "status", -1);
                String msg = JsonUtil.getStringInJson(jsonObject, "msg", "");
                if (!TextUtils.isEmpty(msg)) {
                    ToastUtils.showShortToast(URLDecoder.decode(msg));
                }
                if (status == 0) {
                    finish();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                // On failure the flag is reset and a network toast is shown. The typed text stays
                // in the field so the user can retry.
                mBooleanIsUpload = false;
                ToastUtils.showShortToast("请检查当前网络！");
            }
        });
    }
}
