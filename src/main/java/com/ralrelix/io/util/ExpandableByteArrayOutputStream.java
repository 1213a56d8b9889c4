package com.ralrelix.io.util;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

/**
 * Stores bytes in a list of chunks, so growing never copies bytes already written; toByteArray
 * joins them into one new array.
 */
public final class ExpandableByteArrayOutputStream extends OutputStream {
    private static final byte[] EMPTY_BYTES = new byte[0];

    /**
     * The buffers where we store bytes.
     */
    private final List<byte[]> buffers = new ArrayList<byte[]>();

    /**
     * One more than the index of the buffer in which the offset of the next byte to write falls.
     */
    private int currentIndex;

    /**
     * The stream offset at which the current buffer starts.
     */
    private int bufferStartOffset;

    /**
     * The buffer in which the offset of the next byte to write falls.
     */
    private byte[] currentBuffer;

    /**
     * The offset of the next byte to write.
     */
    private int count;

    /**
     * The first chunk holds 1024 bytes.
     */
    public ExpandableByteArrayOutputStream() {
        synchronized (this) {
            ensureCapacity(1024);
        }
    }

    private void ensureCapacity(int desiredTotalLength) {
        if (currentIndex < buffers.size() - 1) {
            // We've previously allocated enough storage: just skip on to the next buffer.
            bufferStartOffset += currentBuffer.length;
            ++currentIndex;
            currentBuffer = buffers.get(currentIndex);
            return;
        }

        // Need to allocate more storage.
        int newBufSize;
        if (currentBuffer == null) {
            bufferStartOffset = 0;
            newBufSize = desiredTotalLength;
        } else {
            // At least double the size of the previous buffer.
            newBufSize = Math.max(currentBuffer.length << 1, desiredTotalLength - bufferStartOffset);
            bufferStartOffset += currentBuffer.length;
        }
        ++currentIndex;
        currentBuffer = new byte[newBufSize];
        buffers.add(currentBuffer);
    }

    @Override
    public final void write(byte[] bytes, int offset, int length) {
        // The last two tests reject ranges whose end overflows int and wraps negative.
        if (offset < 0 || offset > bytes.length || length < 0 || (offset + length) > bytes.length
                || (offset + length) < 0) {
            throw new IndexOutOfBoundsException();
        }
        if (length == 0) {
            return;
        }
        synchronized (this) {
            int desired = count + length;
            // Position inside the current chunk, not in the whole stream.
            int writeIndex = count - bufferStartOffset;
            int i;
            for (i = length; i > 0;) {
                int bufferAvailableToWrite = Math.min(i, currentBuffer.length - writeIndex);
                // Source position is offset plus the bytes already copied in earlier passes.
                System.arraycopy(bytes, (offset + length) - i, currentBuffer, writeIndex,
                        bufferAvailableToWrite);
                i -= bufferAvailableToWrite;

                // If we need to write more bytes, make more storage!
                if (i > 0) {
                    ensureCapacity(desired);
                    writeIndex = 0;
                }
            }
            // count moves only once every byte is in place.
            count = desired;
        }
    }

    @Override
    public final synchronized void write(int oneByte) {
        int writeIndex = count - bufferStartOffset;
        // The current chunk is full, so move to a fresh one before writing.
        if (writeIndex == currentBuffer.length) {
            ensureCapacity(count + 1);
            writeIndex = 0;
        }
        currentBuffer[writeIndex] = (byte) oneByte;
        ++count;
    }

    @Override
    public final void close() throws IOException {
        // Nothing to do.
    }

    /**
     * Returns a copy of this byte array's current contents.
     */
    public final synchronized byte[] toByteArray() {
        if (count == 0) {
            // Every empty stream returns the same shared zero-length array.
            return EMPTY_BYTES;
        }
        byte[] contents = new byte[count];
        // Iterate over buffers (which are guaranteed to be full)...
        int dstOffset = 0;
        // ...until we find the buffer that falls on count.
        int remaining = count;
        for (byte[] buffer : buffers) {
            // Earlier chunks are full, so copying them in order rebuilds the stream order;
            // remaining stops the copy at count in the last chunk.
            int bytesToCopy = Math.min(buffer.length, remaining);
            System.arraycopy(buffer, 0, contents, dstOffset, bytesToCopy);
            dstOffset += bytesToCopy;
            remaining -= bytesToCopy;
            if (remaining == 0) {
                break;
            }
        }
        return contents;
    }

    @Deprecated
    @Override
    public final String toString() {
        // Decodes with the platform default charset, so the result can differ between machines.
        return new String(toByteArray(), Charset.defaultCharset());
    }


}
