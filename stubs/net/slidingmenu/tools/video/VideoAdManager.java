// Stand-in for the Youmi SDK's video ad manager. requestVideoAd loads a video (posted on the main
// looper) once AdManager has its app id and secret, else fails with ERROR_NOT_INIT. showVideo
// plays a loaded video: a full-screen dialog with a plain placeholder block for PLAY_MILLIS, then
// reports the play complete and an effective callback; without a loaded video it reports a failed
// play. Backing out of the video asks the setting's interrupt tip (quit or continue; without a
// tip it quits): quitting reports the interrupt and a callback without effect. Each video plays
// once; onDestroy drops the video and closes what is showing.
package net.slidingmenu.tools.video;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import standin.OldSdkPlaceholder;

public class VideoAdManager {
	public static final int ERROR_NOT_INIT = -1;
	public static final long PLAY_MILLIS = 15000;

	private static VideoAdManager instance;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final VideoAdSetting setting = new VideoAdSetting();
	private boolean loaded;
	private Dialog video;
	private AlertDialog tip;
	private VideoAdListener playListener;
	private long remaining;
	private long resumedAt;

	private final Runnable complete = new Runnable() {
		public void run() {
			VideoAdListener listener = end();
			listener.onVideoPlayComplete();
			listener.onVideoCallback(true);
		}
	};

	public static synchronized VideoAdManager getInstance(Context context) {
		if (instance == null)
			instance = new VideoAdManager();
		return instance;
	}

	public VideoAdSetting getVideoAdSetting() {
		return setting;
	}

	public void requestVideoAd(final VideoAdRequestListener listener) {
		handler.post(new Runnable() {
			public void run() {
				if (!net.slidingmenu.tools.AdManager.getInstance(null).isInitialized()) {
					listener.onRequestFail(ERROR_NOT_INIT);
					return;
				}
				loaded = true;
				listener.onRequestSucceed();
			}
		});
	}

	public void showVideo(final Context context, final VideoAdListener listener) {
		handler.post(new Runnable() {
			public void run() {
				if (!loaded || video != null) {
					listener.onVideoPlayFail();
					return;
				}
				loaded = false;
				playListener = listener;
				video = new Dialog(context, android.R.style.Theme_NoTitleBar_Fullscreen);
				video.setContentView(OldSdkPlaceholder.make(context, Color.BLACK));
				video.setOnCancelListener(new DialogInterface.OnCancelListener() {
					public void onCancel(DialogInterface dialog) {
						askQuit(context);
					}
				});
				remaining = PLAY_MILLIS;
				resume();
			}
		});
	}

	private void resume() {
		video.show();
		resumedAt = SystemClock.uptimeMillis();
		handler.postDelayed(complete, remaining);
	}

	private void askQuit(Context context) {
		handler.removeCallbacks(complete);
		remaining -= SystemClock.uptimeMillis() - resumedAt;
		String tips = setting.getInterruptsTips();
		if (tips == null || tips.length() == 0) {
			quit();
			return;
		}
		tip = new AlertDialog.Builder(context).setMessage(tips).setCancelable(false)
				.setPositiveButton("退出", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						quit();
					}
				}).setNegativeButton("继续", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						tip = null;
						resume();
					}
				}).create();
		tip.show();
	}

	private void quit() {
		VideoAdListener listener = end();
		listener.onVideoPlayInterrupt();
		listener.onVideoCallback(false);
	}

	private VideoAdListener end() {
		handler.removeCallbacks(complete);
		if (tip != null)
			tip.dismiss();
		if (video != null)
			video.dismiss();
		tip = null;
		video = null;
		VideoAdListener listener = playListener;
		playListener = null;
		return listener;
	}

	public void onDestroy() {
		end();
		loaded = false;
	}
}
