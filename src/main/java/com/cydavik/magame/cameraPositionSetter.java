/*
 * Interface whose single method, setCameras, takes one float interpolation argument.
 */
package com.cydavik.magame;

public interface cameraPositionSetter {

	abstract void setCameras(float interpolation);
	
}
