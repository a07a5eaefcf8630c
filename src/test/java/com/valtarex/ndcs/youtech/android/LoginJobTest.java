/*
 * Logs in from the launch screen and checks that the list opens, the closed login screen leaves
 * the event bus, and the shared user and dealer code are set.
 */
package com.valtarex.ndcs.youtech.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import de.greenrobot.event.EventBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginJobTest extends AppTestSupport {

    @Test
    public void loginLeadsToTheLoadedList() {
        Activity login = device.launch();
        logInHere("mario.rossi", "Officina1");
        assertTrue(device.top() instanceof MainActivity_);
        assertFalse(EventBus.getDefault().isRegistered(login));   // the closed login screen gets no more events
        RecyclerView list = view(R.id.tickets_recyclerview);
        // The list fills after its load returns, so the wait needs an adapter with at least one
        // item.
        assertTrue(device.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0, 10000));
        assertEquals("mario.rossi", Youtech.user.getId());
        assertEquals("D100", Youtech.dealerCode);
    }
}
