/*
 * onCreate builds the GL view with this activity as its renderer, followed by the graphics, file
 * and audio helpers. The first onSurfaceCreated asks the subclass for the start screen, and later
 * ones resume it. Each frame's delta is the time since the previous frame or the last surface
 * creation. onPause pauses the screen, disposes of it when the activity is finishing, and then
 * pauses the GL view.
 */
package com.obvora.platform;

import android.app.Activity;
import android.opengl.GLSurfaceView;
import android.opengl.GLSurfaceView.Renderer;
import android.os.Bundle;

import com.obvora.framework.Audio;
import com.obvora.framework.FileIO;
import com.obvora.framework.Game;
import com.obvora.framework.gl.GLGraphics;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Runs one screen in a full-screen GLSurfaceView: the GL thread updates and presents it each
 * frame, synchronized on the screen so that input handed to it on the UI thread does not run at
 * the same time.
 */
public abstract class GameActivity extends Activity implements Game, Renderer {
    protected GLSurfaceView glView;
    protected GLGraphics graphics;
    protected Audio audio;
    protected FileIO fileIO;
    protected GameEntity screen;
    /**
     * Reset on each surface creation, so the first frame's delta leaves out the time the surface
     * was gone.
     */
    long startTime = System.nanoTime();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        glView = new GLSurfaceView(this);
        glView.setRenderer(this);
        setContentView(glView);
        graphics = new GLGraphics(glView);
        fileIO = new FileIO(this);
        audio = new Audio(this);
    }

    /** Makes the first screen, once the first GL surface exists. */
    protected abstract GameEntity getStartScreen();

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        // Set before getStartScreen, because a screen and its textures read the GL from graphics
        // while they are built.
        graphics.setGL(gl);
        if (screen == null)
            screen = getStartScreen();
        else
            synchronized (screen) {
                screen.resume();
            }
        startTime = System.nanoTime();
    }

    /**
     * Sizes are read from the view through GLGraphics when needed, so nothing is kept here.
     */
    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        // Example: 16 ms between frames gives 0.016.
        float deltaTime = (System.nanoTime() - startTime) / 1000000000.0f;
        startTime = System.nanoTime();
        // screen must be set already, so a frame only runs after onSurfaceCreated.
        synchronized (screen) {
            screen.update(deltaTime);
            screen.present(deltaTime);
        }
    }

    @Override
    protected void onPause() {
        // screen is null when the activity pauses before its first surface.
        if (screen != null)
            synchronized (screen) {
                screen.pause();
                if (isFinishing())
                    screen.dispose();
            }
        glView.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        glView.onResume();
    }

    public Audio getAudio() {
        return audio;
    }

    @Override
    public FileIO getFileIO() {
        return fileIO;
    }

    @Override
    public GLGraphics getGraphics() {
        return graphics;
    }
}
