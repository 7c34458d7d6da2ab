/*
 * Drives one running game through levels one and two in name order: t1 to t9 share the static
 * game, screen and overlay, and each test starts from the state the one before it left, so none
 * can be run alone or moved. GameHarness's helpers click buttons by text, press keys, run or call
 * code on the game and poll with waitFor. overlay.currentState is the main signal: in these tests
 * 6 is the tutorial, 1 racing, 2 paused, 3 the fail window and 4 the success window.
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
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import java.util.ArrayList;
import java.util.List;

/** Playing the shipped levels: loading, riding, pausing, finishing, crashing and the next level. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class LevelPlayTest {

	/**
	 * Set once in start(); the same GameScreen object serves both levels and the main menu, so
	 * screen and overlay stay valid after NEXT and MAIN MENU.
	 */
	static MyGdxGame game;
	static GameScreen screen;
	static GameScreenOverlay overlay;

	@BeforeClass
	public static void start() throws Exception {
		game = startGame();
		screen = (GameScreen) game.gameScreen;
		overlay = screen.overlay;
	}

	@AfterClass
	public static void end() throws Exception {
		stop();
	}

	static void waitForState(int state) throws Exception {
		waitFor(() -> overlay.currentState == state, 10);
	}

	/** Moves bike and rider together so that the rider's head is at x, y. */
	static void moveHead(float x, float y) throws Exception {
		// Both offsets come from the head's current position, so the head lands exactly on x, y: a
		// head at (3, 1) sent to (41, 2) moves the whole rider and bike by (38, 1).
		run(() -> moveRider(screen.bike.world.world, x - screen.human.Head.getPosition().x, y - screen.human.Head.getPosition().y));
	}

	@Test
	public void t1_levelOneLoadsIntoTheRaceWithItsTutorial() throws Exception {
		click("START");
		// The level-one button is named by its full text, newlines and padding included.
		click("\n   LEVEL   \n1\n ");
		// Building a level takes longer than a state change, hence the limit of 20 rather than 10.
		waitFor(() -> screen.bike != null && overlay.currentState == 6, 20);
		assertNotNull(button("SPEED UP"));
		assertNotNull(button("LEAN\nFORWARD"));
		// A fresh or restarted level puts the bike within 1.5 of x=0; later tests reuse this
		// tolerance.
		assertEquals(0, screen.bike.getPosition().x, 1.5f);
		assertEquals(2, screen.scenary.box.size);
		assertEquals(1, screen.scenary.circle.size);
		assertEquals(0f, overlay.time, 0f);
		click("LETS GO!");
		waitForState(1);
		// Dismissing the tutorial clears the flag both in memory and in the saved preferences,
		// stored as the string "false".
		assertFalse(GameData.ShowOnScreenTutorial);
		assertEquals("false", savedPrefs().getProperty("ShowOnScreenTutorial"));
	}

	@Test
	public void t2_keysAndTouchesRideTheBikeWhileTheTimerCounts() throws Exception {
		float x = screen.bike.getPosition().x;
		// Holding W and D for half a second must move the bike more than one unit right, push the
		// timer past 0.4 and keep the camera within 2 units of the bike.
		run(() -> { input().keyDown(Keys.W); input().keyDown(Keys.D); });
		sleep(0.5);
		run(() -> { input().keyUp(Keys.W); input().keyUp(Keys.D); });
		assertTrue(screen.bike.getPosition().x > x + 1);
		assertTrue(overlay.time > 0.4f);
		assertEquals(screen.bike.getPosition().x, screen.cam.position.x, 2f);
		// A touch at x=320 runs the back wheel motor at 300 only while held; one at x=960 sets a
		// spin force of -700 that release resets to 0.
		run(() -> input().touchDown(320, 180, 0, 0));
		assertTrue(screen.bike.backWheelMotor.isMotorEnabled());
		assertEquals(300f, screen.bike.backWheelMotor.getMotorSpeed(), 0f);
		run(() -> input().touchUp(320, 180, 0, 0));
		assertFalse(screen.bike.backWheelMotor.isMotorEnabled());
		run(() -> input().touchDown(960, 180, 0, 0));
		assertEquals(-700f, screen.bike.spinForce, 0f);
		run(() -> input().touchUp(960, 180, 0, 0));
		assertEquals(0f, screen.bike.spinForce, 0f);
	}

	@Test
	public void t3_pauseStopsTheTimerAndResumesOrRestarts() throws Exception {
		key(Keys.ESCAPE);
		waitForState(2);
		assertNotNull(button("MAIN MENU"));
		// While paused the timer must not move at all: 0.4 s of sleep leaves it exactly equal.
		float time = overlay.time;
		sleep(0.4);
		assertEquals(time, overlay.time, 0f);
		click("RESUME");
		waitForState(1);
		sleep(0.3);
		assertTrue(overlay.time > time);
		key(Keys.ESCAPE);
		waitForState(2);
		// Unlike RESUME, RESTART brings the timer back under 0.5 and the bike back to the start.
		click("RESTART");
		waitForState(1);
		assertTrue(overlay.time < 0.5f);
		assertEquals(0, screen.bike.getPosition().x, 1.5f);
	}

	@Test
	public void t4_theFinishNeedsALivingRidersHead() throws Exception {
		// A dead rider's head at the finish, (41, 2), must not end the level: the state stays 1.
		run(() -> screen.bike.isDead = true);
		moveHead(41, 2);
		sleep(0.3);
		assertEquals(1, overlay.currentState);
		key(Keys.ESCAPE);
		click("RESTART");
		waitForState(1);
		// Cleared so that only the submission from this finish is counted.
		highScores.calls.clear();
		moveHead(41, 2);
		waitForState(4);
		// The time saved for level 1 must appear in the success text, in the Level1 preference and
		// at the end of the single submit call for board 1.
		String time = call(() -> GameData.levelTimes.get(0));
		assertTrue(texts(overlay.stage).contains("YOUR TIME WAS: " + time));
		assertTrue(texts(overlay.stage).contains("YOU HAVE UNLOCKED A NEW LEVEL!"));
		assertEquals(2, GameData.availableLevels);
		assertEquals(time, savedPrefs().getProperty("Level1"));
		assertEquals("2", savedPrefs().getProperty("AvailableLevels"));
		assertEquals(1, highScores.calls.size());
		assertTrue(highScores.calls.get(0).startsWith("submit 1 ") && highScores.calls.get(0).endsWith(" " + time));
	}

	@Test
	public void t5_bestTimeRule() throws Exception {
		// Each row rebuilds only the success window for a chosen level, saved time and timer
		// value, with no riding; a finish of 5 s is saved as 00:05:00 and one of 20 s as 00:20:00.
		String[][] cases = {
				// level, saved time, seconds, expected message, expected saved time
				{"1", "00:10:00", "5", "THIS IS NOW YOUR BEST TIME!", "00:05:00"},
				{"1", "00:10:00", "20", "YOUD DIDNT BEAT YOUR BEST TIME", "00:10:00"},
				{"1", "SKIPPED", "20", "YOU FINISHED A LEVEL THAT YOU REVIOUSLY SKIPPED!", "00:20:00"},
				{"25", "SKIP?", "20", null, "00:20:00"}};
		for (String[] c : cases) {
			int level = Integer.parseInt(c[0]);
			highScores.calls.clear();
			// Padding levelTimes with SKIP? entries keeps set(level - 1) in range, and
			// availableLevels is set to the level itself before the window is built.
			List<TextButton> buttons = call(() -> {
				GameData.availableLevels = level;
				GameData.SkipsAvailable = 0;
				while (GameData.levelTimes.size < level) GameData.levelTimes.add("SKIP?");
				GameData.levelTimes.set(level - 1, c[1]);
				((LoadingScreen) game.loadingScreen).creator.Level = level;
				overlay.time = Float.parseFloat(c[2]);
				overlay.table.clear();
				overlay.createSuccessStage();
				return find(overlay.stage.getRoot(), TextButton.class, new ArrayList<TextButton>());
			});
			List<String> texts = texts(overlay.stage);
			if (c[3] != null) assertTrue(texts.toString(), texts.contains(c[3]));
			assertEquals(c[4], GameData.levelTimes.get(level - 1));
			// A submission is expected exactly when the saved time changed: rows one, three and
			// four, as when 00:10:00 gives way to 00:05:00.
			boolean submitted = !c[4].equals(c[1]);
			assertEquals(submitted ? 1 : 0, highScores.calls.size());
			// No row changes the number of available levels.
			assertEquals(level, GameData.availableLevels);
			// Finishing a level saved as SKIPPED gives back one skip, counted from the 0 set
			// above.
			assertEquals(c[1].equals("SKIPPED") ? 1 : 0, GameData.SkipsAvailable);
			// The success window has three buttons, but only two on level 25.
			assertEquals(level == 25 ? 2 : 3, buttons.size());
			if (c[3] == null) assertFalse(texts.contains("YOU HAVE UNLOCKED A NEW LEVEL!"));
			// When the saved time stands, the old best is shown after WHICH IS.
			if (!submitted) assertTrue(texts.contains("WHICH IS " + c[1]));
		}
		// Rebuilds the window for level 1 with level 2 available, so that t6's NEXT loads level 2.
		run(() -> {
			GameData.availableLevels = 2;
			((LoadingScreen) game.loadingScreen).creator.Level = 1;
			overlay.table.clear();
			overlay.createSuccessStage();
		});
	}

	@Test
	public void t6_nextLoadsLevelTwoClean() throws Exception {
		click("NEXT");
		// NEXT sets the creator's level at once, before the level is built.
		assertEquals(2, ((LoadingScreen) game.loadingScreen).creator.Level);
		// The transition into the loading screen stays until the level is built and the game screen's transition starts.
		Object loading = call(() -> game.getScreen());
		waitFor(() -> game.getScreen() != loading && overlay.currentState == 1, 20);
		// Level two's bodies and model replace level one's rather than add to them: the counts are
		// those of a single level.
		assertEquals(2, screen.scenary.box.size);
		assertEquals(1, screen.scenary.circle.size);
		assertEquals(1, screen.modelInstances.size);
	}

	@Test
	public void t7_headOnTheGroundFailsAndTryAgainRestarts() throws Exception {
		waitFor(() -> screen.bike.isDead == false, 10);
		// A head at height 0.2 near x=5 counts as hitting the ground: the fail window, state 3,
		// follows and the rider is dead.
		moveHead(5, 0.2f);
		waitForState(3);
		assertTrue(screen.bike.isDead);
		click("TRY AGAIN");
		waitForState(1);
		assertFalse(screen.bike.isDead);
		assertEquals(0, screen.bike.getPosition().x, 1.5f);
	}

	@Test
	public void t8_aRiderInThePitRestartsTheRunFromTheRaceAndFromTheFailWindow() throws Exception {
		// The pit check runs twice, straight from the race and after first failing, so the pit
		// must restart the run from the fail window too.
		for (boolean failedFirst : new boolean[] {false, true}) {
			run(() -> { input().keyDown(Keys.W); input().keyDown(Keys.D); });
			sleep(0.4);
			run(() -> { input().keyUp(Keys.W); input().keyUp(Keys.D); });
			// Riding first makes a restart visible as the bike returning below x=1.5.
			assertTrue(screen.bike.getPosition().x > 1.5f);
			if (failedFirst) {
				moveHead(5, 0.2f);
				waitForState(3);
			}
			// The pit lies between the ground's pieces, from x=24 to x=28.
			moveHead(26, -1.5f);
			// A head in the pit restarts the run: bike back near the start, timer under 0.2, state
			// 1 and a living rider, with no fail window left.
			waitFor(() -> screen.bike.getPosition().x < 1.5f && overlay.time < 0.2f, 5);
			assertEquals(1, overlay.currentState);
			assertFalse(screen.bike.isDead);
		}
	}

	@Test
	public void t9_levelReadsItsNodesAndDrawsItsMinimap() throws Exception {
		// These sizes are those of the level now loaded: a circle of radius 0.5, a box 159 wide
		// and a second box 254.4 by 127.2.
		Body circle = screen.scenary.circleBody.first();
		assertEquals(0.5f, circle.getFixtureList().first().getShape().getRadius(), 1e-5f);
		assertEquals(159f, screen.scenary.box.get(0).getWidth(), 0.01f);
		assertEquals(254.4f, screen.scenary.box.get(1).getWidth(), 0.01f);
		assertEquals(127.2f, screen.scenary.box.get(1).getHeight(), 0.01f);
		// 37 top edges grow a strip each, the two ends and the pit's two walls a corner each, and the
		// flag: none on the bottom.
		assertEquals(42, screen.scenary.staticScenary.size);
		Pixmap map = screen.miniMapPixmap;
		// The minimap's scale is 1024/78, about 13.13 pixels per unit, with y counted up from row
		// 1023: the ground's top at y=3 maps to row 1023 - 39 = 984.
		float scale = 1024f / 78f;
		int top = 1023 - (int) (3 * scale);
		// The outline at the top is opaque, the fill halfway down has about 0.2 alpha, and 40 rows
		// above the top is empty.
		assertEquals(1f, alpha(map, 500, top), 0.01f);
		assertEquals(0.2f, alpha(map, 500, 1023 - (int) (1.5f * scale)), 0.1f);
		assertEquals(0f, alpha(map, 500, top - 40), 0.01f);
		// The pit's column, at x=26, holds neither outline nor fill.
		int pit = (int) (34 * scale);
		assertEquals(0f, alpha(map, pit, top), 0.01f);
		assertEquals(0f, alpha(map, pit, 1023 - (int) (1.5f * scale)), 0.01f);
		run(() -> screen.bike.isDead = false);
		key(Keys.ESCAPE);
		waitForState(2);
		click("MAIN MENU");
		// Leaving for the main menu must clear the level: no models and no scenery boxes remain on
		// the reused screen.
		waitFor(() -> game.getScreen() != null && screen.modelInstances.size == 0, 10);
		assertEquals(0, screen.scenary.box.size);
	}

	/**
	 * Reads one pixel as RGBA8888 and returns its alpha in 0 to 1.
	 */
	static float alpha(Pixmap map, int x, int y) {
		Color c = new Color();
		Color.rgba8888ToColor(c, map.getPixel(x, y));
		return c.a;
	}
}
