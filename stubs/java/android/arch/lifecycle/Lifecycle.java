// Stand-in for android.arch.lifecycle.Lifecycle: something observers are added to (and removed
// from); it calls their @OnLifecycleEvent methods when its events happen.
package android.arch.lifecycle;

public abstract class Lifecycle {

    public abstract void addObserver(LifecycleObserver observer);

    public abstract void removeObserver(LifecycleObserver observer);

    public enum Event {
        /**
         * Only two of the library's seven events.
         */
        ON_START,
        ON_STOP
    }
}
