/*
 * Shows the world retirement layout; back just finishes this screen and returns to the caller.
 */
package com.jalvelor.retirement;

import android.app.Activity;
import android.os.Bundle;

public class WorldRetiredActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_world_retired);
	}

	@Override
	public void onBackPressed() {
		finish();
		
	}
}
