package cn.mivino.android.tzdp.warning;

/**
 * A city's weather warning, as WeatherData.getWarningInfo returns it. Nothing reads a member of
 * it: the warning banner and list read the notices of getwarnings (NoticeInfo).
 */
public class WarningInfo {

}
