/*
 * Checks a first start: the Application is Youtech, launching with nobody logged in shows the
 * login screen, and ACRA's crash reporting comes up with the expected mail address, toast mode and
 * toast text.
 */
package com.valtarex.ndcs.youtech.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.valtarex.ndcs.youtech.android.components.login.LoginActivity_;

import org.acra.ACRA;
import org.acra.ReportingInteractionMode;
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
        // Crash reporting is set up from the application's @ReportsCrashes
        assertTrue(device.waitUntil(StartTest::acraStarted, 5000));
        assertEquals("crash@reports.example", ACRA.getConfig().mailTo());
        assertEquals(ReportingInteractionMode.TOAST, ACRA.getConfig().mode());
        assertEquals(R.string.mobile_crash_message, ACRA.getConfig().resToastText());
    }

    /**
     * An IllegalStateException from ACRA is taken as not started yet, so the wait keeps polling.
     */
    private static boolean acraStarted() {
        try {
            return ACRA.getErrorReporter() != null;
        } catch (IllegalStateException e) {
            return false;
        }
    }
}
