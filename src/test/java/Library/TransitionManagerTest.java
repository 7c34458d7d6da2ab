/*
 * Starts a real windowed game through GameHarness whose create only initializes the transition
 * library, makes a batch and sets a counting screen. Transitions are then driven from the render
 * thread. Each effect must end by itself, free its texture and leave its tiles hidden, and an
 * unknown effect id must still switch to the next screen.
 */
package Library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import CalviTix.Sprite2;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.ScreenAdapter;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.cydavik.magame.GameHarness;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import java.lang.reflect.Field;
import java.util.Arrays;

/** The transition library as a game uses it, set up by its own initialize alone: from one screen to another with each effect. */
public class TransitionManagerTest {

	/**
	 * Counts show and render calls, which the tests read from the test thread to see that the next
	 * screen was shown once and keeps rendering.
	 */
	static class CountingScreen extends ScreenAdapter {
		int shown, rendered;
		@Override public void show() { shown++; }
		@Override public void render(float delta) { rendered++; }
	}

	static Game game;
	static SpriteBatch batch;

	@BeforeClass
	public static void start() throws Exception {
		game = new Game() {
			@Override
			public void create() {
				TransitionManager.initialize();
				// Made in create because a SpriteBatch needs the GL context, which only the render
				// thread holds.
				batch = new SpriteBatch();
				setScreen(new CountingScreen());
			}
		};
		GameHarness.start(game);
		GameHarness.waitFor(() -> game.getScreen() != null, 20);
	}

	@AfterClass
	public static void stop() throws Exception {
		GameHarness.stop();
	}

	static Object field(Object o, String name) throws Exception {
		// getDeclaredField finds only fields declared on the object's own class, not inherited
		// ones.
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	/** Starts a transition and returns the screen it set, with its effect. */
	TransitionScreen transition(CountingScreen next, int effect) throws Exception {
		TransitionScreen screen = GameHarness.call(() -> {
			TransitionManager.startTransition(game, next, effect, batch, 0.3f);
			return (TransitionScreen) game.getScreen();
		});
		// Checked as soon as the posted call returns, so startTransition must show the next screen
		// itself, before any frame runs.
		assertEquals(1, next.shown);
		GameHarness.waitFor(() -> next.rendered > 0, 5);
		return screen;
	}

	@Test
	public void eachEffectRevealsTheNextScreenAndFreesItsTexture() throws Exception {
		for (int effectId = 1; effectId <= 3; effectId++) {
			int id = effectId;
			CountingScreen next = new CountingScreen();
			TransitionEffect[] effect = new TransitionEffect[1];
			TransitionScreen screen = GameHarness.call(() -> {
				TransitionManager.startTransition(game, next, id, batch, 0.3f);
				// Read in the same runnable, before a frame can end the effect and clear the
				// field.
				effect[0] = ((TransitionScreen) game.getScreen()).effect;
				return (TransitionScreen) game.getScreen();
			});
			Object tiles = id == 1 ? field(effect[0], "mainSprite") : field(effect[0], "sprites");
			Texture texture = id == 1 ? ((Sprite) tiles).getTexture() : ((Sprite[][]) tiles)[0][0].getTexture();
			GameHarness.waitFor(() -> screen.effect == null, 10);
			// A disposed texture's handle reads 0, so the effect freed its texture when the screen
			// ended it.
			assertEquals(0, texture.getTextureObjectHandle());
			// Effect 3 ends with every tile wholly below y 0; a tile at y -60 with height 50
			// passes, since -10 < 0.
			if (id == 3) {
				for (Sprite2[] column : (Sprite2[][]) tiles)
					for (Sprite2 tile : column) assertTrue(tile.getY() + tile.getHeight() < 0);
			} else {
				// A tile draws with the colour in its vertices, not the one getColor() returns.
				Sprite[] drawn = id == 1 ? new Sprite[] {(Sprite) tiles} : Arrays.stream((Sprite[][]) tiles).flatMap(Arrays::stream).toArray(Sprite[]::new);
				for (Sprite tile : drawn) {
					Color color = new Color();
					Color.abgr8888ToColor(color, tile.getVertices()[SpriteBatch.C1]);
					assertEquals(0f, color.a, 0f);
				}
			}
			int before = next.rendered;
			GameHarness.sleep(0.2);
			assertTrue(next.rendered > before);
		}
	}

	@Test
	public void anUnknownEffectStillShowsTheNextScreen() throws Exception {
		CountingScreen next = new CountingScreen();
		TransitionScreen screen = transition(next, 9);
		// Id 9 gives no effect, so the screen has none from the start, yet it still becomes and
		// stays the game's screen.
		assertNull(screen.effect);
		assertSame(screen, GameHarness.call(() -> game.getScreen()));
		assertTrue(Gdx.graphics.getFrameId() > 0);
	}
}
