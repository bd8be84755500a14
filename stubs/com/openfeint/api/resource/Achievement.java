/*
 * Stand-in for the OpenFeint SDK's achievement: unlocks are kept in memory and logged, and each
 * answer comes through the callback on the calling thread.
 */
package com.openfeint.api.resource;

import android.util.Log;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class Achievement {
    static final Set<String> unlocked = new LinkedHashSet<String>();

    final String resourceID;

    public Achievement(String resourceID) {
        this.resourceID = resourceID;
    }

    /** Answers with the achievements unlocked so far. */
    public static void list(ListCB cb) {
        List<Achievement> achievements = new ArrayList<Achievement>();
        for (String id : unlocked)
            achievements.add(new Achievement(id));
        Log.i("OpenFeint", "list achievements: " + achievements.size());
        cb.onSuccess(achievements);
    }

    /** Answers true when this call unlocked it, false when it was unlocked before. */
    public void unlock(UnlockCB cb) {
        boolean newUnlock = unlocked.add(resourceID);
        Log.i("OpenFeint", "unlock achievement " + resourceID + (newUnlock ? "" : " (again)"));
        cb.onSuccess(newUnlock);
    }

    public abstract static class ListCB {
        public abstract void onSuccess(List<Achievement> achievements);
    }

    public abstract static class UnlockCB {
        public abstract void onSuccess(boolean newUnlock);

        public void onFailure(String exceptionMessage) {
        }
    }
}
