package com.valtarex.ndcs.youtech.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginJobTest extends AppTestSupport {

    @Test
    public void loginLeadsToTheLoadedList() {
        logIn("mario.rossi", "Officina1");
        assertTrue(device.top() instanceof MainActivity_);
        RecyclerView list = view(R.id.tickets_recyclerview);
        assertTrue(device.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0, 10000));
        assertEquals("mario.rossi", Youtech.user.getId());
        assertEquals("D100", Youtech.dealerCode);
    }
}
