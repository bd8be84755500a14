/*
 * Stand-in for the OpenFeint SDK's score: submitting keeps the board's best score in memory and
 * logs what was sent.
 */
package com.openfeint.api.resource;

import android.util.Log;

public class Score {
    final long score;

    /** displayText is not shown anywhere here. */
    public Score(long score, String displayText) {
        this.score = score;
    }

    /** Answers true when the score beats the board's best. */
    public void submitTo(Leaderboard leaderboard, SubmitToCB cb) {
        Long best = Leaderboard.bestScores.get(leaderboard.resourceID);
        boolean newHighScore = best == null || score > best;
        if (newHighScore)
            Leaderboard.bestScores.put(leaderboard.resourceID, score);
        Log.i("OpenFeint", "submit " + score + " to leaderboard " + leaderboard.resourceID);
        cb.onSuccess(newHighScore);
    }

    public abstract static class SubmitToCB {
        public abstract void onSuccess(boolean newHighScore);
    }
}
