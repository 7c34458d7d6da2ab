/*
 * Level-select menu with a scrollable row of level buttons and, below it, a row of time buttons.
 * Each time button either spends a skip or opens a leaderboard. An infinite-mode button, a skips
 * counter and a back button complete it, and show rebuilds the whole layout from GameData each
 * time. The stage camera slides in from above on resize. Leaving through a level, or through
 * goBack, slides it down first and switches screens in the tween's completion callback.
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
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public class LevelScreen implements Screen, InputProcessor{
	
	Stage stage;
	Skin skin;
	SpriteBatch batch;
	final int NUMLEVELS =25;
	/**
	 * Holds at most 25 buttons, and show indexes it directly by level, so GameData.availableLevels
	 * must stay at or below 25.
	 */
	TextButton[] level= new TextButton[NUMLEVELS];
	TweenManager manager;
	MyGdxGame game;
	final LoadingScreen loader; //The ScreenLoader
	InputMultiplexer input;
	Matrix4 projection;
	
	LevelScreen(float x, float y, Skin skin, TweenManager manager, SpriteBatch batch, MyGdxGame game, LoadingScreen loader){
		this.manager=manager;
		this.batch=batch;
		this.game=game;
		this.skin=skin;
		this.loader=loader;
		
		stage = new Stage(new StretchViewport(x, y));
			
		input = new InputMultiplexer();
		input.addProcessor(stage);
		// The stage is added first so its actors see each event before this class; keys it leaves
		// unhandled reach keyDown below.
		input.addProcessor(this);
		
		// Fixed projection over the stage size for the particle batch, so the particles stay still
		// while the stage camera slides.
		projection = new Matrix4().setToOrtho2D(0,0,stage.getWidth(),stage.getHeight());
	}
	
	@Override
	public void render(float delta) {
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);
		Gdx.gl.glClearColor (1, 1, 1, 1);
		manager.update(delta);
		stage.act(delta);
		
		batch.setProjectionMatrix(projection);
		batch.begin();

		Particles.drawMenuEffect(batch);
		batch.end();
		
		stage.draw();
	}

	@Override
	public void resize(int width, int height) {
		stage.getViewport().update(width, height, true);
		// Parks the camera one viewport height above its resting centre, then tweens it down over
		// 0.25 s. For a height of 800 it moves from y=1200 to y=400, so the menu slides into view
		// on every resize.
		stage.getCamera().position.set(stage.getCamera().viewportWidth/2f,stage.getCamera().viewportHeight*1.5f, 0);
		stage.getCamera().update();
		Tween.to(stage.getCamera(), CameraAccessor.POSITION_XY,0.25f).target(stage.getCamera().viewportWidth/2f,stage.getCamera().viewportHeight/2f).start(manager);
	}

	@Override
	public void show() {
		Table table = new Table(skin);
		table.setFillParent(true);
		stage.addActor(table);
		
		// Final so the skip click handler below can reach it.
		final Label AvailableSkips = new Label("SKIPS LEFT: "+GameData.SkipsAvailable, skin);
		final ScrollPane pane= new ScrollPane(null, skin);
		TextButton infinite = new TextButton("INFINITE LEVEL: "+ GameData.infiniteTerrainScore + " m.", skin);
		infinite.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				game.setScreen(game.infiniteLoadingScreen);
			}
		});
		
				
		table.add(pane).padTop(200);
		table.row();
		table.add(AvailableSkips);
		table.row();
		table.add(infinite);
		
		final Table paneTable=new Table(skin);
		pane.setWidget(paneTable);
		
		for (int i=0; i<GameData.availableLevels; i++){
			level[i] = new TextButton("\n   LEVEL   \n"+(i+1)+"\n ", skin);
			// Captures the 1-based level number, because the loop variable cannot be used inside
			// the listener.
			final int j = i+1;
			level[i].addListener(new ClickListener(){
				@Override
				public void clicked(InputEvent event, float x, float y) {
					Sounds.playClickSound();
					// Slides the camera down past the bottom to y = -h/2; the callback fires when
					// the 0.25 s slide completes, so the screen switches only after it.
					Tween tween = Tween.to(stage.getCamera(), CameraAccessor.POSITION_XY, 0.25f)
					.target(stage.getCamera().viewportWidth/2f,-stage.getCamera().viewportHeight/2f)
					.start(manager);
					tween.setCallback(new TweenCallback() {
						@Override
						public void onEvent(int type, BaseTween<?> source) {
							// Hands the loader the 1-based level number before switching to the
							// loading screen.
							loader.setLevel(j);
							game.setScreen(game.loadingScreen);
						}
					});
				}
			});
			paneTable.add(level[i]).fillX().expandX();
		}
		paneTable.row();
		for (int i=0; i<GameData.availableLevels; i++){
			TextButton highs = new TextButton(GameData.levelTimes.get(i), skin);
			final int j = i+1;
			// A skip is offered only when the stored time contains SKIP? and i is below
			// HeyZapIDs.length - 1; every other time button opens that level's leaderboard
			// instead.
			if (GameData.levelTimes.get(i).contains("SKIP?")&&i < GameData.HeyZapIDs.length-1){
				highs.addListener(new ClickListener(){
					@Override
					public void clicked(InputEvent event, float x, float y) {
						// Does nothing when no skips remain. Otherwise it spends one skip, unlocks
						// one more level and saves both counters. It then marks this level SKIPPED
						// in memory and under the key "Level"+j before flushing. insert shifts
						// later times up by one index.
						if (GameData.SkipsAvailable>0){
							GameData.SkipsAvailable--;
							GameData.availableLevels++;
							GameData.setInteger("AvailableLevels", GameData.availableLevels);
							GameData.setInteger("SkipsAvailable", GameData.SkipsAvailable);
							GameData.levelTimes.insert(j-1, "SKIPPED");
							GameData.setString("Level"+j, "SKIPPED");
							GameData.flushPrefs();
							// Clears every actor and rebuilds the layout through show, so the new
							// level count and time texts appear.
							stage.clear();
							show();
							AvailableSkips.setText("Skips left: "+GameData.SkipsAvailable);
							Sounds.playClickSound();
						}
					}
				});
			}else {
				highs.addListener(new ClickListener(){
					@Override
					public void clicked(InputEvent event, float x, float y) {
						// j-1 maps the 1-based level back to the leaderboard array index.
						HiScores.showLeaderboard(GameData.LeaderboardID[j-1]);
					}
				});
			}
			paneTable.add(highs).expandX().fillX();
		}
		TextButton back = new TextButton("GO BACK", skin);
		back.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				goBack();
			}
		});
		table.row();
		table.add(back);
		
		// Routes input to the multiplexer, and through it to the stage and keyDown, each time the
		// screen is shown.
		Gdx.input.setInputProcessor(input);
	}
	@Override
	public void hide() {
		// Removes all actors so the next show starts from an empty stage instead of stacking a
		// second layout.
		stage.clear();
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
	}
	@Override
	public boolean keyDown(int keycode) {
		if (keycode == Keys.BACK||keycode==Keys.ESCAPE){
			goBack();
		}
		// Returns false even after handling back or escape, so the key is never reported as
		// consumed.
		return false;
	}
	/**
	 * Uses the same downward slide as a level click, but the completion callback switches to the
	 * menu screen.
	 */
	private void goBack(){
		Tween tween = Tween.to(stage.getCamera(), CameraAccessor.POSITION_XY, 0.25f)
		.target(stage.getCamera().viewportWidth/2f,-stage.getCamera().viewportHeight/2f)
		.start(manager);
		tween.setCallback(new TweenCallback() {
			@Override
			public void onEvent(int type, BaseTween<?> source) {
				game.setScreen(game.menuScreen);
			}
		});
	}
	@Override
	public boolean keyUp(int keycode) {return false;}
	@Override
	public boolean keyTyped(char character) {return false;}
	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {return false;}
	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {return false;}
	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer) {return false;}
	@Override
	public boolean mouseMoved(int screenX, int screenY) {return false;}
	@Override
	public boolean scrolled(float amountX, float amountY) {return false;}

}
