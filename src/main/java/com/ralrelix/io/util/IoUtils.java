/*
 * Static helpers for byte and character stream I/O. They close streams while swallowing
 * IOException, drain an InputStream into a byte array, and copy between byte and character streams
 * through a charset looked up by name. None of the read or copy methods close the streams they are
 * given, so the caller keeps ownership of both ends. Text copies run one 4096-char buffer loop,
 * and a wrapping InputStreamReader or OutputStreamWriter does the byte-to-char or char-to-byte
 * conversion.
 */
package com.ralrelix.io.util;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.Charset;

public final class IoUtils {
    static {
        char separatorChar = File.separatorChar;
        // Renders the platform line separator; the result is not kept.
        StringCaptureWriter lineSeparator = new StringCaptureWriter(0);
        PrintWriter printWriter = new PrintWriter(lineSeparator);
        printWriter.println();
        lineSeparator.toString();
        printWriter.close();
    }

    /**
     * Null is a no-op and IOException is swallowed, but unchecked exceptions thrown by close still
     * propagate.
     */
    private static void closeQuietly(final Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (final IOException ignore) {
        }
    }

    public static void closeQuietly(final InputStream in) {
        // The cast selects the private Closeable overload; without it this call would resolve to
        // this same method and recurse.
        closeQuietly((Closeable) in);
    }

    public static void closeQuietly(final OutputStream out) {
        closeQuietly((Closeable) out);
    }

    public static void closeQuietly(final Reader reader) {
        closeQuietly((Closeable) reader);
    }

    /**
     * Returns the contents of 'in' as a byte[], without closing 'in'.
     */
    public static byte[] toByteArray(final InputStream in) throws IOException {
        final ExpandableByteArrayOutputStream out = new ExpandableByteArrayOutputStream();
        final byte[] buffer = new byte[4096];
        while (true) {
            final int byteCount = in.read(buffer);
            if (-1 == byteCount) {
                // An empty stream yields the shared zero-length array from
                // ExpandableByteArrayOutputStream rather than a newly allocated one.
                return out.toByteArray();
            }
            out.write(buffer, 0, byteCount);
        }
    }


    public static void copy(final InputStream in,
                            final Writer out,
                            final String encoding)
            throws IOException {
        final Charset charset = CharsetUtils.forName(encoding);
        copy(
                new InputStreamReader(in, CharsetUtils.orDefault(charset)),
                out
        );
    }

    /**
     * Copies all the text from 'in' to 'out', without closing either stream.
     *
     * @return the number of characters copied, or -1 on overflow
     */
    private static int copy(final Reader in, final Writer out) throws IOException {
        final char[] text = new char[4096];
        // Kept as a long so the running total cannot wrap before the overflow check below.
        long charCount = 0;
        while (true) {
            final int charsRead = in.read(text);
            if (-1 == charsRead) {
                break;
            }
            out.write(text, 0, charsRead);
            charCount += charsRead;
        }
        // Larger totals return -1.
        if (charCount > Integer.MAX_VALUE) {
            return -1;
        }
        return (int) charCount;
    }


    public static void copy(final Reader in,
                            final OutputStream out,
                            final String encoding)
            throws IOException {
        final Charset charset = CharsetUtils.forName(encoding);
        final Writer writer = new OutputStreamWriter(out, CharsetUtils.orDefault(charset));
        copy(in, writer);
        // The writer is not closed, because that would also close out; this flush pushes
        // characters still buffered in the encoder through to out.
        writer.flush();
    }
}
