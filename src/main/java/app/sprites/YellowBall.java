/*
 * A static thunder pickup placed at a random point within 10%–90% of each screen dimension. It is
 * drawn as ImageAssets.thunderBitmap centred there, with a yellow stroked ring of radius 40.
 * update is empty, so its position and look never change after construction.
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

final public class YellowBall extends Sprite {
    public final Bitmap bitmap = ImageAssets.thunderBitmap;


    public YellowBall() {
        super(0, 0);
        // The screen size is read only here, so GameConfig.screenWidth and screenHeight must be
        // set first. A value of 50 on each axis puts the ball at the exact screen centre.
        final int randomValueX = RandomUtil.rand(GameConfig.toList(new IntRange(10, 90)));
        final int randomValueY = RandomUtil.rand(GameConfig.toList(new IntRange(10, 90)));
        this.posX = GameConfig.screenWidth * (randomValueX / 100.0f);
        this.posY = GameConfig.screenHeight * (randomValueY / 100.0f);
    }
    @Override
    public void update(){

    }
    @Override
    public final void draw(@NotNull Canvas canvas) {

        final Bitmap safeBitmap = bitmap;
        Rect rect1 = new Rect(0, 0, safeBitmap.getWidth(), safeBitmap.getHeight());
        Rect rect2 = new Rect(
                (int) (posX - safeBitmap.getWidth() / 2f),
                (int) (posY - safeBitmap.getHeight() / 2f),
                (int) (posX + safeBitmap.getWidth() / 2f),
                (int) (posY + safeBitmap.getHeight() / 2f));
        canvas.drawBitmap(safeBitmap, rect1, rect2, new Paint());

        // 绘制外圈描边
        Paint paint = new Paint();
        paint.setColor(Objects.requireNonNull(GameConfig.context).getColor(R.color.yellow));
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3);
        // The ring's radius is fixed at 40 whatever the bitmap size.
        canvas.drawCircle(posX, posY, 40f, paint);


    }
}
