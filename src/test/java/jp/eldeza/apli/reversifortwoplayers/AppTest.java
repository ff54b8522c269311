/*
 * Starts the real activity under Robolectric and checks the game only through touches on the main
 * view, reading the game thread's fields by reflection to see the result. Each test gets a fresh
 * activity from launch, and leave pauses it afterwards. Cell and button taps are turned into
 * screen coordinates from the thread's CENTER_X, so they assume an 80-pixel grid whose left edge
 * is 320 pixels left of that centre and whose top is 100 pixels down. After every tap the main
 * looper is drained, so board changes and dialogs are in place before the asserts run.
 */
package jp.eldeza.apli.reversifortwoplayers;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.Menu;
import android.view.MotionEvent;
import android.webkit.WebView;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * アプリとして起動し、MainView へのタップで各機能を確認する
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppTest {
	/**
	 * Short aliases so expected boards read like the game's own stone values.
	 */
	static final int K = MainThread.IS_KURO, S = MainThread.IS_SIRO;
	ActivityController<MainActivity> controller;
	MainActivity activity;
	MainView view;
	MainThread thread;

	@Before
	public void launch() throws Exception {
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		// Read by reflection; getDeclaredField looks only at fields declared in the object's own
		// class, not inherited ones.
		view = (MainView) field(activity, "view");
		thread = view.getThread();
	}

	@After
	public void leave() {
		// Tests such as pauseEndsThreadAndStopReturns already pause and finish the activity, so
		// pausing again is skipped.
		if (!activity.isFinishing()) controller.pause();
	}

	static Object field(Object o, String name) throws Exception {
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	int[][] board() throws Exception { return (int[][]) field(thread, "ishi_sts"); }

	int centerX() throws Exception { return (Integer) field(thread, "CENTER_X"); }

	void tap(float x, float y) {
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		// Runs the work the touch posted to the main thread, so the board and any dialog are
		// updated before the next line checks them.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** マス(行 h, 列 w)をタップする */
	void tapCell(int h, int w) throws Exception {
		// Adds 40 to hit the middle of an 80-pixel cell; for example, row 2, column 3 is tapped at
		// (centerX - 40, 300).
		tap(centerX() - 320 + 80 * w + 40, 100 + 80 * h + 40);
	}

	/** ゲーム開始・初めに戻るボタンをタップする */
	void tapButton() throws Exception { tap(centerX(), 100 + 640 + 160 - 10); }

	void play(int... cells) throws Exception {
		for (int i = 0; i < cells.length; i += 2) tapCell(cells[i], cells[i + 1]);
	}

	/**
	 * The usual starting position, with white on the (3,3)-(4,4) diagonal and black on the other
	 * two centre cells.
	 */
	static int[][] start() {
		int[][] b = RulesTest.empty();
		b[3][3] = b[4][4] = S;
		b[3][4] = b[4][3] = K;
		return b;
	}

	String dialog() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	@Test
	public void launchRunsGameThreadWithAppName() throws Exception {
		assertTrue(thread.isAlive());
		assertEquals("２人用リバーシ", field(thread, "appName"));
	}

	@Test
	public void pauseEndsThreadAndStopReturns() throws Exception {
		controller.pause();
		assertTrue(activity.isFinishing());
		assertFalse(thread.isAlive());
		controller.stop();
	}

	@Test
	public void restoreLeavesSavedStateAsGiven() {
		Bundle saved = new Bundle();
		controller.saveInstanceState(saved);
		Bundle views = saved.getBundle("android:viewHierarchyState");
		Robolectric.buildActivity(MainActivity.class).setup(saved).pause();
		// Restoring from the bundle must not replace the view-state bundle stored in it.
		assertSame(views, saved.getBundle("android:viewHierarchyState"));
	}

	@Test
	public void soundBarSetsMusicVolume() throws Exception {
		AudioManager am = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
		MotionEvent e = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, centerX() + 50, 500, 0);
		assertTrue(thread.dspSoundVolume(null, e, 500));
		// With integer division; a maximum of 15 would give 15 * 150 / 200 = 11.
		assertEquals(am.getStreamMaxVolume(AudioManager.STREAM_MUSIC) * 150 / 200, am.getStreamVolume(AudioManager.STREAM_MUSIC));
	}

	@Test
	public void startGivesBlackFirstMove() throws Exception {
		// Before the start button is pressed, a tap on a legal cell must leave the board
		// unchanged.
		tapCell(2, 3);
		assertArrayEquals(start(), board());
		tapButton();
		tapCell(2, 3);
		assertEquals(K, board()[2][3]);
	}

	@Test
	public void legalTapPlacesFlipsAndPassesTurn() throws Exception {
		tapButton();
		// (0,0) closes no line, so the board and the turn stay as they are.
		tapCell(0, 0);
		assertArrayEquals(start(), board());
		tapCell(2, 3);
		int[][] b = start();
		// Black at row 2, column 3 closes the column through the white stone at (3,3), which turns
		// black.
		b[2][3] = b[3][3] = K;
		assertArrayEquals(b, board());
		assertEquals("後手(白)の番です。", dialog());
		assertEquals("次の手番", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
	}

	@Test
	public void noMoveKeepsTurn() throws Exception {
		tapButton();
		// Seven moves given as (row, column) pairs, black first, which leaves white to play.
		play(2, 3, 2, 2, 2, 1, 1, 1, 4, 5, 2, 0, 0, 0);
		assertEquals("後手(白)の番です。", dialog());
		tapCell(0, 2);
		assertEquals(S, board()[0][2]);
		assertEquals("後手(白)の番です。", dialog());
		// After white's move at (0,2), the test expects the turn to stay with white rather than go
		// to black.
		assertEquals(S, field(thread, "now_teban"));
	}

	void playToEnd() throws Exception {
		tapButton();
		// Nine (row, column) moves that end the game; with the four starting stones that is 13
		// stones, the count tecnt is expected to hold.
		play(2, 3, 2, 2, 2, 1, 1, 3, 0, 4, 5, 3, 6, 3, 2, 4, 3, 5);
	}

	@Test
	public void gameEndShowsWinnerAndCounts() throws Exception {
		playToEnd();
		assertEquals(MainThread.SCRN_GAME_002, field(thread, "scrn"));
		assertEquals(MainThread.WIN, field(thread, "kekka"));
		assertEquals(13, thread.tecnt);
		assertEquals(0, thread.encnt);
	}

	@Test
	public void backToStartRestoresBoard() throws Exception {
		playToEnd();
		// On the end screen the same button returns to the first screen with a fresh starting
		// board, and a second press starts play again.
		tapButton();
		assertEquals(MainThread.SCRN_GAME_001, field(thread, "scrn"));
		assertArrayEquals(start(), board());
		tapButton();
		tapCell(2, 3);
		assertEquals(K, board()[2][3]);
	}

	@Test
	public void menuOpensBothPages() throws Exception {
		Menu menu = new RoboMenu(activity);
		activity.onCreateOptionsMenu(menu);
		assertEquals("プライバシーポリシー", menu.getItem(0).getTitle());
		assertEquals("Developer Home Page", menu.getItem(1).getTitle());
		String[] urls = {"https://app.example/android_appli/ex/privacy_policy.html", "https://app.example/home/"};
		for (int i = 0; i < 2; i++) {
			// Selecting an item shows the web view and loads its page; only the second page gets
			// JavaScript.
			activity.onOptionsItemSelected(menu.getItem(i));
			WebView web = (WebView) activity.findViewById(R.id.webview);
			assertEquals(urls[i], shadowOf(web).getLastLoadedUrl());
			assertEquals(i == 1, web.getSettings().getJavaScriptEnabled());
		}
	}
}
