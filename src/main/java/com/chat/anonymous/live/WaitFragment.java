/*
 * Shows the waiting screen while a partner is searched for. The first resume runs RegisterTask
 * with the fragment arguments and starts a one-second countdown Timer; later resumes run another
 * SearchTask. CountdownTask, CountdownUpdater and CountHandler share retryCount, secondsLeft and
 * tickHandler through package access, and the first loaded ad, if any, fills the ad views.
 */
package com.chat.anonymous.live;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belbelix.androidsdk.CustomModel;
import com.csform.android.uiapptemplate.view.ProgressWheel;

import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class WaitFragment extends Fragment {

    private RegisterTask registerTask;

    int retryCount = 0;
    /**
     * Matches the 60 that onCreateView shows at first; CountdownTask lowers it by one each second.
     */
    int secondsLeft = 60;
    static int TICK_MESSAGE = 2;
    /**
     * Created along with the fragment, so it binds to the looper of the thread that constructs it.
     */
    Handler tickHandler = new CountHandler(this);
    private TimerTask countdownTask;
    private Timer countdownTimer = new Timer();
    private boolean paused;
    /**
     * nextInt(6) gives 0 to 5 and the constructor raises anything below 3 to 3, so the index ends
     * in 3..5; 1 becomes 3, 4 stays 4.
     */
    private int randomIndex = (new Random()).nextInt(6);
    public WaitFragment () {
        if(randomIndex < 3) {
            randomIndex = 3;
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_wait, container, false);
        ProgressWheel progressWheel = (ProgressWheel) v.findViewById(R.id.progress_bar_1);
        progressWheel.a();
        TextView tvTime = (TextView) v.findViewById(R.id.tv_time_wait);
        tvTime.setText(String.format(getString(R.string.wait_message_fmt), 60));

        countdownTask = new CountdownTask(this, tvTime);

        List<CustomModel> listAds = MainActivity.getInstance().getAds();


        // Ads may not have loaded yet; the ad views then keep their layout defaults.
        if(listAds != null && listAds.size() > 0) {
            CustomModel model = listAds.get(0);
            TextView adsTitle = (TextView) v.findViewById(R.id.ads_title);
            TextView adsDesc = (TextView) v.findViewById(R.id.ads_desc);
            ImageView adsIcon = (ImageView) v.findViewById(R.id.iv_ads);

            adsTitle.setText(model.b());
            adsDesc.setText(model.c());

            MainActivity.getInstance().getBelbelix().a(model, adsIcon);
            MainActivity.getInstance().getBelbelix().a(model, v.findViewById(R.id.ads_container));

            v.findViewById(R.id.ads_container).setOnClickListener(new ModelClickHandler(this, model));
            v.findViewById(R.id.ads_button).setOnClickListener(new ModelTapHandler(this, model));

        }

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        paused = false;
        // registerTask doubles as the first-resume flag; countdownTask, built in onCreateView, can
        // be scheduled only once, so scheduling must stay in this branch.
        if(registerTask == null) {
            registerTask = new RegisterTask(this);
            Bundle bundle = getArguments();
            registerTask.execute(bundle);
            countdownTimer.schedule(countdownTask, 1000l, 1000l);
        } else {
            new SearchTask(this).execute(MainActivity.getInstance().getChatUserId());

        }
    }

    @Override
    public void onPause() {
        super.onPause();
        paused = true;
    }
}
