/*
 * Shows the settings menu as a scene2d table over the shared menu particle effect. Each button
 * flips or adjusts a field in GameData, saves it with setBoolean or setFloat and rewrites its own
 * label; hide then flushes the preferences. The camera slides in from above whenever resize runs,
 * and goBack slides it down before switching to the menu screen. Both slides are tweens run by the
 * shared TweenManager that render advances, and input goes to the stage first, then to this class
 * for the back keys.
 */
package com.cydavik.magame;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public class SettingsScreen implements Screen,InputProcessor {

	TweenManager manager;
	SpriteBatch batch;
	Skin skin;

	Stage stage;
	MyGdxGame game;

	SettingsScreen (float width,float height, Skin skin, TweenManager manager,SpriteBatch spriteBatch, MyGdxGame game){
		this.manager = manager;
		this.batch = spriteBatch;
		this.skin = skin;
		this.game = game;
		// The world is 1.4 times the given size, so widgets look smaller on screen; 800x480
		// becomes a 1120x672 stage.
		stage = new Stage(new StretchViewport(width*1.4f,height*1.4f));
	}

	@Override
	public void render(float delta) {
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);
		Gdx.gl.glClearColor(1,1,1,1);
		// Advances the camera tweens started in resize and goBack; without it the camera never
		// moves and the goBack callback never switches screens.
		manager.update(delta);
		batch.begin();
		// The particles are drawn before stage.draw so the buttons end up on top of them.
		Particles.drawMenuEffect(batch);
		batch.end();

		stage.act(delta);
		stage.draw();
	}

	@Override
	public void resize(int width, int height) {
		stage.getViewport().update(width, height, true);
		// Puts the camera centre one full viewport height above its resting place (y = 1.5h); the
		// tween then brings it to h/2 in 0.25 s, so the table slides down into view. With a
		// viewport height of 672 it moves from 1008 to 336.
		stage.getCamera().position.set(stage.getCamera().viewportWidth/2, stage.getCamera().viewportHeight*1.5f, 0);
		stage.getCamera().update();
		Tween.to(stage.getCamera(),CameraAccessor.POSITION_XY,0.25f).target(stage.getCamera().viewportWidth/2, stage.getCamera().viewportHeight/2).start(manager);

	}

	@Override
	public void show() {
		// The table is rebuilt on every show, and hide clears the stage so tables don't pile up.
		final Table table = new Table(skin);

		final TextButton sound = new TextButton("SOUND :  " + (GameData.Sound? "ON" :"OFF"),skin);
		final TextButton drawMiniMap = new TextButton("DRAW MINIMAP :  " + (GameData.drawMiniMap? "ON" :"OFF"),skin);
		final TextButton music = new TextButton("MUSIC :  " + (GameData.Music? "ON" :"OFF"),skin);
	
		sound.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// Each toggle follows the same order: flip the field, save it under its key,
				// relabel the button, click.
				GameData.Sound = !GameData.Sound;
				GameData.setBoolean("Sound", GameData.Sound);
				sound.setText("SOUND :  " + (GameData.Sound? "ON" :"OFF"));
				Sounds.playClickSound();
			}
		});
		
		drawMiniMap.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				GameData.drawMiniMap = !GameData.drawMiniMap;
				GameData.setBoolean("MiniMap", GameData.drawMiniMap);
				drawMiniMap.setText("DRAW MINIMAP :  " + (GameData.drawMiniMap? "ON" :"OFF"));
				Sounds.playClickSound();
			}
		});
				
		music.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				GameData.Music = !GameData.Music;
				GameData.setBoolean("Music", GameData.Music);
				music.setText("MUSIC :  " + (GameData.Music? "ON" :"OFF"));
				// Music starts or stops at once, so the change is heard while still in the menu.
				if(GameData.Music){
					Sounds.setMenuMusic();
				}else{
					Sounds.stopMenuMusic();
				}
		
				Sounds.playClickSound();
			}
		});
	
		
		
		// These two toggle buttons act as a radio pair, and their listeners keep exactly one
		// checked.
		final TextButton onScreenControls = new TextButton("ON SCREEN\nCONTROLS",skin,"toggle");
		final TextButton onOrientationControls = new TextButton("DEVICE\nORIENTATION",skin,"toggle");
	
		
		
		final TextButton invertX = new TextButton("INVERT VERTICALLY", skin,"toggle");
		invertX.setChecked(GameData.flipX);
		invertX.addListener(new ClickListener() {

			@Override
			public void clicked(InputEvent event, float x, float y) {
				Sounds.playClickSound();
				GameData.flipX = ! GameData.flipX;
				GameData.setBoolean("flipX", GameData.flipX);
				// Sets the tutorial flag of the active control scheme so it is shown again after
				// an axis change; the flag is set in memory only, not through setBoolean.
				if(onScreenControls.isChecked())
					GameData.ShowOnScreenTutorial = true;
				else
					GameData.ShowAccelerometerTutorial = true;
			}
		});
		
		final TextButton invertY = new TextButton("INVERT HORIZONTALLY", skin,"toggle");
		invertY.setChecked(GameData.flipY);
		invertY.addListener(new ClickListener() {

			@Override
			public void clicked(InputEvent event, float x, float y) {
				Sounds.playClickSound();
				GameData.flipY = ! GameData.flipY;
				GameData.setBoolean("flipY", GameData.flipY);
				if(onScreenControls.isChecked())
					GameData.ShowOnScreenTutorial = true;
				else
					GameData.ShowAccelerometerTutorial = true;
			}
		});
		
		
		final TextButton timeOfDay		= new TextButton("DAY LENGTH: " + GameData.TIMEOFDAY,skin);
		final TextButton timeOfDayPlus	= new TextButton("+",skin);
		timeOfDayPlus.addListener(new ClickListener() {

			@Override
			public void clicked(InputEvent event, float x, float y) {
				Sounds.playClickSound();
				// There is no upper limit, so each click adds 5.
				GameData.TIMEOFDAY += 5;
				GameData.setFloat("timeofday", GameData.TIMEOFDAY);
				timeOfDay.setText("DAY LENGTH: " + GameData.TIMEOFDAY);
			}
		});
		
		final TextButton timeOfDayMinus = new TextButton("-",skin);
		timeOfDayMinus.addListener(new ClickListener() {

			@Override
			public void clicked(InputEvent event, float x, float y) {
				Sounds.playClickSound();
				// Subtraction happens only while the value is above 5: 10 drops to 5 and then
				// stays there, and a value of 5 or less is left as it is.
				if(GameData.TIMEOFDAY>5)
					GameData.TIMEOFDAY -= 5;
				GameData.setFloat("timeofday", GameData.TIMEOFDAY);
				timeOfDay.setText("DAY LENGTH: " + GameData.TIMEOFDAY);
			}
		});
		
		
		
		// The initial radio state comes from the saved control scheme.
		if(GameData.UsesAccelerometer){
			onOrientationControls.setChecked(true);
		}else{
			onScreenControls.setChecked(true);
		}
		
		onScreenControls.addListener(new ClickListener() {

			@Override
			public void clicked(InputEvent event, float x, float y) {
				// The button's own click handling has already toggled it, so checking it again
				// keeps it selected when the chosen option is clicked a second time.
				onScreenControls.setChecked(true);
				onOrientationControls.setChecked(false);
				GameData.ShowOnScreenTutorial = true;
				GameData.ShowAccelerometerTutorial = false;
				GameData.UsesAccelerometer = false;
				GameData.setBoolean("ShowOnScreenTutorial", GameData.ShowOnScreenTutorial);
				GameData.setBoolean("ShowAccelerometerTutorial", GameData.ShowAccelerometerTutorial);
				GameData.setBoolean("UsesAccelerometer", GameData.UsesAccelerometer);
				Sounds.playClickSound();
			}

		});

		onOrientationControls.addListener(new ClickListener() {

			@Override
			public void clicked(InputEvent event, float x, float y) {
				onScreenControls.setChecked(false);
				onOrientationControls.setChecked(true);
				GameData.ShowOnScreenTutorial = false;
				GameData.ShowAccelerometerTutorial = true;
				GameData.UsesAccelerometer = true;
				GameData.setBoolean("ShowOnScreenTutorial", GameData.ShowOnScreenTutorial);
				GameData.setBoolean("ShowAccelerometerTutorial", GameData.ShowAccelerometerTutorial);
				GameData.setBoolean("UsesAccelerometer", GameData.UsesAccelerometer);
				Sounds.playClickSound();
			}
		});
		
		
		
		final TextButton back 	= new TextButton("GO BACK",skin);
		back.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				goBack();
			}
		});

		table.setFillParent(true);
		stage.addActor(table);

		// The grid is six columns wide, with an empty expanding cell at each edge as margin and
		// the widgets spanning two or four of the middle columns.
		table.add().expandX().fillX();
		table.add(sound).expandX().fillX().colspan(2);
		table.add(music).expandX().fillX().colspan(2);
		table.add().expandX().fillX();
		table.row();
		table.add().expandX().fillX();
		table.add(drawMiniMap).expandX().fillX().colspan(4);
		table.add().expandX().fillX();
		table.row();
		
		table.add();
		table.add(timeOfDayMinus).expandX().fillX();
		table.add(timeOfDay).colspan(2).expandX().fillX();
		table.add(timeOfDayPlus).expandX().fillX();
		
		// Adds an empty row as vertical space before the controls section.
		table.row();
		table.add();

		table.row();
		table.add();
		table.add(new Label("CONTROLS:",skin)).colspan(4);
		table.row();
		table.add();
		table.add(invertX).expandX().fillX().colspan(2);
		table.add(invertY).expandX().fillX().colspan(2);
		table.add();
		table.row();
		table.add().expandX().fillX();
		table.add(onScreenControls).expandX().colspan(2).fillX();
		table.add(onOrientationControls).expandX().colspan(2).fillX();
		table.add().expandX().fillX();
		
		
		table.row();
		table.add().expandX().fillX();
		table.add().expandX().fillX();
		table.add(back).colspan(2).expandX().fillX();
		table.add().expandX().fillX();
		table.add().expandX().fillX();

		// The stage comes first so widgets take touches first; this screen only reacts to keys it
		// receives afterwards.
		InputMultiplexer multi = new InputMultiplexer();
		multi.addProcessor(stage);
		multi.addProcessor(this);
		Gdx.input.setInputProcessor(multi);

	}

	@Override
	public void hide() {
		// Clearing the actors lets the next show start fresh, and flushPrefs writes every value
		// saved by the listeners.
		stage.clear();
		GameData.flushPrefs();
	}

	@Override
	public void pause() {
		HiScores.onPause();
	}

	@Override
	public void resume() {
		HiScores.onResume();
	}

	@Override
	public void dispose() {
		// Only the stage created in the constructor is disposed; the batch, skin and tween manager
		// passed in are left alone.
		stage.dispose();
	}

	@Override
	public boolean keyDown(int keycode) {
		// The Android back key and Escape do the same as GO BACK, and returning false leaves the
		// event unconsumed.
		if(keycode == Keys.BACK || keycode == Keys.ESCAPE) {
			goBack();
		}
		return false;
	}
	
	private void goBack() {
		// Moves the camera centre to -h/2, a full height below rest, so the table leaves upward;
		// the menu screen is set only when the 0.25 s tween completes.
		Tween.to(stage.getCamera(),CameraAccessor.POSITION_XY,0.25f).target(stage.getCamera().viewportWidth/2, -stage.getCamera().viewportHeight/2).start(manager).setCallback(new TweenCallback() {
			@Override
			public void onEvent(int type, BaseTween<?> source) {
				game.setScreen(game.menuScreen);
			}
		});
	}

	/**
	 * The remaining InputProcessor callbacks all return false and consume nothing.
	 */
	@Override
	public boolean keyUp(int keycode) {
		return false;
	}

	@Override
	public boolean keyTyped(char character) {
		return false;
	}
	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		return false;
	}

	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		return false;
	}

	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer) {
		return false;
	}

	@Override
	public boolean mouseMoved(int screenX, int screenY) {
		return false;
	}

	@Override
	public boolean scrolled(float amountX, float amountY) {
		return false;
	}
}
