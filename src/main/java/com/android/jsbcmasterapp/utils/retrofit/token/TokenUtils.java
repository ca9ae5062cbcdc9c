/*
 * Keeps the app's auth token usable: it checks the saved access token's expiry and app id, then
 * either refreshes it with the saved refresh token or logs in again with saved credentials, and
 * stores the decoded token fields through Utils.saveData. The single shared instance is an
 * Observable, and callers register OnTokenListener observers. Only one network request runs at a
 * time, guarded by isRequesting, and when it finishes every waiting observer is notified and
 * removed. Expiry checks compare saved millisecond timestamps with the current time shifted by the
 * server time difference. Optional logging appends lines to a file in external storage.
 */
package com.android.jsbcmasterapp.utils.retrofit.token;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.android.jsbcmasterapp.application.BaseApplication;
import com.android.jsbcmasterapp.application.MyApplication;
import com.android.jsbcmasterapp.listener.OnHttpRequestListener;
import com.android.jsbcmasterapp.utils.AppSettingConfig;
import com.android.jsbcmasterapp.utils.JsonUtils;
import com.android.jsbcmasterapp.utils.Urls;
import com.android.jsbcmasterapp.utils.Utils;
import com.android.jsbcmasterapp.utils.retrofit.ApiRequest;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.Observable;
import java.util.Observer;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class TokenUtils extends Observable {
	/**
	 * Shared by refreshToken and reGetToken, so while either request runs, a call to the other
	 * only registers its listener and is answered by the running request.
	 */
	boolean isRequesting;
	/**
	 * Margin in milliseconds: a token with one minute or less left is treated as about to expire.
	 */
	public static final int CHECK_TOKEN_TIME = 60000;

	/**
	 * Holder idiom: the instance is created on the first getInstance call, and class
	 * initialization makes that creation thread-safe.
	 */
	private static final class TokenUtilsInstance {
		private static final TokenUtils instance = new TokenUtils();
	}

	public static TokenUtils getInstance() {
		return TokenUtilsInstance.instance;
	}

	/**
	 * setChanged must come first, otherwise Observable.notifyObservers does nothing; it then calls
	 * update on each registered observer with the given argument.
	 */
	public void notifyObserver(String token) {
		setChanged();
		notifyObservers(token);
	}

	/*
	 * 检查token是否过期，如果过期则重新获取token
	 */
	public boolean checkExpireAndRequest(final Context context,boolean checkExpireAndRequest,final OnTokenListener listener) {
		// With false, no check is made and the listener gets code 0 at once.
		if(checkExpireAndRequest){
			String appid = Utils.obtainData(context, "token_appid", null);
			getInstance().saveTokenLogs(context, "checkExpireAndRequest:" + TextUtils.isEmpty(appid) );
			// If no app id is saved but a token is, the app id is recovered by decoding the token
			// and saved; a decode failure is only printed and leaves appid empty.
			if (TextUtils.isEmpty(appid)) {
				String token = Utils.obtainData(context, "token", null);
				if (!TextUtils.isEmpty(token)) {
					try {
						TokenBean tokenBean = packageToken(token);
						Utils.saveData(context, "token_appid", tokenBean.appid);
						appid = tokenBean.appid;
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			}
			if (!TextUtils.isEmpty(appid)) {
				// A token issued for an app id other than the configured one is refreshed whatever
				// its expiry.
				if (!appid.equals(AppSettingConfig.appID)) {
					refreshToken(context, listener);
					return true;
				}
			}
			// A missing expiry reads as 0, which checkIsExpire reports as -1, expired.
			long tokenTime = Utils.obtainLongData(context, "token_expire", 0);
			int checkIsExpire = checkIsExpire(tokenTime);
			getInstance().saveTokenLogs(context, "checkIsExpire:" + checkIsExpire );
			// Both expired (-1) and expiring within a minute (0) go through checkRefreshExpire;
			// only 1 falls through to the direct success callback.
			if (-1 == checkIsExpire) {// token失效，需要更新
				checkRefreshExpire(context, listener);
				return true;
			}else if(0 == checkIsExpire){
				checkRefreshExpire(context, listener);
				return true;
			}
			// Token still valid: code 0, and false tells the caller no request was started.
			listener.onResult(0,null,null);
			
		}else{
			listener.onResult(0,null,null);
		}
		return false;
	}
	
	/**
	 * Uses the refresh token only while it has more than a minute left; if it is expired, close to
	 * expiry or never saved (0), a full login is done instead.
	 */
	private void checkRefreshExpire(final Context context ,final OnTokenListener listener){
		long refreshTokenTime = Utils.obtainLongData(context, "token_refresh_expire", 0);
		if(1==checkIsExpire(refreshTokenTime)){
			refreshToken(context, listener);
		}else{
			reGetToken(context, listener);
		}
	}

	/*
	 * 刷新token，不能多个token并存
	 */
	public void refreshToken(Context context,final OnTokenListener listener) {
		// The listener is added before the guard, so a caller arriving during a running request
		// waits for that request's outcome instead of starting another.
		addObserver(listener);
		if (!isRequesting) {
			isRequesting = true;
			refreshToken(context,new OnHttpRequestListener<String>() {

				@Override
				public void onResult(int code, String msg, String result) {
					// The flag is cleared first, then all waiting listeners are notified and
					// removed together.
					isRequesting = false;
					notifyObserver(result);// 将token通知给各观察者
					deleteObservers();// 移出观察者
				}
			});
		}
	}
	
	/*
	 * 重新获取token，不能多个获取同时进行
	 */
	public void reGetToken(Context context,final OnTokenListener listener) {
		// Same single-request pattern as refreshToken, but completion comes from a full
		// re-authentication.
		addObserver(listener);
		if (!isRequesting) {
			isRequesting = true;
			reGetToken(context,new OnHttpRequestListener<String>() {

				@Override
				public void onResult(int code, String msg, String result) {
					isRequesting = false;
					notifyObserver(result);// 将token通知给各观察者
					deleteObservers();// 移出观察者
				}
			});
		}
	}

	/**
	 * Returns 1 when more than CHECK_TOKEN_TIME ms remain, 0 when 1 to 60000 ms remain, and -1
	 * when expired or expiresTime is 0 or less; e.g. 100000 ms left gives 1, 30000 gives 0, -5
	 * gives -1.
	 */
	public static int checkIsExpire(long expiresTime) {
		long surplus = 0;
		if (expiresTime > 0) {
			surplus = expiresTime - (System.currentTimeMillis() + BaseApplication.serverTimeDiff);
			if (surplus > CHECK_TOKEN_TIME) {
				return 1;
			}else if(surplus > 0  && surplus <= CHECK_TOKEN_TIME){
				return 0;
			}
		}
		return -1;
	}

	/*
	 * 重新获取token
	 */
	public void reGetToken(final Context context, final OnHttpRequestListener<String> listener) {
		// Credentials come from saved data; with org.json, putting a null value removes the key,
		// so missing values are left out of the body.
		String name = Utils.obtainData(context, "phone", null);
		String psw = Utils.obtainData(context, "password", null);
		Utils.obtainIntData(context, "platform", 5);
		String appId = Utils.obtainData(context, "appId", null);
		// Platform is always 5 here, so authToken sends the device id as credentials.
		authToken(context, 5, name, psw, BaseApplication.imei, appId, listener);
	}
	
	public void authToken(final Context context,final int platform, String name, String psw, String deviceId, String appId,final OnHttpRequestListener<String> listener){
		JSONObject object = new JSONObject();
		try {
			UUID uuid = UUID.randomUUID();
			// Without a device id, a fresh random UUID is used for both credentials and uuid on
			// each call.
			if (TextUtils.isEmpty(deviceId)) {
				deviceId = uuid.toString();
			}
			object.put("platform", platform);
			// Platform 5 authenticates by device id; any other platform uses the user name.
			if(5==platform){
				object.put("credentials", deviceId);
			}else{
				object.put("credentials", name);
			}
			object.put("password", psw);
			object.put("uuid", deviceId);
			object.put("appId", appId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		ApiRequest.getInstace().postJsonCall(context, Urls.AUTH_TOKEN, object,
				true, false, null, new ApiRequest.OnResponeListener() {

					@Override
					public void onFailure(int errorNo, String strMsg) {
						if (null != listener) {
							listener.onResult(errorNo, null, null);
						}
					}

					@Override
					public void onSuccess(int responseCode, String result) {
						try {
							// parseToken yields 0 for a 200 response and the server code
							// otherwise; a parse exception becomes onFailure(-1).
							int code = parseToken(context,result,platform);
							if (null != listener) {
								listener.onResult(code, null, null);
							}
						} catch (Exception e) {
							e.printStackTrace();
							onFailure(-1, null);
						}
					}
				});
		
	}

	/*
	 * 刷新token
	 */
	public void refreshToken(Context context, final OnHttpRequestListener<String> listener) {
		JSONObject object = new JSONObject();
		try {
			object.put("a", "a");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String refresh_token = Utils.obtainData(context, "refresh_token", null);
		// The refresh token goes in the header with the HTTPREQUEST_HEADER_TOKEN prefix; with none
		// saved, null is passed instead.
		ApiRequest.getInstace().postJsonCall(context, Urls.REFRESH_TOKEN, object,
				true, false, TextUtils.isEmpty(refresh_token) ? null : ApiRequest.HTTPREQUEST_HEADER_TOKEN + refresh_token,
				new ApiRequest.OnResponeListener() {
					@Override
					public void onFailure(int errorNo, String strMsg) {
						if (null != listener) {
							listener.onResult(errorNo, null, null);
						}
					}

					@Override
					public void onSuccess(int responseCode, String result) {
						try {
							// -1 keeps parseToken from overwriting the saved platform.
							int code = parseToken(context,result,-1);
							if (null != listener) {
								listener.onResult(code, null, null);
							}
						} catch (Exception e) {
							e.printStackTrace();
							onFailure(-1, null);
						}
					}
				});
	}

	/*
	 * 解析token
	 */
	public int parseToken(Context context, String jsonData,int platform) throws JSONException {
		// An empty response returns -1 without touching saved data.
		if (TextUtils.isEmpty(jsonData)) {
			return -1;
		}

		JSONObject json = new JSONObject(jsonData);
		int code = JsonUtils.validIntIsNull(json, "code");
		// Only code 200 stores anything; any other code is returned as is and the saved tokens
		// stay untouched.
		if (200 == code) {
			AppSettingConfig.signeddata = json.optString("signeddata");
			TokenBean token = parseToken(json, "accessToken");
			TokenBean refreshToken = parseToken(json, "refreshToken");
			boolean is_guest = "guest".equals(token.role);
			// For a guest token, the previous login data, including username and photo, is wiped
			// before the guest token is saved.
			if (is_guest) {// 游客
				clearToken(context);
			}
			Utils.saveData(context, "token", token.token);
			Utils.saveLongData(context, "token_expire", token.exp);
			Utils.saveData(context, "uid", token.uid);
			Utils.saveData(context, "role", token.role);
			Utils.saveData(context, "token_appid", token.appid);

			Utils.saveData(context, "refresh_token", refreshToken.token);
			Utils.saveLongData(context, "token_refresh_expire", refreshToken.exp);
			if (-1 != platform) {
				Utils.saveIntData(context, "platform", platform);
			}
		}
		// e.g. 200 returns 0, while 401 returns 401.
		return 200 == code ? 0 : code;
	}

	/*
	 * 解析token
	 */
	private TokenBean parseToken(JSONObject json, String type) throws JSONException {
		// getJSONObject throws if "data" is absent, which the callers turn into a failure result.
		JSONObject data = json.getJSONObject("data");
		String tokenStr = JsonUtils.validStringIsNull(data, type);
		return packageToken(tokenStr);
	}

	/**
	 * Treats the token as dot-separated segments and decodes the middle one with
	 * Utils.getUidFromBase64 into a JSON claims string; a token with fewer than two segments
	 * throws ArrayIndexOutOfBoundsException rather than JSONException.
	 */
	private TokenBean packageToken(String tokenStr) throws JSONException {
		TokenBean token = new TokenBean();
		token.token = tokenStr;
		String[] tokenFields = tokenStr.split("\\.");
		String uid = Utils.getUidFromBase64(tokenFields[1]);
		JSONObject temp = new JSONObject(uid);
		token.role = JsonUtils.validStringIsNull(temp, "http://schemas.microsoft.com/ws/2008/06/identity/claims/role");
		// exp in the claims is in seconds and is scaled to milliseconds to match
		// System.currentTimeMillis, e.g. 1234 becomes 1234000.
		token.exp = JsonUtils.validLongIsNull(temp, "exp") * 1000;
		token.uid = JsonUtils.validStringIsNull(temp, "uid");
		token.appid = JsonUtils.validStringIsNull(temp, "appid");
		return token;
	}

	/*
	 * 清除token
	 */
	public void clearToken(Context context) {
		// Expiry values are reset to 0, so checkIsExpire then reports -1 for both tokens.
		Utils.saveData(context, "token", null);
		Utils.saveData(context, "uid", null);
		Utils.saveData(context, "role", null);
		Utils.saveLongData(context, "token_expire", 0);

		Utils.saveData(context, "refresh_token", null);
		Utils.saveLongData(context, "token_refresh_expire", 0);

		Utils.saveData(context, "platform", null);
		Utils.saveData(context, "username", null);
		Utils.saveData(context, "user_photo", null);
	}

	/**
	 * 接口
	 */
	public interface OnTokenListener extends Observer {

		/**
		 * Called directly by checkExpireAndRequest when no request is needed; when a shared
		 * request runs, the outcome comes through Observer.update instead.
		 */
		public void onResult(int code, String msg, Object object);

	}

	/**
	 * While false, saveTokenLogs returns at once and nothing is written.
	 */
	boolean isSaveLoginLog = false;
	public void saveTokenLogs(final Context context, String logString) {
		if (!isSaveLoginLog) {
			return;
		}
		final String[] permissions = {
				android.Manifest.permission.WRITE_EXTERNAL_STORAGE
				};
		// Logging is skipped when MyApplication.checkNoApplyPermession returns false for
		// write-storage permission.
		if(!MyApplication.checkNoApplyPermession(context, permissions)){
			return;
		}

		// 日志文件位于应用外部存储的DCIM目录下
		File temp = new File(context.getExternalFilesDir(Environment.DIRECTORY_DCIM)
				+ "/" + Utils.getAppName(context) + "_login.txt");

		// A file over 10 MB (10 * 1048576 bytes) is deleted and started anew; length() is 0 for a
		// missing file.
		long size = temp.length();
		if (size > 10 * 1048576) {
			temp.delete();
		}

		if (!temp.exists()) { // 不存在文件的情况下，新建该文件
			try {
				temp.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		try {
			// 打开一个写文件器，构造函数中的第二个参数true表示以追加形式写文件
			BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(
					new FileOutputStream(temp, true)));

			// Each entry is one line: a yyyy-MM-dd HH:mm:ss timestamp, a full-width colon, then
			// the message.
			writer.write(Utils.changeTimestamp2Date("" + System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss") +"："); // 往已有的文件上添加字符串
			writer.write(logString);
			writer.newLine();
			writer.close();

		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
