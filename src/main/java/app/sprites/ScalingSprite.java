/*
 * An animated black-hole effect at a fixed point. Each update cycles through the nine dark-effect
 * frames and enlarges them. draw rescales the current frame by scale and centres it on the
 * position.
 */
package app.sprites;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import org.jetbrains.annotations.NotNull;

import app.assets.GameState;
import app.assets.ImageAssets;

final public class ScalingSprite extends Sprite {
    public float scale;
    public int frameIndex;
    public int frameCount;

    public ScalingSprite(float posX, float posY) {
        super(posX, posY);
        scale = 1f;
    }

    @Override
    public void draw(@NotNull Canvas canvas) {
        // 获取当前帧
        final Bitmap currentFrame = ImageAssets.darkEffectFrames.get(frameIndex);
        // A new scaled bitmap is built on every draw. At scale 2, a 100×80 frame becomes 200×160,
        // with sizes truncated to whole pixels.
        final Bitmap scaledFrame = Bitmap.createScaledBitmap(
                currentFrame,
                (int) (currentFrame.getWidth() * scale),
                (int) (currentFrame.getHeight() * scale),
                true
        );
        Rect rect2 = new Rect(
                (int) (posX - scaledFrame.getWidth() / 2f),
                (int) (posY - scaledFrame.getHeight() / 2f),
                (int) (posX + scaledFrame.getWidth() / 2f),
                (int) (posY + scaledFrame.getHeight() / 2f));

        // 在画布上绘制
        canvas.drawBitmap(scaledFrame, new Rect(0, 0, scaledFrame.getWidth(), scaledFrame.getHeight()), rect2, new Paint());
    }

    @Override
    public void update() {
        //放大逻辑
        scale = Math.min(scale + 0.1f, 3.3f);
        frameIndex = (frameIndex + 1) % 9;
        frameCount++;
        // After 500 updates the sprite ends, and it also clears the global black-hole flag.
        if (frameCount >= 500) {
            alive = false;
            // While this flag stays set, MovingSprite.update keeps adding its pull toward the
            // black hole.
            GameState.isBlackHoleActive = false;
        }
    }
}
