/*
 * Static helper for ground contact effects and the menu background. addContact and removeContact
 * keep a list of active contacts and start or stop the ground sound when that list leaves or
 * reaches empty. update runs each game step. It sets the ground volume from the summed angular
 * velocities, spawns a debris sprite at contact points that slide fast enough, and moves and fades
 * existing debris. Debris sprites and their velocities live in two parallel arrays that must stay
 * index-aligned. loadParticles must run before update, the draw methods or addDust, since it
 * creates the sprites and dust effect they use.
 */
package com.cydavik.magame;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.utils.Array;

public class Particles
{
	// physics-to-screen scale
	static final float RATIO = 159f;
	static final float STEP=1/60f;
	static final float threshold=0.2f;
	static float velocities;
	static float relSpeed;
	static float totalFriction;
	private static Sprite groundParticle;
	private static ParticleEffect DustEffect;
	private static Sprite menuBackground;

	/**
	 * Contacts are removed by identity (removeValue with true), so the exact object passed to
	 * addContact must be passed to removeContact.
	 */
	private static Array<Contact> contacts = new Array<Contact>();
	private static Array<Sprite> groundParticles = new Array<Sprite>();
	private static Array<Vector2> groundParticleVel = new Array<Vector2>();

	static private Vector2 temp2;
	static private Vector2 temp3;
	private static Vector2 temp = new Vector2();
	private static Vector2 temp4 = new Vector2();

	static float backgroundPosition=0;


	static void loadParticles(TextureAtlas atlas, TextureAtlas backgroundAtlas)
	{
		groundParticle = atlas.createSprite("groundParticle");
		menuBackground=backgroundAtlas.createSprite("BackgroundMid");
		menuBackground.scale(8);
		menuBackground.setPosition(400, 1000);
		DustEffect=new ParticleEffect();
		DustEffect.load(Gdx.files.internal("data/Dust.effect"), atlas);
		DustEffect.allowCompletion();
	}

	static void addContact(Contact contact)
	{
		if(contacts.size==0)
		{
			Sounds.playGroundSound();
		}
		contacts.add(contact);
	}

	static void removeContact(Contact contact)
	{
		contacts.removeValue(contact, true);
		if(contacts.size==0)
		{
			Sounds.stopGroundSound();
		}
	}

	//called each game iteration
	static void update(float delta)
	{
		velocities=0;
		for (Contact cont : contacts)
		{
			// Sum of both bodies' angular velocities over all contacts, used below to set the
			// ground sound volume.
			velocities+=cont.getFixtureA().getBody().getAngularVelocity()+cont.getFixtureB().getBody().getAngularVelocity();
			// check to see if we have contact points
			if (cont.getWorldManifold().getNumberOfContactPoints() >= 1)
			{		
				// get the first contact point
				temp = cont.getWorldManifold().getPoints()[0];

				// skip a point identical to the last one handled
				if(temp.x!=temp4.x||temp.y!=temp4.y)
				{
					temp2= cont.getFixtureA().getBody().getLinearVelocityFromWorldPoint(temp);
					temp3= cont.getFixtureB().getBody().getLinearVelocityFromWorldPoint(temp);
					// temp4 is borrowed as scratch here and then reset to the contact point at the
					// end of this branch.
					relSpeed=temp4.set(temp3).sub(temp2).len();
					totalFriction=cont.getFixtureA().getFriction()*cont.getFixtureB().getFriction();

					// For example, a relative speed of 0.5 and frictions of 0.6 and 0.8 (product
					// 0.48) give 0.24, which is above 0.2, so a particle spawns.
					if (relSpeed*totalFriction > threshold)
					{
						// If body A's velocity at the point is zero, body B's velocity is used
						// instead so the particle still moves.
						if(temp2.len2()==0)
						{
							createParticle(temp,temp3);
						}
						else
						{
							createParticle(temp,temp2);

						}
					}
					temp4.set(temp);
				}
			}
		}
		// For example, a total angular velocity of -250 gives a volume of 0.5.
		Sounds.setGroundVolume(Math.abs(velocities)/500f);
		for(int i=0;i<groundParticles.size;i++)
		{
			Sprite sprite=groundParticles.get(i);
			temp.set(groundParticleVel.get(i));
			// The velocity is added once per update call and is not scaled by delta.
			sprite.setPosition(sprite.getX()+temp.x,sprite.getY()+temp.y);
			// Alpha drops by delta each update, so a particle starting at alpha 1 with delta 1/60
			// lasts about 60 updates.
			if(sprite.getColor().a-delta<0)
			{
				groundParticles.removeIndex(i);
				groundParticleVel.removeIndex(i);
				// The next particle has moved into slot i, so it is handled on the next pass.
				i--;
			}
			else
			{
				sprite.setColor(1,1,1,sprite.getColor().a-delta);
			}
		}
		DustEffect.update(delta);
	}
	
	
	private static void createParticle(Vector2 position, Vector2 velocity)
	{
		Sprite newParticle=new Sprite(groundParticle);
		// Random scale in the range [0, 5).
		newParticle.setScale((float)Math.random()*5);
		
		// Box2D world coordinates are converted to screen units with RATIO.
		newParticle.setPosition(position.x*RATIO,position.y*RATIO);
		
		groundParticles.add(newParticle);
		
		if(velocity.len2()>100)
		{
			// Speeds above 10 (squared length over 100) get a random jitter of up to ±4 on each
			// axis.
			groundParticleVel.add(new Vector2(velocity.add(4-(float)Math.random()*8, 4-(float)Math.random()*8)));
		}
		else
		{
			groundParticleVel.add(new Vector2(velocity));
		}
		// The wheel spin sound plays only when the particle count reaches exactly 13 or 40.
		if(groundParticleVel.size==13||groundParticleVel.size==40)
		{
			Sounds.playWheelSpin();
		}

	}
	public static void drawGame(SpriteBatch batch)
	{
		for(Sprite sprite:groundParticles)
		{
			sprite.draw(batch);
		}
		DustEffect.draw(batch);
	}
	/**
	 * Clears contacts and debris for a new run; the ground sound is not stopped here.
	 */
	static void restart()
	{
		contacts.clear();
		groundParticleVel.clear();
		groundParticles.clear();

	}
	public static void drawOverlay(SpriteBatch batch,Vector2 windowPosition)
	{
		
	}
	public static void drawMenuEffect(SpriteBatch batch)
	{
		backgroundPosition+=2.9f;
		// Wraps at the scaled width. Sprite.scale(8) in loadParticles adds 8 to the default scale
		// of 1, giving 9 times the sprite width.
		backgroundPosition%=(menuBackground.getWidth()*menuBackground.getScaleX());
		menuBackground.setPosition(backgroundPosition,menuBackground.getY());
		menuBackground.draw(batch);
		// A second copy one scaled width to the left fills the gap that the first copy leaves as
		// it scrolls right.
		menuBackground.setPosition(backgroundPosition-(menuBackground.getWidth()*menuBackground.getScaleX()),
				menuBackground.getY());
		menuBackground.draw(batch);
	}
	public static void addDust(Vector2 vector,Vector2 normal)
	{
		DustEffect.setPosition(vector.x*RATIO,vector.y*RATIO);
		// For a normal at 90 degrees, the emitter angle's high range becomes 190 and 170.
		DustEffect.getEmitters().first().getAngle().setHigh(normal.angle()+100,normal.angle()+80);
		DustEffect.start();
		DustEffect.allowCompletion();
		// One small update right after start so the effect is advanced from its new position
		// before the next draw.
		DustEffect.update(0.016f);
		
	}
}
