/*
 * A Box2D world for the endless mode whose contact callbacks drive gameplay effects. A touch on
 * the rider's head kills the rider and switches the overlay to its dead state, wheel contacts are
 * reported to Particles, and hard hits against static bodies spawn dust and a smack sound.
 */
package com.cydavik.magame;

import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.Manifold;

public class InfinityBox2dWorld extends Box2dWorld{
	
	InfiniteTerrainScreen gameScreen;
	
	InfinityBox2dWorld(boolean gravity, MyGdxGame gameActivity, InfiniteTerrainScreen screen) {
		super(gravity, gameActivity);
		gameScreen = screen;
	}
	
	@Override
	public void beginContact(Contact contact) {
		if (contact.isTouching()) {
			// The head is checked first and only while the bike is alive, so a crash triggers Die
			// once; the overlay switch is guarded as well.
			if ((contact.getFixtureA().getBody() ==  gameScreen.human.Head || contact.getFixtureB().getBody() ==  gameScreen.human.Head) && !gameScreen.human.bike.isDead) {
				gameScreen.human.Die();
				if (gameScreen.overlay.currentState != gameScreen.overlay.DEAD) gameScreen.overlay.changeGameState(gameScreen.overlay.DEAD);
			} else if (contact.getFixtureA().getBody() ==  gameScreen.bike.BackWheel || contact.getFixtureA().getBody() ==  gameScreen.bike.FrontWheel ||
					   contact.getFixtureB().getBody() ==  gameScreen.bike.BackWheel || contact.getFixtureB().getBody() ==  gameScreen.bike.FrontWheel) {
					Particles.addContact(contact);
			}
		}
	}
	
	@Override
	public void endContact(Contact contact) {
		// Fixtures are null-checked before their bodies are read, and wheel contacts are removed
		// just as beginContact added them.
		if (contact.getFixtureA() != null && contact.getFixtureB() != null && (contact.getFixtureA().getBody() ==  gameScreen.bike.BackWheel || contact.getFixtureA().getBody() ==  gameScreen.bike.FrontWheel ||
				   contact.getFixtureB().getBody() ==  gameScreen.bike.BackWheel || contact.getFixtureB().getBody() ==  gameScreen.bike.FrontWheel)) Particles.removeContact(contact);
	}
	
	@Override
	public void preSolve(Contact contact, Manifold oldManifold) {
	}
	
	@Override
	public void postSolve (Contact contact, ContactImpulse impulse) {
		// Only hits on static bodies count, and only when the squared speeds sum above 0.5 and the
		// first normal impulse exceeds 25. Above 80, a sound plays at impulse/500, capped at 1:
		// 250 gives 0.5, and 600 gives 1.
		if (contact.getFixtureA().getBody().getType() == BodyDef.BodyType.StaticBody || contact.getFixtureB().getBody().getType() == BodyDef.BodyType.StaticBody) {
			if (contact.getFixtureA().getBody().getLinearVelocity().len2() + contact.getFixtureB().getBody().getLinearVelocity().len2() > 0.5f)
				if (impulse.getNormalImpulses()[0] > 25)
				{
					Particles.addDust(contact.getWorldManifold().getPoints()[0], contact.getWorldManifold().getNormal());
					if (impulse.getNormalImpulses()[0] > 80) Sounds.playSmackSound(impulse.getNormalImpulses()[0] / 500 > 1 ? 1 : impulse.getNormalImpulses()[0] / 500);
				}
		}
	}
}
