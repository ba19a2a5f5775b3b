/*
 * FontResultHandler posts this runnable to its handler, so onFontLoaded runs on that handler's
 * thread; holder.callback is read when run executes, not when the runnable is built.
 */
package provider;

import android.graphics.Typeface;

import app.font.TypefaceLoader;

// Delivers a loaded typeface to the holder's callback, if there is one.
public final class CallbackRunnable implements Runnable {
    public final TypefaceLoader.CallbackHolder holder;
    public final Typeface typeface;

    public CallbackRunnable(TypefaceLoader.CallbackHolder holder, Typeface typeface) {
        this.holder = holder;
        this.typeface = typeface;
    }

    @Override
    public final void run() {
        if (holder.callback != null) {
            holder.callback.onFontLoaded(typeface);
        }
    }
}
