/*
 * Stand-in for the OpenFeint SDK's dashboard: no screens are shown, each opening is logged.
 */
package com.openfeint.api.ui;

import android.util.Log;

public class Dashboard {

    public static void openLeaderboard(String leaderboardId) {
        Log.i("OpenFeint", "open leaderboard " + leaderboardId);
    }

    public static void openLeaderboards() {
        Log.i("OpenFeint", "open leaderboards");
    }

    public static void openAchievements() {
        Log.i("OpenFeint", "open achievements");
    }
}
