/*
 * Stand-in for the OpenFeint SDK's leaderboard: each board's best score is kept in memory.
 */
package com.openfeint.api.resource;

import android.util.Log;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Leaderboard {
    static final Map<String, Long> bestScores = new LinkedHashMap<String, Long>();

    final String resourceID;

    public Leaderboard(String resourceID) {
        this.resourceID = resourceID;
    }

    /** Answers with the boards that hold a score. */
    public static void list(ListCB cb) {
        List<Leaderboard> leaderboards = new ArrayList<Leaderboard>();
        for (String id : bestScores.keySet())
            leaderboards.add(new Leaderboard(id));
        Log.i("OpenFeint", "list leaderboards: " + leaderboards.size());
        cb.onSuccess(leaderboards);
    }

    public abstract static class ListCB {
        public abstract void onSuccess(List<Leaderboard> leaderboards);
    }
}
