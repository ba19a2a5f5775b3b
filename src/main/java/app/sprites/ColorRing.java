/*
 * A one-shot pulse ring. Each update grows a stroked circle around a fixed point through five
 * steps of 20 pixels, changing its colour at each step. It then holds a wider final ring until it
 * clears alive.
 */
package app.sprites;

import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;

import config.GameConfig;
import com.example.a20231114.R;

final public class ColorRing extends Sprite {
    public float radius;
    public int frameCount;
    public int color;
    public float strokeWidth;

    public ColorRing(float posX, float posY) {
        super(posX, posY);
        // Radius 1 and seagreen only show if draw runs before the first update, because the first
        // update already sets radius 20.
        radius = 1;
        strokeWidth = 13f;
        color = Objects.requireNonNull(GameConfig.context).getColor(R.color.seagreen);
    }

    @Override
    public void draw(@NotNull Canvas canvas) {

        Paint paint = new Paint();
        paint.setColor(color);
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);

        canvas.drawCircle(this.posX, this.posY, this.radius, paint);
    }

    @Override
    public void update() {
        //放大逻辑
        frameCount++;
        // frameCount is raised before these checks. Updates 1–9 give radius 20 with the colour
        // still seagreen, updates 10–19 give 40, and so on. Every count from 50 on lands in the
        // else branch.
        if (0 <= frameCount && frameCount < 10) {
            radius = 20;
        } else if (10 <= frameCount && frameCount < 20) {
            radius = 40;
            color = Objects.requireNonNull(GameConfig.context).getColor(R.color.darkturquoise);
        } else if (20 <= frameCount && frameCount < 30) {
            radius = 60;
            color = Objects.requireNonNull(GameConfig.context).getColor(R.color.mediumaquamarine);
        } else if (30 <= frameCount && frameCount < 40) {
            radius = 80;
            color = Objects.requireNonNull(GameConfig.context).getColor(R.color.springgreen);
        } else if (40 <= frameCount && frameCount < 50) {
            radius = 100;
            color = Objects.requireNonNull(GameConfig.context).getColor(R.color.aqua);
        } else {
            radius = 120;
            strokeWidth = 22f;
            color = Objects.requireNonNull(GameConfig.context).getColor(R.color.mediumaquamarine);

        }


        // The ring ends on the 60th update, so the 120-pixel ring with stroke width 22 is shown
        // for updates 50 through 60.
        if (frameCount >= 60) {
            alive = false;
        }
    }


}
