package com.lz.localgameetbdc.utils;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

    /**
     * Shown with the application context of the top activity (none alive: nothing is shown).
     */
    public static void showShortToast(String msg) {
        Activity activity = AppManager.getInstance().getTopActivity();
        if (activity != null) {
            showShortToast(activity, msg);
        }
    }

    public static void showShortToast(Context context, String msg) {
        // The application context keeps the toast from holding on to the activity. context must
        // not be null here.
        Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }
}
