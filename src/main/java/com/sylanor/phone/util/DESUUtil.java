/*
 * Builds the two fields of a sealed request from the same key. getDES turns a map into JSON
 * through JsonUtil, encrypts it and Base64-encodes the result. generate hashes a JSON text with
 * the key appended. Both catch every exception, print its stack trace and return an empty string,
 * so callers get "" rather than an error. Neither keeps state, so they may be called in any order.
 */
package com.sylanor.phone.util;

import android.util.Base64;

import java.security.MessageDigest;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * Seals the service-center request: getDES gives the "data" field (the JSON of the map,
 * DES/ECB/PKCS5 with KEY, then Base64) and generate gives "verf" (MD5 hex of the JSON plus KEY).
 * The school server stand-in (stubs/java/schoolserver) opens and checks it with the same key.
 */
public class DESUUtil {
    private static final String KEY = "sv7c3k1d";

    public static String getDES(Map data) {
        try {
            Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            // DESKeySpec reads the first 8 bytes of the UTF-8 key.
            cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DES")
                    .generateSecret(new DESKeySpec(KEY.getBytes("UTF-8"))));
            byte[] out = cipher.doFinal(JsonUtil.createJsonString(data).getBytes("UTF-8"));
            // NO_WRAP keeps the Base64 text on one line, with no line breaks inside the field.
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String generate(String json) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest((json + KEY).getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // b & 0xff turns the signed byte into 0–255, so %02x prints two lowercase hex
                // digits; the 16-byte digest gives 32 characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
