/*
 * Fans one fetch result out to every listener parked under its key.
 */
package provider;

import util.ResultListener;

import java.util.ArrayList;

// Hands one fetch result to every caller waiting on the key, and clears the key.
public final class ReplyConsumer implements ResultListener<FontCache.TypefaceResult> {
    public final String key;

    public ReplyConsumer(String key) {
        this.key = key;
    }

    @Override
    public void accept(FontCache.TypefaceResult result) {
        ArrayList<ResultListener<FontCache.TypefaceResult>> listeners;
        synchronized (FontCache.lock) {
            // The list is removed while the lock is held, and the listeners run after it is
            // released, so no listener runs under the lock; a null list means nobody was waiting.
            listeners = FontCache.pendingReplies.remove(key);
        }
        if (listeners != null) {
            for (ResultListener<FontCache.TypefaceResult> listener : listeners) {
                listener.accept(result);
            }
        }
    }
}
