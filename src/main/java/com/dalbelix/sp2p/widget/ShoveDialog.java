/*
 * Builds modal dialogs from one shared layout: each static helper configures a Builder with a
 * title, a message or custom view, and button labels and listeners, then calls createDialog. The
 * show helpers display the result, while the get helpers return it unshown. createDialog inflates
 * the layout and fills the title and message. It wires each button so its listener runs before the
 * dialog dismisses, and hides any button whose label was never set. getPassWordConfirmDialog and
 * createLayoutParams also size the window to a share of the screen width. getQuitViewDialog gates
 * its confirm action on a checkbox inside the custom view.
 */
package com.dalbelix.sp2p.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.utils.ScreenUtil;
import com.dalbelix.sp2p.utils.T;
import com.dalbelix.sp2p.utils.TextStyle;

/**
 * 弹框
 */
public class ShoveDialog extends Dialog {

    /**
     * Both buttons get fixed labels; the negative one has no listener, so pressing it only
     * dismisses the dialog.
     */
    public static Dialog showConfirmDialog(Context context, String msg, OnClickListener positiveClick) {
        Dialog dialog = new Builder(context).setMessage(msg).setPositiveButton("确定", positiveClick)
                .setNegativeButton("取消", null).createDialog();

        dialog.show();
        return dialog;
    }

    public static Dialog showConfirmDialog(Context context, String msg, OnClickListener positiveClick,
                                           OnClickListener negativeClick) {
        // Delegates with a null title; createDialog skips empty titles, so the title row keeps its
        // layout visibility and the close image stays unwired.
        return showConfirmDialog(context, null, msg, positiveClick, negativeClick);
    }

    public static Dialog showConfirmDialog(Context context, String title, String msg, OnClickListener positiveClick,
                                           OnClickListener negativeClick) {
        Dialog dialog = new Builder(context).setTitle(title).setMessage(msg).setPositiveButton("确定", positiveClick)
                .setNegativeButton("取消", negativeClick).createDialog();

        dialog.show();
        return dialog;
    }

    /**
     * A null label hides that button in createDialog, and if both labels are null the whole button
     * container is hidden.
     */
    public static Dialog showConfirmDialog(Context context, String title, String msg, String positive,
                                           OnClickListener positiveClick, String neagative, OnClickListener negativeClick) {
        Dialog dialog = new Builder(context).setTitle(title).setMessage(msg).setPositiveButton(positive, positiveClick)
                .setNegativeButton(neagative, negativeClick).createDialog();

        dialog.show();
        return dialog;
    }


    /**
     * @param context
     * @param msg             显示信息
     * @param btnOk           按钮提示 确定
     * @param positiveClick
     * @param btnCancel       按钮提示 取消
     * @param negativeClick
     * @return
     */
    public static Dialog showConfirmDialog(Context context, String msg, String btnOk, OnClickListener positiveClick,
                                           String btnCancel, OnClickListener negativeClick) {
        // No title is set, so the close image gets no click handler here.
        Dialog dialog = new Builder(context).setMessage(msg).setPositiveButton(btnOk, positiveClick)
                .setNegativeButton(btnCancel, negativeClick).createDialog();

        dialog.show();

        return dialog;
    }

    /**
     * 获取确认的弹出框，显示在屏幕底部
     *
     * @param context
     * @param msg
     * @param btnOk
     * @param positiveClick
     * @param btnCancel
     * @param negativeClick
     * @return
     */
    public static Dialog getPassWordConfirmDialog(Context context, String msg, String btnOk,
                                                  OnClickListener positiveClick, String btnCancel, OnClickListener negativeClick) {
        // The dialog is built as usual and then re-laid out and re-wired before it is shown.
        final Dialog dialog = new Builder(context).setMessage(msg).setPositiveButton(btnOk, positiveClick)
                .setNegativeButton(btnCancel, negativeClick).createDialog();

        Window win = dialog.getWindow();
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();

        DisplayMetrics dm;
        // Portrait is detected by comparing the display's width and height in pixels, so a square
        // display counts as landscape.
        boolean isPort = false;                //设置宽度
        dm = context.getResources().getDisplayMetrics();
        if (dm.widthPixels < dm.heightPixels) {
            isPort = true;
        }
        float width_percent;
        if (isPort) {
            width_percent = 0.9f;
        } else {
            width_percent = 0.8f;
        }
        // Portrait gets 90% of the screen width and landscape 80%; for example, a 1080x1920
        // display gives (int)(1080*0.9) = 972 px.
        int widthPixels = (int) (context.getResources().getDisplayMetrics().widthPixels * width_percent);

        // Copying the current attributes first keeps the theme's window settings, so that only
        // width, height, gravity and offset change.
        params.copyFrom(win.getAttributes());
        params.width = widthPixels;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        params.x = 0;
        // With BOTTOM gravity, y is the distance from the bottom edge, so the dialog floats 60 dp
        // above it.
        params.y = ScreenUtil.dpToPx(context, 60);
        win.setAttributes(params);


        // Outside taps no longer close the dialog, so the buttons (or the back key) are the way
        // out.
        dialog.setCanceledOnTouchOutside(false);
        // button2 is the positive button in createDialog; this replaces its listener with one that
        // calls positiveClick without dismissing, so the caller decides when to close.
        // positiveClick must therefore not be null.
        Button btnPositive = (Button) dialog.findViewById(android.R.id.button2);
        btnPositive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                positiveClick.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
            }
        });
        dialog.show();

        return dialog;
    }


    /**
     * With only a positive label, createDialog uses the single-button slot (button3) when the
     * layout has one.
     */
    public static Dialog showMessageDialog(Context context, String msg, OnClickListener positiveClick, String title) {
        Dialog dialog = new Builder(context).setTitle(title).setMessage(msg).setPositiveButton("确定", positiveClick)
                .createDialog();

        dialog.show();
        return dialog;
    }

    /**
     * The dismiss listener fires on every dismissal, including the one the button's own handler
     * performs after its null listener is skipped.
     */
    public static Dialog showMessageDialog(Context context, String msg, OnDismissListener dismissListener, String title) {
        Dialog dialog = new Builder(context).setTitle(title).setMessage(msg).setPositiveButton("确定", null)
                .createDialog();
        dialog.setOnDismissListener(dismissListener);
        dialog.show();
        return dialog;
    }

    public static Dialog showMessageDialog(Context context, String msg, String title) {
        Dialog dialog = new Builder(context).setTitle(title).setMessage(msg).setPositiveButton("确定", null)
                .createDialog();

        dialog.show();
        return dialog;
    }

    /**
     * Returned without show(), so the caller must show it.
     */
    public static Dialog getMessageDialog(Context context, String msg, String title) {
        Dialog dialog = new Builder(context).setTitle(title).setMessage(msg).setPositiveButton("确定", null)
                .createDialog();
        return dialog;
    }

    public static Dialog showViewDialog(Context context, View custom, OnClickListener positive) {
        // The custom view replaces the message area, and a single confirm button closes the dialog
        // after calling positive.
        Dialog dialog = new Builder(context).setCustomView(custom).setPositiveButton("确定", positive).createDialog();

        dialog.show();
        return dialog;
    }

    public static Dialog showViewDialog(Context context, View custom) {
        // With no labels and no title, createDialog hides the button container and leaves the
        // close image unwired.
        Dialog dialog = new Builder(context).setCustomView(custom).createDialog();

        dialog.show();
        return dialog;
    }

    public static Dialog showViewDialog(Context context, String title, View custom) {
        Dialog dialog = new Builder(context).setTitle(title).setCustomView(custom).createDialog();

        dialog.show();

        return dialog;
    }

    public static Dialog showViewDialog(Context context, View custom, String title, String confirm,
                                        OnClickListener positive) {
        Dialog dialog = new Builder(context).setTitle(title).setCustomView(custom).setPositiveButton(confirm, positive)
                .createDialog();
        dialog.show();
        return dialog;
    }

    public static Dialog showViewDialog(Context context, View custom, String title, String confirm,
                                        OnClickListener positive, String cancel, OnClickListener neagtive) {
        Dialog dialog = new Builder(context).setTitle(title).setCustomView(custom).setPositiveButton(confirm, positive)
                .setNegativeButton(cancel, neagtive).createDialog();
        dialog.show();
        return dialog;
    }

    /**
     * Produces the same dialog as the (context, title, custom) overload; only the parameter order
     * differs.
     */
    public static Dialog showViewDialog(Context context, View custom, String title) {
        Dialog dialog = new Builder(context).setTitle(title).setCustomView(custom).createDialog();
        dialog.show();
        return dialog;
    }

    /**
     * Returned unshown, so the caller can adjust it before calling show().
     */
    public static Dialog getViewDialog(Context context, View custom, String title, String confirm,
                                       OnClickListener positive, String cancel, OnClickListener neagtive) {
        Dialog dialog = new Builder(context).setTitle(title).setCustomView(custom).setPositiveButton(confirm, positive)
                .setNegativeButton(cancel, neagtive).createDialog();
        return dialog;
    }

    public static Dialog getViewDialog(Context context, View custom, String title
    ) {
        Dialog dialog = new Builder(context).setTitle(title).setCustomView(custom)
                .createDialog();
        return dialog;
    }

    /**
     * The custom view must contain confirmBtn, c_check_cb, moneyTv and bidTitleTv; these are
     * looked up through the dialog after createDialog has added the view, and a missing id gives
     * null and a NullPointerException below.
     */
    public static Dialog getQuitViewDialog(final Context context, View custom, String title, final String projectName, String service_rate, String red_pack_all,
                                           String add_amount, String break_amount, View.OnClickListener onClickListener) {
        final Dialog dialog = new Builder(context).setTitle(title).setCustomView(custom)
                .createDialog();
        Button confirmBtn = (Button) dialog.findViewById(R.id.confirmBtn);
        final CheckBox c_check_cb = (CheckBox) dialog.findViewById(R.id.c_check_cb);
        TextView moneyTv = (TextView) dialog.findViewById(R.id.moneyTv);
        TextView bidTitleTv = (TextView) dialog.findViewById(R.id.bidTitleTv);


        //提前退出会收取<手续费>的手续费，并回收所有红包金额。您在本次<名称>使用红包金额是<实际红包抵用金>，将全部扣除。您加入的金额为<加入金额>，相应的费用为<实际抵用额>，提前退出后的退出完成时间由市场购买完您的债权时间决定。
        moneyTv.setText(new TextStyle(context.getResources().getColor(R.color.orange), 15).
                        span("提前退出会收取").
                        spanColorAndSize(service_rate). //<手续费>
                        span("的手续费，并回收所有红包金额。您在本次").
                        span(projectName). //<名称>
                        span("使用红包金额是").
                        spanColorAndSize(red_pack_all).//<实际红包抵用金>
                        span("，将全部扣除。您加入的金额为").
                        spanColorAndSize(add_amount). //<加入金额>
                        span("，相应的费用为").
                        spanColorAndSize(break_amount).//<实际抵用额>
                        span("，提前退出后的退出完成时间由市场购买完您的债权时间决定。").
                        getText()
        );

        bidTitleTv.setText(projectName);


        // Confirm does nothing but show a toast while the checkbox is unchecked. Once checked, the
        // caller's listener (if any) runs and then the dialog dismisses. Because a title is set,
        // the close image also dismisses without the check.
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //检测复选框
                if (!c_check_cb.isChecked()) {
                    T.showShort(context, "请悉知提前退出注意事项,同意退出该计划。");
                } else {
                    if (onClickListener != null) {
                        onClickListener.onClick(view);
                    }
                    dialog.dismiss();
                }
            }
        });
        return dialog;
    }

    public ShoveDialog(Context context) {
        // A theme of 0 makes the platform Dialog fall back to the context's default dialog theme.
        this(context, 0);
    }

    public ShoveDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Collects settings only; every setter returns this for chaining, and nothing is inflated
     * until createDialog.
     */
    public static class Builder {
        private Context context;
        private String title;
        private String message;
        private String positiveText;
        private String negativeText;
        private View customView;
        private DialogInterface.OnClickListener positive;
        private DialogInterface.OnClickListener negative;
        /**
         * Zero means unset; createDialog substitutes shove_dialog and writes it back here, so
         * later createDialog calls reuse it.
         */
        private int layoutRes;
        private int theme;

        public Builder(Context context) {
            this(context, R.style.base_shove_dialog);
        }

        public Builder(Context context, int theme) {
            this.context = context;
            this.theme = theme;
        }

        public Builder setLayout(int res) {
            this.layoutRes = res;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setMessage(int message) {
            // Resolves the string resource through the builder's context at call time.
            this.message = (String) context.getText(message);
            return this;
        }

        public Builder setTitle(int title) {
            this.title = (String) context.getText(title);
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setCustomView(View v) {
            this.customView = v;
            return this;
        }

        public Builder setPositiveButton(int positiveButtonText, DialogInterface.OnClickListener listener) {
            this.positiveText = (String) context.getText(positiveButtonText);
            this.positive = listener;
            return this;
        }

        public Builder setPositiveButton(String positiveButtonText, DialogInterface.OnClickListener listener) {
            this.positiveText = positiveButtonText;
            this.positive = listener;
            return this;
        }

        public Builder setNegativeButton(int negativeButtonText, DialogInterface.OnClickListener listener) {
            this.negativeText = (String) context.getText(negativeButtonText);
            this.negative = listener;
            return this;
        }

        public Builder setNegativeButton(String negativeButtonText, DialogInterface.OnClickListener listener) {
            this.negativeText = negativeButtonText;
            this.negative = listener;
            return this;
        }

        public ShoveDialog createDialog() {
            // The layout must supply title, message, button1 (negative), button2 (positive),
            // content, closeImg and dialog_btn_container; button3 is optional.
            if (layoutRes == 0) layoutRes = R.layout.shove_dialog;
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(layoutRes, null);
            final ShoveDialog dialog = new ShoveDialog(context, theme);
            dialog.setContentView(view);
            TextView tvTitle = (TextView) view.findViewById(android.R.id.title);
            TextView tvMessage = (TextView) view.findViewById(android.R.id.message);
            final Button btnNegative = (Button) view.findViewById(android.R.id.button1);
            Button btnPositive = (Button) view.findViewById(android.R.id.button2);
            ViewGroup panelContent = (ViewGroup) view.findViewById(android.R.id.content);
            ImageView closeImg = (ImageView) view.findViewById(R.id.closeImg);

            // A custom view goes into the content panel and hides the message's parent row;
            // otherwise the message is drawn with label_main colour at size 16, starting from a
            // cleared TextStyle.
            if (customView != null) {
                panelContent.addView(customView);
                panelContent.setVisibility(View.VISIBLE);
                ((ViewGroup) tvMessage.getParent()).setVisibility(View.GONE);
            } else {
                TextStyle textStyle = new TextStyle(context.getResources().getColor(R.color.label_main), 16);
                tvMessage.setText(textStyle.clear().span(message).getText());
            }

            // The title row and the close image's dismiss handler are set up only for a non-empty
            // title.
            if (!TextUtils.isEmpty(title)) {
                tvTitle.setText(title);
                ((ViewGroup) tvTitle.getParent()).setVisibility(View.VISIBLE);
                closeImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
            }

            // There are four cases: no labels hides the whole button row; positive-only uses
            // button3 if present and returns early; otherwise each of button2 and button1 is shown
            // or hidden by whether its label is set. For example, a positive-only call on a layout
            // without button3 falls through and shows button2 with button1 hidden.
            if (positiveText == null && negativeText == null) {
                view.findViewById(R.id.dialog_btn_container).setVisibility(View.GONE);
            } else {
                if (positiveText != null && negativeText == null) {
                    Button btnSingle = (Button) view.findViewById(android.R.id.button3);
                    if (btnSingle != null) {
                        ((View) btnPositive.getParent()).setVisibility(View.GONE);
                        ((View) btnSingle.getParent()).setVisibility(View.VISIBLE);
                        btnSingle.setText(positiveText);
                        btnSingle.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The listener runs before dismiss, so it still sees the dialog
                                // open, and dismissal happens even when no listener was given.
                                if (positive != null) positive.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                                dialog.dismiss();
                            }
                        });
                        return dialog;
                    }
                }
                if (positiveText != null) {
                    btnPositive.setText(positiveText);
                    btnPositive.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (positive != null) positive.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                            dialog.dismiss();
                        }
                    });
                } else {
                    btnPositive.setVisibility(View.GONE);
                }
                if (negativeText != null) {
                    btnNegative.setText(negativeText);
                    btnNegative.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (negative != null) negative.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                            dialog.dismiss();
                        }
                    });
                } else {
                    btnNegative.setVisibility(View.GONE);
                }
            }

            return dialog;
        }
    }

    /**
     * Returns width and height parameters without applying them, so the caller must pass them to
     * the dialog window's setAttributes. The width uses the same 90%/80% rule; for example, a 1920
     * px landscape width gives 1536 px.
     */
    public static WindowManager.LayoutParams createLayoutParams(Dialog dialog) {
        Activity context = dialog.getOwnerActivity();

        DisplayMetrics dm;
        boolean isPort = false;

        //设置宽度
        dm = context.getResources().getDisplayMetrics();
        if (dm.widthPixels < dm.heightPixels) {
            isPort = true;
        }
        float width_percent;
        if (isPort) {
            width_percent = 0.9f;
        } else {
            width_percent = 0.8f;
        }
        int widthPixels = (int) (context.getResources().getDisplayMetrics().widthPixels * width_percent);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = widthPixels;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        return lp;
    }
}
