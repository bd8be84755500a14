package com.obvora.platform;

import com.obvora.framework.Game;
import com.obvora.framework.gl.GLGraphics;

/**
 * A screen of the game. game and graphics are set here, before a subclass's field initialisers
 * run.
 */
public abstract class GameEntity {
    protected final Game game;
    protected final GLGraphics graphics;

    public GameEntity(Game game) {
        this.game = game;
        this.graphics = game.getGraphics();
    }

    public abstract void update(float deltaTime);

    public abstract void present(float deltaTime);

    public abstract void pause();

    public abstract void resume();

    public abstract void dispose();
}
