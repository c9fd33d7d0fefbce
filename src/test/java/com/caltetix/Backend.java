/*
 * Test helper with two static entry points. start runs a ReplacementServer on the port of
 * HttpRequestTask.DEFAULT_PREFIX_URL and publishes its public key through a system property.
 * freshServices clears the app's static services and binds them again to the current Robolectric
 * application; tests that launch activities call it first.
 */
package com.caltetix;

import android.content.Context;

import com.caltetix.http.HttpRequestTask;
import com.caltetix.http.impl.PythonServerErrorHandler;
import com.caltetix.http.impl.PythonServerResponseHandler;
import com.caltetix.puzzleboard.utils.DataProvider;
import com.caltetix.puzzleboard.utils.NetWorkService;
import com.caltetix.puzzleboard.utils.PreferencesProvider;
import com.j256.ormlite.android.apptools.OpenHelperManager;

import java.lang.reflect.Field;
import java.net.URL;

import org.robolectric.RuntimeEnvironment;

import backend.ReplacementServer;

/**
 * Test helper: the replacement backend (stubs/backend) on the 127.0.0.1 port that the build hands to
 * caltetix.server, and the app's static services as a new process has them.
 */
public final class Backend {

    private Backend() {
    }

    /** Starts the backend and points caltetix.rsa at its key; stop it in @AfterClass. */
    public static ReplacementServer start() throws Exception {
        // The port comes from the default URL, so the app's requests reach this server without
        // changing any URL.
        ReplacementServer server = new ReplacementServer(new URL(HttpRequestTask.DEFAULT_PREFIX_URL).getPort());
        server.start();
        // Set once the server runs, so code that reads caltetix.rsa afterwards gets this server's
        // key.
        System.setProperty("caltetix.rsa", ReplacementServer.publicKey());
        return server;
    }

    /** Each test has a new application, but the services keep the first Context they were given. */
    public static void freshServices() throws Exception {
        for (Class<?> c : new Class<?>[] { NetWorkService.class, PreferencesProvider.class, DataProvider.class,
                PythonServerResponseHandler.class, PythonServerErrorHandler.class }) {
            // Handler classes hold a static singleton and the others a static context; each class
            // must declare that field, or getDeclaredField throws.
            Field f = c.getDeclaredField(c.getSimpleName().endsWith("Handler") ? "singleton" : "context");
            f.setAccessible(true);
            // A null target sets the static field; clearing it first is what lets the init calls
            // below take the new application.
            f.set(null, null);
        }
        // Also drops ORMLite's cached helper, so the next one opens on the new application.
        OpenHelperManager.setHelper(null);
        Context app = RuntimeEnvironment.getApplication();
        PreferencesProvider.init(app);
        NetWorkService.init(app);
        DataProvider.init(app);
    }
}
