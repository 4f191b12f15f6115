package com.dalbelix.sp2p.common;

/**
 * 常量
 */
public class Constant {
    /** 头像图片的缓存标记 */
    public static final String HEAD_URL = "head_url";
}
