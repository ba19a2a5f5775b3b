package app.color;

// Delivers a font loading failure code to the callback.
public final class FontErrorRunnable implements Runnable {
    public final FontResources.FontCallback callback;
    public final int errorCode;

    public FontErrorRunnable(FontResources.FontCallback fontCallback, int errorCode) {
        callback = fontCallback;
        this.errorCode = errorCode;
    }

    /**
     * The stored code is passed on unchanged; the constructor accepts any int.
     */
    @Override public final void run() {
        callback.onFontFailed(errorCode);
    }
}
