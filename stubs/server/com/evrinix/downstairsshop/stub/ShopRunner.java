// The host's part, for the start and the tests: runs the app under Robolectric with a fresh shop API
// stand-in on 127.0.0.1 for each run (one port for the whole JVM), started before the app so that the
// app's API setting points at it.
package com.evrinix.downstairsshop.stub;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.internal.bytecode.Sandbox;

import java.lang.reflect.Method;

public class ShopRunner extends RobolectricTestRunner {
    public static ShopServer server;

    public ShopRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        // One stand-in for the JVM, shared by this runner and the code under Robolectric.
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("com.evrinix.downstairsshop.stub").build();
    }

    @Override
    protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
        int port = 0;
        if (server != null) {
            port = server.port();
            server.stop();
        }
        server = ShopServer.start(port);
        System.setProperty("http.keepAlive", "false");
        System.setProperty("shop.api.url", server.apiUrl());
        super.beforeTest(sandbox, method, bootstrappedMethod);
    }
}
