/*
 * Shares static game values across classes. The context and screen size stay null or 0 until
 * WelcomeActivity stores them, so anything sized from them must run after that. toList and
 * shuffledIndices turn a Kotlin IntRange, which includes both of its ends, into a List.
 */
package config;

import android.content.Context;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.ranges.IntRange;

// Game-wide settings: the app context and real screen size that WelcomeActivity stores, range
// helpers for the sprites, and the colour values that ViewingConditions reads.
public class GameConfig {
    public static Context context;
    public static int screenWidth;
    public static int screenHeight;

    // D65 white point in XYZ, scaled so that Y = 100
    public static final float[] whitePoint = {95.047f, 100.0f, 108.883f};

    // XYZ to CAM16 RGB
    public static final float[][] colorMatrix = {
            {0.401288f, 0.650173f, -0.051461f},
            {-0.250268f, 1.204414f, 0.045854f},
            {-0.002079f, 0.048952f, 0.953127f}};

    public static List<Integer> toList(IntRange range) {
        // For example, 1..3 gives [1, 2, 3].
        return CollectionsKt.toList(range);
    }

    public static List<Integer> shuffledIndices(IntRange range) {
        // Returns a new list in random order on each call, for example [3, 1, 2] for 1..3.
        return CollectionsKt.shuffled(range);
    }

    // Y of a mid-grey background, L* = 50: 100 * ((50 + 16) / 116)^3 ≈ 18.42
    public static float backgroundLuminance() {
        double fy = (50.0 + 16.0) / 116.0;
        return (float) (100.0 * fy * fy * fy);
    }
}
