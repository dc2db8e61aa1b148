package cn.mivino.android.tzdp.pollution;

import android.app.Activity;

/**
 * Named only in HcDrawerView's instanceof tests; nothing starts it.
 */
public class Ac_Pollution extends Activity {
}
