/*
 * A chasing enemy that enters from a random screen edge. Each update it steps toward the player
 * position shared in GameState. Its speed is cut while it is frozen or poisoned, and it is pulled
 * toward the black hole while GameState.isBlackHoleActive is set. Poison has no recovery: after
 * enough poisoned updates the sprite clears alive.
 */
package app.sprites;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import org.jetbrains.annotations.NotNull;

import app.assets.GameState;
import app.assets.ImageAssets;
import config.GameConfig;
import util.RandomUtil;
import kotlin.ranges.IntRange;

final public class MovingSprite extends Sprite {
    public float velocityX;
    public float velocityY;

    /**
     * Nothing in this class sets this to true. While it is true, update halves the speed, and
     * update clears it once frozenTimer passes 300.
     */
    public boolean frozen;
    public int frozenTimer;
    public boolean poisoned;

    public int poisonTimer;
    public int frameIndex;
    public int frameCount;

    public MovingSprite() {
        super(1, 1);
        // randomValueX picks the edge: 0 left, 1 top, 2 right, 3 bottom, each placed 1% in from
        // that edge. randomValueY is the percentage along that edge. With 2 and 40 on a 1080×1920
        // screen, the sprite starts at (1069.2, 768).
        final int randomValueX = RandomUtil.rand(GameConfig.toList(new IntRange(0, 3)));
        final int randomValueY = RandomUtil.rand(GameConfig.toList(new IntRange(0, 99)));

        switch (randomValueX) {
            case 0:
                posX = GameConfig.screenWidth * 0.01f;
                posY = GameConfig.screenHeight * (randomValueY / 100.0f);
                break;
            case 1:
                posX = GameConfig.screenWidth * (randomValueY / 100.0f);
                posY = GameConfig.screenHeight * 0.01f;
                break;
            case 2:
                posX = GameConfig.screenWidth * 0.99f;
                posY = GameConfig.screenHeight * (randomValueY / 100.0f);
                break;
            case 3:
                posX = GameConfig.screenWidth * (randomValueY / 100.0f);
                posY = GameConfig.screenHeight * 0.99f;
                break;
            default:
                break;
        }
    }


    @Override
    public void draw(@NotNull Canvas canvas) {
        //        绘制僵尸，按方向选择镜像版本
        final Bitmap safeBitmapZombie = posX - GameState.playerX <= 0 ? ImageAssets.mirroredZombieFrames.get(frameIndex) : ImageAssets.zombieFrames.get(frameIndex);
        Rect rect1Zombie = new Rect(0, 0, safeBitmapZombie.getWidth(), safeBitmapZombie.getHeight());
        Rect rect2Zombie = new Rect(
                (int) (posX - safeBitmapZombie.getWidth() / 2f),
                (int) (posY - safeBitmapZombie.getHeight() / 2f),
                (int) (posX + safeBitmapZombie.getWidth() / 2f),
                (int) (posY + safeBitmapZombie.getHeight() / 2f));
        canvas.drawBitmap(safeBitmapZombie, rect1Zombie, rect2Zombie, new Paint());

        //绘制冰冻效果
        if (frozen) {
            final Bitmap safeBitmapIce = ImageAssets.iceEffectBitmap;
            Rect rect1Ice = new Rect(0, 0, safeBitmapIce.getWidth(), safeBitmapIce.getHeight());
            Rect rect2Ice = new Rect(
                    (int) (posX - safeBitmapIce.getWidth() / 2f),
                    (int) (posY - safeBitmapIce.getHeight() / 2f),
                    (int) (posX + safeBitmapIce.getWidth() / 2f),
                    (int) (posY + safeBitmapIce.getHeight() / 2f));
            canvas.drawBitmap(safeBitmapIce, rect1Ice, rect2Ice, new Paint());
        }

        //绘制中毒效果
        if (poisoned) {
            final Bitmap safeBitmapPoison = ImageAssets.poisonEffectBitmap;
            Rect rect1Poison = new Rect(0, 0, safeBitmapPoison.getWidth(), safeBitmapPoison.getHeight());
            Rect rect2Poison = new Rect(
                    (int) (posX - safeBitmapPoison.getWidth() / 2f),
                    (int) (posY - safeBitmapPoison.getHeight() / 2f),
                    (int) (posX + safeBitmapPoison.getWidth() / 2f),
                    (int) (posY + safeBitmapPoison.getHeight() / 2f));
            canvas.drawBitmap(safeBitmapPoison, rect1Poison, rect2Poison, new Paint());
        }


    }

    @Override
    public void update() {
        final int ZOMBIE_FRAME_RATE = 3;
        final int TOTAL_ZOMBIE_FRAMES = 31;

        // The check runs before the increment, so the first frame change happens on update 4 and
        // then every third update (7, 10, and so on). frameIndex wraps from 30 back to 0.
        if (frameCount >= ZOMBIE_FRAME_RATE) {
            frameCount = 0;
            frameIndex = (frameIndex + 1) % TOTAL_ZOMBIE_FRAMES;
        }
        frameCount++;

        float dx = posX - GameState.playerX;
        float dy = posY - GameState.playerY;
        float distance = (float) Math.sqrt(dx * dx + dy * dy);


        // The base chase speed is 1.3 per update. Frozen gives 0.65, poisoned gives 0.975, and
        // both together give 0.4875. The speed is fixed before the timers run, so the update that
        // ends the ice still moves at the frozen rate.
        float speed = 1.0f;
        speed *= 1.3f;
        if (frozen) {
            speed *= 0.5f;
        }
        if (poisoned) {
            speed *= 0.75f;
        }

        // Ice wears off once frozenTimer passes 300, which is the 301st frozen update.
        if (frozen) {
            frozenTimer++;
            if (frozenTimer > 300) {
                frozen = false;
            }
        }
        if (poisoned) {
            poisonTimer++;
            if (poisonTimer > 450) {
                alive = false;
            }
        }

        //分解速度
        velocityX = -(posX - GameState.playerX) / distance * speed;
        velocityY = -(posY - GameState.playerY) / distance * speed;

        //isBlackHoleActive 为真时，额外向 (blackHoleX, blackHoleY) 靠拢
        if (GameState.isBlackHoleActive) {
            float dx1 = posX - GameState.blackHoleX;
            float dy1 = posY - GameState.blackHoleY;
            float distance1 = (float) Math.sqrt(dx1 * dx1 + dy1 * dy1);
            float speed1 = 2f;
            // The pull toward the black hole is a fixed 2 per update added on top of the chase, so
            // it outweighs the 1.3 chase speed.
            velocityX += -(posX - GameState.blackHoleX) / distance1 * speed1;
            velocityY += -(posY - GameState.blackHoleY) / distance1 * speed1;
        }

        posX += velocityX;
        posY += velocityY;
    }

}
