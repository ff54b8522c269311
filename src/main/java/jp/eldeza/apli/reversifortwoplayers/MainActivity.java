/*
 * Runs a full-screen activity whose content is a MainView surface inside a vertical LinearLayout.
 * onCreate builds that layout, which starts the view's MainThread and hands it the starting screen
 * number. The screen is kept on from onResume until onPause. In onPause the drawing thread is
 * stopped and the activity is finished, so leaving the app ends it instead of keeping it in the
 * background. The options menu swaps the content for a WebView layout showing either a privacy
 * policy page or the developer page.
 */
package jp.eldeza.apli.reversifortwoplayers;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.LinearLayout;

public class MainActivity extends Activity {
	static private final int FP = ViewGroup.LayoutParams.FILL_PARENT;

	//	クラス
	private MainView view = null;
	private LinearLayout mainLayout = null;

	//	ライフサイクル用変数
	private Window window = null;

	/**
	 * 生成時呼び出し
	 **/
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setTheme(android.R.style.Theme_Holo);

		dspMainLayout(MainThread.SCRN_GAME_XXX);	//	メイン画面の表示
	}

	/**
	 * ウィンドウに表示されるとき呼び出し
	 **/
	protected void onStart() {
		super.onStart();
	}

	/**
	 * 前回の状態を読み込むための呼び出し
	 **/
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	/**
	 * 使用開始時呼び出し
	 **/
	protected void onResume() {
		super.onResume();

		// Kept in a field because onPause clears the keep-screen-on flag through it; onResume
		// always runs before onPause, so the field is set by then.
		window = getWindow();
		window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); // 画面を消さない
	}

	/**
	 * 状態保存時呼び出し
	 **/
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	/**
	 * 終了時呼び出し
	 **/
	protected void onPause() {
		super.onPause();

		window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); // 画面を消す

		//	スレッドの停止
		view.stopThread();

	    finish();		//	アプリの終了
	}

	/**
	 * ウインドウから見えなくなったとき呼び出
	 **/
	protected void onStop(){
		super.onStop();

		//	スレッドの停止
		view.stopThread();
	}

	/**
	 * 完全停止時呼び出し
	 **/
	protected void onDestroy(){
		super.onDestroy();
	}

	/**
	 * リスタート時呼び出し
	 **/
	protected void onRestart(){
		super.onRestart();
	}

	/**
	 * Menu生成
	 */
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);

		// The item ids Menu.FIRST and Menu.FIRST + 1 are the values onOptionsItemSelected switches
		// on, so changing one here needs the matching case changed too.
		menu.add(Menu.NONE, Menu.FIRST, Menu.NONE, "プライバシーポリシー");
		menu.add(Menu.NONE, Menu.FIRST + 1, Menu.NONE, "Developer Home Page");

		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu){
		return true;
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case Menu.FIRST:
				setContentView(R.layout.main);
				final WebView webView = findViewById(R.id.webview);

				webView.loadUrl("https://app.example/android_appli/ex/privacy_policy.html");

				break;
			case Menu.FIRST + 1:
				setContentView(R.layout.main);		//	初期画面の設定先指定
				final WebView webView2 = findViewById(R.id.webview);
				webView2.getSettings().setJavaScriptEnabled(true);	//	JAVAScript有り
				webView2.loadUrl("https://app.example/home/");
				break;
		}

		return true;
	}

	/**
	 * メインレイアウトの表示
	 *
	 */
	public void dspMainLayout(int num) {
	//サーフェイスビューの設定
		view = new MainView(this);
		view.setLayoutParams(new ViewGroup.LayoutParams(FP, FP));

		//	メインレイアウトに設定
		mainLayout = new LinearLayout(this);
		mainLayout.setOrientation(LinearLayout.VERTICAL);
		mainLayout.addView(view);

		//	画面描画
		setContentView(mainLayout);
		// The thread must be started before setScrn is called, since getThread returns null until
		// startThread creates the MainThread.
		view.startThread(this);	//スレッドの開始

		//	画面のセット
		view.getThread().setScrn(num);
	}
}
