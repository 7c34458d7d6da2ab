/*
 * Lets a tween engine animate a Camera's x and y position: getValues reads the current pair and
 * setValues writes interpolated values back, leaving z untouched.
 */
package com.cydavik.magame;

import aurelienribon.tweenengine.TweenAccessor;

import com.badlogic.gdx.graphics.Camera;

public class CameraAccessor implements TweenAccessor<Camera> {

	public static final int POSITION_XY = 3;
	
	
	@Override
	public int getValues(Camera target, int tweenType, float[] returnValues) {
		switch(tweenType){
		case POSITION_XY:{
			returnValues[0] = target.position.x;
			returnValues[1] = target.position.y;
			// The returned 2 tells the engine how many slots of returnValues were filled.
			return 2;
			}
		default:
			assert false;
			return -1;
		}
	}

	@Override
	public void setValues(Camera target, int tweenType, float[] newValues) {
		switch(tweenType){
		case POSITION_XY:{
			target.position.x = newValues[0];
			target.position.y = newValues[1];
			break;
		}
		default:
			assert false;
			break;
		}
	}


}
