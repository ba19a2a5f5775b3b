/*
 * FontResultHandler posts this runnable when a fetch gives no typeface, so onFontLoadFailed runs
 * on the handler's thread with the result's code, such as -1 or -3.
 */
package provider;

import app.font.TypefaceLoader;

// Delivers a font loading failure code to the holder's callback, if there is one.
public final class ErrorRunnable implements Runnable {
    public final TypefaceLoader.CallbackHolder holder;
    public final int errorCode;

    public ErrorRunnable(TypefaceLoader.CallbackHolder holder, int errorCode) {
        this.holder = holder;
        this.errorCode = errorCode;
    }

    @Override
    public final void run() {
        if (holder.callback != null) {
            holder.callback.onFontLoadFailed(errorCode);
        }
    }
}
