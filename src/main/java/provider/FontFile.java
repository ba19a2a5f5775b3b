/*
 * FontCache.getFontSync builds one of these from each provider row; italic is true only when the
 * row's italic column is exactly 1.
 */
package provider;

import android.net.Uri;

// One font file that a font provider answered with.
public final class FontFile {
    public final Uri uri;
    public final int weight;
    public final boolean italic;
    public final int ttcIndex;

    public FontFile(Uri uri, int weight, boolean italic, int ttcIndex) {
        this.uri = uri;
        this.weight = weight;
        this.italic = italic;
        this.ttcIndex = ttcIndex;
    }
}
