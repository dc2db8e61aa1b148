/*
 * Names the possible response outcomes: success, account, session, task and praise states, JSON
 * parse failures, a null system message, geocode errors and socket timeout.
 */
package cn.mivino.android.tzdp.http;

/**
 * Response Category.
 */
public enum ResponseCategory {
    SUCCESS,
    ACCOUNT_INVALID,
    AUTHENTICATION_FAILED,
    AUCCONT_EXISTS,
    SESSION_TIMEOUT,
    USER_NOT_LOGIN,
    TASK_CLOSED,
    REPEATED_PRAISE,
    SYSTEM_ERROR,

    // Error
    PARSE_JSON_ERROR,
    PARSE_JSON_AIR_ERROR,
    PARSE_JSON_WEATHER_ERROR,

    SYSTEM_MESSAGE_IS_NULL,

    GEOCODE_ERROR,

    SOCKEY_TIME_OUT,
}
