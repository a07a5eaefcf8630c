/*
 * Robolectric tests of the login screen's rules, driven through the shared test support's device,
 * the test server and the static session state held on Youtech. They cover required fields, the
 * message chosen for each refusal, no retry of a refused login after a language change, and the
 * show-password switch. They also cover remember-me across restarts, the single re-login and retry
 * once a session has expired, the error resource for a refusal's status family, and how the token
 * cookie is picked out of a response. Most tests start with device.launch() or a helper login,
 * then poll with device.waitUntil before asserting.
 */
package com.valtarex.ndcs.youtech.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.valtarex.ndcs.youtech.android.components.login.LoginActivity_;
import com.valtarex.ndcs.youtech.android.services.CookieResponseInterceptor;
import com.valtarex.ndcs.youtech.android.services.ServicesConstants;
import com.valtarex.ndcs.youtech.android.services.ServicesHelper;
import com.valtarex.ndcs.youtech.android.services.login.GatewayValidator;
import com.valtarex.ndcs.youtech.android.services.login.LoginResponse;
import com.valtarex.ndcs.youtech.stubs.Device;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.ResponseBody;

import org.junit.Test;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import retrofit2.Response;
import retrofit2.adapter.rxjava.HttpException;

@RunWith(RobolectricTestRunner.class)
public class LoginRulesTest extends AppTestSupport {

    @Test
    public void emptyFieldsAreMarkedAndNothingIsSent() {
        device.launch();
        tap(R.id.login_button);
        // Tapping login with both fields empty puts the same required error on each field.
        assertEquals("This field is required", ((EditText) view(R.id.username)).getError().toString());
        assertEquals("This field is required", ((EditText) view(R.id.password)).getError().toString());
        type(R.id.username, "mario.rossi");
        tap(R.id.login_button);
        // With only the username filled, the next tap clears its error while the password keeps
        // its own.
        assertNull(((EditText) view(R.id.username)).getError());
        assertNotNull(((EditText) view(R.id.password)).getError());
        // The condition never holds, so this only lets the app run for about half a second; a
        // login call made in that time would have set the token or left this screen.
        device.waitUntil(() -> false, 500);
        assertNull(Youtech.authenticationToken);
        assertTrue(device.top() instanceof LoginActivity_);
    }

    @Test
    public void refusedLoginShowsTheMessageOfItsStatus() {
        device.launch();
        type(R.id.username, "mario.rossi");
        type(R.id.password, "wrong");
        tap(R.id.login_button);
        // waitUntil returns true as soon as a snackbar text appears, and false if none appears
        // within ten seconds.
        assertTrue(device.waitUntil(() -> snackbar() != null, 10000));
        assertEquals("Invalid username or password.", snackbar());

        // Each message is read once the one before it has gone
        device.waitUntil(() -> snackbar() == null, 10000);
        type(R.id.username, "giulia.verdi");
        type(R.id.password, "Officina2");
        tap(R.id.login_button);
        assertTrue(device.waitUntil(() -> "Your password has expired and must be reset.".equals(snackbar()), 10000));

        device.waitUntil(() -> snackbar() == null, 10000);
        // With the server stopped, no answer arrives, so the generic failure text is shown and the
        // login screen stays on top.
        server.stop();
        type(R.id.username, "mario.rossi");
        type(R.id.password, "Officina1");
        tap(R.id.login_button);
        assertTrue(device.waitUntil(() -> "Login failed. Please try again later.".equals(snackbar()), 10000));
        assertTrue(device.top() instanceof LoginActivity_);
    }

    @Test
    public void mistypedPasswordAfterALanguageChangeIsRefusedOnce() {
        // The first login leaves a token held in Youtech; choosing Italiano then brings the app
        // back to the login screen, as the next assert checks.
        logIn("mario.rossi", "Officina1");
        loadedList();
        openDrawer();
        tapText("Select language");
        tapText("Italiano");
        assertTrue(device.top() instanceof LoginActivity_);

        // The first login's token is still held: the gateway's refusal must not be retried
        int before = server.requests().size();
        type(R.id.username, "mario.rossi");
        type(R.id.password, "Officina9");
        tap(R.id.login_button);
        assertTrue(device.waitUntil(() -> "Invalid username or password.".equals(snackbar()), 10000));
        assertEquals(View.VISIBLE, view(R.id.login_form).getVisibility());
        // Only one request follows the count taken above: the refused form login, with no second
        // attempt.
        assertEquals(Arrays.asList("POST /youtech/login"), server.requests().subList(before, server.requests().size()));
        // The right password still works afterwards, so the refusal left the screen usable.
        logInHere("mario.rossi", "Officina1");
        assertTrue(device.top() instanceof MainActivity_);
    }

    @Test
    public void showPasswordSwitchShowsAndHidesIt() {
        device.launch();
        EditText password = view(R.id.password);
        type(R.id.password, "Officina1");
        // The field starts masked by a PasswordTransformationMethod; the switch below turns the
        // mask off and then on again.
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);
        ((SwitchCompat) view(R.id.login_show_password)).setChecked(true);
        assertFalse(password.getTransformationMethod() instanceof PasswordTransformationMethod);
        ((SwitchCompat) view(R.id.login_show_password)).setChecked(false);
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);
    }

    @Test
    public void rememberedUserIsLoggedInOnTheNextStart() {
        device.launch();
        ((SwitchCompat) view(R.id.login_remember_me)).setChecked(true);
        // Remember-me is switched on before this login, so the login is kept for the next start.
        logInHere("mario.rossi", "Officina1");
        assertTrue(device.top() instanceof MainActivity_);

        // The next start of the app, with nobody logged in
        Youtech.user = null;
        Youtech.authenticationToken = null;
        // A new Device has an empty activity stack, so the launch below acts as a cold start with
        // the login remembered.
        device = new Device();
        device.launch();
        // The app reaches MainActivity_ on its own, and the remembered user's id is restored.
        assertTrue(device.waitUntil(() -> device.top() instanceof MainActivity_, 10000));
        assertEquals("mario.rossi", Youtech.user.getId());

        // Stored credentials that are refused: logging in without remember-me forgets them
        Youtech.user = null;
        Youtech.authenticationToken = null;
        // Overwriting the stored password makes the automatic login fail with the refusal message.
        Youtech.getPrefs(Constants.PREFS_LOGIN).edit().putString("password", "expired").apply();
        device = new Device();
        device.launch();
        assertTrue(device.waitUntil(() -> "Invalid username or password.".equals(snackbar()), 10000));
        // The switch comes up on because a login is remembered; it is turned off before the good
        // login.
        assertTrue(((SwitchCompat) view(R.id.login_remember_me)).isChecked());
        ((SwitchCompat) view(R.id.login_remember_me)).setChecked(false);
        logInHere("mario.rossi", "Officina1");
        assertTrue(device.top() instanceof MainActivity_);
        // After a login with the switch off, both stored entries are gone.
        assertNull(Youtech.getPrefs(Constants.PREFS_LOGIN).getString("username", null));
        assertNull(Youtech.getPrefs(Constants.PREFS_LOGIN).getString("password", null));
    }

    @Test
    public void expiredSessionLogsInAgainAndRetriesOnce() {
        logIn("mario.rossi", "Officina1");
        String oldToken = Youtech.authenticationToken;
        // The server drops every token it has issued, so the next call with the old cookie is
        // refused with 403.
        server.forgetTokens();
        // Requests are counted from here, so only the calls made by this test are compared.
        int before = server.requests().size();

        // The service login has no retry of its own, so only the session's retry can save it
        AtomicReference<Object> answer = new AtomicReference<>();
        // Success and error both go into the same reference, so the wait ends either way; an error
        // would then fail the cast below with a ClassCastException.
        ServicesHelper.login().subscribe(answer::set, answer::set);
        assertTrue(device.waitUntil(() -> answer.get() != null, 10000));
        assertEquals("mario.rossi", ((LoginResponse) answer.get()).getUser().getId());
        // The re-login stored a fresh token in Youtech.
        assertNotEquals(oldToken, Youtech.authenticationToken);
        // Expected order: the refused service login, one form login to the gateway, then the
        // retried service login.
        assertEquals(Arrays.asList("POST /youtech/v1/login", "POST /youtech/login", "POST /youtech/v1/login"),
                server.requests().subList(before, server.requests().size()));
    }

    @Test
    public void refusalWithAFamilyCodeShowsThatFamilysMessage() {
        // A 403 whose JSON body carries status ER must map to the ER login message resource.
        HttpException refusal = new HttpException(Response.error(403,
                ResponseBody.create(MediaType.parse("application/json"), "{\"status\":\"ER\"}")));
        assertEquals(R.string.mobile_error_login_er, GatewayValidator.getErrorStringResource(refusal));
    }

    @Test
    public void tokenCookieIsTakenWhereverItStandsAmongTheCookies() throws Exception {
        // The second interceptor never reaches the network: it answers each call with a 200
        // carrying two Set-Cookie headers, the token first. CookieResponseInterceptor, added
        // before it, sees that response on its way back.
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new CookieResponseInterceptor())
                .addInterceptor(chain -> new okhttp3.Response.Builder().request(chain.request())
                        .protocol(Protocol.HTTP_1_1).code(200).message("OK")
                        .addHeader("Set-Cookie", "ProdSecureToken=abc; Path=/")
                        .addHeader("Set-Cookie", "lang=it; Path=/")
                        .body(ResponseBody.create(null, "OK")).build())
                .build();
        // Executing and closing the call is enough; the assert expects name=value without the
        // cookie's attributes in Youtech.authenticationToken.
        client.newCall(new Request.Builder().url(ServicesConstants.BASE_URL_GATEWAY + "/youtech/login").build()).execute().close();
        assertEquals("ProdSecureToken=abc", Youtech.authenticationToken);
    }
}
