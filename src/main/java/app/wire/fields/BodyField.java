/*
 * Marks body text as a text field read the same way.
 */
package app.wire.fields;

public class BodyField extends TextField {
}
