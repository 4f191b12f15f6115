/*
 * Thin wrappers over fastjson: getBean parses one JSON object into cls, and getBeans parses a JSON
 * array into a list of cls.
 */
package com.dalbelix.sp2p.utils;

import com.alibaba.fastjson.JSON;

import java.util.List;

/**
 * JSON与实体类的转换（fastjson）
 */
public class FastJsonUtils {

    public static <T> T getBean(String json, Class<T> cls) {
        return JSON.parseObject(json, cls);
    }

    public static <T> List<T> getBeans(String json, Class<T> cls) {
        return JSON.parseArray(json, cls);
    }
}
