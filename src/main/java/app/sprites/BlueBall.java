/*
 * A motionless pickup placed at a random point 10%–90% along each screen axis. It is drawn as
 * ImageAssets.iceBitmap at its native size, centred on the position, with a blue 3-pixel outline
 * of radius 40 around it.
 */
package app.sprites;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;

import app.assets.ImageAssets;
import config.GameConfig;
import util.RandomUtil;
import kotlin.ranges.IntRange;
import com.example.a20231114.R;

final public class BlueBall extends Sprite {
    public final Bitmap bitmap = ImageAssets.iceBitmap;

    public BlueBall() {
        super(0, 0);
        final int randomValueX = RandomUtil.rand(GameConfig.toList(new IntRange(10, 90)));
        final int randomValueY = RandomUtil.rand(GameConfig.toList(new IntRange(10, 90)));
        this.posX = GameConfig.screenWidth * (randomValueX / 100.0f);
        this.posY = GameConfig.screenHeight * (randomValueY / 100.0f);
    }

    @Override
    public void draw(@NotNull Canvas canvas) {

        final Bitmap safeBitmap = bitmap;
        Rect rect1 = new Rect(0, 0, safeBitmap.getWidth(), safeBitmap.getHeight());
        // The destination is the bitmap's own width and height, shifted so its centre sits at
        // (posX, posY). A 60×60 bitmap at (270, 400) covers x 240..300 and y 370..430.
        Rect rect2 = new Rect(
                (int) (posX - safeBitmap.getWidth() / 2f),
                (int) (posY - safeBitmap.getHeight() / 2f),
                (int) (posX + safeBitmap.getWidth() / 2f),
                (int) (posY + safeBitmap.getHeight() / 2f));
        canvas.drawBitmap(safeBitmap, rect1, rect2, new Paint());

        // 绘制外圈描边
        Paint paint = new Paint();
        // This throws NullPointerException if GameConfig.context has not been set by the time draw
        // runs.
        paint.setColor(Objects.requireNonNull(GameConfig.context).getColor(R.color.blue));
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3);
        canvas.drawCircle(posX, posY, 40f, paint);


    }

    @Override
    public void update() {

    }
}
