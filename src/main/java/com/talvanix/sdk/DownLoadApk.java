package com.talvanix.sdk;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.preference.PreferenceManager;

/**
 * Downloads an APK with the system DownloadManager; DownloadReceiver installs it when it is done
 * and tells mListener.
 */
public class DownLoadApk {

	public interface DownloadListener {
		void onFinish(long downId);
		void onFail(long downId);
	}

	// 下载结果监听(DownloadReceiver 回调)
	public static DownloadListener mListener = null;

	/**
	 * 开始下载APK
	 * @param context
	 * @param url APK地址
	 * @param listener
	 */
	public static void download(Context context, String url, DownloadListener listener) {
		mListener = listener;

		DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
		request.setTitle(YApplication.getInstance().getAppName());
		request.setMimeType("application/vnd.android.package-archive");

		DownloadManager downManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
		long downId = downManager.enqueue(request);

		// DownloadReceiver installs only the download stored under this key.
		PreferenceManager.getDefaultSharedPreferences(context).edit().putLong(DownloadManager.EXTRA_DOWNLOAD_ID, downId).commit();
	}
}
