/*
 * Builds Typefaces from font resources, from font files opened through a content resolver, or from
 * provider font requests, and keeps results in small LRU caches. loadFont chooses by entry type. A
 * provider entry first tries an installed system family of the same name, then createFromFont.
 * createFromFont either answers from FontCache, loads on the calling thread (optionally with a
 * timeout on a pool thread), or registers a listener under the request key and starts one
 * background load. Family entries are assembled from resource fonts and reported to the optional
 * callback.
 */
package app.font;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.fonts.Font;
import android.graphics.fonts.FontFamily;
import android.graphics.fonts.FontStyle;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.FontsContract.FontRequestCallback;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.LruCache;

import app.color.FontLoadCallbacks;
import app.color.FontResult;
import provider.CallbackRunnable;
import provider.ErrorRunnable;
import provider.FontCache;
import provider.FontFile;
import provider.FontRequest;
import provider.FontResultHandler;
import provider.PendingCallback;
import provider.ReplyConsumer;
import provider.ReplyRunnable;
import provider.SyncLoader;
import util.ResultListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public final class TypefaceLoader {
    public static final TypefaceLoader resourceLoader = new TypefaceLoader();

    /**
     * LruCache counts entries by default, so at most 16 typefaces are kept; keys come from
     * createResourceKey.
     */
    public static final LruCache<String, Typeface> cache = new LruCache<>(16);

    /**
     * Builds a one-font family from the resource and styles it with the font's own style. The
     * style argument only goes into the cache key. Any exception yields null, and nothing is
     * cached.
     */
    public static Typeface createFromResource(Resources resources, int id, int style) {
        Typeface typeface = null;
        try {
            Font font = new Font.Builder(resources, id).build();
            FontFamily family = new FontFamily.Builder(font).build();
            typeface = new Typeface.CustomFallbackBuilder(family).setStyle(font.getStyle()).build();
        } catch (Exception ignored) {
        }
        if (typeface != null) {
            final String key = createResourceKey(resources, id, style);
            cache.put(key, typeface);
        }
        return typeface;
    }

    /**
     * Opens each file read-only. Files whose descriptor is null or that throw IOException are
     * skipped, and the first font that loads seeds the family. Returns null if no font loads or
     * any other exception occurs. The result is not cached.
     */
    public static Typeface createFromFiles(Context context, FontFile[] files, int style) {
        ContentResolver resolver = context.getContentResolver();
        try {
            FontFamily.Builder familyBuilder = null;
            for (FontFile file : files) {
                try (ParcelFileDescriptor descriptor = resolver.openFileDescriptor(file.uri, "r", null)) {
                    if (descriptor == null) {
                        continue;
                    }
                    Font font = new Font.Builder(descriptor)
                            .setWeight(file.weight)
                            .setSlant(file.italic ? FontStyle.FONT_SLANT_ITALIC : FontStyle.FONT_SLANT_UPRIGHT)
                            .setTtcIndex(file.ttcIndex)
                            .build();
                    if (familyBuilder == null) {
                        familyBuilder = new FontFamily.Builder(font);
                    } else {
                        familyBuilder.addFont(font);
                    }
                } catch (IOException ignored) {
                }
            }
            if (familyBuilder == null) {
                return null;
            }
            // bit 0 of the style selects bold, bit 1 italic
            FontStyle fontStyle = new FontStyle(
                    (style & Typeface.BOLD) != 0 ? FontStyle.FONT_WEIGHT_BOLD : FontStyle.FONT_WEIGHT_NORMAL,
                    (style & Typeface.ITALIC) != 0 ? FontStyle.FONT_SLANT_ITALIC : FontStyle.FONT_SLANT_UPRIGHT);
            // For style 3 the family is matched at bold weight with italic slant; for style 0 it
            // is matched at normal weight, upright.
            return new Typeface.CustomFallbackBuilder(familyBuilder.build()).setStyle(fontStyle).build();
        } catch (Exception ignored) {
        }
        return null;
    }

    public static String createResourceKey(Resources resources, int id, int style) {
        // For package "app", id 42 and style 1 this gives "app-42-1", so each style of a resource
        // gets its own entry. An unknown id makes getResourcePackageName throw.
        return resources.getResourcePackageName(id) + "-" + id + "-" + style;
    }

    /**
     * Any model that is not a Success is cast to Family, so another subtype throws
     * ClassCastException here. The typeface is returned and, if non-null, cached under the
     * resource key.
     */
    public static Typeface loadFont(
            Context context, FontResult.Entry model,
            Resources resources, int id, int selfStyle,
            FontLoadCallbacks.Callback fontCallback,
            boolean isFallbackTypeface
    ) {
        Typeface typeface = null;
        if (model instanceof FontResult.Success) {
            FontResult.Success providerEntry = (FontResult.Success) model;
            // Try the installed system font with this family name first (fast path)
            Typeface systemTypeface = null;
            if (!TextUtils.isEmpty(providerEntry.familyName)) {
                systemTypeface = lookupFontInSystem(providerEntry.familyName);
            }

            // A system hit returns before the caching step below, so it never enters the LRU
            // cache.
            if (systemTypeface != null) {
                if (fontCallback != null) fontCallback.onFontLoaded(systemTypeface);
                return systemTypeface;
            }

            // Returns null while an asynchronous load is pending. The result then reaches the
            // caller only through the callback, and nothing is cached here.
            typeface = createFromFont(
                    context,
                    providerEntry,
                    fontCallback,
                    isFallbackTypeface,
                    selfStyle
            );
        } else {
            FontResult.Family family = (FontResult.Family) model;
            // A null model passes the cast, then fails on entries inside this try. The caller then
            // gets null and a load-error callback.
            try {
                FontFamily.Builder familyBuilder = null;
                for (FontResult.FontFileEntry entry : family.entries) {
                    try {
                        Font font = new Font.Builder(resources, entry.resourceId)
                                .setWeight(entry.weight)
                                .setSlant(entry.italic ? FontStyle.FONT_SLANT_ITALIC : FontStyle.FONT_SLANT_UPRIGHT)
                                .setTtcIndex(entry.ttcIndex)
                                .setFontVariationSettings(entry.variationSettings)
                                .build();
                        if (familyBuilder == null) {
                            familyBuilder = new FontFamily.Builder(font);
                        } else {
                            familyBuilder.addFont(font);
                        }
                    } catch (IOException ignored) {
                    }
                }
                if (familyBuilder != null) {
                    FontStyle fontStyle = new FontStyle(
                            (selfStyle & Typeface.BOLD) != 0 ? FontStyle.FONT_WEIGHT_BOLD : FontStyle.FONT_WEIGHT_NORMAL,
                            (selfStyle & Typeface.ITALIC) != 0 ? FontStyle.FONT_SLANT_ITALIC : FontStyle.FONT_SLANT_UPRIGHT);
                    typeface = new Typeface.CustomFallbackBuilder(familyBuilder.build()).setStyle(fontStyle).build();
                }
            } catch (Exception ignored) {
            }
            // Only this branch reports to the callback here; in the provider branch,
            // createFromFont does the reporting.
            if (fontCallback != null) {
                if (typeface != null) {
                    fontCallback.onFontLoaded(typeface);
                } else {
                    fontCallback.onFontLoadFailed(FontRequestCallback.FAIL_REASON_FONT_LOAD_ERROR);
                }
            }
        }

        if (typeface != null) {
            final String key = createResourceKey(resources, id, selfStyle);
            cache.put(key, typeface);
        }

        return typeface;
    }

    private static Typeface createFromFont(
            Context context, FontResult.Success model,
            FontLoadCallbacks.Callback fontCallback,
            boolean isFallbackTypeface, int style
    ) {
        // A fallback typeface blocks only when fetchStrategy is 0. Otherwise the call blocks only
        // when there is no callback to receive an asynchronous result. For example, a non-fallback
        // call with a callback goes asynchronous.
        final boolean isBlocking = isFallbackTypeface ? model.fetchStrategy == 0 : fontCallback == null;

        // -1 means no timeout
        final int waitingTime = isFallbackTypeface ? model.timeout : -1;
        final Handler resultHandler = new Handler(Looper.getMainLooper());
        final CallbackHolder holder = new CallbackHolder(fontCallback);

        final FontRequest request = model.request;
        final FontResultHandler reply = new FontResultHandler(holder, resultHandler);

        // This key, the request identifier plus style, belongs to FontCache and is separate from
        // the resource keys used above.
        final String key = request.identifier + "-" + style;
        final Typeface cachedTypeface = FontCache.cache.get(key);
        if (cachedTypeface != null) {
            // Even on a hit, the callback is posted to the main thread and runs later, while the
            // typeface is returned at once.
            resultHandler.post(new CallbackRunnable(holder, cachedTypeface));
            return cachedTypeface;
        }

        if (isBlocking) {
            // With no timeout, the font is fetched on the calling thread.
            if (waitingTime == -1) {
                FontCache.TypefaceResult result = FontCache.getFontSync(key, context, request, style);
                reply.onTypefaceResult(result);
                return result.typeface;
            }

            final SyncLoader loader = new SyncLoader(key, context, request, style);
            try {
                Future<FontCache.TypefaceResult> future = FontCache.executor.submit(loader);
                FontCache.TypefaceResult typefaceResult;
                try {
                    // With a timeout of 500 the wait is at most 500 ms. A timeout is turned into
                    // InterruptedException, so timeouts and interruptions both end in one failure
                    // post and a null return. Execution errors escape as RuntimeException.
                    typefaceResult = future.get(waitingTime, TimeUnit.MILLISECONDS);
                } catch (ExecutionException e) {
                    throw new RuntimeException(e);
                } catch (TimeoutException e) {
                    throw new InterruptedException("timeout");
                }
                reply.onTypefaceResult(typefaceResult);
                return typefaceResult.typeface;
            } catch (InterruptedException e) {
                reply.handler.post(new ErrorRunnable(reply.callback, FontRequestCallback.FAIL_REASON_FONT_LOAD_ERROR));
            }
            return null;
        }

        final PendingCallback pending = new PendingCallback(reply);
        // The lookup and insert on pendingReplies run under one lock. Only the first caller for a
        // key creates the list and starts a load; later callers just append their listener.
        synchronized (FontCache.lock) {
            ArrayMap<String, ArrayList<ResultListener<FontCache.TypefaceResult>>> pendingReplies = FontCache.pendingReplies;
            ArrayList<ResultListener<FontCache.TypefaceResult>> listeners = pendingReplies.getOrDefault(key, null);
            if (listeners != null) {
                // The same font is already being fetched; wait for that result
                listeners.add(pending);
                return null;
            }
            listeners = new ArrayList<>();
            listeners.add(pending);
            pendingReplies.put(key, listeners);
        }

        final SyncLoader loader = new SyncLoader(key, context, request, style);
        final ThreadPoolExecutor executor = FontCache.executor;
        final ReplyConsumer replyConsumer = new ReplyConsumer(key);
        // new Handler() needs a Looper on the current thread, so threads without one have replies
        // delivered on the main thread.
        final Handler replyHandler = Looper.myLooper() == null ? new Handler(Looper.getMainLooper())
                : new Handler();
        executor.execute(new ReplyRunnable<>(replyHandler, loader, replyConsumer));
        // The asynchronous path always returns null; the typeface arrives through the callback.
        return null;
    }

    private static Typeface lookupFontInSystem(String familyName) {
        // Typeface.create falls back to the default face for unknown family names, so a match with
        // the default is treated as not installed.
        Typeface candidate = Typeface.create(familyName, Typeface.NORMAL);
        Typeface defaultTypeface = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL);

        if (candidate != null && !candidate.equals(defaultTypeface)) {
            return candidate;
        }

        return null;
    }

    /**
     * Wraps a callback that may be null, so the same holder can be handed to the result handler
     * and to the posted runnables.
     */
    public static final class CallbackHolder {
        public final FontLoadCallbacks.Callback callback;

        public CallbackHolder(FontLoadCallbacks.Callback callback) {
            this.callback = callback;
        }
    }
}
