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

/**
 * FadeEffect can be used in the startTransition function of the TransitionManager.
 */
public class FadeEffect implements TransitionEffect {
	
	/**
	 * The screen-pixel projection is fixed at construction, so a later resize is not picked up.
	 */
	Matrix4 projection;
	Sprite mainSprite;
	
	/**
	 * will create a FadeEffect, which will fade the region to alpha 0 over the duration.
	 * @param duration The duration of the effect in seconds.
	 * @param manager The Tween Manager that will be used in this effect.
	 * @param region the screentexture.
	 */
	public FadeEffect(float duration, TweenManager manager, TextureRegion region) {
		projection = new Matrix4().setToOrtho2D(0, 0, Gdx.graphics.getWidth(),
				Gdx.graphics.getHeight());
		mainSprite = new Sprite2(region);
		
		// Alpha moves from its current value to 0 over duration seconds. It changes only when the
		// manager is updated.
		Tween.to(mainSprite, SpriteAccessorForLibrary.ALPHA, duration).target(0f).start(manager);
	}
	
	/**
	 * draws the image and alpha of the mainSprite, the deltatime does nothing here but is needed for the interface.
	 */
	@Override
	public void updateAndDraw(float delta, SpriteBatch batch) {
		// The batch keeps this projection after the call returns.
		batch.setProjectionMatrix(projection);
		
		batch.begin();
		mainSprite.draw(batch);
		batch.end();
	}
	
	/**
	 * disposes the texture needed in the mainSprite.
	 */
	@Override
	public void dispose() {
		// The sprite holds the captured screen texture, so it must not be drawn after this.
		mainSprite.getTexture().dispose();
	}

}
