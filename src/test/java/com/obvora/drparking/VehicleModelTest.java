/*
 * Calls VehicleModel.spawn directly on a single vehicle and reads its parts, screenParts, heading,
 * outlined flag and centre. The tests check which type a random request picks, which types get an
 * outline and a heading that may flip, and where the part circles land. reset is called before
 * each reuse of the vehicle inside a loop.
 */
package com.obvora.drparking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class VehicleModelTest {
    VehicleModel vehicle = new VehicleModel();

    /**
     * Counts parts whose screen circle has a radius above 1, which the tests take as the circles a
     * type uses.
     */
    int usedParts() {
        int used = 0;
        for (int i = 0; i < vehicle.parts.length; i++)
            if (vehicle.screenParts[i].radius > 1)
                used++;
        return used;
    }

    @Test
    public void randomTypesPickAmongTheFirstThreeOrTwo() {
        boolean[] seen = new boolean[3];
        // Over 200 rounds, a first argument of 10 must yield each of types 0, 1 and 2 at least
        // once, and 11 must yield only 0 or 1.
        for (int i = 0; i < 200; i++) {
            vehicle.reset();
            vehicle.spawn(10, true, 100, 100, 90, 160, 0, true, true, false);
            seen[vehicle.type] = true;
            vehicle.reset();
            vehicle.spawn(11, true, 100, 100, 90, 160, 0, true, true, false);
            assertTrue(vehicle.type < 2);
        }
        assertTrue(seen[0] && seen[1] && seen[2]);
    }

    @Test
    public void onlyTypesUpToThreeAreOutlinedOrFaceEitherWay() {
        boolean flipped = false;
        // Type 3 is outlined and faces 90 or 270, and 50 rounds must flip it at least once. With
        // the last argument true its heading stays 90, and type 4 is neither outlined nor flipped.
        for (int i = 0; i < 50; i++) {
            vehicle.reset();
            vehicle.spawn(3, true, 100, 100, 92, 240, 90, true, true, false);
            assertTrue(vehicle.outlined);
            assertTrue(vehicle.heading == 90 || vehicle.heading == 270);
            flipped |= vehicle.heading == 270;

            vehicle.reset();
            vehicle.spawn(3, true, 100, 100, 92, 240, 90, true, true, true);
            assertEquals(90, vehicle.heading, 0); // head-on keeps its heading

            vehicle.reset();
            vehicle.spawn(4, false, 100, 100, 0, 0, 90, true, true, false);
            assertFalse(vehicle.outlined);
            assertEquals(90, vehicle.heading, 0);
        }
        assertTrue(flipped);
    }

    @Test
    public void headingNinetyPutsTheFrontTowardPlusX() {
        vehicle.spawn(0, false, 200, 100, 0, 0, 90, false, true, true);
        // The origin is at x 200, but at heading 90 centerX reads 182, which is 18 behind it along
        // x.
        assertEquals(182, vehicle.centerX, 0.01f);
        assertEquals(100, vehicle.centerY, 0.01f);
        // part 0, the front circle (y -24 at heading 0), lies 24 ahead of the origin along +x
        assertEquals(224, vehicle.screenParts[0].center.x, 0.01f);
        assertEquals(100, vehicle.screenParts[0].center.y, 0.01f);
        // The type 0 vehicle uses seven circles.
        assertEquals(7, usedParts());
    }

    @Test
    public void obstacleTypeFiveHasSixCirclesWithItsLowerMiddle() {
        vehicle.spawn(5, false, 100, 100, 0, 0, 0, false, true, true);
        // Type 5 uses six circles. Part 1, the lower middle one, sits at (0, 10) with radius 36,
        // and part 5 sits at (20, 30).
        assertEquals(6, usedParts());
        assertEquals(0, vehicle.parts[1].center.x, 0);
        assertEquals(10, vehicle.parts[1].center.y, 0);
        assertEquals(36, vehicle.parts[1].radius, 0);
        assertEquals(20, vehicle.parts[5].center.x, 0);
        assertEquals(30, vehicle.parts[5].center.y, 0);
    }
}
