/*
 * Cuts a captured screen region into a numX by numY grid of tiles and fades each tile to
 * transparent, in a diagonal wave that starts at the bottom-left tile. The constructor builds the
 * tiles and starts one tween per tile on the given manager. After that, updateAndDraw only draws
 * whatever alpha the manager has set.
 */
package CalveDor;

import Library.TransitionEffect;

import CalviTix.Sprite2;
import CalviTix.SpriteAccessorForLibrary;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Matrix4;

public class SquareFadeEffect implements TransitionEffect {
	
	Sprite[][] sprites;
	Matrix4 projection;
	
	public SquareFadeEffect(TextureRegion region, float duration, TweenManager manager, int numX, int numY) {
		sprites = new Sprite[numX][numY];
		projection = new Matrix4().setToOrtho2D(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
		
		int x = region.getRegionX();
		int y = region.getRegionY();
		
		float xWidth = (float) region.getRegionWidth() / numX;
		float yWidth = (float) region.getRegionHeight() / numY;
		
		for(int i = 0; i < numX; i++) {
			for(int j = 0; j < numY; j++) {
				
				// Each tile is one pixel wider and taller than its share, so neighbours overlap,
				// and the negative height flips the tile vertically.
				sprites[i][j] = new Sprite2(new TextureRegion(region.getTexture(), (int) (x + i * xWidth), (int) (y + (j+1) * yWidth) -
						region.getRegionHeight(), (int) xWidth+1, -((int) yWidth)-1));
				sprites[i][j].setPosition(i * xWidth, j * yWidth);
			}
		}
		
		int max;
		if(numX > numY) max = numX; else max = numY;
		for(int i = 0; i < numX; i++) {
			for(int j = 0; j < numY; j++) {
				
				// With the 10 by 10 grid and a duration of 1, each tile fades over 0.1 s, and tile
				// (9,9) starts at 18/40 = 0.45 s.
				Tween.to(sprites[i][j], SpriteAccessorForLibrary.ALPHA, duration / 10).target(0f).delay((i+j) * (duration / (max*4))).start(manager);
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
		// Every tile was cut from region's texture, so freeing it once frees all of them.
		sprites[0][0].getTexture().dispose();
	}

}
