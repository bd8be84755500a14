package com.obvora.framework.graphics;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLUtils;

import com.obvora.framework.gl.GLGraphics;
import com.obvora.platform.GameActivity;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.khronos.opengles.GL10;

/**
 * An image from the assets uploaded as a GL texture. It lives as long as the GL context: reload
 * uploads it again into a new one.
 */
public class Texture {
    final GLGraphics graphics;
    final GameActivity activity;
    final String fileName;
    int textureId;
    public int width;
    public int height;

    public Texture(GameActivity activity, String fileName) {
        this.activity = activity;
        this.graphics = activity.getGraphics();
        this.fileName = fileName;
        load();
    }

    private void load() {
        GL10 gl = graphics.getGL();
        int[] textureIds = new int[1];
        gl.glGenTextures(1, textureIds, 0);
        textureId = textureIds[0];

        Bitmap bitmap;
        try (InputStream in = activity.getAssets().open(fileName)) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            throw new RuntimeException("Couldn't load texture '" + fileName + "'", e);
        }
        gl.glBindTexture(GL10.GL_TEXTURE_2D, textureId);
        GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
        gl.glBindTexture(GL10.GL_TEXTURE_2D, 0);
        width = bitmap.getWidth();
        height = bitmap.getHeight();
        bitmap.recycle();
    }

    /** Uploads the image again after the GL context was lost with the surface. */
    public void reload() {
        load();
    }

    public void bind() {
        graphics.getGL().glBindTexture(GL10.GL_TEXTURE_2D, textureId);
    }
}
