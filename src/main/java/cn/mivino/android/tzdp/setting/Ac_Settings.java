package cn.mivino.android.tzdp.setting;

import android.app.Activity;

/**
 * Named only in HcDrawerView's instanceof tests; nothing starts it.
 */
public class Ac_Settings extends Activity {
}
