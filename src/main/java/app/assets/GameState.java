package app.assets;

import app.sprites.Sprite;

import java.util.Vector;

public final class GameState {
    public static float offsetX = 0f;
    public static float offsetY = 0f;

    public static float speedX = 0f;
    public static float speedY = 0f;

    public static boolean isGameOver = false;
    public static boolean isActive = false;

    public static int score = 0;

    /**
     * Vector locks each single call, but iterating it still needs outside synchronization.
     */
    public static final Vector<Sprite> entities = new Vector<>();
}
