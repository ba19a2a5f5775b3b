/*
 * Base for the game's drawable objects. It holds a centre position, per-frame update and draw
 * methods, and an alive flag that subclasses clear to end themselves.
 */
package app.sprites;

import android.graphics.Canvas;

import org.jetbrains.annotations.NotNull;

public abstract class Sprite {
    public float posX;
    public float posY;


    //    方法
    abstract public void update();

    abstract public void draw(@NotNull Canvas canvas);


    public boolean alive;

    public Sprite(float posX, float posY) {
        this.posX = posX;
        this.posY = posY;
        alive = true;
    }
}
