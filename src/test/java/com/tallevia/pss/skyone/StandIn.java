package com.tallevia.pss.skyone;

import com.tallevia.pss.skyone.common.model.InOutNet;
import com.tallevia.pss.skyone.common.model.UriConfig;
import com.tallevia.pss.skyone.common.util.RequestClient;
import com.tallevia.pss.skyone.stub.BackendStub;

import java.lang.reflect.Field;

/** Test support: the backend stand-in in-process on a free port, with the app's request URIs pointed at it. */
public final class StandIn {

    private static BackendStub stub;

    private StandIn() {
    }

    public static synchronized BackendStub start() throws Exception {
        if (stub == null) {
            stub = BackendStub.start(0);
        }
        String uri = "http://127.0.0.1:" + stub.port() + "/skyone";
        Field config = RequestClient.class.getDeclaredField("uriConfig");
        config.setAccessible(true);
        Field netUri = InOutNet.class.getDeclaredField("uri");
        netUri.setAccessible(true);
        for (InOutNet net : ((UriConfig) config.get(null)).getDomainList()) {
            netUri.set(net, uri);
        }
        Field baseUrl = RequestClient.class.getDeclaredField("baseUrl");
        baseUrl.setAccessible(true);
        baseUrl.set(null, uri);
        return stub;
    }
}
