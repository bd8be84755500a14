package com.obvora.framework.gl;

/**
 * MainGame constructs it and draws its text through Font instead.
 */
public class TextRenderer {
}
