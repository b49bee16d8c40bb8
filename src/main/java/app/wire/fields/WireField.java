/*
 * Contract for a field filled from a data stream using a scratch buffer.
 */
package app.wire.fields;

import java.io.DataInputStream;
import java.io.IOException;

public interface WireField {
    void read(DataInputStream dataInputStream, byte[] buffer, int length) throws IOException;
}
