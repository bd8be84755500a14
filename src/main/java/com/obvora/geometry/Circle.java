/*
 * A circle as a mutable centre and radius, the shape Collision.overlaps compares.
 */
package com.obvora.geometry;

public class Circle {
    public final Vector2 center = new Vector2();
    public float radius;

    public Circle() {
    }

    public void set(float x, float y, float radius) {
        center.set(x, y);
        this.radius = radius;
    }
}
