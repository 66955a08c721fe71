package com.vallanex.starseed;

import com.vallanex.appserver.AppServer;

import org.junit.rules.ExternalResource;

import java.io.IOException;
import java.net.BindException;
import java.net.URI;

/**
 * Starts the app-server stand-in once for all tests, on 127.0.0.1 at the port of starseed.server
 * (set to http://127.0.0.1:18080 when the run gives none). Use as a @ClassRule or call start().
 * A stand-in already on the port is used as it is (start() then returns null).
 */
public class AppServerRule extends ExternalResource {
    private static AppServer server;
    private static boolean started;

    public static synchronized AppServer start() {
        if (!started) {
            if (System.getProperty("starseed.server") == null) {
                System.setProperty("starseed.server", "http://127.0.0.1:" + AppServer.PORT);
            }
            try {
                server = new AppServer();
                server.start(URI.create(url()).getPort());
            } catch (BindException e) {
                server = null;
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
            started = true;
        }
        return server;
    }

    public static String url() {
        return System.getProperty("starseed.server");
    }

    @Override
    protected void before() {
        start();
    }
}
