/*
 * Declares a font callback: a typeface goes to onFontLoaded, and a failure code goes to
 * onFontFailed.
 */
package app.color;

import android.graphics.Typeface;

public final class FontResources {
    // The caller's callback for FontErrorRunnable and TypefaceRunnable.
    public interface FontCallback {
        void onFontLoaded(Typeface typeface);

        void onFontFailed(int errorCode);
    }
}
