/*
 * Builds the signature that must match the form HttpManager posts; HttpManager's post also drops
 * null and empty values, so the signed pairs and the sent pairs agree.
 */
package com.de.aligame.topsdk.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;

/**
 * md5 sign of a gateway request: upper-case hex of md5(secret + k1v1...knvn + secret) over the
 * params sorted by key, empty values left out.
 */
public final class SignUtils {
    private SignUtils() {
    }

    public static String sign(Map<String, String> params, String secret) {
        StringBuilder text = new StringBuilder(secret);
        // The TreeMap copy sorts keys in natural String order, which is case-sensitive, and leaves
        // the caller's map untouched; e.g. {b:"2", a:"1", c:""} with secret "s" gives the text
        // "sa1b2s".
        for (Map.Entry<String, String> entry : new TreeMap<String, String>(params).entrySet()) {
            if (entry.getValue() != null && entry.getValue().length() > 0) {
                text.append(entry.getKey()).append(entry.getValue());
            }
        }
        text.append(secret);
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.toString().getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // Masking gives 0..255, so each byte prints as exactly two upper-case hex digits
                // and the result is always 32 characters.
                hex.append(String.format("%02X", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // MD5 is an algorithm every Java platform must provide, so this is not an expected
            // path.
            throw new IllegalStateException(e);
        }
    }
}
