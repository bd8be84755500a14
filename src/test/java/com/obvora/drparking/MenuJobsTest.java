/*
 * Drives the game's menus through the activity, game and GL objects of GameTestBase, and checks
 * what each screen shows or starts. Each test taps controls by id. It then reads game.state, the
 * shown flags in game.controls, the saved score file, the logged service calls or the intents the
 * activity started. After the taps made here, game.state is expected to read 1 on the title, 2 on
 * difficulty choice, 3 on stage choice, 5 while driving, 6 paused, 8 on credits and 9 in the
 * builder.
 */
package com.obvora.drparking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.obvora.framework.gl.StandInGL10;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

public class MenuJobsTest extends GameTestBase {

    @Test
    public void startInitialisesOpenFeintAndReachesTheTitle() {
        // Both statics are cleared first. The non-null checks below then prove that onCreate
        // assigns them, not an earlier test whose static values would otherwise survive.
        DrParkingApplication.achievements = null;
        DrParkingApplication.leaderboards = null;
        activity.getApplication().onCreate();
        assertNotNull(DrParkingApplication.achievements);
        assertNotNull(DrParkingApplication.leaderboards);
        assertTrue(openFeintLog().contains("initialize com.obvora.drparking"));

        // The title must show exactly these seven buttons. Counting every shown control and
        // comparing the count with the array length catches any extra control left visible.
        assertEquals(1, game.state);
        int[] titleButtons = {game.playId, game.builderId, game.leaderboardsId, game.achievementsId,
                game.creditsId, game.menuUnlockId, game.soundBtnId};
        int shown = 0;
        for (ParkingState control : game.controls.objects)
            if (control.isShown)
                shown++;
        assertEquals(titleButtons.length, shown);
        for (int id : titleButtons)
            assertTrue(game.controls.get(id).isShown);
        assertEquals("1.0", game.version);
    }

    @Test
    public void soundToggleIsSavedAtOnceAndSilencesTheGame() throws Exception {
        // One tap on the sound button turns sound off and writes the score file at once, without
        // leaving the title.
        tap(game.soundBtnId);
        assertFalse(ScoreStorage.soundEnabled);
        List<String> lines = Files.readAllLines(scoreFile().toPath(), StandardCharsets.UTF_8);
        assertEquals("false", lines.get(0));
        assertEquals(101, lines.size());

        // With sound off, entering a stage must not raise the count of played sounds.
        int played = soundsPlayed();
        enterStage(0);
        assertEquals(played, soundsPlayed());

        // The static flag is set back to true by hand. Only reading the saved file when a fresh
        // activity's surface is created can make it false again.
        ScoreStorage.soundEnabled = true;
        DrParKingActivity restarted = Robolectric.buildActivity(DrParKingActivity.class).setup().get();
        restarted.onSurfaceCreated(gl, null);
        assertFalse(ScoreStorage.soundEnabled);
    }

    @Test
    public void difficultyOpensTheStagesWithRecordsAndBackReturns() {
        // Records on indexes 25 and 27 fall in difficulty 1's range. With them, the first four
        // stage slots are expected to show and the other twelve to stay hidden.
        ScoreStorage.highScores[25] = 7000;
        ScoreStorage.highScores[27] = 6000;
        tap(game.playId);
        assertEquals(2, game.state);
        tap(game.difficulty1Id);
        assertEquals(3, game.state);
        assertEquals(1, game.difficulty);
        boolean[] open = {true, true, true, true, false, false, false, false, false, false, false,
                false, false, false, false, false};
        for (int n = 0; n < open.length; n++)
            assertEquals("stage " + n, open[n], game.controls.get(game.slotIds[n]).isShown);

        // Back steps one screen at a time: from stage choice to difficulty choice, then to the
        // title.
        tap(game.backId);
        assertEquals(2, game.state);
        tap(game.backId);
        assertEquals(1, game.state);
    }

    @Test
    public void unlockAndCreditsButtonsOpenTheirPages() {
        tap(game.menuUnlockId);
        // The store intent is started during the tap itself, and storePageRequested reads false
        // once it has gone.
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(activity.getString(R.string.store_page), store.getDataString());
        assertFalse(game.storePageRequested);

        tap(game.creditsId);
        assertEquals(8, game.state);
        tap(game.webId);
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals(activity.getString(R.string.web_page), web.getDataString());
        // Back from credits goes straight to the title rather than through another screen.
        tap(game.backId);
        assertEquals(1, game.state);
    }

    @Test
    public void dashboardsOpenFromTitleAndStageEnd() {
        // The title's two buttons open the general boards. After a stage ends by leaving the
        // world, the stage-end leaderboard button opens one board by its id.
        tap(game.leaderboardsId);
        tap(game.achievementsId);
        assertTrue(openFeintLog().contains("open leaderboards"));
        assertTrue(openFeintLog().contains("open achievements"));

        enterStage(25);
        drive();
        leaveTheWorld();
        tap(game.leaderboardId);
        assertTrue(openFeintLog().contains("open leaderboard 1118877"));
    }

    @Test
    public void adBannerShowsOnMenusAndOverlaysOnly() {
        // The banner is visible on the title, gone while a stage is entered and driven, visible
        // again on the pause overlay, and gone once more in the builder.
        assertEquals(View.VISIBLE, activity.adBanner.getVisibility());
        enterStage(0);
        assertEquals(View.GONE, activity.adBanner.getVisibility());
        drive();
        assertEquals(View.GONE, activity.adBanner.getVisibility());
        tap(game.pauseId);
        assertEquals(6, game.state);
        assertEquals(View.VISIBLE, activity.adBanner.getVisibility());
        // Menu on the pause overlay leads back to the title, where the builder button can then be
        // tapped.
        tap(game.menuId);
        tap(game.builderId);
        assertEquals(9, game.state);
        assertEquals(View.GONE, activity.adBanner.getVisibility());
    }

    @Test
    public void recreatedSurfaceReloadsTexturesAndGoesOn() {
        enterStage(0);
        drive();
        // The cars texture id is read by reflection before the surface is recreated. The new GL
        // object's glGenTextures hands out fresh ids, so a reload must leave a different id.
        int textureId = ReflectionHelpers.getField(GameAssets.carsTexture, "textureId");
        // Pause and resume go through the activity controller before the new surface arrives. The
        // same game object must survive, and the next frame must carry on driving stage 0.
        controller.pause().resume();
        GL10 newGl = StandInGL10.create();
        activity.onSurfaceCreated(newGl, null);
        assertTrue(textureId != (Integer) ReflectionHelpers.getField(GameAssets.carsTexture, "textureId"));
        assertSame(game, activity.game);
        activity.onDrawFrame(newGl);
        assertEquals(5, game.state);
        assertEquals(0, game.levelIndex);
    }
}
