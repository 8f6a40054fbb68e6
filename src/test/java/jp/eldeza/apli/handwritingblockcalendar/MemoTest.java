/*
 * Drives the memo page. Taps at y=20 choose a tool, strokes and taps draw, arrows at y=90 and
 * y=150 move the shown day by a week or a day, and menu items clear or save. Results are checked
 * through screen pixels, the saved JPEG, toasts and the latest dialog, and an unsaved-strokes
 * state decides whether moving away first asks.
 */
package jp.eldeza.apli.handwritingblockcalendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class MemoTest extends CalendarTestCase {

	/**
	 * Toast text that is expected when saving with nothing drawn.
	 */
	static final String CANNOT_SAVE = "\u672a\u5165\u529b\u306a\u306e\u3067\u4fdd\u5b58\u3067\u304d\u307e\u305b\u3093";

	static boolean yellowish(int pixel) {
		// Counts as yellow when both red and green exceed blue by more than 60, so yellow passes
		// while white, black and grey fail.
		return Color.red(pixel) > Color.blue(pixel) + 60 && Color.green(pixel) > Color.blue(pixel) + 60;
	}

	@Test
	public void eachPenWritesInItsColourAndIsMarked() {
		start();
		int[] slots = {45, 144, 237};
		int[] colors = {Color.BLACK, Color.RED, Color.BLUE};
		for (int i = 0; i < 3; i++) {
			tap(slots[i], 20);
			stroke(100, 300 + 50 * i, 300, 300 + 50 * i);
		}
		Bitmap screen = screen();
		for (int i = 0; i < 3; i++) {
			assertTrue(near(screen.getPixel(200, 300 + 50 * i), colors[i]));
		}
		// The last chosen slot (237) shows a blue mark while the first slot samples white, so only
		// the selected pen is marked.
		assertTrue(near(screen.getPixel(237, 23), Color.BLUE));
		assertTrue(near(screen.getPixel(45, 23), Color.WHITE));
	}

	@Test
	public void highlighterPaintsYellowSquaresUpToTheEdge() {
		start();
		tap(333, 20);
		tap(240, 400);
		tap(478, 798);
		Bitmap screen = screen();
		// The square around (240,400) reaches at least 9 pixels out but not 12: (231,391) and
		// (249,409) are yellow and (240,412) is not.
		assertTrue(yellowish(screen.getPixel(231, 391)));
		assertTrue(yellowish(screen.getPixel(249, 409)));
		assertFalse(yellowish(screen.getPixel(240, 412)));
		// A tap beside the corner still paints up to the edge.
		assertTrue(yellowish(screen.getPixel(478, 798)));
	}

	@Test
	public void eraserRestoresThePageOfTheFirstTouch() {
		start();
		Bitmap before = screen();
		stroke(200, 420, 220, 420);
		assertTrue(near(screen().getPixel(210, 420), Color.BLACK));
		tap(429, 20);
		tap(210, 420);
		// The eraser tap on the ink restores the area to the page as it looked before any stroke.
		assertTrue(sameBelowPenBar(before, screen()));
	}

	@Test
	public void eraserAndHighlighterReachTheBottomOfAViewShorterThanTheDisplay() {
		start();
		// Shrinks the view to 760 high, so y=755 sits near its bottom and both tools must still
		// act there.
		content().layout(0, 0, 480, 760);
		tap(429, 20);
		tap(240, 755);
		tap(333, 20);
		tap(240, 755);
		assertTrue(yellowish(screen().getPixel(240, 755)));
	}

	@Test
	public void weekArrowsAndTheirDialog() {
		start();
		tap(20, 90);
		assertTrue(headerShows(screen(), day(-7)));
		tap(460, 90);
		assertTrue(headerShows(screen(), day(0)));

		// With unsaved strokes, the week arrow asks first: the negative button keeps the day and
		// the ink, and the positive button saves today's page and then moves back a week.
		stroke(100, 420, 300, 420);
		tap(20, 90);
		button(DialogInterface.BUTTON_NEGATIVE);
		assertTrue(headerShows(screen(), day(0)));
		assertTrue(near(screen().getPixel(200, 420), Color.BLACK));

		tap(20, 90);
		button(DialogInterface.BUTTON_POSITIVE);
		assertTrue(page(day(0)).exists());
		assertTrue(headerShows(screen(), day(-7)));

		stroke(100, 420, 300, 420);
		tap(20, 90);
		// The neutral button moves on without writing the day's page.
		button(DialogInterface.BUTTON_NEUTRAL);
		assertFalse(page(day(-7)).exists());
		assertTrue(headerShows(screen(), day(-14)));
	}

	@Test
	public void dayArrowsMoveOneDay() {
		start();
		tap(20, 150);
		assertTrue(headerShows(screen(), day(-1)));
		tap(460, 150);
		// Two forward taps from day -1 reach day +1.
		tap(460, 150);
		assertTrue(headerShows(screen(), day(1)));
	}

	@Test
	public void allClearDropsTheStrokesAndTheUnsavedMark() {
		start();
		Bitmap before = screen();
		stroke(100, 420, 300, 420);
		menu(1);
		assertTrue(sameBelowPenBar(before, screen()));
		menu(3);
		assertEquals(CANNOT_SAVE, ShadowToast.getTextOfLatestToast());
		// No dialog appears, so clearing also reset the unsaved state.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void saveWritesTheDaysJpegOnlyWithStrokes() {
		start();
		menu(3);
		assertEquals(CANNOT_SAVE, ShadowToast.getTextOfLatestToast());
		// The existence check guards the case where the folder has not been created before the
		// first save.
		assertFalse(pages().exists() && pages().list().length > 0);

		stroke(100, 420, 300, 420);
		menu(3);
		button(DialogInterface.BUTTON_POSITIVE);
		Bitmap saved = BitmapFactory.decodeFile(page(day(0)).getPath());
		// The ink shows as low red at the stroke, while (200,600) stays white.
		assertTrue(Color.red(saved.getPixel(200, 420)) < 100);
		assertTrue(near(saved.getPixel(200, 600), Color.WHITE));
	}

	@Test
	public void pauseDropsTheUnsavedMark() {
		start();
		stroke(100, 420, 300, 420);
		// Pause and resume forget the unsaved strokes, so the next day arrow moves without a
		// dialog.
		controller.pause().resume();
		tap(20, 150);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertTrue(headerShows(screen(), day(-1)));
	}
}
