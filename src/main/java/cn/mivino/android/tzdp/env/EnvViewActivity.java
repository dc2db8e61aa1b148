package cn.mivino.android.tzdp.env;

import android.app.Activity;

/**
 * Named only in HcDrawerView's instanceof tests; nothing starts it.
 */
public class EnvViewActivity extends Activity {
}
