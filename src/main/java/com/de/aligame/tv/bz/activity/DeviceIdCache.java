/*
 * Supplies a device id in three tiers: a static in-memory value, a small file on external storage,
 * and finally a backend machine-id query. The file stores the gateway URL and the id joined by an
 * underscore. An id saved under one gateway is therefore rejected, and its file deleted, once the
 * gateway changes. fetchDeviceId makes a new instance for each call to hold the callback, and
 * deliver hands that callback a result at most once. Ids obtained from the backend are written to
 * the file for later lookups.
 */
package com.de.aligame.tv.bz.activity;

import android.os.Environment;
import android.text.TextUtils;

import com.de.aligame.topsdk.service.TopServiceClient;
import com.de.aligame.tv.api.TopBizApi;
import com.de.aligame.tv.models.EquipmentInfoRsp;
import com.de.aligame.tv.utils.LogUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public final class DeviceIdCache {

    /**
     * The trailing slash lets readCacheFile append "debd.sys" directly and reach the same path
     * that getCacheFile builds.
     */
    private static final String cacheDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/.debd/";
    /**
     * Shared by all instances. The background task overwrites it with each lookup result,
     * including null or "" when a lookup fails, so an empty value sends the next call back through
     * the file and backend steps.
     */
    private static String cachedDeviceId;

    private DeviceIdCallback callback;
    private boolean stopped = false;
    private ExecutorService executor;

    private static File getCacheFile() {
        File file = new File(cacheDir);
        // Starting at true means an existing directory counts as ready; null is returned only when
        // mkdirs fails.
        boolean created = true;
        if (!file.exists()) {
            created = file.mkdirs();
        }
        if (!created) {//创建Cache文件夹失败
            return null;
        }
        return new File(file.getAbsolutePath() + File.separator + "debd.sys");
    }

    //=== 从本地文件读取缓存 ===
    private static String readCacheFile() {
        String deviceId = null;
        File file = new File(cacheDir + "debd.sys");
        if (!file.exists()) {
            return null;
        }

        FileInputStream inputStream = null;
        ByteArrayOutputStream baos = null;
        try {
            inputStream = new FileInputStream(file);
            byte[] buffer = new byte[128];
            int len;
            baos = new ByteArrayOutputStream();
            while ((len = inputStream.read(buffer)) != -1) {
                baos.write(buffer, 0, len);
            }
            baos.flush();
            // The whole file, read in 128-byte chunks, is decoded with the platform default
            // charset before it is validated.
            deviceId = new String(baos.toByteArray());

        } catch (FileNotFoundException e) {
            LogUtils.v(e.toString());
        } catch (IOException e) {
            LogUtils.v(e.toString());
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    LogUtils.v(e.toString());
                }
            }
            if (baos != null) {
                try {
                    baos.close();
                } catch (IOException e) {
                    LogUtils.v(e.toString());
                }
            }
        }
        return parseCachedId(deviceId);
    }

    private static String parseCachedId(String deviceId) {
        if (TextUtils.isEmpty(deviceId)) {
            return null;
        }
        // Rejects content with no underscore or with an underscore at the start; for example,
        // "_abc" gives index 0 and so null.
        if (deviceId.indexOf("_") <= 0) {
            return null;
        }
        String[] parts = deviceId.split("_");
        // More than two parts is rejected: "G_a_b" splits into three parts. Content like "G_"
        // splits into just ["G"], so parts[1] throws, and the catch below turns that into null.
        if(parts.length > 2) {
            return null;
        }

        String cachedId = null;
        try {
            // The stored prefix must equal the current gateway URL. Only then is the part after
            // the underscore accepted as the id.
            if (TopServiceClient.getInstance().getGatewayUrl().equals(parts[0])) {//判断环境是否改变
                LogUtils.v("设备id获取验证成功");
                cachedId = parts[1];
            } else {//环境改变需要重新获取设备id
                //删除原有设备文件,下次获取时再次生成新的
                File file = getCacheFile();
                //文件存在时操作
                if (file != null && file.exists() && file.isFile()) {
                    file.delete();
                }
                LogUtils.v("环境变化，重新获取设备id");
            }

        } catch (Exception e) {
            LogUtils.v("设备id获取异常 = "+ e.toString());
        }

        return cachedId;
    }

    //=== 写入设备ID到本地文件 ===
    private static boolean saveToFile(String deviceId) {
        FileOutputStream fos = null;
        File file = getCacheFile();
        // Prefixing the gateway URL is what parseCachedId checks later; for example, gateway "G"
        // and id "123" are stored as "G_123".
        deviceId = TopServiceClient.getInstance().getGatewayUrl() + "_" + deviceId;
        try {
            fos = new FileOutputStream(file);
            byte[] bytes = deviceId.getBytes();
            fos.write(bytes, 0, bytes.length);
            fos.flush();
        } catch (FileNotFoundException e) {
            LogUtils.v(e.toString());
        } catch (IOException e) {
            LogUtils.v(e.toString());
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    LogUtils.v(e.toString());
                }
            }
        }
        return false;
    }

    /**
     * Each call makes a new instance. An id already in memory is delivered at once on the caller's
     * thread. Otherwise the lookup and delivery run on a new single-thread executor, which ends
     * after them.
     */
    static synchronized DeviceIdCache fetchDeviceId(DeviceIdCallback cb) {
        final DeviceIdCache deviceIdReader = new DeviceIdCache();
        deviceIdReader.callback = cb;
        // Reads the static value once. A non-empty value is delivered right away on the caller's
        // thread, and no executor is created.
        String deviceId = cachedDeviceId;
        if (!TextUtils.isEmpty(deviceId)) {
            deviceIdReader.deliver(deviceId);
            return deviceIdReader;
        }
        if (deviceIdReader.executor == null) {
            deviceIdReader.executor = Executors.newSingleThreadExecutor();
        }
        deviceIdReader.executor.submit(new Runnable() {
            @Override
            public void run() {
                // Stays false unless an id was delivered, so the finally block can send null
                // exactly when no id reached the callback.
                boolean receivedResponse = false;
                try {
                    if (deviceIdReader.stopped) {
                        return;
                    }
                    TimeUnit.MILLISECONDS.sleep(10);

                    //1.读取本地缓存文件，有则返回之
                    cachedDeviceId = readCacheFile();
                    if (!TextUtils.isEmpty(cachedDeviceId)) {
                        receivedResponse = true;
                        deviceIdReader.deliver(cachedDeviceId);
                        return;
                    }

                    //2.如果文件也没有，则从后台询问之，有结果则写入缓存（文件/内存），并返回给client
                    if (deviceIdReader.stopped) {
                        return;
                    }
                    TimeUnit.MILLISECONDS.sleep(10);
                    // A blocking backend call on the executor thread. Any response that is not an
                    // EquipmentInfoRsp becomes "", which counts as no id.
                    Object rsp = TopBizApi.getInstance().queryMachineId();
                    cachedDeviceId = (rsp instanceof EquipmentInfoRsp) ? ((EquipmentInfoRsp) rsp).getEquipId() : "";
                    if (!TextUtils.isEmpty(cachedDeviceId)) {
                        receivedResponse = true;
                        // The callback runs before the file write, so it is not delayed by disk
                        // I/O. A failed write only means a later lookup without the in-memory
                        // value asks the backend again.
                        deviceIdReader.deliver(cachedDeviceId);
                        //保存到本地，下次直接从本地拿
                        saveToFile(cachedDeviceId);
                        return;
                    }

                    //3.返回null
                    if (!deviceIdReader.stopped) {
                        TimeUnit.MILLISECONDS.sleep(10);
                    }
                } catch (InterruptedException e) {
                    //ignore
                } finally {
                    // Covers every exit without an id, including the stopped checks, an
                    // interruption, and an empty backend answer, so the callback always hears a
                    // result once.
                    if (!receivedResponse) {
                        deviceIdReader.deliver(null);
                    }
                }
            }
        });
        // shutdown lets the single submitted task finish, after which the executor's thread ends.
        deviceIdReader.executor.shutdown();

        return deviceIdReader;
    }

    /**
     * Clearing the callback after the first call makes any later deliver on this instance do
     * nothing.
     */
    private void deliver(String deviceId) {
        if (callback != null) {
            callback.onDeviceId(deviceId);
            callback = null;
        }
    }

    interface DeviceIdCallback {
        void onDeviceId(String deviceId);
    }
}
