/*
 * Runs community setup when the app broadcasts its own startup action. It builds the URL tables
 * and, for any package other than one fixed excluded name, registers a LitePal database holding
 * CommDialogPhotoBean.
 */
package com.example.community.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.example.community.Urls;

import org.litepal.LitePal;
import org.litepal.LitePalDB;

public class CommunityBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // The expected action is the running package name plus ".startup", so startup broadcasts
        // carrying any other package's name are ignored.
        if((context.getPackageName()+".startup").equals(intent.getAction())){
            Urls.initUrls();
            if(!TextUtils.isEmpty(getPackageName(context))) {
                if (!getPackageName(context).equals("com.android.microradio")) {
                    LitePal.initialize(context.getApplicationContext());
                    // Raising this version number is what lets LitePal upgrade the search.db
                    // schema.
                    LitePalDB litePalDB = new LitePalDB("search.db", 21);//数据库版本号
                    litePalDB.addClassName("com.example.community.model.CommDialogPhotoBean");//数据库
                    LitePal.use(litePalDB);
                }
            }

        }

    }

    public String getPackageName(Context context) {
        PackageInfo info = null;
        try {
            // Returns null if the package manager lookup throws; onReceive treats that like an
            // empty name and skips database setup.
            info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.packageName;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
