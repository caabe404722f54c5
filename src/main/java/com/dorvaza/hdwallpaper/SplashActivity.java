/*
 * Runs the launch screen. When the stored "agree" flag is true, it first asks the ad SDK for a
 * full-screen splash ad and shows it in the root layout; a closed ad, a render failure or a load
 * failure then leads to initAndNavigate. When the flag is false, it goes straight to
 * initAndNavigate. That method either fetches app details from the server, if the session prefs
 * say a login is needed, or checks the saved login provider's session and logs in again. It also
 * stores the grid cell size in AppConfig. The paths end in openHome or openLoginOrHome, which
 * start the next activity and finish this one, or in a blocking error dialog.
 */
package com.dorvaza.hdwallpaper;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.SPUtils;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.google.firebase.auth.FirebaseAuth;
import com.jywangxia.hdwallpaper.R;
import com.dorvaza.utils.AppConfig;
import com.dorvaza.utils.AppUtils;
import com.dorvaza.utils.SessionPrefs;
import com.dorvaza.utils.UserSession;

import app.async.AppDetailsTask;
import app.async.AuthStatusTask;
import app.callback.DataCallback;
import app.callback.ExtendedCallback;
import app.model.FileEntry;

public class SplashActivity extends AppCompatActivity {
    /**
     * These are created in initAndNavigate and are null before it runs, so loginUser,
     * fetchAppDetails and the retry button may only run after that call.
     */
    AppUtils appUtils;
    SessionPrefs prefs;
    UserSession userSession;

    /**
     * A categoryId of "0" means no category came in with the launch intent; openHome goes to the
     * category screen only when it differs.
     */
    String categoryId = "0", categoryName = "";

    /**
     * Holds the rendered ad so the interaction listener can be set on it after it is shown.
     */
    private CSJSplashAd splashAd;
    RelativeLayout rootLayout;

    private void showErrorDialog(String heading, String message) {

        AlertDialog.Builder builder = new AlertDialog.Builder(SplashActivity.this, R.style.ThemeDialog);
        builder.setTitle(heading);
        builder.setMessage(message);
        // Not cancelable, so back or an outside tap cannot dismiss it; the user must pick a
        // button, and exit finishes the activity.
        builder.setCancelable(false);

        // Only the no-internet and server-error headings get a retry, which reruns the whole
        // app-details request; any other heading, such as unauthorized access, offers exit only.
        if (heading.equals(getString(R.string.internet_not_connected)) || heading.equals(getString(R.string.server_error))) {
            builder.setPositiveButton(getString(R.string.try_again), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    fetchAppDetails();
                }
            });
        }
        builder.setNegativeButton(getString(R.string.exit), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        builder.show();
    }

    private void hideSystemUi() {
        View decorView = getWindow().getDecorView();
        // Sets the fullscreen flag on the decor view so the status bar is hidden while the splash
        // shows.
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
    }

    /**
     * Single continuation point after the ad step: it builds the helpers, reads the launch extras,
     * chooses the navigation path from the saved prefs, then computes the grid size.
     */
    private void initAndNavigate() {
        appUtils = new AppUtils(this);
        prefs = new SessionPrefs(this);
        userSession = new UserSession(this);
        // Extras "cid" and "cname" carry a category to open directly; without them categoryId
        // stays "0".
        if (getIntent().hasExtra("cid")) {
            categoryId = getIntent().getStringExtra("cid");
            categoryName = getIntent().getStringExtra("cname");
        }
        // When a login is needed, app details are fetched first, and openLoginOrHome later sends
        // the user to LoginActivity.
        if (prefs.needsLogin()) {
            fetchAppDetails();
        } else {
            if (!prefs.isLoggedIn()) {
                // A logged-out user still sees the splash for 2000 ms before openHome.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        openHome();
                    }
                }, 2000);
            } else {
                // For facebook and google, a missing current SDK session marks the user logged out
                // and opens home without calling the server.
                if (prefs.getLoginProvider().equals("facebook")) {
                    if (com.facebook.AccessToken.getCurrentAccessToken() == null) {
                        prefs.setLoggedIn(false);
                        openHome();
                    } else {
                        loginUser("facebook", prefs.getAccessToken());
                    }
                } else if (prefs.getLoginProvider().equals("google")) {
                    if (FirebaseAuth.getInstance().getCurrentUser() == null) {
                        prefs.setLoggedIn(false);
                        openHome();
                    } else {
                        loginUser("google", prefs.getAccessToken());
                    }
                } else {
                    // Any other provider value logs in with the stored email and password and an
                    // empty token.
                    loginUser("normal", "");
                }
            }
        }

        // grid item size for two columns separated by 3dp spacing
        int spaceInDp = 3;
        float spaceInPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (float) spaceInDp, getResources().getDisplayMetrics());
        int screenWidth = appUtils.getScreenWidth();
        // Two columns with three 3dp gaps: at 1080px width and density 3, the gap is 9px, so (1080
        // - 27) / 2 = 526.5, cast to 526.
        AppConfig.columnWidth = (int) ((screenWidth - spaceInPx * 3.0F) / 2.0F);
        // Cells are 1.44 times taller than wide, e.g. 1.44 * 526 = 757.44, cast to 757.
        AppConfig.columnHeight = (int) (1.44 * AppConfig.columnWidth);
    }

    /**
     * accessToken is the stored access token for facebook and google logins, and "" for normal
     * ones.
     */
    private void loginUser(final String loginType, final String accessToken) {
        // Without a network, a toast is shown and home opens as a guest, so AppConfig.isLogged
        // keeps its prior value.
        if (appUtils.isNetworkAvailable()) {

            AuthStatusTask stringsTask = new AuthStatusTask(new ExtendedCallback() {

                @Override
                public void onStart() {

                }

                @Override
                public void onSevenStrings(String code, String status, String message, String userId, String name, String email, String authId) {
                    // The user is stored only when both code and status are "1". The home screen
                    // opens whatever the result.
                    if (code.equals("1") && status.equals("1")) {
                        // The stored user gets the email from prefs rather than the email returned
                        // by the server, and keeps the token and provider passed in.
                        AppConfig.itemUser = new FileEntry(userId, name, prefs.getEmail(), "", accessToken, loginType);
                        AppConfig.isLogged = true;
                    }
                    openHome();
                }
            }, appUtils.getAPIRequest(
                    "user_login",
                    0,
                    accessToken,
                    loginType,
                    "",
                    "",
                    "",
                    "",
                    "",
                    prefs.getEmail(),
                    prefs.getPassword(),
                    "",
                    "",
                    ""
            ));
            stringsTask.execute();
        } else {
            Toast.makeText(this, getString(R.string.internet_not_connected), Toast.LENGTH_SHORT).show();
            openHome();
        }
    }

    private void openLoginOrHome() {
        Intent intent;
        if (prefs.needsLogin()) {
            // The flag is cleared before LoginActivity starts, so on a later launch
            // initAndNavigate takes the saved-session branch instead of fetching app details.
            prefs.setNeedsLogin(false);
            intent = new Intent(this, LoginActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("from", "");
        } else {
            intent = new Intent(this, MainActivity.class);
        }
        startActivity(intent);
        finish();
    }

    private void openHome() {
        String from = "";
        Intent intent;
        // A category passed at launch opens that category's wallpapers with from set to "noti";
        // otherwise MainActivity gets an empty from.
        if (!categoryId.equals("0")) {
            intent = new Intent(this, WallpaperByCatActivity.class);
            intent.putExtra("cid", categoryId);
            intent.putExtra("cname", categoryName);
            from = "noti";
        } else {
            intent = new Intent(this, MainActivity.class);
        }
        intent.putExtra("from", from);
        // CLEAR_TOP plus finish() keeps the splash off the back stack.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    // px转换成dp

    public static int pxToDp(final Context context, final float px) {
        // Divides by density and adds 0.5 to round: 1080px at density 3 gives 360.5, truncated to
        // 360.
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Called from initAndNavigate when a login is needed and again from the retry button; the
     * update alert, the error dialogs and openLoginOrHome are its only outcomes.
     */
    public void fetchAppDetails() {
        if (appUtils.isNetworkAvailable()) {
            AppDetailsTask dataTask = new AppDetailsTask(new DataCallback() {

                @Override
                public void onStart() {

                }

                @Override
                public void onResult(String code, String status, String message) {
                    String title = getString(R.string.server_error);

                    // A failed request gets the server error dialog with retry. A status of "-1"
                    // gets the unauthorized dialog, which has no retry because its heading
                    // differs.
                    if (!code.equals("1")) {
                        message = getString(R.string.server_no_conn);
                        showErrorDialog(title, message);
                    } else if (status.equals("-1")) {
                        title = getString(R.string.error_unauth_access);
                        showErrorDialog(title, message);
                    } else {
                        String strVersion;
                        try {
                            // version code of this build
                            strVersion = String.valueOf(1);
                        } catch (Exception e) {
                            e.printStackTrace();
                            strVersion = "";
                        }
                        // When the server flags an update and its version differs from this
                        // build's, only the update alert shows and navigation stops here.
                        if (AppConfig.isAppUpdate && !AppConfig.appVersion.equals(strVersion)) {
                            appUtils.showUpdateAlert(AppConfig.appUpdateMessage);
                        } else {
                            // App details are saved before navigating so the next screen can read
                            // them.
                            userSession.saveAppDetails();
                            openLoginOrHome();
                        }
                    }
                }
            }, appUtils.getAPIRequest("get_app_details", 0, "", "", "", "", "", "", "", "", "", "", "", ""));
            dataTask.execute();
        } else {
            // Offline, the no-internet heading is used, which gives the dialog a retry button.
            showErrorDialog(getString(R.string.internet_not_connected), getString(R.string.error_connect_net_tryagain));
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        hideSystemUi();
        rootLayout = findViewById(R.id.all_rl);
        // Screen size in pixels, used as the accepted image size; the express size is the same
        // area converted to dp.
        int width = getWindowManager().getDefaultDisplay().getWidth();
        int height = getWindowManager().getDefaultDisplay().getHeight();
        // The ad is requested only after the stored "agree" flag is true; otherwise navigation
        // starts at once.
        if (SPUtils.getInstance().getBoolean("agree", false)) {
            //①创建TTAdNative对象
            TTAdNative mTTAdNative = TTAdSdk.getAdManager().createAdNative(this);

//②创建AdSlot对象
            AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId(getString(R.string.ad_splash_id))
                    .setImageAcceptedSize(width, height)
                    .setExpressViewAcceptedSize(pxToDp(this, width), pxToDp(this, height))
                    .setAdLoadType(TTAdLoadType.PRELOAD)//用于标注此次的广告请求用途为预加载（当做缓存）
                    .build();

//③调用loadSplashAd请求广告
            try {
                Thread.sleep(1000);
            } catch (Exception e) {
            }

            // The 3000 passed after the listener is the SDK's load timeout in milliseconds; a
            // failed or timed-out load reaches onSplashLoadFail.
            mTTAdNative.loadSplashAd(adSlot, new TTAdNative.CSJSplashAdListener() {
                @Override
                public void onSplashRenderSuccess(CSJSplashAd csjSplashAd) {
                    //获取SplashView
                    if (csjSplashAd == null) {
                        return;
                    }
                    splashAd = csjSplashAd;
                    // If the activity is finishing or has no root layout, the ad is kept but not
                    // shown, and no navigation happens from this callback.
                    if (rootLayout == null || isFinishing()) {
                        Log.e("AAAA", "view为空");
                        return;
                    }
                    // Clears the splash layout so the ad view fills the root.
                    rootLayout.removeAllViews();
                    //把SplashView添加到ViewGroup中
                    csjSplashAd.showSplashView(rootLayout);
                    //设置SplashView的交互监听器
                    splashAd.setSplashAdListener(new CSJSplashAd.SplashAdListener() {
                        @Override
                        public void onSplashAdShow(CSJSplashAd csjSplashAd) {
                        }

                        @Override
                        public void onSplashAdClick(CSJSplashAd csjSplashAd) {
                        }

                        @Override
                        public void onSplashAdClose(CSJSplashAd csjSplashAd, int i) {
                            // Navigation waits until the user or the ad closes the splash.
                            initAndNavigate();
                        }
                    });
                }

                @Override
                public void onSplashRenderFail(CSJSplashAd csjSplashAd, CSJAdError csjAdError) {
                    // A render failure continues as if no ad existed.
                    initAndNavigate();
                }

                @Override
                public void onSplashLoadSuccess() {

                }

                @Override
                public void onSplashLoadFail(CSJAdError csjAdError) {

                    // A load failure, including a timeout, also falls back to normal startup.
                    initAndNavigate();
                }
            }, 3000);
        } else {
            initAndNavigate();
        }
    }
}
