package com.obvora.drparking;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.obvora.framework.gl.StandInGL10;

import javax.microedition.khronos.opengles.GL10;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Does the host's part that Robolectric leaves out: hands the renderer the GL10 stand-in and an
 * 800 x 480 surface, draws frames, and sends the taps given in -Dtaps ("x,y x,y ...", surface
 * pixels) to the GL view, printing MainGame's state after each. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
public class RunExample {

    @Test
    public void run() throws InterruptedException {
        DrParKingActivity activity = Robolectric.buildActivity(DrParKingActivity.class).setup().get();
        View glView = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        GL10 gl = StandInGL10.create();
        activity.onSurfaceCreated(gl, null);
        activity.onSurfaceChanged(gl, 800, 480);
        drawFrames(activity, gl, 0.5f);
        System.out.println("start: state " + activity.game.state);
        for (String tap : System.getProperty("taps", "").trim().split("\\s+")) {
            if (tap.isEmpty())
                continue;
            String[] xy = tap.split(",");
            float x = Float.parseFloat(xy[0]);
            float y = Float.parseFloat(xy[1]);
            for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
                MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
                glView.dispatchTouchEvent(event);
                event.recycle();
            }
            drawFrames(activity, gl, 0.5f);
            System.out.println("tap " + tap + ": state " + activity.game.state);
        }
        drawFrames(activity, gl, 4.5f);
        System.out.println("after 4.5 s more: state " + activity.game.state
                + (activity.adBanner.getVisibility() == View.VISIBLE ? ", ad banner shown" : ", ad banner hidden"));
    }

    static void drawFrames(DrParKingActivity activity, GL10 gl, float seconds) throws InterruptedException {
        long end = System.nanoTime() + (long) (seconds * 1e9);
        while (System.nanoTime() < end) {
            activity.onDrawFrame(gl);
            Thread.sleep(16);
        }
    }
}
