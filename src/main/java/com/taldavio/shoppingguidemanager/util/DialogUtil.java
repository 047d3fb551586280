/*
 * Builds and shows alert dialogs. The confirm, action and upgrade dialogs cannot be closed with
 * back or by an outside touch, so the user must press a button, and each button listener dismisses
 * the dialog before forwarding to the optional callback. showNetworkDialog can be closed with
 * back, and createDialog returns an unshown platform dialog for the caller to finish.
 */
package com.taldavio.shoppingguidemanager.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.text.Html;

import com.taldavio.shoppingguidemanager.event.DialogCallback;
import com.taldavio.shoppingguidemanager.event.DialogCallbackAdapter;

/**
 * 对话框展示工具类
 */
public class DialogUtil {

    public static void showConfirmDialog(Context context, String title,
                                         String content, final DialogCallback callback) {
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(context);
        builder.setMessage(content);
        // setCancelable(false) blocks the back key; setCanceledOnTouchOutside(false) below also
        // blocks outside touches.
        builder.setCancelable(false);
        builder.setTitle(title);
        builder.setPositiveButton("确定", new ConfirmClickListener(callback));
        // The same callback object receives both buttons, as onConfirm or onCancel.
        builder.setNegativeButton("取消", new CancelClickListener(callback));
        Dialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    public static void showActionDialog(Context context, String title, String content,
                                        String positiveBtnString, final DialogCallbackAdapter callback) {
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(content);
        builder.setCancelable(false);
        // Only a positive button exists, and the dialog is not cancelable, so pressing it is the
        // only way to close the dialog.
        builder.setPositiveButton(positiveBtnString, new ActionClickListener(callback));
        Dialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * 网络不可用提示，"设置"打开无线网络设置
     */
    public static void showNetworkDialog(Context context) {
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(context);
        builder.setTitle("网络提示");
        builder.setMessage("当前网络不可用，请检查网络设置");
        builder.setPositiveButton("设置", new WirelessSettingsClickListener(context));
        builder.setNegativeButton("取消", new DismissClickListener());
        // No setCancelable here, so the builder default applies and back closes the dialog without
        // either listener running.
        builder.create().show();
    }

    public static Dialog createDialog(Context context, String title,
                                      String content) {
        // Uses the platform AlertDialog, not the support one used by the other methods.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(content);
        builder.setCancelable(true);
        Dialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        // Returned without being shown; the caller must call show().
        return dialog;
    }

    /**
     * 显示升级Dialog
     *
     * @param message 消息内容(HTML)
     * @param cancel 是否显示取消按钮
     * @param callback 回调
     */
    public static void showUpgradeDialog(Context context, String message, boolean cancel,
                                         final DialogCallback callback) {
        // A null context shows nothing, and the callback is never called.
        if (context != null) {
            android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(context);
            builder.setTitle("升级提示");
            buildUpgradeDialog(message, cancel, callback, builder);
        }
    }

    /**
     * 创建Dialog
     *
     * @param message 消息
     * @param cancel 是否显示取消按钮
     * @param callback 回调接口
     * @param builder 建造者
     */
    private static void buildUpgradeDialog(String message, boolean cancel, final DialogCallback callback, android.support.v7.app.AlertDialog.Builder builder) {
        // The message is read as HTML, so markup such as <br> is rendered rather than shown as
        // text.
        builder.setMessage(Html.fromHtml(message));
        builder.setPositiveButton("确定", new UpgradeConfirmListener(callback));
        // When cancel is false only 确定 exists, and with setCancelable(false) below the user can
        // only confirm.
        if (cancel) {
            builder.setNegativeButton("取消", new UpgradeCancelListener(callback));
        }
        Dialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        // Set on the built dialog, so back cannot close the upgrade prompt.
        dialog.setCancelable(false);
        dialog.show();
    }

}
