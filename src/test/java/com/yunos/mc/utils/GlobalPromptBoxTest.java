/*
 * Checks the broadcasts GlobalPromptBox sends to show and dismiss a prompt. Each show returns an
 * id made of the package name, a '#' and a counter, and puts the same id in its intent so a later
 * dismiss can name that prompt. The test reads the sent intents in order from the shadow
 * application. Type and text arrays of different lengths, or a null array, make show return null
 * and send nothing.
 */
package com.yunos.mc.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GlobalPromptBoxTest {

    @Test
    public void showAndDismissBroadcastWithPackageIds() {
        Application app = RuntimeEnvironment.getApplication();
        // types and info are parallel arrays: entry i of info goes with key type i, so the two
        // must have the same length.
        byte[] types = {GlobalPromptBox.TYPE_KEY_A, GlobalPromptBox.TYPE_KEY_B};
        String[] info = {"jump", "back"};

        String first = GlobalPromptBox.show(app, types, info);
        String second = GlobalPromptBox.show(app, GlobalPromptBox.STYLE_DEFUALT, 500, types, info);
        GlobalPromptBox.dismiss(app, second);

        String prefix = app.getPackageName() + "#";
        // Ids count up by one per show: if first is pkg#4, second must be pkg#5. Parsing the
        // suffix avoids depending on where the counter starts.
        assertEquals(prefix + (Integer.parseInt(first.substring(prefix.length())) + 1), second);
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // Two shows and one dismiss give exactly three intents, in call order.
        assertEquals(3, sent.size());
        Intent shown = sent.get(0);
        assertEquals(GlobalPromptBox.GLOBALPROMPTBOX_RECEIVE_ACTION, shown.getAction());
        assertEquals(first, shown.getStringExtra(GlobalPromptBox.EXTRA_PRAM_ID));
        // The three-argument show uses DEFAULT_TIME_OUT as its delay; the five-argument one passes
        // 500 explicitly.
        assertEquals(GlobalPromptBox.DEFAULT_TIME_OUT, shown.getIntExtra(GlobalPromptBox.EXTRA_PRAM_DELAY, 0));
        assertArrayEquals(types, shown.getByteArrayExtra(GlobalPromptBox.EXTRA_PARAM_TYPE));
        assertArrayEquals(info, shown.getStringArrayExtra(GlobalPromptBox.EXTRA_PARAM_INFO));
        assertEquals(500, sent.get(1).getIntExtra(GlobalPromptBox.EXTRA_PRAM_DELAY, 0));
        Intent dismissed = sent.get(2);
        assertEquals(second, dismissed.getStringExtra(GlobalPromptBox.EXTRA_PRAM_ID));
        // A dismiss uses the same action, carrying STYLE_DISSMISS and the id of the prompt to
        // close.
        assertEquals(GlobalPromptBox.STYLE_DISSMISS, dismissed.getByteExtra(GlobalPromptBox.EXTRA_PRAM_STYLE, (byte) 0));
    }

    @Test
    public void mismatchedArraysSendNothing() {
        Application app = RuntimeEnvironment.getApplication();
        // One type against two texts is refused, and so is a null types array passed to the
        // explicit-style overload.
        assertNull(GlobalPromptBox.show(app, new byte[] {GlobalPromptBox.TYPE_KEY_A}, new String[] {"a", "b"}));
        assertNull(GlobalPromptBox.show(app, GlobalPromptBox.STYLE_DEFUALT, 500, null, new String[] {"a"}));
        assertEquals(0, shadowOf(app).getBroadcastIntents().size());
    }
}
