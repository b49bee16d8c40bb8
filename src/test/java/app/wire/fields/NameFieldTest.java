/*
 * Checks that a NameField decodes a writeUTF-encoded name and renders it as to followed by the
 * quoted name.
 */
package app.wire.fields;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import org.junit.Test;

public class NameFieldTest {

    @Test
    public void readsWhatWriteUtfWroteEvenPastTheBuffer() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        new DataOutputStream(bytes).writeUTF("Zoë");
        NameField field = new NameField();
        // Zoë takes 4 encoded bytes, since ë takes two, so the 2-byte buffer is too short and must
        // not limit the read.
        field.read(new DataInputStream(new ByteArrayInputStream(bytes.toByteArray())), new byte[2], 0);
        assertEquals("to \"Zoë\"", field.toString());
    }
}
