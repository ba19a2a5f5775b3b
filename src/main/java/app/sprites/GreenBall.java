/*
 * A stationary poison pickup. The constructor picks a spot 10%–90% along each axis. draw paints
 * ImageAssets.poisonBitmap unscaled around that point, plus a green outline circle of radius 40
 * and width 3. There is no per-frame behaviour.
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

final public class GreenBall extends Sprite {
    public final Bitmap bitmap = ImageAssets.poisonBitmap;

    public GreenBall() {
        super(0, 0);
        // X and Y are drawn independently. On a 1920-pixel-tall screen, 10 puts posY at 192 and 90
        // puts it at 1728, so the centre never comes closer than 10% to an edge.
        final int randomValueX = RandomUtil.rand(GameConfig.toList(new IntRange(10, 90)));
        final int randomValueY = RandomUtil.rand(GameConfig.toList(new IntRange(10, 90)));
        this.posX = GameConfig.screenWidth * (randomValueX / 100.0f);
        this.posY = GameConfig.screenHeight * (randomValueY / 100.0f);
    }

    @Override
    final public void update() {

    }

    @Override
    final public void draw(@NotNull Canvas canvas) {

        final Bitmap safeBitmap = bitmap;
        // The source rectangle is the whole bitmap, so drawBitmap copies it without cropping.
        Rect rect1 = new Rect(0, 0, safeBitmap.getWidth(), safeBitmap.getHeight());
        Rect rect2 = new Rect(
                (int) (posX - safeBitmap.getWidth() / 2f),
                (int) (posY - safeBitmap.getHeight() / 2f),
                (int) (posX + safeBitmap.getWidth() / 2f),
                (int) (posY + safeBitmap.getHeight() / 2f));
        canvas.drawBitmap(safeBitmap, rect1, rect2, new Paint());

        // 绘制外圈描边
        Paint paint = new Paint();
        paint.setColor(Objects.requireNonNull(GameConfig.context).getColor(R.color.green));
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3);
        canvas.drawCircle(posX, posY, 40f, paint);


    }
}
