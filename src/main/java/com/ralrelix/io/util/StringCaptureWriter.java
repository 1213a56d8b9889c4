package com.ralrelix.io.util;

import java.io.Writer;

/**
 * A Writer that keeps everything written to it; toString returns the text so far.
 */
public final class StringCaptureWriter extends Writer {
    private final StringBuilder text;

    public StringCaptureWriter(final int initialCapacity) {
        text = new StringBuilder(initialCapacity);
    }

    @Override
    public void write(final char[] chars, final int offset, final int length) {
        synchronized (lock) {
            text.append(chars, offset, length);
        }
    }

    @Override
    public void flush() {
    }

    @Override
    public void close() {
    }

    @Override
    public String toString() {
        synchronized (lock) {
            return text.toString();
        }
    }
}
