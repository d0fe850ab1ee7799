/*
 * Handles the system's download-complete broadcast. If the finished download's id equals the id
 * stored in default shared preferences, it opens the downloaded package in an installer view and
 * reports success to the DownLoadApk listener, when one is set. If no file URI exists, it shows a
 * short toast and reports failure instead.
 */
package com.talvanix.sdk;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.widget.Toast;

public class DownloadReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
	    if(intent.getAction().equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {

	        // -1 is the fallback when the extra is absent, and it matches a stored id that is also
	        // absent.
	        long downId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
	        installApk(context, downId);
	    }
	}

	@SuppressLint("NewApi")
	private void installApk(Context context, long downId) {
		long downIdNode = PreferenceManager.getDefaultSharedPreferences(context).getLong(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
		// Any other download id is ignored, so only the download recorded in preferences leads to
		// an install.
		if (downId == downIdNode) {
		    DownloadManager downManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
		    Uri uri = downManager.getUriForDownloadedFile(downId);

		    if(uri != null) {
	        	if(DownLoadApk.mListener != null) DownLoadApk.mListener.onFinish(downIdNode);
		        Intent handlerIntent = new Intent(Intent.ACTION_VIEW);
		        handlerIntent.setDataAndType(uri, "application/vnd.android.package-archive");
		        handlerIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		        context.startActivity(handlerIntent);

		    } else {

		    	Toast.makeText(context, "下载失败", Toast.LENGTH_SHORT).show();
	        	if(DownLoadApk.mListener != null) DownLoadApk.mListener.onFail(downIdNode);
		    }
		}
	}
}
