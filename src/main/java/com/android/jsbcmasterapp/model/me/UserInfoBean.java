/*
 * Holds the user profile that Gson fills from the data of the user info response, plus token,
 * refreshToken and uid, which getUserInfo sets from local storage after parsing.
 */
package com.android.jsbcmasterapp.model.me;

import com.android.jsbcmasterapp.model.BaseBean;

import java.util.ArrayList;

public class UserInfoBean extends BaseBean {


    public  ArrayList<Integer> platforms;

    /**
     * 邀请码
     */
    public String  invitationCode;
    public String phone;
    public String userName;
    public int isV;//是否V用户,1:v用户，0：非v用户

    public String maskedIDNumber;   // 脱敏身份证号
    public String encryptedData;    // 加密的用户基本信息（可选，需要时返回）
    public String iv;               // 加密的IV向量（可选，需要时返回）
    public boolean isIDNumberValid;

    public UserThirdPartyAuthInfo userThirdPartyAuthInfo;

    public String ipAddr;
    /**
     * Not taken from the response; getUserInfo and refreshUserInfo set it from the stored uid.
     */
    public String uid;
    public String token;//动态添加，标识用户是否处于登录状态
    public String refreshToken;//动态添加，标识用户是否处于登录状态
    public String userPortrait;
    public String userThumbnail;

    public String gender;//性别
    public String address;//家庭住址
    public String birthday;//生日
    public long birthdayTimestamp;//生日时间戳（毫秒）
    public long provinceId;//省\直辖市id
    public long cityId;//城市id
    public long districtId;//区id
    /**
     * 修改中将数据，list列表中不做展示
     */
    public String unauditedUserPortrait;


}
