/*
 * Wraps the next screen as the game's screen: every lifecycle call is forwarded to it, and each
 * frame it renders first, with the effect drawn on top. Render also advances the shared
 * TweenManager. Once the manager holds no tweens, or on hide, the effect is disposed and set to
 * null, and from then on render only forwards.
 */
package Library;

import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

/**
 * Shows the next screen and draws the transition effect over it until the effect's tweens have
 * run their course; then only the next screen renders.
 */
public class TransitionScreen implements Screen {

	Screen next;
	TransitionEffect effect;
	SpriteBatch batch;
	TweenManager manager;

	public TransitionScreen(Screen next, TransitionEffect effect, SpriteBatch batch, TweenManager manager) {
		this.next = next;
		this.effect = effect;
		this.batch = batch;
		this.manager = manager;
	}

	@Override
	public void render(float delta) {
		next.render(delta);
		if (effect == null) return;
		manager.update(delta);
		// This counts every tween in the shared manager, so any other running tween keeps the
		// effect drawing.
		if (manager.size() == 0) {
			endEffect();
			return;
		}
		effect.updateAndDraw(delta, batch);
	}

	private void endEffect() {
		if (effect != null) effect.dispose();
		effect = null;
	}

	@Override
	public void resize(int width, int height) {
		next.resize(width, height);
	}

	@Override
	public void show() {
		next.show();
	}

	@Override
	public void hide() {
		endEffect();
		next.hide();
	}

	@Override
	public void pause() {
		next.pause();
	}

	@Override
	public void resume() {
		next.resume();
	}

	@Override
	public void dispose() {
		next.dispose();
	}
}
