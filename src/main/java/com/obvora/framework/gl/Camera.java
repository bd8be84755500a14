package com.obvora.framework.gl;

import javax.microedition.khronos.opengles.GL10;

/**
 * Frames the space MainGame draws in: 640 units high, as wide as the surface's aspect gives
 * (MainGame.initGame's screenWidth), origin top left, y down. The frustum size MainGame passes
 * (480 x 800) is not used.
 */
public class Camera {
    final GLGraphics graphics;

    public Camera(GLGraphics graphics, float frustumWidth, float frustumHeight) {
        this.graphics = graphics;
    }

    public void setViewport() {
        GL10 gl = graphics.getGL();
        gl.glViewport(0, 0, graphics.getWidth(), graphics.getHeight());
        gl.glMatrixMode(GL10.GL_PROJECTION);
        gl.glLoadIdentity();
        gl.glOrthof(0, graphics.getWidth() * 640 / graphics.getHeight(), 640, 0, 1, -1);
        gl.glMatrixMode(GL10.GL_MODELVIEW);
        gl.glLoadIdentity();
    }
}
