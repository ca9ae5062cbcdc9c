/*
 * Formats a millisecond timestamp as a relative age label, or as a yyyy/MM/dd date once a full day
 * has passed.
 */
package com.android.jsbcmasterapp.jsbccore.vojshome.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class CommentsTimeUtils {

    //时间戳转换成几秒钟前，超过一天时显示日期
    public static String  getTimeDifference(long scond) {
        // Example: a timestamp 90,000 ms old gives 1 with the minute suffix; a future timestamp
        // makes the difference negative and takes the first branch.
        long millis = System.currentTimeMillis() - scond;
        if(millis<1000){
            return  "刚刚";
        }else if(millis<60000){
            return  millis/1000 +"秒前";
        }else if(millis<3600000){
            return  millis/60000 +"分钟前";
        }else if(millis<86400000){
            return  millis/3600000 +"小时前";
        }else{
            Date d = new Date(scond);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
            return  sdf.format(d);
        }
    }

}
