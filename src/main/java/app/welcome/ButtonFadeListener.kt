/*
 * Makes the start button blink: each animation frame's float value is copied into the button's
 * alpha, so the button fades in and out with the animator.
 */
package app.welcome

import android.animation.ValueAnimator
import com.example.a20231114.activities.WelcomeActivity

class ButtonFadeListener(private val activity: WelcomeActivity):ValueAnimator.AnimatorUpdateListener {

    /**
     * @param animation the animation which is being updated
     */
    override fun onAnimationUpdate(animation: ValueAnimator) {
        val value = animation.animatedValue as Float
        activity.startButton.alpha = value
    }
}
