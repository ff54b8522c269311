/*
 * A SurfaceView that registers itself for surface callbacks, passes every touch event to its
 * MainThread, and owns that thread's start and stop; the surface callbacks themselves do nothing.
 */
package jp.eldeza.apli.reversifortwoplayers;

import android.content.Context;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * 画面ビューコントロールクラス
 */
public class MainView extends SurfaceView implements SurfaceHolder.Callback {
	private MainThread thread = null;      //	スレッド用変数
	private SurfaceHolder holder = null;	//	サーフェイスホルダー

	/**
	 * コンストラクタ
	 */
	public MainView(Context parent) {
		super(parent);

		holder = this.getHolder();
		holder.addCallback(this);
	}

	/**
	 * タッチパネルイベント処理
	 */
	public boolean onTouchEvent(MotionEvent event) {
		// This throws if no thread has been started yet, since thread stays null until startThread
		// runs.
		return thread.onTouchEvent(event);
	}

	/**
	 * スレッドの開始
	 */
	public void startThread(MainActivity activity) {
		// A Java thread cannot be started twice, so a new MainThread is built when none exists or
		// the previous one has terminated; a live thread is reused.
		if (thread == null || thread.getState() == Thread.State.TERMINATED) {
			//	スレッドの生成
			thread = new MainThread(holder, activity, new Handler());

			//	スレッドの開始
			thread.start();
		}
	}

	/**
	 * スレッドの停止
	 */
	public void stopThread() {
		//	スレッドの停止
		thread.setThreadLoop(false);	//	スレッドのループ終了

		//	ジョイン
		try {
			// join blocks the caller until the thread's run loop, told to end just above, returns.
			thread.join();
		} catch (InterruptedException e) {
			//	例外エラーの処理
			e.printStackTrace();
		}
	}

	public MainThread getThread() { return thread; }

	@Override
	// サーフェイスが生成されたときの処理
	public void surfaceCreated(SurfaceHolder holder) {}

	@Override
	// ウィンドウフォーカスがユーザに対して「変化」した時のコールバックメソッド
	public void onWindowFocusChanged(boolean hasWindowFocus) {}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {}

	@Override
	// サーフェイスが消滅したときの処理
	public void surfaceDestroyed(SurfaceHolder holder) {}
}
