package com.obvora.framework.graphics;

import com.obvora.framework.gl.SpriteBatcher;

/**
 * A fixed-width font: the glyphs of ASCII 32..127, glyphsPerRow to a row, from (offsetX, offsetY).
 */
public class Font {
    final TextureRegion[] glyphs = new TextureRegion[96];
    final int glyphWidth;

    public Font(Texture texture, int offsetX, int offsetY, int glyphsPerRow, int glyphWidth, int glyphHeight) {
        this.glyphWidth = glyphWidth;
        for (int i = 0; i < glyphs.length; i++) {
            glyphs[i] = new TextureRegion(texture, offsetX + (i % glyphsPerRow) * glyphWidth,
                    offsetY + (i / glyphsPerRow) * glyphHeight, glyphWidth, glyphHeight);
        }
    }

    /** x, y is the first glyph's centre; characters outside 32..127 are skipped. */
    public void drawText(SpriteBatcher batcher, String text, float x, float y) {
        for (int i = 0; i < text.length(); i++) {
            int glyph = text.charAt(i) - ' ';
            if (glyph < 0 || glyph >= glyphs.length)
                continue;
            batcher.drawSprite(x, y, glyphs[glyph]);
            x += glyphWidth;
        }
    }
}
