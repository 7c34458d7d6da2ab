/*
 * Generates an endless side-scrolling ground from a sum of cosine terms, as Box2D static edge
 * bodies paired with textured polygon sprites. Two chunks of 801 sample indices each exist at
 * once: createTerrain builds both, and update, called with the player's x, regenerates whichever
 * chunk is older once the player nears currentEnd. The new chunk's sprite is rebuilt on the
 * following update call, so physics and drawing are split across two calls. The static fields
 * (heights, outlines, bodies, sprites) are shared state, and loadSprites must run before
 * createTerrain because the sprites need the texture.
 */
package com.cydavik.magame;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.PolygonRegion;
import com.badlogic.gdx.graphics.g2d.PolygonSprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.EarClippingTriangulator;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.EdgeShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.World;

public class InfiniteTerrain1D {
	
	/**
	 * Converts a sample index to world x and height; index 801 lands at x = 160.2.
	 */
	static final float SCALE = 0.2f;
	static final float TEXTURESCALE = 35f;
	static final int WORLDSCALE = 31;
	static final int WSCALE = 159;
	/**
	 * Sampling every third index gives 267 edges per chunk, for i = 0, 3, …, 798.
	 */
	static final int SIZEOFTERRAIN = 801;
	static PolygonSprite firstPoly;
	static PolygonSprite secondPoly;
	static Body firstBody;
	static Body secondBody;
	
	static Texture texture;
	/**
	 * Last raw height generated, kept so the next chunk's first edge starts where the previous
	 * chunk ended.
	 */
	static float tempHeigth = 0.0f;
	/**
	 * Sample index where the next chunk begins; it grows by 801 each time a chunk is generated.
	 */
	static int currentEnd = SIZEOFTERRAIN*2;
	
	/**
	 * Newest chunk; update always replaces the other one.
	 */
	static Body currentBody;
	private static Vector2 temp = new Vector2();

	// Polygon outlines of the two terrain chunks, closed down to y = -100 at both ends
	private static float[] vertex1 = new float[540];
	/**
	 * Layout: slots 0–1 hold the bottom-left corner, 2–535 the start point of each of the 267
	 * edges, 536–537 the last edge's end point, and 538–539 the bottom-right corner, so 2 + 534 +
	 * 2 + 2 = 540.
	 */
	private static float[] vertex2 = new float[540];
	
	// Chunk (1 or 2) whose sprite is rebuilt on the next update call
	static short createPolygons = 0;
	
	/**
	 * Cosine in degrees, so it repeats every 360 units of its argument.
	 */
	private static float noise(float x)
	{
		return MathUtils.cosDeg(x);
	}
	
	static void loadSprites(TextureAtlas atlas)
	{
		
		texture = new Texture(Gdx.files.internal("data/GroundTextureP512.jpg"));
		
		// The outline spans far more than one texture, so both axes repeat the image.
		texture.setWrap(Texture.TextureWrap.Repeat, Texture.TextureWrap.Repeat);
	}
	
	static void createTerrain(World world)
	{
		float previous = 0f;
		EdgeShape edgeShape = new EdgeShape();
		BodyDef bd = new BodyDef();
		bd.position.set(0, 0);
		bd.type = BodyDef.BodyType.StaticBody;
		FixtureDef fixtureDef = new FixtureDef();
		fixtureDef.friction=1;
		fixtureDef.shape = edgeShape;
		fixtureDef.density = 1f;
		firstBody = world.createBody(bd);
		int p = 2;
		for(int i = 0; i < 0 + (SIZEOFTERRAIN); i+=3 )
		{
			// Uses log(i+1), which keeps the first sample (i = 0) finite.
			tempHeigth = noise(i*SCALE)*50+
					(noise(i/3f)*i*0.006f+
							noise((float)Math.log(i+1)*i/5f)*3f*(float)Math.log(i+1) +
							noise((float)Math.log(i+1)*i/9f)*2f*(float)Math.log(i+1) +
							noise(11.50f+(float)Math.log(i*2+1)*i)*i*0.0002f);
			// Each edge joins the previous sample to this one; the first runs from (-0.6, 0) to
			// (0, h·SCALE).
			edgeShape.set((i-3) * SCALE, previous, (i) * SCALE, tempHeigth*SCALE);
			// Only start points are stored; the final end point is appended after the loop.
			edgeShape.getVertex1(temp);
			vertex1[p]=temp.x;
			vertex1[p+1]=temp.y;
			p+=2;
			firstBody.createFixture(fixtureDef);
			previous = tempHeigth * SCALE;
		}
		edgeShape.getVertex2(temp);
		vertex1[p] = temp.x;
		vertex1[p+1] = temp.y;
		p+=2;
		// Drop both ends to y = -100 so the outline closes into a solid ground shape.
		vertex1[0] = vertex1[2];
		vertex1[1] = -100.0f;
		vertex1[p] = vertex1[p-2];
		vertex1[p+1] = -100.0f;
		
		secondBody = world.createBody(bd);
		p = 2;
		for(int i = 0 + (SIZEOFTERRAIN); i < 0 + (SIZEOFTERRAIN*2); i+=3 )
		{
			tempHeigth = noise(i*SCALE)*50+
					(noise(i/3f)*i*0.006f+
							noise((float)Math.log(i+1)*i/5f)*3f*(float)Math.log(i) +
							noise((float)Math.log(i+1)*i/9f)*2f*(float)Math.log(i) +
							noise(11.50f+(float)Math.log(i*2+1)*i)*i*0.0002f);
			edgeShape.set((i-3) * SCALE, previous, (i) * SCALE, tempHeigth*SCALE);
			edgeShape.getVertex1(temp);
			vertex2[p] = temp.x;
			vertex2[p+1] = temp.y;
			p+=2;
			secondBody.createFixture(fixtureDef);
			previous = tempHeigth * SCALE;
		}
		edgeShape.getVertex2(temp);
		vertex2[p] = temp.x;
		vertex2[p+1] = temp.y;
		p+=2;
		edgeShape.dispose();
		vertex2[0] = vertex2[2];
		vertex2[1] = -100.0f;
		
		vertex2[p] = vertex2[p-2];
		vertex2[p+1] = -100.0f;
		currentBody = secondBody;
		currentEnd = (SIZEOFTERRAIN)*2;
		
		// Scaling vertices up by 35 and the sprite down by 1/35 keeps the world size, while one
		// 512-pixel texture repeat then covers about 14.6 world units.
		scaleArray(vertex1,TEXTURESCALE);
		scaleArray(vertex2,TEXTURESCALE);
		createPolygon(vertex1,1);
		createPolygon(vertex2,2);
		firstPoly.setOrigin(0, 0);
		secondPoly.setOrigin(0, 0);
		firstPoly.setScale(1/TEXTURESCALE);
		secondPoly.setScale(1/TEXTURESCALE);
	}
	
	private static void scaleArray(float[] vertex, float scale)
	{
		for(int i=0;i<vertex.length;i++)
			vertex[i]=vertex[i]*scale;
	}
	
	/**
	 * Ear clipping triangulates the closed outline; the same array serves as the region's
	 * vertices.
	 */
	private static void createPolygon(float[]vertexs, int firstOrSecond)
	{
		if(firstOrSecond==1)
		{
			firstPoly = new PolygonSprite(new PolygonRegion(new TextureRegion(texture),vertexs,new EarClippingTriangulator().computeTriangles(vertexs).toArray()));
		}
		else
		{
			secondPoly = new PolygonSprite(new PolygonRegion(new TextureRegion(texture),vertexs,new EarClippingTriangulator().computeTriangles(vertexs).toArray()));
		}
	}
	
	public static boolean update(float x,World world)
	{	
		// The sprite is rebuilt one call after its chunk was generated; only that call returns
		// true.
		if(createPolygons == 1||createPolygons == 2 )
		{	
			if(createPolygons==1)
			{
				scaleArray(vertex1,TEXTURESCALE);
				createPolygon(vertex1,1);
				firstPoly.setOrigin(0, 0);
			firstPoly.setScale(1/TEXTURESCALE);
			}
			else
			{
				scaleArray(vertex2,TEXTURESCALE);
				createPolygon(vertex2,2);
				secondPoly.setOrigin(0, 0);
			secondPoly.setScale(1/TEXTURESCALE);
			}
			createPolygons = 0;
			return true;
		}
		// Generate the next chunk once the player gets close to the current end
		if (currentEnd - (x/WORLDSCALE) <400)
		{
			long startTime = System.nanoTime();
			// Continuing from the stored height keeps the seam at index currentEnd - 3 connected.
			float previous = tempHeigth * SCALE;
			EdgeShape edgeShape = new EdgeShape();
			BodyDef bd = new BodyDef();
			bd.position.set(0, 0);
			bd.type = BodyDef.BodyType.StaticBody;
			FixtureDef fixtureDef = new FixtureDef();
			fixtureDef.friction=1;
			fixtureDef.shape = edgeShape;
			fixtureDef.density=1f;
			// After createTerrain the second chunk is newest, so the first is replaced by indices
			// 1602–2402.
			if(currentBody==secondBody)
			{
				world.destroyBody(firstBody);
				firstBody = world.createBody(bd);
				int p=2;
				for(int i = currentEnd; i < currentEnd + (SIZEOFTERRAIN); i+=3 )
				{
				tempHeigth = noise(i*SCALE)*50+
						(noise(i/3f)*i*0.006f+
								noise((float)Math.log(i+1)*i/5f)*3f*(float)Math.log(i) +
								noise((float)Math.log(i+1)*i/9f)*2f*(float)Math.log(i) +
								noise(11.50f+(float)Math.log(i*2+1)*i)*i*0.0002f);
						edgeShape.set((i-3) * SCALE, previous, (i) * SCALE, tempHeigth*SCALE);
						firstBody.createFixture(fixtureDef);
						previous = tempHeigth * SCALE;
						edgeShape.getVertex1(temp);
						vertex1[p] =temp.x;
						vertex1[p+1] = temp.y;
						p+=2;
				}
				edgeShape.getVertex2(temp);
				vertex1[p] =temp.x;
				vertex1[p+1] = temp.y;
				p+=2;
				vertex1[0] = vertex1[2];
				vertex1[1] = -100.0f;
				vertex1[p] = vertex1[p-2];
				vertex1[p+1] = -100.0f;
				// Defers the sprite rebuild to the next call.
				createPolygons=1;
				currentBody= firstBody;
				currentEnd += (SIZEOFTERRAIN);
			}
			else
			{
				world.destroyBody(secondBody);
				secondBody=world.createBody(bd);
				int p=2;
				for(int i = currentEnd; i < currentEnd + (SIZEOFTERRAIN); i+=3 )
				{
					tempHeigth = noise(i*SCALE)*50+
							(noise(i/3f)*i*0.006f+
									noise((float)Math.log(i+1)*i/5f)*3f*(float)Math.log(i) +
									noise((float)Math.log(i+1)*i/9f)*2f*(float)Math.log(i) +
									noise(11.50f+(float)Math.log(i*2+1)*i)*i*0.0002f);
					edgeShape.set((i-3) * SCALE, previous, (i) * SCALE, tempHeigth*SCALE);
					secondBody.createFixture(fixtureDef);
					previous = tempHeigth * SCALE;
					edgeShape.getVertex1(temp);
					vertex2[p] = temp.x;
					vertex2[p+1] = temp.y;
					p+=2;
				}
				edgeShape.getVertex2(temp);
				vertex2[p] = temp.x;
				vertex2[p+1] = temp.y;
				p+=2;
				vertex2[0] = vertex2[2];
				vertex2[1] = -100.0f;
				vertex2[p] = vertex2[p-2];
				vertex2[p+1] = -100.0f;
				createPolygons=2;
				currentBody=secondBody;
				currentEnd+=(SIZEOFTERRAIN);
			}
			edgeShape.dispose();
			long endTime = System.nanoTime();
			// Prints generation time in seconds.
			System.out.println((endTime-startTime)/1000000000.0f);
		}		
		return false;
	}
	
	public static void destroy()
	{
		// Releases the ground texture shared by both sprites.
		texture.dispose();
	}
	public static void restart(World world)
	{
		// Resets generation to the state before any chunk was added by update.
		currentEnd = (SIZEOFTERRAIN)*2;
		tempHeigth = 0.0f;
		// createTerrain builds both sprites, so a rebuild still pending from update is dropped.
		createPolygons = 0;
		createTerrain(world);
	}
}
