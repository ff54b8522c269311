/*
 * Holds one candidate move: the side to play, its cell as a Point with x as column and y as row,
 * and its own board, copied row by row so later changes never touch the source board.
 */
package jp.eldeza.apli.reversifortwoplayers;

import android.graphics.Point;

/**
 * 着手候補(打つ位置と打った後の盤面)
 */
public class TeBoard {
	public Point point = null; // 打つ位置(x:列, y:行)
	public int teban = 0; // 打つ側:IS_SIRO/IS_KURO
	public int[][] ishi_sts = null; // 盤面のコピー(元の盤面は変えない)

	/**
	 * コンストラクタ
	 */
	public TeBoard(int _teban, int x, int y, int[][] _ishi_sts){
		teban = _teban;
		point = new Point(x, y);
		ishi_sts = new int[_ishi_sts.length][];
		for(int i = 0; i < _ishi_sts.length; i++){
			ishi_sts[i] = _ishi_sts[i].clone();
		}
	}
}
