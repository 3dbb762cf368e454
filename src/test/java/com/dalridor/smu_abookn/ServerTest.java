package com.dalridor.smu_abookn;

import org.junit.AfterClass;
import org.junit.BeforeClass;

import stubserver.StubServer;

/** A test class that talks to the stand-in server: one server for the class, started before its tests. */
public abstract class ServerTest {

    static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }
}
