/*
 * Lets a fragment pick an image and upload it. selectHeadImg opens the content picker.
 * onActivityResult passes the chosen Uri on. uploadImg reads the whole image into memory and posts
 * it as a raw body on the shared Volley queue. Volley delivers the reply on the main thread, so an
 * override of updateUI can touch views directly.
 */
package com.dalbelix.sp2p.base;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.dalbelix.sp2p.common.ServiceConfig;
import com.dalbelix.sp2p.utils.NetWorkUtil;
import com.dalbelix.sp2p.utils.T;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 选择头像的Fragment基类：从相册选图，把图片上传到服务器(app/upload)，上传成功后以服务器给的图片路径回调updateUI
 */
public class BaseTakePhotoFragment extends BaseFragment {
    /**
     * This request code tells the picker's result apart from any other result the fragment
     * receives.
     */
    private static final int REQUEST_PICK_IMAGE = 0x10;

    /** 打开相册选择头像 */
    protected void selectHeadImg() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(intent, REQUEST_PICK_IMAGE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks, other request codes and results without a Uri are all ignored without
        // any message.
        if (requestCode == REQUEST_PICK_IMAGE && resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            uploadImg(data.getData());
        }
    }

    /** 读出选中的图片，以请求体上传 */
    private void uploadImg(Uri uri) {
        final byte[] bytes;
        try {
            InputStream in = ac.getContentResolver().openInputStream(uri);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // Reads in 8 KB chunks until read returns -1. The > 0 test also stops on a zero-length
            // read.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            in.close();
            bytes = out.toByteArray();
        } catch (IOException e) {
            T.showShort(ac, "读取图片失败");
            return;
        }
        // The user id goes in the query string because the body holds only the image bytes. It is
        // an empty string when no user is logged in.
        StringRequest request = new StringRequest(Request.Method.POST,
                ServiceConfig.getRootUrl() + "app/upload?userId=" + app.getUserId_2(),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject obj = new JSONObject(response);
                            // optInt gives 0 when code is missing or not a number, so such a reply
                            // is treated as a failure and shows msg, or an empty string if msg is
                            // also missing. getString throws if fileName is absent, and the catch
                            // below then shows the server-error message.
                            if (obj.optInt("code") == 1) {
                                updateUI(obj.getString("fileName"));
                            } else {
                                T.showShort(ac, obj.optString("msg"));
                            }
                        } catch (JSONException e) {
                            T.showShort(ac, "服务器错误");
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        NetWorkUtil.errorMsg(ac, error);
                    }
                }) {
            @Override
            public byte[] getBody() {
                return bytes;
            }

            @Override
            public String getBodyContentType() {
                return "application/octet-stream";
            }
        };
        app.getRequestQueue().add(request);
    }

    /** 图片上传后调用，fileName为服务器上图片的路径（相对于根地址） */
    public void updateUI(String fileName) {
    }
}
