package cn.mivino.android.tzdp.env.gassource;

import java.util.ArrayList;
import java.util.List;

public class GasSourceSiteDetailInfo extends GasSourceSiteInfo {

    /**
     * Starts empty, so addInfo can append at once. The getter returns this same list.
     */
    private List<GasDetailInfo> mInfos = new ArrayList<GasDetailInfo>();
    public int type;

    public void addInfo(GasDetailInfo info) {
        mInfos.add(info);
    }

    public List<GasDetailInfo> getGasSourceDetailInfos() {
        return mInfos;
    }

    public static class GasDetailInfo {
        public String name;
        public String nd;
        public String condition;

        public GasDetailInfo(String name, String nd, String condition) {
            this.name = name;
            this.nd = nd;
            this.condition = condition;
        }
    }

}
