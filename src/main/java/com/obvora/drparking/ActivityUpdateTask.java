/*
 * Runnable that calls refreshAds on its activity, the same action as ActivityPollTask.
 */
package com.obvora.drparking;

class ActivityUpdateTask implements Runnable {

    final DrParKingActivity activity;

    ActivityUpdateTask(DrParKingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.refreshAds();
    }
}
