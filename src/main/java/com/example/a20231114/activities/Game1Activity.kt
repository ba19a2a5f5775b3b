/*
 * Marks the shared GameState active with a score of 0, then makes a fresh GameView the activity's
 * whole content.
 */
package com.example.a20231114.activities

import android.os.Bundle
import app.assets.GameState
import app.render.GameView
import app.welcome.BaseActivity

/**
 * Game screen: starts a round and shows the GameView.
 */
class Game1Activity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        GameState.isActive = true
        GameState.score = 0
        setContentView(GameView(this))
    }
}
