/*
 * Hosts the foreign-style user page and hands its view to a ForeignMeDefaultAssist created in
 * onCreateView. The menu is refreshed on resume, when the fragment is shown again, after an OK
 * result for request codes 0 or 1, and on a local broadcast with action 112. The receiver is
 * registered in onViewCreated and unregistered in onDestroy, and
 * MyApplication.canReceiverRefreshUserBroadcast is true only between those two calls. clearCache
 * asks for confirmation, then deletes the cache folder and refreshes the size shown.
 */
package com.android.jsbcmasterapp.user;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.application.MyApplication;
import com.android.jsbcmasterapp.base.BaseFragment;
import com.android.jsbcmasterapp.utils.ConstData;
import com.android.jsbcmasterapp.utils.ModuleConfig;
import com.android.jsbcmasterapp.utils.ToastUtils;
import com.android.jsbcmasterapp.utils.Utils;

import java.io.File;

public class ForeignUserFragment extends BaseFragment implements View.OnClickListener {
    private ForeignMeDefaultAssist assist;

	/**
	 * assist is checked because the receiver can fire before onCreateView has assigned it.
	 */
	BroadcastReceiver localReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			int action = intent.getIntExtra("action", 0);
			// 112 refreshes the user area; other actions are ignored
			if (action == 112 && assist != null) {
				assist.refreshData();
				assist.refreshListDown();
			}
		}
	};
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// An empty module name falls back to "user". ModuleConfig.modulesMap must hold an entry
		// for that name, or getStyle throws NullPointerException.
		if (TextUtils.isEmpty(moduleName)) {
			moduleName = "user";
		}
		style_2 = ModuleConfig.modulesMap.get(moduleName).getStyle();
		assist = new ForeignMeDefaultAssist(this);
		return assist.onCreateView(inflater, container);
	}
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(localReceiver,new IntentFilter("com.android.jsbcmasterapp.localbroadcast_action"));
		MyApplication.canReceiverRefreshUserBroadcast = true;
	}

	@Override
	public void onDestroy() {
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(localReceiver);
		MyApplication.canReceiverRefreshUserBroadcast = false;
		super.onDestroy();
	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			// Request codes 0 and 1 get the same refresh; any other code, or a non-OK result, is
			// ignored.
			if (requestCode == 0) {
				assist.refreshData();
				assist.refreshListDown();
			}else if (requestCode == 1) {
				assist.refreshData();
				assist.refreshListDown();
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// assist is set only in onCreateView, so these refreshes need the view to have been
		// created first.
		assist.refreshListDown();
	}

	@Override
	public void fragmentReShow() {
		super.fragmentReShow();
		assist.refreshListDown();
	}

	public void clearCache() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(Res.getStringID("notice"))
				.setMessage(Res.getStringID("clear_cache_tips"))
				.setCancelable(true);
		builder.setPositiveButton(Res.getStringID("confirm_text"), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				showLoading(getActivity(), Res.getStringID("checking"));
				// The size is measured and shown in the toast before the folder is deleted, so the
				// message reports the amount freed. The refresh afterwards shows the new, smaller
				// size.
				ToastUtils.showShort(getActivity(), ForeignUserFragment.this.getString(Res.getStringID("clear_cache_success_content")) + Utils.formetFileSize(Utils.getFileSizes(new File(ConstData.CACHE_FOlDER))) + Res.getString("clear_cache_success_content1"));
				Utils.deleteFolderFile(ConstData.CACHE_FOlDER, false);
				assist.refreshListDown();
				dismissLoading();

			}
		}).setNegativeButton(Res.getStringID("cancel"), null);
		builder.show();
	}
}
