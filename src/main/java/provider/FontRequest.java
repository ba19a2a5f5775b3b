/*
 * Immutable request whose identifier joins the authority and the query with a dash.
 */
package provider;

// What a font provider is asked: its authority and the query, e.g. a family name.
public final class FontRequest {
    public final String authority;
    public final String query;
    public final String identifier;

    public FontRequest(String authority, String query) {
        this.authority = authority;
        this.query = query;
        // For example, "fontprovider.local" and "DejaVuSansMono" give
        // "fontprovider.local-DejaVuSansMono".
        this.identifier = authority + "-" + query;
    }
}
