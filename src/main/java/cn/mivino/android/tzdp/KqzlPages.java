/*
 * Builds a fixed AQI reference table when the page is created. A header row comes from string
 * resources, then one row per band from parallel resource arrays, each added to a LinearLayout.
 * Each band's level cell gets that band's colour. The level text uses the same format and arrays
 * as HcUtil, so the table and the pages' AQI labels read alike.
 */
package cn.mivino.android.tzdp;

import android.app.Activity;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 空气质量标准: the six AQI bands with their level, health effect and advice, one row each, under
 * a header row.
 */
public class KqzlPages extends Activity {
	private LinearLayout mTable;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.kqzl_pages);
		// The title is the layout's: the label of the button that opens this page.
		TopBarView topBar = (TopBarView) findViewById(R.id.kqzl_top_bar);
		topBar.setReturnViewListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mTable = (LinearLayout) findViewById(R.id.kqzl_table);

		// Added first, so addView order keeps it above the bands.
		addRow(getString(R.string.kqzl_head_range), getString(R.string.kqzl_head_level),
				getString(R.string.kqzl_head_effect), getString(R.string.kqzl_head_advice));
		String[] ranges = getResources().getStringArray(R.array.kqzl_ranges);
		// Grade and level word of each band as HcUtil.getAqiInfo writes them, e.g. "二级（良）".
		String[] grades = getResources().getStringArray(R.array.data_aqi_grade);
		String[] levels = getResources().getStringArray(R.array.data_aqi_level);
		String[] effects = getResources().getStringArray(R.array.kqzl_effects);
		String[] advices = getResources().getStringArray(R.array.kqzl_advices);
		TypedArray colors = getResources().obtainTypedArray(R.array.kqzl_colors);
		// The arrays run in step, one entry per band from 优 to 严重污染.
		for (int i = 0; i < ranges.length; i++) {
			View row = addRow(ranges[i], getString(R.string.data_aqi_info, grades[i], levels[i]), effects[i],
					advices[i]);
			// An entry that is not a colour gives 0, a fully transparent background.
			row.findViewById(R.id.kqzl_item_level).setBackgroundColor(colors.getColor(i, 0));
		}
		// A TypedArray must be recycled once read, and it is read fully in the loop above.
		colors.recycle();
	}

	private View addRow(String range, String level, String effect, String advice) {
		// Inflated against the table only for its layout params; it is attached once, by the
		// addView below.
		View row = getLayoutInflater().inflate(R.layout.kqzl_pages_item, mTable, false);
		((TextView) row.findViewById(R.id.kqzl_item_range)).setText(range);
		((TextView) row.findViewById(R.id.kqzl_item_level)).setText(level);
		((TextView) row.findViewById(R.id.kqzl_item_effect)).setText(effect);
		((TextView) row.findViewById(R.id.kqzl_item_advice)).setText(advice);
		mTable.addView(row);
		return row;
	}
}
