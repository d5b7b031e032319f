/*
 * Single shared owner of the lock-screen window. show lazily builds a LockerView and adds its root
 * view to the WindowManager with one of two window types. The showing flag keeps the view from
 * being added twice or removed when it is not attached. LockerView calls back through dismiss when
 * it is swiped away. The unlock modes call dismiss or dismissWithOptionalSound after a correct
 * entry. Both dismiss paths remove the window and may play the configured unlock sound.
 */
package com.elterio.alock.locker;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;

import com.elterio.alock.settings.AppSettings;
import com.elterio.alock.util.DeviceUtils;

import java.io.IOException;

public class LockScreenManager implements LockerView.LockerViewListener {
	/**
	 * Read only when alertParams and overlayParams are built as the instance is constructed, so
	 * changing it afterwards does not affect the existing instance.
	 */
	public static int windowFlags = WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR;

	private static LockScreenManager instance;

	private WindowManager windowManager;
	private boolean showing;
	private boolean soundPlaying = false;
	private Context context;
	private View lockView;
	private LockerView lockerView;

	private LayoutParams alertParams = createAlertParams();
	private LayoutParams overlayParams = createOverlayParams();
	private AppSettings settings;

	/**
	 * The context from the first getInstance call is kept for the instance's whole lifetime.
	 * Contexts passed on later calls are ignored.
	 */
	private LockScreenManager(Context context) {
		this.context = context;
		this.windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		this.settings = AppSettings.getInstance(context);
	}

	public static LockScreenManager getInstance(Context context) {
		if (instance == null) {
			synchronized (LockScreenManager.class) {
				if (instance == null) {
					instance = new LockScreenManager(context);
				}
			}
		}
		return instance;
	}

	@TargetApi(Build.VERSION_CODES.KITKAT)
	public void show(boolean isRunning) {
		// Built on the first show and reused after that. recreate replaces it.
		if (lockerView == null) {
			lockerView = new LockerView(context);
			lockerView.setListener(this);
			lockerView.init();
		}
		// When the view is already attached, the page is only reset to the main screen and the
		// pending notification cleared.
		if (!showing) {
			showing = true;
			lockView = lockerView.getView();
			// Full screen uses the TYPE_SYSTEM_ERROR parameters. Otherwise the TYPE_SYSTEM_ALERT
			// parameters are used.
			if (settings.isFullScreen()) {
				windowManager.addView(lockView, overlayParams);
			} else {
				windowManager.addView(lockView, alertParams);
			}
			// The immersive flags are applied only where a navigation bar exists, which hides the
			// bar over the lock screen.
			if (DeviceUtils.hasNavigationBar(context.getResources())) {
				lockView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
			}
			lockerView.updateBackground();
		} else {
			lockerView.showDefault();
		}
		if (!isRunning) {
			SimpleLockerScreen.stopSlidingText();
		} else {
			SimpleLockerScreen.startSlidingText();
		}
		// Allows the next dismiss to play the sound even if an earlier player never reported
		// completion.
		soundPlaying = false;
	}

	@TargetApi(Build.VERSION_CODES.KITKAT)
	private static LayoutParams addFlags(LayoutParams params) {
		// Below API 19 only hardware acceleration is added. From API 19 a translucent status bar
		// is added too.
		params.flags |= Build.VERSION.SDK_INT < 19 ? WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED : WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED;
		return params;
	}

	@Override
	public void dismiss() {
		// The showing guard matters because WindowManager.removeView throws on a view that is not
		// attached.
		if (showing) {
			showing = false;
			windowManager.removeView(lockView);
			if (!soundPlaying) {
				playSound();
			}
			System.gc();
		}
	}

	/**
	 * Same as dismiss, except that muteSound true skips the sound.
	 */
	public void dismissWithOptionalSound(boolean muteSound) {
		if (showing) {
			showing = false;
			windowManager.removeView(lockView);
			if (!soundPlaying && !muteSound) {
				playSound();
			}
			System.gc();
		}
	}

	public static LayoutParams createAlertParams() {
		LayoutParams params;
		params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.TYPE_SYSTEM_ALERT, windowFlags, PixelFormat.TRANSPARENT);
		params.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
		params = addFlags(params);
		params.gravity = Gravity.TOP;
		return params;
	}

	public static LayoutParams createOverlayParams() {
		LayoutParams params;
		params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.TYPE_SYSTEM_ERROR, windowFlags, PixelFormat.TRANSPARENT);
		params.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
		params = addFlags(params);
		params.gravity = Gravity.TOP;
		return params;
	}

	/**
	 * Replaces only lockerView. While the lock is showing, the window keeps the old root view
	 * until dismissal, and the next show adds the new one.
	 */
	public void recreate() {
		lockerView = null;
		System.gc();
		lockerView = new LockerView(context);
		lockerView.setListener(this);
		lockerView.init();
	}

	public void refresh() {
		SimpleLockerScreen.startSlidingText();
	}

	private void playSound() {
		String uri = settings.getUnlockSoundUri();
		// A null URI means no sound is configured.
		if (uri != null) {
			final MediaPlayer mediaPlayer = new MediaPlayer();
			try {
				mediaPlayer.setDataSource(context, Uri.parse(uri));
				AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
				// When the ring stream is muted, nothing plays and the player is released at once.
				if (audio.getStreamVolume(AudioManager.STREAM_RING) != 0) {
					// ln 25 / ln 50 / 2 ≈ 3.219 / 3.912 / 2 ≈ 0.411, so each channel plays at
					// about 0.589.
					float volume = (float) (Math.log(50 - 25) / Math.log(50) / 2);
					mediaPlayer.setVolume(1 - volume, 1 - volume);
					mediaPlayer.setAudioStreamType(AudioManager.STREAM_NOTIFICATION);
					// Completion clears soundPlaying and frees the player, which lets a later
					// dismiss play again.
					mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
						public void onCompletion(MediaPlayer mp) {
							soundPlaying = false;
							mediaPlayer.stop();
							mediaPlayer.release();
						}
					});

					mediaPlayer.prepare();
					mediaPlayer.start();
					soundPlaying = true;
				} else {
					mediaPlayer.release();
				}
			} catch (IOException e) {
				// Releases the player when the source cannot be set or prepared.
				mediaPlayer.release();
			}
		}
	}
}
