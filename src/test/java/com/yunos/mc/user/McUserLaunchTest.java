/*
 * Checks which activities McUser starts for account settings and for the profile, reading them in
 * order from Robolectric's record of started activities. Before either call, a launcher activity
 * in the user-center package is registered with the shadow package manager.
 */
package com.yunos.mc.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import com.yunos.mc.Box;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Alone in its class: the SDK starts activities from the context it was inited with (the first
 * test's application), and Robolectric records them for that test only.
 */
@RunWith(RobolectricTestRunner.class)
public class McUserLaunchTest {

    @Test
    public void accountSettingAndProfileStartTheirActivities() {
        Box.signIn(Box.ALICE);
        Application app = Box.app();
        ComponentName center = new ComponentName("com.yunos.tv.gameusercenter", "com.yunos.tv.gameusercenter.Main");
        // addActivityIfNotPresent together with a MAIN/LAUNCHER intent filter makes that package
        // resolvable as launchable in Robolectric's package manager.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(center);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(center, launcher);

        McUser.showAccountSetting();
        Intent setting = shadowOf(app).getNextStartedActivity();
        assertEquals(new ComponentName("com.yunos.account", "com.yunos.account.AccountLoginIndex"), setting.getComponent());
        // The account-setting intent is expected to force login and to name the calling package in
        // its from extra.
        assertTrue(setting.getBooleanExtra("force_login", false));
        assertEquals(app.getPackageName(), setting.getStringExtra("from"));

        McUser.launchProfile();
        // getNextStartedActivity removes each intent it returns, so the null check that follows
        // proves only these two activities were started.
        assertEquals("com.yunos.tv.action.usercenter", shadowOf(app).getNextStartedActivity().getAction());
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
