// Stand-in for the OpenKit SDK, which no registry serves: the signed-in user of a leaderboard
// service that isn't here. Nobody is signed in unless a test's own call signs one in.
package io.openkit;

public class OpenKit {

	private static OKUser currentUser;

	public static OKUser getCurrentUser() {
		return currentUser;
	}

	public static void setCurrentUser(OKUser user) {
		currentUser = user;
	}
}
