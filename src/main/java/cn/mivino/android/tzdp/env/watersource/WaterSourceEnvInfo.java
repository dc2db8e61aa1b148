/*
 * Holds one city's water-source snapshot: a city id, a date string and the list of monitored
 * sites, which callers can fill one site at a time or swap out as a whole list.
 */
package cn.mivino.android.tzdp.env.watersource;

import cn.mivino.android.tzdp.env.AbstractEnvPoint;

import java.util.ArrayList;
import java.util.List;

public class WaterSourceEnvInfo extends AbstractEnvPoint {

    private String mCityId;
    private String mDate;
    /**
     * Starts as an empty list so that addWaterSourcePoint works at once, and the getter hands back
     * this same list, not a copy. setPointInfos replaces it, and later adds go into the new list.
     */
    private List<WaterSourceSiteInfo> mPointInfos = new ArrayList<WaterSourceSiteInfo>();

    public String getCityId() {
        return mCityId;
    }

    public void setCityId(String mCityId) {
        this.mCityId = mCityId;
    }

    public String getDate() {
        return mDate;
    }

    public void setDate(String mDate) {
        this.mDate = mDate;
    }

    public List<WaterSourceSiteInfo> getPointInfos() {
        return mPointInfos;
    }

    public void setPointInfos(List<WaterSourceSiteInfo> mPointInfos) {
        this.mPointInfos = mPointInfos;
    }

    public void addWaterSourcePoint(WaterSourceSiteInfo pointInfo) {
        mPointInfos.add(pointInfo);
    }
}
