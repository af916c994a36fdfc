package com.tornerix.android.tv;

import authserver.AuthServer;

import org.junit.rules.ExternalResource;

/** Starts the stand-in auth server on 127.0.0.1 for one test and points NativeAuth.defaultBaseUrl() at it. */
public final class AuthServerRule extends ExternalResource {
    public AuthServer server;

    @Override
    protected void before() throws Throwable {
        server = AuthServer.start();
        System.setProperty("tornerix.auth.baseUrl", server.url());
    }

    @Override
    protected void after() {
        server.stop();
        System.clearProperty("tornerix.auth.baseUrl");
    }
}
