/*
 * Shows a web page in a child web fragment after a two-step sign-in. When the user is logged in
 * and the device has network, it fetches a web address prefix while GDCloudConfig.web_prefix is
 * still empty, then asks GDCloudBiz for a token; the result comes back as a message on the
 * handler. The handler builds the final address and adds the web fragment, and failure messages
 * close the host activity. Once the web fragment exists, back presses and activity results are
 * passed on to it.
 */
package com.android.jsbcmasterapp.guangdianyun;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import com.android.jsbcmasterapp.activity.fragment.X5WebFragment;
import com.android.jsbcmasterapp.base.BaseCompatActivity;
import com.android.jsbcmasterapp.base.BaseFragment;
import com.android.jsbcmasterapp.guangdianyun.model.GDCloudBiz;
import com.android.jsbcmasterapp.guangdianyun.model.GDCloudConfig;
import com.android.jsbcmasterapp.listener.OnHttpRequestListener;
import com.android.jsbcmasterapp.model.home.HomBiz;
import com.android.jsbcmasterapp.model.type.WebBean;
import com.android.jsbcmasterapp.utils.Configs;
import com.android.jsbcmasterapp.utils.NetTools;
import com.android.jsbcmasterapp.utils.ToastUtils;

public class GDCloudFragment extends BaseFragment {

    /**
     * Created in onViewCreated before getUrl is first called, so getUrl must not run earlier.
     */
    GDCloudBiz gdCloudBiz;

    /**
     * Stays null until loadWeb runs, so onBackPress and onActivityResult use null to tell whether
     * the page has been built.
     */
    X5WebFragment webFragment;

    /**
     * Used twice: as the key for the prefix request, and as the "id" argument of the web fragment.
     */
    String globalId;

    @Override
    protected int getLayoutId(){
        return R.layout.gdcloud_main_layout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        linear_bar.setVisibility(View.GONE);
        gdCloudBiz= new GDCloudBiz();
        // The fragment must be created with an arguments bundle; loadWeb also reads "title" from
        // it.
        globalId = getArguments().getString("globalId");
        // The same request code 1009 is matched in onActivityResult, where the flow resumes after
        // the login page returns.
        if(Configs.isLogin(getActivity(),1009)){
            getUrl();
        }
    }

    private void getUrl(){
        if(NetTools.getInstance().hasNet(getActivity())) {
            // The prefix is a static field shared by every instance, so once it is filled, later
            // fragments skip straight to the token request.
            if (TextUtils.isEmpty(GDCloudConfig.web_prefix)) {
                //获取web访问域名前缀
                HomBiz.getInstance().obtainLink(getActivity(), globalId, new OnHttpRequestListener<WebBean>() {
                    @Override
                    public void onResult(int code, String msg, WebBean t) {
                        // A null answer stores no prefix and requests no token, so nothing further
                        // happens on this path.
                        if (t != null) {
                            GDCloudConfig.web_prefix = t.href;
                            //获取token
                            gdCloudBiz.getToken(getActivity(), handler);
                        }
                    }
                });
            } else {
                //获取token
                gdCloudBiz.getToken(getActivity(), handler);
            }
        }else{
            ToastUtils.showShort(getActivity(),"请检查网络连接", Gravity.CENTER);
            linear_bar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Leaving the login page without a result closes the host activity.
        if (resultCode == Activity.RESULT_CANCELED && 1009 == requestCode) {//取消
            getActivity().finish();
            return;
        }
        // A login return that was not cancelled retries the whole fetch if the user is now logged
        // in and goes back otherwise. Other request codes go to the loaded web page. Any other
        // result code reaches the base class.
        if (resultCode == Activity.RESULT_OK || resultCode == Activity.RESULT_CANCELED) {
            if (1009 == requestCode) {
                if(Configs.isLogin(getActivity())) {
                    getUrl();
                    return;
                }else{
                    onBackPress();
                    return;
                }
            }else{
                if(webFragment!=null){
                    webFragment.onActivityResult(requestCode,resultCode,data);
                    return;
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPress(){
        // The cast assumes the host activity is a BaseCompatActivity.
        if(null!=webFragment){
            webFragment.onBackPress();
        }else{
            ((BaseCompatActivity)getActivity()).closePage();
        }
    }

    /**
     * 登录返回的Handler
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 0:
                    // The token is joined with "&", so it is added as one more query parameter:
                    // prefix "P" and token "T" give "P&token=T".
                    String url=GDCloudConfig.web_prefix+"&token="+msg.getData().getString("token");
                    loadWeb(url);
                    break;
                // GDCloudBiz posts -1 when a request fails or its reply cannot be parsed.
                case -1:
                case 1:
                    // A failed request may answer after the page was left.
                    if (getActivity() != null) {
                        getActivity().finish();
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     *
     * @param url web加载链接
     */
    private void loadWeb(String url){
        // Assigned before the isAdded check, so the field is set even when the transaction is
        // skipped.
        webFragment = new X5WebFragment();
        webFragment.isForceShowHeader = true;
        Bundle bundle=new Bundle();
        bundle.putString("url",url);
        bundle.putBoolean("showShare",true);
        bundle.putString("title",getArguments().getString("title"));
        bundle.putString("id",globalId);
        webFragment.setArguments(bundle);
        // The handler can fire after the fragment was detached; the child fragment manager is only
        // used while it is still added.
        if (this.isAdded()) {
            this.getChildFragmentManager().beginTransaction().add(R.id.gdcloud_content, webFragment).commit();
        }
    }
}
