// Stand-in for the Piwik analytics SDK's hit builder (not served here): it collects custom variables.
package org.piwik.sdk;

public class TrackMe {
    private final StringBuilder variables = new StringBuilder();

    /** Sets custom variable number index to name = value. */
    public TrackMe a(int index, String name, String value) {
        variables.append("cvar").append(index).append('=').append(name).append(':').append(value);
        return this;
    }

    @Override
    public String toString() {
        return variables.toString();
    }
}
