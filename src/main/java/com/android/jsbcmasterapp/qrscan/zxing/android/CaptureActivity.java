package com.android.jsbcmasterapp.qrscan.zxing.android;

import android.content.Intent;
import android.os.Bundle;

import com.android.jsbcmasterapp.activity.common.QRScanActivity;
import com.huawei.hms.ml.scan.HmsScan;

/**
 * Code scanner for the mini-program bridge: QRScanActivity's screen, with the photo button per
 * the "show_album" extra and the code's text returned as the "qrcode" extra.
 */
public class CaptureActivity extends QRScanActivity {

    @Override
    protected void onCreate(Bundle bundle) {
        getIntent().putExtra(show_photos, getIntent().getBooleanExtra("show_album", true));
        super.onCreate(bundle);
    }

    @Override
    public void onQRCodeSelect(HmsScan hmsScan) {
        if (hmsScan == null) {
            super.onQRCodeSelect(null);
            return;
        }
        setResult(RESULT_OK, new Intent().putExtra("qrcode", hmsScan.getOriginalValue()));
        finish();
    }
}
