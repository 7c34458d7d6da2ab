/*
 * Runs and draws one level of play: initialize hands it the bike, rider, scenery, 3D models and
 * minimap, and this must happen before show or render, which use them. Each render advances the
 * bike unless paused. It then draws the parallax background, the models through cam, the sprites
 * through bigCam and the overlay HUD, and ticks the shared TweenManager. bigCam mirrors cam scaled
 * by RATIO, so sprite units line up with model units. destroyScene tears a level down, and restart
 * puts the bike back at its start.
 */
package com.cydavik.magame;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.badlogic.gdx.graphics.g3d.ModelInstance;
import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.attributes.ColorAttribute;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Array;

public class GameScreen implements Screen, cameraPositionSetter {

	SpriteBatch batch;
	TweenManager manager;
	MyGdxGame game;
	GameScreenOverlay overlay;
	Scenary scenary;
	Human human;
	
	Bike bike;
	
	ParalaxBackGround paralax;
	
	Array<ModelInstance> modelInstances;
	ModelBatch modelBatch;
	Environment lights;
	OrthographicCamera cam;
	OrthographicCamera bigCam;
	float cameraDelta;
	Vector2 temp;
	/**
	 * Scale between the small model space seen by cam and the larger sprite space seen by bigCam.
	 */
	final int RATIO = 159;
	
	Texture miniMap;
	/**
	 * Kept after the texture is built so resume can recreate miniMap from it once pause has
	 * disposed it.
	 */
	Pixmap miniMapPixmap;
	
	Vector2 startPosition;

	public GameScreen(SpriteBatch b, TweenManager m, MyGdxGame g) {
		batch = b;
		manager = m;
		game = g;
		
		Skin skin = g.skin;
		
		overlay = new GameScreenOverlay(g, m, skin, b);
		
		Sprite s = ((LoadingScreen) g.loadingScreen).atlas.createSprite("Background");
		
		paralax = new ParalaxBackGround(s,  Gdx.graphics.getWidth() * game.SCREENSIZE / Gdx.graphics.getHeight(), game.realY);
		
		modelBatch = new ModelBatch();
		lights = new Environment();
		lights.set(new ColorAttribute(ColorAttribute.AmbientLight, 1, 1, 1, 1));
		
        cam = new OrthographicCamera(MyGdxGame.realX, game.realY);
        cam.position.set(0, 0, 1);
        cam.zoom = 0.013f;
        cam.update();
        
        bigCam = new OrthographicCamera(MyGdxGame.realX, game.realY);
        bigCam.position.set(0, 0, 1);
        // bigCam starts at cam's zoom times RATIO, the same relation setCameraPositions keeps on
        // every later update.
        bigCam.zoom = 0.013f * RATIO;
        bigCam.update();
	}

	public void initialize(Array<ModelInstance> modelInstancesArg, Bike bikeArg, Human humanArg, Scenary scenaryArg, Vector2 startPositionArg, Pixmap miniMapArg, float scale, float offsetx, float offsety) {
		bike = bikeArg;
		modelInstances = modelInstancesArg;
		scenary = scenaryArg;
		human = humanArg;
		
		bike.world.gameScreen = this;
		
		startPosition = startPositionArg;
		
		// Releases the previous level's texture so that calling initialize again does not leave it
		// allocated.
		if(miniMap != null) miniMap.dispose();
		
		miniMapPixmap = miniMapArg;
		miniMap = new Texture(miniMapArg);
		miniMap.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Nearest);
		
		overlay.setMiniMap(miniMap, scale, offsetx, offsety);
	}
	
	public void render(float delta) {
        // This cryptic line clears the screen.
        Gdx.gl.glClearColor(1, 1, 1, 1);
        Gdx.gl.glViewport(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());

        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);
        
        // Only PAUSESTATE freezes the bike, while the level timer advances only in GAMESTATE, so
        // tutorial states still move the bike without counting time.
        if(overlay.currentState != overlay.PAUSESTATE)
        {
        	// The bike and the timer use the raw frame time, while particles and tweens below use
        	// the delta passed in.
        	bike.update(Gdx.graphics.getRawDeltaTime(), this);
        	
            if(overlay.currentState == overlay.GAMESTATE)
            {
            	overlay.time += Gdx.graphics.getRawDeltaTime();
            }
        }
        
        // These run every frame, even in PAUSESTATE, so sprites stay drawn while paused.
        human.setPositions();
        scenary.setPositions();
        
        paralax.setPositions(bigCam);        
        Particles.update(delta);
        
        // The background is drawn first and the sprites only after modelBatch.end, so the models
        // cover the background and the sprites cover the models.
        paralax.draw(batch);
        
        modelBatch.begin(cam);
        
		for (ModelInstance instance : modelInstances) {
		    modelBatch.render(instance, lights);
		}
		
		modelBatch.end();

		batch.setProjectionMatrix(bigCam.combined);
		
		batch.begin();
		human.draw(batch);
		scenary.draw(batch);
		Particles.drawGame(batch);
		batch.end();
		
        overlay.draw(batch, delta);

        // Ticking here is what fires delayed callbacks, such as the engine sound queued by show
        // and restart.
        manager.update(delta);
	}
	
	public void setCameraPositions(float delta)
	{
        // The frame time is normalised to 60 fps and capped: 1/60 s gives 1, so the camera closes
        // 8% of the gap to the bike, while a 0.5 s hitch would give 30, capped to 12.5, and 0.08 ×
        // 12.5 = 1 lands exactly on the bike.
        cameraDelta = (delta * 60 > 12.5f) ? 12.5f : delta * 60;
        
        temp = bike.getVelocity();

        cam.position.x += (bike.getPosition().x - cam.position.x) * 0.08f * cameraDelta;
        cam.position.y += (bike.getPosition().y - cam.position.y) * 0.08f * cameraDelta;
        // Zoom eases toward 0.006 plus speed/3500. At speed 35 the target is 0.016, and the zoom
        // covers 2% of the remaining gap per normalised frame.
        cam.zoom  += (0.006f + temp.len() / 3500f - cam.zoom) * 0.02f * cameraDelta;

        cam.update();
        
        bigCam.position.x = cam.position.x * RATIO;
        bigCam.position.y = cam.position.y * RATIO;
        bigCam.zoom  = cam.zoom * RATIO;
        bigCam.update();
	}
	
	@Override
	public void resize(int width, int height) {
		overlay.stage.getViewport().update(width, height, true);
		
		// In GAMESTATE the stage camera, just recentred by the viewport update, is moved down by
		// one viewport height.
		if(overlay.currentState == overlay.GAMESTATE) overlay.stage.getCamera().position.set(overlay.stage.getCamera().position.x, 
																						   overlay.stage.getCamera().position.y - overlay.stage.getCamera().viewportHeight, 0);
	}

	@Override
	public void show() {
		overlay.bike = bike;

		overlay.show();
		
		// With the HUD camera centred on the origin, this puts the pause button 585 units right of
		// and 65 up from the lower-left corner.
		overlay.pause.setPosition(-overlay.HudCamera.viewportWidth / 2f + 585.0f, -overlay.HudCamera.viewportHeight / 2f + 65.0f);

		Gdx.input.setInputProcessor(overlay);
		
		Sounds.setGameMusic();
		Sounds.playStartEngine();
		// The engine loop starts 0.5 s after the start-engine sound, measured by the manager that
		// render updates.
		Tween.call(new TweenCallback(){

			@Override
			public void onEvent(int type, BaseTween<?> source) {
				Sounds.playEngineSound();
			}}).delay(.5f).start(manager);
		
		// When both flags are set, SCREENTUTORIALSTATE is applied last.
		if(GameData.ShowAccelerometerTutorial) overlay.changeGameState(overlay.ACCELEROMETERTUTORIALSTATE);
		if(GameData.ShowOnScreenTutorial) overlay.changeGameState(overlay.SCREENTUTORIALSTATE);
	}

	@Override
	public void hide() {
	}

	@Override
	public void pause() {
		Sounds.stopEngineSound();
		Sounds.stopGroundSound();
		if(overlay.currentState == overlay.GAMESTATE) overlay.changeGameState(overlay.PAUSESTATE);
		HiScores.onPause();
		// The texture is released while paused, and resume rebuilds it from miniMapPixmap.
		miniMap.dispose();
	}

	@Override
	public void resume() {
		Sounds.stopGroundSound();
		Sounds.playEngineSound();
		HiScores.onResume();
		miniMap = new Texture(miniMapPixmap);
		overlay.resetMiniMap(miniMap);
	}

	@Override
	public void dispose() {
	}
	
	public void destroyScene() {
		// Bodies are gathered into a separate array first, so none is destroyed while the world is
		// being walked.
		Array<Body> bodies = new Array<Body>();
		bike.world.world.getBodies(bodies);
		
		for(Body b : bodies) bike.world.world.destroyBody(b);
	
		modelInstances.clear();	
		scenary.clear();
		
		// This also cancels any engine-sound callback still pending from show or restart.
		manager.killAll();
		
		overlay.time = 0;
		
		Particles.restart();
		
		Sounds.stopEngineSound();
		Sounds.stopGroundSound();
	}
	
	public void restart() {
		Sounds.stopEngineSound();
		Sounds.playStartEngine();
		Tween.call(new TweenCallback(){

			@Override
			public void onEvent(int type, BaseTween<?> source) {
				Sounds.playEngineSound();
			}}).delay(.5f).start(manager);
		bike.destroy();
		
		// The bike is rebuilt at the start position saved by initialize, then its death, motor and
		// spin flags are reset.
		bike.createBike(startPosition);
		
		bike.isDead = false;
		bike.DisableMotor();
		bike.disableSpin();
		
		human.setBodies();
		scenary.restart();
		Particles.restart();
		
		overlay.time = 0;
	}
	
	@Override
	public void setCameras(float delta) {
		setCameraPositions(delta);
	}
}
