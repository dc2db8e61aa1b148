package cn.mivino.android.tzdp.env.drinkwater;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;

import cn.mivino.android.tzdp.R;

public class DrinkWaterActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_drink_water);
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.drink_water, menu);
		return true;
	}

}
