package com.alvinix.one.he.admin;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * This class is responsible for getting admin rights.
 */
public class AdminActivity extends AppCompatActivity {

	public static final String EXTRA_MESSAGE = "AdminActivity.extra.mes";
	private static final String TAG = "AdminActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		try {
			Intent intent = getIntent();
			String mes = intent.getStringExtra(AdminActivity.EXTRA_MESSAGE);
			Admin admin = new Admin(this);
			admin.getAdminRights(this, mes);
		} catch (Exception ex) {
		}

		// Finishes at once, since the system admin screen runs as its own activity. Exceptions are
		// swallowed so finish is always reached.
		finish();
	}
}
