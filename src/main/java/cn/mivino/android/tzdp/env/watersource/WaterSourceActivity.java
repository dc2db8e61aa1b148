package cn.mivino.android.tzdp.env.watersource;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;

import cn.mivino.android.tzdp.R;

public class WaterSourceActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only the layout is set on create; this screen keeps no other state.
		setContentView(R.layout.activity_water_source);
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.water_source, menu);
		// Returning true lets the inflated menu be shown.
		return true;
	}

}
