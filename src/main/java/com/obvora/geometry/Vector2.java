package com.obvora.geometry;

/**
 * A 2D point or offset. rotate turns it by degrees; in MainGame's y-down screen that is clockwise.
 */
public class Vector2 {
    public float x, y;

    public Vector2() {
    }

    public Vector2 set(float x, float y) {
        this.x = x;
        this.y = y;
        return this;
    }

    public Vector2 rotate(float degrees) {
        double radians = Math.toRadians(degrees);
        float cos = (float) Math.cos(radians);
        float sin = (float) Math.sin(radians);
        float newX = x * cos - y * sin;
        float newY = x * sin + y * cos;
        x = newX;
        y = newY;
        return this;
    }
}
