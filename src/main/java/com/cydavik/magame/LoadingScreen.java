/*
 * Shows a "LOADING..." label over the scrolling menu background while a level is built on a
 * separate thread, then hands the built level to the game screen. The constructor creates the
 * physics world, bike and rider once and gives them to a level creator. show loads the model file
 * named after the creator's level number and starts the creator on a new thread. Each render frame
 * polls the creator's doneLoading flag and, once it is set, calls startGame, which clears the
 * flag, passes the creator's results to the game screen and starts a square fade transition.
 */
package com.cydavik.magame;

import Library.EffectsCollection;
import Library.TransitionManager;

import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g3d.loader.G3dModelLoader;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.UBJsonReader;

public class LoadingScreen implements Screen
{

	TweenManager manager;
	SpriteBatch batch;
	MyGdxGame game;
	boolean loading;
	RegularLevelCreator creator;
	TextureAtlas atlas;
	Stage stage;

	/**
	 * The world, bike, rider and creator are built once here and kept for the life of the screen,
	 * so later calls to show and setLevel work on this same creator.
	 */
	LoadingScreen(float x, float y, Skin skin, TweenManager manager,SpriteBatch batch,MyGdxGame game,TextureAtlas atlas)
	{
		this.manager=manager;
		this.batch=batch;
		this.game=game;
		Box2dWorld world=new Box2dWorld(true,game);
		this.atlas=atlas;
		Bike bike=new Bike(world,atlas);
		creator=new RegularLevelCreator(world,bike,new Human(world,bike,atlas),atlas,manager);
		stage=new Stage(new StretchViewport(x,y));
		Table table=new Table(skin);
		table.setFillParent(true);
		stage.addActor(table);

		Gdx.input.setInputProcessor(stage);
		
		Label loading=new Label("LOADING...",skin);
		table.add(loading);
	}
	@Override
	public void render(float delta)
	{
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);
		Gdx.gl.glClearColor(1, 1, 1, 1);
		manager.update(delta);
		
		batch.begin();
		Particles.drawMenuEffect(batch);
		batch.end();
		stage.draw();
		// The loader thread signals completion only through this flag, so it is checked every
		// frame after drawing.
		if (creator.doneLoading)
			startGame();
	}

	@Override
	public void resize(int width, int height)
	{
		stage.getViewport().update(width, height, true);
	}
	public void startGame()
	{
		// Clearing the flag first stops later render frames from calling startGame again while the
		// transition is still running.
		creator.doneLoading=false;
		((GameScreen)game.gameScreen).initialize(creator.getInstances(),creator.getBike(),creator.getHuman(),creator.getScenary(),
				creator.getStartPosition(),creator.getMinimap(),creator.miniMapScale,creator.offsetx,creator.offsety);
		TransitionManager.startTransition(game,game.gameScreen,EffectsCollection.SquareFadeEffect,batch,2);
	}
	@Override
	public void show()
	{
		

		Gdx.input.setInputProcessor(stage);

		// The projection uses the stage's virtual size, so the menu background drawn in render
		// lines up with the stage's coordinates.
		batch.setProjectionMatrix(new Matrix4().setToOrtho2D(0, 0,stage.getWidth(),stage.getHeight()));
		G3dModelLoader loader=new G3dModelLoader(new UBJsonReader());
		
		// The file name comes from the creator's level number, e.g. level 3 loads
		// data/Level3.g3db, so setLevel has to be called before show.
		creator.setModel(loader.loadModel(Gdx.files.internal("data/Level"+creator.Level+".g3db")));
		// The creator runs on its own thread, and render learns that it has finished only by
		// polling doneLoading.
		Thread t=new Thread(creator);
		t.start();
	}

	@Override
	public void hide()
	{

	}

	@Override
	public void pause()
	{
		HiScores.onPause();
	}

	@Override
	public void resume()
	{
		HiScores.onResume();
	}

	@Override
	public void dispose()
	{

	}
	public void setLevel(int i)
	{
		creator.setLevel(i);
	}

}
