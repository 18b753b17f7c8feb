package android.support.v7.app;

import android.app.Activity;

/**
 * Stand-in for the old support library's ActionBarActivity, which no registry serves: an Activity
 * and no more; the platform's own action bar takes its place.
 */
public class ActionBarActivity extends Activity {
}
