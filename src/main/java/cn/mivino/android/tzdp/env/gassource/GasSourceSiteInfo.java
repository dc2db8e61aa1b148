package cn.mivino.android.tzdp.env.gassource;

import cn.mivino.android.tzdp.env.AbstractEnvPoint;

/**
 * 废气污染源：排放是否达标的描述
 */
public class GasSourceSiteInfo extends AbstractEnvPoint {

    private String mQuality;

    public void setQuality(String quality) {
        this.mQuality = quality;
    }

    public String getQuality() {
        return mQuality;
    }
}
