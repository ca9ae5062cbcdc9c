/*
 * No-op base for the SDK's GT3Listener callbacks, so GeetestUtils and SmallProgramGeetestUtils
 * override only the events they need. Every method here has an empty body, so the super calls in
 * subclasses do nothing; events left unoverridden, such as onDialogReady and onStatistics, are
 * silently dropped.
 */
package com.android.jsbcmasterapp.geetest;

import com.geetest.sdk.GT3ErrorBean;
import com.geetest.sdk.GT3Listener;

public class MyGT3Listener extends GT3Listener {
    /**
     * 验证码加载准备完成
     */
    @Override
    public void onDialogReady(String duration) {

    }

    /**
     * 向API-1请求数据的数据回调
     */
    @Override
    public void onReceiveCaptchaCode(int geetest1Code) {

    }

    /**
     * 拿到二次validate
     */
    @Override
    public void onDialogResult(String result) {

    }

    /**
     * 验证码被关闭
     */
    @Override
    public void onClosed(int num) {

    }

    /**
     * 成功回调
     */
    @Override
    public void onSuccess(String result) {

    }

    /**
     * 失败回调
     */
    @Override
    public void onFailed(GT3ErrorBean errorBean) {

    }

    /**
     * 统计回调
     */
    @Override
    public void onStatistics(String result) {

    }

    /**
     * 按钮点击回调
     */
    @Override
    public void  onButtonClick(){

    }
}
