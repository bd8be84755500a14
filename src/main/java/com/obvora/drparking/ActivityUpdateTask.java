package com.obvora.drparking;

/**
 * Runnable wrapper that lets refreshAds be handed to anything running Runnables. It holds the
 * activity until run.
 */
class ActivityUpdateTask implements Runnable {

    final DrParKingActivity daActivityName;

    ActivityUpdateTask(DrParKingActivity paramActivityName) {
        this.daActivityName = paramActivityName;
    }

    @Override
    public void run() {
        this.daActivityName.refreshAds();
    }
}
