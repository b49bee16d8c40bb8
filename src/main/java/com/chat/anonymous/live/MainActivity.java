/*
 * Hosts the app's single screen and swaps the search, wait and chat fragments in one container. It
 * publishes itself through a static instance, so fragments and tasks can read user and partner
 * data, the XMPP connection and loaded ads. Connecting runs through ConnectTask; Smack's connected
 * callback stores the connection and the authenticated callback posts ChatStartRunnable to the UI
 * thread. A Timer runs PingTask every minute from the first onStart until onDestroy, and the ad,
 * analytics and social SDKs are set up in onCreate.
 */
package com.chat.anonymous.live;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.ShareActionProvider;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import com.appnext.appnextinterstitial.InterstitialManager;
import com.belbelix.androidsdk.BelbelixCustom;
import com.belbelix.androidsdk.CustomModel;
import com.facebook.FacebookSdk;
import com.facebook.share.widget.LikeView;
import com.google.android.gms.plus.PlusOneButton;
import com.parse.Parse;
import com.parse.ParseAnalytics;
import com.parse.ParseInstallation;

import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.chat.ChatManager;
import org.jivesoftware.smack.chat.ChatManagerListener;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.piwik.sdk.PiwikApplication;

public class MainActivity  extends AppCompatActivity  implements ConnectionListener {

    String userId;
    private String nickname;
    private String partnerName;
    private String partnerId;
    private BelbelixCustom belbelix;
    private boolean partnerFemale;
    private boolean male;
    /**
     * Set in onCreate and never cleared, so getInstance returns the latest created activity, or
     * null before the first onCreate.
     */
    private static MainActivity instance;
    String password;
    XMPPTCPConnection tcpConnection;
    /**
     * Assigned only by the connected callback; startChat checks it to choose between showing a
     * chat and connecting first.
     */
    XMPPConnection connection;
    List<CustomModel> ads;
    /**
     * True while restartSearch reconnects; startChat sets it back to false.
     */
    boolean restarting;

    private Timer pollTimer;
    /**
     * Scheduled once in onStart; a TimerTask cannot be scheduled twice, which is why onStart
     * checks pollTimer first.
     */
    private TimerTask pollTask = new PingTask(this);

    // Builds a device identifier from the build properties
    private  String deviceId() {
        // Each step multiplies by 31 and adds the next field's String hash in long arithmetic that
        // wraps on overflow; hashes 1 then 2 give 1*31+2 = 33 after two fields. A negative result
        // keeps its minus sign in the returned string.
        long m_szLongID = Build.ID.hashCode();
        m_szLongID = m_szLongID * 31 + Build.DISPLAY.hashCode();
        m_szLongID = m_szLongID * 31 + Build.PRODUCT.hashCode();
        m_szLongID = m_szLongID * 31 + Build.DEVICE.hashCode();
        m_szLongID = m_szLongID * 31 + Build.BOARD.hashCode();
        m_szLongID = m_szLongID * 31 + Build.CPU_ABI.hashCode();
        m_szLongID = m_szLongID * 31 + Build.CPU_ABI2.hashCode();
        m_szLongID = m_szLongID * 31 + Build.MANUFACTURER.hashCode();
        m_szLongID = m_szLongID * 31 + Build.BRAND.hashCode();
        m_szLongID = m_szLongID * 31 + Build.MODEL.hashCode();
        m_szLongID = m_szLongID * 31 + Build.BOOTLOADER.hashCode();

        return Long.toString(m_szLongID);
    }

     @Override
    protected void onCreate(Bundle savedInstanceState) {
         // Assigned before super.onCreate so anything built during setup can already reach the
         // activity through getInstance.
         instance = this;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);


        FacebookSdk.sdkInitialize(getApplicationContext());
        Parse.initialize(this, "YOUR_PARSE_APPLICATION_ID", "YOUR_PARSE_CLIENT_KEY");
        ParseInstallation.getCurrentInstallation().saveInBackground();

         PiwikApplication app = (PiwikApplication) this.getApplication();
         app.d().a(500L).a(deviceId()).d().a("/","MainActivity");

        // Only a fresh start adds the search fragment; after recreation the fragment manager
        // restores whichever fragment was showing.
        if (savedInstanceState == null) {
            // The TAGMAIN tag marks the search screen; onBackPressed uses it to tell the home
            // screen apart from a wait or chat in progress.
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment, new SearchFragment(), "TAGMAIN").commit();

        }
        ParseAnalytics.trackAppOpenedInBackground(getIntent());
        InterstitialManager.a(new InterstitialLoadListener(this));
        InterstitialManager.b(this, "YOUR_APPNEXT_PLACEMENT_ID", 0);


        plusOneButton = (PlusOneButton) findViewById(R.id.plus_one);

        belbelix = new BelbelixCustom(this,  "YOUR_BELBELIX_API_KEY", "YOUR_BELBELIX_PLACEMENT_KEY");
        belbelix.a(false);
        belbelix.a(new NativeAdLoadListener(this));
        belbelix.a();

        LikeView likeView = (LikeView) findViewById(R.id.likeView);
        likeView.setObjectIdAndType("https://play.google.com/store/apps/details?id="+getPackageName(), LikeView.ObjectType.PAGE);
        likeView.setLikeViewStyle(LikeView.Style.BOX_COUNT);
    }
    private PlusOneButton plusOneButton;
    public List<CustomModel> getAds() {
        return ads;
    }
     public BelbelixCustom getBelbelix() {
         return belbelix;
     }
     public boolean isPartnerFemale() {
         return partnerFemale;
     }

    public static MainActivity getInstance() {
        return instance;
    }

    @Override
    public void onResume() {
        super.onResume();
        plusOneButton.a("https://play.google.com/store/apps/details?id="+getPackageName(), 0);
    }

    private ShareActionProvider shareProvider;

    private void updateShareIntent(Intent sharedIntent) {
        if (shareProvider != null) {
            shareProvider.setShareIntent(sharedIntent);
        }
    }

    /**
     * API 14 and later get the menu with a share action and a plain-text share intent holding the
     * store link; older versions inflate the other menu.
     */
    @Override
     public boolean onCreateOptionsMenu(Menu menu) {
         if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
             getMenuInflater().inflate(R.menu.menu_main, menu);
             MenuItem shareItem = menu.findItem(R.id.menu_item_share);
             shareProvider = (ShareActionProvider) MenuItemCompat.getActionProvider(shareItem);

             if (shareProvider != null) {
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_TITLE, "Anonymous Chat");
                shareIntent.putExtra(Intent.EXTRA_TEXT, "Chat with other people https://play.google.com/store/apps/details?id="+getPackageName());
                 updateShareIntent(shareIntent);
                 shareProvider.setOnShareTargetSelectedListener(new ShareTargetListener(this));
             }

             return true;
        } else {
            getMenuInflater().inflate(R.menu.menu_main2, menu);
            return true;
        }
     }

    @Override
     public boolean onOptionsItemSelected(MenuItem item) {

        item.getItemId();
         return super.onOptionsItemSelected(item);
     }

    /**
     * The bundle becomes the WaitFragment arguments, which its RegisterTask receives on first
     * resume.
     */
    public void openSearch(Bundle bundle) {
        ((PiwikApplication) this.getApplication()).d().a("/search","Search");
        Fragment waitFragment = new WaitFragment();
        waitFragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment, waitFragment).commit();
    }

    /**
     * ChatFragment, CountHandler and WaitFragment later read these values through getInstance.
     */
    public void setUserInfo(String nickname, String userId, String password, boolean isMale, boolean isPartnerFemale) {
        this.userId = userId;
        this.password = password;
        this.nickname = nickname;
        this.male = isMale;
        this.partnerFemale = isPartnerFemale;
    }

    /**
     * Records the partner, then shows a ChatFragment on the existing connection or, when none
     * exists yet, starts ConnectTask instead.
     */
    public void startChat(String pid, String name) {
        this.partnerName = name;
        this.partnerId = pid;
        restarting = false;
        if (connection != null) {
            // Removes the first chat listener the set yields, such as one left by an earlier
            // ChatFragment, before the new fragment adds itself in onResume.
            Set<ChatManagerListener> listenerSet = ChatManager.getInstanceFor(connection).getChatListeners();
            if(listenerSet != null && listenerSet.size() > 0) {
                ChatManager.getInstanceFor(connection).removeChatListener(listenerSet.iterator().next());
            }
            ((PiwikApplication) this.getApplication()).d().a("/chat","Chat");
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment, new ChatFragment()).commit();
        } else {
            ConnectTask connectTask = new ConnectTask(this);
            connectTask.execute();
        }
    }

    public XMPPConnection getConnection() {
        return connection;
    }

    /**
     * Runs on a Smack thread and only stores the connection; the UI reacts once authenticated
     * fires.
     */
    @Override
    public void connected(XMPPConnection xmppConnection) {
        Log.e(null, "Connected");
        connection = xmppConnection;
    }

    /**
     * This callback arrives on a Smack thread, so ChatStartRunnable is posted to the UI thread.
     */
    @Override
    public void authenticated(XMPPConnection xmppConnection, boolean b) {
        runOnUiThread(new ChatStartRunnable(this));
    }

    @Override
    public void connectionClosed() {
        Log.e(null, "Connection closed");
    }

    @Override
    public void connectionClosedOnError(Exception e) {
        e.printStackTrace();
    }

    @Override
    public void reconnectionSuccessful() {}

    @Override
    public void reconnectingIn(int i) {}

    @Override
    public void reconnectionFailed(Exception e) {
        e.printStackTrace();
    }

    public String getPartnerId() {
        return partnerId;
    }

    public String getPartnerName() {
        return partnerName;
    }

    /**
     * Flags the restart and reconnects through ConnectTask; startChat clears the flag once a
     * partner is set.
     */
    public void restartSearch() {
        restarting = true;
        ConnectTask connectTask = new ConnectTask(this);
        connectTask.execute();
    }

    public String getNickname() {
        return nickname;
    }

    public void showHomeFragment() {
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment, new SearchFragment(), "TAGMAIN").commit();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Stops a second scheduling when the activity starts again; the first ping runs one minute
        // after the first onStart, then once a minute.
        if (pollTimer == null) {
            pollTimer = new Timer();
            pollTimer.schedule(pollTask, 60000L, 60000L);
        }
    }

    /**
     * Stops the ping timer, whose thread would otherwise keep running PingTask after the activity
     * is gone.
     */
    @Override
    protected void onDestroy() {
        pollTimer.cancel();
        super.onDestroy();
    }

    public String getChatUserId() {
        return userId;
    }

    @Override
    public void onBackPressed() {
        // No TAGMAIN fragment means a wait or chat screen is showing, so back asks to cancel the
        // chat; on the search screen it asks to quit.
        if(getSupportFragmentManager().findFragmentByTag("TAGMAIN") == null) {
            new AlertDialog.Builder(this)
                    .setTitle("Cancel Chat")
                    .setMessage("Do you want cancel chat?")
                    .setPositiveButton(android.R.string.yes, new DisconnectClickListener(this))
                    .setNegativeButton(android.R.string.no, null)
                    .create()
                    .show();
        } else {
            new AlertDialog.Builder(this)
                    .setTitle("Quit?")
                    .setMessage("Do you want quit?")
                    .setPositiveButton(android.R.string.yes, new ExitClickListener(this))
                    .setNegativeButton(android.R.string.no, null)
                    .create()
                    .show();

        }
    }



}
