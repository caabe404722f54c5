/*
 * Drives the account screens end to end through the app's own activities against the test backend.
 * It covers registering and logging in, a rejected registration, viewing and editing the profile,
 * an unknown user being logged out, the dark-mode setting, and the about page online and then
 * offline. Each test relies on AppTestBase for a fresh backend and reset app state, and moves
 * between screens by following the intent the app just started.
 */
package com.dorvaza.hdwallpaper;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import androidx.appcompat.app.AppCompatDelegate;

import app.model.FileEntry;

import com.dorvaza.utils.AppConfig;
import com.jywangxia.hdwallpaper.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

public class AccountScreensTest extends AppTestBase {

    private void type(android.app.Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Goes from the login screen's sign-up link to the registration form, fills every field and
     * submits. The result arrives asynchronously, so the caller checks what happens next.
     */
    private RegisterActivity signUp(String email) {
        launch(LoginActivity.class).findViewById(R.id.tv_login_signup).performClick();
        RegisterActivity register = follow(RegisterActivity.class);
        type(register, R.id.et_register_name, "Ann Lee");
        type(register, R.id.et_register_email, email);
        type(register, R.id.et_register_password, "pass123");
        type(register, R.id.et_register_phone, "5550123");
        register.findViewById(R.id.button_register).performClick();
        return register;
    }

    @Test
    public void newUserSignsUpThenLogsIn() {
        // Starts from a remembered demo login and then clears only the logged-in state, so a
        // remembered account is on file when the new user signs up.
        logInDemoUser();
        prefs.setLoggedIn(false);
        AppConfig.isLogged = false;
        AppConfig.itemUser = null;
        signUp("ann@example.com");
        LoginActivity login = follow(LoginActivity.class);
        type(login, R.id.et_login_email, "ann@example.com");
        type(login, R.id.et_login_password, "pass123");
        login.findViewById(R.id.agree_checkbox).performClick();
        login.findViewById(R.id.button_login).performClick();
        nextStarted(MainActivity.class);
        assertEquals("Ann Lee", AppConfig.itemUser.getName());

        // Not remembered: the next start signs nobody in, not the remembered first account.
        AppConfig.itemUser = null;
        // Marks the first-run login as done, so the splash screen goes on to MainActivity as the
        // next assertion expects.
        prefs.setNeedsLogin(false);
        launch(SplashActivity.class);
        nextStarted(MainActivity.class);
        assertNull(AppConfig.itemUser);
    }

    @Test
    public void takenEmailShowsTheServersMessage() {
        RegisterActivity register = signUp("demo@example.com");
        // The backend already holds this address, so registration fails and the screen stays open,
        // showing the server's message as a toast.
        waitUntil("toast", () -> "Email address already used".equals(latestToast()));
        assertFalse(register.isFinishing());
    }

    @Test
    public void profileShowsTheServersDetailsAndAnEditOnReturn() {
        logInDemoUser();
        ActivityController<ProfileActivity> controller = Robolectric.buildActivity(ProfileActivity.class).setup();
        ProfileActivity profile = controller.get();
        waitUntil("profile", () -> "5550100".equals(text(profile, R.id.tv_prof_mobile)));
        assertEquals("Demo User", text(profile, R.id.tv_prof_fname));
        assertEquals(View.VISIBLE, profile.findViewById(R.id.ll_prof_phone).getVisibility());

        // Opens the edit screen through the menu handler, then pauses the profile as it would be
        // when covered, so the later resume runs its return handling.
        profile.onOptionsItemSelected(new RoboMenuItem(R.id.item_profile_edit));
        controller.pause();
        ProfileEditActivity edit = follow(ProfileEditActivity.class);
        assertEquals("demo@example.com", text(edit, R.id.et_profedit_email));
        type(edit, R.id.et_profedit_name, "Dee Mo");
        type(edit, R.id.et_profedit_email, "dee@example.com");
        type(edit, R.id.et_profedit_password, "secret2");
        edit.findViewById(R.id.button_prof_update).performClick();
        waitUntil("saved", edit::isFinishing);
        // Resuming the paused profile shows the new name without a new request, through the
        // AppConfig.isProfileUpdate flag set by the edit screen.
        controller.resume();
        assertEquals("Dee Mo", text(profile, R.id.tv_prof_fname));

        // A fresh profile screen fetches from the server, which shows the change was stored there
        // too.
        ProfileActivity reloaded = launch(ProfileActivity.class);
        waitUntil("profile", () -> "Dee Mo".equals(text(reloaded, R.id.tv_prof_fname)));

        // The next start logs in again with the new details.
        AppConfig.itemUser = null;
        prefs.setNeedsLogin(false);
        launch(SplashActivity.class);
        nextStarted(MainActivity.class);
        assertEquals("dee@example.com", AppConfig.itemUser.getEmail());
    }

    @Test
    public void unknownUserIsLoggedOutAndSignedOutUserGetsAMessage() {
        logInDemoUser();
        // An id the backend does not know makes the profile screen log the user out, clearing both
        // the stored and the in-memory flags, and open login.
        AppConfig.itemUser = new FileEntry("99", "Gone", "gone@example.com", "", "", "normal");
        launch(ProfileActivity.class);
        nextStarted(LoginActivity.class);
        assertFalse(AppConfig.isLogged);
        assertFalse(prefs.isLoggedIn());

        ProfileActivity signedOut = launch(ProfileActivity.class);
        assertEquals(app.getString(R.string.not_log), text(signedOut, R.id.textView_notlog));
    }

    @Test
    public void darkModeIsStoredAndAppliedAndAboutOpens() {
        SettingActivity settings = launch(SettingActivity.class);
        assertTrue(((RadioButton) settings.findViewById(R.id.rb_dark_system)).isChecked());
        settings.findViewById(R.id.rb_dark_on).performClick();
        assertEquals("on", prefs.getDarkMode());
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        // Runs the main-looper work left by the mode change before the next screen is launched.
        shadowOf(getMainLooper()).idle();
        launch(SettingActivity.class).findViewById(R.id.tv_about).performClick();
        nextStarted(AboutActivity.class);
    }

    @Test
    public void aboutShowsTheServersDetailsThenTheStoredOnesOffline() {
        AboutActivity about = launch(AboutActivity.class);
        waitUntil("about", () -> "Wallpapers".equals(text(about, R.id.textView_about_appname)));
        assertEquals("support@example.com", text(about, R.id.textView_about_email));
        assertEquals(View.VISIBLE, about.findViewById(R.id.ll_company).getVisibility());

        // Clearing the in-memory details and going offline makes the about screen read the details
        // the online visit stored in the database.
        AppConfig.itemAbout = null;
        goOffline();
        AboutActivity offline = launch(AboutActivity.class);
        assertEquals("Wallpapers", text(offline, R.id.textView_about_appname));
        assertEquals("Demo Studio", text(offline, R.id.textView_about_company));
    }
}
