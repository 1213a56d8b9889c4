package com.ralrelix.io.util;

import java.nio.charset.Charset;

public final class CharsetUtils {
    private CharsetUtils() {
    }

    /**
     * Returns null, not an exception, for a null, malformed or unsupported name, so callers can
     * fall back with orDefault.
     */
    public static Charset forName(final String name) {
        if (name == null) {
            return null;
        }
        try {
            return Charset.forName(name);
        } catch (final IllegalArgumentException e) {
            return null;
        }
    }

    public static Charset orDefault(final Charset charset) {
        return charset != null ? charset : Charset.defaultCharset();
    }
}
