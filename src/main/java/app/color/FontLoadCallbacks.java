/*
 * Declares the callback a font load reports to: the loaded typeface, or an integer error code.
 */
package app.color;

import android.graphics.Typeface;

public final class FontLoadCallbacks {
    // The caller's callback for TypefaceLoader.loadFont.
    public interface Callback {
        void onFontLoaded(Typeface typeface);

        void onFontLoadFailed(int errorCode);
    }
}
