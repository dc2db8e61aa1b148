/*
 * Names each kind of request the app can issue: content, environment point lists and site fetches,
 * account and user operations, city ranking, geocoding, updates and likes.
 */
package cn.mivino.android.tzdp.http;

/**
 * Request Category.
 */
public enum RequestCategory {
    NONE,
    SPEECH,
    WEATHER,
    LIVING,
    WARNING,
    MENULIST,
    NOTICELIST,

    /**
     * Point-list requests, one for each monitored category.
     */
    AIR_POINTS,
    DRINK_WATER_POINTS,
    SURFACE_WATER_POINTS,
    WRAST_SOURCE,
    GAS_SOURCE,

    /**
     * These site requests match the five point-list categories above, one for one and in the same
     * order.
     */
    GET_AIR_SITE,
    GET_DRINK_WATER_SITE,
    GET_SURFACE_WATER_SITE,
    GET_WRAST_SOURCE_SITE,
    GET_GAS_SOURCE_SITE,

    LOGIN,
    FORGET_PW,
    SIGN,
    ACCOUNT_CHECK,
    CHANGE_PW,
    SETTING_FEEDBACK,
    SYSTEM_MESSAGE,
    GET_USER_INTEGRAL,
    GET_USER_LEVEL,
    GET_USER_INFOS,
    CHANGE_USER_INFOS,
    CHARITY_SIGN,
    CHARITY_SIGN_CANCEL,


    // 获取全国城市的排名
    GET_ALL_CITY_RANK,
    POLLUTION_NEW,

    //获取地区code和地区名称
    GET_CITY_GEOCODE,
    GET_LOCATION_GEOCODE,

    UPDATE_DOWNLOAD, //在线更新
    GET_APK,
    GET_ZAN,
    TO_ZAN,

}
