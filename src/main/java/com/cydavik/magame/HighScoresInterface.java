/*
 * Platform contract for leaderboard login checks, display, score submission and lifecycle hooks.
 */
package com.cydavik.magame;

public interface HighScoresInterface {
	public void initialize();
	public boolean isLogedIn();
	public void ShowLeaderBoards();
	public void ShowLeaderBoard(int Id);
	public void SubmitScore(int ID, int time, String displayString);
	public void onPause();
	public void onResume();
}
