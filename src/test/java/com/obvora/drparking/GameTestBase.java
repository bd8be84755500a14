package com.obvora.drparking;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.media.SoundPool;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.obvora.framework.gl.StandInGL10;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

/**
 * Starts DrParKingActivity as Android would, hands its renderer the GL10 stand-in and an
 * 800 x 480 surface, and taps its GL view in MainGame's units (640 units over 480 pixels).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
public abstract class GameTestBase {
    ActivityController<DrParKingActivity> controller;
    DrParKingActivity activity;
    MainGame game;
    View glView;
    GL10 gl = StandInGL10.create();

    @Before
    public void startApp() {
        ScoreStorage.soundEnabled = true;
        controller = Robolectric.buildActivity(DrParKingActivity.class).setup();
        activity = controller.get();
        glView = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        activity.onSurfaceCreated(gl, null);
        activity.onSurfaceChanged(gl, 800, 480);
        game = activity.game;
        frame();
    }

    void frame() {
        activity.onDrawFrame(gl);
    }

    void touch(int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(0, 0, action, x * 0.75f, y * 0.75f, 0);
        glView.dispatchTouchEvent(event);
        event.recycle();
    }

    void tap(float x, float y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
        frame();
    }

    void tap(int control) {
        tap(game.controls.get(control).centerX, game.controls.get(control).centerY);
    }

    /** Frames with the frame time pushed to MainGame's 0.05 s movement cap. */
    void driveFrames(int count) {
        for (int i = 0; i < count; i++) {
            game.lastTime = 0;
            frame();
        }
    }

    int soundsPlayed() {
        SoundPool pool = ReflectionHelpers.getField(activity.getAudio(), "soundPool");
        List<?> played = ReflectionHelpers.getField(shadowOf(pool), "playedSounds");
        return played.size();
    }

    File scoreFile() {
        return new File(activity.getFilesDir(), "hs.txt");
    }

    List<String> openFeintLog() {
        List<String> messages = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("OpenFeint"))
            messages.add(item.msg);
        return messages;
    }

    /** Title -> difficulty -> stage slot; the stage before it gets a record so its slot opens. */
    void enterStage(int levelIndex) {
        if (levelIndex % 25 > 0)
            ScoreStorage.highScores[levelIndex - 1] = 5000;
        tap(game.playId);
        tap(new int[] {game.difficulty0Id, game.difficulty1Id, game.difficulty2Id, game.difficulty3Id}[levelIndex / 25]);
        tap(game.slotIds[levelIndex % 25]);
        assertEquals(4, game.state);
        assertEquals(levelIndex, game.levelIndex);
    }

    /** Ends the countdown. */
    void drive() {
        game.stageTime = 4;
        frame();
        assertEquals(5, game.state);
    }

    /** Drives the car out over the world's left edge: a crash. */
    void leaveTheWorld() {
        MainGame.sprites[0].centerX = -100;
        frame();
        assertEquals(7, game.state);
    }

    /** Puts the player's car square in the target bay, stopped, and runs a frame. */
    void parkInTarget() {
        VehicleModel car = MainGame.sprites[0];
        VehicleModel bay = MainGame.sprites[game.targetSprite];
        float heading = bay.heading % 360;
        car.currentHeading = heading;
        car.centerX = bay.originX - car.pivotOffset * (float) Math.sin(Math.toRadians(heading));
        car.centerY = bay.originY + car.pivotOffset * (float) Math.cos(Math.toRadians(heading));
        game.speed = 0;
        frame();
    }
}
