/*
 * Shows each project file as a row with its subject name and a thumbnail loaded from the server
 * root URL joined to the file's relative URL. Tapping a row opens a dialog titled with the file's
 * name, which loads the same image into a larger view. The dialog's standard title is left-aligned
 * and padded before the dialog is shown.
 */
package com.dalbelix.sp2p.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.base.BaseP2pAdapter;
import com.dalbelix.sp2p.common.ServiceConfig;
import com.dalbelix.sp2p.entites.ProjectFile;
import com.dalbelix.sp2p.manager.LogoManager;
import com.dalbelix.sp2p.utils.ViewHolderUtil;
import com.dalbelix.sp2p.widget.ShoveDialog;
import com.github.lzyzsd.circleprogress.Utils;

import java.util.List;

public class SanBidProjectFileAdapter extends BaseP2pAdapter<ProjectFile> {


    public SanBidProjectFileAdapter(Activity ct, List<ProjectFile> list) {
        super(ct, list);
    }


    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        // Declared final so that the click listener below can capture the entry for this position.
        final ProjectFile child = list.get(position);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.ly_item_san_bid_project_file, null);
        }

        ImageView img = ViewHolderUtil.get(convertView, R.id.img);
        TextView nameTv = ViewHolderUtil.get(convertView, R.id.nameTv);
        nameTv.setText(child.getSubjectName());
        LogoManager.setImageViewBitmap(ct, ServiceConfig.getRootUrl() + child.getUrl(), img);
        // A new listener replaces the old one on each bind, so a recycled row opens the dialog for
        // the entry it now shows, not for the one it showed before.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                View incomeView = View.inflate(ct, R.layout.dialog_project_file, null);
                Dialog dialog = ShoveDialog.getViewDialog(ct, incomeView, child.getName());
                ImageView imageView = (ImageView) dialog.findViewById(R.id.imageView);
                LogoManager.setImageViewBitmap(ct, ServiceConfig.getRootUrl() + child.getUrl(), imageView);
                // The title view is looked up by the platform id android.R.id.title in the dialog
                // that ShoveDialog builds. It then gets 10 dp of left padding, converted to
                // pixels.
                TextView titleTv = (TextView) dialog.findViewById(android.R.id.title);
                titleTv.setGravity(Gravity.CENTER_VERTICAL|Gravity.LEFT);
                titleTv.setPadding((int)Utils.dp2px(ct.getResources(),10),0,0,0);
                dialog.show();
            }
        });
        return convertView;
    }
}
