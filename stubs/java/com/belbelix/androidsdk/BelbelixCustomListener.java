// Stand-in for the Belbelix ad SDK's native ad callback (an ad service, not rebuilt).
package com.belbelix.androidsdk;

import java.util.List;

public abstract class BelbelixCustomListener {
    public abstract void a(List<CustomModel> ads);
}
