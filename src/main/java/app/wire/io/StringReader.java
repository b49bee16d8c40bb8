/*
 * Static helper that decodes one length-prefixed string per call, borrowing a caller's scratch
 * buffer.
 */
package app.wire.io;

import java.io.DataInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

public final class StringReader {

    /** Reads a string as DataOutputStream.writeUTF writes it: a two-byte length, then UTF-8. */
    public static String read(DataInputStream dataInputStream, byte[] buffer) throws IOException {
        int length = dataInputStream.readUnsignedShort();
        // A null or short buffer is replaced by a local array of exactly the length, e.g. 4 bytes
        // when a 2-byte buffer is given; the caller's array is never resized.
        if (buffer == null || buffer.length < length) {
            buffer = new byte[length];
        }
        dataInputStream.readFully(buffer, 0, length);
        return new String(buffer, 0, length, StandardCharsets.UTF_8);
    }
}
