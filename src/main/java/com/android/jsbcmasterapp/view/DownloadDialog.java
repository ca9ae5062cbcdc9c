/*
 * Shows an app-update dialog and can download the update while it is showing. onCreate builds the
 * views and wires the buttons, and update starts download() only after the write-storage
 * permission check passes. download() hands each progress callback from DownloadApiRequest to the
 * size labels and the progress bar. When the transfer finishes, the dialog closes if the byte
 * counts match, or it offers a retry. Every cancel path goes through cancelDownload, which stops
 * the request, closes the dialog and tells the OnAppUpdateListener whether the update was forced.
 */
package com.android.jsbcmasterapp.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.application.BaseApplication;
import com.android.jsbcmasterapp.permission.JSBCPermessionUtils;
import com.android.jsbcmasterapp.utils.Configs;
import com.android.jsbcmasterapp.utils.Utils;
import com.android.jsbcmasterapp.utils.retrofit.DownloadApiRequest;

import demo.android.com.devlib.utils.DevConfig;

import java.io.File;
import java.math.BigDecimal;

public class DownloadDialog extends Dialog {

    public String url;
    public static final int DOWNLOADDIALOG_PERMESSION_WRITE_REQUESTCODE = 10121;
    public String version;
    public String update_text_value = "";
    private TextView update_text, update_tv, cancel_btn;
    private TextView downloadsize_tv, totalsize_tv;
    private ProgressBar progress;
    private View next_btn, btnline;
    private TextView update_btn;
    Context context;
    private DownloadApiRequest downloadApiRequest;
    public boolean isForce;
    private View downsize_layout;
    public OnAppUpdateListener appUpdateListener;
    AlertDialog alertDialog;
    private TextView line;
    /**
     * Shown in totalsize_tv when the dialog is created; replaced by the real total on the first
     * progress callback.
     */
    public String updateSize = "0M";
    public String filePath;
    /**
     * Bytes per megabyte (1024 × 1024), used as the divisor in computerSize.
     */
    private static final int SIZE_M = 1048576;//计算下载大小要用

    /**
     * Only stores values; the views exist after onCreate, so download() must not run before the
     * dialog has been shown.
     */
    public DownloadDialog(Context context, String device_version, String update_text_value, String url, boolean isForce) {
        super(context, Res.getStyleID("dialog"));
        this.context = context;
        this.version = device_version;
        this.update_text_value = update_text_value;
        this.url = url;
        this.isForce = isForce;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Res.getLayoutID("versionupdate_layout"));
        // Back presses and outside touches cannot close it, so it is closed only through the
        // buttons or a finished download.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        View item = findViewById(Res.getWidgetID("item"));
        progress = (ProgressBar) findViewById(Res.getWidgetID("progress"));
        progress.setMax(100);
        ViewGroup.LayoutParams lp = item.getLayoutParams();
        // The dialog is screen width minus 80dp wide; the content area is a quarter of the screen
        // height plus 10dp.
        lp.width = BaseApplication.width - Utils.dip2px(context, 80);
        item.setLayoutParams(lp);
        update_tv = (TextView) findViewById(Res.getWidgetID("update_tv"));
        View contentItem = findViewById(Res.getWidgetID("content_layout"));
        lp = contentItem.getLayoutParams();
        lp.height = BaseApplication.height / 4 + Utils.dip2px(context, 10);
        contentItem.setLayoutParams(lp);
        downsize_layout = findViewById(Res.getWidgetID("downsize_layout"));
        update_text = (TextView) findViewById(Res.getWidgetID("update_text"));
        downloadsize_tv = (TextView) findViewById(Res.getWidgetID("downloadsize_tv"));
        line = (TextView) findViewById(Res.getWidgetID("line"));
        totalsize_tv = (TextView) findViewById(Res.getWidgetID("totalsize_tv"));
        totalsize_tv.setText(updateSize);

        update_tv.setText(String.format(context.getString(Res.getStringID("version_tv")), version));
        next_btn = findViewById(Res.getWidgetID("next_btn"));
        update_btn = (TextView) findViewById(Res.getWidgetID("update_btn"));
        cancel_btn = (TextView) findViewById(Res.getWidgetID("cancel_btn"));
        btnline = findViewById(Res.getWidgetID("btnline"));

        update_text.setText(update_text_value);

        // In filter mode, texts and the divider are drawn in a single grey.
        if (DevConfig.isFilter) {
            update_btn.setTextColor(Color.parseColor("#606062"));
            cancel_btn.setTextColor(Color.parseColor("#606062"));
            downloadsize_tv.setTextColor(Color.parseColor("#606062"));
            line.setTextColor(Color.parseColor("#606062"));
        }
        // A forced update hides the "next" button and its divider, so the user cannot skip the
        // update that way.
        if (isForce) {
            next_btn.setVisibility(View.GONE);
            btnline.setVisibility(View.GONE);
        } else {
            next_btn.setVisibility(View.VISIBLE);
            btnline.setVisibility(View.VISIBLE);
        }
        update_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // download() runs only when checkPermission returns true; otherwise this click
                // does nothing more.
                if (JSBCPermessionUtils.
                        checkPermission(context, Configs.PERMESSION_WRITE,
                                "appUpdateDownload", context.getString(Res.getStringID("refused_permissions_appupdate")), DOWNLOADDIALOG_PERMESSION_WRITE_REQUESTCODE, null)) {
                    download();
                }
            }
        });
        next_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                cancelDownload();
            }
        });
        cancel_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelDownload();
            }
        });
    }

    /**
     * Switches the layout to progress mode and creates a new request on each call, so a retry
     * replaces the previous request in downloadApiRequest.
     */
    public void download() {
        downsize_layout.setVisibility(View.VISIBLE);
        progress.setVisibility(View.VISIBLE);
        next_btn.setVisibility(View.GONE);
        update_btn.setVisibility(View.GONE);

        cancel_btn.setVisibility(View.VISIBLE);
        btnline.setVisibility(View.GONE);
        downloadApiRequest = new DownloadApiRequest();


        // The context must be an Activity; any other Context makes this cast throw.
        downloadApiRequest.download((Activity) context, url, isForce, new DownloadApiRequest.OnDownloadListener() {
            @Override
            public void onDownload(File file, boolean isFinsh, long file_countSize, long file_recivedSize) {

                totalsize_tv.setText(computerSize(file_countSize));

                downloadsize_tv.setText(computerSize(file_recivedSize));

                // Percentage of bytes received, e.g. 5242880 of 10485760 gives 50.
                int progress_size = (int) (file_recivedSize * 100.0F / file_countSize);
                progress.setProgress(progress_size);
                if (isFinsh) {
                    // A finished download counts as success when every byte arrived or the
                    // server sent no length (-1). Otherwise the user is offered a retry.
                    if (file_countSize < 0 || file_countSize == file_recivedSize) {
                        // Also closes the stop-confirmation alert if one was created.
                        if (null != alertDialog) {
                            alertDialog.dismiss();
                        }
                        dismiss();
                    } else {
                        // The download finished with fewer bytes than the reported total.
                        retryDialog();
                    }

                }
            }
        });
    }

    /**
     * Asks whether to retry and cannot be dismissed without choosing. The negative button,
     * labelled ok, restarts download(); the positive button, labelled cancel, ends through
     * cancelDownload.
     */
    private void retryDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setMessage("下载失败，是否重试？").setIcon(android.R.drawable.ic_dialog_info).setTitle("提示");
        builder.setCancelable(false);
        builder.setNegativeButton(Res.getStringID("ok"), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                download();
            }
        }).setPositiveButton(Res.getStringID("cancel"), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                cancelDownload();
            }
        });
        AlertDialog retryAlert = builder.create();
        retryAlert.show();
        // The buttons are recoloured only after show(), because an AlertDialog creates its buttons
        // when it is shown.
        if (DevConfig.isFilter) {
            retryAlert.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.parseColor("#606062"));
            retryAlert.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.parseColor("#606062"));
        }
    }

    /**
     * Converts bytes to megabytes with one decimal, rounded half up: 1572864 gives "1.5M", 0 gives
     * "0.0M", and -1 rounds to "0.0M".
     */
    private String computerSize(long file_countSize) {
        BigDecimal b_count = new BigDecimal(file_countSize);
        BigDecimal b_SIZE_M = new BigDecimal(SIZE_M);
        return b_count.divide(b_SIZE_M, 1, BigDecimal.ROUND_HALF_UP) + "M";
    }

    /**
     * Asks whether to stop the update, with a different message for a forced update. OK cancels
     * the download; cancel only closes the alert. The alert is kept in alertDialog so a successful
     * download can dismiss it.
     */
    private void closeDownloadDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(Res.getStringID("prompt"))
                .setMessage(Res.getStringID(isForce ? "stop_update_force" : "stop_update"))
                .setIcon(android.R.drawable.ic_dialog_alert).setCancelable(false);
        alertDialog = builder.setPositiveButton(Res.getStringID("ok"), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                cancelDownload();
            }
        }).setNegativeButton(Res.getStringID("cancel"), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        }).create();
        alertDialog.show();
    }

    /**
     * Safe to call before any download has started; the listener is notified even if no request
     * was made.
     */
    private void cancelDownload() {
        if (null != downloadApiRequest) {
            downloadApiRequest.cancel();
        }
        dismiss();

        if (null != appUpdateListener) {
            appUpdateListener.onAppUpdate(isForce);

        }
    }

    /**
     * Lets the caller react to the dialog being abandoned, for example by closing the app when
     * isForce is true.
     */
    public interface OnAppUpdateListener {

        void onAppUpdate(boolean isForce);
    }


}
