/*
 * Android entry activity: it creates the game around a leaderboard bridge built from this activity
 * and starts it with the default backend settings.
 */
package com.cydavik.magame;

import android.os.Bundle;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;

/**
 * The activity Android starts: runs the game with the OpenKit leaderboard bridge.
 */
public class AndroidLauncher extends AndroidApplication {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initialize(new MyGdxGame(new HighScores(this)), new AndroidApplicationConfiguration());
	}
}
