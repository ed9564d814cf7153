package com.lz.localgameetbdc.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.lz.localgameetbdc.R;
import com.lz.localgameetbdc.interfac.CustClickListener;
import com.lz.localgameetbdc.utils.HTTPUtils.HttpUtil;
import com.lz.localgameetbdc.utils.StatusBarUtil.StatusBarUtils;

/**
 * Shows the page of the String extra "url" (agreements, VIP agreement) in a WebView.
 */
public class WebViewActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        StatusBarUtils.setStatusBarFontColor(this, true);
        findViewById(R.id.tv_back).setOnClickListener(new CustClickListener() {
            @Override
            protected void onViewClick(View v) {
                finish();
            }
        });
        // Declared final so the anonymous WebViewClient can set it.
        final TextView tv_title = findViewById(R.id.tv_title);
        WebView webView = findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        // Links open inside this page; the title follows the loaded page.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // The header is refreshed after every finished load, including pages reached by
                // links inside the WebView.
                tv_title.setText(view.getTitle());
            }
        });
        String url = getIntent().getStringExtra("url");
        // Without a "url" extra nothing is loaded, and the header keeps its layout text.
        if (url != null) {
            // Server pages go to the configured server; asset pages stay as they are.
            webView.loadUrl(HttpUtil.getUrl(url));
        }
    }
}
