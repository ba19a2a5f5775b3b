/*
 * Shared mutable game state in static fields: black hole and player positions, two activity flags,
 * the score, and a synchronized sprite list.
 */
package app.assets;

import app.sprites.Sprite;

import java.util.Vector;

public final class GameState {
    public static float blackHoleX = 0f;
    public static float blackHoleY = 0f;

    public static float playerX = 0f;
    public static float playerY = 0f;

    public static boolean isBlackHoleActive = false;
    public static boolean isActive = false;

    public static int score = 0;

    public static final Vector<Sprite> entities = new Vector<>();
}
