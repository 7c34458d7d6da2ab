/*
 * Holds the level's moving and static sprites and keeps each dynamic sprite in step with its Box2D
 * body. box, circle and metal match boxBody, circleBody, metalBody and the start lists by index,
 * so entries have to be added together. setPositions copies body poses onto sprites, draw renders
 * them, restart returns bodies to their start points, and clear empties every list.
 */
package com.cydavik.magame;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.utils.Array;

public class Scenary {

	Array<Sprite> staticScenary, box, circle, metal;
	Array<Body> boxBody, circleBody, metalBody;
	Array<Vector2> startBox, startCircle, startMetal;
	Vector2 temp;
	final int RATIO = 159;
	
	Scenary(){
		staticScenary = new Array<Sprite>();
		box = new Array<Sprite>();
		circle = new Array<Sprite>();
		metal = new Array<Sprite>();
		boxBody = new Array<Body>();
		circleBody = new Array<Body>();
		metalBody = new Array<Body>();
		startBox = new Array<Vector2>();
		startCircle = new Array<Vector2>();
		startMetal = new Array<Vector2>();
	}

	/**
	 * Positions are turned into pixels with RATIO and centred, because a sprite's position is its
	 * bottom-left. A body at (2,1) with a 318 by 159 sprite lands at (238.5, 79.5).
	 */
	public void setPositions(){
		int i=0;
		for(Sprite spr : box){
			temp = boxBody.get(i).getPosition();
			spr.setPosition(temp.x * RATIO - spr.getWidth()/2, temp.y * RATIO - spr.getHeight()/2);
			spr.setRotation((float) Math.toDegrees(boxBody.get(i).getAngle()));
			i++;
		}
		i = 0;
		for(Sprite spr : circle){
			temp = circleBody.get(i).getPosition();
			spr.setPosition(temp.x * RATIO - spr.getWidth()/2, temp.y * RATIO - spr.getHeight()/2);
			spr.setRotation((float) Math.toDegrees(circleBody.get(i).getAngle()));
			i++;
		}
		i = 0;
		for(Sprite spr : metal){
			temp = metalBody.get(i).getPosition();
			spr.setPosition(temp.x * RATIO - spr.getWidth()/2, temp.y * RATIO - spr.getHeight()/2);
			spr.setRotation((float) Math.toDegrees(metalBody.get(i).getAngle()));
			i++;
		}
	}
	/**
	 * Sprites are drawn in list order, so static scenery such as grass covers boxes and circles,
	 * and metal covers everything.
	 */
	public void draw(SpriteBatch batch){
		for(Sprite spr : box){
			spr.draw(batch);
		}
		for(Sprite spr : circle){
			spr.draw(batch);
		}
		for(Sprite spr : staticScenary) {
			spr.draw(batch);
		}
		for(Sprite spr : metal) {
			spr.draw(batch);
		}
	}
	
	public void clear(){
		box.clear();
		circle.clear();
		staticScenary.clear();
		metal.clear();
		boxBody.clear();
		circleBody.clear();
		metalBody.clear();
		startBox.clear();
		startCircle.clear();
		startMetal.clear();
	}
	
	/**
	 * Wakes each body so a sleeping one resumes simulation, zeroes its velocities and moves it to
	 * its start point at angle 0. temp is assigned only in setPositions, so setPositions has to
	 * have run first.
	 */
	public void restart(){
		int i = 0;
		for(Body body: boxBody){
			body.setAwake(true);
			body.setAngularVelocity(0f);
			body.setLinearVelocity(temp.set(0f, 0f));
			body.setTransform(startBox.get(i), 0f);
			i++;
		}
		i = 0;
		for(Body body: circleBody){
			body.setAwake(true);
			body.setAngularVelocity(0f);
			body.setLinearVelocity(temp.set(0f, 0f));
			body.setTransform(startCircle.get(i), 0f);
			i++;
		}
		i = 0;
		for(Body body: metalBody){
			body.setAwake(true);
			body.setAngularVelocity(0f);
			body.setLinearVelocity(temp.set(0f, 0f));
			body.setTransform(startMetal.get(i), 0f);
			i++;
		}
		
	}
}
