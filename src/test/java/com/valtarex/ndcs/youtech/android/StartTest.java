package com.valtarex.ndcs.youtech.android;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.valtarex.ndcs.youtech.android.components.login.LoginActivity_;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void newUserIsSentToLogin() {
        assertEquals(Youtech.class, RuntimeEnvironment.getApplication().getClass());
        MainActivity_ main = Robolectric.buildActivity(MainActivity_.class).setup().get();
        ShadowActivity.IntentForResult login = shadowOf(main).peekNextStartedActivityForResult();
        while (login != null && login.intent.getComponent() == null) {
            shadowOf(main).getNextStartedActivityForResult();
            login = shadowOf(main).peekNextStartedActivityForResult();
        }
        assertEquals(LoginActivity_.class.getName(), login.intent.getComponent().getClassName());
        assertEquals(Constants.REQUEST_CODE_LOGIN, login.requestCode);
    }
}
