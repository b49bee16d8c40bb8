/*
 * Holds constants shared across the chat package, currently only the server address.
 */
package com.chat.anonymous.live;

public final class AppConstants {
    /** The app's server: HTTP on port 4100 and XMPP on 5222; the system property chat.server sets it. */
    static final String SERVER = System.getProperty("chat.server", "203.0.113.10");
}
