/*
 * Extends a site record with a city id, an int type and a growing list of named entries, each
 * holding name, nd and condition.
 */
package cn.mivino.android.tzdp.env.watersource;

import java.util.ArrayList;
import java.util.List;

public class WaterSourceSiteDetailInfo extends WaterSourceSiteInfo {

    public String cityId;
    private List<WrastDetailInfo> mInfos = new ArrayList<WrastDetailInfo>();
    public int type;

    public WaterSourceSiteDetailInfo() {

    }

    public void addInfo(WrastDetailInfo info) {
        mInfos.add(info);
    }

    public List<WrastDetailInfo> getWrastSourceDetailInfos() {
        return mInfos;
    }

    /**
     * Like addInfo, this appends a new entry and does not replace existing ones, so each call
     * makes the list one longer.
     */
    public void setInfo(String name, String nd, String condition) {
        mInfos.add(new WrastDetailInfo(name, nd, condition));
    }


    public static class WrastDetailInfo {
        public String name;
        public String nd;
        public String condition;

        public WrastDetailInfo() {
        }

        public WrastDetailInfo(String name, String nd, String condition) {
            this.name = name;
            this.nd = nd;
            this.condition = condition;
        }
    }

}
