// Stand-in for the Belbelix ad SDK's native ad (an ad service, not rebuilt).
package com.belbelix.androidsdk;

public class CustomModel {
    final String title;
    final String description;
    final String link;
    final int iconColor;

    CustomModel(String title, String description, String link, int iconColor) {
        this.title = title;
        this.description = description;
        this.link = link;
        this.iconColor = iconColor;
    }

    public String b() {
        return title;
    }

    public String c() {
        return description;
    }
}
