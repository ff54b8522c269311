/*
 * Estimates how a position turns out for player_teban by playing random games on an 8x8 reversi
 * board. run takes the candidate moves in opens, plays one at random, flips the captured stones,
 * and asks kaiseki for the next side's legal moves, passing the turn back when one side has none.
 * When neither side can move it counts stones, tallies a win, draw or loss, and restarts from
 * ishi_sts until MONTE_MAX games are counted, then sets execflg. kaiseki can also be called on its
 * own to list or mark legal moves, and the getters expose the tallies and progress.
 */
package jp.eldeza.apli.reversifortwoplayers;

import java.util.ArrayList;
import java.util.Random;

/**
 * 探索スレッド
 */
public class TansakuThread extends Thread {
	public static final int IN_ALL = 0;
	public static final int IN_SIRO = 1;
	public static final int IN_KURO = 2;
	public static final int IN_DEL = 3;
	public static final int IS_NONE = -1;
	public static final int MS_SIZE = 50;
	public static final int MS_NUM = 8;
	public static final int INIS_NONE = -1;
	public static final int INIS_KOHO = 0;
	public static final int INIS_SEL = 1;
	public static final int IS_SIRO = 0;
	public static final int IS_KURO = 1;
	public static final int MONTE_MAX = 100;

	/**
	 * Number of the playout in progress: it starts at 1 and is raised before each restart, so when
	 * execflg is set it equals MONTE_MAX and win + draw + lose is 100.
	 */
	private int monte_cnt = 1;
	private int monte_x = 0;
	private int monte_y = 0;
	private int teban_win = 0;
	private int teban_draw = 0;
	private int teban_lose = 0;
	/**
	 * Board of the playout in progress, taken from the picked TeBoard and changed in place as
	 * moves are played; ishi_sts is the starting position each new playout is generated from.
	 */
	private int[][] v_ishi_sts = null;
	private int[][] ishi_sts = null;
	private ArrayList<TeBoard> opens = null;
	private int player_teban = IS_KURO;
	private boolean execflg = false;
    Random rnd = new Random();

	/**
	 * コンストラクタ
	 */
	public TansakuThread(ArrayList<TeBoard> _opens, int _teban, int[][] _ishi_sts){

		opens = _opens;
		player_teban = _teban;

		ishi_sts = _ishi_sts;
	}

	/**
	 * 実行処理
	 */
	public void run() {
		int ii, jj;
		int x2;
		int iw;
        execflg = false;
        teban_win = 0;
        teban_draw = 0;
        teban_lose = 0;
        v_ishi_sts = null;
        // The loop ends once opens is empty, which happens after the last playout or when the
        // starting position gives player_teban no moves.
        while(opens.size() > 0){
    		//	ランダムに打つ位置をセットする
        	ii = rand(opens.size());
        	TeBoard tb = opens.remove(ii);
        	//	打つ場所以外のデータを消す
        	opens.clear();
        	//	対象の座標を指定
        	int x = tb.point.x;
        	int y = tb.point.y;
        	//	仮のバッファを設定
        	v_ishi_sts = tb.ishi_sts;
        	//	対象の手番を指定
        	int teban = tb.teban;

        	//	仮のバッファに今回の情報をセット
            v_ishi_sts[y][x] = teban;
            for(ii = -1; ii < 2; ii++){
                for(jj = -1; jj < 2; jj++){
                    x2 = x + jj;
                    if(x2 < 0){ continue; }
                    int y2 = y + ii;
                    if(y2 < 0){ continue; }
                    if(x2 >= MS_NUM || y2 >= MS_NUM){ continue; }
                    if(jj == 0 && ii == 0){ continue; }
                    if(v_ishi_sts[y2][x2] == IS_NONE || v_ishi_sts[y2][x2] == teban){ continue; }
                    //	隣の石から同じ方向へたどる
                    for(iw = 0; iw < MS_NUM; iw++){
                        int px = x2;
                        if(jj == -1){
                            px = x2 - iw;
                        }else if(jj == 1){
                            px = x2 + iw;
                        }
                        int py = y2;
                        if(ii == -1){
                            py = y2 - iw;
                        }else if(ii == 1){
                            py = y2 + iw;
                        }
                        if(px < 0 || py < 0 || px >= MS_NUM || py >= MS_NUM){ break; }
                        if(v_ishi_sts[py][px] == IS_NONE){ break; }
                        if(v_ishi_sts[py][px] == teban){
                            if(px > x2){
                                if(py > y2){
                                    for(int j2 = 0; j2 < px - x2; j2++){
                                        v_ishi_sts[y2 + j2][x2 + j2] = teban;
                                    }
                                }else if(py < y2){
                                    for(int j2 = 0; j2 < px - x2; j2++){
                                        v_ishi_sts[y2 - j2][x2 + j2] = teban;
                                    }
                                }else{
                                    for(int j2 = 0; j2 < px - x2; j2++){
                                        v_ishi_sts[y2][x2 + j2] = teban;
                                    }
                                }
                            }else if(px < x2){
                                if(py > y2){
                                    for(int j2 = 0; j2 < py - y2; j2++){
                                        v_ishi_sts[y2 + j2][x2 - j2] = teban;
                                    }
                                }else if(py < y2){
                                    for(int j2 = 0; j2 < y2 - py; j2++){
                                        v_ishi_sts[y2 - j2][x2 - j2] = teban;
                                    }
                                }else{
                                    for(int j2 = 0; j2 < x2 - px; j2++){
                                        v_ishi_sts[y2][x2 - j2] = teban;
                                    }
                                }
                            }else{
                                if(py > y2){
                                    for(int j2 = 0; j2 < py - y2; j2++){
                                        v_ishi_sts[y2 + j2][x2] = teban;
                                    }
                                }else if(py < y2){
                                    for(int j2 = 0; j2 < y2 - py; j2++){
                                        v_ishi_sts[y2 - j2][x2] = teban;
                                    }
                                }
                            }
                            break;
                        }
                    }
                }
            }
        	//	打つ場所がなくなっていれば勝敗をカウントする
        	teban = teban == IS_SIRO ? IS_KURO : IS_SIRO;	//	手番を交代する
			// A side with no legal move passes: kaiseki fills opens for the opponent, otherwise
			// the turn returns to the mover, and the game is over only when both have none.
			if(kaiseki(teban, v_ishi_sts, opens, null) == false){
				teban = teban == IS_SIRO ? IS_KURO : IS_SIRO;	//	手番を元に戻す
				if(kaiseki(teban, v_ishi_sts, opens, null) == false){
		           	int iks = 0;
		        	int iys = 0;
		    		for(ii = 0; ii < MS_NUM; ii++){
		    	       	for(jj = 0; jj < MS_NUM; jj++){
		    	            // Stones equal to player_teban count for the player, and any other
		    	            // non-empty stone counts for the opponent.
		    	            if (v_ishi_sts[ii][jj] == player_teban) {
		    	            	iks++;
		    	            } else if (v_ishi_sts[ii][jj] != player_teban && v_ishi_sts[ii][jj] != IS_NONE) {
		    	            	iys++;
		    	            }
		    	       	}
		    		}
		    		if(iks > iys){
		    			teban_win++;
		    		}else if(iks < iys){
		    			teban_lose++;
		    		}else{
		    			teban_draw++;
		    		}
		    		// Until MONTE_MAX playouts are tallied, opens is refilled from the starting
		    		// board so the loop begins another game; otherwise opens stays empty and the
		    		// loop ends.
		    		if(monte_cnt < MONTE_MAX){
		    	       	monte_cnt++;
		    			opens.clear();
		    			System.gc();
		    			kaiseki(player_teban, ishi_sts, opens, null);
		    		}else{
		    			execflg = true;
		    		}
				}
			}
        }
    }

    public int rand(int no) {
        // nextInt returns 0 to no-1 and throws for no <= 0; run calls it only while opens is
        // non-empty.
        return rnd.nextInt(no);
    }

	/*
	 * 解析処理
	 * [IN] teban 解析対象:IS_SIRO/IS_KURO
	 * [IN] ishi_sts[8][8] 各ボタンの状態
	 * [IN] opens ArrayList 候補と選択されたものを格納する
	 * [OUT] m_ishi_sts[8][8] 候補位置
	 */
	public static boolean kaiseki(int teban, int[][] ishi_sts, ArrayList<TeBoard> opens, int m_ishi_sts[][]) {
		boolean ret = false;	//	着手の存在設定
		int i, j;
		int x2, y2;
		int xb, yb;

		//	初期状態の設定
		if(m_ishi_sts != null){
			// When given, m_ishi_sts is reset to INIS_NONE first so that only this call's
			// candidates are marked INIS_KOHO.
			for(i = 0; i < MS_NUM; i++){
				for(j = 0; j < MS_NUM; j++){
					m_ishi_sts[i][j] = INIS_NONE;
				}
			}
		}

		//	解析処理
		boolean brk = false;
		// Scans every empty square and, for each neighbour holding the other colour, walks
		// outward; meeting a teban stone before an empty square or the edge makes the square a
		// legal move for teban.
		for(i = 0; i < MS_NUM; i++){
			for(j = 0; j < MS_NUM; j++){
				//	座標のセット
				xb = j;
				yb = i;
				//	指定の石が無い個所だけ処理
				if(ishi_sts[yb][xb] != IS_NONE){ continue; }
				//	上下左右のボタン確認
		       	for(y2 = -1; y2 < 2; y2++){
		    		for(x2 = -1; x2 < 2; x2++){
		            	int xb2 = xb + x2;
		            	if(xb2 < 0){ continue; }
		            	int yb2 = yb + y2;
		            	if(yb2 < 0){ continue; }
		          		if(xb2 >= MS_NUM || yb2 >= MS_NUM){ continue; }	//	盤外は飛ばす
		          		//	中心部分は無視
		          		if(x2 == 0 && y2 == 0){ continue; }
		          		//	指定の石が無い場所も飛ばす
		          		if(ishi_sts[yb2][xb2] == IS_NONE){ continue; }
		          		//	選択不可の個所は飛ばす
		          		if(ishi_sts[yb2][xb2] == teban){ continue; }

		       			// kk = 0 is the opponent neighbour itself, so a move needs at least one
		       			// opponent stone between the empty square and the teban stone.
		       			for(int kk = 0; kk < MS_NUM; kk++){	//	隣の石から同じ方向へたどる
							int px = x2 == -1 ? xb2 - kk:(x2 == 1 ? xb2 + kk:xb2);		//	X軸の方向
							int py = y2 == -1 ? yb2 - kk:(y2 == 1 ? yb2 + kk:yb2);		//	Y軸の方向
							if(px < 0 || py < 0 || px >= MS_NUM || py >= MS_NUM){
								break;
							}
							if(ishi_sts[py][px] == IS_NONE){
								break;
							}
							if(ishi_sts[py][px] == teban){
								if(opens != null){	//	リストへ追加
									opens.add(new TeBoard(teban, xb, yb, ishi_sts));
								}
								if(m_ishi_sts != null){	//	候補として設定
									m_ishi_sts[yb][xb] = INIS_KOHO;
								}
								ret = true;	//	処理することがある
								brk=true;
								break;
							}
		       			}
		       			if(brk){ break; }
		    		}
		       		// brk stops the search at the first capturing direction, so each empty square
		       		// is added to opens at most once; brk is reset before the next square.
		       		if(brk){ brk=false; break; }
		       	}
			}
		}

		// True when teban has at least one legal move; on false, nothing was added to opens.
		return ret;
	}

	/**
	 * 引数：なし
	 * 戻値：候補数
	 */
	public int getOpensSize(){ return opens.size(); }

	/**
	 * 引数：なし
	 * 戻値：引き分け回数
	 */
	public int getDraw(){
		return teban_draw;
	}

	/**
	 * 引数：なし
	 * 戻値：終了フラグ
	 */
	public boolean getExecFlg(){
		// Becomes true only after MONTE_MAX playouts have been tallied.
		return execflg;
	}

	/**
	 * 引数：なし
	 * 戻値：負け回数
	 */
	public int getLose(){
		return teban_lose;
	}

	/**
	 * 引数：なし
	 * 戻値：試行回数
	 */
	public int getMonteCnt(){ return monte_cnt; }

	/**
	 * 引数：なし
	 * 戻値：試行回数MAX
	 */
	public int getMonteMax(){ return MONTE_MAX; }

	/**
	 * 引数：なし
	 * 戻値：勝ち回数
	 */
	public int getWin(){
		return teban_win;
	}
}
