/*
 * Static pass-throughs to fastjson. createJsonString serializes, getObject parses and lets parse
 * errors propagate, and getByJson parses but turns any failure into null.
 */
package com.sylanor.phone.util;

import com.alibaba.fastjson.JSON;

/**
 * JSON conversion over fastjson. Parsed objects keep JSONObject/JSONArray inside, whose
 * toString() is JSON again, and whole numbers stay whole ("3", not "3.0").
 */
public class JsonUtil {

    public static String createJsonString(Object value) {
        return JSON.toJSONString(value);
    }

    public static <T> T getObject(String json, Class<T> cls) {
        return JSON.parseObject(json, cls);
    }

    /** Like getObject, but gives null when the text does not fit the class. */
    public static <T> T getByJson(String json, Class<T> cls) {
        try {
            return JSON.parseObject(json, cls);
        } catch (Exception e) {
            return null;
        }
    }
}
