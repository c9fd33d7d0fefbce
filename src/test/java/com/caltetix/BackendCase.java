/*
 * Gives each test class one replacement backend, started before its first test and stopped after
 * its last. Backend also renews the app's services before every test, and subclasses reach the
 * running server through the static field.
 */
package com.caltetix;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;

import backend.ReplacementServer;

/** Test base: the replacement backend for the class (see Backend), and the app's services fresh for each test. */
public abstract class BackendCase {
    protected static ReplacementServer server;

    @BeforeClass
    public static void startBackend() throws Exception {
        server = Backend.start();
    }

    @AfterClass
    public static void stopBackend() {
        server.stop();
    }

    @Before
    public void freshBackendServices() throws Exception {
        Backend.freshServices();
    }
}
