/*
 * Draws a heads-up display over the running level (mini map with a player marker, pause and
 * restart sprites, elapsed time) and turns keyboard and touch input into bike actions. A scene2d
 * Stage holds the pause, fail, success and two tutorial panels, which appear by tweening the stage
 * camera rather than moving the table. changeGameState is the single switch that builds a panel,
 * hands input to either this processor or the stage, and fades the HUD sprites through the shared
 * TweenManager. setMiniMap must run before changeGameState or draw, which dereference miniMap and
 * miniPlayer, and bike must be set before drawing or input, since this class never assigns it. The
 * success panel also records level times, unlocks levels, refunds skips and submits scores through
 * GameData and HiScores.
 */
package com.cydavik.magame;

import Library.EffectsCollection;
import Library.TransitionManager;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenEquations;
import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

import java.text.DecimalFormat;

public class GameScreenOverlay implements InputProcessor {
	MyGdxGame game;
	/**
	 * Scratch vector reused for unprojecting touches and holding the bike position, so no vector
	 * is allocated per frame or per touch.
	 */
	Vector3 temp = new Vector3();
	Vector2 temp2 = new Vector2();
	//UI Windows
	Stage stage;
	Window window;
	Table table;
	//Attributes
	OrthographicCamera HudCamera;
	SpriteBatch batch;
	//Mini Map
	Sprite miniMap;
	Sprite miniPlayer;
	/**
	 * Multiplier from world units to HUD units, computed in setMiniMap.
	 */
	float miniMapScale;
	/**
	 * World-space point that maps to the mini map's bottom-left corner; subtracted from the bike
	 * position before scaling.
	 */
	float miniMapOffsetx;
	float miniMapOffsety;
	//Skins
	Skin skin;
	//Pause button
	Sprite pause;
	Sprite refresh;
	Bike bike;
	//States
	final int GAMESTATE = 1;
	final int PAUSESTATE = 2;
	final int FAILSTATE = 3;
	final int SUCCESSSTATE = 4;
	final int ACCELEROMETERTUTORIALSTATE = 5;
	final int SCREENTUTORIALSTATE = 6;
	int currentState = GAMESTATE;
	//Font
	final float FONTCOLOR = 0.35f;
	BitmapFont font;
	//Time counter
	float time = 0f;
	/**
	 * The "00" pattern pads to two digits, so 5 prints as "05" and the mm:ss:cc strings keep a
	 * fixed width.
	 */
	DecimalFormat formater = new DecimalFormat("00");
	TweenManager manager;
	GameScreenOverlay(MyGdxGame game,TweenManager manager,Skin skin,SpriteBatch batch){
		//localiza atributos
		this.game = game;
		this.manager = manager;
		this.skin = skin;
		this.batch = batch;
		//inicializa a fonte e a camera
		font = skin.getFont("thin-font");
		// Skin.getFont returns the skin's stored font, so this 3x scale applies to every user of
		// "thin-font" from the same skin.
		font.getData().setScale(3);
		HudCamera = new OrthographicCamera(MyGdxGame.realX, game.realY);
		pause = skin.getAtlas().createSprite("Pause");
		refresh = skin.getAtlas().createSprite("Refresh");
		// Offsets from the HUD's bottom-left corner: 585 units right and 65 up.
		pause.setPosition(-HudCamera.viewportWidth/2 + 585f, -HudCamera.viewportHeight/2 + 65f);
		// Scaling uses the sprite's default center origin; touchDown tests getBoundingRectangle,
		// which includes this scale.
		pause.setScale(2.645f);
		refresh.setPosition(-HudCamera.viewportWidth/2 + 700f, -HudCamera.viewportHeight/2 + 29f);
		// Zero origin plus an explicit size makes the sprite rectangle start exactly at its
		// position, matching the manual bounds test in touchDown.
		refresh.setOrigin(0,0);
		refresh.setSize(109.779f, 109.779f);
		stage = new Stage(new StretchViewport(MyGdxGame.realX,game.realY));
		table = new Table();
		table.setFillParent(true);
		stage.addActor(table);
		// Lowers the stage camera by one viewport height, from H/2 to -H/2, so the panel table
		// starts out of view and draw skips the stage while the camera y is not above 1.
		stage.getCamera().position.set(stage.getCamera().position.x, stage.getCamera().position.y-stage.getCamera().viewportHeight, 0);
	}
	//Inicializa e configura o MiniMapa 
	public void setMiniMap(Texture texture,float miniMapScale,float miniMapOffsetx,float miniMapOffsety){
		resetMiniMap(texture);
		this.miniMapOffsetx = miniMapOffsetx;
		this.miniMapOffsety = miniMapOffsety;
		// Scales relative to a 2048-unit reference: with a HUD width of 1280 and a factor of 1,
		// one world unit becomes 0.625 HUD units.
		this.miniMapScale = (HudCamera.viewportWidth*miniMapScale)/2048f;
		// Restores full opacity because fadeOutHud may have left these sprites at alpha 0 from a
		// previous panel.
		pause.setColor(1,1,1,1);
		refresh.setColor(1,1,1,1);
	}
	//Muda o estado de jogo
	public void changeGameState(int StateID){
		currentState = StateID;
		// Stops any slide still running on the stage camera so two camera tweens never compete for
		// its position.
		manager.killTarget(stage.getCamera());
		switch(StateID){
		//se o jogo estiver retomando
		case GAMESTATE:
			Tween.to(miniMap, SpriteAccessor.ALPHA, 0.5f).target(1).start(manager);
			Tween.to(miniPlayer, SpriteAccessor.ALPHA, 0.5f).target(1).start(manager);
			Tween.to(pause, SpriteAccessor.ALPHA, 0.5f).target(1).start(manager);
			Tween.to(refresh, SpriteAccessor.ALPHA, 0.5f).target(1).start(manager);
			// Slides the camera down one viewport height from wherever it is (H/2 for a shown
			// panel gives -H/2, the hidden position) and clears the table only once the panel is
			// out of view.
			Tween.to(stage.getCamera(), CameraAccessor.POSITION_XY, 0.15f).target(stage.getCamera().position.x,stage.getCamera().position.y-stage.getCamera().viewportHeight).ease(TweenEquations.easeInQuint).setCallback(new TweenCallback(){
				@Override
				public void onEvent(int type, BaseTween<?> source) {
					table.clear();
				}
			}).start(manager);
			Gdx.input.setInputProcessor(this);
			break;
			//se o jogo estiver em pause
		case PAUSESTATE:
			table.clear();
			createPauseStage();
			// The stage must own input so panel buttons receive clicks; this processor gets no
			// keys or touches until GAMESTATE returns input to it.
			Gdx.input.setInputProcessor(stage);
			Tween.to(stage.getCamera(), CameraAccessor.POSITION_XY, 0.15f).target(stage.getCamera().position.x,stage.getCamera().viewportHeight/2).ease(TweenEquations.easeOutQuint).start(manager);
			fadeOutHud();
			break;
		case ACCELEROMETERTUTORIALSTATE:
			table.clear();
			createAccelerometerTutorial();
			Gdx.input.setInputProcessor(stage);
			fadeOutHud();
			Tween.to(stage.getCamera(), CameraAccessor.POSITION_XY, 0.15f).target(stage.getCamera().position.x,stage.getCamera().viewportHeight/2).ease(TweenEquations.easeOutQuint).start(manager);
			break;
		case SCREENTUTORIALSTATE:
			table.clear();
			createScreenTutorial();
			Gdx.input.setInputProcessor(stage);
			fadeOutHud();
			Tween.to(stage.getCamera(), CameraAccessor.POSITION_XY, 0.15f).target(stage.getCamera().position.x,stage.getCamera().viewportHeight/2).ease(TweenEquations.easeOutQuint).start(manager);
			break;
			//lose
		case FAILSTATE:
			table.clear();
			createFailStage();
			Gdx.input.setInputProcessor(stage);
			// Jumps the camera two viewport heights up first, so the fail panel drops in over one
			// second, and it rests at H/1.2 instead of the H/2 used by other panels, leaving the
			// window off center.
			stage.getCamera().position.set(stage.getCamera().position.x,stage.getCamera().position.y+(stage.getCamera().viewportHeight*2),0);
			stage.getCamera().update();
			fadeOutHud();
			Tween.to(stage.getCamera(), CameraAccessor.POSITION_XY, 1f).target(stage.getCamera().position.x,stage.getCamera().viewportHeight/1.2f).ease(TweenEquations.easeOutQuint).start(manager);
			break;
			//win
		case SUCCESSSTATE:
			table.clear();
			createSuccessStage();
			Gdx.input.setInputProcessor(stage);
			Tween.to(stage.getCamera(), CameraAccessor.POSITION_XY, 0.15f).target(stage.getCamera().position.x,stage.getCamera().viewportHeight/2).ease(TweenEquations.easeOutQuint).start(manager);
			fadeOutHud();
			// Input has already moved to the stage, so no keyUp or touchUp reaches this class to
			// release the controls; motor and spin are stopped directly instead.
			bike.DisableMotor();
			bike.disableSpin();
			break;
		}
	}
	private void createScreenTutorial() {
		// Alias needed because inside the anonymous listener `this` refers to the listener, not
		// the overlay.
		GameScreenOverlay overlay = this;
		TextButton exit = new TextButton("LETS GO!", skin);
		exit.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				Sounds.playClickSound();
				overlay.changeGameState(GAMESTATE);
			}
		});
		Table left = new Table();
		Table center = new Table();
		Table right = new Table();
		this.table.add(left).fill().expand();
		this.table.add(center).fill().expand();
		this.table.add(right).fill().expand();
		// Button placement mirrors touchDown's quadrant mapping: flipY swaps the left and right
		// halves, flipX swaps top and bottom within each half.
		if(GameData.flipX){
			if(GameData.flipY){
				right.add(new TextButton("BREAK",skin)).expand().fill();
				right.row();
				right.add(new TextButton("SPEED UP",skin)).expand().fill();
				left.add(new TextButton("LEAN\nBACK",skin)).expand().fill();
				left.row();
				left.add(new TextButton("LEAN\nFORWARD",skin)).expand().fill();
			}else{
				left.add(new TextButton("BREAK",skin)).expand().fill();
				left.row();
				left.add(new TextButton("SPEED UP",skin)).expand().fill();
				right.add(new TextButton("LEAN\nBACK",skin)).expand().fill();
				right.row();
				right.add(new TextButton("LEAN\nFORWARD",skin)).expand().fill();
			}
		}else{
			if(GameData.flipY){
				right.add(new TextButton("SPEED UP",skin)).expand().fill();
				right.row();
				right.add(new TextButton("BREAK",skin)).expand().fill();
				left.add(new TextButton("LEAN\nFORWARD",skin)).expand().fill();
				left.row();
				left.add(new TextButton("LEAN\nBACK",skin)).expand().fill();
			}else{
				left.add(new TextButton("SPEED UP",skin)).expand().fill();
				left.row();
				left.add(new TextButton("BREAK",skin)).expand().fill();
				right.add(new TextButton("LEAN\nFORWARD",skin)).expand().fill();
				right.row();
				right.add(new TextButton("LEAN\nBACK",skin)).expand().fill();
			}
		}
		center.add(new TextButton("IF YOU DONT LIKE\nTHESE CONTROLS YOU\nCAN CHANGE THEM BY\nGOING TO SETTINGS\nMENU",skin)).expandX().fillX().align(Align.bottom);
		center.row();
		center.add(exit).expandX().fillX();
		// The tutorial is marked as seen and saved as soon as it is built, not when the player
		// taps LETS GO.
		GameData.setBoolean("ShowOnScreenTutorial",false);
		GameData.ShowOnScreenTutorial = false;
		GameData.flushPrefs();
	}
	private void createAccelerometerTutorial() {
		GameScreenOverlay overlay = this;
		TextButton exit = new TextButton("LETS GO!", skin);
		exit.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				Sounds.playClickSound();
				overlay.changeGameState(GAMESTATE);
			}
		});
		Table inside = new Table(skin);
		// Matches the accelerometer branch of touchDown, which checks only the x half: without
		// flipY the left half brakes and the right half speeds up.
		if(GameData.flipY){
			table.add(new TextButton("SPEED UP",skin)).expand().fill();
			table.add(inside).expand().fill();
			table.add(new TextButton("BREAK",skin)).expand().fill();
		}else{
			table.add(new TextButton("BREAK",skin)).expand().fill();
			table.add(inside).expand().fill();
			table.add(new TextButton("SPEED UP",skin)).expand().fill();
		}
		inside.add(new TextButton("TILT DEVICE TO LEAN\nFORWARD OR BACKWARD",skin)).expandX().fillX().align(Align.bottom);
		inside.row();
		inside.add(new TextButton("IF YOU DONT LIKE\nTHESE CONTROLS YOU\nCAN CHANGE THEM BY\nGOING TO SETTINGS\nMENU",skin)).expandX().fillX().align(Align.bottom);
		inside.row();
		inside.add(exit).expandX().fillX().align(Align.top);
		GameData.setBoolean("ShowAccelerometerTutorial",false);
		GameData.ShowAccelerometerTutorial = false;
		GameData.flushPrefs();
	}
	public void createFailStage(){
		// The two trailing newlines leave space between the window title and its contents.
		window = new Window(GameData.getDeathPhrase()+"\n\n",skin);
		Table tab = new Table();
		table.add(window);
		window.add(tab);
		TextButton restart = new TextButton("TRY AGAIN",skin);
		GameScreenOverlay overlay = this;
		restart.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				Sounds.playClickSound();
				// Switching to GAMESTATE first fades the HUD back in, hides the panel and returns
				// input before the level restarts.
				overlay.changeGameState(GAMESTATE);
				((GameScreen)game.gameScreen).restart();
			}
		});
		tab.add(restart);
	}
	public void createSuccessStage(){
		GameScreenOverlay overlay = this;
		Sounds.playSuccess();
		window = new Window("SUCCESS"+"\n\n",skin);
		Table tab = new Table();
		table.add(window);
		window.add(tab);
		TextButton Restart = new TextButton("RESTART",skin);
		Restart.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				Sounds.playClickSound();
				overlay.changeGameState(GAMESTATE);
				((GameScreen)game.gameScreen).restart();
			}
		});
		Label phrase = new Label(GameData.getFinishPhrase(),skin);
		// time is in seconds. 75.437 gives (int)(75.437 / 60) = 1, 75 % 60 = 15 and 0.437 * 100 =
		// 43.7, cut to 43 like the seconds, so "01:15:43".
		String timeString = formater.format((int)(this.time/60))+ ":" +formater.format((int)(this.time)%60)+ ":"+formater.format((int)((this.time%1)*100));
		Label Time = new Label("YOUR TIME WAS: "+timeString,skin);
		Label ResultMessage = null;
		Label ResultMessage2 = null;
		// Level numbers are 1-based while levelTimes and LeaderboardID are indexed from 0, hence
		// every `level - 1`.
		int level = ((LoadingScreen)game.loadingScreen).creator.Level;
		// An entry containing "SKIP?" marks a level never finished: the time is stored, and the
		// next level is unlocked only while availableLevels is below the length of HeyZapIDs.
		if(((GameData.levelTimes.get(level - 1)).contains("SKIP?"))){
			GameData.setString("Level"+level,timeString);
			if(GameData.availableLevels < GameData.HeyZapIDs.length){
				System.out.println("this happened!@#!@#!@");
				GameData.availableLevels++;
				GameData.setInteger("AvailableLevels", GameData.availableLevels);
			}
			GameData.levelTimes.insert(level - 1, timeString);
			// Level 25 gets no unlock message, and below it no NEXT button, so the code treats it
			// as the final level.
			if(level != 25) ResultMessage = new Label("YOU HAVE UNLOCKED A NEW LEVEL!",skin);
			HiScores.submitScore(GameData.LeaderboardID[level - 1], this.time,timeString);
		}else if(GameData.levelTimes.get(level - 1).contains("SKIPPED")){
			GameData.setString("Level"+level,timeString);
			GameData.levelTimes.removeIndex(level - 1);
			GameData.levelTimes.insert(level - 1, timeString);
			GameData.SkipsAvailable++;
			GameData.setInteger("SkipsAvailable", GameData.SkipsAvailable);
			ResultMessage = new Label("YOU FINISHED A LEVEL THAT YOU REVIOUSLY SKIPPED!",skin);
			HiScores.submitScore(GameData.LeaderboardID[level - 1], this.time,timeString);
		}else{
			String x = GameData.levelTimes.get(level - 1);
			// String comparison works as time comparison because both strings are zero-padded
			// "mm:ss:cc": stored "01:15:43" against "00:59:99" compares greater, so the new run is
			// the best; an equal time is not a new best.
			if(x.compareTo(timeString)>0){
				GameData.setString("Level"+level,timeString);
				GameData.levelTimes.removeIndex(level - 1);
				GameData.levelTimes.insert(level - 1, timeString);
				ResultMessage = new Label("THIS IS NOW YOUR BEST TIME!",skin);
				ResultMessage2 = new Label("CLICK HIGHSCORES TO CHECK YOUR RANKINGS",skin);
				HiScores.submitScore(GameData.LeaderboardID[level - 1], this.time,timeString);
			}else{
				ResultMessage = new Label("YOUD DIDNT BEAT YOUR BEST TIME",skin);
				ResultMessage2 = new Label("WHICH IS "+x,skin);
			}
		}
		// One flush persists every preference written by whichever branch ran.
		GameData.flushPrefs();
		TextButton next = null;
		if(level != 25){
			next = new TextButton("NEXT",skin);
			next.addListener(new ClickListener(){
				@Override
				public void clicked(InputEvent event, float x, float y) {
					Sounds.playClickSound();
					overlay.changeGameState(GAMESTATE);
					// All tweens are killed before the scene is destroyed so none keeps animating
					// objects of the finished level.
					manager.killAll();
					((GameScreen)game.gameScreen).destroyScene();
					((LoadingScreen)game.loadingScreen).setLevel(((LoadingScreen)game.loadingScreen).creator.Level+1);
					TransitionManager.startTransition(game, game.loadingScreen, EffectsCollection.SquareMoveEffect, batch, 0.3f);
				}
			});
		}
		TextButton highScores = new TextButton("HIGHSCORES",skin);
		highScores.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				Sounds.playClickSound();
				HiScores.showLeaderboard(GameData.LeaderboardID[level - 1]);
			}
		});
		// With three buttons in the last row the text rows span three columns, otherwise two, so
		// messages stay centered over the buttons.
		if(next!= null){
			tab.add(phrase).colspan(3);
			tab.row();
			tab.add(Time).colspan(3);
			tab.row();
			if(ResultMessage!=null){
				tab.add(ResultMessage).colspan(3);
				tab.row();
			}
			if(ResultMessage2!=null){
				tab.add(ResultMessage2).colspan(3);
				tab.row();
			}
			tab.add(Restart);
			tab.add(highScores);
			tab.add(next);
		}else{
			tab.add(phrase).colspan(2);
			tab.row();
			tab.add(Time).colspan(2);
			tab.row();
			if(ResultMessage!=null){
				tab.add(ResultMessage).colspan(2);
				tab.row();
			}
			if(ResultMessage2!=null){
				tab.add(ResultMessage2).colspan(2);
				tab.row();
			}
			tab.add(Restart);
			tab.add(highScores);
		}
	}
	private void fadeOutHud() {
		// Draw copies the mini map's alpha into the font color, so this fade also hides the timer
		// text.
		Tween.to(miniMap, SpriteAccessor.ALPHA, 0.5f).target(0).start(manager);
		Tween.to(miniPlayer, SpriteAccessor.ALPHA, 0.5f).target(0).start(manager);
		Tween.to(pause, SpriteAccessor.ALPHA, 0.5f).target(0).start(manager);
		Tween.to(refresh, SpriteAccessor.ALPHA, 0.5f).target(0).start(manager);
	}
	public void createPauseStage(){
		manager.killTarget(stage.getCamera());
		window = new Window("PAUSE\n\n",skin);
		Table tab = new Table();
		table.add(window);
		window.add(tab);
		TextButton resume = new TextButton("RESUME",skin);
		GameScreenOverlay overlay = this;
		resume.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				Sounds.playClickSound();
				overlay.changeGameState(GAMESTATE);
			}
		});
		TextButton MainMenu = new TextButton("MAIN MENU",skin);
		MainMenu.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				Sounds.playClickSound();
				overlay.changeGameState(GAMESTATE);
				((GameScreen)game.gameScreen).destroyScene();
				// GAMESTATE is set first so the HUD is restored and the panel hidden before the
				// menu transition starts.
				TransitionManager.startTransition(game, game.menuScreen, EffectsCollection.SquareFadeEffect, batch, 2);
			}
		});
		TextButton Restart = new TextButton("RESTART",skin);
		Restart.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				Sounds.playClickSound();
				overlay.changeGameState(GAMESTATE);
				((GameScreen)game.gameScreen).restart();
			}
		});
		tab.add(resume);
		tab.add(Restart);
		tab.add(MainMenu);
	}


	//Desenha todos os componentes do HUD na tela
	public void draw(SpriteBatch batch,float delta){
		if(GameData.drawMiniMap){
			temp.set(bike.getPosition().x, bike.getPosition().y, 0);
			// Subtract the offset, scale, then shift y down by half the HUD height; x needs no
			// shift because the map starts at x = 0. Bike (100, 40), offsets (20, 0), scale 0.5
			// gives (40, 20 - H/2).
			miniPlayer.setPosition((temp.x - miniMapOffsetx) * miniMapScale, (temp.y - miniMapOffsety) * miniMapScale - HudCamera.viewportHeight/2);
		}
		// Timer text shares the mini map's current alpha so it fades in and out with the HUD.
		font.setColor(1, 1, 1, miniMap.getColor().a);
		batch.setProjectionMatrix(HudCamera.combined);
		batch.begin();
		if(GameData.drawMiniMap){
			miniMap.draw(batch);
			miniPlayer.draw(batch);
		}
		pause.draw(batch);
		refresh.draw(batch);
		// Same mm:ss:cc formatting as the success panel, e.g. 75.437 seconds shows "01:15:43".
		String s = formater.format((int)(this.time/60))+ ":" +formater.format((int)(this.time)%60)+ ":"+formater.format((int)((this.time%1)*100));
		font.draw(batch,s,-HudCamera.viewportWidth/2+30,-HudCamera.viewportHeight/2+135);
		batch.end();
		// The hidden resting camera y is -H/2, so the stage is drawn only while a panel is shown
		// or sliding.
		if(stage.getCamera().position.y>1) stage.draw();
	}

	@Override
	public boolean keyDown(int keycode) {
		//se apertou ESC, pausa
		if(keycode == Input.Keys.ESCAPE){
			changeGameState(PAUSESTATE);
		}
		//se apertou W, liga o motor
		if(keycode == Input.Keys.W){
			bike.SpeedUp();
		}
		//se apertou S, freia
		if(keycode == Input.Keys.S){
			bike.StopBike();
		}
		//se apertou D
		if(keycode == Input.Keys.D){
			bike.TurnRight();
		}
		//se apertou A
		if(keycode == Input.Keys.A){
			bike.TurnLeft();
		}
		if(keycode == Input.Keys.BACK){
			changeGameState(PAUSESTATE);
		}
		// Returning false leaves each key event unconsumed.
		return false;
	}

	@Override
	public boolean keyUp(int keycode) {
		//se soltou W ou S ( e nao esta apertando a outra tecla) desliga o motor
		if((keycode == Input.Keys.W)&&(!Gdx.input.isKeyPressed(Input.Keys.S))) bike.DisableMotor();
		if((keycode == Input.Keys.S)&&(!Gdx.input.isKeyPressed(Input.Keys.W))) bike.DisableMotor();
		//se soltou A
		if((keycode == Input.Keys.A)&&(!Gdx.input.isKeyPressed(Input.Keys.D))) bike.disableSpin();
		//se soltou D
		if((keycode == Input.Keys.D)&&(!Gdx.input.isKeyPressed(Input.Keys.A))) bike.disableSpin();
		return false;
	}

	public void show() {
	}

	@Override
	public boolean keyTyped(char character) {
		return false;
	}
	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		// Unprojecting into the origin-centered HUD space lets the signs of x and y pick the
		// screen half and quadrant below.
		HudCamera.unproject(temp.set(screenX,screenY,0f));
		// The pause test uses the scaled bounding rectangle; the refresh test uses strict
		// comparisons against the unscaled rectangle, so touches exactly on its edge fall through
		// to the bike controls.
		if(pause.getBoundingRectangle().contains(temp.x, temp.y)){
			changeGameState(PAUSESTATE);
			Sounds.playClickSound();
		}else if(temp.x > refresh.getX() && temp.y > refresh.getY() && temp.x < refresh.getX() + refresh.getWidth() && temp.y < refresh.getY() + refresh.getHeight()){
			((GameScreen)game.gameScreen).restart();
			Sounds.playClickSound();
		}else{
			// In accelerometer mode the screen is split only into left and right halves, and flipY
			// swaps which half speeds up.
			if(GameData.UsesAccelerometer){
				if(temp.x >0){
					if(GameData.flipY){
						bike.StopBike();
					}else{
						bike.SpeedUp();
					}
				}else{
					if(GameData.flipY){
						bike.SpeedUp();
					}else{
						bike.StopBike();
					}
				}
			}else{
				// Without flips the right half turns (top TurnRight, bottom TurnLeft) and the left
				// half drives (top SpeedUp, bottom StopBike); flipY swaps the halves and flipX
				// swaps top and bottom.
				if(temp.x > 0){
					if(temp.y > 0){
						if(GameData.flipX){
							if(GameData.flipY)
								bike.StopBike();
							else
								bike.TurnLeft();
						}else{
							if(GameData.flipY){
								bike.SpeedUp();
							}else{
								bike.TurnRight();
							}
						}
					}else{
						if(GameData.flipX){
							if(GameData.flipY){
								bike.SpeedUp();
							}else{
								bike.TurnRight();
							}
						}else{
							if(GameData.flipY){
								bike.StopBike();
							}else{
								bike.TurnLeft();
							}
						}
					}
				}else{
					if(temp.y > 0){
						if(GameData.flipX){
							if(GameData.flipY){
								bike.TurnLeft();
							}else{
								bike.StopBike();
							}
						}else{
							if(GameData.flipY){
								bike.TurnRight();
							}else{
								bike.SpeedUp();
							}
						}
					}else{
						if(GameData.flipX){
							if(GameData.flipY){
								bike.TurnRight();
							}else{
								bike.SpeedUp();
							}
						}else{
							if(GameData.flipY){
								bike.TurnLeft();
							}else{
								bike.StopBike();
							}
						}
					}
				}
			}
		}
		return false;
	}

	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		// The release point, not the press point, decides which control stops, using the same half
		// split as touchDown.
		HudCamera.unproject(temp.set(screenX,screenY,0f));
		if(GameData.UsesAccelerometer){
			bike.DisableMotor();
		}else{
			// In touch mode the right half holds the turning controls unless flipY moves them to
			// the left, so a release there stops spin and not the motor.
			if(temp.x >0){
				if(GameData.flipY){
					bike.DisableMotor();
				}else{
					bike.disableSpin();
				}
			}else{
				if(GameData.flipY){
					bike.disableSpin();
				}else{
					bike.DisableMotor();
				}
			}
		}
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

	public void resetMiniMap(Texture texture) {
		// Linear filtering when the map is shrunk and nearest when it is enlarged.
		texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Nearest);
		// The map region starts at y = 3, below the 3x3 marker region at the texture origin.
		this.miniMap = new Sprite(texture,0,3,1024,1024);
		// The map is a square half the HUD width wide, placed at x = 0 so it fills the right half,
		// one unit above the bottom edge.
		miniMap.setSize(HudCamera.viewportWidth/2, HudCamera.viewportWidth/2);
		miniMap.setPosition(0,-HudCamera.viewportHeight/2 + 1);
		miniPlayer = new Sprite(texture,0,0,3,3);
		miniPlayer.setOrigin(miniPlayer.getWidth()/2, miniPlayer.getHeight()/2);
		// Scaling 8x around the center makes the 3-unit marker 24 units wide while staying
		// centered on its position.
		miniPlayer.setScale(8);
		// The 0.65 alpha lasts only until a HUD tween sets the marker's alpha to 1 or 0.
		miniPlayer.setColor(0.83137256f, 1f, 0.16470589f, 0.65f);
	}

}
