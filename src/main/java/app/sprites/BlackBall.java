/*
 * Places a static pickup at a random spot inside the central 10%–90% band of the screen. Each
 * frame it is drawn as the dark bitmap from ImageAssets, centred on its position, with a black
 * outline of radius 40 around it. update does nothing, so the pickup never moves or expires by
 * itself.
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

final public class BlackBall extends Sprite {
    public final Bitmap bitmap = ImageAssets.darkBitmap;

    public BlackBall() {
        super(0, 0);
        // Both percentages come from the inclusive range 10..90. With 25 on a 1080-pixel-wide
        // screen, posX = 1080 * 0.25 = 270. GameConfig.screenWidth and screenHeight must already
        // hold the screen size when this runs.
        final int randomValueX = RandomUtil.rand(GameConfig.toList(new IntRange(10, 90)));
        final int randomValueY = RandomUtil.rand(GameConfig.toList(new IntRange(10, 90)));
        this.posX = GameConfig.screenWidth * (randomValueX / 100.0f);
        this.posY = GameConfig.screenHeight * (randomValueY / 100.0f);
    }

    @Override
    public void draw(@NotNull Canvas canvas) {

        final Bitmap safeBitmap = bitmap;
        Rect rect1 = new Rect(0, 0, safeBitmap.getWidth(), safeBitmap.getHeight());
        Rect rect2 = new Rect(
                (int) (posX - safeBitmap.getWidth() / 2f),
                (int) (posY - safeBitmap.getHeight() / 2f),
                (int) (posX + safeBitmap.getWidth() / 2f),
                (int) (posY + safeBitmap.getHeight() / 2f));
        canvas.drawBitmap(safeBitmap, rect1, rect2, new Paint());

        // 绘制外圈描边
        final Paint paint = new Paint();
        paint.setColor(Objects.requireNonNull(GameConfig.context).getColor(R.color.black));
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
