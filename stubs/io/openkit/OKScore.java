// Stand-in for the OpenKit SDK's score: submitting one needs a signed-in user, and an accepted
// score is kept on its leaderboard.
package io.openkit;

public class OKScore {

	public interface ScoreRequestResponseHandler {
		void onSuccess();

		void onFailure(Throwable error);
	}

	private String displayString;
	private long scoreValue;
	private int leaderboardID;

	public void setDisplayString(String displayString) {
		this.displayString = displayString;
	}

	public String getDisplayString() {
		return displayString;
	}

	public void setScoreValue(long scoreValue) {
		this.scoreValue = scoreValue;
	}

	public long getScoreValue() {
		return scoreValue;
	}

	public void setOKLeaderboardID(int leaderboardID) {
		this.leaderboardID = leaderboardID;
	}

	public int getOKLeaderboardID() {
		return leaderboardID;
	}

	/**
	 * Answers at once on the calling thread and sends nothing to a server, unlike the SDK's
	 * request.
	 */
	public void submitScore(ScoreRequestResponseHandler handler) {
		if (OpenKit.getCurrentUser() == null) {
			handler.onFailure(new IllegalStateException("no user is signed in to OpenKit"));
			return;
		}
		OKLeaderboard.addScore(this);
		handler.onSuccess();
	}
}
