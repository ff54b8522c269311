/*
 * Runs a two-player reversi game on a SurfaceView as its own drawing thread. run repeatedly locks
 * the holder's canvas and calls mainProc, which dispatches on scrn to scrnGame001 (board and
 * turns) or scrnGame002 (result and restart). onTouchEvent sends taps to the same screen methods
 * with a null canvas, so one method holds both the drawing and the input logic for its screen. A
 * move updates ishi_sts through retIshi, checks the end of the game with ckWinLose, then refreshes
 * the legal-move marks in ishi_koho via TansakuThread.kaiseki. Dialogs and toasts are posted
 * through the supplied Handler rather than shown from this thread.
 */
package jp.eldeza.apli.reversifortwoplayers;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.view.Display;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.WindowManager;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Date;
import java.util.Random;

/**
 * メインスレッド
 */
public class MainThread extends Thread {

	// UIパーツのID
	private static final int BTN_X = 0; // ボタンパーツのX座標
	private static final int BTN_Y = 1; // ボタンパーツのY座標
	private static final int BTN_W = 2; // ボタンパーツの幅
	private static final int BTN_H = 3; // ボタンパーツの高さ
	private static final int BTN_W_HOSEI = 2; // ボタンパーツの幅の補正数
	/**
	 * Length of every rectangle array; indices BTN_X to BTN_H hold x, y, width and height, read by
	 * touchBtnRect and the drawBtnRect family.
	 */
	private static final int BTN_MAX = 4;

    // 変数
	private MainActivity context = null; // アクティビティクラスのインスタンス
	private SurfaceHolder holder = null; // サーフェイスホルダー
    private int SCREEN_WIDTH = 0; // 描画スクリーンの幅
    private int SCREEN_HEIGHT = 0; // 描画スクリーンの高さ
    private int CENTER_X = 0; // 描画スクリーンの中心X座標
    private int CENTER_Y = 0; // 描画スクリーンの中心Y座標
    /**
     * Read at the top of each iteration of run and written by setThreadLoop from another thread,
     * hence volatile.
     */
    private volatile boolean loopFlg = true; // ループフラグ
    private Handler handler = null; // ダイアログ, Toast表示用ハンドラ
    private String tstMsg = null; // Toastで表示するメッセージ
    private String dlgMsg1 = null; // １個目のダイアログで表示するメッセージ
	private String dlgMsg2 = null; // ２個目のダイアログで表示するメッセージ
    private String appName = null; // アプリケーション名
	private SharedPreferences preferences = null; // プリファレンス
	private SharedPreferences.Editor editor = null; // プリファレンスエディタ
	private AlertDialog.Builder alertDialog1 = null; // ダイアログ(1個目)
	private AlertDialog.Builder alertDialog2 = null; // ダイアログ(2個目)

	/**
	 * Selects the handler in mainProc and onTouchEvent; only SCRN_GAME_001 and SCRN_GAME_002 have
	 * one, so any other value draws just the black background and ignores taps.
	 */
	private int scrn = SCRN_GAME_001; // 画面の種類
	private int proc = 0; // 内部処理
	private int pCnt = 0; // カウンタ
	private boolean scrn_chg_flg = false; // 画面が変化したことを示すフラグ
	private Paint pBLACK = null; // BLACK塗りつぶし用
	private Paint pBLACK2 = null; //BLACK描画用
	private Paint pWHITE = null; // WHITE描画用
	private Paint pYELLOW = null; // YELLOW描画用
	private Paint pWHITE2 = null;
	private Paint pBLUE = null;
	private Paint pGREEN = null;
	private Paint pRED = null;
	/**
	 * Indexed by stone colour: IS_SIRO (0) gives white and IS_KURO (1) gives black, so ishi_sts
	 * values can be used directly as the index.
	 */
	private Paint[] pISHI = null;
	/**
	 * Sized 4 but filled only at indices 0, 1 and 2 (INIS_KOHO, IN_SIRO, IN_KURO); index 3 stays
	 * null.
	 */
	private Paint[] pISHI2 = null;
	private Paint[] pISHI3= null;
	private AudioManager am = null; // AudioManager
	public float vol = 0; // 画面から指定された音量
	/**
	 * Pixel offset of the knob along the 200-pixel volume bar; MS_SIZE+20 is 100, so the knob
	 * starts at the middle of the bar.
	 */
	public float volPos = MainThread.MS_SIZE+20; // 音量バーのつまみの表示位置
	public float volMax = 0; // 機器の音量最大値
	private MediaPlayer mp1 = null; // サウンド再生用
	private int ringVolume = 0; //音量を一時保管する

	// オセロ固有の変数
	private int player_teban = IS_KURO; // プレイヤーが選択した手番
	private int now_teban = IS_KURO; // 現在の手番
	private int input_sel = 0; // 選択状態(各マスの入力済みかどうかのハンドリング)
	/**
	 * Indexed [row h][column w]; each cell holds IS_NONE, IS_SIRO or IS_KURO.
	 */
	private int[][] ishi_sts = null; // 自分と相手のコマの状態保持用配列
	private int[][] bundan_ck = null; // 分断されているコマかどうかを確認する時に使用する
	/**
	 * Filled by TansakuThread.kaiseki for the side to move; a cell tap is accepted only where this
	 * holds INIS_KOHO.
	 */
	private int[][] ishi_koho = null; // 次のターンにおいてコマが配置可能な場所を判定する
	/**
	 * Scratch list of TeBoard moves that kaiseki fills; ai clears it before each use.
	 */
	private ArrayList<TeBoard> opens = null;
	/**
	 * YET before the start button is pressed; the button sets DRAW (1), and any value above YET
	 * enables cell taps.
	 */
	private int game_playing = YET; // ゲーム開始判定
	private int board_wh = 0; // ボード全体の幅と高さ
	private int board_x = 0; // ボード全体のX座標
	private int board_y = 0; // ボード全体のY座標
	private int masu_wh = 0; // マスの幅と高さ
	private int[][] masu_x = null; // マスのX座標
	private int[][] masu_y = null; // マスのY座標
	/**
	 * Tap rectangle per cell, [h][w][BTN_X..BTN_H], equal to the cell's drawn square.
	 */
	private int[][][] masu_btn = null; // マス各ボタンの座表
	private TansakuThread thread = null;
	/**
	 * Outcome from ckWinLose, read by scrnGame002 to choose the result text.
	 */
	private int kekka = 0;
	private int lv3 = 0;

	Random rnd = new Random();
	/**
	 * Black (tecnt) and white (encnt) stone counts, set only when ckWinLose finds that neither
	 * side can move.
	 */
	int tecnt = 0;
	int encnt = 0;
	// オセロ固有の定数
    public static final int MS_SIZE = 80; // 一辺のマスの大きさ
    public static final int MS_NUM = 8; // マスの数
	public static final int IS_SIRO = 0; // 白いコマ
	public static final int IS_KURO = 1; // 黒いコマ
	public static final int IS_NONE = -1; // コマなし
	public static final int IN_ALL = 0; // どちらか選択されていない
	public static final int IN_SIRO = 1; // 白いコマ選択済み
	public static final int IN_KURO = 2; // 黒いコマ選択済み
	public static final int IN_DEL = 3; // 選択解除済み
	public static final int INIS_KOHO = 0; // 次の一手候補
	public static final int INIS_SEL = 1; // セレクトされたコマ
	public static final int INIS_NONE = -1; // どちらでもないコマ
	public static final int YET = 0; // ゲームオーバー段階1(まだ終わってない)
	public static final int DRAW = 1; // ゲームオーバー段階2(引き分け)
	public static final int LOSE = 2; // ゲームオーバー段階3(敗北)
	public static final int WIN = 3; // ゲームオーバー段階4(勝利)
	// 画面の種類
	public static final int SCRN_GAME_XXX = -1; // NONE
	public static final int SCRN_GAME_001 = 1; // ゲーム画面その１
	public static final int SCRN_GAME_002 = 2; // 結果表示用画面
	public static final int SCRN_GAME_003 = 3;
	public static final int SCRN_GAME_004 = 4;
	public static final int SCRN_GAME_005 = 5;
	public static final int SCRN_GAME_006 = 6;
	public static final int SCRN_GAME_007 = 7;
	public static final int SCRN_GAME_008 = 8;
	public static final int SCRN_GAME_009 = 9;

	/**
	 * コンストラクタ
	 * @param holder 引数：サーフェイスホルダ
	 * @param context 引数：アクティビティクラスのインスタンス
	 * @param handler 引数：ハンドラー
	 */
	public MainThread(SurfaceHolder holder, MainActivity context, Handler handler) {
		this.holder = holder;
		this.context = context;
		this.handler = handler;

		// アプリケーション名の取得
        appName = context.getResources().getString(
        						this.context.getResources().getIdentifier(
        											"app_name",
        											"string",
        											this.context.getPackageName()));

        // 画面サイズの取得
        Display disp = ((WindowManager)this.context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        // The screen size is read once here; the board position and all button positions are
        // derived from it and are not recomputed later.
        SCREEN_WIDTH = disp.getWidth();
        SCREEN_HEIGHT = disp.getHeight();

        // 画面サイズから中心座標の取得
        CENTER_X = SCREEN_WIDTH / 2;
        CENTER_Y = SCREEN_HEIGHT / 2;

        // プリファレンスとエディターの取得
		preferences = this.context.getSharedPreferences(appName,
														Context.MODE_PRIVATE);
		editor = preferences.edit();

		// 音量の操作用(最大値は音量バーの右端に当たる)
		am = (AudioManager)this.context.getSystemService(Context.AUDIO_SERVICE);
		// Maximum of the music stream, which corresponds to the right end of the volume bar in
		// dspSoundVolume.
		volMax = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

		// アラートダイアログA,Bの作成
		alertDialog1 = new AlertDialog.Builder(this.context);
		alertDialog2 = new AlertDialog.Builder(this.context);

		// BLACKのペイント
		pBLACK = new Paint();
		pBLACK.setColor(Color.BLACK);

		// BLACKのペイント(線)
		pBLACK2 = new Paint();
		pBLACK2.setColor(Color.BLACK);
		pBLACK2.setStyle(Paint.Style.STROKE);
		pBLACK2.setStrokeWidth(1);

		// WHITEのペイント
		pWHITE = new Paint();
		pWHITE.setColor(Color.WHITE);
		pWHITE.setTextSize(30);

		// WHITEのペイント２
		pWHITE2 = new Paint();
		pWHITE2.setColor(Color.WHITE);
		pWHITE2.setTextSize(14);
		pWHITE2.setStyle(Paint.Style.STROKE);
		pWHITE2.setStrokeWidth(5);


		// YELLOWのペイント
		pYELLOW= new Paint();
		pYELLOW.setColor(Color.YELLOW);
		pYELLOW.setTextSize(30);
		pYELLOW.setStrokeWidth(2);

		// BLUEのペイント
		pBLUE = new Paint();
		pBLUE.setColor(Color.BLUE);

		// REDのペイント
		pRED = new Paint();
		pRED.setColor(Color.RED);
		pRED.setTextSize(20);

		pGREEN = new Paint();
		pGREEN.setColor(Color.GREEN);

		pISHI = new Paint[2];
		pISHI[IS_SIRO] = new Paint();
		pISHI[IS_SIRO].setColor(Color.WHITE);
		pISHI[IS_KURO] = new Paint();
		pISHI[IS_KURO].setColor(Color.BLACK);

		pISHI2 = new Paint[4];
		pISHI2[INIS_KOHO] = new Paint();
		pISHI2[INIS_KOHO].setColor(Color.BLACK);
		// Dashed outline, 5 pixels drawn and 5 skipped, used for candidate-cell markers.
		pISHI2[INIS_KOHO].setPathEffect(new DashPathEffect(new float[] { 5, 5 }, 0));
		pISHI2[INIS_KOHO].setStyle(Paint.Style.STROKE);
		pISHI2[INIS_KOHO].setStrokeWidth(3);
		pISHI2[IN_SIRO] = new Paint();
		pISHI2[IN_SIRO].setColor(Color.WHITE);
		pISHI2[IN_KURO] = new Paint();
		pISHI2[IN_KURO].setColor(Color.BLACK);

		pISHI3 = new Paint[2];
		pISHI3[INIS_KOHO] = new Paint();
		pISHI3[INIS_KOHO].setColor(Color.BLUE);
		pISHI3[INIS_KOHO].setPathEffect(new DashPathEffect(new float[] { 5, 5 }, 0));
		pISHI3[INIS_KOHO].setStyle(Paint.Style.STROKE);
		pISHI3[INIS_KOHO].setStrokeWidth(3);
		pISHI3[INIS_SEL] = new Paint();
		pISHI3[INIS_SEL].setColor(Color.YELLOW);
		pISHI3[INIS_SEL].setPathEffect(new DashPathEffect(new float[] { 5, 5 }, 0));
		pISHI3[INIS_SEL].setStyle(Paint.Style.STROKE);
		pISHI3[INIS_SEL].setStrokeWidth(3);
		// ゲーム用画面のボードの設定
		board_wh = MS_NUM * MS_SIZE;
		// Board is 8 x 80 = 640 pixels square and centred horizontally; for example, a
		// 720-pixel-wide screen gives CENTER_X 360 and board_x 40.
		board_x = CENTER_X - board_wh / 2;
		board_y = 100;

		masu_wh = MS_SIZE;
		masu_x = new int[MS_NUM][MS_NUM];
		masu_y = new int[MS_NUM][MS_NUM];
		ishi_sts = new int[MS_NUM][MS_NUM];
		bundan_ck = new int[MS_NUM][MS_NUM];
		ishi_koho = new int[MS_NUM][MS_NUM];
		masu_btn = new int[MS_NUM][MS_NUM][BTN_MAX];
		// Cell (h, w) has its top-left at board_x + 80w and board_y + 80h; scrnGame002 repeats
		// this same loop on restart.
		for (int h = 0; h < masu_y.length; h++) {
			for (int w = 0; w < masu_x[h].length; w++) {
				masu_x[h][w] = board_x + masu_wh * w;
				masu_y[h][w] = board_y + masu_wh * h;
				ishi_sts[h][w] = IS_NONE;
				ishi_koho[h][w] = INIS_NONE;

				masu_btn[h][w][BTN_X] = masu_x[h][w]; // ボタンのX座標
				masu_btn[h][w][BTN_Y] = masu_y[h][w]; // ボタンのY座標
				masu_btn[h][w][BTN_W] = masu_wh; // ボタンの幅
				masu_btn[h][w][BTN_H] = masu_wh; // ボタンの高さ
			}
		}
		// ゲーム始める前の初期状態
		ishi_sts[3][3] = IS_SIRO;
		ishi_sts[4][4] = IS_SIRO;
		ishi_sts[3][4] = IS_KURO;
		ishi_sts[4][3] = IS_KURO;

		opens = new ArrayList<TeBoard>();
	}

	/**
	 * 初期化
	 */
	public void init() {
	}

	/**
	 * 後処理
	 */
	public void exit() {
	}

	/**
	 * 外部への公開メソッド
	 * @param set 画面のIDを指定する
	 */
	public void setScrn(int set){
		// SCRN_GAME_XXX is ignored and the current screen is kept.
		if(set == SCRN_GAME_XXX) return;
		// Only scrn is changed here; the next frame and the next tap pick up the new screen.
		scrn = set;
		scrn_chg_flg = true;
	}

	/**
	 * スレッドループ
	 */
	@Override
	public void run() {
		init();
		Canvas canvas = null;
		while(loopFlg) {
			try {
				// lockCanvas can return null while the surface is not ready; the loop then simply
				// tries again.
				canvas = holder.lockCanvas();
				if(canvas != null) {
					// 複数スレッドからの描画は排他制御しないとおかしくなる
					synchronized(holder) {
						mainProc(canvas);
					}
				}
			} catch (Exception e) {
				// An exception is printed and the loop continues with the next frame instead of
				// ending the thread.
				e.printStackTrace();
			} finally {
				if(canvas != null) {
					// The canvas is posted only if it was locked, and this runs even when mainProc
					// throws, so the surface is not left locked.
					holder.unlockCanvasAndPost(canvas);
				}
			}
		}
		exit();
	}

	/**
	 * スレッドループの制御(外部からのコントロール)
	 * @param loop ループを続けるかどうか
	 */
	public void setThreadLoop(boolean loop) {
		synchronized(this.holder){
			// The loop exits at its next check, after which run calls exit.
			loopFlg = loop;
		}
	}

	/**
	 * タップリスナー
	 * @param e タップイベント
	 */
	public boolean onTouchEvent(MotionEvent e) {
		// Taps reach the screen methods with a null canvas, which selects their input branch.
		switch(scrn) {
			case SCRN_GAME_001:
				scrnGame001(null, e);
				break;
			case SCRN_GAME_002:
				scrnGame002(null, e);
				break;
		}
		return true;
	}

	/**
	 * メイン処理
	 * @param canvas 引数：描画用キャンバス
	 */
	private void mainProc(Canvas canvas) {
		// 背景色の描画
		canvas.drawRect(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT, pBLACK);
		// The first call passes neither canvas nor event, so it enters neither branch; drawing
		// happens in the second call.
		switch(scrn) {
			case SCRN_GAME_001:
				scrnGame001(null, null);
				scrnGame001(canvas, null);
				break;
			case SCRN_GAME_002:
				scrnGame002(null, null);
				scrnGame002(canvas, null);
				break;
		}
	}

	/**
	 * ゲーム画面１
	 */
	private void scrnGame001(Canvas cvs, MotionEvent event){
		String msg = null;
		int[] btnContin = new int[BTN_MAX];
		int adj_x = 2;
		String strContin = "ゲーム開始";
		// Button baseline 160 pixels below the board; e.g. with board_y 100 and a 640-pixel board,
		// the text sits at y 900.
		float strContinY = board_y + board_wh + 160; // ボタン文字列のベースライン
		btnContin[BTN_X] =
				CENTER_X - ((int)(pWHITE.getTextSize() * strContin.length())+ adj_x)/2;
		btnContin[BTN_Y] =
				(int)(strContinY + pWHITE.getFontMetrics().top);
		btnContin[BTN_W] =
			(int)(pWHITE.getTextSize() * strContin.length()) + adj_x;
		btnContin[BTN_H] =
			(int)(pWHITE.getFontMetrics().bottom - pWHITE.getFontMetrics().top);
		int[] btnLabelTeban = new int[BTN_MAX];
		adj_x = 90;
		// The turn indicator is a green cell-sized square 90 pixels right of the board's left edge
		// and 80 pixels below it; the circle drawn later uses the same position.
		btnLabelTeban[BTN_X] =
			board_x + adj_x;
		btnLabelTeban[BTN_Y] =
			board_y + board_wh + 80;
		btnLabelTeban[BTN_W] = masu_wh;
		btnLabelTeban[BTN_H] = masu_wh;
		if(cvs != null){
			// ボードの描画
			cvs.drawRect(board_x, board_y, board_x+board_wh, board_y+board_wh, pGREEN);
			for(int h = 0; h < MS_NUM; h++){
				for(int w = 0; w < MS_NUM; w++){
					// マス目の描画とマス内のコマの描画
					cvs.drawRect(masu_x[h][w], masu_y[h][w], masu_x[h][w]+masu_wh, masu_y[h][w]+masu_wh, pBLACK2);
					if(ishi_sts[h][w] != IS_NONE){
						// Stones are drawn with radius 80/2 - 5 = 35, centred in the cell, in the
						// colour pISHI gives for the stored value.
						cvs.drawCircle(
								masu_x[h][w] + masu_wh/2,
								masu_y[h][w] + masu_wh/2,
								masu_wh/2-5,
								pISHI[ishi_sts[h][w]]);
					}
				}
			}
			// The title and the start button appear only before the game starts.
			if(game_playing == YET) {
				cvs.drawText("２人用リバーシ", CENTER_X-100, board_y-50, pYELLOW);
			}
			cvs.drawText("【現在の手番】",
					board_x,
					board_y + board_wh + 75,
					pWHITE);
			cvs.drawRect(
					btnLabelTeban[BTN_X],
					btnLabelTeban[BTN_Y],
					btnLabelTeban[BTN_X]+btnLabelTeban[BTN_W],
					btnLabelTeban[BTN_Y]+btnLabelTeban[BTN_H],
					pGREEN);
			cvs.drawCircle(
					board_x + masu_wh/2 + 90,
					board_y + board_wh +80 + masu_wh/2,
					masu_wh/2-5,
					pISHI[now_teban]);
			if(game_playing == YET) {
				drawBtnRect(cvs, btnContin, pBLUE);
				cvs.drawText(strContin, btnContin[BTN_X], strContinY, pWHITE);
			}
		} else if(event != null) {
			// Cell taps are ignored until the start button has moved game_playing above YET.
			if(game_playing > YET) {
				for(int h = 0; h < masu_btn.length; h++){
					for(int w = 0; w < masu_btn[h].length; w++){
						if(touchBtnRect(event, masu_btn[h][w], MotionEvent.ACTION_DOWN)){
							// A tap on a cell without the candidate mark does nothing, but it
							// still ends the method at the return below.
							if(ishi_koho[h][w] == INIS_KOHO){
								ishi_sts[h][w] = player_teban;
								// The new stone is written first because retIshi looks outward
								// from the placed cell and flips runs that end at a stone of the
								// same colour.
								retIshi(ishi_sts[h][w],w,h);
								// Called with the colour that just moved; YET means at least one
								// side still has a legal move.
								kekka = ckWinLose(now_teban,ishi_sts);
								if(kekka != YET){
									// A finished game switches straight to the result screen; no
									// turn change or dialog follows.
									scrn = SCRN_GAME_002;
								}else{
									// Old candidate marks must be cleared before kaiseki fills
									// them for the new side, or cells legal only for the previous
									// side would stay tappable.
									now_teban = (now_teban == IS_SIRO) ? IS_KURO : IS_SIRO;
									for(int y = 0; y < masu_y.length; y++){
										for(int x = 0; x < masu_y[y].length; x++){
											ishi_koho[y][x] = INIS_NONE;
										}
									}
									player_teban = now_teban;
									// If the new side has no legal move, it passes: the turn flips
									// back and the candidates are recomputed for the side that
									// just played. ckWinLose has already shown that at least one
									// side can move.
									if(!TansakuThread.kaiseki(now_teban,ishi_sts,null,ishi_koho)){
										// 置ける場所がなければ手番をパスする
										now_teban = (now_teban == IS_SIRO) ? IS_KURO : IS_SIRO;
										for(int y = 0; y < masu_y.length; y++){
											for(int x = 0; x < masu_y[y].length; x++){
												ishi_koho[y][x] = INIS_NONE;
											}
										}
										player_teban = now_teban;
										TansakuThread.kaiseki(now_teban,ishi_sts,null,ishi_koho);
									}
									// The dialog names the side that now has the turn, which after
									// a pass is the same side that just moved.
									switch(now_teban){
									case IS_SIRO:
										msg = "後手(白)";
										break;
									case IS_KURO:
										msg = "先手(黒)";
										break;
									}
									// The dialog is posted to the Handler and does not block this
									// thread; its OK button has an empty listener.
									showDialogMessage1(
											"次の手番",
											msg + "の番です。",
											"OK",
											new DialogInterface.OnClickListener(){
												public void onClick(DialogInterface arg0, int arg1) {
												}
											});
								}
							}
							// Any tap inside a cell returns here, so the start-button check below
							// is reached only when no cell was hit.
							return;
						}
					}
				}
			}
			if(touchBtnRect(event, btnContin, MotionEvent.ACTION_DOWN) && game_playing == YET) {
				// DRAW is used only because its value 1 is above YET; the game's result is stored
				// separately in kekka.
				game_playing = DRAW;
				now_teban = IS_KURO;
				player_teban = now_teban;
				// Black moves first, and this call fills ishi_koho with black's opening
				// candidates.
				TansakuThread.kaiseki(player_teban,ishi_sts,null,ishi_koho);
			}
		}
	}

	/**
	 * ゲーム画面２
	 */
	private void scrnGame002(Canvas cvs, MotionEvent event){
		int[] btnContin = new int[BTN_MAX];
		int adj_x = 2;
		String strContin = "初めに戻る";
		float strContinY = board_y + board_wh + 160; // ボタン文字列のベースライン
		btnContin[BTN_X] =
				CENTER_X - ((int)(pWHITE.getTextSize() * strContin.length())+ adj_x)/2;
		btnContin[BTN_Y] =
				(int)(strContinY + pWHITE.getFontMetrics().top);
		btnContin[BTN_W] =
			(int)(pWHITE.getTextSize() * strContin.length()) + adj_x;
		btnContin[BTN_H] =
			(int)(pWHITE.getFontMetrics().bottom - pWHITE.getFontMetrics().top);
		if(cvs != null){
			String msg = null;
			// ボードの描画
			cvs.drawRect(board_x, board_y, board_x+board_wh, board_y+board_wh, pGREEN);
			for(int h = 0; h < MS_NUM; h++){
				for(int w = 0; w < MS_NUM; w++){
					// マス目の描画とマス内のコマの描画
					cvs.drawRect(masu_x[h][w], masu_y[h][w], masu_x[h][w]+masu_wh, masu_y[h][w]+masu_wh, pBLACK2);
					if(ishi_sts[h][w] != IS_NONE){
						cvs.drawCircle(
								masu_x[h][w] + masu_wh/2,
								masu_y[h][w] + masu_wh/2,
								masu_wh/2-5,
								pISHI[ishi_sts[h][w]]);
					}
				}
			}
			// LOSE shows white as the winner and WIN shows black, matching the count comparison in
			// ckWinLose.
			switch(kekka){
				case LOSE:
					msg = "後手(白)の勝利です！";
					break;
				case WIN:
					msg = "先手(黒)の勝利です！";
					break;
				case DRAW:
					msg = "引き分けです";
					break;
			}
			cvs.drawText(msg,board_x+10, board_y-60, pYELLOW);
			// Counts come from the end-of-game tally in ckWinLose.
			msg = "先手：" + tecnt + "枚　後手：" + encnt + "枚";
			cvs.drawText(msg, board_x+20, board_y-30, pWHITE);
			drawBtnRect(cvs, btnContin, pBLUE);
			cvs.drawText(strContin, btnContin[BTN_X], strContinY, pWHITE);
		} else if(event != null){
			if(touchBtnRect(event, btnContin, MotionEvent.ACTION_DOWN)) {
				// Restores the same cell layout and opening position as the constructor, so a new
				// game can begin from the start button.
				for(int h = 0; h < masu_y.length; h++){
					for(int w = 0; w < masu_x[h].length; w++){
						masu_x[h][w] = board_x + masu_wh * w;
						masu_y[h][w] = board_y + masu_wh * h;
						ishi_sts[h][w] = IS_NONE;
						ishi_koho[h][w] = INIS_NONE;

						masu_btn[h][w][BTN_X] = masu_x[h][w]; // ボタンのX座標
						masu_btn[h][w][BTN_Y] = masu_y[h][w]; // ボタンのY座標
						masu_btn[h][w][BTN_W] = masu_wh; // ボタンの幅
						masu_btn[h][w][BTN_H] = masu_wh; // ボタンの高さ
					}
				}
				// ゲーム始める前の初期状態
				ishi_sts[3][3] = IS_SIRO;
				ishi_sts[4][4] = IS_SIRO;
				ishi_sts[3][4] = IS_KURO;
				ishi_sts[4][3] = IS_KURO;
				// Returning to YET brings back the start button; candidates are recomputed when it
				// is pressed.
				game_playing = YET; // ゲーム開始判定
				now_teban = IS_KURO; // 現在の手番
				scrn = SCRN_GAME_001;
			}
		}
	}

	/**
	 * メッセージ表示
	 * @param msg
	 */
	private void showToastMessage(String msg) {
		// The message is kept in a field and read when the posted Runnable runs on the Handler's
		// thread, not when this method is called.
		tstMsg = msg;
        handler.post(
    	        new Runnable(){
    	            public void run(){
    	                // この中でToastの表示処理をします
    	                Toast.makeText(context, tstMsg, Toast.LENGTH_SHORT).show();
    	            }
    	        });
	}

	/**
	 * Bitmap画像の設定
	 * @param imgId 引数：描画したい画像ID
	 * @param width 引数：設定する画像W.
	 * @param height 引数：設定する画像H.
	 */
	public Bitmap setBmap(int imgId, int width, int height, Resources resource){
		// The resource is decoded at its own size and then scaled to width x height with
		// filtering.
		return
			Bitmap.createScaledBitmap(
					BitmapFactory.decodeResource(resource, imgId), // 第１引数：読み込むBitmapのリソースID
					width, // 第２引数：フィルタを適用した結果の幅。
					height, //第３引数：フィルタを適用した結果の高さ。
					true); // 第４引数：スケーリングのためにフィルタリングするならtrue
	}

	/**
	 * サウンド用バーの表示とつまみの移動
	 * @param cvs
	 * @param event
	 * @param set_y
	 * @return つまみをタッチしている場合はtrue
	 */
	public boolean dspSoundVolume(Canvas cvs, MotionEvent event, int set_y){
		if(cvs != null) {
			Paint p1;
			p1 = new Paint();
			p1.setColor(Color.WHITE);
			p1.setStrokeWidth(2);
			p1.setStyle(Paint.Style.STROKE);
			Paint p2;
			p2 = new Paint();
			p2.setColor(Color.YELLOW);
			p2.setTextSize(20);
			// The bar runs 200 pixels, from CENTER_X-100 to CENTER_X+100.
			float x = CENTER_X-100;
			float y = set_y;
			Path pathS = new Path();
			pathS.moveTo(x, y);
			// The filled wedge grows with volPos: its half-height is volPos*3/20, so at the full
			// 200 it reaches 30 and matches the outline drawn below.
			pathS.lineTo(x+volPos, y-volPos*3/20);
			pathS.lineTo(x+volPos, y+volPos*3/20);
			pathS.lineTo(x, y);
			cvs.drawPath(pathS, p2);

			Path pathL = new Path();
			pathL.moveTo(CENTER_X-100, set_y);
			pathL.lineTo(CENTER_X+100, set_y-30);
			pathL.lineTo(CENTER_X+100, set_y+30);
			pathL.lineTo(CENTER_X-100, set_y);
			cvs.drawPath(pathL, p1);
		} else if (event != null) {
			// The touch band extends 20 pixels past each end of the bar, so the extremes are easy
			// to hit.
			if(event.getX() >= CENTER_X-120 && event.getX() <= CENTER_X+120){
				if(event.getY() >= set_y-30 && event.getY() <= set_y+30){
					float volTmp = 1.0F;
					// Positions beyond the bar are clamped: past the right end gives 200 and past
					// the left end gives 0.
					if(event.getX() > CENTER_X+100){
						volTmp = ((float)CENTER_X+100) - ((float)CENTER_X-100);
					}else{
						if(event.getX() < CENTER_X-100){
							volTmp = ((float)CENTER_X-100) - ((float)CENTER_X-100);
						}else{
							volTmp =  event.getX() -(CENTER_X-100);
						}
					}
					if(200 >= volTmp && volTmp >= 0){
						volPos = volTmp;
						// Linear mapping: with volMax 15, a touch at CENTER_X gives volTmp 100 and
						// vol 7.5, and the int cast below sets the stream to 7.
						vol = volMax * volTmp/200;
						am.setStreamVolume(AudioManager.STREAM_MUSIC, (int)vol, 0);
					}
					// True for any touch inside the band, whether or not the knob moved.
					return true;
				}
			}
		}
		return false;
	}


	/**
	 * 乱数の取得
	 * @param no 引数：乱数の上限(この値は含まない)
	 * @return 0からno-1までの乱数
	 */
	public int rand(int no) {
		// nextInt needs a positive bound; the result lies in 0..no-1, and no <= 0 throws
		// IllegalArgumentException.
		return rnd.nextInt(no);
	}

	/**
	 * ボタン描画メソッド１
	 * @param cvs 書き込み場所のキャンバス
	 * @param p Paintクラス
	 * @param rct ボタンの座標
	 */
	public void drawBtnRect(Canvas cvs, Paint p, int[] rct, Paint bgPaint){
		// 第１引数：四角形左上座標x, 第２引数：四角形左上座標y, 第３引数：四角形右下座標x, 第４引数：四角形右下座標y：
		cvs.drawRect(rct[BTN_X]-p.getTextSize(), rct[BTN_Y], rct[BTN_X] + rct[BTN_W] + p.getTextSize(), rct[BTN_Y] + rct[BTN_H], bgPaint);
	}

	/**
	 * ボタン描画メソッド２
	 * @param cvs 書き込み場所のキャンバス
	 * @param p Paintクラス
	 * @param rct ボタンの座標
	 */
	public void drawBtnRect(Canvas cvs, int[] rct, Paint p){
		// 第１引数：四角形左上座標x, 第２引数：四角形左上座標y, 第３引数：四角形右下座標x, 第４引数：四角形右下座標y：
		cvs.drawRect(rct[BTN_X], rct[BTN_Y], rct[BTN_X]+rct[BTN_W], rct[BTN_Y]+rct[BTN_H], p);
	}

	/**
	 * ボタン描画メソッド3(drawRect Auto Center Right)
	 * @param cvs 書き込み場所のキャンバス
	 * @param msg メッセージ内容
	 * @param str_p 文字列のPaintクラス
	 * @param rct ボタンの座標
	 * @param bgPaint 背景のPaintクラス
	 */
	public void drawBtnRectAutoR(Canvas cvs, String msg, Paint str_p, int[] rct, Paint bgPaint){
		// Width is estimated as character count times text size; getFontMetrics(null) returns the
		// recommended line spacing, used here as the height.
		float len_dspWlen = msg.length() * str_p.getTextSize(); // 文字列の長さの取得
		float len_dspHlen = str_p.getFontMetrics(null); // 文字列の高さの取得
		cvs.drawRect(rct[BTN_X]-str_p.getTextSize(),
					 rct[BTN_Y],
					 rct[BTN_X] + len_dspWlen + str_p.getTextSize(),
					 rct[BTN_Y] + len_dspHlen,
					 bgPaint);// 背景の四角形Draw
			// The two width terms cancel, so the text starts at rct[BTN_X]; the baseline is half a
			// line plus a third of a line below the top.
			cvs.drawText(msg,
					 rct[BTN_X] + len_dspWlen/2 - (msg.length() * str_p.getTextSize())/2,
					 rct[BTN_Y] + len_dspHlen/2 + str_p.getFontMetrics(null)/3, str_p); // 文字列Draw
	}

	/**
	 * ボタン描画メソッド3(drawRect Auto Center 2)
	 * @param cvs 書き込み場所のキャンバス
	 * @param msg メッセージ内容
	 * @param p Paintクラス
	 * @param rct ボタンの座標
	 * @param bgPaint 背景のPaintクラス
	 */
	public void drawBtnRectAutoS(Canvas cvs, String msg, Paint p, int[] rct, Paint bgPaint){
		float len_p = p.getTextSize(); // 文字の大きさ
		float len_dsppH = p.getFontMetrics(null); // 文字列の高さ
		float len_dspWlen = msg.length() * p.getTextSize(); // 文字列の幅
		float len_dspHlen = len_dsppH;
		ArrayList<String> msgAry = new ArrayList<String>();
		double dbl_disp_nokoriW_len = 0;
		int int_disp_nokoriW_len = 0;
		// Text wider than the button is split into lines of floor(width / text size) characters;
		// this assumes at least one character fits.
		if (rct[BTN_W] <= len_dspWlen) {
			// ボタン幅に収まる文字数ごとに分割する
			dbl_disp_nokoriW_len = (int)(rct[BTN_W]/len_p);
			int_disp_nokoriW_len = (int)(rct[BTN_W]/len_p);
			int startWord = 0;
			int finishWord = int_disp_nokoriW_len;
			// Line count rounds up: width 100 and size 30 give 3 characters per line, so an
			// 8-character message gives 8/3 = 2.67, becomes 3, and splits as [0,3), [3,6), [6,8).
			int loopcnt = (int)(msg.length()/dbl_disp_nokoriW_len);
			if(msg.length()/dbl_disp_nokoriW_len != loopcnt) {
				loopcnt++;
			}
			String msgTmp = null;
			for(int i = 0; i < loopcnt; i++) {
				// The last line takes whatever characters remain instead of a full chunk.
				if(i == loopcnt-1 && int_disp_nokoriW_len < msg.length()) {
					msgTmp = msg.substring(startWord, msg.length());
				}else{
					msgTmp = msg.substring(startWord, finishWord);
					startWord = finishWord;
					finishWord = int_disp_nokoriW_len * (i+2);
				}
				msgAry.add(msgTmp);
			}
			// After splitting, the centring width is one full line, so every line starts at the
			// same x.
			len_dspWlen = int_disp_nokoriW_len * len_p;
		}else{
			msgAry.add(msg);
		}
		cvs.drawRect(rct[BTN_X],rct[BTN_Y],rct[BTN_X]+rct[BTN_W],rct[BTN_Y]+rct[BTN_H],bgPaint);// 背景の四角形Draw
		// Top padding centres the block of lines vertically: (height - line spacing x line count)
		// / 2.
		len_dspHlen = (rct[BTN_H]-(int)len_dsppH*msgAry.size())/2;
		for(int i = 0; i < msgAry.size(); i++) {
			cvs.drawText(
					msgAry.get(i),
					rct[BTN_X] + rct[BTN_W]/2 - len_dspWlen/2,
					rct[BTN_Y] + len_dspHlen + len_dsppH * (i+1), p);// 文字列Draw
		}
	}

	/**
	 * ボタン描画メソッド3(drawRect Auto Center Left 3)
	 * @param cvs 書き込み場所のキャンバス
	 * @param msg メッセージ内容
	 * @param p Paintクラス
	 * @param rct ボタンの座標
	 * @param bgPaint 背景のPaintクラス
	 */
	public void drawBtnRectAutoS2(Canvas cvs, String msg, Paint p, int[] rct, Paint bgPaint){
		float len_p = p.getTextSize(); // 文字の大きさ
		float len_dsppH = p.getFontMetrics(null); // 文字列の高さ
		float len_dspWlen = msg.length() * p.getTextSize(); // 文字列の幅
		ArrayList<String> msgAry = new ArrayList<String>();
		double dbl_disp_nokoriW_len = 0;
		int int_disp_nokoriW_len = 0;
		if (rct[BTN_W] <= len_dspWlen) {
			// ボタン幅に収まる文字数ごとに分割する
			dbl_disp_nokoriW_len = (int)(rct[BTN_W]/len_p);
			int_disp_nokoriW_len = (int)(rct[BTN_W]/len_p);
			int startWord = 0;
			int finishWord = int_disp_nokoriW_len;
			int loopcnt = (int)(msg.length()/dbl_disp_nokoriW_len);
			if(msg.length()/dbl_disp_nokoriW_len != loopcnt) {
				loopcnt++;
			}
			String msgTmp = null;
			for(int i = 0; i < loopcnt; i++) {
				if(i == loopcnt-1 && int_disp_nokoriW_len < msg.length()) {
					msgTmp = msg.substring(startWord, msg.length());
				}else{
					msgTmp = msg.substring(startWord, finishWord);
					startWord = finishWord;
					finishWord = int_disp_nokoriW_len * (i+2);
				}
				msgAry.add(msgTmp);
			}
			len_dspWlen = int_disp_nokoriW_len * len_p;
		}else{
			msgAry.add(msg);
		}

		// Unlike drawBtnRectAutoS, the background grows one line at a time, widened by the text
		// size on each side, and the text starts at the top with no vertical centring.
		for(int i = 0; i < msgAry.size(); i++) {
			// 第１引数：四角形左上座標x, 第２引数：四角形左上座標y, 第３引数：四角形右下座標x, 第４引数：四角形右下座標y：
			cvs.drawRect(rct[BTN_X]-p.getTextSize(),rct[BTN_Y],rct[BTN_X]+rct[BTN_W]+p.getTextSize(),rct[BTN_Y]+len_dsppH*(i+1)+5,bgPaint);// 背景の四角形Draw
		}
		for(int i = 0; i < msgAry.size(); i++) {
			cvs.drawText(
					msgAry.get(i),
					rct[BTN_X] + rct[BTN_W]/2 - len_dspWlen/2,
					rct[BTN_Y] + len_dsppH*(i+1), p);// 文字列Draw
		}
	}

	/**
	 * ボタン描画メソッド3(drawRect)
	 * @param cvs 書き込み場所のキャンバス
	 * @param msg メッセージ内容
	 * @param p Paintクラス
	 * @param rct ボタンの座標
	 * @param bgPaint 背景のPaintクラス
	 * @param edgePaint 枠線のPaintクラス(StrokeWidthの設定除く)
	 */
	public void drawBtnRectAutoSW(Canvas cvs, String msg, Paint p, int[] rct, Paint bgPaint, Paint edgePaint){
		float len_p = p.getTextSize(); // 文字の大きさ
		float len_dsppH = p.getFontMetrics(null); // 文字列の高さ
		float len_dspWlen = msg.length() * p.getTextSize(); // 文字列の幅
		float len_dspHlen = len_dsppH;
		ArrayList<String> msgAry = new ArrayList<String>();
		double dbl_disp_nokoriW_len = 0;
		int int_disp_nokoriW_len = 0;
		if (rct[BTN_W] <= len_dspWlen) {
			// ボタン幅に収まる文字数ごとに分割する
			dbl_disp_nokoriW_len = (int)(rct[BTN_W]/len_p);
			int_disp_nokoriW_len = (int)(rct[BTN_W]/len_p);
			int startWord = 0;
			int finishWord = int_disp_nokoriW_len;
			int loopcnt = (int)(msg.length()/dbl_disp_nokoriW_len);
			if(msg.length()/dbl_disp_nokoriW_len != loopcnt) {
				loopcnt++;
			}
			String msgTmp = null;
			for(int i = 0; i < loopcnt; i++) {
				if(i == loopcnt-1 && int_disp_nokoriW_len < msg.length()) {
					msgTmp = msg.substring(startWord, msg.length());
				}else{
					msgTmp = msg.substring(startWord, finishWord);
					startWord = finishWord;
					finishWord = int_disp_nokoriW_len * (i+2);
				}
				msgAry.add(msgTmp);
			}
			len_dspWlen = int_disp_nokoriW_len * len_p;
		}else{
			msgAry.add(msg);
		}
		cvs.drawRect(rct[BTN_X],rct[BTN_Y],rct[BTN_X]+rct[BTN_W],rct[BTN_Y]+rct[BTN_H],bgPaint);// 背景の四角形Draw
		// The edge rectangle is drawn after the fill so it stays visible; passing null skips it.
		if(edgePaint != null) {
			cvs.drawRect(rct[BTN_X],rct[BTN_Y],rct[BTN_X]+rct[BTN_W],rct[BTN_Y]+rct[BTN_H],edgePaint);// 枠線の四角形Draw
		}
		// Same vertical centring as drawBtnRectAutoS: half of the height left over after the
		// lines.
		len_dspHlen = (rct[BTN_H]-(int)len_dsppH*msgAry.size())/2;
		for(int i = 0; i < msgAry.size(); i++) {
			cvs.drawText(
					msgAry.get(i),
					rct[BTN_X] + rct[BTN_W]/2 - len_dspWlen/2,
					rct[BTN_Y] + len_dspHlen + len_dsppH * (i+1), p);// 文字列Draw
		}
	}

	/**
	 * ボタン描画メソッド３(drawText Center & drawRect)
	 * @param cvs 書き込み場所のキャンバス
	 * @param msg メッセージ内容
	 * @param p 文字列のPaintクラス
	 * @param rct ボタンの座標
	 * @param bgPaint 背景のPaintクラス
	 */
	public void drawBtnRect(Canvas cvs, String msg, Paint p, int[] rct, Paint bgPaint){
		// Background is widened by the text size on each side; the text is then centred using the
		// same length-times-size width estimate.
		drawBtnRect(cvs, p, rct, bgPaint);
		cvs.drawText(msg,
				 			rct[BTN_X] + rct[BTN_W]/2 - (msg.length() * p.getTextSize())/2,
				 			rct[BTN_Y] + rct[BTN_H]/2  + p.getFontMetrics(null)/3, p);// 文字列Draw
	}

	/**
	 * ボタン選択メソッド
	 * @param e イベント設定
	 * @param rct ボタンの範囲座標設定
	 * @param event_act イベント種類
	 */
	public boolean touchBtnRect(MotionEvent e, int[] rct, int event_act){
		// getAction must equal event_act exactly, so a move or lift inside the rectangle does not
		// count as a press.
		if(e.getAction()==event_act){
			// Strict comparisons, so a touch exactly on an edge is outside.
			if(e.getX()>rct[BTN_X]&&e.getX()<(rct[BTN_X]+rct[BTN_W])&&e.getY()>rct[BTN_Y]&&e.getY()<(rct[BTN_Y]+rct[BTN_H])){
				return true;
			}
		}
		return false;
	}


	/**
	 * ダイアログA表示メソッド
	 * @param title 引数：ダイアログのタイトル
	 * @param msg 引数：ダイアログのメッセージ
	 * @param btnmsg 引数：ボタンに表示するメッセージ
	 * @param clickListener 引数：ボタン押下時のリスナー
	 */
	private void showDialogMessage1(String title, String msg, CharSequence btnmsg, DialogInterface.OnClickListener clickListener){
		// Title and button are set on the calling thread; the message and show are deferred to the
		// Handler's thread.
		alertDialog1.setTitle(title);
		alertDialog1.setPositiveButton(btnmsg,clickListener);
        // Read when the Runnable runs, so it holds the latest value stored at that moment.
        dlgMsg1 = msg;
        handler.post(
    	        new Runnable(){
    	            public void run(){
    				alertDialog1.setMessage(dlgMsg1);
    				alertDialog1.show();
    	            }
    	        });
	}

	/**
	 * ダイアログB表示メソッド
	 * @param title 引数：ダイアログのタイトル
	 * @param msg 引数：ダイアログのメッセージ
	 * @param btnmsg 引数：ボタンに表示するメッセージ
	 * @param clickListener 引数：ボタン押下時のリスナー
	 */
	private void showDialogMessage2(String title, String msg, CharSequence btnmsg, DialogInterface.OnClickListener clickListener){
		// Same pattern as showDialogMessage1, using the second builder and message field.
		alertDialog2.setTitle(title);
		alertDialog2.setPositiveButton(btnmsg,clickListener);
        dlgMsg2 = msg;
        handler.post(
    	        new Runnable(){
    	            public void run(){
    				alertDialog2.setMessage(dlgMsg2);
    				alertDialog2.show();
    	            }
    	        });
	}

	/**
	 * 指定秒数後の時間の取得
	 * @param sec 現在時刻に加算する秒数
	 * @return 現在時刻に指定秒数を加えた日時
	 */
	public Date addNowSec(long sec){
		/*年、月、日、時、秒という概念ではなく、1970年1月1日を起点とした秒を表す数値をDateクラスとして表す。*/
		Date dt = new Date(System.currentTimeMillis() + 1000 * sec);
		// sec is a long, so 1000 * sec is computed in long arithmetic; e.g. 60 adds 60000 ms.
		return dt;
	}

	/*
	 * @param w この座標から周りを判定する
	 * @param h この座標から周りを判定する
	 */
	public void ckBundan(int w, int h){
		// Empty cells end the flood fill, so only stones connected through any of the eight
		// directions are marked.
		if(ishi_sts[h][w] == IS_NONE){
			return;
		}
		// A stone already marked is not visited again, which keeps the recursion from cycling
		// between neighbours.
		if(ishi_sts[h][w] != IS_NONE && bundan_ck[h][w] == 1){
			return;
		}
		// Marking before recursing means the depth is bounded by the 64 cells; w and h must
		// already be inside the board.
		bundan_ck[h][w] = 1;
		for(int ih = -1; ih < 2; ih++){
			for(int iw = -1; iw < 2; iw++){
				if(w+iw>=0 && h+ih >= 0 && w+iw < MS_NUM && h+ih < MS_NUM){
					if(iw != 0 || ih != 0){
						ckBundan(w+iw, h+ih);
					}
				}
			}
		}
	}

	/**
	 * 返す処理
	 * @param who 置いたコマの色
	 * @param w コマを置いたx座標
	 * @param h コマを置いたy座標
	 */
	public void retIshi(int who, int w, int h){
		int tmpW = 0;
		int tmpH = 0;
		// Each of the eight directions is checked separately, so one move can flip runs in several
		// directions.
		for(int ih = -1; ih < 2; ih++){
			for(int iw = -1; iw < 2; iw++){
			tmpW = w+iw;
				if(tmpW >= 0 && h+ih >= 0 && w+iw < MS_NUM && h+ih < MS_NUM){
					if(iw != 0 || ih != 0){
						// A direction is followed only when the adjacent cell holds an opposing
						// stone.
						if(ishi_sts[h+ih][w+iw] != IS_NONE && ishi_sts[h+ih][w+iw] != who){
							// Step i walks outward from the adjacent cell; up to MS_NUM steps
							// covers the longest line on the board.
							for(int i = 0; i < MS_NUM; i++){
								if(iw == -1) tmpW = w+iw-i;
								if(iw == 1) tmpW = w+iw+i;
								if(iw == 0) tmpW = w+iw;
								if(ih == -1) tmpH = h+ih-i;
								if(ih == 1) tmpH = h+ih+i;
								if(ih == 0) tmpH = h+ih;
								if(tmpW >= 0 && tmpH >= 0 && tmpW < MS_NUM && tmpH < MS_NUM){
									// An empty cell before any own stone means this direction
									// flips nothing.
									if(ishi_sts[tmpH][tmpW] == IS_NONE) break;
									// Finding an own stone closes the run; e.g. placing at w 2, h
									// 3 with opponents at w 3 and 4 and an own stone at w 5 sets
									// [3][2], [3][3] and [3][4], starting from the placed cell and
									// stopping before the closing stone.
									if(ishi_sts[tmpH][tmpW] == who){
										if(tmpW > w){
											if(tmpH > h){
												// On diagonals the column distance equals the row
												// distance, so either one gives the number of cells
												// to set.
												for(int cnt = 0; cnt < tmpW - w; cnt++){
													ishi_sts[h+cnt][w+cnt] = who;
												}
											}else if(tmpH < h){
												for(int cnt = 0; cnt < tmpW - w; cnt++){
													ishi_sts[h-cnt][w+cnt] = who;
												}
											}else{
												for(int cnt = 0; cnt < tmpW - w; cnt++){
													ishi_sts[h][w+cnt] = who;
												}
											}
										}else if(tmpW < w){
											if(tmpH > h){
												for(int cnt = 0; cnt < tmpH - h; cnt++){
													ishi_sts[h+cnt][w-cnt] = who;
												}
											}else if(tmpH < h){
												for(int cnt = 0; cnt < h - tmpH; cnt++){
													ishi_sts[h-cnt][w-cnt] = who;
												}
											}else{
												for(int cnt = 0; cnt < w - tmpW; cnt++){
													ishi_sts[h][w-cnt] = who;
												}
											}
										}else{
											if(tmpH > h){
												for(int cnt = 0; cnt < tmpH - h; cnt++){
													ishi_sts[h+cnt][w] = who;
												}
											}else if(tmpH < h){
												for(int cnt = 0; cnt < h - tmpH; cnt++){
													ishi_sts[h-cnt][w] = who;
												}
											}
										}
										// Only the first own stone along a direction closes the
										// run; nothing past it changes.
										break;
									}
								}
							}
						}
					}
				}
			}
		}
		return;
	}

	public int ckWinLose(int now_tb,int[][] kar){
		// kaiseki runs on the copy tmp, so ishi_sts itself is never passed to it.
		int[][] tmp = new int[MS_NUM][MS_NUM];
		for(int h = 0; h < masu_y.length; h++){
			for(int w = 0; w < masu_x[h].length; w++){
				tmp[h][w] = kar[h][w];
			}
		}
		// The game ends only when neither the given colour nor its opponent has a legal move; if
		// either can move the result is YET.
		if(!TansakuThread.kaiseki(now_tb,tmp,opens,null)){
			if(!TansakuThread.kaiseki((now_tb == IS_SIRO) ? IS_KURO : IS_SIRO,tmp,opens,null)){
				// どちらも置けなければ枚数を数えて勝敗を決める
				tecnt = 0;
				encnt = 0;
				for(int h = 0; h < MS_NUM; h++){
					for(int w = 0; w < MS_NUM; w++){
						// Black stones count for tecnt; every other non-empty cell, which can only
						// be white, counts for encnt.
						if(tmp[h][w] == IS_KURO){
							tecnt++;
						}else{
							if(tmp[h][w] != IS_KURO && tmp[h][w] != IS_NONE){
								encnt++;
							}
						}
					}
				}
				// Decided by count: 40 black to 24 white gives WIN, 24 to 40 gives LOSE, and 32 to
				// 32 gives DRAW.
				if(tecnt > encnt){
					return WIN;
				}else if(tecnt < encnt){
					return LOSE;
				}
				return DRAW;
			}
		}
		return YET;
	}

	public TeBoard ai(){
		// Cleared first because kaiseki adds to the list and ckWinLose also fills it.
		opens.clear();
		// For the side to move, this also refreshes ishi_koho; null is returned when kaiseki
		// reports no move.
		if(TansakuThread.kaiseki(now_teban,ishi_sts,opens,ishi_koho)){
			// Removes and returns one candidate chosen uniformly at random.
			return opens.remove(rand(opens.size()));
		}
		return null;
	}

}
