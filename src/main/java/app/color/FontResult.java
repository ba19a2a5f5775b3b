/*
 * Holds the immutable values a font declaration can resolve to. Entry is a marker type that both
 * kinds implement, and callers branch on the concrete class. Success carries the provider request
 * along with a family name, fetch strategy and timeout. Family carries one FontFileEntry per font
 * resource, each with its weight, italic flag, TTC index and variation settings.
 * TypefaceLoaderTest passes both kinds to TypefaceLoader.loadFont.
 */
package app.color;

import provider.FontRequest;

// What a font declaration resolves to: a font-provider request or a family of font resources.
public final class FontResult {
    public interface Entry {
    }

    public static final class Success implements Entry {
        public final String familyName;
        public final int fetchStrategy;
        public final int timeout;
        public final FontRequest request;

        public Success(String familyName, int fetchStrategy, int timeout, FontRequest request) {
            this.familyName = familyName;
            this.fetchStrategy = fetchStrategy;
            this.timeout = timeout;
            this.request = request;
        }
    }

    public static final class Family implements Entry {
        public final FontFileEntry[] entries;

        public Family(FontFileEntry[] entries) {
            this.entries = entries;
        }
    }

    public static final class FontFileEntry {
        public final int resourceId;
        public final int weight;
        public final boolean italic;
        public final int ttcIndex;
        /**
         * May be null; the tests pass null for entries that have no variation settings.
         */
        public final String variationSettings;

        public FontFileEntry(int resourceId, int weight, boolean italic, int ttcIndex, String variationSettings) {
            this.resourceId = resourceId;
            this.weight = weight;
            this.italic = italic;
            this.ttcIndex = ttcIndex;
            this.variationSettings = variationSettings;
        }
    }
}
