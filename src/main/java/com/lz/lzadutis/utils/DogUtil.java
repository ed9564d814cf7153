/*
 * A one-shot timeout on the main looper. The constructor posts the task and cancelDog removes it,
 * and both paths set their flag under the object's lock. Whichever happens first wins: after a
 * cancel the task returns without calling back. checkTimeout becomes true either way.
 */
package com.lz.lzadutis.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * 看门狗：创建即开始计时，到时间还没被取消就回调超时
 */
public class DogUtil {

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean mBooleanTimeout;
    private boolean mBooleanCancel;
    private final Runnable mRunnable;

    public DogUtil(long timeout, final IOnTimeout iOnTimeout) {
        mRunnable = new Runnable() {
            @Override
            public void run() {
                synchronized (DogUtil.this) {
                    if (mBooleanCancel) {
                        return;
                    }
                    mBooleanTimeout = true;
                }
                // The listener is called outside the lock, on the main thread, and only when no
                // cancel came first.
                if (iOnTimeout != null) {
                    iOnTimeout.onTimeOut();
                }
            }
        };
        mHandler.postDelayed(mRunnable, timeout);
    }

    /**
     * 已经超时，或者已取消(不执行监听了)
     */
    public synchronized boolean checkTimeout() {
        return mBooleanTimeout || mBooleanCancel;
    }

    public synchronized void cancelDog() {
        mBooleanCancel = true;
        mHandler.removeCallbacks(mRunnable);
    }

    public interface IOnTimeout {
        void onTimeOut();
    }
}
