package com.de.aligame.tv.bz.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.de.aligame.topsdk.service.TopServiceClient;
import com.yunos.mc.Box;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class DeviceIdCacheTest {
    // the gateway stand-in hands out a fresh machine id on each request, so an id seen again was
    // not asked for again
    private final File file = new File(Environment.getExternalStorageDirectory(), ".debd/debd.sys");

    @Test
    public void idIsAskedOnceThenKeptInMemoryAndInTheFile() throws Exception {
        Box.init(); // starts the early lookup
        String url = TopServiceClient.getInstance().getGatewayUrl();
        Box.waitFor(() -> read().startsWith(url + "_"));
        String id = read().substring(url.length() + 1);
        assertFalse(id.isEmpty());

        // memory first: the file is not needed and the gateway not asked
        assertTrue(file.delete());
        assertEquals(id, lookup());
        assertEquals(id, lookup());

        // memory empty: the file of this gateway gives the id
        write(url + "_file0id");
        forgetMemory();
        assertEquals("file0id", lookup());

        // memory empty and the file of another gateway: it is dropped, the gateway asked and the new id kept
        write("http://gw.other.example/router/rest_old0id");
        forgetMemory();
        String fresh = lookup();
        assertNotEquals("old0id", fresh);
        assertNotEquals(id, fresh);
        Box.waitFor(() -> read().equals(url + "_" + fresh));
        assertEquals(fresh, lookup());
    }

    private static String lookup() {
        AtomicReference<String> id = new AtomicReference<>();
        DeviceIdCache.fetchDeviceId(deviceId -> id.set(String.valueOf(deviceId)));
        Box.waitFor(() -> id.get() != null);
        return id.get();
    }

    private static void forgetMemory() throws Exception {
        Field memory = DeviceIdCache.class.getDeclaredField("cachedDeviceId");
        memory.setAccessible(true);
        memory.set(null, null);
    }

    private String read() {
        try {
            return file.exists() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : "";
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    private void write(String content) throws IOException {
        Files.write(file.toPath(), content.getBytes(StandardCharsets.UTF_8));
    }
}
