/*
 * Checks under Robolectric that the font runnables pass their value to the matching FontCallback
 * method, and that ViewingConditions.DEFAULT matches CAM16 for a mid-grey background.
 */
package app.color;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.graphics.Typeface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ColorTest {
    @Test
    public void runnablesHandTheirValueToTheCallback() {
        // Both kinds of result go into one list, so the assertion checks the call order as well as
        // each value.
        List<Object> heard = new ArrayList<>();
        FontResources.FontCallback callback = new FontResources.FontCallback() {
            @Override
            public void onFontLoaded(Typeface typeface) {
                heard.add(typeface);
            }

            @Override
            public void onFontFailed(int errorCode) {
                heard.add(errorCode);
            }
        };
        new FontErrorRunnable(callback, -2).run();
        new TypefaceRunnable(callback, Typeface.MONOSPACE).run();
        assertEquals(List.of(-2, Typeface.MONOSPACE), heard);
    }

    @Test
    public void defaultViewingConditionsAreCam16Defaults() {
        ViewingConditions vc = ViewingConditions.DEFAULT;
        // Worked values: n = 18.42 / 100 ≈ 0.184, z = 1.48 + √n ≈ 1.909, Nbb = Ncb = 0.725 ·
        // n^−0.2 ≈ 1.017, and 0.789 is the fourth root of FL ≈ 0.388.
        assertEquals(0.184, vc.backgroundRatio, 1e-3);
        assertEquals(1.909, vc.baseExponential, 1e-3);
        assertEquals(0.69, vc.surroundImpact, 1e-6);
        assertEquals(1.0, vc.surroundFactor, 1e-6);
        assertEquals(1.017, vc.brightnessInduction, 1e-3);
        assertEquals(1.017, vc.chromaticInduction, 1e-3);
        assertEquals(29.981, vc.achromaticResponse, 1e-2);
        assertEquals(0.388, vc.luminanceFactor, 1e-3);
        assertEquals(0.789, vc.fourthRootLuminance, 1e-3);
        assertArrayEquals(new float[]{1.021f, 0.986f, 0.934f}, vc.rgbFactors, 1e-3f);
    }
}
