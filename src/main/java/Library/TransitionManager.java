package Library;

import CalviTix.Sprite2;
import CalviTix.SpriteAccessorForLibrary;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.ScreenUtils;

/**
 * TransitionManager is the class to call to setScreen to a new Transition Screen.
 */
public class TransitionManager {

	/**
	 * One TweenManager is shared by every transition, so the tweens of all effects are queued on
	 * it.
	 */
	private static final TweenManager manager = new TweenManager();
	/**
	 * Must run once before any transition, because tweens on Sprite2 need this accessor
	 * registered.
	 */
	public static void initialize() {
		Tween.registerAccessor(Sprite2.class, new SpriteAccessorForLibrary());
	}
	
	/**
	 * will set the current screen to a new TransitionScreen using the given TransitionEffect, the textureregion
	 * is the current screen before setting it to the new TransitionScreen.
	 * @param game The game containing the setScreen function.
	 * @param next the next Screen to setScreen to.
	 * @param effectNr nr of the effect to use. must be one of the given public static final ints in the EffectsCollection class.
	 * @param batch Spritebatch that will be used in the update/draw functions of the effects
	 * @param duration duration of the transitioneffect in seconds.
	 */
	public static void startTransition(Game game, Screen next, int effectNr, SpriteBatch batch, float duration) {
		// The framebuffer is captured before setScreen, so the effect animates the outgoing
		// screen. Each call creates a new texture.
		game.setScreen(new TransitionScreen(next, EffectsCollection.getTransitionEffect(effectNr, duration, manager, ScreenUtils.getFrameBufferTexture()), batch, manager));
	}
}
