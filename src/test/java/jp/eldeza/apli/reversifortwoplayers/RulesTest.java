/*
 * Checks the move rules directly on MainThread and TansakuThread, without taps: flipping along
 * every closed line, marking connected stones, listing legal moves, judging the end of a game, and
 * a full search run. A live activity is still launched for each test, because retIshi, ckBundan,
 * ckWinLose and ai are called on the running game thread. Boards are 8-by-8 arrays indexed
 * [row][column], while Points use x for column and y for row.
 */
package jp.eldeza.apli.reversifortwoplayers;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Point;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * 着手の規則(返す・候補・勝敗)と探索スレッド
 */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {
	static final int K = MainThread.IS_KURO, S = MainThread.IS_SIRO, N = MainThread.IS_NONE;
	/** 初期盤面での黒の着手(x:列, y:行) */
	static final Set<Point> BLACK_FIRST = new HashSet<Point>(Arrays.asList(new Point(3, 2), new Point(2, 3), new Point(5, 4), new Point(4, 5)));
	ActivityController<MainActivity> controller;
	MainThread thread;

	@Before
	public void launch() throws Exception {
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		thread = ((MainView) AppTest.field(controller.get(), "view")).getThread();
	}

	@After
	public void leave() { controller.pause(); }

	/**
	 * Fills each cell with N, so no board here relies on the default value of an int array.
	 */
	static int[][] empty() {
		int[][] b = new int[8][8];
		for (int[] r : b) Arrays.fill(r, N);
		return b;
	}

	static int[][] copy(int[][] b) {
		int[][] c = new int[8][];
		for (int i = 0; i < 8; i++) c[i] = b[i].clone();
		return c;
	}

	/** (3,3) の周り八方向に白、その先に黒。右は白２枚、左上の先は空き、下は盤端まで白 */
	static int[][] star() {
		int[][] b = empty();
		for (int dy = -1; dy < 2; dy++) {
			for (int dx = -1; dx < 2; dx++) {
				if (dx == 0 && dy == 0) continue;
				b[3 + dy][3 + dx] = S;
				b[3 + 2 * dy][3 + 2 * dx] = K;
			}
		}
		b[3][5] = S;
		b[3][6] = K;
		b[1][1] = N;
		for (int y = 5; y < 8; y++) b[y][3] = S;
		return b;
	}

	/** star() に (3,3) の黒を打った後の正しい盤面 */
	static int[][] starAfter() {
		// Six of the lines hold one white stone each and the right-hand line holds two, so seven
		// stones flip; (2,2) and (4,3) stay white.
		int[][] b = star();
		for (int y = 2; y < 5; y++) Arrays.fill(b[y], 2, 5, K);
		b[3][5] = K;
		b[2][2] = S;
		b[4][3] = S;
		return b;
	}

	@Test
	public void movesFlipAllClosedLines() throws Exception {
		int[][] b = (int[][]) AppTest.field(thread, "ishi_sts");
		int[][] s = star();
		// Rows are swapped into the thread's own outer array, so retIshi works on the same object
		// that b refers to.
		for (int i = 0; i < 8; i++) b[i] = s[i];
		// The stone is placed first; retIshi is then expected only to flip the stones it closes.
		b[3][3] = K;
		thread.retIshi(K, 3, 3);
		assertArrayEquals(starAfter(), b);

		ArrayList<TeBoard> opens = new ArrayList<TeBoard>();
		TeBoard tb = new TeBoard(K, 3, 3, star());
		opens.add(tb);
		// run() is called directly, so the search works on this thread and its flip can be checked
		// right away.
		new TansakuThread(opens, K, star()).run();
		assertArrayEquals(starAfter(), tb.ishi_sts);
	}

	@Test
	public void ckBundanMarksConnectedStones() throws Exception {
		int[][] b = (int[][]) AppTest.field(thread, "ishi_sts");
		b[0][0] = K;
		// Only the four centre stones reachable from (3,3) are expected to be marked; the separate
		// black stone at (0,0) is not.
		thread.ckBundan(3, 3);
		int[][] want = new int[8][8];
		want[3][3] = want[3][4] = want[4][3] = want[4][4] = 1;
		assertArrayEquals(want, (int[][]) AppTest.field(thread, "bundan_ck"));
	}

	@Test
	public void kaisekiFindsLegalMoves() {
		int[][] b = AppTest.start();
		int[][] koho = new int[8][8];
		// A stale mark on a cell with no legal move must be reset to INIS_NONE, so kaiseki is
		// expected to rewrite every cell of koho.
		koho[0][0] = MainThread.INIS_KOHO;
		ArrayList<TeBoard> opens = new ArrayList<TeBoard>();
		assertTrue(TansakuThread.kaiseki(K, b, opens, koho));
		Set<Point> cells = new HashSet<Point>();
		for (TeBoard tb : opens) {
			cells.add(tb.point);
			assertEquals(K, tb.teban);
			// Each candidate still holds the board before the move; the flip is left to the
			// search.
			assertArrayEquals(b, tb.ishi_sts);
		}
		assertEquals(BLACK_FIRST, cells);
		assertEquals(4, opens.size());
		for (int y = 0; y < 8; y++)
			for (int x = 0; x < 8; x++)
				assertEquals(BLACK_FIRST.contains(new Point(x, y)) ? MainThread.INIS_KOHO : MainThread.INIS_NONE, koho[y][x]);

		b[3][3] = b[4][4] = K;
		// With only black stones on the board, white has no move, so false is returned and the
		// list keeps its four entries; koho may also be null.
		assertFalse(TansakuThread.kaiseki(S, b, opens, null));
		assertEquals(4, opens.size());
	}

	@Test
	public void ckWinLoseJudgesEnd() {
		int[][] b = empty();
		// Counts used below: 1 to 1 is a draw, then 2 black to 1 white, then 2 black to 3 white.
		assertEquals(MainThread.YET, thread.ckWinLose(K, AppTest.start()));
		b[0][0] = K;
		b[7][7] = S;
		assertEquals(MainThread.DRAW, thread.ckWinLose(K, b));
		b[0][7] = K;
		assertEquals(MainThread.WIN, thread.ckWinLose(S, b));
		b[7][0] = S;
		b[5][5] = S;
		assertEquals(MainThread.LOSE, thread.ckWinLose(K, b));
	}

	@Test
	public void searchPlaysAllPlayoutsOnCopies() throws Exception {
		int[][] b = AppTest.start();
		ArrayList<TeBoard> opens = new ArrayList<TeBoard>();
		TansakuThread.kaiseki(K, b, opens, null);
		TansakuThread t = new TansakuThread(opens, K, b);
		t.start();
		t.join();
		// Every playout ends as exactly one of win, lose or draw, so the three counts add up to
		// MONTE_MAX.
		assertEquals(TansakuThread.MONTE_MAX, t.getWin() + t.getLose() + t.getDraw());
		assertTrue(t.getExecFlg());
		// The board given to the search is compared with a fresh starting board to show that the
		// playouts left it unchanged.
		assertArrayEquals(AppTest.start(), b);

		// Whatever move the search picks on the live game's opening board must be one of black's
		// four legal first moves.
		Point p = thread.ai().point;
		assertTrue(BLACK_FIRST.contains(p));
	}
}
