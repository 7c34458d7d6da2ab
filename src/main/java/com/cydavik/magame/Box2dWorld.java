package com.cydavik.magame;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.g3d.model.Node;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Box2DDebugRenderer;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.EdgeShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.Joint;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.physics.box2d.joints.DistanceJointDef;
import com.badlogic.gdx.physics.box2d.joints.PrismaticJointDef;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJointDef;
import com.badlogic.gdx.physics.box2d.joints.WheelJointDef;
import com.badlogic.gdx.utils.Array;

import java.nio.FloatBuffer;

/**
 * Owns the Box2D World and is its own contact listener. Body and joint changes that come from
 * callbacks are deferred to Update so they run outside world.step.
 */
public class Box2dWorld implements ContactListener {

	public World world;
	
	Array<Body> destroyB = new Array<Body>();
	/**
	 * Joints queued here are destroyed at the start of the next Update. Null entries are skipped.
	 */
	Array<Joint> destroyJ = new Array<Joint>();
	Box2DDebugRenderer   rend;
	Vector2 tempV1 = new Vector2();
	Vector2 tempV2 = new Vector2();
	Vector2 tempV3 = new Vector2();
	float tempFloat;
	String tempString;
	GameScreen gameScreen;
	float time = 0;
	/**
	 * Fixed physics step of 1/60 s. Update steps by this amount no matter how long the frame was.
	 */
	final float updateTime = (1f/60f);
	static final short SCENARY = 0x0001;
	static final short BIKE = 0x0002;
	static final short HUMAN = 0x0004;
	MyGdxGame game;
	/**
	 * Set from the contact callback and acted on in the next Update, so the restart runs outside
	 * the physics step.
	 */
	boolean Restart = false;
	
	Box2dWorld(boolean gravity, MyGdxGame game)
	{
		this.game = game;
		gameScreen = (GameScreen) game.gameScreen;
		
		if(gravity)
		world = new World(new Vector2(0,-10), true);
		else
		world = new World(new Vector2(0,0), true);
		
		// All contact callbacks of this world come to this instance.
		world.setContactListener(this);
		
	}
	
	public void debugDrawWorld(Matrix4 projectionMat)
	{
		rend.render(world, projectionMat);
	}
	
	/**
	 * Creates a Body in the world from a model's mesh. It uses edge shapes to create the body.
	 * @param node
	 * @return returns the vertices of the body
	 */
	public float[] CreateStaticBody(Node node)
	{
		// Only the first mesh part of the node is read.
		Mesh temp = node.parts.first().meshPart.mesh;
		final short[] index = new short[temp.getMaxIndices()];
		temp.getIndices(index);
		final FloatBuffer vertex = temp.getVerticesBuffer();
		
		BodyDef BodDef = new BodyDef();
		BodDef.type = BodyDef.BodyType.StaticBody;
		Vector3 vec = new Vector3();
		// The body sits at the node's translation. Vertex coordinates are used as local positions,
		// and the node's rotation and scale are ignored.
		node.globalTransform.getTranslation(vec);
		BodDef.position.set(vec.x, vec.y);
		EdgeShape edge = new EdgeShape();
		Body Body1 = world.createBody(BodDef);
		FixtureDef Fixture = new FixtureDef();
		Fixture.density = 1f;
		Fixture.shape = edge;
		Fixture.friction = 0.9f;
		Fixture.filter.groupIndex = SCENARY;
		// stride is the vertex size in floats, the sum of all attribute components. For
		// example, position 3 + normal 3 + uv 2 = 8. Position must be the first attribute, so
		// vertex k's x is at k*stride.
		int stride=0;
		//NOTE TO SELF: I ASSUME THE INDEX BUFFER CONTAINS A LIST OF TRIANGLE PRIMITIVES
		
		//FIND THE INDEX OF THE XYZ COORDINATES IN THE VERTICES ARRAY
		for (int i=0; i < temp.getVertexAttributes().size();i++)
		{
			stride+=temp.getVertexAttributes().get(i).numComponents;
		}
		
		
		// Layout: the first two floats are the node position, then 6 floats per border edge (x,y,z
		// of the first end, x,y,z of the second end).
		Array<Float> border = new Array<Float>();
		Array<Float> copy = new Array<Float>();
		int dublicates = 0;
		
		//LOOP THROUGH EVERY TRIANGLE AND STORE ITS THREE EDGES
		for (int i=node.parts.first().meshPart.offset; i<node.parts.first().meshPart.offset+node.parts.first().meshPart.size; i+=3)
		{
			// Each triangle adds 18 floats, its three edges (v0,v1), (v1,v2), (v2,v0), each stored
			// as two xyz endpoints.
			copy.add(vertex.get(index[i]*stride));
			copy.add(vertex.get(index[i]*stride +1));
			copy.add(vertex.get(index[i]*stride +2));
			copy.add(vertex.get(index[i+1]*stride));
			copy.add(vertex.get(index[i+1]*stride+ 1));
			copy.add(vertex.get(index[i+1]*stride +2));
			copy.add(vertex.get(index[i+1]*stride));
			copy.add(vertex.get(index[i+1]*stride+1));
			copy.add(vertex.get(index[i+1]*stride +2));
			copy.add(vertex.get(index[i+2]*stride));
			copy.add(vertex.get(index[i+2]*stride+ 1));
			copy.add(vertex.get(index[i+2]*stride +2));
			copy.add(vertex.get(index[i+2]*stride));
			copy.add(vertex.get(index[i+2]*stride+1));
			copy.add(vertex.get(index[i+2]*stride +2));
			copy.add(vertex.get(index[i]*stride));
			copy.add(vertex.get(index[i]*stride+1));
			copy.add(vertex.get(index[i]*stride +2));
		}
		
		border.add(vec.x);
		border.add(vec.y);
		
		//KEEP ONLY THE EDGES THAT APPEAR ONCE, THOSE ARE THE BORDER LINES
		for (int i=0; i<copy.size; i+=6)
		{
			float testx1 = copy.get(i);
			float testx2 = copy.get(i+1);
			float testx3 = copy.get(i+2);
			float testy1 = copy.get(i+3);
			float testy2 = copy.get(i+4);
			float testy3 = copy.get(i+5);
			
			for (int j=0; j<copy.size;j+=6)
			{
				if ((testx1 == copy.get(j)) && (testx2 == copy.get(j+1)))
				if ((testy1 == copy.get(j+3)) & (testy2 == copy.get(j+4)))
				{
					dublicates ++;
					if (dublicates>1)
						break;
					// Skips the reversed test for this j so one edge is counted once.
					continue;
				}
				
				if ((testx1 == copy.get(j+3)) && (testx2 == copy.get(j+4)))
				if ((testy1 == copy.get(j)) & (testy2 == copy.get(j+1)))
				{
					dublicates ++;
					if (dublicates>1)
						break;
				}
			}
			
			if (dublicates == 1)
			{
					border.add(testx1);
					border.add(testx2);
					border.add(testx3);
					border.add(testy1);
					border.add(testy2);
					border.add(testy3);
			}
			
			dublicates = 0;
		}
		
		//ADD THE LINES TO THE BORDER	
		for (int i=2; i<border.size;i+=6)
		{
			edge.set(border.get(i), border.get(i+1), border.get(i+3), border.get(i+4));
			// createFixture copies the shape, so reusing edge for every border line is fine.
			Body1.createFixture(Fixture);
		}
		edge.dispose();
		
		// Same layout as border: position pair first, then 6 floats per edge.
		float returner[] = new float[border.size];
		for(int i = 0; i< border.size;i++)
			returner[i] = border.get(i);
		
		return returner;
	}
	

	
	/**
	 * Creates a circle Body
	 * @param position 
	 * @param radius of the circle
	 * @param density of the circle
	 * @return the created Body
	 */
	public Body createCircle(Vector2 position , float radius, float density)
	{
		BodyDef BodDef = new BodyDef();
		BodDef.type = BodyDef.BodyType.DynamicBody;
		BodDef.position.set(position);
		CircleShape pol = new CircleShape();
		pol.setRadius(radius);
		Body Body1 = world.createBody(BodDef);
		FixtureDef Fixture = new FixtureDef();
		Fixture.density = density;
		Fixture.shape = pol;
		Fixture.friction = 4f;
		// Group -1: fixtures in this negative group never collide with each other, for example
		// these circles and createPolygon bodies.
		Fixture.filter.groupIndex = -1;
		Fixture.restitution = 0;
		Body1.createFixture(Fixture);
		
		// The fixture holds its own copy, so the shape can be disposed here.
		pol.dispose();
		
		return Body1;
	}
	
	/**
	 * Creates a polygon Body with one fixture per vertex array. Each array holds x,y coordinates
	 * @param arrays
	 * @param position of the Body
	 * @param density of the Body
	 * @return the body
	 */
	public Body createPolygon(float[][] arrays , Vector2 position, float density)
	{
		BodyDef BodDef = new BodyDef();
		BodDef.type = BodyDef.BodyType.DynamicBody;
		BodDef.position.set(position);
		Body Body1 = world.createBody(BodDef);
		FixtureDef Fixture = new FixtureDef();
		Fixture.density = density;
		Fixture.filter.groupIndex = -1;
		PolygonShape pol = new PolygonShape();
		Fixture.shape = pol;
		
		for (int i=0; i < arrays.length; i++)
		{
			// Each array is one convex polygon of x,y pairs. Box2D accepts 3 to 8 vertices per
			// shape.
			pol.set(arrays[i]);
			Body1.createFixture(Fixture);
		}
		
		pol.dispose();
		
		return Body1;
	}
	
	/**
	 * Creates a Box
	 * @param position of the Body
	 * @param x half width of the Body
	 * @param y half height of the Body
	 * @param angle rotation of the Body
	 * @return the Body
	 */
	public Body createBox(Vector2 position, float x , float y, float angle)
	{
		BodyDef BodDef = new BodyDef();
		BodDef.type = BodyDef.BodyType.DynamicBody;
		BodDef.position.set(position);
		BodDef.angle = angle;
		Body Body1 = world.createBody(BodDef);
		PolygonShape pol = new PolygonShape();
		pol.setAsBox(x, y);
		FixtureDef Fixture = new FixtureDef();
		Fixture.density = 1f;
		Fixture.shape = pol;
		Body1.createFixture(Fixture);
		pol.dispose();
		
		return Body1;
	}
	
	/**
	 * Creates a Box
	 * @param position of the Body
	 * @param x half width of the Body
	 * @param y half height of the Body
	 * @param angle rotation of the Body
	 * @param density of the Body
	 * @return the Body
	 */
	public Body createBox(Vector2 position, float x , float y, float angle, float density)
	{
		BodyDef BodDef = new BodyDef();
		BodDef.type = BodyDef.BodyType.DynamicBody;
		BodDef.position.set(position);
		BodDef.angle = angle;
		Body Body1 = world.createBody(BodDef);
		PolygonShape pol = new PolygonShape();
		pol.setAsBox(x, y);
		FixtureDef Fixture = new FixtureDef();
		Fixture.density = density;
		Fixture.shape = pol;
		Body1.createFixture(Fixture);
		pol.dispose();
		
		return Body1;
	}
	
	/**
	 * Creates a wheel joint
	 * @param chasis of the vehicle 
	 * @param wheel  of the vehicle 
	 * @param anchorWorld on the world for the wheel
	 * @param axis of the vehicle
	 * @return the joint
	 */
	public Joint createWheelJoint(Body chasis, Body wheel, Vector2 anchorWorld, Vector2 axis)
	{
		WheelJointDef jointDef = new WheelJointDef();
		jointDef.initialize(chasis, wheel, anchorWorld, axis);
		return world.createJoint(jointDef);
	}
	
	/**
	 * Creates a solid revolute joint from a vehicle chases to a tire
	 * @param chasis of the vehicle 
	 * @param tire of the vehicle 
	 * @param anchorWorld on the world for the joint
	 * @return the joint
	 */
	public Joint createRevoluteJoint(Body chasis, Body tire, Vector2 anchorWorld)
	{
		RevoluteJointDef revJointDef = new RevoluteJointDef();
		// Chassis and tire can still collide with each other.
		revJointDef.collideConnected = true;
		revJointDef.initialize(chasis, tire, anchorWorld);
		return world.createJoint(revJointDef);
	}
	
	/**
	 * Creates a Prismatic joint from a body A to Body B
	 * @param a body
	 * @param b body
	 * @param axis
	 * @param anchorWorld 
	 * @param colides between the 2 Bodys
	 * @return the joint
	 */
	public Joint createPrismaticJoint(Body a, Body b, Vector2 axis, Vector2 anchorWorld, boolean colides)
	{
		PrismaticJointDef jointDef = new PrismaticJointDef();
		jointDef.collideConnected = colides;
		jointDef.initialize(a, b, anchorWorld, axis);
		return world.createJoint(jointDef);
	}
	
	public Joint createDistanceJoint(Body a, Body b, Vector2 AnchorInA, Vector2 AnchorInB)
	{
		DistanceJointDef jointDef = new DistanceJointDef();
		jointDef.collideConnected = true;
		jointDef.initialize(a, b, AnchorInA, AnchorInB); 
		// Overrides the value set above, so bodies joined this way never collide. Anchors are in
		// world coordinates, and the joint length is their distance.
		jointDef.collideConnected = false;
		return world.createJoint(jointDef);
	}
	
	/**	
	 * Updates the box2d world in fixed time steps (at most five per call), applying the torque and updating the cameras after each step
	 * @param delta
	 */
	public void Update(float delta, float dir, Body body, cameraPositionSetter cams)
	{	
		// Joints are destroyed here, before stepping, because the world must not be changed during
		// a step.
		for (Joint t :destroyJ){
			
			if(t != null)
			{
				world.destroyJoint(t);
			}
		}
		
		destroyJ.clear();
		
		
		if (GameData.UsesAccelerometer)
		{
			// Accelerometer Y / 5 is clamped to [-1,1] and adds up to ±700 torque. For example, Y
			// = 2.5 gives +350, and any Y above 5 gives +700.
			tempFloat = Gdx.input.getAccelerometerY() / 5f;
			if (tempFloat>1f){
				dir+=700;
			}
			else if (tempFloat<-1f){
				dir-=700;
			}
			else
				dir+= tempFloat*700;
		}
		if (Restart)
		{
			gameScreen.restart();
			Restart = false;
			// restart rebuilt the bike, so the torque goes to its new main body.
			body = gameScreen.bike.MainBody;
		}
		
		// Torque is reapplied before every step because step clears accumulated forces.
		body.applyTorque(dir, true);
		
		// Caps catch-up after a long frame.
		if (delta > .3f) delta = .3f;
		time += delta;
		// One step is always taken, so time can go negative and shorten the next call's catch-up.
		// Example: delta 0.04 → 0.0233 left → two extra steps → time ≈ -0.01 carried over.
		world.step(updateTime, 8, 3);
		time -= updateTime;
        
		cams.setCameras(updateTime);
		int i = 0;
        // At most 4 extra steps, 5 per call in total. Cameras follow each step with the same fixed
        // step.
        while (time > 0 && i<4) {
        	body.applyTorque(dir, true);     
    		world.step(updateTime, 8, 3);
            time -= updateTime;
            cams.setCameras(updateTime);
            i++;
        }

	}
	
	/**
	 * Creates a finish line
	 * @param node
	 * @param userData
	 */
	public void createFinish(Node node, String userData)
	{
		Mesh temp = node.parts.first().meshPart.mesh;
		final short[] index = new short[temp.getMaxIndices()];
		temp.getIndices(index);
		final FloatBuffer vertex = temp.getVerticesBuffer();
		
		BodyDef BodDef = new BodyDef();
		BodDef.type = BodyDef.BodyType.StaticBody;
		Vector3 vec = new Vector3();
		node.globalTransform.getTranslation(vec);
		BodDef.position.set(vec.x, vec.y);
		PolygonShape pol = new PolygonShape();
		Body Body1 = world.createBody(BodDef);
		FixtureDef Fixture = new FixtureDef();
		Fixture.density = 1f;
		Fixture.shape = pol;
		Fixture.friction = 0.9f;
		Fixture.filter.groupIndex = SCENARY;
		// Sensor: it reports contacts but has no collision response.
		Fixture.isSensor = true;
		
		int stride=0;
		int i;
		//FIND THE INDEX OF THE XYZ COORDINATES IN THE VERTICES ARRAY
		for (i=0; i < temp.getVertexAttributes().size();i++)
		{
			stride+=temp.getVertexAttributes().get(i).numComponents;
		}
		
		
		//NOTE TO SELF: I ASSUME THE INDEX BUFFER CONTAINS A LIST OF TRIANGLE PRIMITIVES
		for (i=node.parts.first().meshPart.offset; i<node.parts.first().meshPart.offset+node.parts.first().meshPart.size; i+=3)
		{
			// Each triangle becomes its own polygon fixture from the xy of its three vertices. z
			// is dropped.
			float[] triangle = new float[]{
					vertex.get(index[i]*stride),
					vertex.get(index[i]*stride +1),
					vertex.get(index[i+1]*stride),
					vertex.get(index[i+1]*stride+ 1),
					vertex.get(index[i+2]*stride),
					vertex.get(index[i+2]*stride+ 1)
					};
			
			pol.set(triangle,0,6);
			
			Body1.createFixture(Fixture);
		}
		
		// beginContact reads this string and checks it for "Finish" or "Death".
		Body1.setUserData(userData);

		pol.dispose();
	}
	
	/**
	 * contact listener which gathers data from what is touching what	
	 */
	@Override
	public void beginContact(Contact contact) {

		
		
		// Every sensor body must carry a String user data, because it is cast and searched. When
		// both fixtures are sensors, only A is checked.
		if(contact.isTouching()){
			if(contact.getFixtureA().isSensor())
			{
				tempString =(String) contact.getFixtureA().getBody().getUserData();
				
				if(tempString.contains("Death") && contact.getFixtureB().getBody() == gameScreen.human.Head)
				{
					// Only flags the restart; it runs from Update outside the step.
					Restart = true;
					if(gameScreen.overlay.currentState == gameScreen.overlay.FAILSTATE)
						gameScreen.overlay.changeGameState(gameScreen.overlay.GAMESTATE);
				}
				
				else if(tempString.contains("Finish"))
				{
					if(contact.getFixtureB().getBody() == gameScreen.human.Head)
					{
						if (!gameScreen.human.bike.isDead)
						{
							if(gameScreen.overlay.currentState != gameScreen.overlay.SUCCESSSTATE)
								gameScreen.overlay.changeGameState(gameScreen.overlay.SUCCESSSTATE);
						}	
					}
				}
			}	
			else if(contact.getFixtureB().isSensor())
			{
				tempString =(String) contact.getFixtureB().getBody().getUserData();
				if(tempString.contains("Death") && contact.getFixtureA().getBody() == gameScreen.human.Head)
				{
					Restart = true;
					if(gameScreen.overlay.currentState == gameScreen.overlay.FAILSTATE)
						gameScreen.overlay.changeGameState(gameScreen.overlay.GAMESTATE);
				}
				else if(tempString.contains("Finish"))
				{
					if(contact.getFixtureA().getBody() == gameScreen.human.Head)
					{
						if (!gameScreen.human.bike.isDead)
						{
							if(gameScreen.overlay.currentState != gameScreen.overlay.SUCCESSSTATE)
								gameScreen.overlay.changeGameState(gameScreen.overlay.SUCCESSSTATE);
						}
					}
				}
				
			}
			else if (((contact.getFixtureA().getBody() == gameScreen.human.Head) || (contact.getFixtureB().getBody() == gameScreen.human.Head)) && !gameScreen.human.bike.isDead)
			{
				gameScreen.human.Die();
				if(gameScreen.overlay.currentState != gameScreen.overlay.SUCCESSSTATE)
					gameScreen.overlay.changeGameState(gameScreen.overlay.FAILSTATE);
			}
			else if((contact.getFixtureA().getBody() == gameScreen.bike.BackWheel)||(contact.getFixtureA().getBody() == gameScreen.bike.FrontWheel)||(contact.getFixtureB().getBody() == gameScreen.bike.BackWheel)||(contact.getFixtureB().getBody() == gameScreen.bike.FrontWheel))
			{
				// Wheel contacts go to Particles. endContact removes them.
				Particles.addContact(contact);
			}
		}
	}

	@Override
	public void endContact(Contact contact) {

		if (contact.getFixtureA() != null)
			if (contact.getFixtureB() != null)
				if((contact.getFixtureA().getBody() == gameScreen.bike.BackWheel)||(contact.getFixtureA().getBody() == gameScreen.bike.FrontWheel)||(contact.getFixtureB().getBody() == gameScreen.bike.BackWheel)||(contact.getFixtureB().getBody() == gameScreen.bike.FrontWheel))
				{
					// Mirrors addContact in beginContact, but without the isTouching check.
					Particles.removeContact(contact);
				}
	}

	@Override
	public void preSolve(Contact contact, Manifold oldManifold) {

	}

	@Override
	public void postSolve(Contact contact, ContactImpulse impulse) {

		// Dust only when one body is static, the summed squared speeds exceed 0.5 and the first
		// point's normal impulse exceeds 25. Only the first manifold point is used.
		if(((contact.getFixtureA().getBody().getType() == BodyDef.BodyType.StaticBody)||(contact.getFixtureB().getBody().getType() == BodyDef.BodyType.StaticBody)) && (contact.getFixtureA().getBody().getLinearVelocity().len2() + contact.getFixtureB().getBody().getLinearVelocity().len2() > .5f) && (impulse.getNormalImpulses()[0]>25))
		{
			Particles.addDust(contact.getWorldManifold().getPoints()[0], contact.getWorldManifold().getNormal());
			if(impulse.getNormalImpulses()[0]>80){
			// Volume is impulse/500 capped at 1. For example, 200 gives 0.4.
			Sounds.playSmackSound(impulse.getNormalImpulses()[0] /500f > 1f? 1f : impulse.getNormalImpulses()[0] /500f);
			}
		}
	}
}
