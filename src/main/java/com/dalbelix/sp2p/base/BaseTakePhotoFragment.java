package com.dalbelix.sp2p.base;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * 选择头像的Fragment基类：从相册选图，选好后回调updateUI
 */
public class BaseTakePhotoFragment extends BaseFragment {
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
        if (requestCode == REQUEST_PICK_IMAGE && resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            Uri uri = data.getData();
            updateUI(uri.getLastPathSegment());
        }
    }

    /** 选好图片后调用，fileName为图片文件名 */
    public void updateUI(String fileName) {
    }
}
