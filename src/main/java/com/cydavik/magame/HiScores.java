/*
 * Static front for leaderboards that passes each call to the HighScoresInterface given to init, so
 * init must run first.
 */
package com.cydavik.magame;

public class HiScores {
	static HighScoresInterface interf;
	
	public static void init(HighScoresInterface hi) {
		interf = hi;
	}
	
	public static void initForReal() {
		interf.initialize();
	}
	
	public static void ShowLeaderBoards() {
		System.out.println("showing boards");
		interf.ShowLeaderBoards();
		System.out.println("done");
	}
	
	public static void onPause() {
		
	}
	
	public static void onResume() {
		
	}
	
	public static void submitScore(int leaderboardID, float time, String display) {
		// Seconds become whole hundredths, cut off rather than rounded: 12.345 s is sent as 1234.
		interf.SubmitScore(leaderboardID, (int) (time * 100), display);
	}
	
	public static void showLeaderboard(int leaderboardID) {
		System.out.println("leaderboardID: " + leaderboardID);
		interf.ShowLeaderBoard(leaderboardID);
	}
	
}
