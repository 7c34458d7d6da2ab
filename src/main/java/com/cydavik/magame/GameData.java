/*
 * Holds game settings and progress in static fields backed by a libGDX Preferences store.
 * LoadUpStuff must run first, since it opens the store that every setter and flush uses; it then
 * fills the fields from stored values or defaults. Setters only stage changes, which persist once
 * flushPrefs runs. clearPrefs wipes the store and reloads, so the fields return to their defaults.
 */
package com.cydavik.magame;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.utils.Array;

import java.util.Random;

/**
 * static Game Data Class
 *
 */
public class GameData {
	
	static int availableLevels;
	
	static int SkipsAvailable;
	
	public static int infiniteTerrainLeaderboardID = 26;
	
	static float infiniteTerrainScore = 0f;
	
	static Array<String> levelTimes;
	
	static String [] FinishPhrases =  {"YOU DID IT!","CONGRATULATIONS"};
	
	static String [] DeathPhrases = {"OH NO","FAIL","MEH..","HUH"};
	
	static float TIMEOFDAY;
	
	static boolean UsesAccelerometer;
	static boolean flipX;
	static boolean flipY;
	static boolean ShowOnScreenTutorial;
	static boolean ShowAccelerometerTutorial;
	
	private static Preferences prefs;
	static boolean drawMiniMap = true;
	static boolean Sound = true;
	static boolean Music = true;
	
	
	static int[] LeaderboardID = {1,2,3,4,5,6,7,8,9,10,11,12,13,14,15,16,17,18,19,20,21,22,23,24,25};
	
	static String[] HeyZapIDs = {"fc4","f2z","fPt","fPR","fPf","fPN","fPi","fPg","fP8","fKR","fPS","fPz","fPU","fP9","fPQ","fPp","fPu","fPr","fP7","fPc","fPK","fP2","fPM","fPV","fPm"};
	
	static String getDeathPhrase(){
		// Picks a uniformly random index from 0 to length-1, with a new Random made on each call.
		Random rand = new Random();
		return DeathPhrases[rand.nextInt((DeathPhrases.length))];
	}
	
	static String getFinishPhrase(){
		Random rand = new Random();
		return FinishPhrases[rand.nextInt((FinishPhrases.length))];
	}
	
	static void LoadUpStuff()
	{
		prefs = Gdx.app.getPreferences("BestMotoBikeGame");
		
		infiniteTerrainScore = prefs.getFloat("infinite", 0f);
		drawMiniMap = prefs.getBoolean("MiniMap", true);
		Sound = prefs.getBoolean("Sound", true);
		// Unlike the field's initial true, Music falls back to off when no value is stored.
		Music = prefs.getBoolean("Music", false);
		
		availableLevels = prefs.getInteger("AvailableLevels", 1);
		SkipsAvailable = prefs.getInteger("SkipsAvailable", 3);
		
		UsesAccelerometer = prefs.getBoolean("UsesAccelerometer", false);
		ShowOnScreenTutorial = prefs.getBoolean("ShowOnScreenTutorial", true);
		ShowAccelerometerTutorial = prefs.getBoolean("ShowAccelerometerTutorial", false);
		
		flipX = prefs.getBoolean("flipX",false);
		flipY = prefs.getBoolean("flipY",false);
		
		TIMEOFDAY = prefs.getFloat("timeofday",50f);
		
		UsesAccelerometer = prefs.getBoolean("UsesAccelerometer", false);
		
		levelTimes= new Array<String>();
		
		String time;

		// Reads one time per unlocked level, capped at LeaderboardID's length: with 3 levels it
		// loads Level1 to Level3, and with 30 it stops at Level25; a missing entry reads as SKIP?.
		if(availableLevels<LeaderboardID.length)
		for(int i = 0; i<availableLevels;i++)
		{
			time = prefs.getString("Level" + (i+1), "SKIP?");
			levelTimes.add(time);
		}
		
		else 
			for(int i = 0; i<LeaderboardID.length;i++)
			{
				time = prefs.getString("Level" + (i+1), "SKIP?");
				levelTimes.add(time);
			}
		
		prefs.flush();
	}

	static void setBoolean(String string, boolean b)
	{
		// The value is staged only; call flushPrefs to write it to storage.
		prefs.putBoolean(string,b);
	}
	

	static void setString(String string, String string2)
	{
		prefs.putString(string,string2);
	}
	
	static void setInteger(String string, int i)
	{
		prefs.putInteger(string,i);
	}
	
	static void flushPrefs(){
		prefs.flush();
	}
	
	static void clearPrefs(){
		prefs.clear();
		prefs.flush();
		// Reloading refreshes the static fields from the now-empty store, so they take their
		// default values.
		LoadUpStuff();
	}

	public static void setFloat(String string, float distance) {
		prefs.putFloat(string,distance);
	}
	
}
