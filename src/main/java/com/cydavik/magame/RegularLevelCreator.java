/*
 * Turns the nodes of a loaded 3D model into a playable level when run as a Runnable. run walks
 * every node and, by the text its id contains, creates Box2D bodies with matching sprites, the
 * bike's start, finish and death areas, or static ground. Static bodies return edge records that
 * are collected in miniMap, then drawn into a 1024-pixel minimap and used to place swaying grass
 * sprites. Sprites and bodies go into one Scenary as parallel arrays, and world units are turned
 * into pixels with RATIO. setModel must come before run, and doneLoading turns true only after
 * everything is built.
 */
package com.cydavik.magame;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelInstance;
import com.badlogic.gdx.graphics.g3d.model.Node;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.utils.Array;

import java.nio.FloatBuffer;

//Builds the level's bodies, sprites and minimap from the nodes of a loaded model

public class RegularLevelCreator implements Runnable{
	
	/**
	 * Written by run and read by whichever thread polls it. Because it is volatile, a reader that
	 * sees true also sees all the level data built before it was set.
	 */
	volatile boolean doneLoading = false;
	private Model main;
	private Array<ModelInstance> instances = new Array<ModelInstance>();
	/**
	 * One record per static body from world.CreateStaticBody. Entries [0] and [1] are the body
	 * position, followed by six floats per edge: start x, start y, a value tested for > 0, end x,
	 * end y, and another value tested for > 0. Edge points are relative to the position.
	 */
	private Array<float[]> miniMap = new Array<float[]>();
	private Pixmap miniMapPixmap;
	private Sprite circle, box, grass, grassCorner, finishFlag, metal;
	private Scenary scene;
	private Box2dWorld world;
	private Bike bike;
	private Human human;
	TweenManager manager;
	private Vector2 startPosition;
	/**
	 * Map world coordinates to minimap pixels the way createMiniMap draws them: px = (x - offsetx)
	 * * miniMapScale and py = 1023 - (y - offsety) * miniMapScale.
	 */
	public float offsetx, offsety, miniMapScale;
	final int RATIO = 159; //Pixels per world unit
	/**
	 * Scratch vector that the create methods share for a node's world translation; run declares
	 * its own local one instead.
	 */
	Vector3 temp = new Vector3();
	int Level;
	
	RegularLevelCreator(Box2dWorld world1, Bike bike1, Human human, TextureAtlas atlas, TweenManager manager){
		circle = atlas.createSprite("Circle256");
		box = atlas.createSprite("ABox256");
		grass = atlas.createSprite("Grass");
		grassCorner = atlas.createSprite("GrassCorner");
		finishFlag = atlas.createSprite("FinishFlag");
		metal = atlas.createSprite("Metal");
		scene = new Scenary();
		world = world1;
		bike = bike1;
		this.human = human;
		this.manager = manager;
		startPosition = new Vector2();
	}

	/**
	 * Only stores the number and lowers the flag, so pollers wait for the next run; nothing is
	 * loaded here.
	 */
	public void setLevel(int levelNumber){
		Level = levelNumber;
		doneLoading = false;
	}
	
	public Bike getBike(){
		return bike;
	}
	
	/**
	 * Needs setModel first. Only miniMap is emptied here; instances and the scene keep whatever
	 * earlier runs added.
	 */
	public void run(){
		Vector3 temp = new Vector3();
		miniMap.clear();
		for(int i=0; i<main.nodes.size; i++){
			Node node = main.nodes.get(i);
			// The first matching text wins, so an id containing both Box and Static becomes a
			// dynamic box.
			if(node.id.contains("Box")) {
				createBox(node);
			}
			else if(node.id.contains("Circle")){
				createCircle(node);
			}
			else if(node.id.contains("Static")){
				miniMap.add(world.CreateStaticBody(node));
				instances.add(new ModelInstance(main, node.id)); //add static node into array of instances
			}
			else if(node.id.contains("Start")){
				// Start uses calculateWorldTransform, which recomputes the transform from the
				// parent chain. The other nodes read globalTransform as it is already stored.
				node.calculateWorldTransform().getTranslation(temp);
				bike.createBike(new Vector2(temp.x, temp.y));
				startPosition.set(temp.x, temp.y);
				human.setBodies();
			}
			else if(node.id.contains("FinishFlag")){
				createFinishFlag(node);
			}
			else if(node.id.contains("Finish")){
				world.createFinish(node, "Finish");
			}
			else if(node.id.contains("Death")){
				world.createFinish(node, "Death");
			}
			else if(node.id.contains("Metal")){
				createMetal(node);
			}
		}
		// The minimap and the grass both read the static edge records, so they run only after
		// every node has been visited. The flag is set last.
		createMiniMap();
		createGrass(miniMap);
		doneLoading = true;
	}
	
	/**
	 * Builds a dynamic rectangle exactly as createBox does, but with the metal sprite. The results
	 * go into the scene's box lists, so they are moved and reset together with the boxes.
	 */
	private void createMetal(Node node){
		System.out.println("creating metal");
		Mesh tempMesh = node.parts.first().meshPart.mesh;
		short[] index = new short[tempMesh.getMaxIndices()];
		tempMesh.getIndices(index);
		FloatBuffer vertex = tempMesh.getVerticesBuffer();
		node.globalTransform.getTranslation(temp);
		int stride=0;
		for(int i=0; i<tempMesh.getVertexAttributes().size(); i++){
			stride+=tempMesh.getVertexAttributes().get(i).numComponents;
		}
		
		PolygonShape shape = new PolygonShape();
		int i = node.parts.first().meshPart.offset;
		// Uses the first triangle of the first mesh part. stride is the float count per vertex, and
		// x,y are taken as the first two components.
		Vector2 first = new Vector2(vertex.get(index[i]*stride), vertex.get(index[i]*stride+1));
		Vector2 second = new Vector2(vertex.get(index[i+1]*stride), vertex.get(index[i+1]*stride+1));
		Vector2 third = new Vector2(vertex.get(index[i+2]*stride), vertex.get(index[i+2]*stride+1));
		float x=0, y=0;
		if(second.cpy().sub(first).len2() > third.cpy().sub(first).len2()){
			x = second.cpy().sub(third).len();
			y = third.cpy().sub(first).len();
			shape.setAsBox(x/2, y/2);
		}else{
			x = second.cpy().sub(first).len();
			y = third.cpy().sub(second).len();
			shape.setAsBox(x/2, y/2);
		}
		BodyDef def = new BodyDef();
		def.position.set(temp.x, temp.y);
		def.type = BodyDef.BodyType.DynamicBody;
		Body body = world.world.createBody(def);
		FixtureDef fdef = new FixtureDef();
		fdef.shape = shape;
		fdef.density = 30f;
		fdef.friction = 1f;
		body.createFixture(fdef);
		System.out.println("created!");
		Sprite sprite = new Sprite(metal);
		sprite.setSize(RATIO * x,RATIO * y);
		sprite.setOrigin(sprite.getWidth()/2, sprite.getHeight()/2);
		scene.box.add(sprite);
		scene.boxBody.add(body);
		scene.startBox.add(new Vector2(temp.x, temp.y));
		shape.dispose();
	}
	
	private void createFinishFlag(Node node){
		node.globalTransform.getTranslation(temp);
		Sprite sprite = new Sprite(finishFlag);
		// The origin at bottom-left keeps the node position as the anchor while scaling.
		// Sprite.scale adds to the current scale, so 1 becomes 2.5.
		sprite.setOrigin(0, 0);
		sprite.scale(1.5f);
		sprite.setPosition(temp.x*RATIO, temp.y*RATIO);
		scene.staticScenary.add(sprite);
	}
	
	private void createMiniMap(){
		// The pixmap starts fully transparent, so in the scan below alpha alone separates outline
		// (1), fill (0.2) and empty (0) pixels.
		miniMapPixmap = new Pixmap(1024, 1024, Pixmap.Format.RGBA4444);
		miniMapPixmap.setColor(1f, 1f, 1f, 0f);
		miniMapPixmap.fill();
		miniMapPixmap.setColor(1f, 1f, 1f, 1f);
		float minx, miny, maxx, maxy;
		// The bounds start at 0, so the box always contains the world origin even when every edge
		// lies on one side of it.
		minx = miny = maxx = maxy = 0;
		for(float[] arr : miniMap){
			float posx = arr[0];
			float posy = arr[1];
			for(int i=2; i<arr.length; i+=6){
				if(arr[i]+posx < minx ){minx = arr[i]+posx;}
				if(arr[i+1]+posy < miny ){miny = arr[i+1]+posy;}
				if(arr[i+3]+posx > maxx ){maxx = arr[i+3]+posx;}
				if(arr[i+4]+posy > maxy ){maxy = arr[i+4]+posy;}
			}
		}
		offsetx = minx;
		offsety = miny;
		// The longer side fills 1024 pixels. For a 20 by 10 level, miniMapScale = 51.2.
		miniMapScale = (maxx - minx > maxy - miny) ? (1024f/(maxx - minx)) : (1024f/(maxy - miny));
		for(float[] arr : miniMap){
			float posx = arr[0];
			float posy = arr[1];
			for(int i=2; i<arr.length; i+=6){
				// Rows are flipped with 1023 - y because pixmap row 0 is the top, while world y
				// grows upward.
				miniMapPixmap.drawLine((int)((arr[i]-minx+posx)*miniMapScale), 1023 - (int)((arr[i+1]-miny+posy)*miniMapScale), (int)((arr[i+3]-minx+posx)*miniMapScale), 1023 - (int)((arr[i+4]-miny+posy)*miniMapScale));
			}
		}
		miniMapPixmap.setColor(1f,1f,1f,0.2f);
		
		Color testColor = new Color();
		Array<Vector2> points = new Array<Vector2>();
		
		//Fill the space between outline edges column by column
		for(int i=0; i<1024; i++){
			// Records each row j where an opaque pixel has a non-opaque pixel below it, which is
			// the lower end of each outline crossing in column i.
			for(int j=0; j<1024; j++){
				Color.rgba8888ToColor(testColor, miniMapPixmap.getPixel(i,j));
				if(testColor.a > 0.1f){
					Color.rgba8888ToColor(testColor, miniMapPixmap.getPixel(i,j+1));
					if(testColor.a < 0.1f){
						points.add(new Vector2(i,j));
					}
				}
			}
			// An even count is filled in pairs, from just below one crossing to just above the
			// next: crossings at rows 100 and 300 fill rows 101 to 299. An odd count is filled per
			// gap only if the previous column is opaque at the gap's midpoint, so fill carries
			// over from column i-1. A single crossing gets no fill.
			if(points.size != 1){
				if ((points.size % 2) == 1){
					for(int j=0; j<points.size-1; j++){
						Color.rgba8888ToColor(testColor, miniMapPixmap.getPixel(i-1,(int)((points.get(j).y+points.get(j+1).y)/2)));
						if(testColor.a > 0.1f){
							miniMapPixmap.drawLine((int)points.get(j).x, (int)points.get(j).y+1, (int)points.get(j+1).x, (int)points.get(j+1).y-1);
						}
					}
				}else{
					for(int j=0; j<points.size; j+=2){
						miniMapPixmap.drawLine((int)points.get(j).x, (int)points.get(j).y+1, (int)points.get(j+1).x, (int)points.get(j+1).y-1);
					}
				}
			}
			points.clear();
		}
		
		// Marks the top-left 3 by 3 corner as an opaque ring with a half-transparent centre pixel.
		miniMapPixmap.setColor(new Color().set(1f,1f,1f,1f));
		miniMapPixmap.drawPixel(0, 0);
		miniMapPixmap.drawPixel(1, 0);
		miniMapPixmap.drawPixel(2, 0);
		miniMapPixmap.drawPixel(0, 2);
		miniMapPixmap.drawPixel(1, 2);
		miniMapPixmap.drawPixel(2, 2);
		miniMapPixmap.drawPixel(0, 1);
		miniMapPixmap.drawPixel(2, 1);
		miniMapPixmap.setColor(new Color().set(1f,1f,1f,0.5f));
		miniMapPixmap.drawPixel(1, 1);
	}
	
	private void createCircle(Node node){
		String name = node.id;
		// The radius sits in the id between the first two capital R characters, with _ as the
		// decimal point. An id containing R0_5R gives a 0.5-unit circle and a 159 by 159 pixel
		// sprite. A missing second R makes substring throw, and text that is not a number makes
		// Float.valueOf throw.
		int ind = name.indexOf("R");
		int ind2 = name.indexOf("R",ind+1);
		float radius = Float.valueOf(name.substring(ind+1, ind2).replace("_", "."));
		BodyDef def = new BodyDef();
		node.globalTransform.getTranslation(temp);
		def.position.set(temp.x, temp.y);
		def.type = BodyDef.BodyType.DynamicBody;
		CircleShape shape = new CircleShape();
		shape.setRadius(radius);
		Body body = world.world.createBody(def);
		FixtureDef fdef = new FixtureDef();
		fdef.shape = shape;
		fdef.density = 30f;
		fdef.friction = 1f;
		body.createFixture(fdef);
		Sprite sprite = new Sprite(circle);
		sprite.setSize(radius*2*RATIO, radius*2*RATIO);
		sprite.setOrigin(sprite.getWidth()/2, sprite.getHeight()/2);
		scene.circle.add(sprite);
		scene.circleBody.add(body);
		scene.startCircle.add(new Vector2(temp.x, temp.y));
		shape.dispose();
	}

	/**
	 * Sizes a dynamic rectangle from the first triangle of the node's mesh, taking that triangle
	 * as half of the rectangle. It is placed at the node's world translation with the default
	 * angle 0, so the node's rotation is not carried over.
	 */
	private void createBox(Node node){
		Mesh tempMesh = node.parts.first().meshPart.mesh;
		short[] index = new short[tempMesh.getMaxIndices()];
		tempMesh.getIndices(index);
		FloatBuffer vertex = tempMesh.getVerticesBuffer();
		node.globalTransform.getTranslation(temp);
		int stride=0;
		for(int i=0; i<tempMesh.getVertexAttributes().size(); i++){
			stride+=tempMesh.getVertexAttributes().get(i).numComponents;
		}
		
		PolygonShape shape = new PolygonShape();
		// offset is the mesh part's start in the index array. Each index times stride points at
		// that vertex's first float.
		int i = node.parts.first().meshPart.offset;
		Vector2 first = new Vector2(vertex.get(index[i]*stride), vertex.get(index[i]*stride+1));
		Vector2 second = new Vector2(vertex.get(index[i+1]*stride), vertex.get(index[i+1]*stride+1));
		Vector2 third = new Vector2(vertex.get(index[i+2]*stride), vertex.get(index[i+2]*stride+1));
		float x=0, y=0;
		// The longer of second-first and third-first is taken as the diagonal. Example: first
		// (0,0), second (2,1), third (0,1) give 5 > 1, so x = |second-third| = 2 and y =
		// |third-first| = 1. That makes a box with half-sizes 1 and 0.5 and a 318 by 159 pixel
		// sprite.
		if(second.cpy().sub(first).len2() > third.cpy().sub(first).len2()){
			x = second.cpy().sub(third).len();
			y = third.cpy().sub(first).len();
			shape.setAsBox(x/2, y/2);
		}else{
			x = second.cpy().sub(first).len();
			y = third.cpy().sub(second).len();
			shape.setAsBox(x/2, y/2);
		}
		BodyDef def = new BodyDef();
		def.position.set(temp.x, temp.y);
		def.type = BodyDef.BodyType.DynamicBody;
		Body body = world.world.createBody(def);
		FixtureDef fdef = new FixtureDef();
		fdef.shape = shape;
		fdef.density = 30f;
		// Box, circle and metal bodies all use density 30 and friction 1.
		fdef.friction = 1f;
		body.createFixture(fdef);
		Sprite sprite = new Sprite(box);
		sprite.setSize(RATIO * x,RATIO * y);
		sprite.setOrigin(sprite.getWidth()/2, sprite.getHeight()/2);
		scene.box.add(sprite);
		scene.boxBody.add(body);
		scene.startBox.add(new Vector2(temp.x, temp.y));
		// Box2D copies the shape into the fixture, so the shape can be disposed once createFixture
		// has run.
		shape.dispose();
	}
	
	/**
	 * An edge whose two tested values are both above 0 gets a row of grass sprites. An edge with
	 * only one of them above 0 gets a single corner sprite at that end, and an edge with neither
	 * gets nothing.
	 */
	private void createGrass(Array<float[]> edgeArray){
		for(float[] edges : edgeArray){
			Vector3 vec = new Vector3();
			vec.set(edges[0], edges[1], 0f);
			Vector2 temp = new Vector2();
			for(int i = 2; i < edges.length; i+=6){
				if(edges[i+2] > 0 && edges[i+5] > 0){
					temp.set(edges[i+3] - edges[i], edges[i+4] - edges[i+1]);
					// Splits the edge into equal pieces of about 1.5 units, with at least one
					// piece. An edge 4 units long gives num = 2 pieces of 2 units each.
					int num = (int)(temp.len()/1.5f);
					if (num == 0) num++;
					temp.scl(1f/num);
					for(int j=0; j<num; j++){
						Sprite sprite = new Sprite(grass);
						float[] tempor = sprite.getVertices();
						// Writes the quad straight into the sprite's vertex array: x,y at 0/1
						// bottom-left, 5/6 top-left, 10/11 top-right and 15/16 bottom-right. The
						// base follows the edge 10 pixels below it, and the top is 85 pixels up
						// and 45 right, so the quad follows any slope.
						tempor[0] = (edges[i] + temp.x*j)*RATIO;
						tempor[1] = (edges[i+1] + temp.y*j)*RATIO - 10;
						tempor[15] = (edges[i] + temp.x*(j+1))*RATIO;
						tempor[16] = (edges[i+1] + temp.y*(j+1))*RATIO - 10;
						tempor[5] = (edges[i] + temp.x*j)*RATIO + 45;
						tempor[6] = (edges[i+1] + temp.y*j)*RATIO + 85;
						tempor[10] = (edges[i] + temp.x*(j+1))*RATIO + 45;
						tempor[11] = (edges[i+1] + temp.y*(j+1))*RATIO + 85;
						// Edge coordinates are relative to the record's position, and translate
						// shifts the sprite by that position.
						sprite.translate(vec.x*RATIO , vec.y*RATIO);
						// -1 repeats the 3-second yoyo forever on the GRASS tween, toward 90 less
						// than the top-left x.
						Tween.to(sprite,SpriteAccessor.GRASS,3f).target(tempor[5]-90).repeatYoyo(-1, 0).start(manager);
						scene.staticScenary.add(sprite);
					}
				}else if(edges[i+2] > 0 || edges[i+5] > 0){
					if(edges[i+2] > 0){
						Sprite sprite = new Sprite(grassCorner);
						float[] tempor = sprite.getVertices();
						temp.set(edges[i+3] - edges[i], edges[i+4] - edges[i+1]);
						// The start corner covers at most 1.8 units along the edge from its start
						// point.
						if(temp.len() > 1.8){
							temp.nor().scl(1.8f);
						}else{
							float tempLen = temp.len();
							temp.nor();
							temp.scl(tempLen);
						}
						tempor[0] = edges[i]*RATIO;
						tempor[1] = edges[i+1]*RATIO - 10;
						tempor[15] = (edges[i]+temp.x)*RATIO;
						tempor[16] = (edges[i+1]+temp.y)*RATIO - 10;
						tempor[5] = edges[i]*RATIO + 45;
						tempor[6] = edges[i+1]*RATIO + 85;
						tempor[10] = (edges[i]+temp.x)*RATIO + 45;
						tempor[11] = (edges[i+1]+temp.y)*RATIO + 85;
						sprite.translate(vec.x*RATIO , vec.y*RATIO);
						Tween.to(sprite,SpriteAccessor.GRASS,3f).target(tempor[5]-90).repeatYoyo(-1, 0).start(manager);
						scene.staticScenary.add(sprite);
					}else{
						// The end corner is mirrored and anchored at the edge's end, reaching back
						// at most 1.8 units. Its bottom-left sits 8 pixels below the edge rather
						// than 10.
						Sprite sprite = new Sprite(grassCorner);
						sprite.flip(true, false);
						float[] tempor = sprite.getVertices();
						temp.set(edges[i+3] - edges[i], edges[i+4] - edges[i+1]);
						if(temp.len() > 1.8){
							temp.nor().scl(1.8f);
						}else{
							float tempLen = temp.len();
							temp.nor();
							temp.scl(tempLen);
						}
						tempor[0] = (edges[i+3]-temp.x)*RATIO;
						tempor[1] = (edges[i+4]-temp.y)*RATIO - 8;
						tempor[15] = (edges[i+3])*RATIO;
						tempor[16] = (edges[i+4])*RATIO - 10;
						tempor[5] = (edges[i+3]-temp.x)*RATIO + 45;
						tempor[6] = (edges[i+4]-temp.y)*RATIO + 85;
						tempor[10] = (edges[i+3])*RATIO + 45;
						tempor[11] = (edges[i+4])*RATIO + 85;
						sprite.translate(vec.x*RATIO , vec.y*RATIO);
						Tween.to(sprite,SpriteAccessor.GRASS,3f).target(tempor[5]-90).repeatYoyo(-1, 0).start(manager);
						scene.staticScenary.add(sprite);
					}
				}
			}
		}
	}

	/**
	 * These getters return what run builds, which is complete only once doneLoading is true.
	 */
	public Array<ModelInstance> getInstances(){
		return instances;
	}
	
	public Scenary getScenary(){
		return scene;
	}

	public void setModel(Model model){
		main = model;
	}
	
	public Vector2 getStartPosition(){
		return startPosition;
	}
	
	public Human getHuman(){
		return human;
	}

	/**
	 * Null until a run reaches createMiniMap.
	 */
	public Pixmap getMinimap(){
		return miniMapPixmap;
	}

}
