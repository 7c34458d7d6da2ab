/*
 * Splits a captured screen region into a grid of tiles, cut as in SquareFadeEffect, and slides
 * each tile straight down in turn until the picture has dropped away. The constructor schedules
 * one position tween per tile on the given manager. updateAndDraw then draws the tiles wherever
 * the manager has moved them.
 */
package CalveDor;

import Library.TransitionEffect;

import CalviTix.Sprite2;
import CalviTix.SpriteAccessorForLibrary;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Matrix4;

public class SquareMoveEffect implements TransitionEffect {
	
	Sprite2[][] sprites;
	Matrix4 projection;
	
	public SquareMoveEffect(TextureRegion region, float duration, TweenManager manager, int numX, int numY) {
		sprites = new Sprite2[numX][numY];
		projection = new Matrix4().setToOrtho2D(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
		
		int x = region.getRegionX();
		int y = region.getRegionY();
		
		float xWidth = (float) region.getRegionWidth() / numX;
		float yWidth = (float) region.getRegionHeight() / numY;
		
		for(int i = 0; i < numX; i++) {
			for(int j = 0; j < numY; j++) {
				
				sprites[i][j] = new Sprite2(new TextureRegion(region.getTexture(), (int) (x + i * xWidth), (int) (y + (j+1) * yWidth) -
						region.getRegionHeight(), (int) xWidth+1, -((int) yWidth)-1));
				sprites[i][j].setPosition(i * xWidth, j * yWidth);
			}
		}
		
		int max;
		if(numX > numY) max = numX; else max = numY;
		for(int i = 0; i < numX; i++) {
			for(int j = 0; j < numY; j++) {

				// Each tile falls twice the region height over duration/5, starting after (2j+i) *
				// duration/max. With the 6 by 5 grid and a duration of 1, tile (5,4) starts at
				// 13/6 ≈ 2.17 s.
				Tween.to(sprites[i][j], SpriteAccessorForLibrary.POSITION, duration/5).target(sprites[i][j].getX(), sprites[i][j].getY() - (region.getRegionHeight()) * 2).delay((j*2+i)*(duration/max)).start(manager);
			}
		}
	}
	
	@Override
	public void updateAndDraw(float delta, SpriteBatch batch) {
		batch.setProjectionMatrix(projection);
		batch.begin();
		for(int i = 0; i < sprites.length; i++) {
			for(int j = 0; j < sprites[0].length; j++) {
				sprites[i][j].draw(batch);
			}
		}
		batch.end();
	}
	
	@Override
	public void dispose() {
		// All tiles share the captured screen texture.
		sprites[0][0].getTexture().dispose();
	}

}
