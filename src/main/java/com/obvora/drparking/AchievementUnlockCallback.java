/*
 * Receives the outcome of an achievement unlock request, but both success and failure handlers are
 * empty, so the outcome is dropped.
 */
package com.obvora.drparking;

import com.openfeint.api.resource.Achievement;

class AchievementUnlockCallback extends Achievement.UnlockCB {

    final MainGame screen;

    AchievementUnlockCallback(MainGame screen) {
        this.screen = screen;
    }

    @Override
    public void onFailure(String exceptionMessage) {
    }

    @Override
    public void onSuccess(boolean newUnlock) {
    }

}
