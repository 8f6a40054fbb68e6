/*
 * Creates one MainView as the whole content view and forwards the options-menu callbacks and
 * pause/resume to it, so all screen behaviour lives in that view.
 */
package jp.eldeza.apli.handwritingblockcalendar;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

/**
 * The launcher activity. It shows MainView as its whole screen and hands it the menu, pause and
 * resume calls.
 */
public class HandwritingBlockCalendarActivity extends Activity {

	private MainView mainView = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The view is made once per activity instance, and every forward below relies on onCreate
		// having run first; otherwise mainView is null.
		mainView = new MainView(this);
		setContentView(mainView);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return mainView.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		return mainView.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return mainView.onOptionsItemSelected(item);
	}

	@Override
	protected void onPause() {
		super.onPause();
		mainView.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mainView.onResume();
	}
}
