/*
 * Starts the app with no page, a valid page or an unreadable page saved for today, and checks the
 * header, the page drawn on screen and the toast.
 */
package jp.eldeza.apli.handwritingblockcalendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.nio.file.Files;

public class StartTest extends CalendarTestCase {

	/** Also the README's start command: it writes the screen to target/screen.png. */
	@Test
	public void opensOnTodaysFreshPage() throws Exception {
		start();
		Bitmap screen = screen();
		// The path is relative to the working directory, and the stream throws if the target
		// folder does not exist.
		try (FileOutputStream os = new FileOutputStream("target/screen.png")) {
			screen.compress(Bitmap.CompressFormat.PNG, 100, os);
		}
		assertTrue(headerShows(screen, day(0)));
		// Checks that headerShows does not match just any date.
		assertFalse(headerShows(screen, day(1)));
		assertFalse(page(day(0)).exists());
	}

	@Test
	public void showsTodaysSavedPage() throws Exception {
		writePage(page(day(0)), Color.rgb(0, 160, 80));
		start();
		Bitmap screen = screen();
		assertTrue(near(screen.getPixel(240, 400), Color.rgb(0, 160, 80)));
		// Once today's saved page is shown, the header strip no longer matches the blank-page
		// header.
		assertFalse(headerShows(screen, day(0)));
	}

	@Test
	public void saysSoWhenTodaysPageCannotBeRead() throws Exception {
		pages().mkdirs();
		// Three bytes that cannot be decoded as an image, so loading today's page fails and a
		// toast is shown instead.
		Files.write(page(day(0)).toPath(), new byte[] {1, 2, 3});
		start();
		assertEquals("\u30d5\u30a1\u30a4\u30eb\u306e\u8aad\u307f\u8fbc\u307f\u306b\u5931\u6557\u3057\u307e\u3057\u305f", ShadowToast.getTextOfLatestToast());
	}
}
