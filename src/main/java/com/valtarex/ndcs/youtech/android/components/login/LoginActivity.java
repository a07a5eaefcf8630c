/*
 * Login screen that checks the form, may remember the credentials in login preferences, and signs
 * in through a gateway check, a login call and a matchcodes load. doLogin stores the credentials
 * on Youtech and calls loginGateway; only when GatewayValidator accepts the response does it call
 * login. The matchcodes result arrives later as a MatchcodesEvent on EventBus. A successful event
 * stores matchcodes and dealer code, returns RESULT_OK and finishes. Every failure hides the
 * progress and shows a message, and saved credentials start a login automatically.
 */
package com.valtarex.ndcs.youtech.android.components.login;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.SharedPreferences;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.widget.SwitchCompat;

import com.valtarex.ndcs.youtech.android.Constants;
import com.valtarex.ndcs.youtech.android.R;
import com.valtarex.ndcs.youtech.android.Youtech;
import com.valtarex.ndcs.youtech.android.components.BaseActivity;
import com.valtarex.ndcs.youtech.android.services.MatchcodesHelper;
import com.valtarex.ndcs.youtech.android.services.ServicesHelper;
import com.valtarex.ndcs.youtech.android.services.list.MatchcodesEvent;
import com.valtarex.ndcs.youtech.android.services.login.GatewayValidator;
import com.valtarex.ndcs.youtech.android.services.login.LoginException;
import com.valtarex.ndcs.youtech.android.utils.MessageHelper;

import de.greenrobot.event.EventBus;

import okhttp3.ResponseBody;

public class LoginActivity extends BaseActivity {

  private static final String TAG = "LoginActivity";

  EditText mUsernameView;
  EditText mPasswordView;
  SwitchCompat mShowPassword;
  SwitchCompat mRememberMe;
  Button mLoginButton;
  View mProgressView;
  View mLoginFormView;
  private SharedPreferences mLoginSharedPreferences;

  @Override
  protected void init() {
    // Registered before any doLogin, so the MatchcodesEvent from an automatic login is not missed.
    EventBus.getDefault().register(this);

    mLoginSharedPreferences = Youtech.getPrefs(Constants.PREFS_LOGIN);
    String lastUsername = mLoginSharedPreferences.getString("username", null);
    String lastPassword = mLoginSharedPreferences.getString("password", null);
    // Auto-login needs both stored values non-empty; the form is then filled and remember-me shown
    // as on.
    if (!TextUtils.isEmpty(lastUsername) && !TextUtils.isEmpty(lastPassword)) {
      mRememberMe.setChecked(true);
      mUsernameView.setText(lastUsername);
      mPasswordView.setText(lastPassword);
      doLogin(lastUsername, lastPassword);
    }
  }

  @Override
  protected void onDestroy() {
    // Pairs with the register in init, so a finished login screen gets no more events.
    EventBus.getDefault().unregister(this);
    super.onDestroy();
  }

  void attemptLogin() {
    mUsernameView.setError(null);
    mPasswordView.setError(null);
    String username = mUsernameView.getText().toString().trim();
    String password = mPasswordView.getText().toString().trim();

    // Preferences change before validation, so with the switch on even empty fields are saved;
    // with it off both keys are removed.
    if (mRememberMe.isChecked()) {
      mLoginSharedPreferences.edit().putString("username", username).putString("password", password).apply();
    } else {
      mLoginSharedPreferences.edit().remove("username").remove("password").apply();
    }

    // Both fields are checked and marked; the username check runs last, so its field takes focus
    // when both are empty.
    boolean cancel = false;
    View focusView = null;

    // Password is required
    if (TextUtils.isEmpty(password)) {
      mPasswordView.setError(getString(R.string.common_required_field));
      focusView = mPasswordView;
      cancel = true;
    }

    // Username is required
    if (TextUtils.isEmpty(username)) {
      mUsernameView.setError(getString(R.string.common_required_field));
      focusView = mUsernameView;
      cancel = true;
    }

    if (cancel) {
      // There was an error; don't attempt login and focus the first
      // form field with an error.
      focusView.requestFocus();
    } else {
      doLogin(username, password);
    }
  }

  private void doLogin(String username, String password) {
    showProgress(true);
    Youtech.username = username;
    Youtech.password = password;
    ServicesHelper.loginGateway().subscribe(response -> {
      // When validation fails, validResponse has already reported it and hidden the progress, so
      // nothing more happens here.
      if (validResponse(response)) {
        ServicesHelper.login().subscribe(res -> {
          Log.d(TAG, "User " + res.getUser().getId() + " successfully logged in");
          Youtech.user = res.getUser();
          // Its result comes back as a MatchcodesEvent handled in onEvent, which is where the
          // progress is hidden on this path.
          ServicesHelper.matchcodes();
        }, e -> {
          showProgress(false);
          MessageHelper.message(mLoginFormView, e);
        });
      }
    } , e -> loginFailed(e));
  }

  /**
   * EventBus delivers to this method by its name and parameter type; the progress is hidden on
   * both outcomes.
   */
  public void onEvent(MatchcodesEvent event) {
    showProgress(false);
    if (event.error == null) {
      Youtech.matchcodes = event.matchcodes;
      Youtech.dealerCode = MatchcodesHelper.getDealerCode();
      setResult(Activity.RESULT_OK);
      finish();
    } else {
      MessageHelper.message(mLoginFormView, event.error);
    }
  }

  /**
   * Turns a LoginException from validation into a false result after reporting it through
   * loginFailed.
   */
  private boolean validResponse(ResponseBody response) {
    try {
      return GatewayValidator.validateResponse(response);
    } catch (LoginException e) {
      Log.d(TAG, e.getMessage(), e);
      loginFailed(e);
      return false;
    }
  }

  private void loginFailed(Throwable e) {
    showProgress(false);
    // The message text is the string resource GatewayValidator chooses for e.
    MessageHelper.message(mLoginFormView, GatewayValidator.getErrorStringResource(e), 4);
  }

  private void showProgress(final boolean show) {
    // Each view's visibility is set at once and again when its fade ends: the form fades out while
    // the progress fades in, and the reverse when show is false.
    int shortAnimTime = getResources().getInteger(android.R.integer.config_shortAnimTime);
    mLoginFormView.setVisibility(show ? View.GONE : View.VISIBLE);
    mLoginFormView.animate().setDuration(shortAnimTime).alpha(show ? 0 : 1).setListener(new AnimatorListenerAdapter() {
      @Override
      public void onAnimationEnd(Animator animation) {
        mLoginFormView.setVisibility(show ? View.GONE : View.VISIBLE);
      }
    });

    mProgressView.setVisibility(show ? View.VISIBLE : View.GONE);
    mProgressView.animate().setDuration(shortAnimTime).alpha(show ? 1 : 0).setListener(new AnimatorListenerAdapter() {
      @Override
      public void onAnimationEnd(Animator animation) {
        mProgressView.setVisibility(show ? View.VISIBLE : View.GONE);
      }
    });
  }

  void onShowPasswordChanged() {
    if (mShowPassword.isChecked()) {
      mPasswordView.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
    } else {
      mPasswordView.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
    }
    // Puts the cursor back at the end of the text after the input type changes.
    mPasswordView.setSelection(mPasswordView.length());
  }
}
