/*
 * Shared Robolectric fixture. start() builds the launcher activity, and the helpers then feed
 * touch events to the content view, click menu items and dialog buttons, and render the window
 * into a 480×800 bitmap for pixel checks. Saved pages are seeded or inspected as JPEGs in the same
 * folder the app uses, named from a Calendar day. Every helper that reads activity or controller
 * needs start() to have run first.
 */
package jp.eldeza.apli.handwritingblockcalendar;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;

/** Starts the launcher activity and drives it as a user does: touches, menu items, dialog buttons. */
@RunWith(RobolectricTestRunner.class)
public abstract class CalendarTestCase {

	/**
	 * Indexed by DAY_OF_WEEK minus one, so Sunday (1) maps to the first entry and Saturday (7) to
	 * the last.
	 */
	static final String[] WEEKDAYS = {"\u65e5", "\u6708", "\u706b", "\u6c34", "\u6728", "\u91d1", "\u571f"};

	ActivityController<HandwritingBlockCalendarActivity> controller;
	HandwritingBlockCalendarActivity activity;

	void start() {
		// setup() takes the activity through create, start, resume and visible, so the view is
		// laid out before the first touch.
		controller = Robolectric.buildActivity(HandwritingBlockCalendarActivity.class).setup();
		activity = controller.get();
	}

	View content() {
		// Returns the view the activity set as its content, found as the only child of the
		// android.R.id.content frame.
		return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
	}

	/** What the window shows, 480×800. */
	Bitmap screen() {
		Bitmap b = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		activity.getWindow().getDecorView().draw(new Canvas(b));
		return b;
	}

	void touch(int action, float x, float y) {
		MotionEvent e = MotionEvent.obtain(0, 0, action, x, y, 0);
		// Events go to the content view itself rather than the window, so x and y are in that
		// view's coordinates.
		content().dispatchTouchEvent(e);
		e.recycle();
	}

	void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
	}

	void stroke(float x1, float y1, float x2, float y2) {
		touch(MotionEvent.ACTION_DOWN, x1, y1);
		// There is one move at the midpoint, so a stroke from (100,420) to (300,420) passes
		// (200,420), the pixel the tests sample.
		touch(MotionEvent.ACTION_MOVE, (x1 + x2) / 2, (y1 + y2) / 2);
		touch(MotionEvent.ACTION_UP, x2, y2);
	}

	void menu(int id) {
		shadowOf(activity).clickMenuItem(id);
	}

	/** Clicks a button of the dialog that is showing. */
	void button(int which) {
		AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		d.getButton(which).performClick();
		// Idles the main looper so that work posted by the click runs before the test checks its
		// effects.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static Calendar day(int fromToday) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, fromToday);
		return c;
	}

	static File pages() {
		Application app = RuntimeEnvironment.getApplication();
		return new File(app.getExternalFilesDir(null), app.getString(R.string.app_name));
	}

	static File page(Calendar c) {
		// The month is 1-based and no field is zero-padded, so Calendar month index 2 and day 5
		// give "_3_5_" in the name.
		return new File(pages(), "HwBlCal_" + c.get(Calendar.YEAR) + "_" + (c.get(Calendar.MONTH) + 1) + "_" + c.get(Calendar.DATE) + "_data.jpg");
	}

	/** Writes a saved page of one colour. */
	static void writePage(File f, int color) throws Exception {
		Bitmap b = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		b.eraseColor(color);
		// Creates the pages folder so that a page can be seeded before the app has written any.
		f.getParentFile().mkdirs();
		try (FileOutputStream os = new FileOutputStream(f)) {
			b.compress(Bitmap.CompressFormat.JPEG, 90, os);
		}
	}

	static boolean near(int pixel, int color) {
		// Allowing under 24 per channel absorbs JPEG artefacts and antialiasing; e.g. red 190
		// still matches 200.
		return Math.abs(Color.red(pixel) - Color.red(color)) < 24 && Math.abs(Color.green(pixel) - Color.green(color)) < 24
				&& Math.abs(Color.blue(pixel) - Color.blue(color)) < 24;
	}

	static boolean sameBelowPenBar(Bitmap a, Bitmap b) {
		// Skips the top 50 rows and compares the 480×750 region below them.
		return Bitmap.createBitmap(a, 0, 50, 480, 750).sameAs(Bitmap.createBitmap(b, 0, 50, 480, 750));
	}

	/** True when the header shows day c: the date with its weekday in red (Sunday), blue (Saturday) or black. */
	static boolean headerShows(Bitmap screen, Calendar c) {
		// Draws the expected header on white at the same size and position. It then redraws the
		// text in black with another character in the weekday's place, so only the weekday glyph
		// keeps its colour.
		Bitmap expected = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(expected);
		canvas.drawColor(Color.WHITE);
		Paint p = new Paint();
		p.setAntiAlias(true);
		p.setTextSize(22);
		int weekday = c.get(Calendar.DAY_OF_WEEK);
		p.setColor(weekday == Calendar.SUNDAY ? Color.RED : weekday == Calendar.SATURDAY ? Color.BLUE : Color.BLACK);
		String date = c.get(Calendar.YEAR) + "\u5e74 " + (c.get(Calendar.MONTH) + 1) + "\u6708" + c.get(Calendar.DATE) + "\u65e5(";
		canvas.drawText(date + WEEKDAYS[weekday - 1] + ")", 140, 78, p);
		p.setColor(Color.BLACK);
		canvas.drawText(date + "\u3000)", 140, 78, p);
		// Only the 380×38 strip at (50,50) is compared, so anything drawn elsewhere is ignored.
		return Bitmap.createBitmap(expected, 50, 50, 380, 38).sameAs(Bitmap.createBitmap(screen, 50, 50, 380, 38));
	}
}
