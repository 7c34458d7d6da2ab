/*
 * Main menu with START, SETTINGS and HIGHSCORES buttons, whose camera slides in and out with
 * tweens. resize puts the camera one viewport height above centre and tweens it down, so the menu
 * slides into view. START and SETTINGS tween it one height below centre and switch screens in the
 * tween's callback, so the switch happens only once the slide has finished. render advances the
 * shared TweenManager before acting and drawing the stage, so camera tweens move every frame, and
 * it draws the scrolling menu background beneath the buttons.
 */
package com.cydavik.magame;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public class MenuScreen implements Screen
{
	Sprite onePix;
	TweenManager manager;
	SpriteBatch batch;
	Stage stage;
	Matrix4 projection;

	/**
	 * manager and game are final because the anonymous click listeners capture them.
	 */
	MenuScreen(float x, float y, Skin skin, final TweenManager manager, SpriteBatch batch, final MyGdxGame game)
	{
		this.manager = manager;
		this.batch = batch;

		stage = new Stage(new StretchViewport(x, y));

		Table table = new Table(skin);
		table.setFillParent(true);
		
		// Computed once from the stage's virtual size and applied to the shared batch in each
		// render, because other code sets its own projection on that same batch.
		projection=new Matrix4().setToOrtho2D(0, 0, stage.getWidth(), stage.getHeight());

		stage.addActor(table);

		Gdx.input.setInputProcessor(stage);

		TextButton start = new TextButton("START", skin);
		start.addListener(new ClickListener()
		{
			@Override
			public void clicked(InputEvent event, float x, float y)
			{
				Sounds.playClickSound();
				// This is a 0.25 s tween of camera position toward (w/2, -h/2). The
				// callback fires on completion, so setScreen runs only after the slide out.
				Tween.to(stage.getCamera(), CameraAccessor.POSITION_XY, 0.25f).target(stage.getCamera().viewportWidth / 2f, -stage.getCamera().viewportHeight / 2f).start(manager).setCallback(new TweenCallback()
				{
					@Override
					public void onEvent(int type, BaseTween<?> source)
					{
						game.setScreen(game.levelScreen);
					}
				});
			}
		});
		// Each row is an expanding empty cell, the button and another expanding empty cell, so the
		// button takes the middle third of the width.
		table.add().expandX().fillX();
		table.add(start).expandX().fillX();
		table.add().expandX().fillX();
		table.row();
		final TextButton settings = new TextButton("SETTINGS", skin);
		settings.addListener(new ClickListener()
		{
			@Override
			public void clicked(InputEvent event, float x, float y)
			{
				Sounds.playClickSound();
				// Same slide-out as START, but the callback opens the settings screen instead of
				// the level screen.
				Tween.to(stage.getCamera(), CameraAccessor.POSITION_XY, 0.25f).target(stage.getCamera().viewportWidth / 2f, -stage.getCamera().viewportHeight / 2f).start(manager).setCallback(new TweenCallback()
				{
					@Override
					public void onEvent(int type, BaseTween<?> source)
					{
						game.setScreen(game.settingsScreen);
					}
				});
			}
		});
		TextButton highScores = new TextButton("HIGHSCORES", skin);
		highScores.addListener(new ClickListener()
		{
			@Override
			public void clicked(InputEvent event, float x, float y)
			{
				Sounds.playClickSound();
				// No tween and no screen change: the menu stays current while the leaderboards are
				// shown.
				HiScores.ShowLeaderBoards();
			}
		});
		table.add().expandX().fillX();
		table.add(settings).expandX().fillX();
		table.add().expandX().fillX();
		table.row();
		table.add().expandX().fillX();
		table.add(highScores).expandX().fillX();
		table.add().expandX().fillX();
		table.row();
	}

	@Override
	public void render(float delta)
	{
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);
		Gdx.gl.glClearColor(1, 1, 1, 1);
		manager.update(delta);
		stage.act(delta);
		batch.setProjectionMatrix(projection);
		batch.begin();
		Particles.drawMenuEffect(batch);
		batch.end();
		stage.draw();
	}

	@Override
	public void resize(int width, int height)
	{
		stage.getViewport().update(width, height, true);
		// With a virtual height of 1200, the camera jumps to y = 1800, one full height above the
		// centre at 600, before the tween below brings it back to 600.
		stage.getCamera().position.set(stage.getCamera().viewportWidth / 2f, stage.getCamera().viewportHeight * 1.5f, 0);
		stage.getCamera().update();
		// Game.setScreen calls resize right after show, so this slide-in plays every time the menu
		// becomes the current screen.
		Tween.to(stage.getCamera(), CameraAccessor.POSITION_XY, 0.25f).target(stage.getCamera().viewportWidth / 2f, stage.getCamera().viewportHeight / 2f).start(manager);
		
	}

	@Override
	public void show()
	{
		Sounds.setMenuMusic();
		Gdx.input.setInputProcessor(stage);
		// Back key catching is off only while the menu is showing, and hide turns it back on for
		// the other screens.
		Gdx.input.setCatchBackKey(false);
		// Fades onePix to alpha 0 over 0.25 s.
		Tween.to(onePix, SpriteAccessor.ALPHA, 0.25f).target(0).start(manager);
	}

	@Override
	public void hide()
	{
		Gdx.input.setCatchBackKey(true);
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

}
