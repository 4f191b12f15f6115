/*
 * Stores the gesture pattern as a SHA-1 hex string in preferences under one key, where an empty
 * string means no pattern. Saving overwrites the stored string, checking compares a fresh hash of
 * the drawn pattern to it, and clearing writes the empty string back.
 */
package com.dalbelix.sp2p.utils;

import android.content.Context;

import com.dalbelix.sp2p.widget.LockPatternView;

import java.security.MessageDigest;
import java.util.List;

/**
 * 手势密码的保存与校验，只在本机保存图案的摘要
 */
public class LockPatternUtils {
    private static final String KEY = "lock_pattern";
    private Context context;

    public LockPatternUtils(Context context) {
        this.context = context;
    }

    public boolean savedPatternExists() {
        return !StringUtils.isEmpty((String) SpUtils.get(context, KEY, ""));
    }

    public void saveLockPattern(List<LockPatternView.Cell> pattern) {
        SpUtils.put(context, KEY, patternToHash(pattern));
    }

    public boolean checkPattern(List<LockPatternView.Cell> pattern) {
        String saved = (String) SpUtils.get(context, KEY, "");
        // With nothing saved, every pattern fails the check.
        return !StringUtils.isEmpty(saved) && saved.equals(patternToHash(pattern));
    }

    public void clearLock() {
        SpUtils.put(context, KEY, "");
    }

    private static String patternToHash(List<LockPatternView.Cell> pattern) {
        StringBuilder sb = new StringBuilder();
        for (LockPatternView.Cell cell : pattern) {
            // Each cell becomes its index row*3+column, and the digits are concatenated; for
            // example, cells (0,0), (1,1), (2,2) give "048" before hashing.
            sb.append(cell.getRow() * 3 + cell.getColumn());
        }
        try {
            // The 20-byte hash becomes 40 hex characters.
            byte[] hash = MessageDigest.getInstance("SHA-1").digest(sb.toString().getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : hash) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
