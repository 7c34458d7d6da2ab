/*
 * Tweens one value on a Sprite: the x of its top-left corner, with the top-right corner kept one
 * bottom-edge width to its right, so the quad skews sideways without stretching.
 */
package com.cydavik.magame;

import aurelienribon.tweenengine.TweenAccessor;

import com.badlogic.gdx.graphics.g2d.Sprite;

public class GrassAccessor implements TweenAccessor<Sprite>{
	
	float[] verts;

	@Override
	public int getValues(Sprite target, int tweenType,
			float[] returnValues) {
		verts = target.getVertices();
		
		returnValues[0] = verts[5];
		
		return 1;
	}

	@Override
	public void setValues(Sprite target, int tweenType,
			float[] newValues) {
		verts = target.getVertices();
		
		verts[5] = newValues[0];
		// Example: with the bottom corners at x 0 and 40, a new value of 5 puts the top corners at
		// 5 and 45.
		verts[10] = newValues[0] + Math.abs(verts[0] - verts[15]);
	}

}
