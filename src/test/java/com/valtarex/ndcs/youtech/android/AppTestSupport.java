package com.valtarex.ndcs.youtech.android;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.valtarex.ndcs.youtech.android.services.HttpClient;
import com.valtarex.ndcs.youtech.stubs.Device;
import com.valtarex.ndcs.youtech.stubs.StubServer;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Before;

/**
 * Starts the stand-in servers and a device for each test, from a state where nobody is logged in.
 */
public abstract class AppTestSupport {
    protected StubServer server;
    protected Device device;

    @Before
    public void startServerAndDevice() throws Exception {
        Youtech.user = null;
        Youtech.username = null;
        Youtech.password = null;
        Youtech.authenticationToken = null;
        Youtech.matchcodes = null;
        Youtech.dealerCode = "123";
        // Activities of earlier tests stay registered on the process-wide bus
        java.lang.reflect.Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        // Connections kept from the servers of earlier tests are dead
        HttpClient.getInstance().connectionPool().evictAll();
        server = StubServer.start();
        device = new Device();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    protected <T extends View> T view(int id) {
        return device.top().findViewById(id);
    }

    protected void type(int id, String text) {
        ((TextView) view(id)).setText(text);
    }

    protected void tap(int id) {
        view(id).performClick();
        device.settle();
    }

    /** Launches the app and logs in from the login screen. */
    protected Activity logIn(String username, String password) {
        device.launch();
        return logInHere(username, password);
    }

    /** Logs in from the login screen on top. */
    protected Activity logInHere(String username, String password) {
        type(R.id.username, username);
        type(R.id.password, password);
        tap(R.id.login_button);
        device.waitUntil(() -> device.top() instanceof MainActivity_, 10000);
        return device.top();
    }
}
