/*
 * Sets up the welcome screen. It records the real screen size and this activity in GameConfig for
 * the game's drawing code, then chains two animators. A 2-second fade-in reveals the icon and
 * title, and when it finishes its listener shows the start button and starts an endless blink. The
 * buttons get their click listeners, and if setup took under 3000 ms a SplashDelayRunnable thread
 * is started.
 */
package com.example.a20231114.activities

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Point
import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager
import android.view.animation.AccelerateInterpolator
import android.view.animation.LinearInterpolator
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import app.assets.ImageAssets
import app.welcome.BaseActivity
import app.welcome.ButtonFadeListener
import app.welcome.DialogClickListener
import app.welcome.FadeInListener
import app.welcome.SplashDelayRunnable
import app.welcome.WelcomeClickListener
import com.example.a20231114.R
import config.GameConfig

class WelcomeActivity : BaseActivity() {

    private var startTime: Long = 0
    private var endTime: Long = 0
    lateinit var iconView: ImageView
    lateinit var titleView: TextView
    private val splashDelay = 3000L
    lateinit var startButton: Button

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Taken before the layout is inflated, so the measured time covers all of the setup below.
        startTime = System.currentTimeMillis()
        setContentView(R.layout.activity_welcome)
        val metrics = resources.displayMetrics
        val width = metrics.widthPixels
        val height = metrics.heightPixels

        // 获取包括屏幕装饰区域在内的屏幕大小
        val windowManager = application.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display = windowManager.defaultDisplay
        val screenSize = Point()
        // getRealSize includes the system bars. GameView sizes its background and borders from the
        // values stored here.
        display.getRealSize(screenSize)

        // 实际屏幕宽度和高度
        GameConfig.screenWidth = screenSize.x
        GameConfig.screenHeight = screenSize.y

        // 将应用程序运行的上下文信息存储到 GameConfig 类的自定义参数 context 中，
        // 以便后续绘图实体等类可以通过 GameConfig.context 访问Context属性。
        GameConfig.context = this;

        // 读取 ImageAssets 中的图片列表
        val images = ImageAssets.zombieFrames

        // These lateinit views are read by the animation listeners, so they must be assigned
        // before animator.start().
        iconView = findViewById(R.id.iv_1)
        titleView = findViewById(R.id.tv_1)
        startButton = findViewById(R.id.btn_1)

        // Runs 0 to 1 to 0 over 2000 ms and repeats forever. It is not started here;
        // FadeInListener starts it at the end of the fade-in.
        val buttonBlinkAnimator = ValueAnimator.ofFloat(0f, 1f, 0f)
        buttonBlinkAnimator.apply {
            duration = 2000
            repeatCount = ValueAnimator.INFINITE
            interpolator = AccelerateInterpolator()
            addUpdateListener(ButtonFadeListener(this@WelcomeActivity))
        }

        val animator = ValueAnimator.ofFloat(0f, 1f).apply {
            addUpdateListener(FadeInListener(this@WelcomeActivity, buttonBlinkAnimator))
            duration = 2000
            interpolator = LinearInterpolator()
        }
        animator.start()

        startButton.text = "开 始 游 戏"
        startButton.setTextColor(getResources().getColor(R.color.orangered, getResources().newTheme()))
        startButton.textSize = 24f
        startButton.gravity = Gravity.CENTER
        startButton.setOnClickListener(WelcomeClickListener(this, 0))

        val btnPrivacy: Button = findViewById(R.id.btn_privacy)
        btnPrivacy.setOnClickListener(DialogClickListener(0, this))

        val btnLyt: Button = findViewById(R.id.btn_lyt)
        btnLyt.setOnClickListener(WelcomeClickListener(this ,1))

        btnLyt.setOnClickListener(DialogClickListener(1,this))

        val btnGameHelp: Button = findViewById(R.id.btn_help)
        btnGameHelp.setOnClickListener(WelcomeClickListener(this,2))

        endTime= System.currentTimeMillis()

        try {
            // Example: a setup taking 150 ms is under 3000, so the runnable's thread starts, while
            // a setup of 3000 ms or more starts nothing here. Any exception from starting it is
            // printed and ignored.
            if (endTime - startTime < splashDelay) {
                Thread(SplashDelayRunnable(1, this)).start()

            }
        }catch (e: Exception) {
        e.printStackTrace()
    }
    }
}
