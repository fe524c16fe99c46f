/*
 * Provides the shared output buffer and line-length arithmetic for a block codec whose subclasses
 * turn groups of unitSize input bytes into unitBytes output bytes and back. encode and decode
 * reset all state and pass the whole input to encodeBuffer or decodeBuffer. They then call it
 * again with length -1 to mark end of input, and copy the bytes between readPos and writePos out
 * through readResults.
 */
package app.codec;

public abstract class BaseCodec {

    protected final byte padByte = 61;
    private final int unitSize;
    private final int unitBytes;
    protected final int lineLength;
    private final int lineSeparatorLength;
    protected byte[] buffer;
    protected int writePos;
    private int readPos;
    protected int lineCounter;
    protected int modCounter;
    protected boolean eof;

    protected BaseCodec(int size, int bytes, int lineLen, int sepLen) {
        this.unitSize = size;
        this.unitBytes = bytes;
        // Line length is rounded down to a whole number of output units and is 0 when either
        // length is not positive; for example 10 with 4-byte units gives 8.
        this.lineLength = (lineLen > 0 && sepLen > 0) ? (lineLen / bytes) * bytes : 0;
        this.lineSeparatorLength = sepLen;
    }

    abstract void encodeBuffer(byte[] in, int inPos, int inAvail);

    abstract void decodeBuffer(byte[] in, int inPos, int inAvail);

    protected abstract boolean isInAlphabet(byte value);

    protected int getDefaultBufferSize() {
        return 8192;
    }

    private void reset() {
        buffer = null;
        writePos = 0;
        readPos = 0;
        lineCounter = 0;
        modCounter = 0;
        eof = false;
    }

    public byte[] encode(byte[] input) {
        reset();
        if (input != null && input.length != 0) {
            encodeBuffer(input, 0, input.length);
            encodeBuffer(input, 0, -1);
            int len = writePos;
            byte[] result = new byte[len];
            readResults(result, 0, len);
            return result;
        }
        // Null or empty input is returned as the same reference.
        return input;
    }

    public byte[] encodeString(String input) {
        return encode(CharsetUtils.getBytesUtf8(input));
    }

    public byte[] decode(byte[] input) {
        reset();
        if (input != null && input.length != 0) {
            decodeBuffer(input, 0, input.length);
            decodeBuffer(input, 0, -1);
            int len = writePos - readPos;
            byte[] result = new byte[len];
            readResults(result, 0, len);
            return result;
        }
        return input;
    }

    protected boolean containsAlphabet(byte[] values) {
        if (values == null) {
            return false;
        }
        for (byte b : values) {
            // The pad value 61 counts as a match even when isInAlphabet rejects it.
            if (61 == b || isInAlphabet(b)) {
                return true;
            }
        }
        return false;
    }

    protected void ensureBuffer(int needed) {
        // Each call either doubles the buffer once or allocates the default 8192 bytes when
        // nothing exists yet.
        if (buffer == null || buffer.length < writePos + needed) {
            growBuffer();
        }
    }

    private void growBuffer() {
        byte[] larger;
        if (buffer == null) {
            buffer = new byte[getDefaultBufferSize()];
            writePos = 0;
            readPos = 0;
        } else {
            larger = new byte[buffer.length * 2];
            System.arraycopy(buffer, 0, larger, 0, buffer.length);
            buffer = larger;
        }
    }

    public long getEncodedLength(byte[] input) {
        // Rounds up to whole input groups: 10 bytes with unitSize 3 and unitBytes 4 give 4 groups,
        // so 16 bytes.
        long encodedBytes = (((long) ((input.length + unitSize) - 1)) / ((long) unitSize)) * ((long) unitBytes);
        if (lineLength > 0) {
            // Adds one separator per started line; with lineLength 8 and separator length 2, 16
            // bytes span 2 lines, giving 20.
            encodedBytes += ((((long) lineLength) + encodedBytes) - 1) / ((long) lineLength) * ((long) lineSeparatorLength);
        }
        return encodedBytes;
    }

    int available() {
        return buffer != null ? writePos - readPos : 0;
    }

    int readResults(byte[] output, int offset, int maxLen) {
        if (buffer != null) {
            int chunkSize = Math.min(available(), maxLen);
            System.arraycopy(buffer, readPos, output, offset, chunkSize);
            readPos += chunkSize;
            if (readPos >= writePos) {
                // Once the buffer is dropped, available returns 0 and later reads return -1 or 0
                // depending on eof.
                buffer = null;
            }
            return chunkSize;
        }
        return eof ? -1 : 0;
    }
}
