/*
 * Plays stages through GameTestBase and checks driving, frame timing, parking, crashes, the pause
 * and stage-end overlays, and the layout builder. Touches go in as MotionEvent actions at screen
 * points, and frames are stepped with frame or driveFrames. Results are read from game fields,
 * from the vehicle in MainGame.sprites[0], from the score file and from the logged service calls.
 * game.state is expected to read 4 on a freshly entered or retried stage, 5 while driving, 6
 * paused, 7 at stage end, 1 on the title and 9 in the builder.
 */
package com.obvora.drparking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

public class StageJobsTest extends GameTestBase {

    /**
     * The player's car is sprite 0 in the shared static array.
     */
    VehicleModel car() {
        return MainGame.sprites[0];
    }

    @Test
    public void gasGearWheelAndBrakeDriveTheCar() {
        enterStage(0); // the car stands at 320, 520 facing up (heading 0)
        drive();
        ParkingState wheel = game.controls.get(game.wheelId);

        // Turn the wheel half a turn clockwise and hold it: the car creeps forward in drive.
        touch(MotionEvent.ACTION_DOWN, wheel.centerX + 100, wheel.centerY);
        touch(MotionEvent.ACTION_MOVE, wheel.centerX, wheel.centerY + 100);
        touch(MotionEvent.ACTION_MOVE, wheel.centerX - 100, wheel.centerY);
        // Pressing 100 right of the wheel, then moving below and then left of its centre, makes
        // two quarter turns, 180 degrees.
        assertEquals(180, wheel.angle, 0.01f);
        float heading = car().currentHeading;
        driveFrames(100);
        // Adding 360 before the modulo keeps the change in heading between 0 and 360 whichever way
        // it wrapped. A half-turned wheel held for 100 frames must give more than 2 and less than
        // 90 degrees.
        float turned = (car().currentHeading - heading + 360) % 360;
        assertTrue("turned " + turned, turned > 2 && turned < 90);
        touch(MotionEvent.ACTION_UP, wheel.centerX - 100, wheel.centerY);

        float y = car().originY;
        float creep = game.speed;
        // Holding (56, 400) for 20 frames must raise speed above the creep and move the car up, to
        // an originY more than 10 smaller.
        touch(MotionEvent.ACTION_DOWN, 56, 400);
        driveFrames(20);
        touch(MotionEvent.ACTION_UP, 56, 400);
        assertTrue(game.speed > creep);
        assertTrue(car().originY < y - 10);

        // (56, 590) is held for 20 frames to stop the car, and ten more held frames must leave its
        // position unchanged to within 0.001.
        touch(MotionEvent.ACTION_DOWN, 56, 590);
        driveFrames(20);
        float stoppedX = car().originX;
        float stoppedY = car().originY;
        driveFrames(10);
        touch(MotionEvent.ACTION_UP, 56, 590);
        assertEquals(stoppedX, car().originX, 0.001f);
        assertEquals(stoppedY, car().originY, 0.001f);

        ParkingState gear = game.controls.get(game.gearId);
        // A press 110 above the gear control's centre, kept for one frame, sets gear to -1. The
        // same point as before then gives negative speed and moves the car down past where it
        // stopped.
        touch(MotionEvent.ACTION_DOWN, gear.centerX, gear.centerY - 110);
        frame();
        touch(MotionEvent.ACTION_UP, gear.centerX, gear.centerY - 110);
        assertEquals(-1, game.gear);
        touch(MotionEvent.ACTION_DOWN, 56, 400);
        driveFrames(20);
        assertTrue(game.speed < 0);
        assertTrue(car().originY > stoppedY + 5);
        assertTrue(game.score < 9999);
    }

    @Test
    @Config(instrumentedPackages = "com.obvora.drparking") // System.nanoTime follows SystemClock
    public void framesOnADeviceUpForDaysKeepTheirOwnLength() {
        // Ten days of clock time make System.nanoTime large, in the order of 8.6e14. Each 16 ms
        // step must still come out as a deltaTime of 0.016 within 0.0001.
        ShadowSystemClock.advanceBy(Duration.ofDays(10));
        enterStage(0);
        frame(); // the first frame after the taps still counts the time they took
        for (int i = 0; i < 4; i++) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(16));
            frame();
            assertEquals(0.016f, game.deltaTime, 0.0001f);
        }
    }

    @Test
    public void parkingEachTargetEndsTheStageWithRecordStarsScoreAndAchievement() throws Exception {
        enterStage(15); // the last stage of difficulty 0, four parks
        game.bonusTimer = 0;
        drive();
        int parks = 0;
        // Each parkInTarget call must add one pass and one sound. While play goes on, the new
        // target index differs from the old one and the new target's sprite is not visible.
        while (game.state == 5) {
            int target = game.targetSprite;
            int played = soundsPlayed();
            parkInTarget();
            parks++;
            assertEquals(parks, game.passedCount);
            assertEquals(played + 1, soundsPlayed()); // the horn
            if (game.state == 5) {
                assertNotEquals(target, game.targetSprite);
                assertFalse(MainGame.sprites[game.targetSprite].visible);
            }
        }
        assertEquals(7, game.state);
        assertEquals(4, parks);

        int record = ScoreStorage.highScores[15];
        assertTrue(record > 9000);
        assertEquals(5, game.levelStars[15]);
        List<String> lines = Files.readAllLines(scoreFile().toPath(), StandardCharsets.UTF_8);
        assertEquals(String.valueOf(record), lines.get(16));
        assertTrue(openFeintLog().contains("submit " + (5000 + record) + " to leaderboard 1118867"));
        assertTrue(openFeintLog().contains("unlock achievement 1593772"));
        assertTrue(game.controls.get(game.nextStageId).isShown);
    }

    @Test
    public void touchingAnotherCarOrLeavingTheWorldCrashes() {
        enterStage(2);
        drive();
        // Searches from sprite 1 for the first visible sprite that is not the target. It then puts
        // the car's centre on that sprite, and the next frame must end the stage with one sound.
        int parked = 1;
        while (parked == game.targetSprite || !MainGame.sprites[parked].visible)
            parked++;
        car().centerX = MainGame.sprites[parked].centerX;
        car().centerY = MainGame.sprites[parked].centerY;
        int played = soundsPlayed();
        frame();
        assertEquals(7, game.state);
        assertEquals(played + 1, soundsPlayed());

        // After a retry, leaving the world ends the stage without a record. The high score stays
        // -1, no score file is written, Next stays hidden and the unlock button shows.
        tap(game.retryId);
        drive();
        leaveTheWorld();
        assertEquals(-1, ScoreStorage.highScores[2]);
        assertFalse(scoreFile().exists());
        assertFalse(game.controls.get(game.nextStageId).isShown);
        assertTrue(game.controls.get(game.unlockBtnId).isShown);
    }

    @Test
    public void tappingThePlayfieldPausesAndTheOverlayResumesRetriesOrLeaves() {
        enterStage(0);
        drive();
        // Ten frames of driving first get the car moving, so the later originY comparison shows
        // whether paused frames move it.
        driveFrames(10);
        tap(game.pauseId);
        assertEquals(6, game.state);
        float y = car().originY;
        driveFrames(5);
        assertEquals(y, car().originY, 0.001f);

        // Resume returns to driving, and five frames then move the car up past where it was held
        // while paused.
        tap(game.resumeId);
        assertEquals(5, game.state);
        driveFrames(5);
        assertTrue(car().originY < y);

        tap(game.pauseId);
        // Retry from the pause overlay puts the stage back to state 4 with the car at its start y
        // of 520.
        tap(game.retryId);
        assertEquals(4, game.state);
        assertEquals(520, car().originY, 0.001f);

        drive();
        tap(game.pauseId);
        tap(game.menuId);
        assertEquals(1, game.state);
    }

    @Test
    public void stageEndNextRetryAndMenu() {
        enterStage(15);
        drive();
        // Clearing stage 15, the last of difficulty 0, makes Next go to index 25 with difficulty
        // 1. The following Next goes to 26.
        while (game.state == 5)
            parkInTarget();
        tap(game.nextStageId);
        assertEquals(4, game.state);
        assertEquals(25, game.levelIndex);
        assertEquals(1, game.difficulty);

        drive();
        while (game.state == 5)
            parkInTarget();
        tap(game.nextStageId);
        assertEquals(26, game.levelIndex);

        drive();
        leaveTheWorld();
        // Retry after leaving the world keeps the stage index and starts the pass count over at 0.
        tap(game.retryId);
        assertEquals(4, game.state);
        assertEquals(26, game.levelIndex);
        assertEquals(0, game.passedCount);

        drive();
        leaveTheWorld();
        tap(game.menuId);
        assertEquals(1, game.state);
    }

    @Test
    public void builderAddsCyclesPicksDragsTurnsNudgesAndDeletes() {
        tap(game.builderId);
        assertEquals(9, game.state);
        assertTrue(MainGame.sprites[0].active); // an empty layout gets one vehicle
        assertEquals(1, game.buildType);

        // Cycle moves buildType from 1 to 2. Spawn then adds sprite 1 of that type, selects it and
        // gives it a bayWidth of 90.
        tap(game.cycleId);
        assertEquals(2, game.buildType);
        tap(game.spawnId);
        assertEquals(1, game.selectedSprite);
        assertEquals(2, MainGame.sprites[1].type);
        assertEquals(90, MainGame.sprites[1].bayWidth, 0);

        // The dial held right of its centre nudges the selected sprite toward +x.
        ParkingState dial = game.controls.get(game.nudgeDialId);
        // After ten held frames, originX reads 322. The later pick at game.originX + 322 relies on
        // that value.
        touch(MotionEvent.ACTION_DOWN, dial.centerX + 50, dial.centerY);
        for (int i = 0; i < 10; i++)
            frame();
        touch(MotionEvent.ACTION_UP, dial.centerX + 50, dial.centerY);
        assertEquals(322, MainGame.sprites[1].originX, 0.01f);

        // Pick sprite 0 by touch and drag it 200 down.
        touch(MotionEvent.ACTION_DOWN, game.originX + 320, 320);
        frame();
        assertEquals(0, game.selectedSprite);
        // Touch x is offset by game.originX, and after the move the sprite's originY ends at the
        // finger's y of 520.
        touch(MotionEvent.ACTION_MOVE, game.originX + 320, 520);
        frame();
        touch(MotionEvent.ACTION_UP, game.originX + 320, 520);
        assertEquals(520, MainGame.sprites[0].originY, 0.01f);

        MainGame.sprites[1].currentHeading = 0; // a new sprite faces 0 or 180 at random
        // Sprite 1 is picked at its nudged x. A quarter turn of the wheel, 90 degrees, then sets
        // its heading to 30.
        touch(MotionEvent.ACTION_DOWN, game.originX + 322, 320);
        frame();
        touch(MotionEvent.ACTION_UP, game.originX + 322, 320);
        assertEquals(1, game.selectedSprite);
        ParkingState wheel = game.controls.get(game.wheelId);
        touch(MotionEvent.ACTION_DOWN, wheel.centerX + 100, wheel.centerY);
        touch(MotionEvent.ACTION_MOVE, wheel.centerX, wheel.centerY + 100);
        frame();
        touch(MotionEvent.ACTION_UP, wheel.centerX, wheel.centerY + 100);
        assertEquals(30, MainGame.sprites[1].currentHeading, 0.01f);

        // Delete removes only the selected sprite 1 and leaves sprite 0 active.
        tap(game.deleteId);
        assertFalse(MainGame.sprites[1].active);
        assertTrue(MainGame.sprites[0].active);

        // A tap at (30, 600) leaves the builder for the title, and the back control's centre x
        // reads 72 afterwards.
        tap(30, 600);
        assertEquals(1, game.state);
        assertEquals(72, game.controls.get(game.backId).centerX);
    }
}
