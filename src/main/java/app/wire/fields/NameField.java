/*
 * Marks name text as a text field read the same way.
 */
package app.wire.fields;

public class NameField extends TextField {
}
