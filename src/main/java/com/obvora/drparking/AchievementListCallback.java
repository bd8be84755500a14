/*
 * Stores the achievement list that OpenFeint returns in the static
 * DrParkingApplication.achievements field; only the success case is overridden.
 */
package com.obvora.drparking;

import com.openfeint.api.resource.Achievement;

import java.util.List;

class AchievementListCallback extends Achievement.ListCB {

    final DrParkingApplication application;

    AchievementListCallback(DrParkingApplication application) {
        this.application = application;
    }

    @Override
    public void onSuccess(List achievements) {
        DrParkingApplication.achievements = achievements;
    }

}
