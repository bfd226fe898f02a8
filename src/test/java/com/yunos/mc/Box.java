package com.yunos.mc;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Looper;

import com.de.aligame.topsdk.service.TopEvnConfig;
import com.yunos.mc.global.McConfig;
import com.yunos.account.client.AccountClient;
import com.yunos.mc.user.McUser;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import topgateway.TopGatewayServer;

/**
 * The TV box for tests: Robolectric's application with the manifest's permissions and the
 * account service, and the gateway stand-in on 127.0.0.1.
 */
public final class Box {
    public static final String APP_KEY = "24680135";
    public static final String APP_SECRET = "standin0secret0for0tests0only01";
    public static final String ALICE = "sess-alice-0001";
    public static final String BOB = "sess-bob-0002";

    private static TopGatewayServer gateway;

    private Box() {
    }

    public static synchronized TopGatewayServer gateway() {
        if (gateway == null) {
            gateway = TopGatewayServer.start(0, "stubs/topgateway/gateway-data.json");
            System.setProperty(TopEvnConfig.ENDPOINT_PROPERTY, gateway.getEndpoint());
        }
        return gateway;
    }

    public static Application app() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET,
                Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return app;
    }

    public static void installAccountService() {
        shadowOf(app().getPackageManager()).addServiceIfNotPresent(
                new ComponentName("com.yunos.account", "com.yunos.account.gamebox.authorize.AuthorizeService"));
    }

    /** Inits the SDK as a game does (once a JVM); returns the init result: 1 finished, else the error code. */
    public static int init() {
        if (MagicCenter.isInited()) {
            return 1;
        }
        gateway();
        installAccountService();
        final AtomicInteger result = new AtomicInteger();
        MagicCenter.init(app(), APP_KEY, APP_SECRET, false, new MagicCenter.IInitListener() {
            @Override
            public void onInitError(int errCode) {
                result.set(errCode);
            }

            @Override
            public void onInitFinish() {
                result.set(1);
            }
        });
        waitFor(() -> result.get() != 0);
        return result.get();
    }

    /** Inits, then a player signs in on the box and the SDK authorizes him (his session is the SDK's). */
    public static void signIn(String session) {
        init();
        AccountClient.signIn(session);
        MagicCenter.setTestAccesstoken(null);
        McUser.loginAuth();
        waitFor(() -> session.equals(BaodianApi.getAccessToken()));
    }

    /**
     * The activity the SDK last started. The SDK starts it from the context it was inited with, the
     * application of the class's first test (Robolectric makes one per test), so the start is
     * recorded by that application's instrumentation.
     */
    public static Intent startedIntent() {
        Object thread = ReflectionHelpers.getField(
                ((ContextWrapper) McConfig.getGlobalContext()).getBaseContext(), "mMainThread");
        Object instrumentation = ReflectionHelpers.callInstanceMethod(thread, "getInstrumentation");
        return ReflectionHelpers.callInstanceMethod(Shadow.extract(instrumentation), "getNextStartedActivity");
    }

    /** Runs the main looper until the condition holds (10 s at most). */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
