/*
 * Saves images, and one video path, into shared storage from network URLs or local sources, then
 * reports the outcome through toasts and an OnLoadListener. On Android Q and above, downloadImage
 * inserts a MediaStore row and streams the bytes into it on a worker thread. Below Q,
 * downloadAndSave re-encodes downloaded pictures as JPEG files under an album folder. GIFs and
 * non-network sources instead go through Glide's download cache and saveGifFile, which copies the
 * file into SAVE_REAL_PATH. Worker threads post their toasts through the instance handler, which
 * uses the context stored by the constructor. The needScan flag decides whether saveFile asks the
 * media scanner to index what it wrote.
 */
package com.android.jsbcmasterapp.utils;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.android.jsbcmasterapp.Res;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.target.Target;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.util.concurrent.ExecutionException;

/**
 * 保存图片
 *
 */
public class SavePicUtils {
	/**
	 * Evaluated once, when the class loads: the external storage root if it is mounted at that
	 * moment, otherwise a fixed fallback path.
	 */
	public static final String SAVE_PIC_PATH = Environment.getExternalStorageState().equalsIgnoreCase(
			Environment.MEDIA_MOUNTED) ? Environment.getExternalStorageDirectory().getAbsolutePath() : "/mnt/sdcard";
	/**
	 * Folder that saveGifFile copies into, and that saveGif's listener Uri points at.
	 */
	public static final String SAVE_REAL_PATH = SAVE_PIC_PATH + "/mker_picture";
	/**
	 * Used by the handler's toasts; the public methods use their own context parameters for
	 * everything else.
	 */
	Context context;

	public SavePicUtils(Context context) {
		super();
		this.context = context;
	}

	public static Uri getMediaUriFromPath(Context context, String path) {
		Uri mediaUri = null;
		if (Utils.isNetResource(path)) {
			Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
			String name = path.substring(path.lastIndexOf("/") + 1);
			if (name.indexOf(".") != -1) {
				name = name.substring(0, name.indexOf("."));
			}
			// The test looks for "gif" anywhere in the lowercased URL, including the host and the
			// query.
			String type = path.toLowerCase().contains("gif") ? "gif" : "jpg";
			Cursor cursor = context.getContentResolver().query(uri, null, MediaStore.MediaColumns.DISPLAY_NAME + "= ?", new String[] { name + "." + type }, null);
			if (cursor.moveToFirst()) {
				mediaUri = ContentUris.withAppendedId(uri, cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media._ID)));
			}
			cursor.close();
		}
		return mediaUri;

	}

	/**
	 * Shows toasts by default and has no listener.
	 */
	public void downloadImage(Context context, String url) {
		downloadImage(context, url, true, null);
	}

	public void downloadImage(Context context, String url, OnLoadListener loadListener) {
		downloadImage(context, url, true, loadListener);
	}

	/**
	 * On Q and above, a MediaStore row is inserted under Pictures and the bytes are copied into it
	 * on a new thread. Below Q, downloadAndSave saves it into a file and tells the listener.
	 */
	public void downloadImage(final Context context, final String url, final boolean isShowNotify, OnLoadListener loadListener) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
			try {
				final OnLoadListener loadListenerNew = loadListener;
				ContentValues contentValues = new ContentValues();
				String name = null;
				if (Utils.isNetResource(url)) {
					name = Uri.parse(url).getPath();
					if (name.contains("?")) {
						name = name.substring(name.lastIndexOf("/") + 1, name.indexOf("?"));
					} else {
						name = name.substring(name.lastIndexOf("/") + 1);
					}
				}
				// An empty name, or one with no dot, is replaced by a timestamped name rather than
				// kept.
				if (TextUtils.isEmpty(name) || name.indexOf(".") == -1) {
					name = "pic" + System.currentTimeMillis();
				} else {
					name = name.substring(0, name.indexOf("."));
				}
				String mimeType = "image/jpeg";
				if (Utils.isNetResource(url)) {
					if (url.toLowerCase().contains("gif")) {
						mimeType = "image/gif";
					}
				} else if (url.startsWith("data:")) {
					// Takes the text between "data:" and the first ';'. For example,
					// "data:image/png;base64,..." gives "image/png".
					mimeType = url.substring(5, url.indexOf(";"));
				}
				contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
				contentValues.put(MediaStore.Images.ImageColumns.DESCRIPTION, name);
				contentValues.put(MediaStore.MediaColumns.MIME_TYPE, mimeType);
				contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
				final Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
				// The row already exists before copying starts. The blocking network or Glide I/O
				// runs here, off the caller's thread.
				new Thread() {
					@Override
					public void run() {
						try {
							InputStream fos = null;
							if (Utils.isNetResource(url)) {
								URL _url = new URL(url);
								fos = _url.openStream();
							} else {
								// A non-network source is resolved through Glide's cache. If that
								// yields null, the FileInputStream constructor throws, and the
								// catch below reports failure.
								fos = new FileInputStream(getImagePath(url, context));
							}
							OutputStream os;
							os = context.getContentResolver().openOutputStream(uri);
							byte[] buffer = new byte[1024];
							int len;
							// Try-with-resources closes both streams even when a read or write
							// fails.
							try (InputStream in = fos; OutputStream out = os) {
								while ((len = in.read(buffer)) != -1) {
									out.write(buffer, 0, len);
								}
							}
							if (isShowNotify) {
								// Toasts are posted through the handler because this is a worker
								// thread.
								handler.obtainMessage(0, Res.getString("save_pic_ok")).sendToTarget();
							}
							if (loadListenerNew != null) {
								// A result of 1 carries the MediaStore Uri. The failure path below
								// reports 0 with a null Uri.
								loadListenerNew.loadState(1, null, uri);
							}
						} catch (Exception e) {
							e.printStackTrace();
							if (isShowNotify) {
								handler.obtainMessage(0, "图片保存失败").sendToTarget();
							}
							if (loadListenerNew != null) {
								loadListenerNew.loadState(0, null, null);
							}
						}

					}
				}.start();
			} catch (Exception e) {
				// Covers only failures before the thread starts, such as name parsing, the MIME
				// substring or the insert. The listener is not called on this path.
				if (isShowNotify) {
					ToastUtils.showToast(context, "图片保存失败");
				}
			}
		} else {// 老的方法
			downloadAndSave(context, url, isShowNotify, loadListener);
		}

	}

	/**
	 * Inserts an mp4 row under Movies and copies into it on a new thread. A non-network url is
	 * opened as a plain file path, without going through Glide. Only IOException is caught, so the
	 * listener gets 1 with the Uri or 0 with null. This method shows no toast.
	 */
	public static void saveVideo2PublicStorge(Context context, String name, final String url, final OnLoadListener loadListener) {
		ContentValues contentValues = new ContentValues();
		contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
		contentValues.put(MediaStore.Video.VideoColumns.DESCRIPTION, name);
		contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "video/mp4");
		contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_MOVIES);
		final Uri uri = context.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, contentValues);
		new Thread() {
			@Override
			public void run() {
				try {
					InputStream fos = null;
					if (Utils.isNetResource(url)) {
						URL _url = new URL(url);
						fos = _url.openStream();
					} else {
						fos = new FileInputStream(url);
					}
					OutputStream os;
					os = context.getContentResolver().openOutputStream(uri);
					byte[] buffer = new byte[1024];
					int len;
					try (InputStream in = fos; OutputStream out = os) {
						while ((len = in.read(buffer)) != -1) {
							out.write(buffer, 0, len);
						}
					}
					if (loadListener != null) {
						loadListener.loadState(1, null, uri);
					}
				} catch (IOException e) {
					e.printStackTrace();
					if (loadListener != null) {
						loadListener.loadState(0, null, null);
					}
				}

			}
		}.start();
	}

	/**
	 * A network URL containing "gif" is handed straight to saveGif with a timestamped ".gif" name.
	 * Everything else is handled on a new thread below.
	 */
	public void downloadAndSave(final Context context, final String url, final boolean isShowNotify, final OnLoadListener loadListener) {
		if (Utils.isNetResource(url) && url.contains("gif")) {
			saveGif(url, context, System.currentTimeMillis() + ".gif", isShowNotify, loadListener);
		} else {
			new Thread() {
				@Override
				public void run() {
					String msg = "开始下载...";
					String saved = null;
					try {
						if (url != null) {
							if (Utils.isNetResource(url)) {
								URI uri = URI.create(url);
								String path = uri.getPath();
								if (isShowNotify) {
									handler.obtainMessage(0, "开始下载...").sendToTarget();
								}
								byte[] data = getImage(url);
								if (data != null) {
									if (url.contains("gif")) {
										saveGif(data);
									} else {
										Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
										// The file keeps the URL's last path segment but holds
										// JPEG data. For example, "/a/b/c.png" is saved as "c.png"
										// containing JPEG bytes.
										String filename = path.substring(path.lastIndexOf("/") + 1);
										// If decodeByteArray cannot decode the data it returns
										// null, compress then fails inside saveFile, and the
										// resulting null becomes this exception.
										if ((saved = saveFile(context, bitmap, filename)) == null) {
											throw new IOException("图片保存失败");
										}
									}
									msg = "图片保存成功！";
								} else {
									msg = "图片资源获取失败!";
								}
							} else {
								// A non-network url is copied from Glide's cache unchanged, under
								// a timestamped ".jpg" name, and msg keeps its starting text.
								saveGif(url, context, System.currentTimeMillis() + ".jpg", isShowNotify, loadListener);
							}
						} else {
							// A null url skips all saving, so the listener later receives 0.
							msg = "获取网络图片失败！";
						}
					} catch (Exception e) {
						e.printStackTrace();
						msg = "下载网络图片失败！";
					}
					if (isShowNotify) {
						handler.obtainMessage(0, msg).sendToTarget();
					}
					// saveGif's task tells the listener about a url that is not a network one.
					if (loadListener != null && (url == null || Utils.isNetResource(url))) {
						// saved is set only on the JPEG path. So 1 and a file Uri are reported
						// only when saveFile returned a path.
						loadListener.loadState(saved != null ? 1 : 0, null, saved != null ? Uri.fromFile(new File(saved)) : null);
					}
				}
			}.start();
		}
	}

	/**
	 * 保存动图
	 */
	private void saveGif(byte[] data) {
		String filename = Environment.getExternalStorageDirectory() + "/screen_shot.gif";
		File file = new File(filename);
		try {
			FileOutputStream out = new FileOutputStream(file);
			out.write(data, 0, data.length);
			out.flush();
			out.close();
			MediaStore.Images.Media.insertImage(context.getContentResolver(), filename, "", "");

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Resolves imgUrl to Glide's cached file and copies it into SAVE_REAL_PATH/destName in
	 * doInBackground. onPostExecute then runs on the main thread, where it toasts and reports the
	 * Uri of the destination. The failed flag written in the background is visible there, because
	 * AsyncTask publishes doInBackground's effects before onPostExecute.
	 */
	public static void saveGif(final String imgUrl, final Context context, final String destName, final boolean isShowNotify, final OnLoadListener loadListener) {
		AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
			private boolean failed;

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected Void doInBackground(Void... params) {
				String path = SavePicUtils.getImagePath(imgUrl, context);
				if (path == null) {
					failed = true;
					return null;
				}
				try {
					SavePicUtils.saveGifFile(context, path, destName);
				} catch (IOException e) {
					e.printStackTrace();
					failed = true;
				}
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				if (isShowNotify) {
					ToastUtils.toast(context, failed ? "图片下载失败" : "图片下载成功");
				}
				if (loadListener != null) {
					loadListener.loadState(failed ? 0 : 1, null, failed ? null : Uri.fromFile(new File(SAVE_REAL_PATH, destName)));
				}
				super.onPostExecute(result);
			}
		};
		task.execute();
	}

	/**
	 * 保存文件
	 *
	 * @throws IOException
	 */
	public static void saveGifFile(Context context, String srcPath, String filename) throws IOException {
		// The folder and an empty destination file are created before the source is checked. If
		// the source is missing, the empty file stays and no error is raised, so saveGif reports
		// success.
		File file = new File(SAVE_REAL_PATH);
		if (!file.exists()) {
			file.mkdirs();
		}
		file = new File(file, filename);
		if (!file.exists()) {
			file.createNewFile();
		}
		String dstPath = file.getPath();
		if (new File(srcPath).exists()) {// 文件存在时
			try (InputStream iStream = new FileInputStream(srcPath);// 读入原文件
					FileOutputStream oStream = new FileOutputStream(dstPath)) {
				byte[] buf = new byte[1444];
				int read = 0;
				while ((read = iStream.read(buf)) != -1) {
					oStream.write(buf, 0, read);
				}
			}
			context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + dstPath)));
		}
	}

	/**
	 * 复制文件
	 */
	public static void copyFile(String oldPath, String newPath) {
		// Copies only when the source exists. Exceptions are printed and swallowed, so the caller
		// cannot tell a copy from a failure.
		try {
			if (new File(oldPath).exists()) {// 文件存在时
				InputStream iStream = new FileInputStream(oldPath);// 读入原文件
				FileOutputStream oStream = new FileOutputStream(newPath);
				byte[] buf = new byte[1444];
				int read = 0;
				while ((read = iStream.read(buf)) != -1) {
					oStream.write(buf, 0, read);
				}
				oStream.close();
				iStream.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * downloadOnly at original size yields Glide's cached file, and future.get blocks until the
	 * load finishes, so callers run this off the main thread. Returns null on interruption or on a
	 * failed load.
	 */
	private static String getImagePath(String url, Context context) {
		FutureTarget<File> future = Glide.with(context).load(url).downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
		String result = null;
		try {
			result = future.get().getAbsolutePath();
		} catch (InterruptedException | ExecutionException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 获得网络图片的逻辑
	 *
	 * @throws Exception
	 */
	public byte[] getImage(String path) throws Exception {
		// Plain GET with a 5-second connect timeout. getInputStream throws for error statuses, so
		// null comes back only for other non-200 codes.
		URL url = new URL(path);
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		conn.setConnectTimeout(5000);
		conn.setRequestMethod("GET");
		InputStream is = conn.getInputStream();
		if (conn.getResponseCode() == 200) {
			return readStream(is);
		}
		return null;
	}

	/**
	 * 将流转换为二进制流
	 *
	 * @throws Exception
	 */
	public static byte[] readStream(InputStream is) throws Exception {
		// Holds the whole stream in memory and closes the input before returning.
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len = 0;
		while ((len = is.read(buffer)) != -1) {
			os.write(buffer, 0, len);
		}
		os.close();
		is.close();
		return os.toByteArray();
	}

	/**
	 * Appended directly to a base path that has no trailing slash. Example: "/storage/emulated/0"
	 * + "/download_jsbcapp/" + "a.jpg".
	 */
	private static String ALBUM_PATH = "/download_jsbcapp/";
	/**
	 * True by default. setNeedScan returns this, so calls can be chained.
	 */
	private boolean needScan = true;

	public SavePicUtils setNeedScan(boolean needScan) {
		this.needScan = needScan;
		return this;
	}

	/**
	 * 保存一个Bitmap
	 *
	 * @param context
	 * @param mBitmap,要保存的Bitmap   photoName:要保存的图片名字
	 * @throws IOException
	 */

	public String saveFile(final Context context, Bitmap mBitmap, String photoName) throws IOException {
		return saveFile(context, mBitmap, Environment.getExternalStorageDirectory().toString(), photoName);
	}

	public String saveFile(final Context context, Bitmap mBitmap, String path, String photoName) throws IOException {
		File file = new File(path + ALBUM_PATH);
		if (!file.exists()) {
			// mkdir creates only the last level, so the base path must already exist.
			file.mkdir();
		}
		final String localfilepath = path + ALBUM_PATH + photoName;
		File myCaptureFile = new File(localfilepath);
		try (BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(myCaptureFile))) {
			// Always JPEG at quality 80, whatever extension photoName has.
			mBitmap.compress(Bitmap.CompressFormat.JPEG, 80, bos);
			bos.flush();
			bos.close();
			if (needScan) {
				// The one-element array lets the anonymous client reach the connection, which is
				// created after it. The scan starts on connect and disconnects when it completes.
				final MediaScannerConnection[] conn = new MediaScannerConnection[1];
				conn[0] = new MediaScannerConnection(context, new MediaScannerConnection.MediaScannerConnectionClient() {
					@Override
					public void onMediaScannerConnected() {
						conn[0].scanFile(localfilepath, "image/jpeg");
					}

					@Override
					public void onScanCompleted(String scannedPath, Uri uri) {
						conn[0].disconnect();
					}
				});
				conn[0].connect();

			}
			// Returns the path immediately; the scan finishes asynchronously.
			return localfilepath;
		} catch (Exception ioe) {
			ioe.printStackTrace();
		}
		return null;
	}

	MediaScannerConnection msc;

	/**
	 * A Handler with no arguments binds to the Looper of the thread that builds this object.
	 * Messages with what 0 show msg.obj as a short toast using the stored context.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				ToastUtils.showShort(context, msg.obj.toString());
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * result is 1 on success, with the saved Uri, and 0 on failure, with a null Uri. Every call in
	 * this class passes null for msg.
	 */
	public interface OnLoadListener {
		void loadState(int result, String msg, Uri uri);
	}
}
