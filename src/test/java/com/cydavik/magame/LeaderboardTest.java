/*
 * Checks that the launcher's leaderboard calls open OpenKit's sign-in activity while no user is
 * set, and its leaderboards activity once one is, with the board id carried in the intent. Each
 * test builds a fresh launcher, reads the activity it started through Robolectric's shadow, and
 * clears the OpenKit user afterwards.
 */
package com.cydavik.magame;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import io.openkit.OKLeaderboard;
import io.openkit.OKLoginActivity;
import io.openkit.OKUser;
import io.openkit.OpenKit;
import io.openkit.leaderboards.OKLeaderboardsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The leaderboards as the Android launcher joins them: HiScores through HighScores to OpenKit. */
@RunWith(RobolectricTestRunner.class)
public class LeaderboardTest {

	AndroidLauncher launcher;

	/** Creates the launcher as Android does; once a JVM, as EGL's class fails to load after that. */
	static AndroidLauncher createLauncher() {
		ActivityController<AndroidLauncher> controller = Robolectric.buildActivity(AndroidLauncher.class);
		try {
			controller.create();
		} catch (UnsatisfiedLinkError noEgl) {
			// libGDX stops at its OpenGL ES check: EGL is native. The game and its bridge exist by then.
		}
		// get() returns the activity even when create() was cut short, so the swallowed error
		// still leaves a usable launcher; ScoreSubmissionTest builds its launcher through this
		// method too.
		return controller.get();
	}

	@Before
	public void start() {
		launcher = createLauncher();
	}

	@After
	public void signOut() {
		// OpenKit's user is static, so a user set in one test would otherwise turn the next test's
		// login expectations into leaderboard starts.
		OpenKit.setCurrentUser(null);
	}

	String started() {
		// Each call removes the oldest started activity not yet read; if nothing was started the
		// intent is null and getComponent throws.
		Intent intent = shadowOf(launcher).getNextStartedActivity();
		return intent.getComponent().getClassName();
	}

	@Test
	public void boardsOpenTheLoginUntilSomeoneIsSignedIn() {
		// With no user set, both the all-boards call and the one-board call must go to the login
		// activity.
		HiScores.ShowLeaderBoards();
		assertEquals(OKLoginActivity.class.getName(), started());
		HiScores.showLeaderboard(7);
		assertEquals(OKLoginActivity.class.getName(), started());

		OpenKit.setCurrentUser(new OKUser());
		HiScores.ShowLeaderBoards();
		assertEquals(OKLeaderboardsActivity.class.getName(), started());
		HiScores.showLeaderboard(7);
		// Read directly rather than through started() so that the extra can be checked: -1 means
		// board 7 did not reach the intent.
		Intent board = shadowOf(launcher).getNextStartedActivity();
		assertEquals(OKLeaderboardsActivity.class.getName(), board.getComponent().getClassName());
		assertEquals(7, board.getIntExtra(OKLeaderboard.LEADERBOARD_ID, -1));
	}
}
