/*
 * Application entry point that loads shared assets and builds every screen once in create, then
 * starts on the menu. The virtual screen is SCREENSIZE units on one axis and realX on the other,
 * which keeps the device's aspect ratio. The loading, settings, level and menu screens receive
 * these sizes. One SpriteBatch, one TweenManager, one Skin and the two texture atlases are created
 * here and shared by the screens.
 */
package com.cydavik.magame;

import Library.TransitionManager;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

public class MyGdxGame extends Game
{
	SpriteBatch batch;
	Screen menuScreen;
	Screen loadingScreen,infiniteLoadingScreen;
	Screen settingsScreen;
	Screen levelScreen;
	Screen gameScreen;
	Screen infinityScreen;
	public AssetManager assets;
	Texture t;
	static float realX;
	Skin skin;
	Sprite spritas;
	final int SCREENSIZE=1200;
	final float realY=SCREENSIZE;

	/**
	 * The high scores service is set up in the constructor, before libGDX calls create, so the
	 * screens' pause and resume handlers can use it.
	 */
	public MyGdxGame(HighScoresInterface inter)
	{
		HiScores.init(inter);
	}

	@Override
	public void create()
	{
		long a=System.nanoTime();
		Gdx.input.setCatchBackKey(true);
		skin = new Skin(Gdx.files.internal("data/ui.json"));


		float x=Gdx.graphics.getWidth();
		float y=Gdx.graphics.getHeight();

		// realX is the larger dimension over the smaller, times 1200: for example, 1920 by 1080
		// gives 1920 * 1200 / 1080 ≈ 2133.3 in either orientation.
		if(x>y)
			realX=x*SCREENSIZE/y;
		else
			realX=y*SCREENSIZE/x;

		TweenManager manager=new TweenManager();
		// Accessors are registered before any screen exists, so tweens on sprites and cameras,
		// such as the menu slide started from resize, can find them.
		Tween.registerAccessor(Sprite.class, new SpriteAccessor());
		Tween.registerAccessor(Camera.class, new CameraAccessor());
		TransitionManager.initialize();


		Pixmap pix=new Pixmap(1,1,Pixmap.Format.RGBA8888);
		pix.setColor(Color.WHITE);
		pix.fill();

		Sprite sprite=new Sprite(new Texture(pix));
		sprite.setScale(6000);
		sprite.setPosition(-10,-10);

		
		// This single batch is the one passed to every screen below.
		SpriteBatch batch=new SpriteBatch();
		GameData.LoadUpStuff();
		Sounds.load();

		final TextureAtlas atlas=new TextureAtlas(Gdx.files.internal("data/Bike.pack"));
		final TextureAtlas background= new TextureAtlas(Gdx.files.internal("data/backGround.atlas"));
		// The menu effect and ground particles need these sprites before any screen draws, so this
		// runs before the screens are built.
		Particles.loadParticles(atlas,background);

		loadingScreen=new LoadingScreen(realX,SCREENSIZE,skin,manager,batch,this,atlas);
		settingsScreen=new SettingsScreen(realX,SCREENSIZE,skin,manager,batch,this);
		levelScreen=new LevelScreen(realX,SCREENSIZE,skin,manager,batch,this,(LoadingScreen)loadingScreen);
		menuScreen=new MenuScreen(realX,SCREENSIZE,skin,manager,batch,this);
		gameScreen=new GameScreen(batch,manager,this);
		infinityScreen=new InfiniteTerrainScreen(batch,manager,this,atlas,background,skin);
		infiniteLoadingScreen=new InfinityTerrainLoadingScreen(skin,(InfiniteTerrainScreen)infinityScreen,batch,manager,this);


		super.setScreen(menuScreen);
		// Reports how long create took, in seconds.
		long b=System.nanoTime();
		System.out.println("time taken:   !!!   "+(b-a)/1000000000f);
	}
}
