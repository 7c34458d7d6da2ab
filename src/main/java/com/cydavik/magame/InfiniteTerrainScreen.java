/*
 * Runs the endless-terrain riding mode. Each frame it extends the terrain around the bike,
 * advances a day-night cycle that tints the sky layers and terrain, steps the bike unless paused,
 * and draws the sky, the terrain polygons, the rider and particles, then the overlay. Two cameras
 * are kept in step: cam works in physics units for the terrain, and bigCam is scaled by RATIO for
 * sprites and the parallax. initialize must run before show, which builds the terrain and overlay
 * that render and the input methods read. destroyScene and restart tear down or rebuild the
 * physics bodies and the terrain.
 */
package com.cydavik.magame;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.PolygonSprite;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Array;

public class InfiniteTerrainScreen implements Screen, InputProcessor, cameraPositionSetter {
	Bike bike;
	final Vector2 startPosition  = new Vector2(88,5);
	/**
	 * Scale from physics units to bigCam's sprite units. Wherever bigCam is set here, its position
	 * and zoom are cam's values times this, and the terrain update is fed the bike's x in these
	 * units.
	 */
	final float RATIO = 159;
	Human human;
	SpriteBatch batch;
	Vector2 tempV2;
	float tempFloat;
	float tempFloat2;
	float cameraDelta;
	/**
	 * Half of a full cycle in seconds: time runs from 0 to 2*DAYLENGTH, fading layers in during
	 * the first half and out during the second. show overwrites it from GameData.
	 */
	float DAYLENGTH = 10;
	Color tempColor;
	Vector3 temp = new Vector3();
	TextureAtlas atlas, backgroundAtlas;
	// Manager
	TweenManager manager;
	MyGdxGame game;
	Skin skin;
	// Objects
	InfinityBox2dWorld world;
	InfinityParalax background;
	InfinityTerrainOverlay overlay;
	// Cameras
	OrthographicCamera cam, bigCam, HudCamera;
	// Poly Stuff
	PolygonSpriteBatch polyBatch;
	PolygonSprite firstPolygon;
	PolygonSprite secondPolygon;
	Sprite pix;
	float time;

	InfiniteTerrainScreen(SpriteBatch batch, TweenManager manager, MyGdxGame game, TextureAtlas atlas, TextureAtlas backAtlas, Skin skin) {
		this.batch = batch;
		this.manager = manager;
		this.game = game;
		this.atlas = atlas;
		this.backgroundAtlas = backAtlas;
		this.skin = skin;
		// cam and bigCam share a viewport size, but bigCam's zoom is RATIO times larger, so both
		// frame the same region in their own units.
		cam = new OrthographicCamera(MyGdxGame.realX, game.realY);
		cam.position.set(0, 0, 1);
		cam.zoom = 0.013f;
		cam.update();
		bigCam = new OrthographicCamera(MyGdxGame.realX, game.realY);
		bigCam.position.set(0, 0, 1);
		bigCam.zoom = cam.zoom * RATIO;
		bigCam.update();
		HudCamera = new OrthographicCamera(MyGdxGame.realX, game.realY);
		polyBatch = new PolygonSpriteBatch();
	}

	@Override
	public void render(float delta) {
		// Setup
		Gdx.gl.glClearColor(1, 1, 1, 1);
		Gdx.gl.glViewport(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);
		// When InfiniteTerrain1D.update reports a change, the screen re-reads its two polygon
		// sprites; otherwise the fields keep whatever it exposed earlier.
		if (InfiniteTerrain1D.update(bike.getPosition().x * RATIO, bike.world.world)) updatePolygons();
		// Update
		updateDayNight(delta);
		// The screen is handed to bike.update as its cameraPositionSetter; nothing in this class
		// calls setCameras itself.
		if (overlay.currentState != overlay.PAUSED) bike.update(delta, this);
		Particles.update(delta);
		human.setPositions();
		background.setPositions(bigCam);
		// Draw background
		background.draw(batch);
		// Draw terrain
		polyBatch.setProjectionMatrix(cam.combined);
		polyBatch.begin();
		firstPolygon.draw(polyBatch);
		secondPolygon.draw(polyBatch);
		polyBatch.end();
		// Draw stuff
		batch.setProjectionMatrix(bigCam.combined);
		batch.begin();
		human.draw(batch);	
		Particles.drawGame(batch);
		batch.end();
		// Draw Overlay
		overlay.draw(batch, delta, bike.getPosition().x - startPosition.x);
		// End
		manager.update(delta);
		// Z and X zoom by 1 percent per frame held, and the arrows pan by three times the zoom.
		// Each branch re-derives bigCam from cam so the two stay aligned.
		if(Gdx.input.isKeyPressed(Keys.Z)){
			cam.zoom /= 1.01;
			bigCam.zoom = cam.zoom * RATIO;
			bigCam.update();
			cam.update();
		}
		if (Gdx.input.isKeyPressed(Keys.X)) {
			cam.zoom *= 1.01;
			bigCam.zoom = cam.zoom * RATIO;
			bigCam.update();
			cam.update();
		}
		if (Gdx.input.isKeyPressed(Keys.RIGHT)) {
			cam.position.x += cam.zoom * 3;
			bigCam.position.x = cam.position.x * RATIO;
			bigCam.update();
			cam.update();
		}
		if (Gdx.input.isKeyPressed(Keys.LEFT)) {
			cam.position.x -= cam.zoom * 3;
			bigCam.position.x = cam.position.x * RATIO;
			bigCam.update();
			cam.update();
		}
		if (Gdx.input.isKeyPressed(Keys.UP)) {
			cam.position.y += cam.zoom * 3;
			bigCam.position.y = cam.position.y * RATIO;
			bigCam.update();
			cam.update();
		}
		if (Gdx.input.isKeyPressed(Keys.DOWN)) {
			cam.position.y -= cam.zoom * 3;
			bigCam.position.y = cam.position.y * RATIO;
			bigCam.update();
			cam.update();	
		}
		
	}
	
	/**
	 * Worked example with DAYLENGTH 10 at time 7.5: tempFloat is 1 and tempFloat2 is 0.5, so the
	 * mid layer is opaque, night is half visible, and the terrain tint is r 0.875, g 0.75, b
	 * 0.875.
	 */
	private void updateDayNight(float delta) {
		time += delta;
		// Only one cycle length is subtracted, bringing time back into the 0 to 2*DAYLENGTH range.
		if (time > DAYLENGTH*2) {
			time = time - 2*DAYLENGTH;
		}
		// In the first half, tempFloat fades the mid layer in over the first quarter of the cycle,
		// and tempFloat2 fades the night layer in over the second quarter.
		if (time < DAYLENGTH) {
			// The mid and night layers take the base sky's rgb, so only their alpha changes.
			// InfinityParalax.draw switches which layers it draws once the mid alpha nears 1.
			tempColor = background.backGround.getColor();
			tempFloat = 2*time/(DAYLENGTH);
			if (tempFloat > 1) tempFloat = 1;
			background.backGroundMid.setColor(tempColor.r, tempColor.g, tempColor.b, tempFloat);
			background.backGroundMid2.setColor(tempColor.r, tempColor.g, tempColor.b, tempFloat);
			tempFloat2 = 2*time/(DAYLENGTH) - 1;
			if (tempFloat2 < 0) tempFloat2 = 0;
			background.backGroundNight.setColor(tempColor.r, tempColor.g, tempColor.b, tempFloat2);
			background.backGroundNight2.setColor(tempColor.r, tempColor.g, tempColor.b, tempFloat2);
			// Both polygons share one tint: green drops as the mid layer comes in, and red drops
			// while blue recovers as night comes in. secondPolygon copies the result.
			firstPolygon.setColor(1-tempFloat2/4.0f, 1-tempFloat/4.0f, 1-tempFloat/4.0f+tempFloat2/4.0f, 1);
			tempColor = firstPolygon.getColor();
			secondPolygon.setColor(tempColor.r, tempColor.g, tempColor.b, 1);
		} else {
			// In the second half, night fades out over the third quarter as tempFloat2 falls from
			// 1 to 0, and mid fades out over the last quarter as tempFloat climbs from 0 to 1. At
			// time 17.5 with DAYLENGTH 10: tempFloat is 0.5, tempFloat2 is 0, mid alpha is 0.5,
			// and the tint is r 1, g 0.875, b 0.875.
			tempColor = background.backGround.getColor();
			tempFloat = 2*time/(DAYLENGTH) - 1;
			if (tempFloat < 2) tempFloat = 0;
			else tempFloat = tempFloat - 2;
			background.backGroundMid.setColor(tempColor.r, tempColor.g, tempColor.b, 1-tempFloat);
			background.backGroundMid2.setColor(tempColor.r, tempColor.g, tempColor.b, 1-tempFloat);
			tempFloat2 = 3 - 2*time/(DAYLENGTH);
			if (tempFloat2 < 0) tempFloat2 = 0;
			background.backGroundNight.setColor(tempColor.r, tempColor.g, tempColor.b, tempFloat2);
			background.backGroundNight2.setColor(tempColor.r, tempColor.g, tempColor.b, tempFloat2);
			firstPolygon.setColor(1-tempFloat2/4.0f, 1-(1-tempFloat)/4.0f, 1-(1-tempFloat)/4.0f+tempFloat2/4.0f, 1);
			tempColor = firstPolygon.getColor();
			secondPolygon.setColor(tempColor.r, tempColor.g, tempColor.b, 1);
		}
	}

	private void updatePolygons() {
		firstPolygon = InfiniteTerrain1D.firstPoly;
		secondPolygon = InfiniteTerrain1D.secondPoly;		
	}
	
	private void setCameraPositions(float delta) {
		// cameraDelta is 1 for a 60 fps frame and is capped at 12.5, where 0.08 times 12.5 is
		// exactly 1. The position therefore closes 8 percent of the gap to the bike per 60 fps
		// frame and never passes it.
		cameraDelta = 60 * delta <= 12.5f ? 60 * delta : 12.5f;
		tempV2 = bike.getVelocity();
		cam.position.x += (bike.getPosition().x - cam.position.x) * 0.08f * cameraDelta;
		cam.position.y += (bike.getPosition().y - cam.position.y) * 0.08 * cameraDelta;		
		// Zoom eases 2 percent per 60 fps frame toward 0.006 plus speed/2500, so faster riding
		// zooms out; at speed 25 the target is 0.016.
		cam.zoom +=  (0.006f + tempV2.len() / 2500.0f - cam.zoom) * 0.02f*cameraDelta;
		cam.update();
		bigCam.position.x = cam.position.x * RATIO;
		bigCam.position.y = cam.position.y * RATIO;
		bigCam.zoom = cam.zoom * RATIO;
		bigCam.update();
	}
	
	@Override
	public void resize (int width, int height) {
		// The stage viewport is re-centred by update with true; then, while playing, its camera is
		// moved down one viewport height from that centre.
		overlay.stage.getViewport().update(width, height, true);
		if (overlay.currentState == overlay.PLAYING) {
			overlay.stage.getCamera().position.set(overlay.stage.getCamera().position.x, overlay.stage.getCamera().position.y - overlay.stage.getCamera().viewportHeight, 0);
		}
	}

	@Override
	public void show() {
		// This reads world, which initialize creates, so initialize has to be called first.
		InfiniteTerrain1D.loadSprites(null);
		InfiniteTerrain1D.createTerrain(world.world);
		DAYLENGTH = GameData.TIMEOFDAY;
		// Menu
		overlay = new InfinityTerrainOverlay(game, manager, skin, batch);
		overlay.bike = bike;
		// Polygons
		firstPolygon = InfiniteTerrain1D.firstPoly;
		secondPolygon = InfiniteTerrain1D.secondPoly;
		overlay.pause.setPosition(overlay.pause.getX() + 150, overlay.pause.getY());
		// Input
		Gdx.input.setInputProcessor(overlay);
		Sounds.stopEngineSound();
		Sounds.playStartEngine();
		// The start sound plays at once, and the engine loop is scheduled half a second later on
		// manager, which render advances.
		Tween.call(new TweenCallback() {
			@Override
			public void onEvent(int type, BaseTween<?> source) {
					Sounds.playEngineSound();
				}}).delay(0.5f).start(manager);
	}

	public void initialize() {
		// The width keeps the screen's aspect ratio at a height of realY; for a 1920 by 1080
		// screen and a realY of 480, that is about 853.
		background = new InfinityParalax(backgroundAtlas, Gdx.graphics.getWidth() * game.realY /
				Gdx.graphics.getHeight(), game.realY);
		world = new InfinityBox2dWorld(true, game, this);
		bike = new Bike(world, atlas);
		bike.createBike(startPosition);
		// Human is built after the bike because it takes the bike as an argument.
		human = new Human(world, bike, atlas);
		human.setBodies();
	}

	@Override
	public void hide() {
	}

	@Override
	public void pause() {
		// Only a running game is switched to paused; other states are left as they are.
		if (overlay.currentState == overlay.PLAYING) overlay.changeGameState(overlay.PAUSED);
	}

	@Override
	public void resume() {
	}

	@Override
	public void dispose() {
		// Only polyBatch, which the constructor created, is disposed; batch, the atlases and skin
		// came from the caller.
		polyBatch.dispose();
	}

	@Override
	public boolean keyDown(int keycode) {
		if (keycode == Keys.W) bike.SpeedUp();
		if (keycode == Keys.S) bike.StopBike();
		if (keycode == Keys.D) bike.TurnRight();
		if (keycode == Keys.A) bike.TurnLeft();
		// Returning false leaves the event unconsumed.
		return false;
	}

	@Override
	public boolean keyUp(int keycode) {
		// Releasing one drive key stops the motor only when the opposite key is not held, so
		// switching between W and S leaves no gap; A and D work the same way for spin.
		if (keycode == Keys.W && !Gdx.input.isKeyPressed(Keys.S)) bike.DisableMotor();
		if (keycode == Keys.S && !Gdx.input.isKeyPressed(Keys.W)) bike.DisableMotor();
		if (keycode == Keys.A && !Gdx.input.isKeyPressed(Keys.D)) bike.disableSpin();
		if (keycode == Keys.D && !Gdx.input.isKeyPressed(Keys.A)) bike.disableSpin();
		return false;
	}

	@Override
	public boolean keyTyped(char character) {
		return false;
	}

	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		// HudCamera is never moved here, so its view stays centred on the origin: the sign of the
		// unprojected x splits the screen into right and left halves, and the sign of y into upper
		// and lower.
		HudCamera.unproject(temp.set(screenX, screenY, 0));
		
		// With the accelerometer, the right half accelerates and the left half brakes. Otherwise
		// the right half steers (upper right, lower left) and the left half drives (upper speeds
		// up, lower stops).
		if (GameData.UsesAccelerometer) {
			if (temp.x > 0) bike.SpeedUp();
			else bike.StopBike();
		}
		else if (temp.x > 0) {
			if (temp.y > 0) bike.TurnRight();
			else bike.TurnLeft();
		}
		else {
			if (temp.y > 0) bike.SpeedUp();
			else bike.StopBike();
		}
		return false;
	}
	
	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		HudCamera.unproject(temp.set(screenX, screenY, 0));
		
		// Lifting a finger undoes the matching action: the motor goes off for drive touches and
		// the spin goes off for the steering half.
		if (GameData.UsesAccelerometer) bike.DisableMotor();
		else if (temp.x > 0) bike.disableSpin();
		else bike.DisableMotor();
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

	public void destroyScene() {
		// Bodies are copied into an array first, so the loop does not destroy bodies while walking
		// the world's own body list.
		Array<Body> destroy = new Array<Body>();
		bike.world.world.getBodies(destroy);
		for (Body b : destroy)
			bike.world.world.destroyBody(b);
		manager.killAll();
		overlay.time = 0;
		InfiniteTerrain1D.destroy();
		Particles.restart();
		Sounds.stopEngineSound();
		Sounds.stopGroundSound();
	}

	public void restart() {
		Sounds.stopEngineSound();
		Sounds.playStartEngine();
		Tween.call(new TweenCallback() {
			@Override
			public void onEvent(int type, BaseTween<?> source) {
					Sounds.playEngineSound();
				}}).delay(0.5f).start(manager);
		// After the bike's own teardown, any remaining bodies are cleared, then the bike is
		// recreated at startPosition and human.setBodies follows it, in the same order as
		// initialize.
		bike.destroy();
		Array<Body> destroy = new Array<Body>();
		bike.world.world.getBodies(destroy);
		for (Body b : destroy)
			bike.world.world.destroyBody(b);
		bike.createBike(startPosition);
		bike.isDead = false;
		bike.DisableMotor();
		bike.disableSpin();
		human.setBodies();
		Particles.restart();
		// The terrain is rebuilt in the emptied world, so the polygon fields must be re-read
		// afterwards.
		InfiniteTerrain1D.restart(world.world);
		firstPolygon = InfiniteTerrain1D.firstPoly;
		secondPolygon = InfiniteTerrain1D.secondPoly;
		// The overlay distance restarts at zero, matching the bike's return to startPosition.
		overlay.distance = 0;
	}

	@Override
	public void setCameras(float delta) {
		setCameraPositions(delta);
	}
}
