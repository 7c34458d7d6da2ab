/*
 * Draws a background made of two copies of one sprite through a private camera that follows the
 * game camera at 1/80 of its position, which gives a parallax effect. setPositions moves that
 * camera and, near the edge of the current pair, shifts both sprites one sprite width along so the
 * background keeps going. draw then renders both copies with that camera.
 */
package com.cydavik.magame;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public class ParalaxBackGround
{
	final float PC=0.5f;
	Sprite backGround;
	Sprite backGround2;
	int off=0;
	final int TOLERANCE=1000;
	OrthographicCamera camera;
	ParalaxBackGround(Sprite back,float width,float heigth)
	{
		camera=new OrthographicCamera(width, heigth);
		backGround=back;
		backGround2=new Sprite(back);
		backGround2.setPosition(0, 0);
		backGround.setOrigin(0, 0);
		backGround.setSize(6000, 6000);
		backGround2.setOrigin(0, 0);
		backGround2.setSize(6000, 6000);
	}
	public void setPositions(OrthographicCamera cam)
	{
		// For example, a game camera at x = 8000 puts this camera at x = 100.
		camera.position.set(cam.position.x/80, cam.position.y/80, 1);
		// With a width of 6000 and a TOLERANCE of 1000, the shift triggers once the camera is 5000
		// or more past the second copy's left edge.
		if(camera.position.x-backGround2.getX()>=backGround2.getWidth()-TOLERANCE)
		{
			off++;
			// Copies sit at width/2 + width*(off-1) and width/2 + width*off, at y = -height/3. For
			// example, off = 1 puts them at x = 3000 and x = 9000, y = -2000.
			backGround.setPosition(backGround.getWidth()/2+backGround.getWidth()*(off-1), -backGround.getHeight()/3);
			backGround2.setPosition(backGround.getWidth()/2+backGround.getWidth()*off, -backGround.getHeight()/3);
		}
		else if (camera.position.x-backGround.getX()<=backGround.getWidth()-TOLERANCE)
		{
			off--;
			backGround.setPosition(backGround.getWidth()/2+backGround.getWidth()*(off-1), -backGround.getHeight()/3);
			backGround2.setPosition(backGround.getWidth()/2+backGround.getWidth()*off, -backGround.getHeight()/3);
		}

	}
	public void draw(SpriteBatch batch)
	{
		camera.update();
		batch.setProjectionMatrix(camera.combined);
		batch.begin();
		backGround.draw(batch);
		backGround2.draw(batch);
		batch.end();

	}
}
