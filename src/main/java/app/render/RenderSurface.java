/*
 * Runs a render thread tied to the surface's lifetime and turns touch drags into the main object's
 * coordinates. surfaceCreated starts a thread that loops in run: each pass locks the canvas,
 * clears it, calls drawFrame and then update, and posts the frame. Touch events on the UI thread
 * change mainX/mainY from the drag velocity and clamp them to the screen bounds from GameConfig,
 * which the render thread reads while drawing. surfaceDestroyed stops the loop, waits for the
 * thread to finish, and only then calls release.
 */
package app.render;

import static config.GameConfig.screenHeight;
import static config.GameConfig.screenWidth;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.VelocityTracker;

/**
 * RenderSurface：
 * 1) 负责 SurfaceHolder 生命周期与渲染线程管理。
 * 2) 负责将触摸/拖拽输入转换为主角坐标（mainX/mainY）。
 * 3) 每帧统一调用：drawFrame(Canvas) → update()，并限帧睡眠以稳节奏。
 *
 * 设计要点：
 * - 通过系统速度跟踪器（VelocityTracker）获得拖拽速度，并乘以 sensibility 作为位移增量，实现“手感可调”。
 * - 对 mainX/mainY 做边界夹紧，避免对象拖出可视区域。
 * - 透明图层（PixelFormat.TRANSPARENT）+ ZOrderOnTop，使得该 SurfaceView 悬浮在其他图层之上。
 */
public abstract class RenderSurface
        extends SurfaceView
        implements SurfaceHolder.Callback, Runnable {

    // 主角（或被拖拽对象）坐标；draw/交互均依赖它
    public float mainX;    //主角x坐标
    public float mainY;    //主角y坐标

    // 画布与渲染线程控制标志
    public Canvas canvas;
    /**
     * Written on the UI thread and read by the render thread at the top of each pass; volatile
     * makes the change visible there.
     */
    public volatile boolean running;
    /**
     * A new thread is created on every surfaceCreated, and surfaceDestroyed joins it.
     */
    private Thread thread;

    // 速度跟随灵敏度（乘到 velocity 上）
    public float sensibility;

    // 渲染帧间隔（毫秒）：作为“最小允许耗时”的阈值，用于稳住大致的帧率
    public final long frameInterval = 1L;

    // SurfaceHolder 与速度跟踪器
    public final SurfaceHolder holder;
    /**
     * One tracker is kept for the whole object and fed every touch event, so velocity covers
     * recent movement across events.
     */
    public final VelocityTracker velocityTracker;

    public RenderSurface(Context _context) {
        super(_context);

        // 将窗口 Format 设为透明，允许与其他分层叠加
        holder = getHolder();
        holder.addCallback(this);//添加回调函数
        holder.setFormat(PixelFormat.TRANSPARENT);
        setZOrderOnTop(true);           // 保持在最上层
        setFocusable(true);             // 可获取焦点
        setFocusableInTouchMode(true);  // 触摸模式下可获取焦点
        setKeepScreenOn(true);          // 保持屏幕常亮

        // 初始化速度跟踪器
        velocityTracker = VelocityTracker.obtain();

        // 默认灵敏度
        sensibility = 15f;
    }

    public abstract void drawFrame(Canvas _canvas);

    public abstract void onTouchDown();//按下事件

    public abstract void release();

    /**
     * 每帧绘制之后调用的更新钩子。
     */
    public abstract void update();

    /**
     * Size changes do not restart the thread; clamping uses screenWidth/screenHeight from the
     * config, not the view's width and height.
     */
    @Override
    public final void surfaceChanged(
            SurfaceHolder holder,
            int format,
            int width,
            int height)
    {

    }

    //当SurfaceView被创建的时候被调用
    @Override
    public final void surfaceCreated(SurfaceHolder holder) {
        //开启渲染线程
        running = true;

        //创建线程
        thread = new Thread(this);

        //开始任务
        thread.start();
    }

    @Override
    public final void surfaceDestroyed(SurfaceHolder holder) {
        //关闭渲染线程
        running = false;
        // 等渲染线程画完当前帧并退出，之后才能释放资源、重建 Surface
        try {
            // The loop checks running only at its top, so the current frame is finished and posted
            // before join returns; release still runs if the join is interrupted.
            thread.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        //释放资源的操作
        release();
    }

    /**
     * Returns true to consume the event, or false if handling threw.
     */
    @Override
    public final boolean onTouchEvent(MotionEvent _event) {
        // 将本次事件加入速度跟踪
        velocityTracker.addMovement(_event);

        // 计算速度（像素/毫秒）
        velocityTracker.computeCurrentVelocity(1);

        boolean result = true;

        try {
            switch (_event.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    // 按下时回调按下事件
                    onTouchDown();
                }
                break;

                // Velocity is in pixels per millisecond, so 0.4 px/ms times the default
                // sensibility 15 moves the object 6 pixels for this event.
                case MotionEvent.ACTION_MOVE: {
                    // 依据速度 × 灵敏度 进行平移
                    mainX += velocityTracker.getXVelocity() * sensibility;
                    mainY += velocityTracker.getYVelocity() * sensibility;

                    // 边界夹紧：防止拖出视口（x 按 1%~99%，y 按 1%~98.5% 安全区）
                    if (mainX <= screenWidth * 0.01f) {
                        // With screenWidth 1080, x is held between 10.8 and 1069.2.
                        mainX = screenWidth * 0.01f;
                    }
                    if (mainY <= screenHeight * 0.01f) {
                        mainY = screenHeight * 0.01f;
                    }
                    if (mainX >= screenWidth * 0.99f) {
                        mainX = screenWidth * 0.99f;
                    }
                    if (mainY >= screenHeight * 0.985f) {
                        mainY = screenHeight * 0.985f;
                    }
                }
                break;
            }
        } catch (Exception _e) {
            _e.printStackTrace();
            result = false;
        }

        return result;
    }

    // 渲染线程
    @Override
    public final void run() {
        while (running) {
            long startTime = System.currentTimeMillis();
            // lockCanvas can return null when the surface is not ready; drawing is then skipped
            // and the loop keeps running.
            canvas = holder.lockCanvas();
            if (canvas != null) {
                // The layer is transparent, so clearing with CLEAR removes the previous frame's
                // pixels instead of painting a colour.
                canvas.drawColor(0, PorterDuff.Mode.CLEAR);
                canvas.save();
                drawFrame(canvas);
                update();
                canvas.restore();
            }

            long drawCost = System.currentTimeMillis() - startTime;
            try {
                // 若绘制耗时小于设定间隔，则睡眠补齐（粗粒度限帧）
                if (drawCost < frameInterval) {
                    // With frameInterval at 1, this sleeps 1 ms only when the pass took 0 ms; a 5
                    // ms pass does not sleep.
                    Thread.sleep(frameInterval - drawCost);//睡眠一定的时间
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            } finally {
                // Posting in finally sends the frame even if the sleep is interrupted; the frame
                // is posted after the sleep. Setting canvas to null prevents a second unlock on a
                // pass where locking failed.
                if (canvas != null) {
                    holder.unlockCanvasAndPost(canvas);
                    canvas = null;
                }
            }
        }
    }

    public final float getMainX() {//获取主角x坐标
        return mainX;
    }

    public final void setMainX(float _mainX) {//设置主角x坐标
        mainX = _mainX;
    }

    public final float getMainY() {
        return mainY;
    }

    public final void setMainY(float _mainY) {
        mainY = _mainY;
    }

    /**
     * Setting this to false ends the loop after the current pass but does not wait for the thread.
     */
    public final void setRunning(boolean _running) {
        running = _running;
    }

    public final float getSensibility() {
        return sensibility;
    }

    public final void setSensibility(float _sensibility) {
        sensibility = _sensibility;
    }
}
