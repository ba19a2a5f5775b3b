/*
 * Packs getFontSync's four arguments into a Callable so the fetch can run later on another thread;
 * call also caches a successful typeface under key in FontCache.cache.
 */
package provider;

import android.content.Context;

import java.util.concurrent.Callable;

// Loads the font of one request on the executor.
public final class SyncLoader implements Callable<FontCache.TypefaceResult> {
    public final String key;
    public final Context context;
    public final FontRequest request;
    public final int style;

    public SyncLoader(String key, Context context, FontRequest request, int style) {
        this.key = key;
        this.context = context;
        this.request = request;
        this.style = style;
    }

    @Override
    public FontCache.TypefaceResult call() {
        return FontCache.getFontSync(key, context, request, style);
    }
}
