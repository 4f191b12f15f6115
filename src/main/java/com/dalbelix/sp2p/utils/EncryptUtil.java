/*
 * Builds request URLs and signs ids. encryptUrl turns a parameter map into a sorted, URL-encoded
 * query on the root address. addSign appends an eight-character hex digest to an id, and
 * decodeSign reverses this, returning the id only when the digest recomputed for the same kind
 * matches.
 */
package com.dalbelix.sp2p.utils;

import com.dalbelix.sp2p.common.ServiceConfig;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;

/**
 * 请求地址的拼装与id的签名
 */
public class EncryptUtil {
    /** 签名用的固定密钥，服务端使用同一个 */
    private static final String SIGN_SECRET = "sp2p-sign";

    /**
     * 拼装请求地址：根地址 + app/services? + 参数（UTF-8编码，按参数名排序）
     */
    public static String encryptUrl(Map<String, String> map) {
        StringBuilder sb = new StringBuilder(ServiceConfig.getRootUrl()).append("app/services?");
        boolean first = true;
        // The TreeMap orders keys in String order, with uppercase before lowercase, for example
        // OPT, currPage, pageSize, type, userId; a null key would make the TreeMap throw.
        for (Map.Entry<String, String> entry : new TreeMap<>(map).entrySet()) {
            if (!first) {
                sb.append('&');
            }
            first = false;
            sb.append(encode(entry.getKey())).append('=').append(encode(entry.getValue()));
        }
        return sb.toString();
    }

    /**
     * 给id加签名：id_摘要，kind区分id的种类（b 标的，debt 债权，invest 投资，user 用户）
     */
    public static String addSign(long id, String kind) {
        return id + "_" + digest(id, kind);
    }

    /**
     * 解出签名中的id，签名不符（种类不同或被改过）时返回-1
     */
    public static long decodeSign(String sign, String kind) {
        if (sign == null) {
            return -1;
        }
        int pos = sign.lastIndexOf('_');
        // pos <= 0 rejects a sign that has no underscore or has nothing before it.
        if (pos <= 0) {
            return -1;
        }
        try {
            long id = Long.parseLong(sign.substring(0, pos));
            // kind is part of the digest input, so the same id signed under another kind is
            // checked against a digest of different input.
            return digest(id, kind).equals(sign.substring(pos + 1)) ? id : -1;
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static String digest(long id, String kind) {
        try {
            byte[] hash = MessageDigest.getInstance("MD5").digest((id + "|" + kind + "|" + SIGN_SECRET).getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            // Only the first four hash bytes are kept, giving eight lowercase hex characters.
            for (int i = 0; i < 4; i++) {
                hex.append(String.format("%02x", hash[i]));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String encode(String s) {
        try {
            // A null value is sent as empty, and spaces are encoded as '+'.
            return URLEncoder.encode(s == null ? "" : s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
