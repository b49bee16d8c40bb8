/*
 * PiwikApplication subclass that overrides a() with a fixed URL string and b() with 3.
 */
package com.chat.anonymous.live;

import org.piwik.sdk.PiwikApplication;

public class app extends PiwikApplication {
    @Override
    public String a() {
        return "http://203.0.113.10/w/piwik.php";
    }

    @Override
    public Integer b() {
        return 3;
    }
}
