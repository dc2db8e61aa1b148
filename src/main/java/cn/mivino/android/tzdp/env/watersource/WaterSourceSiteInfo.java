/*
 * A monitored site's int level, quality string and two string arrays, predata and count.
 */
package cn.mivino.android.tzdp.env.watersource;

import cn.mivino.android.tzdp.env.AbstractEnvPoint;

public class WaterSourceSiteInfo extends AbstractEnvPoint {

    private int mLevel;
    private String mQuality;
    private String[] mPredata;
    private String[] mCount;

    public void setLevel(int level) {
        this.mLevel = level;
    }

    public int getLevel() {
        return mLevel;
    }

    public void setQuality(String quality) {
        this.mQuality = quality;
    }

    public String getQuality() {
        return mQuality;
    }

    public void setPredata(String[] data) {
        mPredata = data;
    }

    /**
     * Returns a copy, so changing the result leaves the stored array untouched. Clone throws
     * NullPointerException if setPredata was never called.
     */
    public String[] getPredata() {
        return mPredata.clone();
    }

    public void setCount(String[] data) {
        mCount = data;
    }

    public String[] getCount() {
        return mCount.clone();
    }
}
