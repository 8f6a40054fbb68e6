/*
 * Maps page names to files in one folder under the app's external files directory, and reads,
 * writes, deletes and lists them. Every method resolves a name through getFile, so names are
 * always relative to that folder. The folder is created only on write, so loading and listing work
 * before it exists.
 */
package jp.eldeza.apli.handwritingblockcalendar;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

/**
 * The saved pages: one file each in a folder named after the app on the device's external
 * storage.
 */
public class AccessSDCard {

	private File dir = null;

	public AccessSDCard(String appName, Activity context) {
		// The folder is only named here, not created; if getExternalFilesDir returns null, the
		// File constructor treats appName as a relative path.
		dir = new File(context.getExternalFilesDir(null), appName);
	}

	public File getFile(String name) {
		return new File(dir, name);
	}

	// Throws when the file can't be decoded, so callers show their load-failure toast.
	public Bitmap loadBitmap(String name) throws IOException {
		Bitmap bmp = BitmapFactory.decodeFile(getFile(name).getPath());
		if (bmp == null) {
			throw new IOException("cannot decode " + name);
		}
		return bmp;
	}

	public void writeBytesToSD(byte[] data, String name, boolean append) {
		// The folder is created on each write if it is missing, so the first save needs no
		// separate setup step.
		dir.mkdirs();
		try (FileOutputStream os = new FileOutputStream(getFile(name), append)) {
			os.write(data);
		} catch (IOException e) {
			// I/O failures are rethrown unchecked, so callers need no catch, but a failed write
			// still propagates.
			throw new RuntimeException(e);
		}
	}

	public void delete(String name) {
		getFile(name).delete();
	}

	// The names of the saved pages, sorted by name.
	public ArrayList<String> getFileList() {
		ArrayList<String> names = new ArrayList<String>();
		// listFiles returns null when the folder is missing or unreadable, and that case yields an
		// empty list.
		File[] files = dir.listFiles();
		if (files != null) {
			for (File f : files) {
				if (f.isFile()) {
					names.add(f.getName());
				}
			}
		}
		Collections.sort(names);
		return names;
	}
}
