/*
 * End-to-end checks of the menu, level select, settings and saved preferences, on one game started
 * for the whole class. Tests run in name order, and each one begins where the one before left the
 * game and its preferences. So t4 assumes t3 left the level screen open with two skips left. t6
 * and t7 overwrite saved values directly through GameData before reloading.
 */
package com.cydavik.magame;

import static com.cydavik.magame.GameHarness.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import java.util.ArrayList;
import java.util.Properties;

/** The game as the launcher starts it: menu, level select, skips and settings. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class GameStartTest {

	static MyGdxGame game;

	@BeforeClass
	public static void start() throws Exception {
		game = startGame();
	}

	@AfterClass
	public static void end() throws Exception {
		stop();
	}

	/**
	 * Polls the game's current screen from the test thread for up to 10 s until it is the given
	 * one.
	 */
	static void waitForScreen(Object screen) throws Exception {
		waitFor(() -> game.getScreen() == screen, 10);
	}

	@Test
	public void t1_opensOnTheMenu() throws Exception {
		assertTrue(game.getScreen() == game.menuScreen);
		for (String name : new String[] {"START", "SETTINGS", "HIGHSCORES"}) assertNotNull(button(name));
	}

	@Test
	public void t2_levelSelectShowsLevelsSkipsAndInfiniteAndGoesBack() throws Exception {
		click("START");
		waitForScreen(game.levelScreen);
		assertNotNull(button("\n   LEVEL   \n1\n "));
		assertNotNull(button("SKIP?"));
		assertNotNull(button("INFINITE LEVEL: 0.0 m."));
		assertTrue(texts().contains("SKIPS LEFT: 3"));
		// Both ways out, ESCAPE and the GO BACK button, must each return to the menu.
		key(Keys.ESCAPE);
		waitForScreen(game.menuScreen);
		click("START");
		waitForScreen(game.levelScreen);
		click("GO BACK");
		waitForScreen(game.menuScreen);
	}

	@Test
	public void t3_skipUnlocksTheNextLevelAndIsSaved() throws Exception {
		click("START");
		waitForScreen(game.levelScreen);
		// A skip moves the available levels from 1 to 2 and the skips from 3 to 2, and marks level
		// 1 as SKIPPED both on screen and in the prefs file.
		click("SKIP?");
		waitFor(() -> GameData.availableLevels == 2, 5);
		assertNotNull(button("\n   LEVEL   \n2\n "));
		assertNotNull(button("SKIPPED"));
		assertTrue(texts().contains("SKIPS LEFT: 2"));
		Properties saved = savedPrefs();
		assertEquals("2", saved.getProperty("AvailableLevels"));
		assertEquals("2", saved.getProperty("SkipsAvailable"));
		assertEquals("SKIPPED", saved.getProperty("Level1"));
	}

	@Test
	public void t4_noSkipLeftChangesNothing() throws Exception {
		click("SKIP?");
		waitFor(() -> GameData.availableLevels == 3, 5);
		click("SKIP?");
		waitFor(() -> GameData.availableLevels == 4, 5);
		assertTrue(texts().contains("SKIPS LEFT: 0"));
		// With 0 skips left, a further click must change neither count and must not add a fifth
		// level button.
		click("SKIP?");
		sleep(0.3);
		assertEquals(4, GameData.availableLevels);
		assertEquals(0, GameData.SkipsAvailable);
		assertNull(button("\n   LEVEL   \n5\n "));
		key(Keys.ESCAPE);
		waitForScreen(game.menuScreen);
	}

	@Test
	public void t5_settingsChangeAndAreSaved() throws Exception {
		click("SETTINGS");
		waitForScreen(game.settingsScreen);
		click("SOUND :  ON");
		assertNotNull(button("SOUND :  OFF"));
		click("MUSIC :  OFF");
		assertNotNull(button("MUSIC :  ON"));
		click("DRAW MINIMAP :  ON");
		assertNotNull(button("DRAW MINIMAP :  OFF"));
		click("+");
		assertNotNull(button("DAY LENGTH: 55.0"));
		for (int i = 0; i < 11; i++) click("-");
		assertNotNull(button("DAY LENGTH: 5.0"));
		click("INVERT VERTICALLY");
		click("INVERT HORIZONTALLY");
		assertTrue(GameData.flipX && GameData.flipY);
		click("DEVICE\nORIENTATION");
		// Clicking the checked orientation button again leaves it checked. Choosing it sets the
		// accelerometer tutorial flag and clears the on-screen one.
		click("DEVICE\nORIENTATION");
		assertTrue(button("DEVICE\nORIENTATION").isChecked());
		assertFalse(button("ON SCREEN\nCONTROLS").isChecked());
		assertTrue(GameData.UsesAccelerometer && GameData.ShowAccelerometerTutorial && !GameData.ShowOnScreenTutorial);
		key(Keys.ESCAPE);
		waitForScreen(game.menuScreen);
		// The file is read once the menu is back, and it must hold every change made above.
		Properties saved = savedPrefs();
		assertEquals("false", saved.getProperty("Sound"));
		assertEquals("true", saved.getProperty("Music"));
		assertEquals("false", saved.getProperty("MiniMap"));
		assertEquals("5.0", saved.getProperty("timeofday"));
		assertEquals("true", saved.getProperty("flipX"));
		assertEquals("true", saved.getProperty("flipY"));
		assertEquals("true", saved.getProperty("UsesAccelerometer"));
		assertEquals("true", saved.getProperty("ShowAccelerometerTutorial"));
		assertEquals("false", saved.getProperty("ShowOnScreenTutorial"));
	}

	@Test
	public void t6_gameDataLoadsTheSavedTimesOfAtMost25Levels() throws Exception {
		run(() -> {
			// Levels are written straight to the prefs and reloaded; 3 available levels give
			// exactly their three stored texts, in order.
			GameData.setInteger("AvailableLevels", 3);
			GameData.setString("Level1", "00:10:00");
			GameData.setString("Level2", "SKIPPED");
			GameData.setString("Level3", "SKIP?");
			GameData.flushPrefs();
			GameData.LoadUpStuff();
		});
		assertEquals("[00:10:00, SKIPPED, SKIP?]", GameData.levelTimes.toString());
		run(() -> {
			// With 40 saved as available, loading stops at 25 entries.
			GameData.setInteger("AvailableLevels", 40);
			GameData.flushPrefs();
			GameData.LoadUpStuff();
		});
		assertEquals(25, GameData.levelTimes.size);
		assertEquals("SKIP?", GameData.levelTimes.get(24));
	}

	@Test
	public void t7_theLastLevelCannotBeSkipped() throws Exception {
		run(() -> {
			// With 25 available levels and 3 skips, the last level's SKIP? button must leave both
			// numbers alone. The only bridge call expected is showing leaderboard 25.
			GameData.setInteger("AvailableLevels", 25);
			GameData.setInteger("SkipsAvailable", 3);
			GameData.flushPrefs();
			GameData.LoadUpStuff();
		});
		click("START");
		waitForScreen(game.levelScreen);
		highScores.calls.clear();
		run(() -> {
			// The level list is scrolled fully right so the last level's SKIP? button is on
			// screen, since click touches the screen point of the last matching button.
			ScrollPane pane = find(stage().getRoot(), ScrollPane.class, new ArrayList<ScrollPane>()).get(0);
			pane.layout();
			pane.setScrollPercentX(1);
			pane.updateVisualScroll();
		});
		click("SKIP?");
		sleep(0.3);
		assertEquals(25, GameData.availableLevels);
		assertEquals(3, GameData.SkipsAvailable);
		assertEquals("[board 25]", highScores.calls.toString());
		key(Keys.ESCAPE);
		waitForScreen(game.menuScreen);
	}

	@Test
	public void t8_interpolationScreenShowsItsGradient() throws Exception {
		// The gradient screen is set, rendered once and read back within one render-thread
		// runnable, before any other frame can draw over it.
		Color[] seen = call(() -> {
			game.setScreen(new InterpolationTestScreen());
			game.getScreen().render(0);
			int w = Gdx.graphics.getBackBufferWidth(), h = Gdx.graphics.getBackBufferHeight();
			Color[] c = new Color[2];
			int[][] at = {{w / 4, h * 3 / 4}, {w * 100 / 2048, h * 1000 / 2048}};
			for (int i = 0; i < 2; i++) {
				// createFromFrameBuffer reads the current framebuffer at the given window
				// position; each 1 by 1 read is freed after its colour is taken.
				Pixmap p = Pixmap.createFromFrameBuffer(at[i][0], at[i][1], 1, 1);
				c[i] = new Color(p.getPixel(0, 0));
				p.dispose();
			}
			return c;
		});
		assertTrue("blue in the middle: " + seen[0], seen[0].b > 0.9f && seen[0].r < 0.3f);
		assertTrue("white at the edge: " + seen[1], seen[1].r > 0.8f && seen[1].g > 0.8f && seen[1].b > 0.9f);
	}
}
