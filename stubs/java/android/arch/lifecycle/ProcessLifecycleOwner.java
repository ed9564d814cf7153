// Stand-in for android.arch.lifecycle.ProcessLifecycleOwner: the lifecycle of the whole app. ON_START
// when its first started activity starts, ON_STOP when its last started activity stops. It follows the
// activities through Application.registerActivityLifecycleCallbacks from the first addObserver on,
// whose observer must be an Activity (the app's IndexActivity registers itself while it runs, so
// tracking starts with that one activity started, and the new observer gets ON_START at once).
package android.arch.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class ProcessLifecycleOwner {
    private static final ProcessLifecycleOwner sInstance = new ProcessLifecycleOwner();
    private final ProcessLifecycle mLifecycle = new ProcessLifecycle();

    public static ProcessLifecycleOwner get() {
        return sInstance;
    }

    public Lifecycle getLifecycle() {
        return mLifecycle;
    }

    private static class ProcessLifecycle extends Lifecycle implements Application.ActivityLifecycleCallbacks {
        private final List<LifecycleObserver> mObservers = new ArrayList<>();
        /** The application followed (a new one is a new process: Robolectric makes one per test). */
        private Application mApp;
        /** Started activities. */
        private int mStarted;

        @Override
        public void addObserver(LifecycleObserver observer) {
            // Casts to Activity; the library accepts any LifecycleObserver.
            Application app = ((Activity) observer).getApplication();
            if (app != mApp) {
                app.registerActivityLifecycleCallbacks(this);
                mApp = app;
                mObservers.clear();
                mStarted = 1;
            }
            mObservers.add(observer);
            if (mStarted > 0) dispatch(observer, Event.ON_START);
        }

        @Override
        public void removeObserver(LifecycleObserver observer) {
            mObservers.remove(observer);
        }

        private void dispatchAll(Event event) {
            for (LifecycleObserver observer : new ArrayList<>(mObservers)) dispatch(observer, event);
        }

        private static void dispatch(Object observer, Event event) {
            for (Class<?> c = observer.getClass(); c != null; c = c.getSuperclass()) {
                for (Method method : c.getDeclaredMethods()) {
                    OnLifecycleEvent on = method.getAnnotation(OnLifecycleEvent.class);
                    if (on != null && on.value() == event) {
                        try {
                            method.setAccessible(true);
                            method.invoke(observer);
                        } catch (Exception e) {
                            throw new RuntimeException(e);
                        }
                    }
                }
            }
        }

        @Override
        public void onActivityStarted(Activity activity) {
            if (mStarted++ == 0) dispatchAll(Event.ON_START);
        }

        @Override
        public void onActivityStopped(Activity activity) {
            // Sent at once; the library sends ON_STOP only 700 ms after the last pause.
            if (--mStarted == 0) dispatchAll(Event.ON_STOP);
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
