package com.android.jsbcmasterapp.model;

/**
 * One entry of the "i18n" list in config.json: a language with its own app credentials and hosts.
 */
public class ConfigI18NBean extends BaseBean {

    public String name;
    public String appId;
    public String appSecret;
    public String host;
    public String apiHost;
}
