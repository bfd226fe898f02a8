/*
 * Reads a channel id that is stored as JSON in the installed APK's zip archive comment.
 * readChannelJson locates the APK through the PackageManager and has readZipComment pull the
 * comment from the end-of-central-directory record. It then parses the comment and caches the JSON
 * per package name, and getChannel keeps the trimmed "c" field for the whole process. Any failure
 * ends in an empty JSONObject, so the channel becomes an empty string rather than an error.
 */
package com.de.aligame.tv.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipException;

import org.json.JSONObject;

public class ApkChannelReader {

    private static final Map<String, JSONObject> jsonCache = new HashMap<String, JSONObject>();
    /**
     * Computed once from the first Context passed in; later calls return it whatever Context they
     * pass.
     */
    private static String channel = null;
    private static boolean channelLoaded = false;

    public static final String getChannel(final Context context) {
        if (channelLoaded) {
            return channel;
        } else {
            synchronized (ApkChannelReader.class) {
                // Rechecked under the lock so that threads that raced past the first check do not
                // read the APK again.
                if (channelLoaded) {
                    return channel;
                }

                channel = readChannelJson(context).optString("c");
                if (!TextUtils.isEmpty(channel)) {
                    channel = channel.trim();
                }
                channelLoaded = true;
            }
            return channel;
        }
    }

    private static final JSONObject readChannelJson(final Context context) {
        final String packageName = context.getPackageName();
        JSONObject json = jsonCache.get(packageName);
        if (json == null) {
            synchronized (jsonCache) {
                json = jsonCache.get(packageName);
                if (json == null) {
                    try {
                        final PackageManager pm = context
                                .getPackageManager();
                        final PackageInfo pInfo = pm.getPackageInfo(
                                context.getPackageName(),
                                PackageManager.GET_META_DATA);
                        String comment = readZipComment(pInfo.applicationInfo.sourceDir);
                        if (!TextUtils.isEmpty(comment)) {
                            json = new JSONObject(comment);
                        }
                    } catch (Exception e) {
                    }
                    // Failures are cached as an empty object too, so a package is never read
                    // twice.
                    if (json == null) {
                        json = new JSONObject();
                    }
                    jsonCache.put(packageName, json);
                }
            }
        }

        return json;
    }

    private static String readZipComment(final String zipFile) {
        RandomAccessFile raf = null;
        try {
            raf = new RandomAccessFile(zipFile, "r");
            long fileSize = raf.length();
            // The end record is at least 22 bytes long, so its signature can start no later than
            // 22 bytes before the end of the file.
            long maxCommentStart = fileSize - 22;
            if (maxCommentStart < 0) {
                throw new ZipException("File too short to be a zip file: "
                        + raf.length());
            }
            // A zip comment is at most 65535 bytes, so the search backs up at most that far. For a
            // 1,000-byte file, the start is 978 and the limit clamps to 0.
            long stopSearching = maxCommentStart - 65536;

            if (stopSearching < 0) {
                stopSearching = 0;
            }

            // 从文件末尾向前查找中央目录结束记录签名 (0x06054b50)
            long pos = maxCommentStart;
            while (true) {
                raf.seek(pos);
                // readInt is big-endian while zip fields are little-endian, so the bytes are
                // reversed before they are compared with the signature.
                if (Integer.reverseBytes(raf.readInt()) == 101010256) {
                    break;
                }

                pos--;
                if (pos < stopSearching) {
                    throw new ZipException("EOCD not found; not a zip file?");
                }
            }
            byte[] buffer = new byte[18];
            raf.readFully(buffer);
            // These 18 bytes follow the 4-byte signature, and the last two hold the comment
            // length, low byte first: 0x2A then 0x01 gives 298.
            int commentLen = buffer[16] & 0xff | (buffer[17] & 0xff) << 8;
            if (commentLen > 0) {
                buffer = new byte[commentLen];
                raf.readFully(buffer);
                return new String(buffer, "UTF-8");
            }
        } catch (Exception e) {
        } finally {
            if (raf != null) {
                try {
                    raf.close();
                } catch (IOException e) {
                }
            }
        }
        return null;
    }
}
