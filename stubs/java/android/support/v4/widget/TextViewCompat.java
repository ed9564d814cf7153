// Stand-in for the android.support.v4 TextViewCompat: hands the auto-size setting on to the
// platform TextView's own auto-size.
package android.support.v4.widget;

import android.widget.TextView;

public final class TextViewCompat {

    public static void setAutoSizeTextTypeUniformWithConfiguration(TextView textView, int autoSizeMinTextSize,
            int autoSizeMaxTextSize, int autoSizeStepGranularity, int unit) {
        // Fails below API 26, unlike the support class.
        textView.setAutoSizeTextTypeUniformWithConfiguration(autoSizeMinTextSize, autoSizeMaxTextSize,
                autoSizeStepGranularity, unit);
    }
}
