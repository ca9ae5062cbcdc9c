package com.android.jsbcmasterapp.utils;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 应用内播放器事件订阅方法注解: marks a one-argument method that the player event bus calls with
 * each message it sends.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface JSBCAppSubscribe {

}
