/*
 * At process start, initialises the OpenFeint client with a setup delegate, then requests the
 * achievement and leaderboard lists; until their callbacks fill them, the static lists stay null.
 */
package com.obvora.drparking;

import android.app.Application;

import com.openfeint.api.OpenFeint;
import com.openfeint.api.resource.Achievement;
import com.openfeint.api.resource.Leaderboard;

import java.util.List;

public class DrParkingApplication extends Application {

    /** Filled by AchievementListCallback and LeaderboardListCallback. */
    public static List achievements;
    public static List leaderboards;

    @Override
    public void onCreate() {
        super.onCreate();
        OpenFeint.initialize(this, new OpenFeintSetupDelegate(this));
        Achievement.list(new AchievementListCallback(this));
        Leaderboard.list(new LeaderboardListCallback(this));
    }
}
