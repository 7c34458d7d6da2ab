/*
 * Android leaderboard backend on the OpenKit library. Both leaderboard views open the login screen
 * instead when no user is signed in. Scores are sent asynchronously and only logged on success or
 * failure, with the int score value, display text and leaderboard ID set on an OKScore. The
 * lifecycle hooks and initialize do nothing here.
 */
package com.cydavik.magame;

import android.content.Intent;
import android.util.Log;

import com.badlogic.gdx.backends.android.AndroidApplication;

import io.openkit.OKLeaderboard;
import io.openkit.OKLoginActivity;
import io.openkit.OKScore;
import io.openkit.OpenKit;
import io.openkit.leaderboards.OKLeaderboardsActivity;

public class HighScores implements HighScoresInterface {

	AndroidApplication app;

	HighScores(AndroidApplication a) {
		app = a;
	};

	@Override
	public boolean isLogedIn() {
		return OpenKit.getCurrentUser() != null;
	}

	@Override
	public void ShowLeaderBoards() {
		// Every call checks the current user again rather than caching it, so a login made since
		// the last call is picked up.
		if (OpenKit.getCurrentUser() != null) {
			Intent launchOKLeaderboards = new Intent(app,
					OKLeaderboardsActivity.class);
			app.startActivity(launchOKLeaderboards);
		} else {
			Intent launchOKLogin = new Intent(app, OKLoginActivity.class);
			app.startActivity(launchOKLogin);
		}
	}

	@Override
	public void ShowLeaderBoard(int leaderboardID) {
		if (OpenKit.getCurrentUser() != null) {
			Intent t = OKLeaderboard.getLeaderboardIntent(app, leaderboardID);
			app.startActivity(t);
		} else {
			Intent launchOKLogin = new Intent(app, OKLoginActivity.class);
			app.startActivity(launchOKLogin);
		}
	}

	@Override
	public void onPause() {

	}

	@Override
	public void onResume() {

	}

	@Override
	public void SubmitScore(int ID, int time, String displayString) {
		OKScore score = new OKScore();
		score.setDisplayString(displayString);
		score.setScoreValue(time);
		score.setOKLeaderboardID(ID);

		// The handler only logs the result, so a failed submission is neither retried nor reported
		// to the caller.
		score.submitScore(new OKScore.ScoreRequestResponseHandler() {
			@Override
			public void onSuccess() {
				Log.i("OpenKit", "Score submission successful");
			}

			@Override
			public void onFailure(Throwable error) {
				Log.i("OpenKit", "Score submission failed: " + error);
			}
		});
	}

	@Override
	public void initialize() {
		
	}
}
