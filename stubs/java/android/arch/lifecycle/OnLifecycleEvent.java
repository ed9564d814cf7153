// Stand-in for android.arch.lifecycle.OnLifecycleEvent: names the Lifecycle event on which the
// annotated (no-argument, any access) method of a LifecycleObserver is called.
package android.arch.lifecycle;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface OnLifecycleEvent {
    Lifecycle.Event value();
}
