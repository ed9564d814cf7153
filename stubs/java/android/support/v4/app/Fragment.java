// Stand-in for the android.support.v4 Fragment: the platform android.app.Fragment does the work
// (lifecycle, getActivity, setUserVisibleHint, onCreateView ...), hosted by the platform FragmentManager.
package android.support.v4.app;

public class Fragment extends android.app.Fragment {
}
