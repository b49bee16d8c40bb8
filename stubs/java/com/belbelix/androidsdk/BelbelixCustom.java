// Stand-in for the Belbelix ad SDK's native ads (an ad service, not rebuilt): it serves one plain ad,
// draws its icon as a solid colour, and opens its link when clicked.
package com.belbelix.androidsdk;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import java.util.Collections;

public class BelbelixCustom extends BaseController {
    private final Activity activity;
    private final String placementKey;
    private BelbelixCustomListener listener;

    public BelbelixCustom(Activity activity, String apiKey, String placementKey) {
        this.activity = activity;
        this.placementKey = placementKey;
    }

    public void a(BelbelixCustomListener customListener) {
        listener = customListener;
    }

    /** Loads the ads and hands them to the listener. */
    public void a() {
        if (listener != null) {
            listener.a(Collections.singletonList(new CustomModel("Plain ad", "A stand-in ad for " + placementKey,
                    "https://example.com/ad", Color.rgb(255, 152, 0))));
        }
    }

    /**
     * Puts the ad's icon in an ImageView, and notes the ad shown in any other view. One method for both:
     * against SDK 35's generic findViewById an overload for ImageView would take every view.
     */
    public void a(CustomModel model, View view) {
        if (view instanceof ImageView) {
            ((ImageView) view).setImageDrawable(new ColorDrawable(model.iconColor));
        } else {
            Log.i("Belbelix", "impression: " + model.title);
        }
    }

    public void handleClick(CustomModel model) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(model.link)));
    }
}
