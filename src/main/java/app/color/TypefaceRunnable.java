/*
 * Captures a callback and a loaded Typeface so that run() later hands that typeface to
 * onFontLoaded, letting the delivery be queued as a Runnable.
 */
package app.color;

import android.graphics.Typeface;

// Delivers a loaded typeface to the callback.
public final class TypefaceRunnable implements Runnable {
    public final FontResources.FontCallback callback;
    public final Typeface typeface;

    public TypefaceRunnable(FontResources.FontCallback fontCallback, Typeface tf) {
        callback = fontCallback;
        typeface = tf;
    }

    @Override public final void run() {
        callback.onFontLoaded(typeface);
    }
}
