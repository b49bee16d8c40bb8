// Stand-in for the Belbelix ad SDK's controller (an ad service, not rebuilt).
package com.belbelix.androidsdk;

public class BaseController {
    protected boolean testMode;

    public void a(boolean test) {
        testMode = test;
    }
}
