/*
 * Tests McVideoChat.startVideoChat against the package manager, activity manager and broadcasts of
 * the context the SDK was inited with. Helpers sign a player in, register the chat app's launcher
 * activity and set the running process list; startChat returns the onFail code and voiceBroadcasts
 * counts STARTMULTIPLEVOICE broadcasts. The success case expects one more such broadcast and no
 * failure; the failure case walks the checks in turn: no authorization, app not installed, then
 * installed but with only a differently named process running.
 */
package com.yunos.mc.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.yunos.account.client.AccountClient;
import com.yunos.mc.Box;
import com.yunos.mc.MagicCenter;
import com.yunos.mc.McSDK;
import com.yunos.mc.global.McConfig;
import com.yunos.mc.user.McUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class McVideoChatTest {
    private static final String VOICE = "com.yunos.tv.multiplevoice";

    /**
     * Reset by startChat and read right after the call, so only a failure reported during
     * startVideoChat itself is seen; 0 means none came.
     */
    private final AtomicInteger failCode = new AtomicInteger();
    private final McVideoChat.IChatListener listener = new McVideoChat.IChatListener() {
        @Override
        public void onSuccess() {
        }

        @Override
        public void onFail(int errCode) {
            failCode.set(errCode);
        }
    };

    private static McVideoChat chat() {
        Box.init();
        // Box.init returns at once when already inited, so each call reuses the one SDK service.
        return (McVideoChat) MagicCenter.getSDKService(McSDK.SDK_TYPE.VIDEO_CHAT);
    }

    /** Inits the SDK and asks for a chat; returns the onFail code, 0 when none. */
    private int startChat() {
        failCode.set(0);
        chat().startVideoChat(listener);
        return failCode.get();
    }

    /** The box the SDK was given (its context outlives Robolectric's per-test application). */
    private static Context box() {
        Box.init();
        return McConfig.getGlobalContext();
    }

    private static void signIn() {
        Box.init();
        AccountClient.signIn(Box.ALICE);
        McUser.loginAuth();
        // Waits until the SDK considers the player authorized.
        Box.waitFor(McUser::checkAuthWithoutLogin);
    }

    private static void install() throws Exception {
        ComponentName launcher = new ComponentName(VOICE, VOICE + ".Main");
        // Registered through box() so the activity lands in the package manager of the context the
        // SDK holds; addActivityIfNotPresent keeps a second install in the same JVM from adding it
        // twice.
        shadowOf(box().getPackageManager()).addActivityIfNotPresent(launcher);
        // The MAIN/LAUNCHER filter makes the activity resolvable as the app's launcher entry.
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(box().getPackageManager()).addIntentFilterForActivity(launcher, filter);
    }

    private static void running(String... processes) {
        List<ActivityManager.RunningAppProcessInfo> list = new ArrayList<>();
        for (String name : processes) {
            ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
            info.processName = name;
            list.add(info);
        }
        // setProcesses replaces the whole list, so each call describes exactly the processes
        // given.
        shadowOf((ActivityManager) box().getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(list);
    }

    private static long voiceBroadcasts() {
        // Counts every matching broadcast recorded so far, so tests compare against a count taken
        // before the call rather than an absolute number.
        return shadowOf((Application) box().getApplicationContext()).getBroadcastIntents().stream()
                .filter(i -> "yunos.intent.action.STARTMULTIPLEVOICE".equals(i.getAction())).count();
    }

    @Test
    public void startsTheMultipleVoiceAppWhenItRuns() throws Exception {
        signIn();
        install();
        running(VOICE);
        long before = voiceBroadcasts();

        assertEquals(0, startChat());
        // Exactly one start broadcast is sent for a successful chat start.
        assertEquals(before + 1, voiceBroadcasts());
        // the chat app reports back to the game through the listener kept here
        assertSame(listener, chat().getChatListener());
    }

    @Test
    public void failsWhenNotAuthorizedNotInstalledOrNotRunning() throws Exception {
        Box.init();
        // Signing out after init leaves the SDK inited but the player unauthorized, which
        // startVideoChat reports as -2210.
        AccountClient.signOut();
        assertEquals(-2210, startChat());

        signIn();
        // Authorized, but the chat app is not installed yet: -2502.
        assertEquals(-2502, startChat());

        install();
        // The only running process is named VOICE + ":remote", which is not taken as the app
        // running: the call fails with 3 and no broadcast goes out.
        running(VOICE + ":remote");
        long before = voiceBroadcasts();
        assertEquals(3, startChat());
        assertEquals(before, voiceBroadcasts());
    }
}
