/*
 * Draws a scrolling sky from three layers (base, mid and night), each as two 3000-unit tiles
 * placed side by side. setPositions moves a private camera at one eightieth of the game camera's
 * position and shifts every tile one width whenever that camera nears an edge. draw then renders
 * whichever layers the day-night alpha calls for.
 */
package com.cydavik.magame;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

public class InfinityParalax {
	Sprite backGround;
	Sprite backGround2;
	Sprite backGroundMid;
	Sprite backGroundMid2;
	Sprite backGroundNight, backGroundNight2;
	OrthographicCamera camera;
	final float PC = 0.5f;
	/**
	 * Index of the tile pair: backGround's left edge sits at width/2 plus width*(off-1),
	 * backGround2 one width to its right, both at minus one third of the height.
	 */
	int off = 0;
	final int TOLERANCE = 1000;
	
	InfinityParalax(TextureAtlas backgroundAtlas, float width, float heigth) {	
		camera = new OrthographicCamera(width, heigth);
		backGround = backgroundAtlas.createSprite("Background");
		backGround2 = new Sprite(backGround);
		backGroundMid = backgroundAtlas.createSprite("BackgroundMid");
		backGroundMid2 = new Sprite(backGroundMid);
		backGroundNight = backgroundAtlas.createSprite("BackgroundNight");
		backGroundNight2 = new Sprite(backGroundNight);
		backGround2.setPosition(0, 0);
		backGround.setOrigin(0, 0);
		backGround.setSize(3000, 3000);
		backGround2.setOrigin(0, 0);
		backGround2.setSize(3000,3000);
		backGroundMid2.setPosition(0, 0);
		backGroundMid.setOrigin(0, 0);
		backGroundMid.setSize(3000, 3000);
		backGroundMid2.setOrigin(0, 0);
		backGroundMid2.setSize(3000,3000);
		backGroundNight2.setPosition(0, 0);
		backGroundNight.setOrigin(0, 0);
		backGroundNight.setSize(3000, 3000);
		backGroundNight2.setOrigin(0, 0);
		backGroundNight2.setSize(3000,3000);
		
	}
	
	public void setPositions(OrthographicCamera cam) {
		// Dividing by 80 makes the sky move far slower than the scene; y is raised by 300.
		camera.position.set(cam.position.x / 80, cam.position.y / 80 + 300, 1);
		// The pair moves at most one step per call. With off at 1, the tiles sit at x 1500 and
		// 4500; the pair moves right once the camera reaches 6500 and left once it drops to 3500.
		if (camera.position.x - backGround2.getX() >= backGround2.getWidth() - TOLERANCE) {
			off += 1;
			backGround.setPosition(backGround.getWidth()/2 + backGround.getWidth() * (off - 1), -backGround.getHeight()/3);
			backGround2.setPosition(backGround.getWidth()/2 + backGround.getWidth() * off, -backGround.getHeight()/3);
			backGroundMid.setPosition(backGround.getX(), backGround.getY());
			backGroundMid2.setPosition(backGround2.getX(), backGround2.getY());
			backGroundNight.setPosition(backGround.getX(), backGround.getY());
			backGroundNight2.setPosition(backGround2.getX(), backGround2.getY());
		}
		else if (camera.position.x - backGround.getX() <= backGround.getWidth() - TOLERANCE) {
			off -= 1;
			backGround.setPosition(backGround.getWidth()/2 + backGround.getWidth() * (off - 1), -backGround.getHeight()/3);
			backGround2.setPosition(backGround.getWidth()/2 + backGround.getWidth() * off, -backGround.getHeight()/3);
			backGroundMid.setPosition(backGround.getX(), backGround.getY());
			backGroundMid2.setPosition(backGround2.getX(), backGround2.getY());
			backGroundNight.setPosition(backGround.getX(), backGround.getY());
			backGroundNight2.setPosition(backGround2.getX(), backGround2.getY());
		}
	}
	
	public void draw(SpriteBatch batch) {
		camera.update();
		batch.setProjectionMatrix(camera.combined);
		batch.begin();
		// Until the mid layer is almost opaque, the base shows under it. From an alpha of 0.995
		// the base would be hidden anyway, so it is skipped and night is drawn over mid.
		if (backGroundMid.getColor().a < 0.995) {
			backGround.draw(batch);
			backGround2.draw(batch);
			backGroundMid.draw(batch);
			backGroundMid2.draw(batch);
		} else {
			backGroundMid.draw(batch);
			backGroundMid2.draw(batch);
			backGroundNight.draw(batch);
			backGroundNight2.draw(batch);
		}
		batch.end();
	}
}
