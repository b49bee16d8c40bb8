/*
 * Reads one string from the wire into text using the shared buffer, and prints it quoted after
 * "to".
 */
package app.wire.fields;

import app.wire.io.StringReader;

import java.io.DataInputStream;
import java.io.IOException;

public class TextField implements WireField {
    protected String text;

    @Override
    public void read(DataInputStream dataInputStream, byte[] buffer, int length) throws IOException {
        // The length argument is not used here, so StringReader alone decides how much of the
        // stream is consumed.
        this.text = StringReader.read(dataInputStream, buffer);
    }

    @Override
    public String toString() {
        // For text hi this yields to "hi"; a field never read prints as to "null".
        return "to \"" + this.text + "\"";
    }
}
