// The start of the app on the host, Robolectric, with the stand-in servers running; not part of
// the app. Run by the README's start command: it taps the launcher icon as on a device and
// prints what the screen then shows.
package com.valtarex.ndcs.youtech.stubs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() {
        StubServer server = StubServer.start();
        try {
            Device device = new Device();
            device.launch();
            device.waitUntil(() -> false, 2000);
            System.out.println(device.screen());
        } finally {
            server.stop();
        }
    }
}
