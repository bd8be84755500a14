package com.obvora.geometry;

public class Collision {

    /** True when the centres are closer than the sum of the radii. */
    public static boolean overlaps(Circle c1, Circle c2) {
        float dx = c1.center.x - c2.center.x;
        float dy = c1.center.y - c2.center.y;
        float radiusSum = c1.radius + c2.radius;
        return dx * dx + dy * dy < radiusSum * radiusSum;
    }
}
