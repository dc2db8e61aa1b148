/*
 * Shows a plain screen whose text view displays the app's version name from Common.getVerName
 * after a label. Tapping the back image closes the activity.
 */
package cn.mivino.android.tzdp.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.mivino.android.tzdp.R;
import cn.mivino.android.tzdp.utils.Common;

public class GYAcitvity extends Activity {
	private ImageView back;
	private TextView appversion;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gy_page_layout);
		back = (ImageView) findViewById(R.id.gy_back);
		appversion = (TextView) findViewById(R.id.appversion);
		// The version name is looked up with the application context, not the activity itself.
		appversion
				.setText("版本:"
						+ Common.getVerName(this.getApplicationContext()));
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				GYAcitvity.this.finish();
			}
		});
	}
}
