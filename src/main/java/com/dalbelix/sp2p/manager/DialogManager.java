/*
 * Builds confirmation and notice dialogs on ShoveDialog. Every dialog except the qualification
 * image goes through the private build method, which wires the positive button to an optional View
 * click listener and gives the negative button no action of its own. goDialog and
 * openAccountDialog turn a message into a confirm that opens a screen or starts account opening.
 * showDialog, logoutDialog, updateDialog and getShowDialog show their dialog. The other get
 * methods return it unshown, so the caller must call show().
 */
package com.dalbelix.sp2p.manager;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;

import com.dalbelix.sp2p.BaseApplication;
import com.dalbelix.sp2p.bus.BusUser;
import com.dalbelix.sp2p.service.UpdateMgr;
import com.dalbelix.sp2p.ui.mywealth.BindCardActivity;
import com.dalbelix.sp2p.ui.mywealth.BindingEmailActivity;
import com.dalbelix.sp2p.ui.mywealth.CompanyMemberInfoActivity;
import com.dalbelix.sp2p.ui.mywealth.RealNameActivity;
import com.dalbelix.sp2p.ui.mywealth.SecurityCenterActivity;
import com.dalbelix.sp2p.widget.ShoveDialog;

import de.greenrobot.event.EventBus;

/**
 * 各类提示框
 */
public class DialogManager {

    /** 完善会员信息 */
    public static void completeMemberInfoDialog(final Activity activity, String msg) {
        goDialog(activity, msg, CompanyMemberInfoActivity.class);
    }

    /** 实名认证 */
    public static void realNameDialog(final Activity activity, String msg) {
        goDialog(activity, msg, RealNameActivity.class);
    }

    /** 绑定邮箱 */
    public static void bindEmailDialog(final Activity activity, String msg) {
        goDialog(activity, msg, BindingEmailActivity.class);
    }

    /** 绑定银行卡 */
    public static void bindCardDialog(final Activity activity, String msg) {
        goDialog(activity, msg, BindCardActivity.class);
    }

    /** 设置交易密码：在安全中心设置 */
    public static void setTradePwdDialog(final Activity activity, String msg) {
        goDialog(activity, msg, SecurityCenterActivity.class);
    }

    /** 开通资金托管账户 */
    public static void openAccountDialog(final Activity activity, String msg) {
        // Account opening runs through WebDataManager rather than a screen switch, so it cannot
        // reuse goDialog.
        showDialog(activity, msg, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebDataManager.openAccount(activity);
            }
        });
    }

    /**
     * The target class is wrapped in a listener, so the screen opens only when the positive button
     * is pressed. Cancelling leaves the user where they were.
     */
    private static void goDialog(final Activity activity, String msg, final Class<?> cls) {
        showDialog(activity, msg, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UiManager.switcher(activity, cls);
            }
        });
    }

    /** 确认框：确定与取消 */
    public static void showDialog(Activity activity, String msg, View.OnClickListener listener) {
        // Uses the default confirm and cancel labels and no title.
        showDialog(activity, msg, "确定", "取消", listener);
    }

    public static void showDialog(Activity activity, String msg, String ok, String cancel, View.OnClickListener listener) {
        build(activity, null, msg, ok, cancel, listener).show();
    }

    /** 确认框，显示后返回 */
    public static Dialog getShowDialog(Context context, String msg, View.OnClickListener listener) {
        Dialog dialog = build(context, null, msg, "确定", "取消", listener);
        dialog.show();
        return dialog;
    }

    /**
     * 签到结果：type 1 成功（score为获得的积分），0 失败
     */
    public static Dialog getSignHintDialog(Activity activity, int type, String title, String msg, String score, View.OnClickListener listener) {
        // Only type 1 appends the points line. Any other type, not just 0, shows msg alone; for
        // example, type 1 with score "5" shows msg, a new line, then the points label followed by
        // 5.
        String text = type == 1 ? msg + "\n获得积分：" + score : msg;
        // Passes no cancel text and returns the dialog unshown.
        return build(activity, title, text, "确定", null, listener);
    }

    /** 每日签到说明 */
    public static Dialog getOneSignDialog(Activity activity, String score, View.OnClickListener listener) {
        return build(activity, "每日签到", "每日签到可获得" + score + "积分", "确定", null, listener);
    }

    /** 兑换结果：type 1 成功 */
    public static Dialog getExchangeStoreDialog(Context context, int type, String title, String msg) {
        // No listener is given, so build attaches no action to the button. The dialog is returned
        // unshown.
        return build(context, title, msg, "确定", null, null);
    }

    /** 公司资质图片 */
    public static Dialog getCompanyQualificationDialog(Activity activity, String name, String imgUrl) {
        ImageView imageView = new ImageView(activity);
        // Keeps the image's aspect ratio when the view scales it. Glide loads the image
        // asynchronously, so it can appear after the dialog does.
        imageView.setAdjustViewBounds(true);
        LogoManager.setImageViewBitmap(activity, imgUrl, imageView);
        return new ShoveDialog.Builder(activity).setTitle(name).setCustomView(imageView).createDialog();
    }

    /** 退出登录 */
    public static void logoutDialog(Activity activity) {
        showDialog(activity, "确定退出登录？", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseApplication.getInstance().exit();
                // BusUser is posted after exit runs, so subscribers handle the event against the
                // state exit leaves behind.
                EventBus.getDefault().post(new BusUser());
            }
        });
    }

    /**
     * 发现新版本：确定后下载安装，promotionType为true时强制更新，不能取消
     */
    public static void updateDialog(final Activity activity, boolean promotionType, final String apkUrl) {
        // A forced update passes null as the cancel text, so no cancel label is given.
        Dialog dialog = build(activity, "发现新版本", "有新版本可以更新，是否下载？", "下载", promotionType ? null : "取消",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UpdateMgr.startDownload(apkUrl, "更新");
                    }
                });
        // A non-cancelable dialog also ignores the back key and touches outside it, so a forced
        // update offers no way out through those.
        dialog.setCancelable(!promotionType);
        dialog.show();
    }

    private static Dialog build(Context context, String title, String msg, String ok, String cancel, final View.OnClickListener listener) {
        // A one-element array lets the anonymous click handler reach a dialog that is created only
        // after the handler. holder[0] is set before any click can occur.
        final Dialog[] holder = new Dialog[1];
        holder[0] = new ShoveDialog.Builder(context).setTitle(title).setMessage(msg)
                .setPositiveButton(ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            // The listener expects a View, so the dialog's decor view is passed as
                            // the clicked view. None of this class's listeners read it.
                            listener.onClick(holder[0].getWindow().getDecorView());
                        }
                    }
                }).setNegativeButton(cancel, null).createDialog();
        return holder[0];
    }
}
