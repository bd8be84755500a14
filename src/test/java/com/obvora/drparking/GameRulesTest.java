/*
 * Checks MainGame's rules on the running app from GameTestBase: the angle and offset windows of
 * checkParked, the star thresholds of calcStars, how pickNextTarget chooses a bay, when a cleared
 * stage's score is saved and submitted, and how ScoreStorage reads a missing, short or malformed
 * file. Each test sets sprite slots and fields directly, then calls the method under test.
 */
package com.obvora.drparking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Before;
import org.junit.Test;

public class GameRulesTest extends GameTestBase {
    VehicleModel car;

    @Before
    public void takeTheCar() {
        // Slot 0 holds the player's car.
        car = MainGame.sprites[0];
    }

    /** The player's car at 100, 100 facing 0, and targetable bays. */
    VehicleModel bay(int slot, int x, int y) {
        MainGame.sprites[slot].spawn(0, true, x, y, 96, 168, 0, true, true, true);
        return MainGame.sprites[slot];
    }

    /**
     * Moves the car's origin and heading, then asks checkParked, which counts each success in
     * passedCount.
     */
    boolean parkedAt(float x, float y, float heading) {
        car.originX = x;
        car.originY = y;
        car.currentHeading = heading;
        return game.checkParked();
    }

    @Test
    public void parkingAngleWindowNarrowsWithDifficultyAndIgnoresWhichWayTheCarFaces() {
        car.spawn(0, false, 0, 0, 0, 0, 0, false, true, true);
        bay(1, 300, 300);
        game.targetSprite = 1;
        // Example at difficulty 0: 11.5 passes and 12.5 fails; 191.5 passes, because facing the
        // other way counts; 348.5 passes and 347.5 fails, so the window wraps at 360.
        float[] tolerance = {12, 10, 9, 7};
        for (int difficulty = 0; difficulty < 4; difficulty++) {
            game.difficulty = difficulty;
            float t = tolerance[difficulty];
            assertTrue(parkedAt(300, 300, t - 0.5f));
            assertFalse(parkedAt(300, 300, t + 0.5f));
            assertTrue(parkedAt(300, 300, 180 + t - 0.5f));
            assertTrue(parkedAt(300, 300, 360 - t + 0.5f));
            assertFalse(parkedAt(300, 300, 360 - t - 0.5f));
        }
        // Three passing checks at each of four difficulties: 12.
        assertEquals(12, game.passedCount);

        game.targetSprite = -1;
        // With no target nothing parks, and the count stays as it was.
        assertFalse(parkedAt(300, 300, 0));
        assertEquals(12, game.passedCount);
    }

    @Test
    public void parkingOffsetWindowIsHalfTheSpareWidthLessTwo() {
        car.spawn(0, false, 0, 0, 0, 0, 0, false, true, true); // 40 wide
        bay(1, 300, 300); // 96 wide: 26 either way
        game.targetSprite = 1;
        // The limit 26 is (96 - 40) / 2 - 2. On x the window includes both 274 and 326, but on y
        // it takes 326 and leaves 274 out.
        assertTrue(parkedAt(326, 326, 0));
        assertFalse(parkedAt(326.5f, 300, 0));
        assertFalse(parkedAt(300, 326.5f, 0));
        assertTrue(parkedAt(274, 274.5f, 0));
        assertFalse(parkedAt(273.5f, 300, 0));
        assertFalse(parkedAt(300, 274, 0)); // the top edge itself is out
    }

    @Test
    public void starsFollowTheParThresholds() {
        // stage 3 of difficulty 0 has par 87
        int[][] scoreStars = {{-1, 0}, {0, 1}, {4349, 1}, {4350, 2}, {6089, 2}, {6090, 3},
                {7829, 3}, {7830, 4}, {8699, 4}, {8700, 5}, {9999, 5}};
        for (int[] pair : scoreStars)
            assertEquals("score " + pair[0], pair[1], game.calcStars(2, pair[0]));
    }

    @Test
    public void nextTargetPrefersFarBaysAndWidensStepByStep() {
        car.spawn(0, false, 100, 100, 0, 0, 0, false, true, true);
        VehicleModel far = bay(1, 500, 100); // 400 away
        bay(2, 150, 100); // 50 away
        // Neither a current nor a previous target.
        game.targetSprite = game.lastTarget = -1;
        for (int i = 0; i < 20; i++) {
            // pickNextTarget hides the bay it picks, so the bay is shown again each round; the
            // 400-away bay beats the 50-away one in all twenty.
            far.visible = true;
            assertEquals(1, game.pickNextTarget());
            assertFalse(far.visible);
        }

        // The current target is never picked again; the last one only from the 160 pass on.
        MainGame.sprites[2].reset();
        game.targetSprite = 1;
        game.lastTarget = 2;
        bay(2, 270, 100); // 170 away
        bay(3, 350, 100); // 250 away
        // Bay 2, the last target, at 170 loses to bay 3 at 250.
        assertEquals(3, game.pickNextTarget());
        MainGame.sprites[3].reset();
        // With bay 3 gone, the last target at 170 is taken.
        assertEquals(2, game.pickNextTarget());
        bay(2, 230, 100); // 130 away: only the last pass takes it
        assertEquals(2, game.pickNextTarget());
        MainGame.sprites[2].reset();
        assertEquals(2, game.pickNextTarget()); // nothing left: the slot after the target
    }

    @Test
    public void aStageClearedWithoutABetterScoreIsNotSavedOrSubmitted() {
        // A score equal to the record is not better.
        ScoreStorage.highScores[3] = 9000;
        game.levelIndex = 3;
        game.score = 9000;
        game.onLevelComplete();
        assertEquals(9000, ScoreStorage.highScores[3]);
        assertFalse(scoreFile().exists());
        assertFalse(openFeintLog().toString().contains("submit"));

        game.score = 9001;
        game.onLevelComplete();
        assertEquals(9001, ScoreStorage.highScores[3]);
        assertTrue(scoreFile().exists());
        // One point more replaces the record, writes hs.txt and submits the score to stage 3's
        // leaderboard.
        assertTrue(openFeintLog().contains("submit 9001 to leaderboard 1118867"));
    }

    @Test
    public void settingsFromAMissingShortOrBadFile() throws Exception {
        // hs.txt does not exist yet: the sound flag keeps its value while every record resets to
        // -1.
        ScoreStorage.soundEnabled = false;
        ScoreStorage.highScores[5] = 3;
        ScoreStorage.loadSettings(activity.getFileIO());
        assertFalse(ScoreStorage.soundEnabled);
        for (int score : ScoreStorage.highScores)
            assertEquals(-1, score);

        // The sound flag comes first, then one record per line; records past the end of the file
        // stay -1.
        writeScoreFile("true\n12\n34\n");
        ScoreStorage.loadSettings(activity.getFileIO());
        assertTrue(ScoreStorage.soundEnabled);
        assertEquals(12, ScoreStorage.highScores[0]);
        assertEquals(34, ScoreStorage.highScores[1]);
        assertEquals(-1, ScoreStorage.highScores[2]);

        // "yes" reads as false, and the first bad number ends the records, so the 7 after it is
        // never read.
        writeScoreFile("yes\n5\nfive\n7\n");
        ScoreStorage.loadSettings(activity.getFileIO());
        assertFalse(ScoreStorage.soundEnabled);
        assertEquals(5, ScoreStorage.highScores[0]);
        assertEquals(-1, ScoreStorage.highScores[1]);
        assertEquals(-1, ScoreStorage.highScores[2]);
    }

    void writeScoreFile(String text) throws Exception {
        // Writes straight into hs.txt in the app's files directory, the file loadSettings reads
        // through FileIO.
        try (FileOutputStream out = new FileOutputStream(scoreFile())) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        }
    }
}
