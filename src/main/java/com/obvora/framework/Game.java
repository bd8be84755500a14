package com.obvora.framework;

import com.obvora.framework.gl.GLGraphics;

/**
 * What a screen reaches of the program that runs it.
 */
public interface Game {
    FileIO getFileIO();

    GLGraphics getGraphics();
}
