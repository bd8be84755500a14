/*
 * Stores the leaderboard list that OpenFeint returns in the static
 * DrParkingApplication.leaderboards field; only success is overridden.
 */
package com.obvora.drparking;

import com.openfeint.api.resource.Leaderboard;

import java.util.List;

class LeaderboardListCallback extends Leaderboard.ListCB {

    final DrParkingApplication application;

    LeaderboardListCallback(DrParkingApplication application) {
        this.application = application;
    }

    @Override
    public void onSuccess(List leaderboards) {
        DrParkingApplication.leaderboards = leaderboards;
    }

}
