// Stand-in for androidx.fragment.app.FragmentActivity (served only as an AAR, which this build
// cannot merge): GplayAbstract uses only android.app.Activity members.
package androidx.fragment.app;

import android.app.Activity;

public class FragmentActivity extends Activity {
}
