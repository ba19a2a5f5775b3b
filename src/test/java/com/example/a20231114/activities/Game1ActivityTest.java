/*
 * Tests the game screen against the shared static GameState, opened the way a player reaches it:
 * the welcome screen, the start button, then Game1Activity from the started intent. The tests call
 * GameView.update and drawFrame, or a sprite's own update, directly on the test thread; only the
 * surface test starts RenderSurface threads. The helpers place sprites into GameState.entities and
 * count or measure them. Frames are drawn into a screen-sized bitmap so that pixels can be read
 * back.
 */
package com.example.a20231114.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewGroup;

import java.util.Map;

import com.example.a20231114.R;

import app.assets.GameState;
import app.render.GameView;
import app.render.RenderSurface;
import app.sprites.BlackBall;
import app.sprites.BlueBall;
import app.sprites.ColorRing;
import app.sprites.ExpandingRing;
import app.sprites.FrameSprite;
import app.sprites.GreenBall;
import app.sprites.MovingSprite;
import app.sprites.ScalingSprite;
import app.sprites.Sprite;
import app.sprites.TimedFrameSprite;
import app.sprites.YellowBall;
import config.GameConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Game1ActivityTest {
    GameView view;
    Bitmap screen;
    Canvas canvas;

    @Before
    public void setUp() {
        // GameState is static and outlives each test, so leftover sprites or a black hole from an
        // earlier test would change these results.
        GameState.entities.clear();
        GameState.isBlackHoleActive = false;
        // Launching the welcome screen is also what stores the GameConfig screen size used below.
        WelcomeActivity welcome = WelcomeActivityTest.launch().get();
        welcome.findViewById(R.id.btn_1).performClick();
        Intent intent = shadowOf(welcome).getNextStartedActivity();
        Game1Activity game = Robolectric.buildActivity(Game1Activity.class, intent).setup().get();
        view = (GameView) ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0);
        screen = Bitmap.createBitmap(GameConfig.screenWidth, GameConfig.screenHeight, Bitmap.Config.ARGB_8888);
        canvas = new Canvas(screen);
    }

    // One frame as RenderSurface.run makes it
    void frame() {
        view.drawFrame(canvas);
        view.update();
    }

    static <T extends Sprite> T at(T sprite, float x, float y) {
        sprite.posX = x;
        sprite.posY = y;
        // Returned so the test can keep watching the sprite after the game takes it over.
        GameState.entities.add(sprite);
        return sprite;
    }

    static int count(Class<?> kind) {
        int n = 0;
        for (Sprite sprite : GameState.entities) {
            // isInstance also counts subclasses of kind.
            if (kind.isInstance(sprite)) n++;
        }
        return n;
    }

    static float distance(Sprite sprite, float x, float y) {
        return (float) Math.hypot(sprite.posX - x, sprite.posY - y);
    }

    @Test
    public void roundStartsAndAFrameDrawsFieldBorderAndPlayer() {
        assertTrue(GameState.isActive);
        assertEquals(0, GameState.score);
        frame();
        // Expects the field colour a quarter of the way down the middle, the yellow border at x =
        // 1, and the cyan player under its own centre.
        assertEquals(0xFF008B8B, screen.getPixel(GameConfig.screenWidth / 2, GameConfig.screenHeight / 4));
        assertEquals(Color.YELLOW, screen.getPixel(1, GameConfig.screenHeight / 2));
        assertEquals(Color.CYAN, screen.getPixel((int) view.mainX, (int) view.mainY));
    }

    void drag(long time, float dx, float dy, VelocityTracker expected) {
        // A down event at (100, 100) and a move 10 ms later by (dx, dy), fed both to the view and
        // to a separate tracker that gives the expected speed.
        MotionEvent down = MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 100, 100, 0);
        MotionEvent move = MotionEvent.obtain(time, time + 10, MotionEvent.ACTION_MOVE, 100 + dx, 100 + dy, 0);
        expected.addMovement(down);
        expected.addMovement(move);
        // Units of 1 give pixels per millisecond, for example about 2 / 10 = 0.2 for dx = 2.
        expected.computeCurrentVelocity(1);
        view.onTouchEvent(down);
        view.onTouchEvent(move);
    }

    @Test
    public void dragMovesThePlayerByVelocityTimesSensibilityWithinTheMargins() {
        float x = view.mainX;
        float y = view.mainY;
        VelocityTracker expected = VelocityTracker.obtain();
        drag(0, 2, -1, expected);
        assertTrue(expected.getXVelocity() > 0);
        assertEquals(x + expected.getXVelocity() * view.sensibility, view.mainX, 0.01f);
        assertEquals(y + expected.getYVelocity() * view.sensibility, view.mainY, 0.01f);

        // Huge drags pin the player to the margins: 1% and 99% of the width, and 1% and 98.5% of
        // the height; each drag starts a new gesture 1000 ms after the previous one.
        drag(1000, -5000, -5000, VelocityTracker.obtain());
        assertEquals(GameConfig.screenWidth * 0.01f, view.mainX, 0f);
        assertEquals(GameConfig.screenHeight * 0.01f, view.mainY, 0f);
        drag(2000, 5000, 5000, VelocityTracker.obtain());
        assertEquals(GameConfig.screenWidth * 0.99f, view.mainX, 0f);
        assertEquals(GameConfig.screenHeight * 0.985f, view.mainY, 0f);
    }

    @Test
    public void zombiesComeOnTheFrameCycleAndElevenMoreEveryTwentyCycles() {
        // The player sits far off the field, so no zombie reaches it and ends the round.
        GameState.playerX = GameState.playerY = -10000f;
        for (int i = 1; i < 2000; i++) view.update();
        // 1999 updates give 19 zombies; the 2000th update adds 12, the cycle's one plus eleven
        // more.
        assertEquals(19, count(MovingSprite.class));
        view.update();
        assertEquals(31, count(MovingSprite.class));
    }

    @Test
    public void aZombieWalksAtThePlayerAndOneWithin40EndsTheRound() {
        frame();
        // The zombie starts 200 straight above the player, so each update closes the whole 1.3
        // step: after four updates the gap is 194.8.
        MovingSprite zombie = at(new MovingSprite(), view.mainX, view.mainY - 200);
        for (int i = 0; i < 4; i++) frame();
        assertEquals(200 - 4 * 1.3f, distance(zombie, view.mainX, view.mainY), 0.01f);
        assertEquals(1, zombie.frameIndex);
        assertTrue(GameState.isActive);

        // A gap of 39, under 40, ends the round on the next frame.
        zombie.posY = view.mainY - 39;
        frame();
        assertFalse(GameState.isActive);
        frame();
        // The frame after the round ends clears every sprite and draws red in the band y 520–599.
        assertTrue(GameState.entities.isEmpty());
        int red = 0;
        for (int x = 50; x < GameConfig.screenWidth; x++) {
            for (int y = 520; y < 600; y++) {
                if (screen.getPixel(x, y) == Color.RED) red++;
            }
        }
        assertTrue(red > 0);
    }

    @Test
    public void blueBallFreezesEveryZombie() {
        frame();
        MovingSprite zombie = at(new MovingSprite(), view.mainX, view.mainY - 300);
        // Set in advance to show that the blue ball resets the ice timer to 0.
        zombie.frozenTimer = 50;
        at(new BlueBall(), view.mainX + 50, view.mainY);
        // One update uses up the ball 50 from the player, freezes the zombie 300 away, and leaves
        // one ExpandingRing.
        view.update();
        assertTrue(zombie.frozen);
        assertEquals(0, zombie.frozenTimer);
        assertEquals(0, count(BlueBall.class));
        assertEquals(1, count(ExpandingRing.class));
    }

    @Test
    public void greenBallPoisonsZombiesWithin210OfIt() {
        frame();
        MovingSprite near = at(new MovingSprite(), view.mainX + 100, view.mainY);
        MovingSprite far = at(new MovingSprite(), view.mainX, view.mainY - 250);
        // Distances to the ball: near is hypot(100, 50) ≈ 111.8, inside 210; far is 300, outside
        // it.
        at(new GreenBall(), view.mainX, view.mainY + 50);
        view.update();
        assertTrue(near.poisoned);
        assertFalse(far.poisoned);
        assertEquals(0, count(GreenBall.class));
        assertEquals(1, count(ColorRing.class));
    }

    @Test
    public void yellowBallKillsZombiesLeavingThunderAndAshAndEachScores() {
        frame();
        // Three zombies at (−100, −100·(i+1)) from the player; each one killed adds a FrameSprite,
        // a TimedFrameSprite and a point.
        for (int i = 0; i < 3; i++) at(new MovingSprite(), view.mainX - 100, view.mainY - 100 * i - 100);
        at(new YellowBall(), view.mainX, view.mainY);
        view.update();
        assertEquals(0, count(MovingSprite.class));
        assertEquals(3, count(FrameSprite.class));
        assertEquals(3, count(TimedFrameSprite.class));
        assertEquals(3, GameState.score);
    }

    @Test
    public void blackHolePullsZombiesUntilItsEffectEnds() {
        frame();
        MovingSprite zombie = at(new MovingSprite(), view.mainX, view.mainY - 300);
        BlackBall hole = at(new BlackBall(), view.mainX + 50, view.mainY);
        view.update();
        // The hole's own position is recorded for the pull, and one ScalingSprite is added.
        assertTrue(GameState.isBlackHoleActive);
        assertEquals(hole.posX, GameState.blackHoleX, 0f);
        assertEquals(hole.posY, GameState.blackHoleY, 0f);
        assertEquals(1, count(ScalingSprite.class));

        // Puts the pull target 100 below the zombie, on its path to the player, so the walk and
        // the pull add up: 300 − 1.3 − 2 = 296.7.
        GameState.blackHoleX = zombie.posX;
        GameState.blackHoleY = zombie.posY + 100;
        zombie.update();
        assertEquals(300 - 1.3f - 2f, distance(zombie, view.mainX, view.mainY), 0.01f);

        // The effect is the last sprite added; entities is a Vector, hence lastElement.
        ScalingSprite effect = (ScalingSprite) GameState.entities.lastElement();
        // The effect lasts 500 updates: it is alive after 499 and gone on the 500th, which also
        // clears the black hole flag.
        for (int i = 1; i < 500; i++) effect.update();
        assertTrue(effect.alive);
        effect.update();
        assertFalse(effect.alive);
        assertFalse(GameState.isBlackHoleActive);
    }

    @Test
    public void poisonedZombieDiesAndScoresAndTheSpawnCycleFollowsTheScore() {
        // The player is far away, so only the poison can end the zombie.
        GameState.playerX = GameState.playerY = -10000f;
        MovingSprite zombie = at(new MovingSprite(), 100, 100);
        zombie.poisoned = true;
        // The poison kills on the zombie's own 451st update.
        for (int i = 0; i < 450; i++) zombie.update();
        assertTrue(zombie.alive);
        zombie.update();
        assertFalse(zombie.alive);
        // The view's update removes the dead zombie and scores it; this call counts as frame 1 for
        // the loops below.
        view.update();
        assertEquals(1, GameState.score);
        assertEquals(0, count(MovingSprite.class));
        GameState.score = 500;
        // At score 500 the next zombie comes on update 50, not before.
        for (int frame = 2; frame < 50; frame++) view.update();
        assertEquals(0, count(MovingSprite.class));
        view.update();
        assertEquals(1, count(MovingSprite.class));
        GameState.score = 950;
        // At score 950 the next zombie comes 10 updates later, on update 60.
        for (int frame = 51; frame < 60; frame++) view.update();
        assertEquals(1, count(MovingSprite.class));
        view.update();
        assertEquals(2, count(MovingSprite.class));
    }

    static int renderThreads() {
        int n = 0;
        // Counts each live thread that has any RenderSurface frame in its stack, once per thread;
        // it is a snapshot, so timing matters.
        for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
            for (StackTraceElement call : thread.getValue()) {
                if (call.getClassName().equals(RenderSurface.class.getName())) {
                    n++;
                    break;
                }
            }
        }
        return n;
    }

    @Test
    public void surfaceDestroyedWaitsForTheRenderThreadSoARecreatedSurfaceHasOne() throws Exception {
        view.surfaceCreated(view.holder);
        view.surfaceDestroyed(view.holder);
        view.surfaceCreated(view.holder);
        // Gives the new render thread time to start.
        Thread.sleep(50);
        // Only one thread: the first surface's thread had ended before surfaceDestroyed returned.
        assertEquals(1, renderThreads());
        view.surfaceDestroyed(view.holder);
        assertEquals(0, renderThreads());
    }

    @Test
    public void zombieSpeedUnderIceAndPoisonAndIceWearsOff() {
        // Index bits: 1 means frozen and 2 means poisoned. Ice halves 1.3 to 0.65, poison cuts it
        // to 3/4 (0.975), and both give 1.3 · 0.5 · 0.75 = 0.4875.
        float[] expected = {1.3f, 0.65f, 0.975f, 0.4875f};
        for (int effects = 0; effects < 4; effects++) {
            // Each zombie starts 100 straight below the player, so the distance falls by exactly
            // one step.
            MovingSprite zombie = at(new MovingSprite(), GameState.playerX, GameState.playerY + 100);
            zombie.frozen = (effects & 1) != 0;
            zombie.poisoned = (effects & 2) != 0;
            zombie.update();
            assertEquals(100 - expected[effects], distance(zombie, GameState.playerX, GameState.playerY), 1e-3f);
        }
        MovingSprite icedZombie = at(new MovingSprite(), GameState.playerX, GameState.playerY + 1000);
        icedZombie.frozen = true;
        // The ice lasts 300 updates and wears off on the 301st.
        for (int i = 0; i < 300; i++) icedZombie.update();
        assertTrue(icedZombie.frozen);
        icedZombie.update();
        assertFalse(icedZombie.frozen);
    }

    static int updatesToEnd(Sprite sprite) {
        int updates = 0;
        // Counts updates until the sprite dies; it never returns for a sprite that stays alive.
        while (sprite.alive) {
            sprite.update();
            updates++;
        }
        return updates;
    }

    @Test
    public void ringAndFrameSpritesEndOnTheirCounts() {
        assertEquals(100, updatesToEnd(new ExpandingRing(0, 0)));
        ColorRing ring = new ColorRing(0, 0);
        assertEquals(60, updatesToEnd(ring));
        assertEquals(120f, ring.radius, 0f);
        assertEquals(27, updatesToEnd(new FrameSprite(0, 0)));
        assertEquals(90, updatesToEnd(new TimedFrameSprite(0, 0)));
    }
}
