package provider;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.Uri;
import android.provider.FontsContract.Columns;
import android.provider.FontsContract.FontRequestCallback;
import android.util.ArrayMap;
import android.util.LruCache;

import app.font.TypefaceLoader;
import util.ResultListener;

import java.util.ArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

// Fetches fonts from font providers, and caches them by request key.
public final class FontCache {
    /**
     * Holds at most 16 typefaces and drops the least recently used one beyond that.
     */
    public static final LruCache<String, Typeface> cache = new LruCache<>(16);
    /**
     * Core size 0 and at most one thread: queued fetches run one at a time in order, and the
     * thread ends after 10 idle seconds.
     */
    public static final ThreadPoolExecutor executor =
            new ThreadPoolExecutor(0, 1, 10, TimeUnit.SECONDS, new LinkedBlockingQueue<>());
    /**
     * Guards pendingReplies, because ArrayMap is not synchronized.
     */
    public static final Object lock = new Object();
    // Callers waiting on a background fetch, by key
    public static final ArrayMap<String, ArrayList<ResultListener<TypefaceResult>>> pendingReplies = new ArrayMap<>();

    // The typeface, or null with the error code: -1 when the provider is not found, -3 when no
    // font loads.
    public static final class TypefaceResult {
        public final Typeface typeface;
        public final int errorCode;

        public TypefaceResult(Typeface typeface, int errorCode) {
            this.typeface = typeface;
            this.errorCode = errorCode;
        }
    }

    public static TypefaceResult getFontSync(String key, Context context, FontRequest request, int style) {
        Uri uri = new Uri.Builder().scheme("content").authority(request.authority).build();
        Uri fileBaseUri = uri.buildUpon().appendPath("file").build();
        // The loop below reads columns by position, so this order is fixed: 0 is the file id, 1
        // the TTC index, 2 the weight and 3 the italic flag.
        String[] projection = {Columns.FILE_ID, Columns.TTC_INDEX, Columns.WEIGHT, Columns.ITALIC};
        ArrayList<FontFile> files = new ArrayList<>();
        try (Cursor cursor = context.getContentResolver().query(uri, projection, "query = ?",
                new String[]{request.query}, null)) {
            // ContentResolver.query gives null when no provider is registered for the authority.
            if (cursor == null) {
                return new TypefaceResult(null, FontRequestCallback.FAIL_REASON_PROVIDER_NOT_FOUND);
            }
            while (cursor.moveToNext()) {
                files.add(new FontFile(ContentUris.withAppendedId(fileBaseUri, cursor.getLong(0)),
                        cursor.getInt(2), cursor.getInt(3) == 1, cursor.getInt(1)));
            }
        }
        // A null typeface, for example when no file can be read, gives -3 below.
        Typeface typeface = TypefaceLoader.createFromFiles(context, files.toArray(new FontFile[0]), style);
        if (typeface == null) {
            return new TypefaceResult(null, FontRequestCallback.FAIL_REASON_FONT_LOAD_ERROR);
        }
        // Only successes are cached, so a key that failed is fetched again the next time.
        cache.put(key, typeface);
        return new TypefaceResult(typeface, 0);
    }
}
