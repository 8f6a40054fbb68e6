/*
 * Runs a one-page handwriting calendar and a saved-file list inside a single View, with scrn
 * choosing which of the two onDraw paints. On the memo screen, touch events build a pen Path or
 * mark a square for the highlighter or eraser. After a gesture step, the view's drawing cache is
 * copied into bitmap, which onDraw paints back as the base layer, so ink builds up as pixels
 * rather than as kept paths. bitmapInit holds the page as first shown; the eraser copies squares
 * back from it and ALL CLEAR restores it whole. cal is the current page's date, and makeFileName
 * turns it into the JPEG name used to save, load and switch days or weeks.
 */
package jp.eldeza.apli.handwritingblockcalendar;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * Keeps all state for both screens. onCreateOptionsMenu, onPrepareOptionsMenu,
 * onOptionsItemSelected, onPause and onResume are not View callbacks, so they run only when the
 * host Activity forwards them.
 */
public class MainView extends View {

	/**
	 * The hosting Activity, used for dialogs and toasts, and replaced by layout main when menu
	 * items 4 and 5 are chosen.
	 */
	private Activity context;
	private int scrn = SCRN_MEMO;				// current screen (SCRN_MEMO / SCRN_LOAD)
	/**
	 * The working page image; null means onDraw paints a fresh ruled page from yyyy, mm, dd and
	 * youbi. Each snapshot after a stroke step replaces it.
	 */
	private Bitmap bitmap = null;
	/**
	 * The page as first shown, without later ink: the eraser cuts squares from it and ALL CLEAR
	 * copies it. It stays null until the first touch, the first menu preparation, or a date switch
	 * takes the snapshot.
	 */
	private Bitmap bitmapInit = null;
	/**
	 * Latest 30-pixel-wide square cut from bitmapInit by the eraser branch of onDraw.
	 */
	private Bitmap bmpEraser = null;
	/**
	 * Stroke in progress for the black, red and blue pens; null while no stroke is being drawn.
	 */
	private Path path = null;
	private int pen = PEN_BLACK;				// selected pen (PEN_*)
	private static final int PEN_BLACK = 0;
	private static final int PEN_RED = 1;
	private static final int PEN_BLUE = 2;
	private static final int PEN_YELLOW = 3;
	private static final int PEN_ERASER = 4;
	/**
	 * Set by a touch and consumed by the next onDraw, which pastes one eraser square and clears
	 * it.
	 */
	private boolean eraserFlg = false;			// true:set false:reset
	/**
	 * Same one-shot hand-off as eraserFlg, for one highlighter square.
	 */
	private boolean keikouFlg = false;			// true:set false:reset
	/**
	 * Once the menu has been created, onPrepareOptionsMenu stops taking the blank-page snapshot.
	 */
	private boolean initMenuFlg = false;
	/**
	 * Set by changeWeek and changeDay so the rest of that gesture neither draws nor snapshots. The
	 * next ACTION_UP or ACTION_DOWN clears it, so a switch made from a dialog does not swallow the
	 * next stroke.
	 */
	private boolean lrbtnFlg = false;			// true:set false:reset
	/**
	 * onDraw sets it whenever path is painted, so it marks unsaved pen ink. It decides whether a
	 * date switch asks first and whether SAVE is offered.
	 */
	private boolean writingFlg = false;			// true:set false:reset

	// screens
	private static final int SCRN_MEMO = 0;
	private static final int SCRN_LOAD = 1;

	/**
	 * Taken from the default display in the constructor, not from the view's own size; every
	 * layout coordinate below derives from these.
	 */
	private int SCREEN_WIDTH = 0;
	private int SCREEN_HEIGHT = 0;
	private int CENTER_X = 0;

	/**
	 * Last touch point; onDraw centres the highlighter and eraser squares on it.
	 */
	private float posX = 0;
	private float posY = 0;

	/**
	 * Name of the page file last computed or opened.
	 */
	private String selFileName = null;
	private AccessSDCard SDCard = null;

	private Bitmap iLeft = null;
	private Bitmap iRight = null;
	private Bitmap iLeft2 = null;
	private Bitmap iRight2 = null;

	/**
	 * Date of the current page. Only changeWeek, changeDay and opening a file from the list move
	 * it.
	 */
	private Calendar cal = null;
	/**
	 * Header fields filled by setDayTime; youbi is zero-based with 0 for Sunday, so it indexes
	 * weeks in onDraw directly.
	 */
	private int yyyy = 0;
	private int mm = 0;
	private int youbi = 0;
	private int dd = 0;

	/**
	 * File names for the load screen, rebuilt on LOAD and after a delete. filecheck runs parallel
	 * to it, holding "on" or "off" at the same index.
	 */
	private ArrayList<String> filenames = null;
	private ArrayList<String> filecheck = null;
	/**
	 * One-based list position of the first row shown on the load screen; it moves in steps of 10.
	 */
	private int ori = 1;

	public MainView(Activity c) {
		super(c);
		this.context = c;
		this.setFocusable(true);
		// screen size
		Display disp = ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		SCREEN_WIDTH = disp.getWidth();
		SCREEN_HEIGHT = disp.getHeight();
		CENTER_X = SCREEN_WIDTH / 2;
		// arrow images
		Resources r = context.getResources();
		iLeft = BitmapFactory.decodeResource(r, R.drawable.left);
		iRight = BitmapFactory.decodeResource(r, R.drawable.right);
		iLeft2 = BitmapFactory.decodeResource(r, R.drawable.left2);
		iRight2 = BitmapFactory.decodeResource(r, R.drawable.right2);
		// Created before the first file lookup, which needs it.
		SDCard = new AccessSDCard(context.getString(R.string.app_name), this.context);
		// load today's page if it exists
		cal = Calendar.getInstance();
		selFileName = makeFileName(cal);
		// When today's file exists, its image becomes the page; otherwise the header fields are
		// filled so onDraw can paint a blank dated page. A failed load also leaves bitmap null.
		if(SDCard.getFile(selFileName).exists()){
			try {
				bitmap = SDCard.loadBitmap(selFileName);
			} catch (Exception e) {
				Toast.makeText(this.context, "\u30d5\u30a1\u30a4\u30eb\u306e\u8aad\u307f\u8fbc\u307f\u306b\u5931\u6557\u3057\u307e\u3057\u305f", Toast.LENGTH_SHORT).show();
				bitmap = null;
			}
		}else{
			setDayTime(cal);
			bitmap = null;
		}
		writingFlg = false;
	}

	/**
	 * Handles ACTION_DOWN, ACTION_MOVE and ACTION_UP for both screens, and always returns true so
	 * the view keeps receiving the rest of each gesture.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {

		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// Each new gesture first drops the suppression left by a date switch.
			lrbtnFlg = false;
			if (scrn == SCRN_MEMO) {

				// capture the blank page on the first touch
				if (bitmapInit == null) {
					setDrawingCacheEnabled(true);
					bitmapInit = Bitmap.createBitmap(this.getDrawingCache());
					setDrawingCacheEnabled(false);
					// The working page starts as a copy, so later edits to bitmap leave the blank
					// snapshot unchanged.
					bitmap = bitmapInit.copy(Bitmap.Config.ARGB_8888, true);
				}

				// pen selection bar
				if (event.getY() < 47) {
					if (event.getX() > 0 && event.getX() < SCREEN_WIDTH / 5 - 5) {
						pen = PEN_BLACK;
					} else if (event.getX() > SCREEN_WIDTH / 5 && event.getX() < SCREEN_WIDTH * 2 / 5 - 5) {
						pen = PEN_RED;
					} else if (event.getX() > SCREEN_WIDTH * 2 / 5 && event.getX() < SCREEN_WIDTH * 3 / 5 - 5) {
						pen = PEN_BLUE;
					} else if (event.getX() > SCREEN_WIDTH * 3 / 5 && event.getX() < SCREEN_WIDTH * 4 / 5 - 5) {
						pen = PEN_YELLOW;
					} else if (event.getX() > SCREEN_WIDTH * 4 / 5 - 2 && event.getX() < SCREEN_WIDTH * 5 / 5 - 1) {
						pen = PEN_ERASER;
					}
					// Dropping path keeps the bar touch from being drawn as ink.
					path = null;
					invalidate();
				} else {
					// week switch buttons
					if (event.getY() < ((SCREEN_HEIGHT - 50) / 16) / 2 + 50 + iLeft2.getHeight() + 10) {
						if (event.getX() < SCREEN_WIDTH / 10 + 10) {
							// With unsaved ink, a three-button dialog appears and the touch ends
							// here. Positive saves bitmap as JPEG at quality 90 under cal's
							// current name, then switches; neutral switches without saving;
							// negative keeps the page. path is cleared so the pending stroke is
							// not painted.
							if (writingFlg) {
								path = null;
								new AlertDialog.Builder(context)
									.setTitle("\u9031\u5207\u66ff\u78ba\u8a8d")
									.setMessage("\u4fdd\u5b58\u3057\u3066\u3044\u307e\u305b\u3093\u304c\u9031\u3092\u5207\u308a\u66ff\u3048\u3066\u3082\u3088\u308d\u3057\u3044\u3067\u3059\u304b\uff1f")
									.setPositiveButton("\u4fdd\u5b58\u3057\u3066\n\u5207\u66ff",  new DialogInterface.OnClickListener() {
												public void onClick(DialogInterface dialog, int whichButton) {
													// The name comes from cal before changeWeek moves
													// it, so the ink is stored under the page being
													// left.
													selFileName = makeFileName(cal);
													ByteArrayOutputStream os = new ByteArrayOutputStream();
													bitmap.compress(Bitmap.CompressFormat.JPEG, 90, os);
													byte[] write_buff = os.toByteArray();
													SDCard.writeBytesToSD(write_buff, selFileName, false);
													Toast.makeText(context, selFileName + "\n\u306b\u4fdd\u5b58\u3057\u307e\u3057\u305f", Toast.LENGTH_SHORT).show();
													changeWeek(0);
													writingFlg = false;
												}
											})
									.setNeutralButton("\u4fdd\u5b58\u305b\u305a\u306b\u5207\u66ff",  new DialogInterface.OnClickListener() {
												public void onClick(DialogInterface dialog, int whichButton) {
													changeWeek(0);
													writingFlg = false;
												}
											})
									.setNegativeButton("\u30ad\u30e3\u30f3\u30bb\u30eb", new DialogInterface.OnClickListener() {
												public void onClick(DialogInterface dialog, int whichButton) {
												}
											})
									.show();
								return true;
							}
							// Without unsaved ink the switch happens at once; changeWeek sets
							// lrbtnFlg, so the MOVE and UP of this gesture are ignored.
							changeWeek(0);
							return true;
						} else if (event.getX() > SCREEN_WIDTH * 9 / 10 - 10) {
							if (writingFlg) {
								path = null;
								new AlertDialog.Builder(context)
									.setTitle("\u9031\u5207\u66ff\u78ba\u8a8d")
									.setMessage("\u4fdd\u5b58\u3057\u3066\u3044\u307e\u305b\u3093\u304c\u9031\u3092\u5207\u308a\u66ff\u3048\u3066\u3082\u3088\u308d\u3057\u3044\u3067\u3059\u304b\uff1f")
									.setPositiveButton("\u4fdd\u5b58\u3057\u3066\n\u5207\u66ff",  new DialogInterface.OnClickListener() {
												public void onClick(DialogInterface dialog, int whichButton) {
													selFileName = makeFileName(cal);
													ByteArrayOutputStream os = new ByteArrayOutputStream();
													bitmap.compress(Bitmap.CompressFormat.JPEG, 90, os);
													byte[] write_buff = os.toByteArray();
													SDCard.writeBytesToSD(write_buff, selFileName, false);
													Toast.makeText(context, selFileName + "\n\u306b\u4fdd\u5b58\u3057\u307e\u3057\u305f", Toast.LENGTH_SHORT).show();
													changeWeek(1);
													writingFlg = false;
												}
											})
									.setNeutralButton("\u4fdd\u5b58\u305b\u305a\u306b\u5207\u66ff",  new DialogInterface.OnClickListener() {
												public void onClick(DialogInterface dialog, int whichButton) {
													changeWeek(1);
													writingFlg = false;
												}
											})
									.setNegativeButton("\u30ad\u30e3\u30f3\u30bb\u30eb", new DialogInterface.OnClickListener() {
												public void onClick(DialogInterface dialog, int whichButton) {
												}
											})
									.show();
								return true;
							}
							changeWeek(1);
							return true;
						}
					// day switch buttons
					} else if (event.getY() < ((SCREEN_HEIGHT - 50) / 16) / 2 + 100 + iLeft.getHeight() + 10) {
						if (event.getX() < SCREEN_WIDTH / 10 + 10) {
							// Same dialog choices as the week buttons, but each branch calls
							// changeDay.
							if (writingFlg) {
								path = null;
								new AlertDialog.Builder(context)
									.setTitle("\u65e5\u5207\u66ff\u78ba\u8a8d")
									.setMessage("\u4fdd\u5b58\u3057\u3066\u3044\u307e\u305b\u3093\u304c\u65e5\u3092\u5207\u308a\u66ff\u3048\u3066\u3082\u3088\u308d\u3057\u3044\u3067\u3059\u304b\uff1f")
									.setPositiveButton("\u4fdd\u5b58\u3057\u3066\n\u5207\u66ff",  new DialogInterface.OnClickListener() {
												public void onClick(DialogInterface dialog, int whichButton) {
													selFileName = makeFileName(cal);
													ByteArrayOutputStream os = new ByteArrayOutputStream();
													bitmap.compress(Bitmap.CompressFormat.JPEG, 90, os);
													byte[] write_buff = os.toByteArray();
													SDCard.writeBytesToSD(write_buff, selFileName, false);
													Toast.makeText(context, selFileName + "\n\u306b\u4fdd\u5b58\u3057\u307e\u3057\u305f", Toast.LENGTH_SHORT).show();
													changeDay(0);
													writingFlg = false;
												}
											})
									.setNeutralButton("\u4fdd\u5b58\u305b\u305a\u306b\u5207\u66ff",  new DialogInterface.OnClickListener() {
												public void onClick(DialogInterface dialog, int whichButton) {
													changeDay(0);
													writingFlg = false;
												}
											})
									.setNegativeButton("\u30ad\u30e3\u30f3\u30bb\u30eb", new DialogInterface.OnClickListener() {
												public void onClick(DialogInterface dialog, int whichButton) {
												}
											})
									.show();
								return true;
							}
							changeDay(0);
							return true;
						} else if (event.getX() > SCREEN_WIDTH * 9 / 10 - 10) {
							if (writingFlg) {
								path = null;
								new AlertDialog.Builder(context)
									.setTitle("\u65e5\u5207\u66ff\u78ba\u8a8d")
									.setMessage("\u4fdd\u5b58\u3057\u3066\u3044\u307e\u305b\u3093\u304c\u65e5\u3092\u5207\u308a\u66ff\u3048\u3066\u3082\u3088\u308d\u3057\u3044\u3067\u3059\u304b\uff1f")
									.setPositiveButton("\u4fdd\u5b58\u3057\u3066\n\u5207\u66ff",  new DialogInterface.OnClickListener() {
												public void onClick(DialogInterface dialog, int whichButton) {
													selFileName = makeFileName(cal);
													ByteArrayOutputStream os = new ByteArrayOutputStream();
													bitmap.compress(Bitmap.CompressFormat.JPEG, 90, os);
													byte[] write_buff = os.toByteArray();
													SDCard.writeBytesToSD(write_buff, selFileName, false);
													Toast.makeText(context, selFileName + "\n\u306b\u4fdd\u5b58\u3057\u307e\u3057\u305f", Toast.LENGTH_SHORT).show();
													changeDay(1);
													writingFlg = false;
												}
											})
									.setNeutralButton("\u4fdd\u5b58\u305b\u305a\u306b\u5207\u66ff",  new DialogInterface.OnClickListener() {
												public void onClick(DialogInterface dialog, int whichButton) {
													changeDay(1);
													writingFlg = false;
												}
											})
									.setNegativeButton("\u30ad\u30e3\u30f3\u30bb\u30eb", new DialogInterface.OnClickListener() {
												public void onClick(DialogInterface dialog, int whichButton) {
												}
											})
									.show();
								return true;
							}
							changeDay(1);
							return true;
						}
					}
					// drawing
					if (pen == PEN_BLACK || pen == PEN_RED || pen == PEN_BLUE) {
						// A one-pixel segment makes a single tap leave a dot.
						path = new Path();
						path.moveTo(event.getX(), event.getY());
						path.lineTo(event.getX() + 1, event.getY());
					} else if (pen == PEN_YELLOW) {
						posX = event.getX();
						posY = event.getY();
						keikouFlg = true;
						invalidate();
						// getDrawingCache renders the view through onDraw at this point, so the
						// highlighter square requested by keikouFlg is painted and captured into
						// bitmap.
						setDrawingCacheEnabled(true);
						bitmap = Bitmap.createBitmap(this.getDrawingCache());
						setDrawingCacheEnabled(false);
					} else if (pen == PEN_ERASER) {
						// A new eraser square is queued only when the previous one has been
						// painted.
						if (!this.eraserFlg) {
							posX = event.getX();
							posY = event.getY();
							eraserFlg = true;
							invalidate();
							setDrawingCacheEnabled(true);
							bitmap = Bitmap.createBitmap(this.getDrawingCache());
							setDrawingCacheEnabled(false);
						}
					}

				}

			}
		} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
			// Moves are ignored on the load screen, after a date switch, and inside the pen bar.
			if (scrn == SCRN_MEMO && !lrbtnFlg && !(event.getY() < 47)) {
				if (pen == PEN_BLACK || pen == PEN_RED || pen == PEN_BLUE) {
					// path is null after a bar touch or a dialog, so a stroke that enters the page
					// starts fresh here.
					if (path == null) {
		        		path = new Path();
		        		path.moveTo(event.getX(), event.getY());
		        		path.lineTo(event.getX() + 1, event.getY());
		        	} else {
		        		path.lineTo(event.getX(), event.getY());
		        	}
					// Pen strokes are only drawn over bitmap during the move; the snapshot waits
					// for ACTION_UP.
					invalidate();
				} else if (pen == PEN_YELLOW) {
					posX = event.getX();
					posY = event.getY();
					keikouFlg = true;
					invalidate();
					setDrawingCacheEnabled(true);
					bitmap = Bitmap.createBitmap(this.getDrawingCache());
					setDrawingCacheEnabled(false);
				} else if (pen == PEN_ERASER) {
					if (!this.eraserFlg) {
						posX = event.getX();
						posY = event.getY();
						eraserFlg = true;
						invalidate();
						setDrawingCacheEnabled(true);
						bitmap = Bitmap.createBitmap(this.getDrawingCache());
						setDrawingCacheEnabled(false);
					}
				}
			}
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			if (scrn == SCRN_MEMO) {
				// The UP that ends a date-switch gesture only clears the flag.
				if (lrbtnFlg) {
					lrbtnFlg = false;
				} else if (!(event.getY() < 47)) {
					if (pen == PEN_BLACK || pen == PEN_RED || pen == PEN_BLUE) {
			        	// path stays set after the snapshot; the next ACTION_DOWN replaces it.
			        	if (path != null) {
			        		path.lineTo(event.getX(), event.getY());
			        	}
			        	invalidate();
			        	// Copies the page with the finished stroke into bitmap, which becomes the
			        	// base for the next draw.
			        	setDrawingCacheEnabled(true);
						bitmap = Bitmap.createBitmap(this.getDrawingCache());
						setDrawingCacheEnabled(false);
				    } else if (pen == PEN_YELLOW) {
				    	invalidate();
						setDrawingCacheEnabled(true);
						bitmap = Bitmap.createBitmap(this.getDrawingCache());
						setDrawingCacheEnabled(false);
				    } else if (pen == PEN_ERASER) {
				    	// The snapshot is taken only once the pending eraser square has been
				    	// painted.
				    	if (!this.eraserFlg) {
							invalidate();
							setDrawingCacheEnabled(true);
							bitmap = Bitmap.createBitmap(this.getDrawingCache());
							setDrawingCacheEnabled(false);
				    	}
				    }
				}
			} else if (scrn == SCRN_LOAD) {
				// The load screen reacts only on ACTION_UP.
				onTouchLoadScrn(event);
			}
		}
		return true;
	}

	/**
	 * Item ids 1 to 5 are the cases matched in onOptionsItemSelected.
	 */
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(0, 1, 0, "ALL CLEAR");
		menu.add(0, 2, 0, "LOAD");
		menu.add(0, 3, 0, "SAVE");
		menu.add(0, 4, 0, "\u30d7\u30e9\u30a4\u30d0\u30b7\u30fc\u30dd\u30ea\u30b7\u30fc");
		menu.add(0, 5, 0, "Sample Apps Home Page");
		this.initMenuFlg = true;
		return true;
	}

	public boolean onPrepareOptionsMenu(Menu menu) {
		// Returning false keeps the menu from showing while the load screen is up.
		if (scrn != SCRN_MEMO) return false;
		// Takes the blank-page snapshot before the first touch, but only until the menu has been
		// created once.
		if (bitmapInit == null && !this.initMenuFlg) {
			setDrawingCacheEnabled(true);
			bitmapInit = Bitmap.createBitmap(this.getDrawingCache());
			setDrawingCacheEnabled(false);
			bitmap = bitmapInit.copy(Bitmap.Config.ARGB_8888, true);
		}
		return true;
	}

	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
		case 1:
			// Restores the blank snapshot and clears the unsaved mark. Returns false when no
			// snapshot exists yet.
			if (bitmapInit != null) {
				if (bitmap != null) {
					bitmap.recycle();
					bitmap = null;
				}
				this.bitmap = bitmapInit.copy(Bitmap.Config.ARGB_8888, true);
				path = null;
				writingFlg = false;
				invalidate();
			} else {
				return false;
			}
			return true;
		case 2:
			// Every file starts unchecked, and filecheck gets exactly one entry per name.
			filenames = SDCard.getFileList();
			filecheck = new ArrayList<String>();
			for (int i = 0; i < filenames.size(); i++) {
				this.filecheck.add("off");
			}
			scrn = SCRN_LOAD;
			path = null;
			invalidate();
			return true;
		case 3:
			path = null;
			// Saving is offered only when pen ink has been drawn; the positive button writes the
			// JPEG under cal's name and clears the unsaved mark. Without ink, a toast is shown and
			// false is returned.
			if (writingFlg) {
				new AlertDialog.Builder(context)
				.setTitle("\u30ab\u30ec\u30f3\u30c0\u30fc\u306e\u4fdd\u5b58")
				.setMessage("\u4fdd\u5b58\u3057\u307e\u3059\u304b\uff1f")
				.setPositiveButton("\u4fdd\u5b58", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {
								selFileName = makeFileName(cal);
								ByteArrayOutputStream os = new ByteArrayOutputStream();
								bitmap.compress(Bitmap.CompressFormat.JPEG, 90, os);
								byte[] write_buff = os.toByteArray();
								SDCard.writeBytesToSD(write_buff, selFileName, false);
								Toast.makeText(context, selFileName + "\n\u306b\u4fdd\u5b58\u3057\u307e\u3057\u305f", Toast.LENGTH_SHORT).show();
								writingFlg = false;
								invalidate();
							}

						})
				.setNegativeButton("\u30ad\u30e3\u30f3\u30bb\u30eb", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {
							}

						})
				.show();
				return true;
			} else {
				Toast.makeText(context, "\u672a\u5165\u529b\u306a\u306e\u3067\u4fdd\u5b58\u3067\u304d\u307e\u305b\u3093", Toast.LENGTH_SHORT).show();
				return false;
			}
		case 4:
			// privacy policy
			this.context.setContentView(R.layout.main);
			final WebView webview = this.context.findViewById(R.id.webview);
			webview.loadUrl("https://apps.example/android_appli/ex/privacy_policy.html");
			return true;

		case 5:
			// home page
			this.context.setContentView(R.layout.main);
			final WebView webview2 = this.context.findViewById(R.id.webview);
			// Only this item enables JavaScript in the WebView.
			webview2.getSettings().setJavaScriptEnabled(true);
			webview2.loadUrl("https://apps.example/home/");
			return true;
		}
		return false;
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		Paint wPaint = new Paint();
		wPaint.setColor(Color.WHITE);

		Paint linePaint = new Paint();
		linePaint.setColor(Color.LTGRAY);

		Paint penP_Bk = new Paint();
		penP_Bk.setAntiAlias(true);
		penP_Bk.setColor(Color.BLACK);
		penP_Bk.setStyle(Paint.Style.STROKE);
		penP_Bk.setStrokeWidth(2);
		penP_Bk.setStrokeCap(Paint.Cap.ROUND);
		penP_Bk.setStrokeJoin(Paint.Join.ROUND);

		Paint penP_Bl = new Paint();
		penP_Bl.setAntiAlias(true);
		penP_Bl.setColor(Color.BLUE);
		penP_Bl.setStyle(Paint.Style.STROKE);
		penP_Bl.setStrokeWidth(2);
		penP_Bl.setStrokeCap(Paint.Cap.ROUND);
		penP_Bl.setStrokeJoin(Paint.Join.ROUND);

		Paint penP_R = new Paint();
		penP_R.setAntiAlias(true);
		penP_R.setColor(Color.RED);
		penP_R.setStyle(Paint.Style.STROKE);
		penP_R.setStrokeWidth(2);
		penP_R.setStrokeCap(Paint.Cap.ROUND);
		penP_R.setStrokeJoin(Paint.Join.ROUND);

		Paint penP_Y = new Paint();
		penP_Y.setAntiAlias(true);
		penP_Y.setColor(Color.YELLOW);
		penP_Y.setStyle(Paint.Style.STROKE);
		penP_Y.setStrokeWidth(6);
		penP_Y.setStrokeCap(Paint.Cap.ROUND);
		penP_Y.setStrokeJoin(Paint.Join.ROUND);

		Paint boxPaintBk = new Paint();
		boxPaintBk.setAntiAlias(true);
		boxPaintBk.setColor(Color.BLACK);
		boxPaintBk.setStyle(Paint.Style.STROKE);
		boxPaintBk.setStrokeWidth(5);
		boxPaintBk.setStrokeCap(Paint.Cap.ROUND);
		boxPaintBk.setStrokeJoin(Paint.Join.ROUND);

		Paint boxPaintBl = new Paint();
		boxPaintBl.setAntiAlias(true);
		boxPaintBl.setColor(Color.BLUE);
		boxPaintBl.setStyle(Paint.Style.STROKE);
		boxPaintBl.setStrokeWidth(5);
		boxPaintBl.setStrokeCap(Paint.Cap.ROUND);
		boxPaintBl.setStrokeJoin(Paint.Join.ROUND);

		Paint boxPaintR = new Paint();
		boxPaintR.setAntiAlias(true);
		boxPaintR.setColor(Color.RED);
		boxPaintR.setStyle(Paint.Style.STROKE);
		boxPaintR.setStrokeWidth(5);
		boxPaintR.setStrokeCap(Paint.Cap.ROUND);
		boxPaintR.setStrokeJoin(Paint.Join.ROUND);

		Paint boxPaintY = new Paint();
		boxPaintY.setAntiAlias(true);
		boxPaintY.setColor(Color.YELLOW);
		boxPaintY.setStyle(Paint.Style.STROKE);
		boxPaintY.setStrokeWidth(5);
		boxPaintY.setStrokeCap(Paint.Cap.ROUND);
		boxPaintY.setStrokeJoin(Paint.Join.ROUND);

		Paint boxPaint = new Paint();
		boxPaint.setAntiAlias(true);
		boxPaint.setColor(Color.LTGRAY);
		boxPaint.setStyle(Paint.Style.STROKE);
		boxPaint.setStrokeWidth(1);
		boxPaint.setStrokeCap(Paint.Cap.ROUND);
		boxPaint.setStrokeJoin(Paint.Join.ROUND);

		Paint textPaint = new Paint();
		textPaint.setAntiAlias(true);
		textPaint.setColor(Color.BLACK);
		textPaint.setTextSize(22);

		Paint textPaint2 = new Paint();
		textPaint2.setAntiAlias(true);
		textPaint2.setColor(Color.BLUE);
		textPaint2.setTextSize(22);

		Paint textPaint3 = new Paint();
		textPaint3.setAntiAlias(true);
		textPaint3.setColor(Color.RED);
		textPaint3.setTextSize(22);

		Paint fillPaintY = new Paint();
		fillPaintY.setAntiAlias(true);
		fillPaintY.setColor(Color.YELLOW);

		Paint fillPaint = new Paint();
		fillPaint.setAntiAlias(true);
		fillPaint.setColor(Color.LTGRAY);

		Paint charPaint = new Paint();
		charPaint.setAntiAlias(true);
		charPaint.setColor(Color.rgb(130, 130, 0));

		// eraser area around the touch point
		float erasureLeft = posX - 15;
		float erasureTop = posY - 15;
		float erasureRight = posX + 15;
		float erasureBottom = posY + 15;

		// highlighter area around the touch point
		float keikouLeft = posX - 10;
		float keikouTop = posY - 10;
		float keikouRight = posX + 10;
		float keikouBottom = posY + 10;

		// day of week names, Sunday first
		String[] weeks = new String[] {"\u65e5", "\u6708", "\u706b", "\u6c34", "\u6728", "\u91d1", "\u571f"};

		switch (scrn) {

		case SCRN_MEMO:

			// A stored page already contains its header, rules and arrows, so none of them is
			// redrawn.
			if (bitmap != null) {
				canvas.drawBitmap(bitmap, 0, 0, null);
			} else {
				canvas.drawRect(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT, wPaint);
				// ruled lines
				int xPixStart = SCREEN_WIDTH / 10;
				int xPixEnd = SCREEN_WIDTH * 9 / 10;
				int yPixStart = 50;
				int yPixEnd = SCREEN_HEIGHT;
				int yPixAll = (yPixEnd - yPixStart) / 19;
				for (int i = 0; i < 18; i++) {
					canvas.drawLine(xPixStart, yPixStart + yPixAll * (i + 1), xPixEnd, yPixStart + yPixAll * (i + 1), linePaint);
				}
				// date header: Sunday red, Saturday blue
				if (youbi + 1 == Calendar.SUNDAY) {
					canvas.drawText(yyyy + "\u5e74 " + mm + "\u6708" + dd + "\u65e5(" + weeks[youbi] + ")", CENTER_X - 100, yPixStart + yPixAll - yPixAll / 2 + 8, textPaint3);
				} else if (youbi + 1 == Calendar.SATURDAY) {
					canvas.drawText(yyyy + "\u5e74 " + mm + "\u6708" + dd + "\u65e5(" + weeks[youbi] + ")", CENTER_X - 100, yPixStart + yPixAll - yPixAll / 2 + 8, textPaint2);
				} else {
					canvas.drawText(yyyy + "\u5e74 " + mm + "\u6708" + dd + "\u65e5(" + weeks[youbi] + ")", CENTER_X - 100, yPixStart + yPixAll - yPixAll / 2 + 8, textPaint);
				}
				canvas.drawText(yyyy + "\u5e74 " + mm + "\u6708" + dd + "\u65e5(\u3000)", CENTER_X - 100, yPixStart + yPixAll - yPixAll / 2 + 8, textPaint);
				path = null;
				// week switch arrows
				canvas.drawBitmap(iLeft2, xPixStart - iLeft.getWidth() - 3, yPixStart + yPixAll / 2, null);
				canvas.drawBitmap(iRight2, xPixEnd + 3, yPixStart + yPixAll / 2, null);
				// day switch arrows
				canvas.drawBitmap(iLeft, xPixStart - iLeft.getWidth() - 3, yPixAll / 2 + 100, null);
				canvas.drawBitmap(iRight, xPixEnd + 3, yPixAll / 2 + 100, null);
				this.context.openOptionsMenu();
				this.context.closeOptionsMenu();
			}

			if (path != null) {
				// Only pen strokes mark the page as unsaved; highlighter and eraser squares do
				// not.
				writingFlg = true;
				if (pen == PEN_BLACK) {
					canvas.drawPath(path, penP_Bk);
				} else if (pen == PEN_RED) {
					canvas.drawPath(path, penP_R);
				} else if (pen == PEN_BLUE) {
					canvas.drawPath(path, penP_Bl);
				}
			}

			// Clamping keeps every pixel inside bitmap, which can be smaller than the display.
			// Example: posX = 5 gives columns 0 to 14.
			if (pen == PEN_YELLOW) {
				if (keikouFlg) {
					if (keikouLeft < 0) {
						keikouLeft = 0;
					}
					if (keikouTop < 0) {
						keikouTop = 0;
					}
					if (keikouRight >= bitmap.getWidth()) {
						keikouRight = bitmap.getWidth() - 1;
					}
					if (keikouBottom >= bitmap.getHeight()) {
						keikouBottom = bitmap.getHeight() - 1;
					}
					// The flag is cleared so this square is painted once per request.
					keikouFlg = false;
					// Right and bottom are exclusive. Example: posX 100 fills columns 90 to 109
					// with yellow at alpha 100, written into bitmap itself and then painted.
					for (int i = (int)keikouLeft; i < keikouRight; i++) {
						for (int ii = (int)keikouTop; ii < keikouBottom; ii++) {
							bitmap.setPixel(i, ii, Color.argb(100, 255, 255, 0));
						}
					}
					canvas.drawBitmap(bitmap, 0, 0, null);
				}

			} else if (pen == PEN_ERASER) {
				if (eraserFlg) {
					if (erasureLeft < 0) {
						erasureLeft = 0;
					}
					if (erasureTop < 0) {
						erasureTop = 0;
					}
					// Clamping against bitmapInit keeps the cut inside the snapshot.
					if (erasureRight >= bitmapInit.getWidth()) {
						erasureRight = bitmapInit.getWidth() - 1;
					}
					if (erasureBottom >= bitmapInit.getHeight()) {
						erasureBottom = bitmapInit.getHeight() - 1;
					}
					// restore the area from the blank page
					Matrix matrix = new Matrix();
					// A scale of 1 copies the square one to one. Example: posX 100 and posY 200
					// copy a 30 by 30 block from (85, 185) and paint it at the same place.
					matrix.postScale(1, 1);
					this.bmpEraser = Bitmap.createBitmap(bitmapInit, (int)erasureLeft, (int)erasureTop, (int)(erasureRight - erasureLeft), (int)(erasureBottom - erasureTop), matrix, true);
					canvas.drawBitmap(this.bmpEraser, (int)erasureLeft, (int)erasureTop, null);
					eraserFlg = false;
				}
			}

			// pen selection bar background
			canvas.drawRect(0, 0, SCREEN_WIDTH / 5 - 5, 45, wPaint);
			canvas.drawRect(SCREEN_WIDTH / 5, 0, SCREEN_WIDTH * 2 / 5 - 5, 45, wPaint);
			canvas.drawRect(SCREEN_WIDTH * 2 / 5, 0, SCREEN_WIDTH * 3 / 5 - 5, 45, wPaint);
			canvas.drawRect(SCREEN_WIDTH * 3 / 5, 0, SCREEN_WIDTH * 4 / 5 - 5, 45, wPaint);
			canvas.drawRect(SCREEN_WIDTH * 4 / 5 - 2, 0, SCREEN_WIDTH * 5 / 5 - 1, 47, wPaint);

			// pen selection bar frames
			canvas.drawRect(0, 0, SCREEN_WIDTH / 5 - 5, 45, boxPaintBk);
			canvas.drawRect(SCREEN_WIDTH / 5, 0, SCREEN_WIDTH * 2 / 5 - 5, 45, boxPaintR);
			canvas.drawRect(SCREEN_WIDTH * 2 / 5, 0, SCREEN_WIDTH * 3 / 5 - 5, 45, boxPaintBl);
			canvas.drawRect(SCREEN_WIDTH * 3 / 5, 0, SCREEN_WIDTH * 4 / 5 - 5, 45, boxPaintY);
			canvas.drawRect(SCREEN_WIDTH * 4 / 5 - 2, 0, SCREEN_WIDTH * 5 / 5 - 1, 47, boxPaint);

			// mark the selected pen
			switch (pen) {
			case PEN_BLACK:
				canvas.drawCircle((SCREEN_WIDTH / 5 - 5) / 2, 23, 20, textPaint);
				break;
			case PEN_RED:
				canvas.drawCircle((SCREEN_WIDTH / 5 + SCREEN_WIDTH * 2 / 5) / 2, 23, 20, textPaint3);
				break;
			case PEN_BLUE:
				canvas.drawCircle((SCREEN_WIDTH * 2 / 5 + SCREEN_WIDTH * 3 / 5 - 5) / 2, 23, 20, textPaint2);
				break;
			case PEN_YELLOW:
				canvas.drawCircle((SCREEN_WIDTH * 3 / 5 + SCREEN_WIDTH * 4 / 5 - 5) / 2, 23, 20, fillPaintY);
				break;
			case PEN_ERASER:
				canvas.drawCircle((SCREEN_WIDTH * 4 / 5 + SCREEN_WIDTH * 5 / 5 - 5) / 2, 23, 20, fillPaint);
				break;
			}
			break;
		case SCRN_LOAD:
			dispLoadScrn(canvas);
			break;
		}
	}

	// touch handling on the load screen
	public void onTouchLoadScrn(MotionEvent event) {

		// At most 10 rows; row i covers y from 150 + (i + 1) * 60 to 150 + (i + 2) * 60, so the
		// first row spans 210 to 270. The loop stops after the entries that are left. Example: 13
		// files and ori 11 give 3 rows, list indices 10 to 12.
		for (int i = 0; i < 10; i++) {

			if (i == filenames.size() - ori + 1) {
				break;
			} else {
				// x from 10 to 60 is the check box of list entry ori - 1 + i.
				if (event.getX() >= 10 && event.getX() <= 60 && event.getY() >= 150 + (i+1)*60 && event.getY() <= 150 + (i+2)*60) {

					// toggle the check box
					if ("off".equals(filecheck.get(ori - 1 + i))) {
						// Removing and then inserting at the same index replaces the mark in
						// place.
						filecheck.remove(ori - 1 + i);
						filecheck.add(ori - 1 + i, "on");
					} else {
						filecheck.remove(ori - 1 + i);
						filecheck.add(ori - 1 + i, "off");
					}
					invalidate();
					break;

				} else if (event.getX() >= 100 && event.getX() <= SCREEN_WIDTH - 50 && event.getY() >= 150 + (i+1)*60 && event.getY() <= 150 + (i+2)*60) {

					// open the selected file
					selFileName = filenames.get(ori - 1 + i);
					scrn = SCRN_MEMO;
					try {
						bitmap = SDCard.loadBitmap(selFileName);
						// cal follows the opened page, so SAVE and the arrows start from its date.
						String[] day = selFileName.split("_");
						// The name splits on "_" into five parts; parts 1 to 3 are year, month
						// counted from 1, and day. A name HwBlCal_Y_M_D_data.jpg sets cal to (Y, M
						// - 1, D).
						cal.set(Integer.parseInt(day[1]), Integer.parseInt(day[2]) - 1, Integer.parseInt(day[3]));
						Toast.makeText(context, selFileName + "\u3092\u8aad\u307f\u8fbc\u307f\u307e\u3057\u305f", Toast.LENGTH_SHORT).show();
						writingFlg = false;
					} catch (Exception e) {
						Toast.makeText(context, "\u30d5\u30a1\u30a4\u30eb\u306e\u8aad\u307f\u8fbc\u307f\u306b\u5931\u6557\u3057\u307e\u3057\u305f", Toast.LENGTH_SHORT).show();
					}
					invalidate();
					// The snapshot runs even when the load failed, and the opened page becomes the
					// eraser's base as well as the working page.
					setDrawingCacheEnabled(true);
					bitmap = Bitmap.createBitmap(this.getDrawingCache());
					bitmapInit = Bitmap.createBitmap(this.getDrawingCache());
					setDrawingCacheEnabled(false);
					break;

				}
			}
		}

		// These controls are checked after the row loop for the same touch. Previous and next sit
		// in 30-pixel boxes at y 110 to 140, and ori stays within 1 to the list size.
		if (event.getX() >= 10 && event.getX() <= 40 && event.getY() >= 110 && event.getY() <= 140) {

			// previous page
			if (ori - 10 > 0) {
				ori -= 10;
				invalidate();
			}

		} else if (event.getX() >= SCREEN_WIDTH - 40 && event.getX() <= SCREEN_WIDTH - 10 && event.getY() >= 110 && event.getY() <= 140) {

			// next page
			if (ori + 10 <= filenames.size()) {
				ori += 10;
				invalidate();
			}

		} else if (event.getX() >= 60 && event.getX() <= 160 && event.getY() >= 100 && event.getY() <= 150) {

			// select all
			int filecheckSize = this.filecheck.size();
			this.filecheck.clear();
			for (int i2 = 0; i2 < filecheckSize; i2++) {
				filecheck.add("on");
			}
			invalidate();

		} else if (event.getX() >= 170 && event.getX() <= 270 && event.getY() >= 100 && event.getY() <= 150) {

			// deselect all
			int filecheckSize = this.filecheck.size();
			this.filecheck.clear();
			for (int i2 = 0; i2 < filecheckSize; i2++) {
				filecheck.add("off");
			}
			invalidate();

		} else if (event.getX() >= CENTER_X - 110 && event.getX() <= CENTER_X - 44 && event.getY() >= 30 && event.getY() <= 80) {

			// delete the checked files
			for (int i2 = filecheck.size() - 1; i2 >= 0; i2--) {
				if ("on".equals(filecheck.get(i2))) {
					SDCard.delete(filenames.get(i2));
				}
			}
			// After a delete the list is re-read and every check mark resets to "off".
			filenames = SDCard.getFileList();
			filecheck = new ArrayList<String>();
			for (int i2 = 0; i2 < filenames.size(); i2++) {
				this.filecheck.add("off");
			}
			// Steps back while ori lies beyond the shortened list.
			while (ori > 1 && ori > filenames.size()) {
				ori -= 10;
			}
			// The current date's page may have been deleted, so it is reloaded or prepared blank.
			selFileName = makeFileName(cal);
			if(SDCard.getFile(selFileName).exists()){
				try {
					bitmap = SDCard.loadBitmap(selFileName);
				} catch (Exception e) {
					Toast.makeText(context, "\u30d5\u30a1\u30a4\u30eb\u306e\u8aad\u307f\u8fbc\u307f\u306b\u5931\u6557\u3057\u307e\u3057\u305f", Toast.LENGTH_SHORT).show();
					bitmap = null;
				}
			}else{
				setDayTime(cal);
				bitmap = null;
			}
			// The next touch on the memo screen takes the snapshot of the page now shown.
			bitmapInit = null;
			invalidate();
			Toast.makeText(context, "\u30d5\u30a1\u30a4\u30eb\u3092\u524a\u9664\u3057\u307e\u3057\u305f", Toast.LENGTH_SHORT).show();

		} else if (event.getX() >= CENTER_X + 10 && event.getX() <= CENTER_X + 76 && event.getY() >= 30 && event.getY() <= 80) {

			// back to the memo screen
			scrn = SCRN_MEMO;
			invalidate();

		}

	}

	// draws the load screen
	public void dispLoadScrn(Canvas canvas) {

		// Draws the controls, then up to 10 file rows starting at list position ori; the row
		// positions match the touch areas in onTouchLoadScrn.
		Paint boxPaint = new Paint();
		boxPaint.setColor(Color.WHITE);
		boxPaint.setStrokeWidth(2);
		boxPaint.setStyle(Paint.Style.STROKE);

		Paint textPaint = new Paint();
		textPaint.setColor(Color.YELLOW);
		textPaint.setTextSize(14);

		Paint filePaint = new Paint();
		filePaint.setColor(Color.YELLOW);
		filePaint.setTextSize(24);

		Paint textPaint2 = new Paint();
		textPaint2.setColor(Color.BLUE);
		textPaint2.setTextSize(14);

		Paint boxPaint2 = new Paint();
		boxPaint2.setColor(Color.GREEN);
		boxPaint2.setStrokeWidth(4);
		boxPaint2.setStyle(Paint.Style.STROKE);

		Paint textPaint3 = new Paint();
		textPaint3.setColor(Color.GREEN);
		textPaint3.setTextSize(16);

		Paint filePaint2 = new Paint();
		filePaint2.setColor(Color.GREEN);
		filePaint2.setTextSize(24);

		Paint redPaint = new Paint();
		redPaint.setColor(Color.RED);
		redPaint.setStrokeWidth(4);
		redPaint.setStyle(Paint.Style.STROKE);

		Paint filePaint3 = new Paint();
		filePaint3.setColor(Color.RED);
		filePaint3.setTextSize(24);

		Paint linePaint = new Paint();
		linePaint.setColor(Color.DKGRAY);

		// previous page arrow
		Path triangle = new Path();

		triangle.moveTo(15, 125);
		triangle.lineTo(31, 115);
		triangle.lineTo(31, 135);

		// The previous arrow shows only when the list is not at its first position.
		if (ori != 1) {
			canvas.drawPath(triangle, textPaint3);
			canvas.drawRect(10, 110, 40, 140, boxPaint);
		}

		// next page arrow
		triangle = new Path();

		triangle.moveTo(SCREEN_WIDTH - 15, 125);
		triangle.lineTo(SCREEN_WIDTH - 31, 115);
		triangle.lineTo(SCREEN_WIDTH - 31, 135);

		// The next arrow shows only while 10 or more entries lie beyond ori. Example: 20 files
		// give 19 at ori 1 (shown) and 9 at ori 11 (hidden).
		if (filenames.size() - ori >= 10) {
			canvas.drawPath(triangle, textPaint3);
			canvas.drawRect(SCREEN_WIDTH - 40, 110, SCREEN_WIDTH - 10, 140, boxPaint);
		}

		// delete button
		canvas.drawRect(CENTER_X - 110, 30, CENTER_X - 44, 80, boxPaint);
		canvas.drawText("\u524a\u9664", CENTER_X - 100, 66, filePaint3);

		// back button
		canvas.drawRect(CENTER_X + 10, 30, CENTER_X + 76, 80, boxPaint);
		canvas.drawText("\u623b\u308b", CENTER_X + 20, 66, filePaint2);

		// select all
		canvas.drawRect(60, 100, 160, 150, boxPaint);
		canvas.drawText("ALL SELECT", 74, 130, textPaint);

		// deselect all
		canvas.drawRect(170, 100, 270, 150, boxPaint);
		canvas.drawText("ALL CANSEL", 184, 130, textPaint2);

		// file list, up to 10 rows from ori
		int i = 0;
		// Entry i goes in row i - ori + 2, counted from 1. Example: ori 1 and i 0 put the top at
		// 210. A checked box is filled with yellow before its outline is drawn.
		for (String f : filenames) {
			if (ori <= i + 1) {
				if ("off".equals(filecheck.get(i))) {
					canvas.drawRect(10, 150 + (i-ori+2)*60, 60, 150 + (i-ori+3)*60, boxPaint);
				} else {
					canvas.drawRect(10, 150 + (i-ori+2)*60, 60, 150 + (i-ori+3)*60, textPaint);
					canvas.drawRect(10, 150 + (i-ori+2)*60, 60, 150 + (i-ori+3)*60, boxPaint);
				}
				canvas.drawLine(50, 150 + (i-ori+2)*60, SCREEN_WIDTH - 50, 150 + (i-ori+2)*60, linePaint);
				canvas.drawText("No." + (i+1) + "  " + f, 100, 150 + (i-ori+2)*60 + 34, filePaint);
				// Stops after row 10. i is raised before the break so the closing line falls below
				// the last row.
				if (i-ori+2 >= 10) {
					i++;
					break;
				}
			}
			i++;
		}

		// closing line below the last row
		canvas.drawLine(50, 150 + (i-ori+2)*60, SCREEN_WIDTH - 50, 150 + (i-ori+2)*60, linePaint);

	}

	/**
	 * Fills the header fields from c's date; mm counts from 1, and youbi runs from 0 for Sunday to
	 * 6 for Saturday.
	 */
	public void setDayTime(Calendar c) {
		Calendar cPre = Calendar.getInstance();
		cPre.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
		yyyy = cPre.get(Calendar.YEAR);
		mm = cPre.get(Calendar.MONTH) + 1;
		dd = cPre.get(Calendar.DATE);
		youbi = c.get(Calendar.DAY_OF_WEEK) - 1;
	}

	// sign 0: previous week, otherwise next week
	public void changeWeek(int sign) {
		// Moves cal by 7 days; Calendar.add carries over month and year ends.
		if (sign == 0) {
			cal.add(Calendar.DATE, -7);
		} else {
			cal.add(Calendar.DATE, 7);
		}
		selFileName = makeFileName(cal);
		// A stored page is loaded; otherwise the header fields are updated and bitmap is left null
		// so onDraw paints a blank page.
		if(SDCard.getFile(selFileName).exists()){
			try {
				bitmap = SDCard.loadBitmap(selFileName);
			} catch (Exception e) {
				Toast.makeText(context, "\u30d5\u30a1\u30a4\u30eb\u306e\u8aad\u307f\u8fbc\u307f\u306b\u5931\u6557\u3057\u307e\u3057\u305f", Toast.LENGTH_SHORT).show();
				bitmap = null;
			}
		}else{
			setDayTime(cal);
			bitmap = null;
		}
		invalidate();
		// getDrawingCache draws the new page right away, so both the working page and the eraser
		// base are that page.
		setDrawingCacheEnabled(true);
		bitmap = Bitmap.createBitmap(this.getDrawingCache());
		bitmapInit = Bitmap.createBitmap(this.getDrawingCache());
		setDrawingCacheEnabled(false);
		// Suppresses the rest of the gesture that caused the switch.
		lrbtnFlg = true;
	}

	// sign 0: previous day, otherwise next day
	public void changeDay(int sign) {
		// Same steps as changeWeek, moving cal by one day.
		if (sign == 0) {
			cal.add(Calendar.DATE, -1);
		} else {
			cal.add(Calendar.DATE, 1);
		}
		selFileName = makeFileName(cal);
		if(SDCard.getFile(selFileName).exists()){
			try {
				bitmap = SDCard.loadBitmap(selFileName);
			} catch (Exception e) {
				Toast.makeText(context, "\u30d5\u30a1\u30a4\u30eb\u306e\u8aad\u307f\u8fbc\u307f\u306b\u5931\u6557\u3057\u307e\u3057\u305f", Toast.LENGTH_SHORT).show();
				bitmap = null;
			}
		}else{
			setDayTime(cal);
			bitmap = null;
		}
		invalidate();
		setDrawingCacheEnabled(true);
		bitmap = Bitmap.createBitmap(this.getDrawingCache());
		bitmapInit = Bitmap.createBitmap(this.getDrawingCache());
		setDrawingCacheEnabled(false);
		lrbtnFlg = true;
	}

	// builds the file name for the given date
	public String makeFileName(Calendar c) {
		// Builds HwBlCal_<year>_<month>_<day>_data.jpg with the month counted from 1 and no zero
		// padding. The list screen depends on this five-part shape when it splits a name on "_".
		Calendar cPre = Calendar.getInstance();
		cPre.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
		return "HwBlCal_" + cPre.get(Calendar.YEAR) + "_" + (cPre.get(Calendar.MONTH) + 1) + "_" + cPre.get(Calendar.DATE) + "_data.jpg";
	}

	/**
	 * Returns true only when the name has five "_" parts, the fixed prefix and suffix, and three
	 * middle parts that parse as ints. Out-of-range numbers still pass, because Calendar.set does
	 * not check them; null returns false.
	 */
	public boolean checkFileName(String fName) {

		if (fName == null) {
			return false;
		}

		String[] array = fName.split("_");
		if (array.length != 5) {
			return false;
		}
		if (!"HwBlCal".equals(array[0])) {
			return false;
		}
		if (!"data.jpg".equals(array[4])) {
			return false;
		}

		Calendar calA = Calendar.getInstance();
		try {
			calA.set(Integer.parseInt(array[1]), Integer.parseInt(array[2]) - 1, Integer.parseInt(array[3]));
		} catch (Exception e) {
			return false;
		}
		return true;
	}

	/**
	 * An empty override, so nothing is done when window focus changes.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {
	}

	public void onPause() {
		// Clears the unsaved mark, so SAVE and date switches treat the page as saved until new pen
		// ink is drawn.
		writingFlg = false;
	}

	public void onResume() {
	}

}
