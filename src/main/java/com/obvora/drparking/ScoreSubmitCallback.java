/*
 * Score submission callback whose success handler ignores whether the score was a new high.
 */
package com.obvora.drparking;

import com.openfeint.api.resource.Score;

class ScoreSubmitCallback extends Score.SubmitToCB {

    final MainGame screen;

    ScoreSubmitCallback(MainGame screen) {
        this.screen = screen;
    }

    @Override
    public void onSuccess(boolean newHighScore) {
    }

}
