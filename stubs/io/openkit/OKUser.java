// Stand-in for the OpenKit SDK's user: someone signed in to the leaderboard service.
package io.openkit;

public class OKUser {
}
