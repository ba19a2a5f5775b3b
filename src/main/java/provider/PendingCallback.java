/*
 * Adapts a FontResultHandler to ResultListener so it can wait in FontCache.pendingReplies; each
 * result it receives is posted on by that handler.
 */
package provider;

import util.ResultListener;

// One caller waiting on a background fetch.
public final class PendingCallback implements ResultListener<FontCache.TypefaceResult> {
    public final FontResultHandler reply;

    public PendingCallback(FontResultHandler reply) {
        this.reply = reply;
    }

    @Override
    public void accept(FontCache.TypefaceResult result) {
        reply.onTypefaceResult(result);
    }
}
