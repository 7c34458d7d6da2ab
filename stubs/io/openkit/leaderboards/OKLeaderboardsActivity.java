// Stand-in for the OpenKit SDK's leaderboards screen: a plain activity.
package io.openkit.leaderboards;

import android.app.Activity;

/**
 * An empty activity here, with no boards shown, unlike the SDK's screen.
 */
public class OKLeaderboardsActivity extends Activity {
}
