package Library;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;

/**
 * interface for every Effect class.
 */
public interface TransitionEffect {
	
	/**
	 * draws/updates the Effect.
	 * @param delta The difference in time between this and the last frame, in seconds.
	 * @param batch The SpriteBatch of the class that draws it.
	 */
	public void updateAndDraw(float delta, SpriteBatch batch);
	
	/**
	 * Releases resources the effect holds, such as the captured screen texture.
	 */
	public void dispose();
}
