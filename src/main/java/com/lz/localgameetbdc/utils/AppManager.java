package com.lz.localgameetbdc.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The live activities, oldest first (BaseActivity adds each in onCreate, removes it in onDestroy).
 */
public class AppManager {
    private static final AppManager mInstance = new AppManager();
    /**
     * Oldest first, newest last. getTopActivity and getActivity depend on this order.
     */
    private final List<Activity> mActivities = new ArrayList<>();

    public static AppManager getInstance() {
        return mInstance;
    }

    public void addActivity(Activity activity) {
        mActivities.add(activity);
    }

    public void removeActivity(Activity activity) {
        mActivities.remove(activity);
    }

    /**
     * The newest live activity of that class, or null
     */
    public Activity getActivity(Class<?> cls) {
        // Walks from the newest entry, so with two instances of one class the later one is
        // returned.
        for (int i = mActivities.size() - 1; i >= 0; i--) {
            Activity activity = mActivities.get(i);
            // This is an exact class match, so a subclass does not match its parent class.
            if (activity.getClass().equals(cls)) {
                return activity;
            }
        }
        return null;
    }

    public Activity getTopActivity() {
        // null when no activity is live.
        return mActivities.isEmpty() ? null : mActivities.get(mActivities.size() - 1);
    }

    /**
     * 退出应用: finishes every live activity.
     */
    public void appExit() {
        // Iterates over a copy so that removeActivity calls cannot change the list being walked.
        for (Activity activity : new ArrayList<>(mActivities)) {
            activity.finish();
        }
        // Entries leave at once, before each onDestroy runs. The later removeActivity calls then
        // find nothing.
        mActivities.clear();
    }
}
