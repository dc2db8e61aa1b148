package cn.mivino.android.tzdp.env.gassource;

import java.util.ArrayList;
import java.util.List;

/**
 * 废气污染源：一个城市的污染源列表
 */
public class GasSourceEnvInfo {

    private String mCityId;
    private List<GasSourceSiteInfo> mPointInfos = new ArrayList<GasSourceSiteInfo>();

    public String getCityId() {
        return mCityId;
    }

    public void setCityId(String mCityId) {
        this.mCityId = mCityId;
    }

    /**
     * Returns the live list, so changes by the caller change this object.
     */
    public List<GasSourceSiteInfo> getPointInfos() {
        return mPointInfos;
    }

    public void addGasSourcePoint(GasSourceSiteInfo pointInfo) {
        mPointInfos.add(pointInfo);
    }
}
