/*
 * Maps an effect number to a new transition effect that is bound to the given tween manager and
 * captured screen region. The grid sizes of the tiled effects are fixed here.
 */
package Library;

import CalveDor.FadeEffect;
import CalveDor.SquareFadeEffect;
import CalveDor.SquareMoveEffect;

import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class EffectsCollection {

	public static final int FadeEffect = 1, SquareFadeEffect = 2, SquareMoveEffect = 3;
	
	public static TransitionEffect getTransitionEffect(int effectNr, float duration, TweenManager manager, TextureRegion region) {
		TransitionEffect effect;
		
		switch(effectNr) {
			case FadeEffect: effect = new FadeEffect(duration, manager, region); break;
			case SquareFadeEffect: effect = new SquareFadeEffect(region, duration, manager, 10, 10); break;
			case SquareMoveEffect: effect = new SquareMoveEffect(region, duration, manager, 6, 5); break;
			// An unknown number gives null rather than an exception.
			default: effect = null;
		}
		return effect;
	}
}
