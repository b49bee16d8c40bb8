/*
 * Click listener for a view showing a CustomModel. It forwards that model to handleClick on the
 * object MainActivity.getBelbelix() returns.
 */
package com.chat.anonymous.live;

import android.view.View;

import com.belbelix.androidsdk.CustomModel;

class ModelClickHandler implements View.OnClickListener {
    final WaitFragment fragment;
    final CustomModel model;

    ModelClickHandler(WaitFragment fragment, CustomModel model) {
        this.fragment = fragment;
        this.model = model;
    }

    @Override
    public void onClick(View view) {
        MainActivity.getInstance().getBelbelix().handleClick(model);
    }
}
