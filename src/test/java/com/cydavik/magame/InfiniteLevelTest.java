/*
 * Drives one endless run after another on a single game. Tests run in name order and share the
 * screen, the terrain's static state, the stored best score and the recording bridge. t1 rides
 * forward, and t2 checks the terrain and the night look, then restarts. t3 crashes that run for a
 * new record, t4 crashes a fresh run that stays below it, and t5 leaves through the menus and
 * starts over.
 */
package com.cydavik.magame;

import static com.cydavik.magame.GameHarness.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Array;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import java.util.ArrayList;
import java.util.List;

/** The endless level: loading, riding, the terrain, the end of a run, its menus. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class InfiniteLevelTest {

	static MyGdxGame game;
	static InfiniteTerrainScreen screen;

	@BeforeClass
	public static void start() throws Exception {
		game = startGame();
		screen = (InfiniteTerrainScreen) game.infinityScreen;
	}

	@AfterClass
	public static void end() throws Exception {
		stop();
	}

	static void enterRun(String button) throws Exception {
		InfinityTerrainOverlay before = screen.overlay;
		click("START");
		click(button);
		// The old overlay is remembered, so the wait ends only once a new one exists and is in
		// state 1, not on the previous run's overlay.
		waitFor(() -> screen.overlay != before && screen.overlay.currentState == 1, 20);
	}

	/** Moves bike and rider so that the rider's head lies on the ground under the back wheel. */
	static void crash() throws Exception {
		run(() -> {
			Body head = screen.human.Head, wheel = screen.bike.BackWheel;
			// The shift brings the head to the back wheel's x and 0.35 below its centre. Moving
			// bike and rider together keeps the joints from pulling the head back.
			moveRider(screen.world.world, wheel.getPosition().x - head.getPosition().x, wheel.getPosition().y - 0.35f - head.getPosition().y);
		});
		waitFor(() -> screen.overlay.currentState == screen.overlay.DEAD, 10);
	}

	static float[] surface(boolean first) {
		return (first ? InfiniteTerrain1D.firstPoly : InfiniteTerrain1D.secondPoly).getRegion().getVertices();
	}

	@Test
	public void t1_loadsIntoARunAndRidesTheFurthestDistance() throws Exception {
		enterRun("INFINITE LEVEL: 0.0 m.");
		assertEquals(88, screen.bike.getPosition().x, 1.5f);
		assertNotNull(screen.firstPolygon);
		run(() -> { input().keyDown(Keys.W); input().keyDown(Keys.D); });
		sleep(0.5);
		run(() -> { input().keyUp(Keys.W); input().keyUp(Keys.D); });
		waitFor(() -> screen.overlay.distance > 0.5f, 5);
		// Where a level's refresh icon would be: the endless run only brakes there.
		run(() -> { input().touchDown(450, 672, 0, 0); input().touchUp(450, 672, 0, 0); });
		float[] kept = call(() -> {
			float d = screen.overlay.distance;
			// draw is given a distance 1 below the current one, and the overlay must keep the
			// larger value.
			screen.overlay.draw(screen.batch, 0, d - 1);
			return new float[] {d, screen.overlay.distance};
		});
		assertEquals(kept[0], kept[1], 0f);
	}

	@Test
	public void t2_terrainJoinsGrowsAheadAndDayTurnsToNight() throws Exception {
		float[][] joined = call(() -> new float[][] {surface(true).clone(), surface(false).clone()});
		assertEquals(joined[0][536], joined[1][2], 0f);
		assertEquals(joined[0][537], joined[1][3], 0f);
		assertEquals(1602, InfiniteTerrain1D.currentEnd);
		// Called twice with the same position: the first call rebuilds nothing, and the second
		// rebuilds and moves currentEnd from 1602 to 2403, 801 further.
		boolean[] rebuilt = call(() -> new boolean[] {
				InfiniteTerrain1D.update(1300 * 31, screen.world.world),
				InfiniteTerrain1D.update(1300 * 31, screen.world.world)});
		assertFalse(rebuilt[0]);
		assertTrue(rebuilt[1]);
		assertEquals(2403, InfiniteTerrain1D.currentEnd);
		// After the rebuild the roles swap: the first surface now starts where the second ends,
		// further ahead than before.
		assertEquals(surface(false)[536], surface(true)[2], 0f);
		assertEquals(surface(false)[537], surface(true)[3], 0f);
		assertTrue(surface(true)[2] > joined[0][536]);
		Color[] night = call(() -> {
			// Setting time to DAYLENGTH and rendering one frame gives the full night look: a
			// blue-white terrain tint and an opaque night background.
			screen.time = screen.DAYLENGTH;
			screen.render(0);
			return new Color[] {screen.firstPolygon.getColor().cpy(), screen.background.backGroundNight.getColor().cpy()};
		});
		assertEquals(new Color(0.75f, 0.75f, 1f, 1f), night[0]);
		assertEquals(1f, night[1].a, 0f);
		key(Keys.ESCAPE);
		click("RESTART");
		waitFor(() -> screen.overlay.currentState == 1, 5);
		// RESTART puts the terrain back to the starting end and vertices of the first run.
		assertEquals(1602, InfiniteTerrain1D.currentEnd);
		assertEquals(joined[0][2], surface(true)[2], 0f);
		assertEquals(joined[1][537], surface(false)[537], 0f);
	}

	@Test
	public void t3_aCrashPastTheBestSavesAndSubmitsANewHighScore() throws Exception {
		run(() -> { input().keyDown(Keys.W); input().keyDown(Keys.D); });
		sleep(0.5);
		run(() -> { input().keyUp(Keys.W); input().keyUp(Keys.D); });
		highScores.calls.clear();
		crash();
		float best = screen.overlay.distance;
		assertTrue(best > 0.5f);
		assertTrue(texts(screen.overlay.stage).contains("NEW HIGH SCORE!\n\n"));
		assertEquals(best, GameData.infiniteTerrainScore, 0f);
		assertEquals(String.valueOf(best), savedPrefs().getProperty("infinite"));
		String shown = screen.overlay.formater.format(best) + " m. ";
		// The bridge is expected to get id 26, the distance times 100 cut to an int, and the
		// formatted text; for 12.5 that is "submit 26 1250 12.5 m. ".
		assertEquals("[submit 26 " + (int) (best * 100) + " " + shown + "]", highScores.calls.toString());
		click("LEADERBOARDS");
		assertEquals("board 26", highScores.calls.get(1));
	}

	@Test
	public void t4_goAgainStartsOverAndANotBeatenRunShowsTheBest() throws Exception {
		float best = GameData.infiniteTerrainScore;
		click("GO AGAIN!");
		waitFor(() -> screen.overlay.currentState == 1, 5);
		assertEquals(88, screen.bike.getPosition().x, 1.5f);
		assertEquals(0f, screen.overlay.distance, 2f);
		highScores.calls.clear();
		// No keys are held this time, so the crash is expected to land below the stored best.
		sleep(1.5);
		crash();
		assertTrue(texts(screen.overlay.stage).contains("YOU DIDN'T BEAT"));
		assertTrue(texts(screen.overlay.stage).contains("WHICH IS: " + screen.overlay.formater.format(best) + " m. "));
		assertNull(button("LEADERBOARDS"));
		assertTrue(highScores.calls.isEmpty());
		assertEquals(best, GameData.infiniteTerrainScore, 0f);
	}

	@Test
	public void t5_pauseAndMainMenuThenANewRunLoadsClean() throws Exception {
		click("GO AGAIN!");
		waitFor(() -> screen.overlay.currentState == 1, 5);
		key(Keys.ESCAPE);
		waitFor(() -> screen.overlay.currentState == screen.overlay.PAUSED, 5);
		click("RESUME");
		waitFor(() -> screen.overlay.currentState == 1, 5);
		key(Keys.ESCAPE);
		click("MAIN MENU");
		waitForButton("START");
		// The level button shows the best by plain float concatenation, not in the overlay's
		// one-decimal format.
		enterRun("INFINITE LEVEL: " + GameData.infiniteTerrainScore + " m.");
		assertEquals(0f, screen.overlay.distance, 2f);
		Array<Body> bodies = new Array<Body>();
		run(() -> screen.world.world.getBodies(bodies));
		// An exact count, so a run entered after the menu starts with no bodies left from the one
		// before.
		assertEquals(22 + 2, bodies.size);
	}
}
