/*
 * Builds a Box2D motorbike with a jointed ragdoll rider, drives it through joint motors, and keeps
 * a set of atlas sprites lined up with the physics bodies for drawing. The constructor only loads
 * sprites, so createBike must run before any other method: every control, sync and render step
 * reads the bodies and joints it stores in fields. Each frame, update sets the engine sound pitch,
 * applies optional accelerometer lean, and passes the summed spinForce and speedCompensation to
 * world.Update. setPositions then copies body poses into the sprites, and render draws them in a
 * fixed layer order. SpeedUp, StopBike, the three turn methods and disableSpin all do nothing
 * while isDead is true, and destroy removes each of the 22 bodies from the world.
 */
package com.cydavik.magame;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Filter;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.Joint;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.Transform;
import com.badlogic.gdx.physics.box2d.joints.PrismaticJoint;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJoint;

public class Bike {
	//parts
	Body BackWheel;
	Body FrontWheel;
	Body BackWheelThing;
	Body MainBody;
	Body FrontWheelBasis;
	Body Head;
	Body Hair1;
	Body Hair2;
	Body LeftArm1;
	Body LeftArm2;
	Body LeftArm3;
	Body RightArm1;
	Body RightArm2;
	Body RightArm3;
	Body LeftLeg1;
	Body LeftLeg2;
	Body LeftLeg3;
	Body RightLeg1;
	Body RightLeg2;
	Body RightLeg3;	
	Body Body1;
	Body Body2;
	/**
	 * Multiplier from world units to sprite coordinates, used for every sprite position and for
	 * the stretched spring width in setPositions.
	 */
	final int RATIO=159;
	/**
	 * Starts true, so SpeedUp, StopBike, TurnLeft, TurnRight, TurnAccelerometer and disableSpin
	 * all ignore input until some other code clears this flag. DisableMotor does not check it.
	 */
	boolean isDead=true;
	/**
	 * Set to -950 by SpeedUp and reset to 0 by StopBike and DisableMotor. update adds it to
	 * spinForce before passing the sum to world.Update.
	 */
	float speedCompensation=0;
	Transform transform;
	Vector2 temp=new Vector2();
	Vector2 temp2=new Vector2();
	/**
	 * Pixel offset added to the scaled MainBody position for both layer sprites. setOrigin
	 * subtracts it from the body's local center, so the sprites rotate about a point that matches
	 * the offset.
	 */
	Vector2 LAYERCORRECTION=new Vector2(19,13);
	Vector2 METALCORRECTION=new Vector2(-107,-25);
	Vector2 FRONTCORRECTION=new Vector2(-60,-12);
	//Joints
	RevoluteJoint RA1;
	RevoluteJoint LL3;
	RevoluteJoint LA1;
	RevoluteJoint RL2;
	RevoluteJoint LL1;
	RevoluteJoint LA3;
	RevoluteJoint RL1;
	RevoluteJoint H;
	RevoluteJoint RA3;
	RevoluteJoint Destroy1;
	RevoluteJoint Destroy2;
	RevoluteJoint LL2;
	RevoluteJoint B;
	RevoluteJoint LA2;
	RevoluteJoint RA2;
	RevoluteJoint RL3;
	//Temp
	Joint destroy1;
	Joint destroy2;
	Joint destroy3;
	Joint destroy4;
	
	/**
	 * Revolute joint between the lower torso (Body2) and MainBody, limited to -18..10 degrees. Its
	 * motor is what the turn methods and disableSpin drive to lean the rider.
	 */
	Joint controler;
	
	
	/**
	 * Used as the controller, head and torso lean speed in TurnLeft and TurnRight. SpeedUp
	 * multiplies it by 60, giving a back-wheel target speed of 300.
	 */
	final int SPEED=5;
	final int TORGUE=100;
	
	public Box2dWorld world;
	float tempr;
	/**
	 * Builds up by ±700 for each TurnLeft or TurnRight call, so three left calls give 2100.
	 * disableSpin zeroes it.
	 */
	float spinForce;
	/**
	 * Joins BackWheel to the swingarm BackWheelThing. Only SpeedUp, StopBike and DisableMotor
	 * change its motor, and update reads whether the motor is on to choose the sound pitch.
	 */
	RevoluteJoint backWheelMotor;
	RevoluteJoint frontWheelMotor;
	/**
	 * Creates sprites only. Both wheel sprites come from the same "Wheel" region, and no bodies
	 * exist until createBike is called.
	 */
	Bike(Box2dWorld world,TextureAtlas atlas){
		this.world=world;		
		this.FrontWheelSprite=atlas.createSprite("Wheel");
		this.BackWheelSprite=atlas.createSprite("Wheel");
		this.Layer1=atlas.createSprite("Layer1");
		this.Layer2=atlas.createSprite("Layer2");
		this.FrontWheelSpring=atlas.createSprite("FrontWheelThing");
		this.BackWheelSpring=atlas.createSprite("BackWheelSpring");
		this.BackWheelMetal=atlas.createSprite("BackWheelThing");
		
	}
	/**
	 * Builds every body and joint around position. Most local offsets are in the shape's 0..1
	 * layout units and are scaled by 3, so (0.136, 0.014) becomes (0.408, 0.042) from position.
	 * The Box2dWorld helpers must be ready beforehand, and calling this twice creates a second set
	 * of bodies that replaces the fields.
	 */
	public void createBike(Vector2 position){
		//Main body
		float[][] vers={
		{0.1325f,0.33916667f,0.16875002f,0.25374997f,0.28437513f,0.16999984f,0.3925002f,0.13499974f,0.41187528f,0.34624964f},
		{0.41187528f,0.34624964f,0.017083645f,0.36145797f,0.1325f,0.33916667f},
		{0.87125033f,0.31562468f,0.99749994f,0.27250004f,0.91562533f,0.33999968f},
		{0.91562533f,0.33999968f,0.7631253f,0.34749967f,0.7450002f,0.29999965f,0.87125033f,0.31562468f},
		{0.6787503f,0.44749966f,0.6312499f,0.5225f,0.60624987f,0.49624997f,0.6356253f,0.37812465f},
		{0.6356253f,0.37812465f,0.6806252f,0.20937467f,0.7450002f,0.29999965f,0.7631253f,0.34749967f,0.6787503f,0.44749966f},
		{0.6356253f,0.37812465f,0.41187528f,0.34624964f,0.3925002f,0.13499974f,0.41250017f,0.034374744f,0.48125023f,0.024999738f,0.67f,0.05000004f,0.6806252f,0.20937467f}
		};
		// Scales every vertex in place by 3, for example 0.1325 becomes 0.3975. The nested loop
		// body has no braces, so the outer for covers only the inner loop.
		for(int i=0;i<vers.length;i++)
		for(int j=0;j<vers[i].length;j++){
			vers[i][j]*=3;
		}
		// Each row of vers describes one polygon. The code below reaches fixtures 4 and 6 by
		// index, so the row order here matters.
		MainBody=world.createPolygon(vers,position,30);
		
		//Adjust the filters
		for(Fixture fix:MainBody.getFixtureList()){
			Filter fil=fix.getFilterData();
			// Bike parts are BIKE, and their mask makes them hit SCENARY and the rider.
			fil.categoryBits=Box2dWorld.BIKE;
			fil.maskBits=Box2dWorld.SCENARY|Box2dWorld.HUMAN;
			fix.setFilterData(fil);
		}
		// Must run after the loop: fixture 4 is the only main-body piece that ignores HUMAN
		// (the rider) and hits only SCENARY. This relies on the fixture list keeping the row
		// order of vers.
		Filter fil=MainBody.getFixtureList().get(4).getFilterData();
		fil.categoryBits=Box2dWorld.BIKE;
		fil.maskBits=Box2dWorld.SCENARY;
		MainBody.getFixtureList().get(4).setFilterData(fil);
		//End
		
		//Wheels
		this.BackWheel=world.createCircle(position.cpy().add(new Vector2(0.136f,0.014f).scl(3)),0.531f,15);
		fil=BackWheel.getFixtureList().get(0).getFilterData();
		fil.categoryBits=Box2dWorld.BIKE;
		fil.maskBits=Box2dWorld.SCENARY|Box2dWorld.HUMAN;
		BackWheel.getFixtureList().get(0).setFilterData(fil);
		// Zero linear damping keeps the wheels from losing speed to damping while rolling.
		BackWheel.setLinearDamping(0);
		
		this.FrontWheel=world.createCircle(position.cpy().add(new Vector2(0.9035f,0.0133f).scl(3)),0.531f,15);
		fil=FrontWheel.getFixtureList().get(0).getFilterData();
		fil.categoryBits=Box2dWorld.BIKE;
		fil.maskBits=Box2dWorld.SCENARY|Box2dWorld.HUMAN;
		FrontWheel.getFixtureList().get(0).setFilterData(fil);
		FrontWheel.setLinearDamping(0);
		
		// A small circle placed at the exact front wheel centre. It rides the prismatic
		// suspension, and the front wheel spins on it through frontWheelMotor.
		this.FrontWheelBasis=world.createCircle(position.cpy().add(new Vector2(0.9035f,0.0133f).scl(3)),0.111f,100);
		fil=FrontWheelBasis.getFixtureList().get(0).getFilterData();
		fil.categoryBits=Box2dWorld.BIKE;
		fil.maskBits=Box2dWorld.SCENARY|Box2dWorld.HUMAN;
		FrontWheelBasis.getFixtureList().get(0).setFilterData(fil);
		
		// Swingarm box tilted 13 degrees. The revolute joint below lets it pivot against MainBody.
		this.BackWheelThing=world.createBox(position.cpy().add(new Vector2(0.3f,0.055f).scl(3)),0.6f,0.03f*3,(float) Math.toRadians(13),50);
		fil=BackWheelThing.getFixtureList().get(0).getFilterData();
		fil.categoryBits=Box2dWorld.BIKE;
		fil.maskBits=Box2dWorld.SCENARY|Box2dWorld.HUMAN;
		BackWheelThing.getFixtureList().get(0).setFilterData(fil);
		// Rear suspension, limited to -15..13 degrees. The motor turns at speed 1.5 with at most
		// 600 torque, so it keeps pushing the arm toward its upper limit and pushes it back there
		// after bumps compress it.
		RevoluteJoint back=(RevoluteJoint)world.createRevoluteJoint(MainBody,BackWheelThing,position.cpy().add(new Vector2(0.46f,0.095f).scl(3)));
		back.enableLimit(true);
		back.setLimits((float)Math.toRadians(-15), (float)Math.toRadians(13));
		back.enableMotor(true);
		back.setMotorSpeed(1.5f);
		back.setMaxMotorTorque(600);
		//Motors
		backWheelMotor=(RevoluteJoint)world.createRevoluteJoint(BackWheel,BackWheelThing,position.cpy().add(new Vector2(0.136f,0.014f).scl(3)));
		// Anchored at FrontWheel's current position, which equals FrontWheelBasis's centre,
		// because both were created at the same offset.
		frontWheelMotor=(RevoluteJoint)world.createRevoluteJoint(FrontWheelBasis,FrontWheel,FrontWheel.getPosition());	
		
		// Front suspension sliding along axis (-0.53, 1), with travel limited to 0..0.35. The
		// motor at speed -1.5 and force 600 drives the basis back toward the 0 end after
		// compression. This anchor offset is added unscaled, unlike the other offsets.
		PrismaticJoint frontjoint=(PrismaticJoint)world.createPrismaticJoint(MainBody, FrontWheelBasis,new Vector2(-0.53f,1),position.cpy().add(2.1945f, 1.05f), true);
		frontjoint.enableLimit(true);
		frontjoint.setLimits(0, 0.35f);
		frontjoint.enableMotor(true);
		frontjoint.setMaxMotorForce(600);
		frontjoint.setMotorSpeed(-1.5f);
		
		// Origins are the body's local center minus the pixel correction, so each sprite rotates
		// about the point that setPositions adds the correction to.
		Layer1.setOrigin(MainBody.getLocalCenter().x-LAYERCORRECTION.x, MainBody.getLocalCenter().y-LAYERCORRECTION.y);
		Layer2.setOrigin(MainBody.getLocalCenter().x-LAYERCORRECTION.x, MainBody.getLocalCenter().y-LAYERCORRECTION.y);
		BackWheelMetal.setOrigin(BackWheelThing.getLocalCenter().x-METALCORRECTION.x, BackWheelThing.getLocalCenter().y-METALCORRECTION.y);
		FrontWheelSpring.setOrigin(FrontWheelBasis.getLocalCenter().x-FRONTCORRECTION.x, FrontWheelBasis.getLocalCenter().y-FRONTCORRECTION.y);
		//End
		//Driver
		Body2=world.createBox(position.cpy().add(new Vector2(0.45f,0.55f).scl(3)),0.171f, 0.282f, (float)Math.toRadians(0), 15);
		fil=Body2.getFixtureList().get(0).getFilterData();
		// Torso pieces are HUMAN with mask SCENARY | BIKE, so they hit the scenery and the bike.
		// Head, hair and limbs mask only SCENARY and pass through the bike.
		fil.categoryBits=Box2dWorld.HUMAN;
		fil.maskBits=Box2dWorld.SCENARY|Box2dWorld.BIKE;
		Body2.getFixtureList().get(0).setFilterData(fil);
		Body2.getFixtureList().get(0).setRestitution(0);
		// Bullet mode turns on continuous collision for the torso pieces, so fast impacts are less
		// likely to push them through the bike or scenery.
		Body2.setBullet(true);
		Body1=world.createBox(position.cpy().add(new Vector2(0.451f,0.72f).scl(3)),0.069f*3, 0.402f, (float)Math.toRadians(0), 15);
		fil=Body1.getFixtureList().get(0).getFilterData();
		fil.categoryBits=Box2dWorld.HUMAN;
		fil.maskBits=Box2dWorld.SCENARY|Box2dWorld.BIKE;
		Body1.getFixtureList().get(0).setFilterData(fil);
		Body1.getFixtureList().get(0).setRestitution(0);
		Body1.setBullet(true);
		// Torso bend, limited to 0..40 degrees. A motor at speed 0 with 100 torque holds the
		// current bend until the turn methods set a speed.
		B=(RevoluteJoint)world.createRevoluteJoint(Body1,Body2,position.cpy().add(new Vector2(0.451f,0.635f).scl(3)));
		B.enableLimit(true);
		B.setLimits((float)Math.toRadians(0), (float)Math.toRadians(40));
		B.enableMotor(true);
		B.setMaxMotorTorque(100);
		B.setMotorSpeed(0);
		
		// The head masks only SCENARY, so it passes through the bike and the other rider parts.
		Head=world.createCircle(position.cpy().add(new Vector2(0.435f,0.888f).scl(3)),0.083f*3,5);
		fil=Head.getFixtureList().get(0).getFilterData();
		fil.categoryBits=Box2dWorld.HUMAN;
		fil.maskBits=Box2dWorld.SCENARY;
		Head.getFixtureList().get(0).setFilterData(fil);		
		H=(RevoluteJoint)world.createRevoluteJoint(Head,Body1,position.cpy().add(new Vector2(0.415f,0.825f).scl(3)));
		H.enableLimit(true);
		H.setLimits((float)Math.toRadians(-25), (float)Math.toRadians(40));
		H.enableMotor(true);
		H.setMaxMotorTorque(100);
		H.setMotorSpeed(0);
		RevoluteJoint rev;
		// The two hair circles hang from the head in a chain. Their joints enable motors without
		// setting a torque, and their limits let them swing.
		Hair1=world.createCircle(position.cpy().add(new Vector2(0.375f,0.888f).scl(3)),0.15f,1);
		fil=Hair1.getFixtureList().get(0).getFilterData();
		fil.categoryBits=Box2dWorld.HUMAN;
		fil.maskBits=Box2dWorld.SCENARY;
		Hair1.getFixtureList().get(0).setFilterData(fil);	
		Hair1.getFixtureList().get(0).setRestitution(0);
		rev=(RevoluteJoint)world.createRevoluteJoint(Hair1,Head,Head.getPosition().cpy().add(-0.07f, 0.1f));
		rev.enableLimit(true);
		rev.setLimits((float)Math.toRadians(-75), (float)Math.toRadians(35));
		rev.enableMotor(true);		
		Hair2=world.createCircle(position.cpy().add(new Vector2(0.335f,0.838f).scl(3)),0.15f,1);
		fil=Hair2.getFixtureList().get(0).getFilterData();
		fil.categoryBits=Box2dWorld.HUMAN;
		fil.maskBits=Box2dWorld.SCENARY;
		Hair2.getFixtureList().get(0).setFilterData(fil);	
		Hair2.getFixtureList().get(0).setRestitution(0);
		rev=(RevoluteJoint)world.createRevoluteJoint(Hair2,Hair1,Head.getPosition().cpy().add(-0.24f, -0.08f));
		rev.enableLimit(true);
		rev.setLimits((float)Math.toRadians(-75), (float)Math.toRadians(55));
		rev.enableMotor(true);
		
		// The right and left legs are built with identical positions and shapes, so they overlap
		// exactly. They never push each other apart, because each mask includes only SCENARY.
		RightLeg1=world.createBox(position.cpy().add(new Vector2(0.49f,0.4f).scl(3)),0.056f*3,0.384f,(float) Math.toRadians(25));
		fil=RightLeg1.getFixtureList().get(0).getFilterData();
		fil.categoryBits=Box2dWorld.HUMAN;
		fil.maskBits=Box2dWorld.SCENARY;
		RightLeg1.getFixtureList().get(0).setFilterData(fil);
		// Every limb joint uses a speed-0 motor with torque 1. This acts as light friction, so the
		// limbs keep a pose but flop freely under force.
		RL1=(RevoluteJoint)world.createRevoluteJoint(Body2, RightLeg1,position.cpy().add(new Vector2(0.47f,0.485f).scl(3)));
		RL1.enableLimit(true);
		RL1.setLimits((float)Math.toRadians(-15), (float)Math.toRadians(135));
		RL1.enableMotor(true);
		RL1.setMaxMotorTorque(1);
		RL1.setMotorSpeed(0);
		RightLeg2=world.createBox(position.cpy().add(new Vector2(0.486f,0.18f).scl(3)),0.144f,0.444f,(float) Math.toRadians(-25));
		fil=RightLeg2.getFixtureList().get(0).getFilterData();
		fil.categoryBits=Box2dWorld.HUMAN;
		fil.maskBits=Box2dWorld.SCENARY;
		RightLeg2.getFixtureList().get(0).setFilterData(fil);
		RL2=(RevoluteJoint)world.createRevoluteJoint(RightLeg2, RightLeg1,position.cpy().add(new Vector2(0.545f,0.29f).scl(3)));
		RL2.enableLimit(true);
		RL2.setLimits((float)Math.toRadians(-45), (float)Math.toRadians(100));
		RL2.enableMotor(true);
		RL2.setMaxMotorTorque(1);
		RL2.setMotorSpeed(0);
		RightLeg3=world.createBox(position.cpy().add(new Vector2(0.475f,0.07f).scl(3)),0.07f*3,0.096f,(float) Math.toRadians(5));
		fil=RightLeg3.getFixtureList().get(0).getFilterData();
		fil.categoryBits=Box2dWorld.HUMAN;
		fil.maskBits=Box2dWorld.SCENARY;		
		RightLeg3.getFixtureList().get(0).setFilterData(fil);
		RL3=(RevoluteJoint)world.createRevoluteJoint(RightLeg2, RightLeg3,position.cpy().add(new Vector2(0.445f,0.08f).scl(3)));
		RL3.enableLimit(true);
		RL3.setLimits((float)Math.toRadians(-50), (float)Math.toRadians(0));
		RL3.enableMotor(true);
		RL3.setMaxMotorTorque(1);
		RL3.setMotorSpeed(0);
		LeftLeg1=world.createBox(position.cpy().add(new Vector2(0.49f,0.4f).scl(3)),0.056f*3,0.384f,(float) Math.toRadians(25));
		fil=LeftLeg1.getFixtureList().get(0).getFilterData();
		fil.categoryBits=Box2dWorld.HUMAN;
		fil.maskBits=Box2dWorld.SCENARY;
		LeftLeg1.getFixtureList().get(0).setFilterData(fil);
		LL1=(RevoluteJoint)world.createRevoluteJoint(Body2, LeftLeg1,position.cpy().add(new Vector2(0.47f,0.485f).scl(3)));
		LL1.enableLimit(true);
		LL1.setLimits((float)Math.toRadians(-15), (float)Math.toRadians(135));
		LL1.enableMotor(true);
		LL1.setMaxMotorTorque(1);
		LL1.setMotorSpeed(0);
		LeftLeg2=world.createBox(position.cpy().add(new Vector2(0.486f,0.18f).scl(3)),0.144f,0.444f,(float) Math.toRadians(-25));
		fil=LeftLeg2.getFixtureList().get(0).getFilterData();
		fil.categoryBits=Box2dWorld.HUMAN;
		fil.maskBits=Box2dWorld.SCENARY;
		LeftLeg2.getFixtureList().get(0).setFilterData(fil);
		LL2=(RevoluteJoint)world.createRevoluteJoint(LeftLeg2, LeftLeg1,position.cpy().add(new Vector2(0.545f,0.29f).scl(3)));
		LL2.enableLimit(true);
		LL2.setLimits((float)Math.toRadians(-45), (float)Math.toRadians(100));
		LL2.enableMotor(true);
		LL2.setMaxMotorTorque(1);
		LL2.setMotorSpeed(0);
		LeftLeg3=world.createBox(position.cpy().add(new Vector2(0.475f,0.07f).scl(3)),0.07f*3,0.096f,(float) Math.toRadians(5));
		fil=LeftLeg3.getFixtureList().get(0).getFilterData();
		fil.categoryBits=Box2dWorld.HUMAN;
		fil.maskBits=Box2dWorld.SCENARY;		
		LeftLeg3.getFixtureList().get(0).setFilterData(fil);
		LL3=(RevoluteJoint)world.createRevoluteJoint(LeftLeg2, LeftLeg3,position.cpy().add(new Vector2(0.445f,0.08f).scl(3)));
		LL3.enableLimit(true);
		LL3.setLimits((float)Math.toRadians(-50), (float)Math.toRadians(0));
		LL3.enableMotor(true);
		LL3.setMaxMotorTorque(1);
		LL3.setMotorSpeed(0);
		
		// The arms follow the same three-part pattern as the legs. The upper arm hangs from Body1,
		// the forearm from the upper arm, and the hand from the forearm.
		RightArm1=world.createBox(position.cpy().add(new Vector2(0.46f,0.7f).scl(3)),0.056f*3,0.384f,(float) Math.toRadians(20));
		fil=RightArm1.getFixtureList().get(0).getFilterData();
		fil.categoryBits=Box2dWorld.HUMAN;
		fil.maskBits=Box2dWorld.SCENARY;		
		RightArm1.getFixtureList().get(0).setFilterData(fil);
		RA1=(RevoluteJoint)world.createRevoluteJoint(Body1,RightArm1,position.cpy().add(new Vector2(0.43f,0.765f).scl(3)));
		RA1.enableLimit(true);
		RA1.setLimits((float)Math.toRadians(-15), (float)Math.toRadians(160));
		RA1.enableMotor(true);
		RA1.setMaxMotorTorque(1);
		RA1.setMotorSpeed(0);
		RightArm2=world.createBox(position.cpy().add(new Vector2(0.54f,0.54f).scl(3)),0.036f*3,0.384f,(float) Math.toRadians(35));
		fil=RightArm2.getFixtureList().get(0).getFilterData();
		fil.categoryBits=Box2dWorld.HUMAN;
		fil.maskBits=Box2dWorld.SCENARY;		
		RightArm2.getFixtureList().get(0).setFilterData(fil);
		RA2=(RevoluteJoint)world.createRevoluteJoint(RightArm1, RightArm2,position.cpy().add(new Vector2(0.48f,0.595f).scl(3)));
		RA2.enableLimit(true);
		RA2.setLimits((float)Math.toRadians(5), (float)Math.toRadians(40));
		RA2.enableMotor(true);
		RA2.setMaxMotorTorque(1);
		RA2.setMotorSpeed(0);
		RightArm3=world.createBox(position.cpy().add(new Vector2(0.63f,0.48f).scl(3)),0.12f,0.12f,(float) Math.toRadians(90));
		fil=RightArm3.getFixtureList().get(0).getFilterData();
		fil.categoryBits=Box2dWorld.HUMAN;
		fil.maskBits=Box2dWorld.SCENARY;			
		RightArm3.getFixtureList().get(0).setFilterData(fil);
		RA3=(RevoluteJoint)world.createRevoluteJoint(RightArm2, RightArm3,position.cpy().add(new Vector2(0.6f,0.485f).scl(3)));
		RA3.enableLimit(true);
		RA3.setLimits((float)Math.toRadians(-50), (float)Math.toRadians(10));
		RA3.enableMotor(true);
		RA3.setMaxMotorTorque(1);
		RA3.setMotorSpeed(0);
		LeftArm1=world.createBox(position.cpy().add(new Vector2(0.46f,0.7f).scl(3)),0.056f*3,0.384f,(float) Math.toRadians(20));
		fil=LeftArm1.getFixtureList().get(0).getFilterData();
		fil.categoryBits=Box2dWorld.HUMAN;
		fil.maskBits=Box2dWorld.SCENARY;		
		LeftArm1.getFixtureList().get(0).setFilterData(fil);
		LA1=(RevoluteJoint)world.createRevoluteJoint(Body1,LeftArm1,position.cpy().add(new Vector2(0.43f,0.765f).scl(3)));
		LA1.enableLimit(true);
		LA1.setLimits((float)Math.toRadians(-15), (float)Math.toRadians(160));
		LA1.enableMotor(true);
		LA1.setMaxMotorTorque(1);
		LA1.setMotorSpeed(0);
		LeftArm2=world.createBox(position.cpy().add(new Vector2(0.54f,0.54f).scl(3)),0.036f*3,0.384f,(float) Math.toRadians(35));
		fil=LeftArm2.getFixtureList().get(0).getFilterData();
		fil.categoryBits=Box2dWorld.HUMAN;
		fil.maskBits=Box2dWorld.SCENARY;		
		LeftArm2.getFixtureList().get(0).setFilterData(fil);
		LA2=(RevoluteJoint)world.createRevoluteJoint(LeftArm1, LeftArm2,position.cpy().add(new Vector2(0.48f,0.595f).scl(3)));
		LA2.enableLimit(true);
		LA2.setLimits((float)Math.toRadians(5), (float)Math.toRadians(40));
		LA2.enableMotor(true);
		LA2.setMaxMotorTorque(1);
		LA2.setMotorSpeed(0);
		LeftArm3=world.createBox(position.cpy().add(new Vector2(0.63f,0.48f).scl(3)),0.12f,0.12f,(float) Math.toRadians(90));
		fil=LeftArm3.getFixtureList().get(0).getFilterData();
		fil.categoryBits=Box2dWorld.HUMAN;
		fil.maskBits=Box2dWorld.SCENARY;			
		LeftArm3.getFixtureList().get(0).setFilterData(fil);
		LA3=(RevoluteJoint)world.createRevoluteJoint(LeftArm2, LeftArm3,position.cpy().add(new Vector2(0.6f,0.485f).scl(3)));
		LA3.enableLimit(true);
		LA3.setLimits((float)Math.toRadians(-50), (float)Math.toRadians(10));
		LA3.enableMotor(true);
		LA3.setMaxMotorTorque(1);
		LA3.setMotorSpeed(0);
		// Each of these four joints pins a hand or foot to MainBody at its current position. A
		// speed-0 motor with torque 100 resists rotation, so without them the rider's extremities
		// would hang free of the bike.
		destroy1=world.createRevoluteJoint(LeftArm3,MainBody,LeftArm3.getPosition());
		((RevoluteJoint)destroy1).enableMotor(true);
		((RevoluteJoint)destroy1).setMaxMotorTorque(100);
		((RevoluteJoint)destroy1).setMotorSpeed(0);
		destroy2=world.createRevoluteJoint(LeftLeg3,MainBody,LeftLeg3.getPosition());
		((RevoluteJoint)destroy2).enableMotor(true);
		((RevoluteJoint)destroy2).setMaxMotorTorque(100);
		((RevoluteJoint)destroy2).setMotorSpeed(0);
		destroy3=world.createRevoluteJoint(RightArm3,MainBody,RightArm3.getPosition());
		((RevoluteJoint)destroy3).enableMotor(true);
		((RevoluteJoint)destroy3).setMaxMotorTorque(100);
		((RevoluteJoint)destroy3).setMotorSpeed(0);
		destroy4=world.createRevoluteJoint(RightLeg3,MainBody,RightLeg3.getPosition());
		((RevoluteJoint)destroy4).enableMotor(true);
		((RevoluteJoint)destroy4).setMaxMotorTorque(100);
		((RevoluteJoint)destroy4).setMotorSpeed(0);
		
		
		// Created last so that every rider part already exists. This is the only joint that
		// carries lean torque between rider and bike.
		controler=world.createRevoluteJoint(Body2,MainBody,position.cpy().add(new Vector2(0.7f,0.185f).scl(3)));
		((RevoluteJoint)controler).enableLimit(true);
		((RevoluteJoint)controler).setLimits((float)Math.toRadians(-18), (float)Math.toRadians(10));
		//End
	}
	/**
	 * Drives the back wheel only. The front wheel's motor is left as it was.
	 */
	public void SpeedUp(){
		if(!isDead){
			backWheelMotor.enableMotor(true);
			backWheelMotor.setMaxMotorTorque(950);
			// 5 × 60 gives a target angular speed of 300, reached with at most 950 torque.
			backWheelMotor.setMotorSpeed(SPEED*60);		
			// Set to the negative of the motor torque here. update passes it on to world.Update
			// with MainBody.
			speedCompensation=950*-1;
		}
	}
	/**
	 * Brakes both wheels by driving their motors to speed 0 with 1000 torque, which is more than
	 * SpeedUp's 950.
	 */
	public void StopBike(){
		if(!isDead){
			backWheelMotor.enableMotor(true);
			backWheelMotor.setMaxMotorTorque(1000);
			backWheelMotor.setMotorSpeed(0);
			frontWheelMotor.enableMotor(true);
			frontWheelMotor.setMaxMotorTorque(1000);
			frontWheelMotor.setMotorSpeed(0);
			speedCompensation=0;
		}			
	}
	/**
	 * Should run after the physics step and before render, because it reads the current body
	 * poses. Wheel sprites are centred on their body by subtracting half the sprite size.
	 */
	public void setPositions() {
		temp=FrontWheel.getPosition();
		FrontWheelSprite.setPosition(temp.x*RATIO-FrontWheelSprite.getWidth()/2, temp.y*RATIO-FrontWheelSprite.getHeight()/2);
		FrontWheelSprite.setRotation((float) Math.toDegrees(FrontWheel.getAngle()));
		temp=BackWheel.getPosition();
		
		BackWheelSprite.setPosition(temp.x*RATIO-BackWheelSprite.getWidth()/2, temp.y*RATIO-BackWheelSprite.getHeight()/2);
		BackWheelSprite.setRotation((float) Math.toDegrees(BackWheel.getAngle()));
		LAYERCORRECTION.cpy().rotate((float)Math.toDegrees(MainBody.getAngle()));
		// The layer sprites take MainBody's scaled position plus LAYERCORRECTION. The rotation is
		// applied separately about the origin set in createBike.
		temp=MainBody.getPosition().cpy().scl(RATIO).add(LAYERCORRECTION);
		Layer1.setPosition(temp.x,temp.y);
		Layer1.setRotation((float)Math.toDegrees(MainBody.getAngle()));
		temp=MainBody.getPosition().cpy().scl(RATIO).add(LAYERCORRECTION);
		Layer2.setPosition(temp.x,temp.y);
		Layer2.setRotation((float)Math.toDegrees(MainBody.getAngle()));
		
		METALCORRECTION.cpy().rotate((float)Math.toDegrees(BackWheelThing.getAngle()));
		temp=BackWheelThing.getPosition().cpy().scl(RATIO).add(METALCORRECTION);
		BackWheelMetal.setPosition(temp.x,temp.y);
		BackWheelMetal.setRotation((float)Math.toDegrees(BackWheelThing.getAngle()));
		
		FRONTCORRECTION.cpy().rotate((float)Math.toDegrees(FrontWheelBasis.getAngle()));
		temp=FrontWheelBasis.getPosition().cpy().scl(RATIO).add(FRONTCORRECTION);
		FrontWheelSpring.setPosition(temp.x,temp.y);
		FrontWheelSpring.setRotation((float)Math.toDegrees(FrontWheelBasis.getAngle()));
		
		// The rear spring runs from the swingarm centre to a point fixed on MainBody. That point
		// is vertex 2 of fixture 6, shifted by (0.15, -0.25) in body-local units and then moved to
		// world space by the body transform.
		transform=MainBody.getTransform();
		((PolygonShape)MainBody.getFixtureList().get(6).getShape()).getVertex(2, temp);
		temp.add(new Vector2(0.15f,-0.25f));
		transform.mul(temp);
		
		// The direction from the swingarm to the mount point gives the spring's length and angle.
		// For example, a distance of 0.5 becomes a width of 79.5.
		temp2=temp.cpy().sub(BackWheelThing.getPosition());
		BackWheelSpring.setSize(temp2.len()*RATIO, BackWheelSpring.getHeight());
		
		BackWheelSpring.setRotation(temp2.angle());
		// Midpoint of the two ends times RATIO: (a + b) * RATIO / 2. This changes temp in place.
		temp2=temp.add(BackWheelThing.getPosition()).scl(RATIO/2f);
		BackWheelSpring.setPosition(temp2.x-BackWheelSpring.getWidth()/2,temp2.y-BackWheelSpring.getHeight()/2);
		
	}
	/**
	 * Created in the constructor. setPositions positions them and render draws them.
	 */
	Sprite FrontWheelSprite;
	Sprite BackWheelSprite;
	Sprite Layer1;
	Sprite Layer2;
	Sprite FrontWheelSpring;	
	Sprite BackWheelSpring;
	Sprite BackWheelMetal;
	/**
	 * Draw order sets the layering: wheels at the back, then Layer1, the springs and swingarm
	 * metal, and Layer2 on top of them all.
	 */
	public void render(SpriteBatch batch) {
		FrontWheelSprite.draw(batch);
		BackWheelSprite.draw(batch);
		Layer1.draw(batch);		
		FrontWheelSpring.draw(batch);
		BackWheelSpring.draw(batch);
		BackWheelMetal.draw(batch);
		Layer2.draw(batch);
	}
	/**
	 * Has no isDead check and turns off both wheel motors, so the wheels roll freely until SpeedUp
	 * or StopBike turns them back on.
	 */
	public void DisableMotor() {
		backWheelMotor.enableMotor(false);	
		frontWheelMotor.enableMotor(false);
		speedCompensation=0;
	}
	/**
	 * Leans the rider back. The controller motor turns at -SPEED with 1000 torque, while the head
	 * and torso joints get opposite speeds.
	 */
	public void TurnLeft() {
		if(!isDead){
			// Adds to spinForce rather than setting it, so holding this input builds the value
			// until disableSpin zeroes it.
			spinForce+=700;
			((RevoluteJoint)controler).enableMotor(true);
			((RevoluteJoint)controler).setMaxMotorTorque(1000);
			((RevoluteJoint)controler).setMotorSpeed(-SPEED);
			
			LA2.enableLimit(true);
			LA2.setMaxMotorTorque(100);
			LA2.setMotorSpeed(0);
			
			H.enableMotor(true);
			H.setMaxMotorTorque(100);
			H.setMotorSpeed(-SPEED);
		
			B.enableMotor(true);
			B.setMaxMotorTorque(100);
			B.setMotorSpeed(SPEED);
		}		
	}
	/**
	 * Same joint moves as TurnLeft and TurnRight but with a variable speed. It leaves spinForce
	 * unchanged, so accelerometer lean adds no force through world.Update.
	 */
	public void TurnAccelerometer(float speed){
		if(!isDead){
			((RevoluteJoint)controler).enableMotor(true);
			((RevoluteJoint)controler).setMaxMotorTorque(1000);
			((RevoluteJoint)controler).setMotorSpeed(-1*speed);
			
			LA2.enableLimit(true);
			LA2.setMaxMotorTorque(100);
			LA2.setMotorSpeed(0);
			
			H.enableMotor(true);
			H.setMaxMotorTorque(100);
			H.setMotorSpeed(-1*speed);
		
			B.enableMotor(true);
			B.setMaxMotorTorque(100);
			B.setMotorSpeed(speed);			
		}
	}
	/**
	 * Mirror of TurnLeft: spinForce drops by 700 and every motor speed has the opposite sign.
	 */
	public void TurnRight() {
		if(!isDead){
			spinForce-=700;
			
			((RevoluteJoint)controler).enableMotor(true);
			((RevoluteJoint)controler).setMaxMotorTorque(1000);
			((RevoluteJoint)controler).setMotorSpeed(SPEED);
			
			LA2.enableLimit(true);
			LA2.setMaxMotorTorque(100);
			LA2.setMotorSpeed(0);
						
			B.enableMotor(true);
			B.setMaxMotorTorque(100);
			B.setMotorSpeed(-SPEED);
			
			H.enableMotor(true);
			H.setMaxMotorTorque(100);
			H.setMotorSpeed(SPEED);
		}		
	}
	
	/**
	 * Runs once per frame. It sets the sound pitch first, then applies accelerometer lean when
	 * enabled, then steps the world with the summed force.
	 */
	public void update(float delta, cameraPositionSetter cam) {
		if(backWheelMotor.isMotorEnabled()){
			// Pitch is max(1, 1 - angularVelocity / 40). An angular velocity of -80 gives 3, while
			// any positive velocity gives the floor of 1.
			Sounds.setMotorSpeed(BackWheel.getAngularVelocity()/-40+1>1?BackWheel.getAngularVelocity()/-40+1:1);
		}else{
			Sounds.setMotorSpeed(1);
		}		
		// Read on every frame, even when the accelerometer is off. For example, an accelerometer Y
		// value of 2.5 gives tempr = 0.5.
		tempr=Gdx.input.getAccelerometerY()/5;
		// tempr is clamped to -1..1 and scaled by 5, so 0.5 leans at 2.5 and any value above 1
		// leans at 5.
		if(GameData.UsesAccelerometer){
			if(tempr>1)
				TurnAccelerometer(5);
			else if(tempr<-1)
				TurnAccelerometer(-5);
			else
				TurnAccelerometer(tempr*5);
		}
		// world.Update receives the lean force, the drive compensation and MainBody.
		world.Update(delta,spinForce+speedCompensation,MainBody,cam);
		
	}
	/**
	 * Ends a lean. spinForce is zeroed and the controller is held at speed 0 with 500 torque,
	 * while the head and torso hold with 2000 torque to resist further bending.
	 */
	public void disableSpin(){
		
		if(!isDead){
			spinForce=0;
			((RevoluteJoint)controler).enableMotor(true);
			((RevoluteJoint)controler).setMaxMotorTorque(500);
			((RevoluteJoint)controler).setMotorSpeed(0);
			
			
			H.setMotorSpeed(0);
			H.setMaxMotorTorque(2000);
			
			B.setMotorSpeed(0);
			B.setMaxMotorTorque(2000);			
		}
	}
	/**
	 * Returns the upper torso's position as the bike's position. libGDX Body.getPosition returns a
	 * vector that the body reuses, so callers should copy it before keeping it.
	 */
	public Vector2 getPosition() {
		return Body1.getPosition();
	}
	/**
	 * Destroying a body in Box2D also destroys every joint attached to it, so no joint is
	 * destroyed separately. The joint fields are not cleared and must not be used afterwards.
	 */
	public void destroy() {
		this.world.world.destroyBody(BackWheel);
		this.world.world.destroyBody(FrontWheel);

		this.world.world.destroyBody(BackWheelThing);
		this.world.world.destroyBody(MainBody);
		this.world.world.destroyBody(FrontWheelBasis);
		this.world.world.destroyBody(Head);
		this.world.world.destroyBody(Hair1);
		this.world.world.destroyBody(Hair2);

		this.world.world.destroyBody(LeftArm1);
		this.world.world.destroyBody(LeftArm2);
		this.world.world.destroyBody(LeftArm3);

		this.world.world.destroyBody(RightArm1);
		this.world.world.destroyBody(RightArm2);
		this.world.world.destroyBody(RightArm3);

		this.world.world.destroyBody(LeftLeg1);
		this.world.world.destroyBody(LeftLeg2);
		this.world.world.destroyBody(LeftLeg3);

		this.world.world.destroyBody(RightLeg1);
		this.world.world.destroyBody(RightLeg2);
		this.world.world.destroyBody(RightLeg3);

		this.world.world.destroyBody(Body1);
		this.world.world.destroyBody(Body2);
	}
	/**
	 * Returns the upper torso's velocity, not the bike frame's velocity, so it keeps tracking the
	 * rider even after the rider leaves the bike.
	 */
	public Vector2 getVelocity() {
		return this.Body1.getLinearVelocity();
	}
}
