package com.valtarex.ndcs.youtech.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.valtarex.ndcs.youtech.android.components.login.LoginActivity_;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppTestSupport {

    @Test
    public void newUserIsSentToLogin() {
        assertEquals(Youtech.class, RuntimeEnvironment.getApplication().getClass());
        device.launch();
        assertTrue(device.top() instanceof LoginActivity_);
    }
}
