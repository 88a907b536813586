package com.tallevia.pss.skyone;

import android.app.Application;
import android.content.Context;

import com.tallevia.pss.skyone.common.model.InOutNet;
import com.tallevia.pss.skyone.common.model.UriConfig;
import com.tallevia.pss.skyone.common.util.RequestClient;
import com.tallevia.pss.skyone.common.views.MessageDialogFragment;
import com.tallevia.pss.skyone.stub.BackendStub;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/** Test support: the backend stand-in in-process on a free port, with the app's request URIs pointed at it. */
public final class StandIn {

    private static BackendStub stub;

    private StandIn() {
    }

    /** App classes whose static fields keep the Application (pointed at the current one) or a singleton (dropped). */
    private static final String[] STATIC_HOLDERS = {"com.tallevia.mr.util.SoftInputUtils",
            "com.tallevia.pss.skyone.common.util.CommonUtils", "com.tallevia.pss.skyone.common.util.AppPreferences",
            "com.tallevia.pss.skyone.main.controllers.MenuInitializer",
            "com.tallevia.pss.skyone.inventorymanager.inventorymonitor.availability.InputTipHelper",
            "com.tallevia.pss.skyone.common.ObjectCache", "com.tallevia.pss.skyone.common.FlightCache"};

    /**
     * Robolectric gives every test a new Application but keeps the app's static state, and ends each
     * test's Application with onTerminate, which shuts RequestClient's HTTP client down. This makes the
     * statics look like a new process: contexts point at the current Application, singletons and the
     * shared dialog are dropped, the Application starts on them, and a new HTTP client (new cookies)
     * talks to the stand-in. Tests call it first (startLogin and loginToMain do), then it starts the stand-in once and
     * points the app's request URIs at it.
     */
    public static synchronized BackendStub start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        for (String name : STATIC_HOLDERS) {
            Class<?> type;
            try {
                type = Class.forName(name);
            } catch (ClassNotFoundException e) {
                continue;
            }
            for (Field field : type.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())) {
                    field.setAccessible(true);
                    if (field.getType() == Context.class) {
                        field.set(null, app);
                    } else if (field.getType() == type) {
                        field.set(null, null);
                    } else if (field.getType() == MessageDialogFragment.class) {
                        field.set(null, new MessageDialogFragment());
                    }
                }
            }
        }
        // The Application starts again on the clean statics (it also installs the crash handler anew).
        Thread.setDefaultUncaughtExceptionHandler(null);
        app.onCreate();
        Field client = RequestClient.class.getDeclaredField("client");
        client.setAccessible(true);
        client.set(null, null);
        Method create = RequestClient.class.getDeclaredMethod("getHttpClient");
        create.setAccessible(true);
        create.invoke(null);
        return pointAtStub();
    }

    private static BackendStub pointAtStub() throws Exception {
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
