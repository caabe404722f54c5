/*
 * The start example: does the host's part and no more. It starts the backend stand-in of stubs/,
 * points AppConfig.SERVER_URL at it, launches the manifest's launcher intent under Robolectric (so
 * MyApplication and SplashActivity run as Android starts them), follows each activity the app
 * starts, and prints each screen it reaches with its visible texts.
 * Run: mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import backend.BackendServer;

import com.dorvaza.utils.AppConfig;
import com.squareup.picasso.PicassoProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        BackendServer server = BackendServer.start(0);
        AppConfig.SERVER_URL = server.url();
        Application app = RuntimeEnvironment.getApplication();
        // Android creates the app's content providers; Robolectric leaves that to its host.
        Robolectric.setupContentProvider(PicassoProvider.class);
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        try {
            while (intent != null) {
                Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen, intent).setup();
                controller.windowFocusChanged(true);
                intent = null;
                // Up to 5 s of app time for the screen's requests and timers to lead on.
                for (int i = 0; i < 50 && intent == null; i++) {
                    ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
                    Thread.sleep(20);
                    intent = shadowOf(app).getNextStartedActivity();
                }
                System.out.println("== " + screen.getSimpleName());
                printTexts(controller.get().getWindow().getDecorView());
            }
        } finally {
            server.stop();
        }
    }

    private static void printTexts(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            CharSequence shown = text.getText().length() > 0 ? text.getText() : text.getHint();
            if (shown != null && shown.length() > 0) {
                System.out.println("   " + shown);
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
