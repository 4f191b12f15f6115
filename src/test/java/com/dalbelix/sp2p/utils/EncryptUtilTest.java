/*
 * Checks that a sign made by EncryptUtil for a number and a kind decodes back only with that same
 * kind. Also checks that a parameter map becomes a service URL that android.net.Uri parses back to
 * the same values.
 */
package com.dalbelix.sp2p.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class EncryptUtilTest {

    @Test
    public void signRoundTripsAndRefusesAnotherKindOrATamperedSign() {
        String sign = EncryptUtil.addSign(42, "b");
        assertEquals(42, EncryptUtil.decodeSign(sign, "b"));
        assertEquals(-1, EncryptUtil.decodeSign(sign, "debt"));
        // Replacing the first two characters of a valid sign must make decoding fail, so the check
        // covers the start of the sign too.
        assertEquals(-1, EncryptUtil.decodeSign("43" + sign.substring(2), "b"));
        assertEquals(-1, EncryptUtil.decodeSign("", "b"));
    }

    @Test
    public void encryptUrlBuildsTheServiceUrlWithEncodedParameters() {
        Map<String, String> map = new HashMap<>();
        map.put("OPT", "804");
        map.put("title", "公告 & 通知");
        map.put("body", "");
        Uri uri = Uri.parse(EncryptUtil.encryptUrl(map));
        assertEquals("http", uri.getScheme());
        assertEquals("127.0.0.1", uri.getHost());
        assertEquals("/app/services", uri.getPath());
        assertEquals("804", uri.getQueryParameter("OPT"));
        // The space and the ampersand have to be encoded, or the title would split into a second
        // parameter.
        assertEquals("公告 & 通知", uri.getQueryParameter("title"));
        // An empty value must still appear as a parameter name.
        assertTrue(uri.getQueryParameterNames().contains("body"));
    }
}
