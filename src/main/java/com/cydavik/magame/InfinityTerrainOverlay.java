/*
 * HUD and menus for the endless level, built on the shared game overlay. Each draw keeps the
 * furthest distance of the run and paints the pause icon and the distance text. Outside play and
 * the two tutorials it also paints a particle effect over the window, and then the stage. The
 * overridden builders rebuild the pause and end-of-run windows. The end-of-run window compares the
 * run's furthest distance with the stored best, and on a new record it saves, submits and caches
 * it. Every button sets the state back to playing before it restarts the run or fades to the menu.
 */
package com.cydavik.magame;

import Library.EffectsCollection;
import Library.TransitionManager;

import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

import java.text.DecimalFormat;

public class InfinityTerrainOverlay extends GameScreenOverlay{
	
	/**
	 * Furthest distance of this run, shown with " m."; only draw raises it, and the end-of-run
	 * window compares, saves and submits it.
	 */
	float distance=0;
	// The end-of-run window is the overridden success window.
	final int PLAYING = GAMESTATE, PAUSED = PAUSESTATE, DEAD = SUCCESSSTATE;
	/** Initializes overlay.
	 * 
	 * @param game
	 * @param manager
	 * @param skin
	 * @param batch
	 */
	InfinityTerrainOverlay(MyGdxGame game,TweenManager manager ,Skin skin, SpriteBatch batch){
		super(game,manager, skin, batch);
		// One decimal place, e.g. 123.46 shows as "123.5".
		formater = new DecimalFormat(("0.0"));
		// This HUD draws no refresh icon, so its touch area goes too: a touch there would restart the
		// level screen, not this run.
		refresh.setSize(0, 0);
	}

	/**
	 * Draws overlay to the screen.
	 * @param batch
	 */
	public void draw(SpriteBatch batch,float time, float dist) {
		// The distance only ever grows, so the shown and saved score is the furthest point reached
		// in the run, not where it ended.
		if (dist>distance){
			distance = dist;
		}
		
		// The text takes the pause button's alpha, so it fades in and out with it.
		font.setColor(1,1,1,pause.getColor().a);
		batch.setProjectionMatrix(HudCamera.combined);
		batch.begin();
		pause.draw(batch);
		// The text is right-aligned in a box that starts 50 units in from the left HUD edge. Its
		// width works out so the box ends at pause.getX()-20. With a viewport width of 800, the
		// box starts at -350.
		font.draw(batch,formater.format(distance)+" m. ", -HudCamera.viewportWidth/2+50,-HudCamera.viewportHeight/2+135,pause.getX()+HudCamera.viewportWidth/2-70,Align.right,true);
		// The rest of this batch, and the stage, draw in stage coordinates. The batch stays begun
		// across the matrix change.
		batch.setProjectionMatrix(stage.getCamera().combined);
		// Particles show only outside play and the two tutorials. They are placed 40 units below
		// the top centre of the current window: a window at (100, 50) sized 300 by 200 gives (250,
		// 210).
		if (currentState!=PLAYING&&currentState!=SCREENTUTORIALSTATE&&currentState!=ACCELEROMETERTUTORIALSTATE){
			Particles.drawOverlay(batch,temp2.set(window.getX()+window.getWidth()/2,window.getY()+window.getHeight()-40));
		}
		batch.end();
		// Drawn after the batch ends, so the stage's windows and buttons lie over the HUD text and
		// the particles.
		stage.draw();
	}
	
	/**
	 * Creates Pause Menu.
	 */
	@Override
	public void createPauseStage(){
		// Stops tweens still running on the stage camera before the window is rebuilt.
		manager.killTarget(stage.getCamera());
		// Each call builds a new window and adds it to the inherited table; draw reads this window
		// field to place the particles.
		window = new Window("PAUSE\n\n", skin);
		Table tab = new Table();
		table.add(window);
		window.add(tab);

		TextButton resume = new TextButton("RESUME", skin);
		resume.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				Sounds.playClickSound();
				changeGameState(PLAYING);
			}
		});
		
		TextButton MainMenu = new TextButton("MAIN MENU", skin);
		MainMenu.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				Sounds.playClickSound();
				// Every exit from this window first sets the playing state and then acts on the
				// endless screen; here its scene is destroyed and the game fades to the menu
				// screen.
				changeGameState(PLAYING);
				((InfiniteTerrainScreen) game.infinityScreen).destroyScene();
				TransitionManager.startTransition(game, game.menuScreen, EffectsCollection.SquareFadeEffect,batch, 2);
			}
		});

		TextButton Restart = new TextButton("RESTART", skin);
		Restart.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				Sounds.playClickSound();
				changeGameState(PLAYING);
				((InfiniteTerrainScreen) game.infinityScreen).restart();
			}
		});
		
		tab.add(resume);
		tab.add(Restart);
		tab.add(MainMenu);
	}
	
	/**
	 * Creates the end-of-run stage.
	 */
	@Override
	public void createSuccessStage() {
		// A tie keeps the old record: with a best of 120.0 and a run of 120.0, this branch shows
		// the death phrase and nothing is saved.
		if (GameData.infiniteTerrainScore>=distance){
			window = new Window(GameData.getDeathPhrase()+"\n\n", skin);
		}else{
			window = new Window("NEW HIGH SCORE!\n\n", skin);
		}
		Table tab = new Table();
		table.add(window);
		window.add(tab);
		// Set only on a new record, and it adds the LEADERBOARDS button below.
		boolean won = false;
		if (GameData.infiniteTerrainScore<distance){
			Sounds.playSuccess();
			// A new record shows three buttons (GO AGAIN, LEADERBOARDS, MAIN MENU), so the labels
			// span 3 columns. Otherwise there are two buttons and the labels span 2.
			tab.add(new Label("CONGRATULATIONS YOU",skin)).colspan(3);
			tab.row();
			tab.add(new Label("REACHED NEW HIGHSCORE!",skin)).colspan(3);
			tab.row();
			tab.add(new Label("WHICH IS: "+formater.format(distance)+" m. ",skin)).colspan(3);
			tab.row();
			// The record is stored under "infinite", sent to the leaderboard and cached in memory
			// before the prefs are flushed.
			GameData.setFloat("infinite", distance);
			HiScores.submitScore(GameData.infiniteTerrainLeaderboardID, distance, formater.format(distance)+" m. ");
			GameData.infiniteTerrainScore = distance;
			GameData.flushPrefs();
			won=true;
		}else{
			tab.add(new Label("YOU DIDN'T BEAT",skin)).colspan(2);
			tab.row();
			tab.add(new Label("YOUR HIGHSCORE",skin)).colspan(2);
			tab.row();
			// Not beaten, so the label shows the stored best, not this run's distance.
			tab.add(new Label("WHICH IS: "+formater.format(GameData.infiniteTerrainScore)+" m. ",skin)).colspan(2);
			tab.row();
		}
		
		// GO AGAIN restarts the endless screen in place, whatever the result.
		TextButton restart = new TextButton("GO AGAIN!", skin);
		restart.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				Sounds.playClickSound();
				changeGameState(PLAYING);
				((InfiniteTerrainScreen) game.infinityScreen).restart();
			}
		});
		tab.add(restart);
		if (won){
			TextButton Hiscores = new TextButton("LEADERBOARDS", skin);
			Hiscores.addListener(new ClickListener(){
				@Override
				public void clicked(InputEvent event, float x, float y) {
					Sounds.playClickSound();
					// Opens the same leaderboard the score was just sent to.
					HiScores.showLeaderboard(GameData.infiniteTerrainLeaderboardID);
				}
			});
			tab.add(Hiscores);
		}
		
		TextButton MainMenu = new TextButton("MAIN MENU", skin);
		MainMenu.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				Sounds.playClickSound();
				changeGameState(PLAYING);
				((InfiniteTerrainScreen) game.infinityScreen).destroyScene();
				TransitionManager.startTransition(game, game.menuScreen, EffectsCollection.SquareFadeEffect,batch, 2);
			}
		});
		tab.add(MainMenu);
	}
	


}
