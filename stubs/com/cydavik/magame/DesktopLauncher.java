// Stand-in for the Android phone: runs the same MyGdxGame in an LWJGL3 window, with a plain
// stand-in of the phone's leaderboard bridge that logs each call and has nobody signed in.
package com.cydavik.magame;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

public class DesktopLauncher {

	static class LoggingHighScores implements HighScoresInterface {
		public void initialize() { log("initialize"); }
		public boolean isLogedIn() { log("isLogedIn: false"); return false; }
		public void ShowLeaderBoards() { log("ShowLeaderBoards: nobody is signed in"); }
		public void ShowLeaderBoard(int id) { log("ShowLeaderBoard " + id + ": nobody is signed in"); }
		public void SubmitScore(int id, int time, String displayString) {
			log("SubmitScore board " + id + ", value " + time + ", \"" + displayString + "\": nobody is signed in");
		}
		public void onPause() { log("onPause"); }
		public void onResume() { log("onResume"); }

		private void log(String message) {
			System.out.println("[HighScores] " + message);
		}
	}

	public static void main(String[] args) {
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setTitle("MaGame");
		config.setWindowedMode(1280, 720);
		new Lwjgl3Application(new MyGdxGame(new LoggingHighScores()), config);
	}
}
