/*
 * Loads short sounds from the app's assets into one SoundPool and wraps each sample's id in a
 * Sound that plays through that pool.
 */
package com.obvora.framework;

import android.app.Activity;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.media.SoundPool;

import java.io.IOException;

/**
 * Short sounds from the assets, played on the music stream so the volume keys set them.
 */
public class Audio {
    final AssetManager assets;
    final SoundPool soundPool;

    public Audio(Activity activity) {
        activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
        this.assets = activity.getAssets();
        // At most 20 streams play at once; the last argument is the sample-rate conversion
        // quality.
        this.soundPool = new SoundPool(20, AudioManager.STREAM_MUSIC, 0);
    }

    public Sound newSound(String assetName) {
        try (AssetFileDescriptor descriptor = assets.openFd(assetName)) {
            // The load priority is 1, and the returned sample id is what Sound plays; a missing or
            // unreadable asset becomes an unchecked exception naming it.
            return new Sound(soundPool, soundPool.load(descriptor, 1));
        } catch (IOException e) {
            throw new RuntimeException("Couldn't load sound '" + assetName + "'", e);
        }
    }
}
