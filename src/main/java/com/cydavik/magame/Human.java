/*
 * Runs the bike's rider as a ragdoll. It keeps one sprite for each of 17 body parts and takes the
 * matching Box2D bodies and joints from the Bike. Each frame it copies body positions and angles
 * onto the sprites, then draws them in layers around the bike. The constructor only builds
 * sprites, so setBodies must run before setPositions or Die; the body and joint fields stay null
 * until then. Die lets the rider go limp once per life, guarded by the isDead flag it shares with
 * Bike, which setBodies clears again.
 */
package com.cydavik.magame;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Joint;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJoint;

public class Human {
    /**
     * Supplies the rider's bodies and joints in setBodies and owns the isDead flag; its motor,
     * spin, drawing and position update are all driven from here.
     */
    Bike bike;
    /**
     * Used only by Die, which appends joints to its destroyJ list.
     */
    Box2dWorld world;
    /**
     * One sprite per physics body, paired by name with the Body fields below; setPositions moves
     * each sprite onto its body.
     */
    Sprite HeadS, Hair1S, Hair2S, LeftArm1S, LeftArm2S, LeftArm3S;
    Sprite RightArm1S, RightArm2S, RightArm3S, LeftLeg1S, LeftLeg2S, LeftLeg3S, RightLeg1S;
    Sprite RightLeg2S, RightLeg3S, Body1S, Body2S;
    /**
     * Null until setBodies copies them from the bike; these are references to the bike's bodies,
     * not bodies made here.
     */
    Body Head,Hair1,Hair2,RightArm1,RightArm2,RightArm3,LeftArm1,LeftArm2,LeftArm3;
    Body RightLeg1,RightLeg2,RightLeg3,LeftLeg1,LeftLeg2,LeftLeg3,Body1,Body2;
    /**
     * Die casts headJoint, bodyJoint and the twelve limb joints on the next line to RevoluteJoint,
     * so each must be one or a ClassCastException is thrown.
     */
    Joint headJoint, bodyJoint;
    Joint RL1,RL2,RL3,LL1,LL2,LL3,LA1,LA2,LA3,RA1,RA2,RA3;
    /**
     * These are not reconfigured in Die, only queued for removal along with bike.controler.
     */
    Joint Destroy1,Destroy2,Destroy3,Destroy4;
    /**
     * Scratch holder for the latest body position in setPositions, overwritten for each part.
     */
    Vector2 temp;
    /**
     * Scale from physics coordinates to sprite coordinates; it is applied to positions only, and
     * sprite sizes come from the atlas unscaled.
     */
    final int RATIO = 159;
    /**
     * Builds sprites only; bodies and joints are attached later by setBodies.
     */
    Human(Box2dWorld world,Bike bike,TextureAtlas atlas){
        this.bike = bike;
        this.world = world;
        HeadS = atlas.createSprite("Head");
        Hair1S = atlas.createSprite("Hair1");
        Hair2S = atlas.createSprite("Hair2");
        LeftArm1S = atlas.createSprite("LeftArm1");
        LeftArm2S = atlas.createSprite("LeftArm2");
        LeftArm3S = atlas.createSprite("LeftArm3");

        RightArm1S = atlas.createSprite("RightArm1");
        RightArm2S = atlas.createSprite("RightArm2");
        RightArm3S = atlas.createSprite("RightArm3");
        // Both legs use the same atlas regions, but each createSprite call returns a new Sprite,
        // so the left and right legs can be placed and rotated independently.
        LeftLeg1S = atlas.createSprite("Leg1");
        LeftLeg2S = atlas.createSprite("Leg2");
        LeftLeg3S = atlas.createSprite("Leg3");

        RightLeg1S = atlas.createSprite("Leg1");
        RightLeg2S = atlas.createSprite("Leg2");
        RightLeg3S = atlas.createSprite("Leg3");

        Body1S = atlas.createSprite("Body1");
        Body2S = atlas.createSprite("Body2");


        }
    /**
     * On the first call after setBodies, this stops the bike's drive and plays the death sound. It
     * then loosens every joint, makes all parts heavier and bouncier, and queues bike.controler
     * and the four Destroy joints for destruction.
     */
    public void Die() {
        // This guard makes repeat calls do nothing: once isDead is true, nothing below runs again
        // until setBodies resets it.
        if (!bike.isDead) {
            // Motor and spin are cut before anything else, so the bike stops being driven from the
            // moment of death.
            bike.DisableMotor();
            bike.disableSpin();
            System.out.println("death");
            Sounds.playDeathSound(0.25f);
            // After the flag is set, all 14 joints get new angle limits converted from degrees,
            // and all 14 have their motors disabled so nothing drives the limbs any more. For
            // example, RL1's ±85° becomes about ±1.484 rad.
            bike.isDead = true;

            ((RevoluteJoint) headJoint).setLimits((float) Math.toRadians(-45), (float) Math.toRadians(50));

            ((RevoluteJoint) bodyJoint).setLimits((float) Math.toRadians(-25), (float) Math.toRadians(25));

            ((RevoluteJoint) RL1).setLimits((float) Math.toRadians(-85), (float) Math.toRadians(85));
            ((RevoluteJoint) RL2).setLimits((float) Math.toRadians(-45), (float) Math.toRadians(100));
            ((RevoluteJoint) RL3).setLimits((float) Math.toRadians(-65), (float) Math.toRadians(20));

            ((RevoluteJoint) LL1).setLimits((float) Math.toRadians(-85), (float) Math.toRadians(85));
            ((RevoluteJoint) LL2).setLimits((float) Math.toRadians(-45), (float) Math.toRadians(100));
            ((RevoluteJoint) LL3).setLimits((float) Math.toRadians(-65), (float) Math.toRadians(20));

            ((RevoluteJoint) RA1).setLimits((float) Math.toRadians(-105), (float) Math.toRadians(160));
            ((RevoluteJoint) RA2).setLimits((float) Math.toRadians(-35), (float) Math.toRadians(110));
            ((RevoluteJoint) RA3).setLimits((float) Math.toRadians(-110), (float) Math.toRadians(30));

            ((RevoluteJoint) LA1).setLimits((float) Math.toRadians(-105), (float) Math.toRadians(160));
            ((RevoluteJoint) LA2).setLimits((float) Math.toRadians(-35), (float) Math.toRadians(110));
            ((RevoluteJoint) LA3).setLimits((float) Math.toRadians(-110), (float) Math.toRadians(30));

            ((RevoluteJoint) headJoint).enableMotor(false);
            ((RevoluteJoint) bodyJoint).enableMotor(false);

            ((RevoluteJoint) RL1).enableMotor(false);
            ((RevoluteJoint) RL2).enableMotor(false);
            ((RevoluteJoint) RL3).enableMotor(false);

            ((RevoluteJoint) LL1).enableMotor(false);
            ((RevoluteJoint) LL2).enableMotor(false);
            ((RevoluteJoint) LL3).enableMotor(false);

            ((RevoluteJoint) RA1).enableMotor(false);
            ((RevoluteJoint) RA2).enableMotor(false);
            ((RevoluteJoint) RA3).enableMotor(false);

            ((RevoluteJoint) LA1).enableMotor(false);
            ((RevoluteJoint) LA2).enableMotor(false);
            ((RevoluteJoint) LA3).enableMotor(false);

            // Only the first fixture of each part is changed: any further fixtures keep their old
            // values, and a part with no fixtures makes get(0) throw. Density becomes 5 for all 17
            // parts.
            Head.getFixtureList().get(0).setDensity(5);
            Hair1.getFixtureList().get(0).setDensity(5);
            Hair2.getFixtureList().get(0).setDensity(5);
            LeftArm1.getFixtureList().get(0).setDensity(5);
            LeftArm2.getFixtureList().get(0).setDensity(5);
            LeftArm3.getFixtureList().get(0).setDensity(5);
            RightArm1.getFixtureList().get(0).setDensity(5);
            RightArm2.getFixtureList().get(0).setDensity(5);
            RightArm3.getFixtureList().get(0).setDensity(5);
            LeftLeg1.getFixtureList().get(0).setDensity(5);
            LeftLeg2.getFixtureList().get(0).setDensity(5);
            LeftLeg3.getFixtureList().get(0).setDensity(5);
            RightLeg1.getFixtureList().get(0).setDensity(5);
            RightLeg2.getFixtureList().get(0).setDensity(5);
            RightLeg3.getFixtureList().get(0).setDensity(5);
            Body1.getFixtureList().get(0).setDensity(5);
            Body2.getFixtureList().get(0).setDensity(5);
            // Box2D keeps a body's mass until it is reset, so the new densities count only from here.
            for (Body part : new Body[]{Head, Hair1, Hair2, LeftArm1, LeftArm2, LeftArm3, RightArm1, RightArm2, RightArm3,
                    LeftLeg1, LeftLeg2, LeftLeg3, RightLeg1, RightLeg2, RightLeg3, Body1, Body2}) part.resetMassData();

            // Friction here and restitution below are both set to 0.5 on the same first fixtures,
            // so every loose part slides and bounces alike.
            Head.getFixtureList().get(0).setFriction(0.5f);
            Hair1.getFixtureList().get(0).setFriction(0.5f);
            Hair2.getFixtureList().get(0).setFriction(0.5f);
            LeftArm1.getFixtureList().get(0).setFriction(0.5f);
            LeftArm2.getFixtureList().get(0).setFriction(0.5f);
            LeftArm3.getFixtureList().get(0).setFriction(0.5f);
            RightArm1.getFixtureList().get(0).setFriction(0.5f);
            RightArm2.getFixtureList().get(0).setFriction(0.5f);
            RightArm3.getFixtureList().get(0).setFriction(0.5f);
            LeftLeg1.getFixtureList().get(0).setFriction(0.5f);
            LeftLeg2.getFixtureList().get(0).setFriction(0.5f);
            LeftLeg3.getFixtureList().get(0).setFriction(0.5f);
            RightLeg1.getFixtureList().get(0).setFriction(0.5f);
            RightLeg2.getFixtureList().get(0).setFriction(0.5f);
            RightLeg3.getFixtureList().get(0).setFriction(0.5f);
            Body1.getFixtureList().get(0).setFriction(0.5f);
            Body2.getFixtureList().get(0).setFriction(0.5f);

            Head.getFixtureList().get(0).setRestitution(0.5f);
            Hair1.getFixtureList().get(0).setRestitution(0.5f);
            Hair2.getFixtureList().get(0).setRestitution(0.5f);
            LeftArm1.getFixtureList().get(0).setRestitution(0.5f);
            LeftArm2.getFixtureList().get(0).setRestitution(0.5f);
            LeftArm3.getFixtureList().get(0).setRestitution(0.5f);
            RightArm1.getFixtureList().get(0).setRestitution(0.5f);
            RightArm2.getFixtureList().get(0).setRestitution(0.5f);
            RightArm3.getFixtureList().get(0).setRestitution(0.5f);
            LeftLeg1.getFixtureList().get(0).setRestitution(0.5f);
            LeftLeg2.getFixtureList().get(0).setRestitution(0.5f);
            LeftLeg3.getFixtureList().get(0).setRestitution(0.5f);
            RightLeg1.getFixtureList().get(0).setRestitution(0.5f);
            RightLeg2.getFixtureList().get(0).setRestitution(0.5f);
            RightLeg3.getFixtureList().get(0).setRestitution(0.5f);
            Body1.getFixtureList().get(0).setRestitution(0.5f);
            Body2.getFixtureList().get(0).setRestitution(0.5f);

            // Joints are only added to world.destroyJ here, not destroyed, so they keep holding
            // their bodies until that list is processed. bike.controler goes in first, followed by
            // the four Destroy joints.
            world.destroyJ.add(bike.controler);
            world.destroyJ.add(Destroy1);
            world.destroyJ.add(Destroy2);
            world.destroyJ.add(Destroy3);
            world.destroyJ.add(Destroy4);
        }
    }
    /**
     * Syncs physics to sprites each frame, then runs the bike's own sync. Each sprite is placed so
     * its centre sits on its body's position scaled by RATIO. Example: a body at (2.0, 1.0) with a
     * 40 by 60 sprite puts the sprite's corner at (2.0*159-20, 1.0*159-30) = (298, 129).
     */
    public void setPositions(){
        temp =Body1.getPosition();
        Body1S.setPosition(temp.x*RATIO-Body1S.getWidth()/2,temp.y*RATIO-Body1S.getHeight()/2);
        // Box2D angles are in radians and Sprite rotation is in degrees, so an angle of π/2
        // becomes 90.
        Body1S.setRotation((float)Math.toDegrees(Body1.getAngle()));

        temp =Body2.getPosition();
        Body2S.setPosition(temp.x*RATIO-Body2S.getWidth()/2,temp.y*RATIO-Body2S.getHeight()/2);
        Body2S.setRotation((float)Math.toDegrees(Body2.getAngle()));

        temp =Head.getPosition();
        HeadS.setPosition(temp.x*RATIO-HeadS.getWidth()/2,temp.y*RATIO-HeadS.getHeight()/2);
        HeadS.setRotation((float)Math.toDegrees(Head.getAngle()));

        temp =RightLeg1.getPosition();
        RightLeg1S.setPosition(temp.x*RATIO-RightLeg1S.getWidth()/2,temp.y*RATIO-RightLeg1S.getHeight()/2);
        RightLeg1S.setRotation((float)Math.toDegrees(RightLeg1.getAngle()));

        temp =RightLeg2.getPosition();
        RightLeg2S.setPosition(temp.x*RATIO-RightLeg2S.getWidth()/2,temp.y*RATIO-RightLeg2S.getHeight()/2);
        RightLeg2S.setRotation((float)Math.toDegrees(RightLeg2.getAngle()));

        temp =RightLeg3.getPosition();
        RightLeg3S.setPosition(temp.x*RATIO-RightLeg3S.getWidth()/2,temp.y*RATIO-RightLeg3S.getHeight()/2);
        RightLeg3S.setRotation((float)Math.toDegrees(RightLeg3.getAngle()));

        temp =RightArm1.getPosition();
        RightArm1S.setPosition(temp.x*RATIO-RightArm1S.getWidth()/2,temp.y*RATIO-RightArm1S.getHeight()/2);
        RightArm1S.setRotation((float)Math.toDegrees(RightArm1.getAngle()));

        temp =RightArm2.getPosition();
        RightArm2S.setPosition(temp.x*RATIO-RightArm2S.getWidth()/2,temp.y*RATIO-RightArm2S.getHeight()/2);
        RightArm2S.setRotation((float)Math.toDegrees(RightArm2.getAngle()));

        temp =RightArm3.getPosition();
        RightArm3S.setPosition(temp.x*RATIO-RightArm3S.getWidth()/2,temp.y*RATIO-RightArm3S.getHeight()/2);
        RightArm3S.setRotation((float)Math.toDegrees(RightArm3.getAngle()));

        temp =LeftArm1.getPosition();
        LeftArm1S.setPosition(temp.x*RATIO-LeftArm1S.getWidth()/2,temp.y*RATIO-LeftArm1S.getHeight()/2);
        LeftArm1S.setRotation((float)Math.toDegrees(LeftArm1.getAngle()));

        temp =LeftArm2.getPosition();
        LeftArm2S.setPosition(temp.x*RATIO-LeftArm2S.getWidth()/2,temp.y*RATIO-LeftArm2S.getHeight()/2);
        LeftArm2S.setRotation((float)Math.toDegrees(LeftArm2.getAngle()));

        temp =LeftArm3.getPosition();
        LeftArm3S.setPosition(temp.x*RATIO-LeftArm3S.getWidth()/2,temp.y*RATIO-LeftArm3S.getHeight()/2);
        LeftArm3S.setRotation((float)Math.toDegrees(LeftArm3.getAngle()));

        temp =LeftLeg1.getPosition();
        LeftLeg1S.setPosition(temp.x*RATIO-LeftLeg1S.getWidth()/2,temp.y*RATIO-LeftLeg1S.getHeight()/2);
        LeftLeg1S.setRotation((float)Math.toDegrees(LeftLeg1.getAngle()));

        temp =LeftLeg2.getPosition();
        LeftLeg2S.setPosition(temp.x*RATIO-LeftLeg2S.getWidth()/2,temp.y*RATIO-LeftLeg2S.getHeight()/2);
        LeftLeg2S.setRotation((float)Math.toDegrees(LeftLeg2.getAngle()));

        temp =LeftLeg3.getPosition();
        LeftLeg3S.setPosition(temp.x*RATIO-LeftLeg3S.getWidth()/2,temp.y*RATIO-LeftLeg3S.getHeight()/2);
        LeftLeg3S.setRotation((float)Math.toDegrees(LeftLeg3.getAngle()));

        temp =Hair1.getPosition();
        Hair1S.setPosition(temp.x*RATIO-Hair1S.getWidth()/2,temp.y*RATIO-Hair1S.getHeight()/2);
        Hair1S.setRotation((float)Math.toDegrees(Hair1.getAngle()));

        temp =Hair2.getPosition();
        Hair2S.setPosition(temp.x*RATIO-Hair2S.getWidth()/2,temp.y*RATIO-Hair2S.getHeight()/2);
        Hair2S.setRotation((float)Math.toDegrees(Hair2.getAngle()));

        // The bike's sprites are updated last, after all rider parts.
        bike.setPositions();
    }
    /**
     * Takes the bike's current rider bodies and joints and marks the bike alive again. Only
     * references are copied, so if the bike later replaces those objects, this must be called
     * again to follow them.
     */
    public void setBodies(){
        // Clearing isDead re-arms Die for the next life.
        bike.isDead = false;
        Head = bike.Head;
        Hair1 = bike.Hair1;
        Hair2 = bike.Hair2;

        RightLeg1 = bike.RightLeg1;
        RightLeg2 = bike.RightLeg2;
        RightLeg3 = bike.RightLeg3;
        RightArm1 = bike.RightArm1;
        RightArm2 = bike.RightArm2;
        RightArm3 = bike.RightArm3;

        LeftLeg1 = bike.LeftLeg1;
        LeftLeg2 = bike.LeftLeg2;
        LeftLeg3 = bike.LeftLeg3;
        LeftArm1 = bike.LeftArm1;
        LeftArm2 = bike.LeftArm2;
        LeftArm3 = bike.LeftArm3;

        Body1 = bike.Body1;
        Body2 = bike.Body2;

        headJoint = bike.H;
        bodyJoint = bike.B;

        RL1 = bike.RL1;
        RL2 = bike.RL2;
        RL3 = bike.RL3;

        LL1 = bike.LL1;
        LL2 = bike.LL2;
        LL3 = bike.LL3;

        RA1 = bike.RA1;
        RA2 = bike.RA2;
        RA3 = bike.RA3;

        LA1 = bike.LA1;
        LA2 = bike.LA2;
        LA3 = bike.LA3;

        // These four, with bike.controler, are the joints Die hands to world.destroyJ.
        Destroy1 = bike.destroy1;
        Destroy2 = bike.destroy2;
        Destroy3 = bike.destroy3;
        Destroy4 = bike.destroy4;

        }
    /**
     * Draw order sets layering. Left arm and left leg go behind the bike, then come the right leg
     * and the torso, then the hair and the head, and the right arm is drawn on top of everything.
     */
    public void draw(SpriteBatch batch){
        LeftArm1S.draw(batch);
        LeftArm2S.draw(batch);
        LeftArm3S.draw(batch);

        // Within each leg, segment 2 is drawn before segment 1 so that segment 1 overlaps it; the
        // torso pair below follows the same pattern, with Body2 under Body1.
        LeftLeg2S.draw(batch);
        LeftLeg1S.draw(batch);
        LeftLeg3S.draw(batch);

        // The bike is drawn between the left limbs and everything else, so it sits visually
        // between the rider's left and right sides.
        bike.render(batch);

        RightLeg2S.draw(batch);
        RightLeg1S.draw(batch);
        RightLeg3S.draw(batch);

        Body2S.draw(batch);
        Body1S.draw(batch);

        Hair2S.draw(batch);
        Hair1S.draw(batch);
        HeadS.draw(batch);

        RightArm1S.draw(batch);
        RightArm2S.draw(batch);
        RightArm3S.draw(batch);
    }
}
