/*
 * Shows the app's label and version name, with a back button that closes the page. The label comes
 * from the application info and the version from the package manager. If the package lookup fails
 * or versionName is null, the version text is just the prefix ending in "V".
 */
package com.lz.localgameetbdc.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lz.localgameetbdc.R;
import com.lz.localgameetbdc.interfac.CustClickListener;
import com.lz.localgameetbdc.utils.StatusBarUtil.StatusBarUtils;

/**
 * 关于我们: the app name and version.
 */
public class AboutUsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aboutus);
        StatusBarUtils.setStatusBarFontColor(this, true);
        findViewById(R.id.tv_back).setOnClickListener(new CustClickListener() {
            @Override
            protected void onViewClick(View v) {
                finish();
            }
        });
        PackageManager pm = getPackageManager();
        ((TextView) findViewById(R.id.tv_app_name)).setText(getApplicationInfo().loadLabel(pm));
        // Starts empty, so the version text can still be built when getPackageInfo throws.
        String versionName = "";
        try {
            versionName = pm.getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        ((TextView) findViewById(R.id.tv_version)).setText("版本号：V" + (versionName == null ? "" : versionName));
    }
}
