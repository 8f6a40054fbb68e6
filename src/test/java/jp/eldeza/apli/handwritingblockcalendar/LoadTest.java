/*
 * Seeds saved pages on disk, opens the page list with menu item 2 and checks it by sampling
 * pixels: rows() counts rows with yellow text, and checked() reads one pixel at the left of a row.
 * Taps at fixed points drive paging, checking, deletion, opening a page and going back. Results
 * are verified both on screen and in the pages folder.
 */
package jp.eldeza.apli.handwritingblockcalendar;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.webkit.WebView;

import org.junit.Test;

import java.util.Calendar;

public class LoadTest extends CalendarTestCase {

	static Calendar jan(int d) {
		Calendar c = Calendar.getInstance();
		// A fixed month makes file names independent of the day the test runs, and days 1 to count
		// give count distinct, name-sorted pages.
		c.set(2026, Calendar.JANUARY, d);
		return c;
	}

	static void writePages(int count) throws Exception {
		for (int d = 1; d <= count; d++) {
			writePage(page(jan(d)), Color.WHITE);
		}
	}

	static boolean yellow(int pixel) {
		return Color.red(pixel) > 200 && Color.green(pixel) > 200 && Color.blue(pixel) < 60;
	}

	/** How many of the ten list rows show a file name (yellow text). */
	static int rows(Bitmap screen) {
		int n = 0;
		for (int row = 0; row < 10; row++) {
			// Row r spans y from 220+60r to 259+60r, so row 2 covers 340..379; the labelled break
			// stops at the first yellow pixel, so each row counts once.
			search:
			for (int y = 220 + 60 * row; y < 260 + 60 * row; y++) {
				for (int x = 100; x < 430; x++) {
					if (yellow(screen.getPixel(x, y))) {
						n++;
						break search;
					}
				}
			}
		}
		return n;
	}

	static boolean checked(Bitmap screen, int row) {
		// Samples y=240+60r inside row r's band, which is 360 for row 2, the point
		// deletesTheCheckedFiles taps.
		return yellow(screen.getPixel(35, 240 + 60 * row));
	}

	@Test
	public void pagesThroughTenRowsAtATime() throws Exception {
		writePages(12);
		start();
		menu(2);
		// With twelve files, the first screen shows ten rows and the next screen shows the
		// remaining two.
		assertEquals(10, rows(screen()));
		tap(455, 125);
		assertEquals(2, rows(screen()));
		tap(25, 125);
		assertEquals(10, rows(screen()));

		tap(455, 125);
		tap(110, 125);
		tap(160, 55);
		tap(35, 240);
		assertEquals(0, rows(screen()));
	}

	@Test
	public void tapOnARowOpensThatPage() throws Exception {
		writePage(page(jan(1)), Color.rgb(200, 40, 40));
		writePage(page(jan(2)), Color.rgb(40, 40, 200));
		start();
		tap(429, 20);
		menu(2);
		tap(200, 300);
		// A blue centre means the second row, jan(2), was opened, and the following tap on the
		// page leaves it unchanged.
		assertTrue(near(screen().getPixel(240, 400), Color.rgb(40, 40, 200)));
		tap(240, 400);
		assertTrue(near(screen().getPixel(240, 400), Color.rgb(40, 40, 200)));

		tap(45, 20);
		stroke(100, 420, 300, 420);
		menu(3);
		button(DialogInterface.BUTTON_POSITIVE);
		// Saving writes back to the opened day's file: today's file stays absent and jan(2)'s file
		// gains a dark stroke at (200,420).
		assertFalse(page(day(0)).exists());
		assertTrue(Color.blue(BitmapFactory.decodeFile(page(jan(2)).getPath()).getPixel(200, 420)) < 100);
	}

	@Test
	public void deletesTheCheckedFiles() throws Exception {
		writePages(3);
		start();
		tap(333, 20);
		menu(2);
		tap(35, 240);
		tap(35, 360);
		assertTrue(checked(screen(), 2));
		tap(160, 55);
		// After checking rows 0 and 2 and deleting, only the middle file, jan(2), remains.
		assertArrayEquals(new String[] {page(jan(2)).getName()}, pages().list());
		assertEquals(1, rows(screen()));

		tap(110, 125);
		assertTrue(checked(screen(), 0));
		tap(220, 125);
		assertFalse(checked(screen(), 0));
		tap(160, 55);
		assertEquals(1, pages().list().length);

		tap(110, 125);
		tap(160, 55);
		assertEquals(0, pages().list().length);
		assertEquals(0, rows(screen()));

		tap(280, 55);
		tap(240, 400);
		// After going back, the highlighter chosen before opening the list is still the active
		// tool.
		assertTrue(MemoTest.yellowish(screen().getPixel(240, 400)));
	}

	@Test
	public void backReturnsToTheMemoPage() {
		start();
		Bitmap memo = screen();
		menu(2);
		assertFalse(memo.sameAs(screen()));
		tap(280, 55);
		assertTrue(memo.sameAs(screen()));
	}

	@Test
	public void webMenusShowTheirAddressInTheWebView() {
		start();
		menu(4);
		WebView web = activity.findViewById(R.id.webview);
		// Each menu item replaces the content with the web view; start() again gives a fresh
		// activity for the second item.
		assertSame(web, content());
		assertEquals("https://apps.example/android_appli/ex/privacy_policy.html", shadowOf(web).getLastLoadedUrl());

		start();
		menu(5);
		web = activity.findViewById(R.id.webview);
		assertSame(web, content());
		assertEquals("https://apps.example/home/", shadowOf(web).getLastLoadedUrl());
		assertTrue(web.getSettings().getJavaScriptEnabled());
	}
}
