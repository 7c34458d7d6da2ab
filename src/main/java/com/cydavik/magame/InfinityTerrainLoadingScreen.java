/*
 * Shows a centred LOADING... label over the menu particle effect while a background thread runs
 * initialize on the given terrain screen. show clears the flag and starts that thread through run.
 * When initialize returns, run sets the flag. The next render on the render thread sees it and
 * starts a square-fade transition to the game's infinityScreen.
 */
package com.cydavik.magame;

import Library.EffectsCollection;
import Library.TransitionManager;

import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

/**
 * This screen is shown when loading Infinite Terrain
 * 
 *
 */
public class InfinityTerrainLoadingScreen implements Screen,Runnable {
	InfiniteTerrainScreen screen;
	SpriteBatch batch;
	Stage stage;
	TweenManager manager;
	MyGdxGame mygdx;
	
	InfinityTerrainLoadingScreen(Skin skin, InfiniteTerrainScreen screen, SpriteBatch batch, TweenManager manager, MyGdxGame game){
		this.screen=screen;
		this.batch=batch;
		this.manager=manager;
		this.mygdx=game;
		stage = new Stage(new StretchViewport(MyGdxGame.realX,game.realY));
		Table table = new Table();
		table.setFillParent(true);
		stage.addActor(table);

		table.add(new Label("LOADING...", skin));
	}
	/**
	 * Written by the loader thread and read by render; volatile makes that write visible to the
	 * render thread without locking.
	 */
	volatile boolean finishedLoading= false;
	@Override
	public void render(float delta) {
		stage.draw();
		manager.update(delta);
		
		batch.begin();
		Particles.drawMenuEffect(batch);
		batch.end();
		
		if (finishedLoading){
			startGame();
		}
	}
	private void startGame(){
		TransitionManager.startTransition(mygdx, mygdx.infinityScreen, EffectsCollection.SquareFadeEffect,batch, 2);
		// Cleared so that later frames rendered before the transition takes over do not start it a
		// second time.
		finishedLoading=false;
	}
	@Override
	public void resize(int width, int height) {}
	@Override
	public void show() {
		finishedLoading=false;
		// Each show starts a new thread, so initialize runs again every time this screen is shown.
		Thread t1 = new Thread(this);
		t1.start();
	}
	@Override
	public void hide() {}
	@Override
	public void pause() {	}
	@Override
	public void resume() {}
	@Override
	public void dispose() {
		stage.dispose();
	}
	@Override
	public void run() {
		screen.initialize();
		finishedLoading=true;
	}
}
