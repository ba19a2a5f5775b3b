/*
 * Plays the nine thunder frames once at a fixed x. Each frame is stretched from the top edge of
 * the canvas down to half a frame below posY. The sprite ends itself after the last frame.
 */
package app.sprites;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import org.jetbrains.annotations.NotNull;

import app.assets.ImageAssets;

final public class FrameSprite extends Sprite {
    public int tickCount;
    public int frameIndex;

    public FrameSprite(float posX, float posY) {
        super(posX, posY);
    }

    @Override
    public void draw(@NotNull Canvas canvas) {
        final Bitmap currentFrame = ImageAssets.thunderEffectFrames.get(frameIndex);
        Rect rect2 = new Rect(
                (int) (posX - currentFrame.getWidth() / 2f),
                0,
                (int) (posX + currentFrame.getWidth() / 2f),
                (int) (posY + currentFrame.getHeight() / 2f));

        canvas.drawBitmap(currentFrame, new Rect(0, 0, currentFrame.getWidth(), currentFrame.getHeight()), rect2, new Paint());
    }

    @Override
    public void update() {
        // 用于控制动画速度
        tickCount++;

        // 每隔一定的 tick 数更新帧
        if (tickCount % 3 == 0) {
            frameIndex++;
        }
        if (frameIndex >= 9) {
            alive = false;
        }
    }
}
