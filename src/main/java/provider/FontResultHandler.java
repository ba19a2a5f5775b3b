/*
 * Routes one FontCache.TypefaceResult through the handler to the callback holder. A non-null
 * typeface posts a CallbackRunnable; otherwise an ErrorRunnable carries the result's code. At most
 * one callback method runs, always on the handler's thread.
 */
package provider;

import android.os.Handler;

import app.font.TypefaceLoader;

// Posts a fetch result to the caller's callback on the handler.
public final class FontResultHandler {
    public final TypefaceLoader.CallbackHolder callback;
    public final Handler handler;

    public FontResultHandler(TypefaceLoader.CallbackHolder callback, Handler handler) {
        this.callback = callback;
        this.handler = handler;
    }

    public void onTypefaceResult(FontCache.TypefaceResult result) {
        if (result.typeface != null) {
            handler.post(new CallbackRunnable(callback, result.typeface));
        } else {
            handler.post(new ErrorRunnable(callback, result.errorCode));
        }
    }
}
