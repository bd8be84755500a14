/*
 * Runs MainGame inside GameActivity's GL loop and connects it to Android. getStartScreen loads the
 * assets, builds MainGame, gives it the package's version name and posts an ActivityUpdateTask to
 * the UI thread. After each frame, onDrawFrame turns MainGame's store and web flags into view
 * intents, and posts another ActivityUpdateTask when that frame changed game.state. onTouch scales
 * pixel touches into MainGame's units and forwards them to game.controls while holding the game's
 * lock, the same lock GameActivity holds for each frame.
 */
package com.obvora.drparking;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.obvora.platform.GameActivity;
import com.obvora.platform.GameEntity;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Starts MainGame, hands it the touches in its own units and acts on the requests it leaves:
 * the store and web pages, and the ad banner by state.
 */
public class DrParKingActivity extends GameActivity implements View.OnTouchListener {

    /**
     * Set on the GL thread by getStartScreen once the first surface exists, and null before then,
     * which onTouch checks.
     */
    MainGame game;
    /** Stand-in for the ad network's banner: ads are not served here. */
    TextView adBanner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        glView.setOnTouchListener(this);
        adBanner = new TextView(this);
        adBanner.setText("Ad");
        adBanner.setGravity(Gravity.CENTER);
        adBanner.setTextColor(Color.BLACK);
        adBanner.setBackgroundColor(Color.rgb(255, 204, 0));
        // Added after super.onCreate has set the GL view as content, so the 50-pixel, full-width
        // banner lies over the top edge of the game.
        addContentView(adBanner, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 50, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
    }

    @Override
    protected GameEntity getStartScreen() {
        GameAssets.loadAssets(this, false);
        game = new MainGame(this);
        try {
            // getStartScreen cannot declare checked exceptions, so a missing package turns into an
            // unchecked one.
            game.version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException(e);
        }
        // Renderer callbacks run on the GL thread, so view work is posted to the UI thread; this
        // first post covers the starting state.
        runOnUiThread(new ActivityUpdateTask(this));
        return game;
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        // The textures were lost with the old surface's GL context.
        if (screen != null) {
            // graphics must hold the new GL before the reload, since textures upload through
            // graphics.getGL(); on the first surface screen is null and getStartScreen loads them
            // instead.
            graphics.setGL(gl);
            GameAssets.reloadTextures();
        }
        super.onSurfaceCreated(gl, config);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        // The state before the frame, so that a change made by update can be seen afterwards.
        int state = game.state;
        super.onDrawFrame(gl);
        // Each flag is cleared as it is acted on, so one request opens one page.
        if (game.storePageRequested) {
            game.storePageRequested = false;
            openPage(R.string.store_page);
        }
        if (game.webPageRequested) {
            game.webPageRequested = false;
            openPage(R.string.web_page);
        }
        if (game.state != state)
            runOnUiThread(new ActivityUpdateTask(this));
    }

    /**
     * address is a string resource id; its text is parsed as a URI and opened with ACTION_VIEW.
     */
    void openPage(int address) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(address))));
    }

    /** Shows the banner on the menus and overlays, hides it while a stage is driven or built. */
    void refreshAds() {
        // Changes a view, so it must run on the UI thread; the tests reach state 4 on entering a
        // stage and 5 once driving begins.
        int state = game.state;
        adBanner.setVisibility(state == 4 || state == 5 || state == 9 ? View.GONE : View.VISIBLE);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Touches that arrive before the first surface has built MainGame are consumed and
        // dropped.
        if (game == null)
            return true;
        // MainGame's units: the Camera frames 640 units over the view's height.
        float scale = 640f / view.getHeight();
        // Example: on a 480-pixel-high view the scale is 640/480, so a touch at pixel (300, 240)
        // reaches the controls as (400, 320).
        int action = event.getActionMasked();
        // GameActivity updates and presents inside the same lock, so control changes never land in
        // the middle of a frame.
        synchronized (game) {
            // MOVE and CANCEL carry every pointer, so each one is forwarded; other actions concern
            // only the pointer at getActionIndex, and the rest are skipped.
            for (int i = 0; i < event.getPointerCount(); i++) {
                float x = event.getX(i) * scale;
                float y = event.getY(i) * scale;
                if (action == MotionEvent.ACTION_MOVE)
                    game.controls.onTouchDrag(x, y);
                else if (action == MotionEvent.ACTION_CANCEL)
                    game.controls.onTouchUp(x, y);
                else if (i != event.getActionIndex())
                    continue;
                else if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_POINTER_DOWN)
                    game.controls.onTouchDown(x, y);
                else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_POINTER_UP)
                    game.controls.onTouchUp(x, y);
            }
        }
        // Every event is consumed.
        return true;
    }
}
