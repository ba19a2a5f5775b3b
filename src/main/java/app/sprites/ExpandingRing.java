/*
 * A thin cyan ring, centred on a fixed point, that grows every update and ends itself after 100
 * updates.
 */
package app.sprites;

import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;

import config.GameConfig;
import com.example.a20231114.R;

final public class ExpandingRing extends Sprite {
    public float radius;
    /**
     * Counts updates; the ring dies when this reaches 100.
     */
    public int frameCount;

    public ExpandingRing(float posX, float posY) {
        super(posX, posY);
    }

    @Override
    public void draw(@NotNull Canvas canvas) {

        final Paint paint = new Paint();
        paint.setColor(Objects.requireNonNull(GameConfig.context).getColor(R.color.cyan));
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3);

        canvas.drawCircle(posX, posY, radius, paint);
    }

    @Override
    public void update() {
        //放大逻辑
        frameCount++;
        // radius starts at 0 and becomes (radius + 1) * 1.1 on each update, giving 1.1, 2.31, 3.64
        // and so on, so the growth speeds up geometrically.
        radius += 1f;
        radius *= 1.1f;
        if (frameCount >= 100) {
            alive = false;
        }
    }


}
