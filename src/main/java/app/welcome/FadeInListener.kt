/*
 * Fades in the welcome icon and title while the title text grows from 20 to 40 as the value goes
 * from 0 to 1 (0.5 gives 30). Once the value equals 1f, it shows the start button and starts the
 * blink animator passed in.
 */
package app.welcome

import android.animation.ValueAnimator
import android.view.View
import com.example.a20231114.activities.WelcomeActivity

class FadeInListener(private val activity: WelcomeActivity, private val fadeAnimator: ValueAnimator): ValueAnimator.AnimatorUpdateListener {

    /**
     * @param animation the animation which is being updated
     */
    override fun onAnimationUpdate(animation: ValueAnimator) {
        val value = animation.animatedValue as Float
        activity.iconView.alpha = value
        activity.titleView.alpha = value
        // 字体从小逐渐变大
        activity.titleView.textSize = 20 + 20 * value
        if (value == 1f)
        {
            activity.startButton.visibility = View.VISIBLE
            fadeAnimator.start()
        }
    }
}
