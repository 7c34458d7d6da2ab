/*
 * Test support that drives a real game. Start opens an LWJGL3 window on a separate thread and
 * keeps its preferences in a fresh temporary folder. The static helpers post work to the render
 * thread through call or run, poll conditions with waitFor, and read or touch the scene2d stage
 * that takes input now. Start overwrites the single thread and prefsDir fields, so each test class
 * starts one application and stops it at the end. The recording bridge is shared by every game
 * startGame makes, so tests clear its call list themselves.
 */
package com.cydavik.magame;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.Array;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

/** Runs an application in an LWJGL3 window on its own thread and drives it from a test. */
public class GameHarness {

	/** The leaderboard bridge as the game sees it, recording each call. */
	static class RecordingHighScores implements HighScoresInterface {
		/**
		 * Each leaderboard call appends one line such as "submit 26 1250 12.5 m. ", and tests
		 * compare the whole list.
		 */
		final List<String> calls = new ArrayList<String>();
		public void initialize() {}
		public boolean isLogedIn() { return false; }
		public void ShowLeaderBoards() { calls.add("boards"); }
		public void ShowLeaderBoard(int id) { calls.add("board " + id); }
		public void SubmitScore(int id, int time, String display) { calls.add("submit " + id + " " + time + " " + display); }
		public void onPause() {}
		public void onResume() {}
	}

	static File prefsDir;
	static Thread thread;
	static final RecordingHighScores highScores = new RecordingHighScores();

	public static MyGdxGame startGame() throws Exception {
		MyGdxGame game = new MyGdxGame(highScores);
		start(game);
		waitFor(() -> game.getScreen() != null, 20);
		return game;
	}

	public static void start(ApplicationListener listener) throws Exception {
		// A fresh folder on each start means a run begins with no saved preferences, and
		// savedPrefs reads only what that run wrote.
		prefsDir = java.nio.file.Files.createTempDirectory("prefs").toFile();
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setWindowedMode(1280, 720);
		config.disableAudio(true);
		config.setForegroundFPS(60);
		config.setPreferencesConfig(prefsDir.getAbsolutePath(), Files.FileType.Absolute);
		// The Lwjgl3Application constructor runs the game loop and returns only when the app
		// exits, so it gets its own thread; Gdx.app and Gdx.graphics being set is the sign that it
		// is up.
		thread = new Thread(() -> new Lwjgl3Application(listener, config));
		thread.start();
		waitFor(() -> Gdx.app != null && Gdx.graphics != null, 20);
	}

	public static void stop() throws Exception {
		// Exit is posted to the render thread, and join waits up to 10 s for the loop to end.
		Gdx.app.postRunnable(() -> Gdx.app.exit());
		thread.join(10000);
	}

	/** Runs code on the render thread and returns its result. */
	public static <T> T call(Callable<T> code) throws Exception {
		AtomicReference<T> result = new AtomicReference<T>();
		AtomicReference<Throwable> error = new AtomicReference<Throwable>();
		CountDownLatch done = new CountDownLatch(1);
		Gdx.app.postRunnable(() -> {
			try { result.set(code.call()); } catch (Throwable t) { error.set(t); }
			done.countDown();
		});
		// Waits at most 20 s. A failure inside the code is rethrown on the test thread as an
		// AssertionError with the original as its cause.
		if (!done.await(20, TimeUnit.SECONDS)) throw new AssertionError("render thread did not answer");
		if (error.get() != null) throw new AssertionError(error.get());
		return result.get();
	}

	public static void run(Runnable code) throws Exception {
		call(() -> { code.run(); return null; });
	}

	public static void waitFor(BooleanSupplier condition, int seconds) throws Exception {
		long end = System.currentTimeMillis() + seconds * 1000L;
		// Polls every 50 ms on the caller's thread, not the render thread, and throws
		// AssertionError once the deadline has passed.
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
			Thread.sleep(50);
		}
	}

	public static void sleep(double seconds) throws InterruptedException {
		Thread.sleep((long) (seconds * 1000));
	}

	public static InputProcessor input() {
		return Gdx.input.getInputProcessor();
	}

	/** The stage that takes input now. */
	public static Stage stage() {
		InputProcessor in = input();
		// With a multiplexer, the first Stage among its processors is taken; the result is null
		// when no stage takes input.
		if (in instanceof InputMultiplexer)
			for (InputProcessor p : ((InputMultiplexer) in).getProcessors()) if (p instanceof Stage) return (Stage) p;
		return in instanceof Stage ? (Stage) in : null;
	}

	public static void key(int keycode) throws Exception {
		// Both events go, in one render-thread runnable, to whatever processor takes input now.
		run(() -> { input().keyDown(keycode); input().keyUp(keycode); });
	}

	public static <T extends Actor> List<T> find(Group group, Class<T> type, List<T> into) {
		// Depth first: a group is added before its own children, so the results follow the actor
		// tree order.
		for (Actor a : group.getChildren()) {
			if (type.isInstance(a)) into.add(type.cast(a));
			if (a instanceof Group) find((Group) a, type, into);
		}
		return into;
	}

	public static TextButton button(String text) throws Exception {
		return call(() -> {
			if (stage() == null) return null;
			for (TextButton b : find(stage().getRoot(), TextButton.class, new ArrayList<TextButton>()))
				if (b.getText().toString().equals(text)) return b;
			return null;
		});
	}

	public static List<String> texts() throws Exception {
		return texts(stage());
	}

	/** The texts of a stage's labels, window titles among them. */
	public static List<String> texts(Stage stage) throws Exception {
		return call(() -> {
			List<String> out = new ArrayList<String>();
			for (Label l : find(stage.getRoot(), Label.class, new ArrayList<Label>())) out.add(l.getText().toString());
			return out;
		});
	}

	/** Clicks a button of the stage that takes input, in the middle, once its slide has ended. */
	public static void waitForButton(String text) throws Exception {
		waitFor(() -> { try { return button(text) != null; } catch (Exception e) { throw new RuntimeException(e); } }, 10);
	}

	public static void click(String text) throws Exception {
		// Waits for the button, then 0.4 s more, so a sliding window has come to rest before its
		// position is read.
		waitForButton(text);
		sleep(0.4);
		run(() -> {
			TextButton b = null;
			// When several buttons share the text, the last one in tree order is touched.
			for (TextButton t : find(stage().getRoot(), TextButton.class, new ArrayList<TextButton>()))
				if (t.getText().toString().equals(text)) b = t;
			Stage stage = stage();
			// The button's centre goes from its own coordinates to stage coordinates and then to
			// the y-down screen coordinates that touchDown takes.
			Vector2 at = stage.stageToScreenCoordinates(b.localToStageCoordinates(new Vector2(b.getWidth() / 2, b.getHeight() / 2)));
			stage.getCamera().update();
			input().touchDown((int) at.x, (int) at.y, 0, 0);
			input().touchUp((int) at.x, (int) at.y, 0, 0);
		});
	}

	/** Moves the bike and its rider (collision categories 2 and 4) together, so no joint pulls them back. */
	public static void moveRider(World world, float dx, float dy) {
		Array<Body> bodies = new Array<Body>();
		world.getBodies(bodies);
		// Bodies are picked by the category bits of their first fixture only.
		for (Body b : bodies)
			if ((b.getFixtureList().first().getFilterData().categoryBits & 6) != 0)
				b.setTransform(b.getPosition().x + dx, b.getPosition().y + dy, b.getAngle());
	}

	/** What the preferences file holds on disk. */
	public static Properties savedPrefs() throws Exception {
		Properties p = new Properties();
		// libGDX desktop preferences are saved as a Properties XML file named after the
		// preferences name, here inside prefsDir.
		try (FileInputStream in = new FileInputStream(new File(prefsDir, "BestMotoBikeGame"))) {
			p.loadFromXML(in);
		}
		return p;
	}
}
