/*
 * Lets the tween engine read and write a Sprite's alpha, Y, X and Y, or a grass sway value, chosen
 * by the tween type constant. getValues fills returnValues and returns how many it wrote.
 */
package com.cydavik.magame;

import aurelienribon.tweenengine.TweenAccessor;

import com.badlogic.gdx.graphics.g2d.Sprite;

public class SpriteAccessor implements TweenAccessor<Sprite> {

	public static final int ALPHA		= 1;
	public static final int POSITION_Y	= 2;	
	public static final int POSITION_XY	= 3;
	public static final int GRASS		= 4;

	float [] verts;

	@Override
	public int getValues(Sprite target, int tweenType, float[] returnValues) {
		switch (tweenType) {
		case POSITION_XY: returnValues[0] = target.getX(); returnValues[1] = target.getY(); return 2;
		case POSITION_Y: returnValues[0] = target.getY(); return 1;
		case ALPHA: returnValues[0] = target.getColor().a; return 1;
		case GRASS: 
			verts = target.getVertices();
			// Index 5 is the x of the sprite's second (top-left) corner in libGDX's vertex layout.
			returnValues[0] = verts[5]; 
			return 1;
		default: assert false; return -1;
		}
	}

	@Override
	public void setValues(Sprite target, int tweenType, float[] newValues) {
		switch (tweenType) {
		case ALPHA: target.setColor(target.getColor().r, target.getColor().g,target.getColor().b, newValues[0]);break;
		case POSITION_XY: target.setX(newValues[0]); target.setY(newValues[1]);break;
		case POSITION_Y: target.setY(newValues[0]);break;
		case GRASS:
			verts = target.getVertices();
			verts[5]  = newValues[0];
			// The top-right x (10) is set to the new top-left x plus the bottom width (15 minus
			// 0), which shears the top edge sideways. With a bottom from 0 to 10 and a new value
			// of 3, the top runs from 3 to 13.
			verts[10] = newValues[0]+(verts[15]-verts[0]);
			break;
		default: assert false; break;
		}
	}

}
