/*
 * Runs the play screen's per-frame logic and drawing. update() only works while
 * GameState.isActive. It advances a frame counter and spawns sprites on schedules that shorten as
 * the score rises. It then tests each sprite against the player position, applies each ball type's
 * effect, deletes dead sprites and scores dead zombies. drawFrame() paints the background, border
 * and player point, writes the player position into GameState for the next update() to read, and
 * draws and advances every live sprite. Once isActive is false, update() does nothing and
 * drawFrame() keeps emptying the list and showing the final score.
 */
package app.render

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import app.assets.GameState
import app.sprites.BlackBall
import app.sprites.BlueBall
import app.sprites.ColorRing
import app.sprites.ExpandingRing
import app.sprites.FrameSprite
import app.sprites.GreenBall
import app.sprites.MovingSprite
import app.sprites.ScalingSprite
import app.sprites.TimedFrameSprite
import app.sprites.YellowBall
import com.example.a20231114.R
import config.GameConfig
import kotlin.math.sqrt
import util.RandomUtil

/**
 * Spawns entities by frame count and tests them against the player circle at
 * GameState.playerX/playerY.
 */
class GameView(context: Context) : RenderSurface(context) {
    /**
     * Counts updates made while the game is active. Every spawn schedule is a modulo test on this
     * value, and nothing here resets it.
     */
    private var frameCount = 0
    /**
     * Spawn interval in frames. It is 0 until the first update, but update() sets it before any
     * modulo, so the % never divides by zero.
     */
    private var threadCycle = 0

    override fun onTouchDown() {
    }

    /**
     * Clamps the interval to at least 10 frames. Example: score 500 gives 100 - 50 = 50, while
     * score 950 gives 5, which is raised to 10.
     */
    private fun setThreadCycle(value: Int) {
        threadCycle = if (value > 10) {
            value
        } else {
            10
        }
    }

    override fun update() {
        if (GameState.isActive) {
            // The counter only advances while active, so spawn timing stops when the game ends.
            // Score / 10 is integer division, so the interval drops by one frame per 10 points
            // until it reaches the clamp at 10.
            ++frameCount
            // 由分数控制的线程循环周期
            setThreadCycle(100 - GameState.score / 10)

            // One MovingSprite every threadCycle frames.
            if (frameCount % threadCycle == 0){
                GameState.entities.add(MovingSprite())
            }
            // Every 20 intervals a wave of 11 MovingSprites is added, because 0..10 is inclusive.
            // The single spawn above also fires on that frame. At score 0 this happens on frames
            // 2000, 4000 and so on.
            if (frameCount % (threadCycle * 20) == 0) {
                for (i in 0..10){
                    GameState.entities.add(MovingSprite())
                }
            }
            // 出现蓝色小球、绿色大球或黄色中圆
            if (frameCount % (threadCycle * 3) == 0) {
                // Every 3 intervals one bonus ball is added, and the returned value picks its
                // type. The when has no else, so any value other than 0, 1 or 2 adds nothing.
                val randNum = RandomUtil.rand(
                    GameConfig.shuffledIndices(0..2)
                )
                when (randNum) {
                    0 -> GameState.entities.add(BlueBall())
                    1 -> GameState.entities.add(GreenBall())
                    2 -> GameState.entities.add(YellowBall())
                }
            }
            //出现黑洞
            if (frameCount % 2000 == 0) {
                // This schedule ignores the score, so a black ball appears every 2000 active
                // frames. At threadCycle 100 it lands on the same frame as the zombie wave.
                GameState.entities.add(BlackBall())
            }
            // 添加以上碰撞逻辑的代码
            for (i in GameState.entities.indices) {
                // The index range is fixed when the loop starts, so sprites appended during this
                // pass (rings, fragments) are not tested until the next update. Appending also
                // leaves index i pointing at the same sprite, which the ball branches rely on when
                // they read its position after an add.
                if (GameState.entities[i] is MovingSprite) {
                    // 僵尸体碰撞检测
                    val dx = GameState.entities[i].posX - GameState.playerX
                    val dy = GameState.entities[i].posY - GameState.playerY
                    // Straight-line distance between the sprite and the player. Zombies use a
                    // 40-unit threshold and the balls use 54.4. Example: dx 30 and dy 20 give
                    // about 36.1, which ends the game.
                    val distance = sqrt(dx * dx + dy * dy)
                    if (distance < 40f) {
                        // The loop does not break here, so the rest of this pass and the removal
                        // pass still run. From the next update on, the whole block is skipped.
                        GameState.isActive = false
                    }
                }
                else if (GameState.entities[i] is BlueBall) {
                    // 碰撞检测
                    val dx = GameState.entities[i].posX - GameState.playerX
                    val dy = GameState.entities[i].posY - GameState.playerY
                    val distance = sqrt(dx * dx + dy * dy)
                    // On a hit the ball is only marked dead, and the removal pass below deletes
                    // it. The ring is placed at the ball's own position.
                    if (distance < 54.4f) {
                        // 注意，移除当前蓝色小球避免重复碰撞检测
                        GameState.entities[i].alive = false
                        // 添加扩大圈
                        GameState.entities.add(ExpandingRing(GameState.entities[i].posX, GameState.entities[i].posY))
                        // 蓝色小球使所有僵尸发光
                        for (j in GameState.entities.size - 1 downTo 0) {
                            // Every zombie is frozen and has frozenTimer reset, including ones not
                            // near the player.
                            if (GameState.entities[j] is MovingSprite) {
                                (GameState.entities[j] as MovingSprite).frozen = true
                                (GameState.entities[j] as MovingSprite).frozenTimer = 0
                            }
                        }
                    }
                }
                else if (GameState.entities[i] is GreenBall) {
                    // 碰撞检测
                    val dx = GameState.entities[i].posX - GameState.playerX
                    val dy = GameState.entities[i].posY - GameState.playerY
                    val distance = sqrt(dx * dx + dy * dy)
                    // The poison radius below is measured from the ball, not from the player.
                    if (distance < 54.4f) {
                        // The ColorRing is appended before centerX and centerY are read, which is
                        // fine because index i still holds this ball.
                        GameState.entities[i].alive = false
                        // 添加扩大圈
                        GameState.entities.add(ColorRing(GameState.entities[i].posX, GameState.entities[i].posY))
                        // 绿色大球使周围的僵尸闪亮
                        val centerX = GameState.entities[i].posX
                        val centerY = GameState.entities[i].posY
                        for (j in GameState.entities.size - 1 downTo 0) {
                            if (GameState.entities[j] is MovingSprite) {
                                val dx1 = GameState.entities[j].posX - centerX
                                val dy1 = GameState.entities[j].posY - centerY
                                val distance1 = sqrt(dx1 * dx1 + dy1 * dy1)
                                // The effect only sets the poisoned flag. Example: a zombie offset
                                // (120, 160) from the ball is 200 away and is poisoned, while one
                                // at (150, 160) is about 219 away and is not.
                                if (distance1 < 210f) {
                                    (GameState.entities[j] as MovingSprite).poisoned = true
                                }
                            }
                        }
                    }
                }
                else if (GameState.entities[i] is YellowBall) {
                    // 碰撞检测
                    val dx = GameState.entities[i].posX - GameState.playerX
                    val dy = GameState.entities[i].posY - GameState.playerY
                    val distance = sqrt(dx * dx + dy * dy)
                    if (distance < 54.4f) {
                        GameState.entities[i].alive = false
                        // 黄色中圆将最多 11 只僵尸随机替换为碎块
                        val indices = GameConfig.shuffledIndices(0 until GameState.entities.size)
                        // The first 11 values of indices are used as list positions. Positions
                        // holding other sprites, or dead zombies, are skipped rather than
                        // replaced, so fewer than 11 zombies may die.
                        for (j in 0..10) {
                            // Guards against indices holding fewer than 11 values, which happens
                            // when the list is short.
                            if (j < indices.size) {
                                val index = indices[j]

                                // Only positions inside the current list that hold a MovingSprite
                                // are acted on. Any other position is passed over.
                                if (index < GameState.entities.size && GameState.entities[index] is MovingSprite) {
                                    // Skipping zombies that are already dead stops one zombie from
                                    // producing fragments twice.
                                    if (GameState.entities[index].alive) {
                                        // 移除当前僵尸
                                        GameState.entities[index].alive = false
                                        // Both fragment sprites take the zombie's position. They
                                        // are appended, so this pass never tests them.
                                        GameState.entities.add(
                                            FrameSprite(GameState.entities[index].posX, GameState.entities[index].posY)
                                        )
                                        GameState.entities.add(
                                            TimedFrameSprite(GameState.entities[index].posX, GameState.entities[index].posY)
                                        )
                                    }
                                }
                            }
                        }
                    }
                }
                else if (GameState.entities[i] is BlackBall) {
                    // 碰撞检测
                    val dx = GameState.entities[i].posX - GameState.playerX
                    val dy = GameState.entities[i].posY - GameState.playerY
                    val distance = sqrt(dx * dx + dy * dy)
                    if (distance < 54.4f) {
                        GameState.entities[i].alive = false
                        // Sets isBlackHoleActive, not isActive. The hit position goes to
                        // blackHoleX/blackHoleY for the ScalingSprite.
                        GameState.isBlackHoleActive = true

                        // The position is kept in GameState so it is still available after this
                        // ball is deleted by the removal pass.
                        GameState.blackHoleX = GameState.entities[i].posX
                        GameState.blackHoleY = GameState.entities[i].posY

                        GameState.entities.add(ScalingSprite(GameState.blackHoleX, GameState.blackHoleY))

                    }
                }
            }
            // Walks backwards so that removing at i only shifts entries already visited. Sprites
            // are deleted only here, after all tests, so the indices used above stay valid for the
            // whole pass.
            for (i in GameState.entities.size - 1 downTo 0) {
                if (!GameState.entities[i].alive) {
                    // 每移除一只僵尸 + 1 分
                    if (GameState.entities[i] is MovingSprite){
                        // Every dead zombie scores 1, however it died, including the yellow-ball
                        // kills.
                        ++GameState.score
                    }
                    GameState.entities.removeElementAt(i)
                }

            }
        }
    }



    override fun release() {
    }

    init {
        // Sets the starting player position at the horizontal centre, three quarters of the way
        // down. Example: a 1080 x 2400 screen gives (540, 1800). GameConfig's screen size must
        // already be set when this view is built.
        mainX = GameConfig.screenWidth * 0.5f
        mainY = GameConfig.screenHeight * 0.75f
    }

    override fun drawFrame(canvas: Canvas) {
        // Everything is rebuilt on each frame. GameConfig.context must be non-null here, or the !!
        // throws.
        val bgRectDark = Rect(0,0, GameConfig.screenWidth, GameConfig.screenHeight)
        val bgPaintDark = Paint()
        bgPaintDark.color = GameConfig.context!!.getColor(R.color.darkcyan)
        canvas.drawRect(bgRectDark, bgPaintDark)


        // 添加游戏边框
        val borderRectL = Rect(0,0, (0.01f * GameConfig.screenWidth).toInt(), GameConfig.screenHeight)
        val borderPaintL = Paint()
        borderPaintL.color = Color.YELLOW
        // Each border strip is 1% of the screen dimension. Example: width 1080 gives a left strip
        // 10 px wide (10.8 truncated).
        canvas.drawRect(borderRectL, borderPaintL)
        val borderRectT = Rect(0,0, GameConfig.screenWidth, (0.01f * GameConfig.screenHeight).toInt())
        val borderPaintT = Paint()
        borderPaintT.color = Color.YELLOW
        canvas.drawRect(borderRectT, borderPaintT)
        // The right strip starts at 99% of the width. Example: 0.99 × 1080 = 1069.2, truncated to
        // x 1069.
        val borderRectR = Rect((( 1.0f - 0.01f) * GameConfig.screenWidth ).toInt(), 0,
            GameConfig.screenWidth , GameConfig.screenHeight)
        val borderPaintR = Paint()
        borderPaintR.color = Color.YELLOW
        canvas.drawRect(borderRectR, borderPaintR)
        val borderRectB = Rect(0 , ((1.0f - 0.01f) * GameConfig.screenHeight).toInt(),
            GameConfig.screenWidth, GameConfig.screenHeight)
        val borderPaintB = Paint()
        borderPaintB.color = Color.YELLOW
        canvas.drawRect(borderRectB, borderPaintB)

        // The player position is published here, so update() tests against the position from the
        // last drawn frame.
        GameState.playerX = mainX
        GameState.playerY = mainY
        val centerX = GameState.playerX
        val centerY = GameState.playerY
        val cyanPaint = Paint()
        cyanPaint.color = GameConfig.context!!.getColor(R.color.cyan)
        cyanPaint.isDither = true // 打开抖动
        cyanPaint.isAntiAlias = true // 打开抗锯齿
        cyanPaint.strokeCap = Paint.Cap.ROUND // 设置笔触端点为圆形
        // A round cap with width 50 draws the single point as a filled disc 50 units across.
        cyanPaint.strokeWidth = 50f
        // 画主圆点
        canvas.drawPoint(centerX, centerY, cyanPaint)
        // Sprites are drawn and then advanced in the same pass. Dead ones are neither drawn nor
        // moved and stay in the list until update() removes them.
        for (i in 0 until GameState.entities.size) {
            // The size is re-read for each entry. An index that is still out of range is caught,
            // printed and skipped instead of ending the frame.
            if (i < GameState.entities.size && GameState.entities[i] != null) {
                try {
                    val entity = GameState.entities[i]
                    if (entity.alive) {
                        entity.draw(canvas)
                        entity.update()
                    }
                } catch (e: ArrayIndexOutOfBoundsException) {
                    e.printStackTrace()
                }
            }
        }
        // Runs every frame while inactive. Entities are cleared and the score of removed enemies
        // is shown. isBlackHoleActive alone does not reach here.
        if (!GameState.isActive) {
            // update() is skipped while inactive, so nothing refills the list and the score keeps
            // its final value. The three lines are drawn at x 50 with baselines 300, 450 and 600.
            GameState.entities.clear()
            val messageOver1 = "僵尸吃掉了你的脑子!"
            val messageOver2 = "本局游戏结束"
            val messageOver3 = "你共消灭了 " + GameState.score + " 个敌人"
            val textPaintTextOver1 = Paint()
            textPaintTextOver1.strokeWidth = 3f // 字笔画的宽度
            textPaintTextOver1.textSize = 80f    // 字体大小
            textPaintTextOver1.color = GameConfig.context!!.getColor(R.color.red) // 字体颜色
            canvas.drawText(messageOver1, 50f, 300f, textPaintTextOver1) // 绘制的内容，绘制的起始坐标x和y
            val textPaintTextOver2 = Paint()
            textPaintTextOver2.strokeWidth = 3f // 字笔画的宽度
            textPaintTextOver2.textSize = 80f    // 字体大小
            textPaintTextOver2.color = GameConfig.context!!.getColor(R.color.red) // 字体颜色
            canvas.drawText(messageOver2, 50f, 450f, textPaintTextOver2) // 绘制的内容，绘制的起始坐标x和y
            val textPaintTextOver3 = Paint()
            textPaintTextOver3.strokeWidth = 3f // 字笔画的宽度
            textPaintTextOver3.textSize = 80f    // 字体大小
            textPaintTextOver3.color = GameConfig.context!!.getColor(R.color.red) // 字体颜色
            canvas.drawText(messageOver3, 50f, 600f, textPaintTextOver3) // 绘制的内容，绘制的起始坐标x和y
        }
    }


}
