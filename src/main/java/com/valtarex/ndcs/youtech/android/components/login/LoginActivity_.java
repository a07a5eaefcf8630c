/*
 * Subclass of LoginActivity that sets activity_login as content, binds the form views, wires the
 * login button and show-password switch, and then runs init. onCreate makes its own
 * OnViewChangedNotifier current so that init_ registers this activity, then restores the previous
 * one and sets the content view. Each setContentView overload fires the notifier, which calls
 * onViewChanged. IntentBuilder_ starts this activity from a Context or a support Fragment.
 */
package com.valtarex.ndcs.youtech.android.components.login;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.valtarex.ndcs.youtech.android.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LoginActivity_ extends LoginActivity
  implements HasViews, OnViewChangedListener {

  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The notifier swap surrounds init_ because registration goes to whichever notifier is
    // current.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // Set after super.onCreate, so binding, listeners and init follow the base activity's own
    // onCreate.
    setContentView(R.layout.activity_login);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    return (T) findViewById(id);
  }

  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    // Every overload notifies, so binding and init run again whenever the content is replaced.
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  @Override
  public void setContentView(View view, ViewGroup.LayoutParams params) {
    super.setContentView(view, params);
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  @Override
  public void setContentView(View view) {
    super.setContentView(view);
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  public static LoginActivity_.IntentBuilder_ intent(Context context) {
    return new LoginActivity_.IntentBuilder_(context);
  }

  public static LoginActivity_.IntentBuilder_ intent(Fragment supportFragment) {
    return new LoginActivity_.IntentBuilder_(supportFragment);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    mUsernameView = (EditText) hasViews.internalFindViewById(R.id.username);
    mPasswordView = (EditText) hasViews.internalFindViewById(R.id.password);
    mShowPassword = (SwitchCompat) hasViews.internalFindViewById(R.id.login_show_password);
    mRememberMe = (SwitchCompat) hasViews.internalFindViewById(R.id.login_remember_me);
    mLoginButton = (Button) hasViews.internalFindViewById(R.id.login_button);
    mProgressView = hasViews.internalFindViewById(R.id.login_progress);
    mLoginFormView = hasViews.internalFindViewById(R.id.login_form);

    // Listeners attach only to views found in the layout; a missing button or switch is simply
    // left unwired.
    if (mLoginButton != null) {
      mLoginButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          attemptLogin();
        }
      });
    }
    if (mShowPassword != null) {
      mShowPassword.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
        @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
          onShowPasswordChanged();
        }
      });
    }

    // init comes last because it reads the bound fields and may start a login.
    init();
  }

  public static class IntentBuilder_ extends ActivityIntentBuilder<LoginActivity_.IntentBuilder_> {

    private Fragment fragment;

    public IntentBuilder_(Context context) {
      super(context, LoginActivity_.class);
    }

    public IntentBuilder_(Fragment fragment) {
      // The fragment's activity serves as the Context, so the fragment must already be attached.
      super(fragment.getActivity(), LoginActivity_.class);
      this.fragment = fragment;
    }

    @Override
    public PostActivityStarter startForResult(int requestCode) {
      // The fragment comes first so the result returns to it; otherwise an Activity context starts
      // for a result with lastOptions, and any other context just starts the activity, so no
      // result comes back.
      if (fragment != null) {
        fragment.startActivityForResult(intent, requestCode);
      } else if (context instanceof Activity) {
        ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, lastOptions);
      } else {
        context.startActivity(intent);
      }
      return new PostActivityStarter(context);
    }
  }
}
