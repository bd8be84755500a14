/*
 * Tests SpritePool's touch handling on its own, without an activity. Each test adds controls of a
 * given type with a centre and half sizes and shows them. It then feeds touch down, drag and up
 * coordinates, and reads angle, isSelected and isTapped from the ParkingState objects. As the
 * variable names use them, type 1 is a dial, 2 a held pedal, 3 a button, 4 a lever and 5 an area.
 * pool.init runs before each test, so ids start from a fresh pool.
 */
package com.obvora.drparking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

public class SpritePoolTest {
    SpritePool pool = new SpritePool();

    @Before
    public void init() {
        pool.init();
    }

    /**
     * Adds a control with 0 as the second argument and shows it at once, since hidden slots ignore
     * touches. It returns the id for pool.get.
     */
    int shown(int type, int x, int y, int halfWidth, int halfHeight) {
        int id = pool.add(type, 0, x, y, halfWidth, halfHeight);
        pool.show(id);
        return id;
    }

    @Test
    public void dialTurnsByTheFingersDirectionWrapsAtZeroAndClampsAt540() {
        // Angles are taken around the centre (500, 500) with +x as 0 degrees and +y as 90, so the
        // drag to (500, 600) is a quarter turn.
        ParkingState dial = pool.get(shown(1, 500, 500, 220, 220));
        pool.onTouchDown(600, 500); // 0 degrees: only the reference
        assertEquals(0, dial.angle, 0.01f);
        pool.onTouchDrag(500, 600); // 90
        assertEquals(90, dial.angle, 0.01f);

        pool.onTouchDrag(600, 498); // about 359: 269 more, taken as -91
        // Each drag adds the smallest signed change. From 90 to about 358.85 is 268.85 more, taken
        // as -91.15, so the dial reads about -1.15.
        assertEquals(-1.15f, dial.angle, 0.1f);
        pool.onTouchDrag(600, 502); // across 0 to about 1
        // From -1.15 the drag to (600, 502) crosses 0 by about 2.3 degrees and lands near 1.15,
        // with no jump of 360.
        assertEquals(1.15f, dial.angle, 0.1f);

        // Three full turns of four quarter steps would add about 1080 to 1.15, but the angle stops
        // at 540.
        for (int turn = 0; turn < 3; turn++)
            for (int[] p : new int[][] {{500, 600}, {400, 500}, {500, 400}, {600, 500}})
                pool.onTouchDrag(p[0], p[1]);
        assertEquals(540, dial.angle, 0.01f);

        pool.onTouchDrag(500, 500); // the centre has no direction
        assertEquals(540, dial.angle, 0.01f);
    }

    @Test
    public void dialIsTappedOnlyByAPressNearItsCentre() {
        ParkingState dial = pool.get(shown(1, 500, 500, 220, 220));
        // A press 60 from the centre, though well inside the 220 half size, does not tap the dial.
        // A press about 31.6 away, from 30 across and 10 down, does, and release clears it.
        pool.onTouchDown(560, 500);
        assertFalse(dial.isTapped);
        pool.onTouchUp(560, 500);
        pool.onTouchDown(530, 510);
        assertTrue(dial.isTapped);
        pool.onTouchUp(530, 510);
        assertFalse(dial.isTapped);
    }

    @Test
    public void eachBoxTypeIsTappedOnPressOrRelease() {
        ParkingState button = pool.get(shown(3, 100, 100, 50, 50));
        ParkingState pedal = pool.get(shown(2, 300, 100, 50, 50));
        ParkingState lever = pool.get(shown(4, 500, 200, 90, 160));
        ParkingState area = pool.get(shown(5, 800, 100, 50, 50));

        // A button is selected on press but tapped only on release inside it.
        pool.onTouchDown(100, 100);
        assertTrue(button.isSelected);
        assertFalse(button.isTapped);
        pool.onTouchUp(100, 100);
        assertTrue(button.isTapped);

        // A pedal is selected only while it is held and is never tapped.
        pool.onTouchDown(300, 100);
        assertTrue(pedal.isSelected);
        pool.onTouchUp(300, 100);
        assertFalse(pedal.isSelected);
        assertFalse(pedal.isTapped);

        // The lever's top edge is at 200 - 160 = 40, so touchY is counted from there. Pressing an
        // end only selects the lever, while pressing the middle taps it.
        pool.onTouchDown(500, 100); // touchY 60: an end of the lever
        assertTrue(lever.isSelected);
        assertFalse(lever.isTapped);
        pool.onTouchUp(500, 100);
        pool.onTouchDown(500, 200); // touchY 160: the middle
        pool.onTouchUp(500, 200);
        assertTrue(lever.isTapped); // kept after release

        // An area is tapped on press itself, and the tap is cleared on release.
        pool.onTouchDown(800, 100);
        assertTrue(area.isTapped);
        pool.onTouchUp(800, 100);
        assertFalse(area.isTapped);
    }

    @Test
    public void releaseOutsideTheBoxIsNoTapAndHiddenSlotsIgnoreTouches() {
        ParkingState button = pool.get(shown(3, 100, 100, 50, 50));
        int hiddenId = shown(3, 400, 100, 50, 50);
        pool.hide(hiddenId);
        pool.onTouchDown(100, 100);
        // Dragging to x 160 leaves the box from 50 to 150, which deselects the button, so the
        // release there is no tap.
        pool.onTouchDrag(160, 100);
        assertFalse(button.isSelected);
        pool.onTouchUp(160, 100);
        assertFalse(button.isTapped);

        pool.onTouchDown(400, 100);
        pool.onTouchUp(400, 100);
        assertFalse(pool.get(hiddenId).isSelected);
        assertFalse(pool.get(hiddenId).isTapped);
    }

    @Test
    public void theLastFingersReleaseDeselectsEverything() {
        ParkingState gas = pool.get(shown(2, 100, 100, 50, 50));
        ParkingState brake = pool.get(shown(2, 300, 100, 50, 50));
        // With two fingers down, lifting one deselects only the control under it. The last release
        // deselects everything, even when it happens far from the brake.
        pool.onTouchDown(100, 100);
        pool.onTouchDown(300, 100);
        pool.onTouchUp(100, 100);
        assertFalse(gas.isSelected);
        assertTrue(brake.isSelected);
        pool.onTouchUp(600, 600); // lifted far from the brake
        assertFalse(brake.isSelected);
    }
}
