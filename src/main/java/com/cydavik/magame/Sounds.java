/*
 * Holds every sound and the menu music in static fields that only load assigns, so load must run
 * before any other call. Each play method does nothing while GameData.Sound is off, and menu music
 * also checks GameData.Music. Looping effects keep the id returned by play or loop, so pitch and
 * volume can later be changed on that one playing instance.
 */
package com.cydavik.magame;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;

public class Sounds {

	private static Sound engineStart, engineSound, clickSound, crack1Sound, crack2Sound, grainSound, successSound, wheelSpinSound, death1, death2, groundSound;
	private static Music menuMusic;

	/**
	 * This is the id of the looping engine instance; playEngineSound replaces it and setMotorSpeed
	 * uses it.
	 */
	static long engineSoundAdr = 23;
	/**
	 * Holds the smoothed engine pitch from setMotorSpeed calls.
	 */
	static float lastSpeed = 1.0f;
	static long groundSoundAdr;

	static void load(){

		menuMusic 		= Gdx.audio.newMusic(Gdx.files.internal("data/menu.mp3"));
		engineStart 	= Gdx.audio.newSound(Gdx.files.internal("data/EngineStart.ogg"));
		engineSound 	= Gdx.audio.newSound(Gdx.files.internal("data/EngineSound.ogg"));
		clickSound 		= Gdx.audio.newSound(Gdx.files.internal("data/Click.ogg"));
		crack1Sound 	= Gdx.audio.newSound(Gdx.files.internal("data/Smack1.ogg"));
		crack2Sound 	= Gdx.audio.newSound(Gdx.files.internal("data/Smack2.ogg"));
		grainSound		= Gdx.audio.newSound(Gdx.files.internal("data/Grain.ogg"));
		wheelSpinSound	= Gdx.audio.newSound(Gdx.files.internal("data/WheelSpin.ogg"));
		groundSound		= Gdx.audio.newSound(Gdx.files.internal("data/groundSound.ogg"));
		successSound	= Gdx.audio.newSound(Gdx.files.internal("data/Succes.ogg"));
		death1 			= Gdx.audio.newSound(Gdx.files.internal("data/Death1.ogg"));
		death2 			= Gdx.audio.newSound(Gdx.files.internal("data/Death2.ogg"));
	}

	static void playGrainSound(float volume){
		if(GameData.Sound){grainSound.play(volume);}
	}

	static void playSuccess(){
		if(GameData.Sound){successSound.play();}

	}

	static void setGameMusic() {
		if(!GameData.Music){			
		}
	}

	static void setMenuMusic() {
		if(GameData.Music){
			menuMusic.play();
			menuMusic.setVolume(0.6f);
			menuMusic.setLooping(true);
		}
	}

	static void stopMenuMusic(){
		menuMusic.stop();
	}

	static void playClickSound() {
		if(GameData.Sound){clickSound.play();}
	}

	static void playSmackSound(float volume) {
		if(GameData.Sound){

			// Each of the two crack sounds is picked with roughly even chance.
			if(Math.random()>0.5f){
				crack1Sound.play(volume);
			}else{
				crack2Sound.play(volume);
			}

		}
	}

	static void playDeathSound(float volume) {
		if(GameData.Sound){

			if(Math.random()>0.5f){
				death1.play(volume);
			}else{
				death2.play(volume);
			}

		}
	}
	static void playStartEngine(){
		if(GameData.Sound){engineStart.play(0.5f);}
	}

	static void playEngineSound(){
		// Stopping first leaves only one engine loop playing when this is called again.
		if(GameData.Sound){engineSound.stop();engineSoundAdr = engineSound.loop(); }
	}

	static void playGroundSound(){
		if(GameData.Sound){
			groundSoundAdr = groundSound.play(0.15f);
			// The id from play turns this single ground instance into a loop and later lets
			// setGroundVolume reach it.
			groundSound.setLooping(groundSoundAdr, true);
			groundSound.setVolume(groundSoundAdr, 0.15f);
		}
	}

	static void stopGroundSound() {
		groundSound.stop();
	}

	static public void setMotorSpeed(float pitch) {
		if(GameData.Sound){
			// Moves the pitch 10% of the way toward the target each call: from 1.0 toward 2.0 it
			// gives 1.1, then 1.19, so changes are gradual.
			lastSpeed+=(pitch-lastSpeed)* 0.1f;
			engineSound.setPitch(engineSoundAdr, lastSpeed);
			engineSound.setVolume(engineSoundAdr, 0.3f);
		}
	}
	
	static void stopEngineSound(){
		if(GameData.Sound){
			engineSound.stop();
		}
	}

	public static void playWheelSpin(){
		if(GameData.Sound){
			// Restarts the spin sound rather than letting copies overlap.
			wheelSpinSound.stop();
			wheelSpinSound.play(0.07f);
		}
	}

	public static void setGroundVolume(float volume) {
		if(GameData.Sound){
			groundSound.setVolume(groundSoundAdr, volume);
		}
	}
}
