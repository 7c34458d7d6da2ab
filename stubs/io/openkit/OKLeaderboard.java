// Stand-in for the OpenKit SDK's leaderboard: keeps the scores submitted to each board and opens
// a board's activity.
package io.openkit;

import android.content.Context;
import android.content.Intent;

import io.openkit.leaderboards.OKLeaderboardsActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stores submitted scores per board in memory, and builds an intent opening one board's activity.
 */
public class OKLeaderboard {

	public static final String LEADERBOARD_ID = "leaderboardID";

	private static final Map<Integer, List<OKScore>> scores = new HashMap<Integer, List<OKScore>>();

	public static Intent getLeaderboardIntent(Context context, int leaderboardID) {
		return new Intent(context, OKLeaderboardsActivity.class).putExtra(LEADERBOARD_ID, leaderboardID);
	}

	static void addScore(OKScore score) {
		getScores(score.getOKLeaderboardID()).add(score);
	}

	public static List<OKScore> getScores(int leaderboardID) {
		if (!scores.containsKey(leaderboardID)) scores.put(leaderboardID, new ArrayList<OKScore>());
		return scores.get(leaderboardID);
	}
}
