/*
 * Builds a 1024x1024 test texture shaded by cosine curves along both axes and draws it clipped to
 * a four-sided polygon through a PolygonSpriteBatch. show creates the batches, camera projection
 * and texture, render only clears and draws the polygon sprite, and hide disposes what show made,
 * so render works only between show and hide.
 */
package com.cydavik.magame;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.PolygonRegion;
import com.badlogic.gdx.graphics.g2d.PolygonSprite;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.EarClippingTriangulator;
import com.badlogic.gdx.math.MathUtils;

public class InterpolationTestScreen implements Screen{
	SpriteBatch batch;
	PolygonSpriteBatch polygonBatch;
	
	PolygonSprite spritep;
	Sprite sprite;
	Texture texture;
	
	@Override
	public void render(float delta) {
		Gdx.gl.glClearColor (0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		Gdx.gl.glViewport(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
		polygonBatch.begin();
		spritep.draw(polygonBatch);
		polygonBatch.end();
	}

	@Override
	public void resize(int width, int height) {}

	@Override
	public void show() {
		System.out.print("THIS HAPPENED");
		batch = new SpriteBatch();
		polygonBatch = new PolygonSpriteBatch();
		// A 2048-unit camera centred at (1024,1024) maps world coordinates 0..2048 on both axes
		// onto the full viewport, whatever the window size.
		OrthographicCamera temp  = new OrthographicCamera(2048, 2048);
		temp.position.set(1024, 1024, 0);
		temp.update();
		batch.setProjectionMatrix(temp.combined);
		polygonBatch.setProjectionMatrix(temp.combined);
		
		Pixmap pixmap = new Pixmap(1024,1024,Pixmap.Format.RGB888);
		pixmap.setColor(Color.WHITE);
		pixmap.fill();
		pixmap.setColor(Color.BLACK);
		pixmap.drawPixel(1, 1);
		
		
		for ( int i = 0; i < 1024; i++){
			// Column curve from 1 at i=0 down to 0 at i=512 and back towards 1 at i=1023; for
			// example i=256 gives (cos 90 + 1)/2 = 0.5.
			float interpol = (MathUtils.cosDeg((float)i/512f*180f)+1)/2f;
			pixmap.setColor(interpol,interpol,1,1);
			pixmap.drawPixel(i, 511);
			pixmap.drawPixel(i, 512);
			
			for (int j=0; j < 1024; j++){
				float interpol2 = (MathUtils.cosDeg((float)j/512f*180f)+1)/2f;
				// Blends the row curve up towards 1 by the column value, so red and green drop
				// only where both curves are low. At (512,512) both are 0, giving pure blue. At
				// i=256, j=256 it gives 0.5*0.5+0.5 = 0.75, and any column with value 1 stays
				// white.
				interpol2=interpol2*(1-interpol)+interpol;
				pixmap.setColor(interpol2,interpol2,1,1);
				pixmap.drawPixel(i, j);
			}
		}
		
		for ( int i = 0; i < 1024; i++){
			for (int j=512; j < 1024; j++){
				float interpol = (MathUtils.cosDeg((float)i/512f*180f)+1)/2f;
			}
		}
		
		texture = new Texture(pixmap);
		// The pixel data is uploaded when the texture is built, so the pixmap can be released at
		// once.
		pixmap.dispose();
		texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		// Polygon vertices reach 4000 pixels against a 1024-pixel texture, giving texture
		// coordinates near 2 and 4; Repeat wrap tiles the image across that range.
		texture.setWrap(Texture.TextureWrap.Repeat, Texture.TextureWrap.Repeat);
		
		float multiplier = 20;
		// Corners in texture-pixel units scaled by 20: (0,0), (2000,2000), (2000,4000), (0,4000),
		// with the first point repeated at the end.
		float[] vertices = new float[]{
				0,0,
				100f*multiplier,100f*multiplier,
				100f*multiplier,200f*multiplier,
				0f*multiplier, 200f*multiplier,
				0,0
			};
		// Ear clipping turns the outline into triangle indices, and the polygon sprite draws those
		// triangles at the world origin.
		spritep = new PolygonSprite(new PolygonRegion(new TextureRegion(texture),vertices,new EarClippingTriangulator().computeTriangles(vertices).toArray()));
		sprite = new Sprite(texture);
		sprite.setPosition(0, 0);
	}

	@Override
	public void hide() {
		// show builds these anew each time.
		batch.dispose();
		polygonBatch.dispose();
		texture.dispose();
	}
	@Override
	public void pause() {}
	@Override
	public void resume() {}
	@Override
	public void dispose() {}
}
