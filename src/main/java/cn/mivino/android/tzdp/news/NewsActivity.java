package cn.mivino.android.tzdp.news;

import android.app.Activity;

/**
 * Named only in HcDrawerView's instanceof tests; nothing starts it.
 */
public class NewsActivity extends Activity {
}
