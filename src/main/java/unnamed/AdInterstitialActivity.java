package unnamed;

import android.app.Activity;

/** Base of the activity that hosts a full-screen ad; AdConfig4 names the app's subclass. */
public abstract class AdInterstitialActivity extends Activity {
}
