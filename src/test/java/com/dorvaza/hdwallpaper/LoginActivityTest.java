/*
 * Drives LoginActivity against the test backend: the privacy prompt that appears once the window
 * has focus, its two agreement links, email login with remember-me, input validation, the offline
 * path and the forgot-password screen. fillIn launches a fresh screen and fills its three inputs.
 * Each test then clicks views and checks the next started activity, toasts, AppConfig's static
 * login state and the stored preferences. Answers from the server arrive after the click, so tests
 * that depend on them poll with waitUntil instead of asserting at once.
 */
package com.dorvaza.hdwallpaper;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.dorvaza.utils.AppConfig;
import com.jywangxia.hdwallpaper.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LoginActivityTest extends AppTestBase {

    /**
     * Each call launches a new LoginActivity, so nothing typed in an earlier call carries over;
     * agree sets the consent checkbox that a login needs, as the bad-input test shows.
     */
    private LoginActivity fillIn(String email, String password, boolean agree) {
        LoginActivity login = launch(LoginActivity.class);
        ((EditText) login.findViewById(R.id.et_login_email)).setText(email);
        ((EditText) login.findViewById(R.id.et_login_password)).setText(password);
        ((CheckBox) login.findViewById(R.id.agree_checkbox)).setChecked(agree);
        return login;
    }

    @Test
    public void privacyPromptAgreeStoresConsent() {
        // Focus is sent after setup because the test expects the prompt only once the window has
        // focus.
        Robolectric.buildActivity(LoginActivity.class).setup().windowFocusChanged(true);
        PopupWindow prompt = shadowOf(app).getLatestPopupWindow();
        assertTrue(prompt.isShowing());
        // Each getBoolean default below is the opposite of the expected value, so a key the sure
        // button never wrote fails its check.
        prompt.getContentView().findViewById(R.id.sure).performClick();
        assertFalse(SPUtils.getInstance().getBoolean("needShow", true));
        assertTrue(SPUtils.getInstance().getBoolean("agree", false));
        assertFalse(prompt.isShowing());
    }

    @Test
    public void agreementLinksOpenTheirPages() {
        Robolectric.buildActivity(LoginActivity.class).setup().windowFocusChanged(true);
        TextView content = shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.content);
        // The test relies on the spans coming back in text order: index 0 is the first agreement
        // link and 1 the second.
        ClickableSpan[] links = ((Spanned) content.getText()).getSpans(0, content.length(), ClickableSpan.class);
        links[0].onClick(content);
        // For the first link only the intent is checked; for the second, follow builds
        // UserAgreementActivity so the WebView's loaded URL and the back button can be checked
        // too.
        assertTrue(nextStarted(UserAgreementActivity.class).getStringExtra("url").endsWith("yhxy.html"));
        links[1].onClick(content);
        UserAgreementActivity page = follow(UserAgreementActivity.class);
        assertTrue(shadowOf((WebView) page.findViewById(R.id.wb)).getLastLoadedUrl().endsWith("yinsi.html"));
        page.findViewById(R.id.back).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void goodLoginOpensMainAndRememberMeKeepsTheDetails() {
        LoginActivity login = fillIn("demo@example.com", "secret1", true);
        // This click turns on remember-me, which is what lets the second launch below show the
        // stored email and password.
        login.findViewById(R.id.ll_checkbox).performClick();
        login.findViewById(R.id.button_login).performClick();
        nextStarted(MainActivity.class);
        assertTrue(AppConfig.isLogged);
        // The demo account comes back from the backend with user id 1.
        assertEquals("1", AppConfig.itemUser.getUserId());
        assertTrue(prefs.isLoggedIn());
        LoginActivity again = launch(LoginActivity.class);
        assertEquals("demo@example.com", text(again, R.id.et_login_email));
        assertEquals("secret1", text(again, R.id.et_login_password));
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() {
        // The message is read from the server's reply, so the toast is polled for, and the login
        // state must stay false.
        fillIn("demo@example.com", "wrong", true).findViewById(R.id.button_login).performClick();
        waitUntil("toast", () -> "Incorrect password".equals(latestToast()));
        assertFalse(AppConfig.isLogged);
    }

    @Test
    public void badInputIsRefusedBeforeAnyRequest() {
        // Three faults at once: no @ in the email, a trailing space in the password and consent
        // off. One click sets both field errors and shows the toast, so validation reports every
        // fault rather than stopping at the first.
        LoginActivity login = fillIn("demo.example.com", "secret1 ", false);
        login.findViewById(R.id.button_login).performClick();
        assertEquals(app.getString(R.string.error_invalid_email), ((EditText) login.findViewById(R.id.et_login_email)).getError().toString());
        assertEquals(app.getString(R.string.pass_end_space), ((EditText) login.findViewById(R.id.et_login_password)).getError().toString());
        assertEquals("请先同意用户协议和隐私协议", latestToast());
        // Idling runs anything the click posted; no started activity afterwards shows the refused
        // login went nowhere.
        shadowOf(getMainLooper()).idle();
        assertEquals(null, shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void offlineLoginShowsAToastAndSkipOpensMain() {
        // Going offline before the launch means the login click shows the no-connection toast at
        // once, with no wait. Skip still opens MainActivity and leaves the user logged out.
        goOffline();
        LoginActivity login = fillIn("demo@example.com", "secret1", true);
        login.findViewById(R.id.button_login).performClick();
        assertEquals(app.getString(R.string.internet_not_connected), latestToast());
        login.findViewById(R.id.button_skip).performClick();
        nextStarted(MainActivity.class);
        assertFalse(AppConfig.isLogged);
    }

    @Test
    public void forgotPasswordShowsTheServersAnswer() {
        launch(LoginActivity.class).findViewById(R.id.tv_forgotpass).performClick();
        ForgotPasswordActivity forgot = follow(ForgotPasswordActivity.class);
        // With the email empty the send is refused on the device with the enter_email toast. After
        // the address is typed, the server's reply is awaited and matched only by its prefix.
        forgot.findViewById(R.id.button_forgot_send).performClick();
        assertEquals(app.getString(R.string.enter_email), latestToast());
        ((EditText) forgot.findViewById(R.id.et_forgot_email)).setText("demo@example.com");
        forgot.findViewById(R.id.button_forgot_send).performClick();
        waitUntil("toast", () -> latestToast().startsWith("A password reset link has been sent to demo@example.com"));
    }
}
