// Stand-in for the OpenKit SDK's sign-in screen: a plain activity.
package io.openkit;

import android.app.Activity;

/**
 * An empty activity here, with none of the SDK's sign-in screen.
 */
public class OKLoginActivity extends Activity {
}
