package com.velmero.launcher.host;

import org.junit.rules.ExternalResource;

import java.io.File;
import java.io.IOException;

import app.network.ServerAddress;
import server.StandInServer;

/** The server stand-in of a test: it serves a folder at the app's server address and stops after the test. */
public final class StandInServerRule extends ExternalResource {
    private StandInServer server;

    /** Serves the files under root and points the app's server address at them. */
    public void start(File root) throws IOException {
        server = StandInServer.start(0, root);
        System.setProperty(ServerAddress.PROPERTY, server.base());
    }

    public void stop() {
        if (server != null) {
            server.stop();
        }
    }

    @Override
    protected void after() {
        stop();
        System.clearProperty(ServerAddress.PROPERTY);
    }
}
