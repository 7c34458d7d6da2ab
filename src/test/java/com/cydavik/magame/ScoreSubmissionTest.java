/*
 * Checks that a score reaches OpenKit only while a user is signed in, and goes in hundredths of a
 * second with its display string on board 3. Each outcome is read back as the last message logged
 * under the OpenKit tag.
 */
package com.cydavik.magame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import io.openkit.OKLeaderboard;
import io.openkit.OKScore;
import io.openkit.OKUser;
import io.openkit.OpenKit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

/** Score submission as the Android launcher joins it: HiScores through HighScores to OpenKit. */
@RunWith(RobolectricTestRunner.class)
public class ScoreSubmissionTest {

	@Test
	public void scoresGoInHundredthsAndTheirOutcomeIsLogged() {
		LeaderboardTest.createLauncher();
		HiScores.submitScore(3, 12.345f, "00:12:34");
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("OpenKit");
		assertTrue(logs.get(logs.size() - 1).msg.startsWith("Score submission failed: "));
		assertTrue(OKLeaderboard.getScores(3).isEmpty());

		OpenKit.setCurrentUser(new OKUser());
		HiScores.submitScore(3, 12.345f, "00:12:34");
		logs = ShadowLog.getLogsForTag("OpenKit");
		assertEquals("Score submission successful", logs.get(logs.size() - 1).msg);
		OKScore score = OKLeaderboard.getScores(3).get(0);
		// 12.345 s becomes 1234, so the fraction of a hundredth is dropped, not rounded up to
		// 1235.
		assertEquals(1234, score.getScoreValue());
		assertEquals("00:12:34", score.getDisplayString());
		assertEquals(3, score.getOKLeaderboardID());
	}
}
