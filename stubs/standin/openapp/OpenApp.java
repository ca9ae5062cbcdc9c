/* Stand-in for the QQ and Weibo open SDKs (not served; other apps' share and sign-in services):
   share takes the message the caller hands it (title, text, link, picture) and reports it sent, or
   an error when there is nothing to send or the picture file is missing; authorize opens
   AuthorizeActivity, that app's authorisation screen, and onActivityResult turns its answer into
   the signed-in account or a cancel. */
package standin.openapp;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;

public class OpenApp {
    public static final int REQUEST_AUTHORIZE = 0x5a1;
    private final String appName;
    private final String appKey;

    /** The answers of the other app. */
    public interface Listener {
        /** account is the authorised account for a sign-in, null for a share. */
        void onComplete(String account);

        void onError(Exception e);

        void onCancel();
    }

    public OpenApp(String appName, String appKey) {
        this.appName = appName;
        this.appKey = appKey;
    }

    public void share(String title, String text, String url, String imagePath, String imageUrl, Bitmap image,
                      Listener listener) {
        if (!TextUtils.isEmpty(imagePath) && !imagePath.startsWith("http") && !new File(imagePath).isFile()) {
            listener.onError(new FileNotFoundException("图片不存在: " + imagePath));
            return;
        }
        if (TextUtils.isEmpty(title) && TextUtils.isEmpty(text) && TextUtils.isEmpty(url)
                && TextUtils.isEmpty(imagePath) && TextUtils.isEmpty(imageUrl) && image == null) {
            listener.onError(new IllegalArgumentException("分享内容为空"));
            return;
        }
        Log.i("OpenApp", appName + " (" + appKey + ") shares: " + title + " | " + text
                + " | " + url + " | " + (image != null ? "bitmap" : !TextUtils.isEmpty(imagePath) ? imagePath : imageUrl));
        listener.onComplete(null);
    }

    /** Opens the authorisation screen; its answer comes back to activity's onActivityResult. */
    public void authorize(Activity activity) {
        activity.startActivityForResult(new Intent(activity, AuthorizeActivity.class)
                .putExtra(AuthorizeActivity.APP_NAME, appName), REQUEST_AUTHORIZE);
    }

    /** Answers the listener from the authorisation screen's result; false for any other request. */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data, Listener listener) {
        if (requestCode != REQUEST_AUTHORIZE) {
            return false;
        }
        String account = data == null ? null : data.getStringExtra(AuthorizeActivity.ACCOUNT);
        if (resultCode == Activity.RESULT_OK && !TextUtils.isEmpty(account)) {
            listener.onComplete(account);
        } else {
            listener.onCancel();
        }
        return true;
    }
}
