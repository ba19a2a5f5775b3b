/*
 * Tests TypefaceLoader and FontCache against a content provider registered under AUTHORITY. A
 * counter of provider queries tells cached or system answers apart from real fetches. Heard keeps
 * results in call order, so a single list checks both typefaces and error codes. Idling the main
 * looper delivers replies that background loads posted. The last test holds FontCache's single
 * executor thread behind a latch so that two loads overlap.
 */
package app.font;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Looper;

import com.example.a20231114.R;

import app.color.FontLoadCallbacks;
import app.color.FontResult;
import fontprovider.LocalFontProvider;
import provider.FontCache;
import provider.FontFile;
import provider.FontRequest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class TypefaceLoaderTest {
    static final String AUTHORITY = "fontprovider.local";
    /**
     * Static because Robolectric creates the provider, and atomic because queries can run on the
     * executor's thread.
     */
    static final AtomicInteger queries = new AtomicInteger();

    public static class CountingProvider extends LocalFontProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            queries.incrementAndGet();
            return super.query(uri, projection, selection, selectionArgs, sortOrder);
        }
    }

    static class Heard implements FontLoadCallbacks.Callback {
        final List<Object> results = new ArrayList<>();

        @Override
        public void onFontLoaded(Typeface typeface) {
            results.add(typeface);
        }

        @Override
        public void onFontLoadFailed(int errorCode) {
            results.add(errorCode);
        }
    }

    Context context;
    Resources resources;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        resources = context.getResources();
        Robolectric.setupContentProvider(CountingProvider.class, AUTHORITY);
        // FontCache.cache is static, so without evictAll a font fetched in one test would answer
        // the next test without a query.
        FontCache.cache.evictAll();
        queries.set(0);
    }

    static Uri fileUri(int id) {
        return Uri.parse("content://" + AUTHORITY + "/file/" + id);
    }

    /**
     * Every load passes the same resources, R.font.dejavu_sans_mono and 0; the tests vary only the
     * entry, the callback and isFallback.
     */
    Typeface load(FontResult.Entry entry, Heard heard, boolean isFallback) {
        return TypefaceLoader.loadFont(context, entry, resources, R.font.dejavu_sans_mono, 0, heard, isFallback);
    }

    @Test
    public void createFromResourceCachesTheTypefaceAndGivesNullForNoFont() {
        Typeface typeface = TypefaceLoader.createFromResource(resources, R.font.dejavu_sans_mono, 1);
        assertNotNull(typeface);
        assertSame(typeface, TypefaceLoader.cache.get(TypefaceLoader.createResourceKey(resources, R.font.dejavu_sans_mono, 1)));
        // A layout resource is not a font, so nothing loads and the result is null.
        assertNull(TypefaceLoader.createFromResource(resources, R.layout.alert_lyt, 0));
    }

    @Test
    public void createFromFilesSkipsUnreadableFilesAndGivesNullForNone() {
        FontFile missing = new FontFile(fileUri(99), 400, false, 0);
        FontFile font = new FontFile(fileUri(0), 400, false, 0);
        // Id 99 has no readable file, so createFromFiles skips it and still builds a typeface from
        // id 0; given only id 99, it returns null.
        assertNotNull(TypefaceLoader.createFromFiles(context, new FontFile[]{missing, font}, 0));
        assertNull(TypefaceLoader.createFromFiles(context, new FontFile[]{missing}, 0));
    }

    @Test
    public void familyCallsBackTheTypefaceOrMinusThree() {
        Heard heard = new Heard();
        Typeface typeface = load(new FontResult.Family(new FontResult.FontFileEntry[]{
                new FontResult.FontFileEntry(R.font.dejavu_sans_mono, 400, false, 0, null)}), heard, false);
        // The callback receives the very typeface that load returns, and the list check below
        // relies on that.
        assertNotNull(typeface);
        load(new FontResult.Family(new FontResult.FontFileEntry[]{
                new FontResult.FontFileEntry(R.layout.alert_lyt, 400, false, 0, null)}), heard, false);
        // -3 is FontCache's font-load-error code; it comes here because the layout entry yields no
        // font.
        assertEquals(List.of(typeface, -3), heard.results);
    }

    @Test
    public void systemFamilyAnswersAtOnce() {
        Heard heard = new Heard();
        // The family name "serif" answers with no provider query, and the callback fires before
        // the looper runs, even though a request is given.
        Typeface typeface = load(new FontResult.Success("serif", 0, -1, new FontRequest(AUTHORITY, "DejaVuSansMono")), heard, false);
        assertNotNull(typeface);
        assertEquals(List.of(typeface), heard.results);
        assertEquals(0, queries.get());
    }

    @Test
    public void blockingLoadWithoutCallbackReturnsAndCachesTheProvidersFont() {
        FontRequest request = new FontRequest(AUTHORITY, "DejaVuSansMono");
        // With no callback and a timeout of -1, load waits for the provider fetch and returns its
        // typeface.
        Typeface typeface = load(new FontResult.Success("", 0, -1, request), null, false);
        assertNotNull(typeface);
        // getFontSync cached the typeface under "fontprovider.local-DejaVuSansMono-0", the key
        // this load used.
        assertSame(typeface, FontCache.cache.get(request.identifier + "-0"));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void timedLoadThatFailsCallsBackMinusThree() {
        Heard heard = new Heard();
        // The provider answers the query, so the code is not -1, but no file loads, so getFontSync
        // gives -3; load returns null, and the code arrives only once the looper runs.
        assertNull(load(new FontResult.Success("", 0, 2000, new FontRequest(AUTHORITY, "NoSuchFont")), heard, true));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(-3), heard.results);
    }

    @Test
    public void backgroundLoadsOfOneKeyShareOneFetch() throws Exception {
        FontResult.Success success = new FontResult.Success("", 0, -1, new FontRequest(AUTHORITY, "DejaVuSansMono"));
        Heard first = new Heard();
        Heard second = new Heard();
        // The executor has one thread, so this blocked task keeps both loads queued behind it.
        CountDownLatch gate = new CountDownLatch(1);
        FontCache.executor.execute(() -> {
            try {
                gate.await();
            } catch (InterruptedException ignored) {
            }
        });
        // Neither load can finish while the gate is shut, so both return null and wait for a
        // callback.
        assertNull(load(success, first, false));
        assertNull(load(success, second, false));
        gate.countDown();
        // An empty task queued last finishes only after every fetch queued before it, because
        // tasks run one at a time in order.
        FontCache.executor.submit(() -> { }).get();
        shadowOf(Looper.getMainLooper()).idle();
        // One query served two loads: the second load joined the first one's fetch, and the key's
        // waiting list was removed afterwards.
        assertEquals(1, queries.get());
        assertEquals(1, first.results.size());
        assertNotNull(first.results.get(0));
        assertEquals(first.results, second.results);
        assertEquals(0, FontCache.pendingReplies.size());
    }
}
