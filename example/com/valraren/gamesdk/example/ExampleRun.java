package com.valraren.gamesdk.example;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.valraren.gamesdk.core.ScoinGameSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.GameServer;
import unnamed.AppUtils;
import unnamed.SdkConfig;

/**
 * Runs the example host under Robolectric against the stand-in game server, and prints what the
 * SDK computed from the server's answers: the config's login methods and the user of the login
 * broadcast. Run it with the start command of the README.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleRun {

    @Test
    public void run() throws Exception {
        GameServer server = GameServer.start();
        try {
            // A player who played on this device before: the SDK logs the device in by itself.
            server.addUser("player1", "secret1");
            // Registers the id that AppUtils.getDeviceId reports for this application, so the
            // server treats this device as already played on.
            server.knowDevice(AppUtils.getDeviceId(RuntimeEnvironment.getApplication()), "player1");

            GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
            // Polls up to 500 times, 10 ms apart (about 5 seconds), draining the main looper each
            // time so posted SDK work and the login broadcast get delivered. It stops early once
            // the broadcast has set game.user.
            for (int i = 0; i < 500 && game.user == null; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            SdkConfig config = ScoinGameSDK.getLoginConfig(ScoinGameSDK.getInstance());
            System.out.println("login methods: " + (config == null ? null : config.loginMethods));
            System.out.println("login broadcast user: "
                    + (game.user == null ? null : game.user.userName + " (id " + game.user.userId + ")"));
        } finally {
            // In finally, so the server stops even when setup or polling throws.
            server.stop();
        }
    }
}
