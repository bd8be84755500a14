/*
 * Callers begin a batch with a texture, add sprites, then end it. Each sprite appends four x, y,
 * u, v vertices to a Java array; endBatch copies them into a direct native-order buffer and draws
 * them as indexed triangles using an index buffer built once. The GL is fetched from graphics on
 * every call, so one batcher outlives a surface change. beginBatch must come first, because it
 * resets the counters and binds the texture.
 */
package com.obvora.framework.gl;

import com.obvora.framework.graphics.Texture;
import com.obvora.framework.graphics.TextureRegion;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * Collects textured quads of one texture and draws them in one call. x, y is a sprite's centre;
 * its size is the region's pixel size times the scales; angle is in degrees and turns the quad as
 * Vector2.rotate does.
 */
public class SpriteBatcher {
    /**
     * Floats per vertex; times 4 bytes this gives the 16-byte stride passed to both pointer calls.
     */
    static final int VERTEX_SIZE = 4; // x, y, u, v

    final GLGraphics graphics;
    final int maxSprites;
    final float[] vertexBuffer;
    final FloatBuffer vertices;
    final ShortBuffer indices;
    Texture texture;
    int bufferIndex;
    int numSprites;

    public SpriteBatcher(GLGraphics graphics, int maxSprites) {
        this.graphics = graphics;
        this.maxSprites = maxSprites;
        // Four vertices per sprite.
        this.vertexBuffer = new float[maxSprites * 4 * VERTEX_SIZE];
        this.vertices = ByteBuffer.allocateDirect(vertexBuffer.length * 4)
                .order(ByteOrder.nativeOrder()).asFloatBuffer();
        // Six indices per sprite, two bytes each.
        this.indices = ByteBuffer.allocateDirect(maxSprites * 6 * 2)
                .order(ByteOrder.nativeOrder()).asShortBuffer();
        for (int i = 0; i < maxSprites; i++) {
            // Sprite i's corners are vertices 4i to 4i+3, and the triangles 0-1-2 and 2-3-0 cover
            // the quad; for example, i = 2 gives 8, 9, 10, 10, 11, 8.
            short first = (short) (i * 4);
            indices.put(first).put((short) (first + 1)).put((short) (first + 2))
                    .put((short) (first + 2)).put((short) (first + 3)).put(first);
        }
        // Sets the limit to the indices written and the position back to 0.
        indices.flip();
    }

    public void beginBatch(Texture texture) {
        this.texture = texture;
        texture.bind();
        numSprites = 0;
        bufferIndex = 0;
    }

    public void endBatch() {
        GL10 gl = graphics.getGL();
        // clear followed by put copies only the bufferIndex floats written in this batch.
        vertices.clear();
        vertices.put(vertexBuffer, 0, bufferIndex);
        gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
        gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
        // One buffer serves both arrays: positions start at float 0 and texture coordinates at
        // float 2, each stepping by the same stride.
        vertices.position(0);
        gl.glVertexPointer(2, GL10.GL_FLOAT, VERTEX_SIZE * 4, vertices);
        vertices.position(2);
        gl.glTexCoordPointer(2, GL10.GL_FLOAT, VERTEX_SIZE * 4, vertices);
        indices.position(0);
        // Draws six indices per sprite; a batch with no sprites draws nothing.
        gl.glDrawElements(GL10.GL_TRIANGLES, numSprites * 6, GL10.GL_UNSIGNED_SHORT, indices);
        gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
        gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
    }

    public void drawSprite(float x, float y, TextureRegion region) {
        drawSprite(x, y, 1, 1, 0, region);
    }

    public void drawSprite(float x, float y, float angle, TextureRegion region) {
        drawSprite(x, y, 1, 1, angle, region);
    }

    public void drawSprite(float x, float y, float scaleX, float scaleY, TextureRegion region) {
        drawSprite(x, y, scaleX, scaleY, 0, region);
    }

    public void drawSprite(float x, float y, float scaleX, float scaleY, float angle, TextureRegion region) {
        // A full batch is drawn and a new one begun with the same texture.
        if (numSprites == maxSprites) {
            endBatch();
            beginBatch(texture);
        }
        // Example: a 40 x 80 region at scale 1 and angle 90 gives half sizes 20 and 40, cos 0 and
        // sin 1, so the top-left offset (-20, -40) turns into (40, -20) from the centre.
        float halfWidth = region.width * scaleX / 2;
        float halfHeight = region.height * scaleY / 2;
        double radians = Math.toRadians(angle);
        float cos = (float) Math.cos(radians);
        float sin = (float) Math.sin(radians);

        // Corners from top left, clockwise on screen; the region's top row goes to the top.
        putVertex(x, y, -halfWidth, -halfHeight, cos, sin, region.u1, region.v1);
        putVertex(x, y, halfWidth, -halfHeight, cos, sin, region.u2, region.v1);
        putVertex(x, y, halfWidth, halfHeight, cos, sin, region.u2, region.v2);
        putVertex(x, y, -halfWidth, halfHeight, cos, sin, region.u1, region.v2);
        numSprites++;
    }

    /**
     * Rotates the corner offset about the origin, adds the centre and appends four floats,
     * advancing bufferIndex by 4.
     */
    private void putVertex(float x, float y, float dx, float dy, float cos, float sin, float u, float v) {
        vertexBuffer[bufferIndex++] = x + dx * cos - dy * sin;
        vertexBuffer[bufferIndex++] = y + dx * sin + dy * cos;
        vertexBuffer[bufferIndex++] = u;
        vertexBuffer[bufferIndex++] = v;
    }
}
