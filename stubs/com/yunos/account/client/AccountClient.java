// Stand-in for the box's sign-in service client: binds when the box has the account service, tells
// whether a player is signed in, and authorises apps for the signed-in player. signIn/signOut are the
// box's own part (a player signing in or out on the box), called by the example and by tests.
package com.yunos.account.client;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Log;

import com.yunos.account.callback.IAccountInformation;
import com.yunos.account.services.TrackableServiceConnection;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AccountClient {
    private static final String TAG = "AccountClient";

    /** The account service's package and class on the box. */
    public static final String SERVICE_PACKAGE = "com.yunos.account";
    public static final String SERVICE_CLASS = "com.yunos.account.gamebox.authorize.AuthorizeService";

    /** getLoginState(): a player is signed in. */
    public static final int LOGIN_STATE_LOGGED_IN = 200;
    /** getLoginState(): nobody is signed in. */
    public static final int LOGIN_STATE_LOGGED_OUT = 0;

    /** onAuthorizeEnd status: the app is authorised; the auth code is the player's session. */
    public static final int STATUS_AUTHORIZED = -1001;
    /** onAuthorizeEnd status: nobody is signed in on the box, so nothing was authorised. */
    public static final int STATUS_NOT_LOGGED_IN = -1003;
    /** onAuthorizeEnd status: authorize was called while the service is not bound. */
    public static final int STATUS_SERVICE_NOT_BOUND = -1004;

    public interface AuthorizeCallback {
        void onAuthorizeResult(boolean authorized);

        void onAuthorizeEnd(int status, String authCode, Bundle bundle);
    }

    // The box's state: who is signed in and which app keys he has authorised. It outlives clients.
    private static final Object BOX_LOCK = new Object();
    private static String signedInAuthCode = null;
    private static final Set<String> authorizedAppKeys = new HashSet<String>();

    private static AccountClient instance = null;

    private Context context;
    private TrackableServiceConnection.ConnectionListener listener;
    private IAccountInformation accountInformation;

    private AccountClient() {
    }

    public static synchronized AccountClient getInstance() {
        if (instance == null) {
            instance = new AccountClient();
        }
        return instance;
    }

    /** Drops the client; a bind still on its way to it is not delivered. */
    public static synchronized void release() {
        if (instance != null) {
            instance.accountInformation = null;
            instance.listener = null;
            instance = null;
        }
    }

    /** A player signs in on the box; authCode is that player's gateway session. */
    public static void signIn(String authCode) {
        synchronized (BOX_LOCK) {
            if (signedInAuthCode == null || !signedInAuthCode.equals(authCode)) {
                authorizedAppKeys.clear();
            }
            signedInAuthCode = authCode;
        }
        Log.i(TAG, "player signed in");
    }

    /** The player signs out; his authorisations are forgotten. */
    public static void signOut() {
        synchronized (BOX_LOCK) {
            signedInAuthCode = null;
            authorizedAppKeys.clear();
        }
        Log.i(TAG, "player signed out");
    }

    /** Keeps the context and listener and starts binding, as bindService does. */
    public void init(Context context, TrackableServiceConnection.ConnectionListener listener) {
        synchronized (this) {
            this.context = context;
            this.listener = listener;
        }
        bindService();
    }

    /**
     * Binds to the box's account service. Like an Android service connection, the outcome reaches
     * the listener later, posted to the main looper: onEvent(binder, 1) when the service component
     * resolves through the package manager, else onEvent(null, 2).
     */
    public void bindService() {
        final Context bindContext;
        final TrackableServiceConnection.ConnectionListener bindListener;
        synchronized (this) {
            bindContext = context;
            bindListener = listener;
        }
        if (bindContext == null || bindListener == null) {
            Log.w(TAG, "bindService before init");
            return;
        }
        final boolean available = hasAccountService(bindContext);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                synchronized (AccountClient.class) {
                    if (instance != AccountClient.this) {
                        return;
                    }
                }
                if (available) {
                    bindListener.onEvent(new Binder(), TrackableServiceConnection.STATUS_BOUND);
                } else {
                    Log.w(TAG, "the box has no account service");
                    bindListener.onEvent(null, TrackableServiceConnection.STATUS_BIND_FAILED);
                }
            }
        });
    }

    private static boolean hasAccountService(Context context) {
        Intent intent = new Intent();
        intent.setClassName(SERVICE_PACKAGE, SERVICE_CLASS);
        List<ResolveInfo> found = context.getPackageManager().queryIntentServices(intent, 0);
        return found != null && !found.isEmpty();
    }

    public synchronized void setAccountInformation(IAccountInformation accountInformation) {
        this.accountInformation = accountInformation;
    }

    /** 200 while a player is signed in on the box, else 0. */
    public int getLoginState() {
        synchronized (BOX_LOCK) {
            return signedInAuthCode != null ? LOGIN_STATE_LOGGED_IN : LOGIN_STATE_LOGGED_OUT;
        }
    }

    /** Answers at once: true only if a player is signed in and has authorised this app key. */
    public void queryAuthorized(String appKey, AuthorizeCallback callback) {
        boolean authorized;
        synchronized (BOX_LOCK) {
            authorized = signedInAuthCode != null && authorizedAppKeys.contains(appKey);
        }
        callback.onAuthorizeResult(authorized);
    }

    /**
     * Answers at once through onAuthorizeEnd with the caller's bundle: -1001 and the signed-in
     * player's auth code (the app key is then authorised for him); -1003 and no code when nobody
     * is signed in; -1004 and no code when the service is not bound.
     */
    public void authorize(String appKey, Bundle bundle, AuthorizeCallback callback) throws RemoteException {
        boolean bound;
        synchronized (this) {
            bound = accountInformation != null;
        }
        int status;
        String authCode;
        synchronized (BOX_LOCK) {
            if (!bound) {
                status = STATUS_SERVICE_NOT_BOUND;
                authCode = null;
            } else if (signedInAuthCode == null) {
                status = STATUS_NOT_LOGGED_IN;
                authCode = null;
            } else {
                authorizedAppKeys.add(appKey);
                status = STATUS_AUTHORIZED;
                authCode = signedInAuthCode;
            }
        }
        callback.onAuthorizeEnd(status, authCode, bundle);
    }
}
