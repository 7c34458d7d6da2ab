package CalviTix;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

/**
 * Sprite subclass that the SpriteAccessorForLibrary is registered for.
 */
public class Sprite2 extends Sprite {

	/**
	 * Tweens resolve SpriteAccessorForLibrary only for this type and its subclasses.
	 */
	public Sprite2(TextureRegion textureRegion) {
		super(textureRegion);
	}
}
