/*
 * Plays the nine zombie-ash frames once, each centred on a fixed point at its native size, then
 * marks itself dead.
 */
package app.sprites;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import org.jetbrains.annotations.NotNull;

import app.assets.ImageAssets;

final public class TimedFrameSprite extends Sprite {
    public int tickCount;
    public int frameIndex;

    public TimedFrameSprite(float posX, float posY) {
        super(posX, posY);
    }

    @Override
    public void draw(@NotNull Canvas canvas) {
        final Bitmap currentFrame = ImageAssets.zombieAshFrames.get(frameIndex);
        Rect rect2 = new Rect(
                (int) (posX - currentFrame.getWidth() / 2f),
                (int) (posY - currentFrame.getHeight() / 2f),
                (int) (posX + currentFrame.getWidth() / 2f),
                (int) (posY + currentFrame.getHeight() / 2f));

        // 在画布上绘制
        canvas.drawBitmap(currentFrame, new Rect(0, 0, currentFrame.getWidth(), currentFrame.getHeight()), rect2, new Paint());
    }

    @Override
    public void update() {
        // 用于控制动画速度
        tickCount++;

        // 每隔一定的 tick 数更新帧
        if (tickCount % 10 == 0) {
            frameIndex++;
        }

        if (frameIndex >= 9) {
            alive = false;
        }
    }


}
