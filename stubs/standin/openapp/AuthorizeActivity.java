/* Stand-in for the QQ and Weibo open SDKs (not served): that app's authorisation screen, a plain one:
   the user types the account to authorise and confirms (RESULT_OK with it), or cancels. */
package standin.openapp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AuthorizeActivity extends Activity {
    public static final String APP_NAME = "app_name";
    public static final String ACCOUNT = "account";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (24 * getResources().getDisplayMetrics().density);
        page.setPadding(pad, pad, pad, pad);
        TextView title = new TextView(this);
        title.setText(getIntent().getStringExtra(APP_NAME) + " 授权登录");
        title.setTextSize(20);
        final EditText account = new EditText(this);
        account.setHint("账号");
        account.setSingleLine();
        Button confirm = new Button(this);
        confirm.setText("确认授权");
        confirm.setOnClickListener(v -> {
            // Whatever is typed comes back as the account after trimming, with no check by any
            // server, whereas the real QQ and Weibo SDKs return the result of a sign-in done on
            // their side.
            setResult(RESULT_OK, new Intent().putExtra(ACCOUNT, account.getText().toString().trim()));
            finish();
        });
        Button cancel = new Button(this);
        cancel.setText("取消");
        cancel.setOnClickListener(v -> {
            setResult(RESULT_CANCELED);
            finish();
        });
        page.addView(title);
        page.addView(account);
        page.addView(confirm);
        page.addView(cancel);
        setContentView(page);
    }
}
