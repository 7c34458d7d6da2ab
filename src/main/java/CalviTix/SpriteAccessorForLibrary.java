/*
 * Lets the tween engine read and write a Sprite2's alpha and its x/y position; TransitionManager
 * registers it for Sprite2.
 */
package CalviTix;

import aurelienribon.tweenengine.TweenAccessor;

public class SpriteAccessorForLibrary implements TweenAccessor<Sprite2> {

	public static final int ALPHA = 1, POSITION = 2;
	
	@Override
	public int getValues(Sprite2 target, int tweenType, float[] returnValues) {
		int returnnr;
		
		// The result tells the engine how many slots of returnValues were filled; an unknown type
		// gives -1.
		switch(tweenType) {
			case ALPHA:
				returnValues[0] = target.getColor().a;
				returnnr = 1; break;
			case POSITION:
				returnValues[0] = target.getX();
				returnValues[1] = target.getY();
				System.out.println("this");
				returnnr = 2; break;
			default:
				returnnr = -1;
		}
		
		return returnnr;
	}

	@Override
	public void setValues(Sprite2 target, int tweenType, float[] newValues) {
		switch(tweenType) {
			case ALPHA:
				// An alpha tween also resets the tint to white.
				target.setColor(1f, 1f, 1f, newValues[0]); break;
			case POSITION:
				target.setX(newValues[0]);
				target.setY(newValues[1]);
				System.out.println("oh comeon");
				break;
		}
	}

}
