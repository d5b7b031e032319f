/*
 * Builds the lock settings page. Check boxes write straight into the shared AppSettings, and lock
 * type rows either reset passwords or open a preview screen. A wallpaper flow runs pick (request
 * 1), then crop (request 2), then stores the cropped file as the background, and request 3 returns
 * a chosen unlock sound. imagePath and the screen size are set before the pick and read again when
 * results arrive, which links these steps. The page also loads one interstitial ad, shown as soon
 * as it loads, and up to three native ads placed into fixed slots.
 */
package com.elterio.alock.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.elterio.alock.R;
import com.elterio.alock.activity.PreViewActivity;
import com.elterio.alock.activity.PreViewWidgetActivity;
import com.elterio.alock.locker.LockScreenManager;
import com.elterio.alock.settings.AppSettings;
import com.elterio.alock.service.LockerService;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.startapp.android.publish.Ad;
import com.startapp.android.publish.AdEventListener;
import com.startapp.android.publish.StartAppSDK;
import com.startapp.android.publish.nativead.NativeAdDetails;
import com.startapp.android.publish.nativead.NativeAdPreferences;
import com.startapp.android.publish.nativead.StartAppNativeAd;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class LockModeFragment extends BaseFragment implements
		View.OnClickListener {

	private View rootView;
	private ImageView noneFlag;
	private ImageView digitalFlag;
	private ImageView patternFlag;
	private AppSettings settings;
	/**
	 * Last cropped wallpaper file, set only by setCropFile after a successful crop; being static,
	 * it outlives this fragment instance.
	 */
	public static File cropFile = null;
	/**
	 * Temporary image path of the form external storage + "/tmp/.jpg". The crop output is this
	 * path with "crop.jpg" appended, and the crop result handler rebuilds the same name, so both
	 * places must use one suffix.
	 */
	private String imagePath;
	/**
	 * Screen size in pixels, filled by measureScreen before each pick and used by startCrop as
	 * both the crop aspect and the output size.
	 */
	private int screenWidth;
	private int screenHeight;
	private InterstitialAd interstitialAd;

	/** StartApp 广告 */
	private StartAppNativeAd nativeAd;
	private Bitmap imageBitmapA;
	private Bitmap imageBitmapB;
	private Bitmap imageBitmapC;
	private ImageView adImageViewA;
	private ImageView adImageViewB;
	private ImageView adImageViewC;
	private TextView adTitleA;
	private TextView adTitleB;
	private TextView adTitleC;
	private final int stateOne = 1;
	private final int stateTwo = 2;
	private final int stateThree = 3;
	private NativeAdDetails adDetailsA = null;
	private NativeAdDetails adDetailsB = null;
	private NativeAdDetails adDetailsC = null;
	/**
	 * Fills the three ad slots from the loaded list: A takes index 0, B index 1 and C index 2,
	 * each only when the list is long enough. Each filled slot reports an impression and shows its
	 * title. Example: two ads fill A and B and leave C without an ad.
	 */
	private AdEventListener adListener = new AdEventListener() {

		@Override
		public void onReceiveAd(Ad ad) {
			ArrayList<NativeAdDetails> ads = nativeAd.getNativeAds();
			if (ads.size() > 0) {
				adDetailsA = ads.get(0);
				if (ads.size() > 1) {
					adDetailsB = ads.get(1);
				}
				if (ads.size() > 2) {
					adDetailsC = ads.get(2);
				}
			}
			if (adDetailsA != null) {
				adDetailsA.sendImpression(getActivity());
				imageBitmapA = adDetailsA.getImageBitmap();
				adTitleA.setText(adDetailsA.getTitle());
			}
			if (adDetailsB != null) {
				adDetailsB.sendImpression(getActivity());
				imageBitmapB = adDetailsB.getImageBitmap();
				adTitleB.setText(adDetailsB.getTitle());
			}
			if (adDetailsC != null) {
				adDetailsC.sendImpression(getActivity());
				imageBitmapC = adDetailsC.getImageBitmap();
				adTitleC.setText(adDetailsC.getTitle());
			}
			// Images are set after all three checks, so every image view is updated; a slot with
			// no ad gets a null bitmap.
			adImageViewA.setImageBitmap(imageBitmapA);
			adImageViewB.setImageBitmap(imageBitmapB);
			adImageViewC.setImageBitmap(imageBitmapC);
		}

		// A failed load leaves the slots as they are, and their clicks then report nothing.
		@Override
		public void onFailedToReceiveAd(Ad ad) {

		}

	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// imagePath is restored so that a pick or crop result arriving after recreation still
		// finds the temp file; the ads below are set up once per fragment instance, not per view.
		super.onCreate(savedInstanceState);
		if (null != savedInstanceState) {
			imagePath = savedInstanceState.getString("imagePath");
		}
		settings = AppSettings.getInstance(getActivity());

		/** StartApp 广告 */
		nativeAd = new StartAppNativeAd(getActivity());
		/** Google admob 广告 */
		interstitialAd = new InterstitialAd(getActivity());
		interstitialAd.setAdUnitId("YOUR_ADMOB_AD_UNIT_ID");
		// Create an ad request.
		AdRequest adRequest = new AdRequest.Builder().build();
		// Begin loading your interstitial.
		interstitialAd.loadAd(adRequest);
		// Set the AdListener.
		interstitialAd.setAdListener(new AdListener() {
			// The interstitial is shown as soon as it loads, with no user action; once closed, the
			// field is dropped.
			@Override
			public void onAdLoaded() {
				interstitialAd.show();
			}

			@Override
			public void onAdClosed() {
				interstitialAd = null;
			}
		});
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is inflated once and reused. On later calls it is first detached from any old
		// parent, because a view can have only one parent.
		if (null != rootView) {
			if (null != rootView.getParent()) {
				((ViewGroup) rootView.getParent()).removeView(rootView);
			}
		} else {
			// First inflate only: views are bound, the ad SDK is started, and three native ads are
			// requested with bitmaps downloaded at 150x150 so onReceiveAd can read them directly.
			// Later calls reuse the view and request no new ads.
			rootView = inflater.inflate(R.layout.fragment_locker_mode,
					container, false);
			initViews();

			/** StartApp 广告 */
			StartAppSDK.init(getActivity(), "YOUR_STARTAPP_DEVELOPER_ID", "YOUR_STARTAPP_APP_ID", false);

			nativeAd.loadAd(new NativeAdPreferences().setAdsNumber(3)
					.setAutoBitmapDownload(true)
					.setImageSize(NativeAdPreferences.NativeAdBitmapSize.SIZE150X150), adListener);
		}
		return rootView;
	}

	@Override
	public void onDestroy() {
		// Drops the ad bitmap references before the fragment goes away.
		imageBitmapA = null;
		imageBitmapB = null;
		imageBitmapC = null;
		super.onDestroy();
	}

	/**
	 * Binds every clickable row to onClick and sets the three check boxes from stored settings; it
	 * also looks up the flag and ad slot views that updateFlags and the ad listener write to
	 * later.
	 */
	private void initViews() {
		CheckBox enableLock = (CheckBox) rootView
				.findViewById(R.id.lock_id_enable_lock);
		enableLock.setOnClickListener(this);
		enableLock.setChecked(settings.isLockEnabled());
		CheckBox lockLogo = (CheckBox) rootView.findViewById(R.id.lock_id_logo);
		lockLogo.setOnClickListener(this);
		lockLogo.setChecked(settings.isLogoShown());
		rootView.findViewById(R.id.lock_type_none).setOnClickListener(this);
		rootView.findViewById(R.id.lock_type_digital).setOnClickListener(this);
		rootView.findViewById(R.id.lock_type_pattern).setOnClickListener(this);
		rootView.findViewById(R.id.lock_id_preview).setOnClickListener(this);
		rootView.findViewById(R.id.disable_system_lock).setOnClickListener(
				this);
		rootView.findViewById(R.id.lock_id_wallpaper).setOnClickListener(this);
		rootView.findViewById(R.id.lock_id_widget).setOnClickListener(this);
		/** 自定义解锁声音 */
		rootView.findViewById(R.id.lock_id_unlock_sound).setOnClickListener(
				this);
		/** 自定义字体尺寸 */
		rootView.findViewById(R.id.lock_id_font_size).setOnClickListener(this);
		CheckBox fullScreen = (CheckBox) rootView
				.findViewById(R.id.lock_id_fullscreen);
		fullScreen.setOnClickListener(this);
		fullScreen.setChecked(settings.isFullScreen());
		noneFlag = (ImageView) rootView.findViewById(R.id.current_flag_none);
		digitalFlag = (ImageView) rootView
				.findViewById(R.id.current_flag_digital);
		patternFlag = (ImageView) rootView
				.findViewById(R.id.current_flag_pattern);

		/** StartApp 广告 */
		rootView.findViewById(R.id.stapp_a).setOnClickListener(this);
		adTitleA = (TextView) rootView.findViewById(R.id.stapp_a_tv);
		adImageViewA = (ImageView) rootView.findViewById(R.id.stapp_a_iv);
		rootView.findViewById(R.id.stapp_b).setOnClickListener(this);
		adTitleB = (TextView) rootView.findViewById(R.id.stapp_b_tv);
		adImageViewB = (ImageView) rootView.findViewById(R.id.stapp_b_iv);
		rootView.findViewById(R.id.stapp_c).setOnClickListener(this);
		adTitleC = (TextView) rootView.findViewById(R.id.stapp_c_tv);
		adImageViewC = (ImageView) rootView.findViewById(R.id.stapp_c_iv);
	}

	/**
	 * Shows exactly one flag for lock type 0, 1 or 2 (the none, digital and pattern flags); any
	 * other value leaves the flags as they were.
	 */
	private void updateFlags() {
		if (settings.getLockType() == 0) {
			noneFlag.setVisibility(View.VISIBLE);
			digitalFlag.setVisibility(View.GONE);
			patternFlag.setVisibility(View.GONE);
		} else if (settings.getLockType() == 1) {
			noneFlag.setVisibility(View.GONE);
			digitalFlag.setVisibility(View.VISIBLE);
			patternFlag.setVisibility(View.GONE);
		} else if (settings.getLockType() == 2) {
			noneFlag.setVisibility(View.GONE);
			digitalFlag.setVisibility(View.GONE);
			patternFlag.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on each resume, so a lock type chosen in the preview screen shows on return.
		updateFlags();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lock_id_logo:
			boolean hasLogo = ((CheckBox) v).isChecked();
			settings.setLogoShown(hasLogo);
			break;
		case R.id.lock_type_none:
			// Choosing none when it is already current only wobbles its flag. Otherwise both
			// passwords are cleared before type 0 is stored, and the lock screen is rebuilt from
			// the new settings.
			if (settings.getLockType() == 0) {
				YoYo.with(Techniques.Wobble).duration(400L).playOn(noneFlag);
			} else {
				settings.setDigitalPassword(null);
				settings.setPatternPassword(null);
				settings.setLockType(0);
				LockScreenManager.getInstance(getActivity().getApplicationContext()).recreate();
				updateFlags();
				Toast.makeText(getActivity(),
						getActivity().getString(R.string.clear_password),
						Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.lock_type_digital:
			// A digital lock can be set only while the lock is enabled; the flag is refreshed by
			// onResume when the user comes back.
			if (settings.isLockEnabled()) {
				Intent intent = new Intent(getActivity(), PreViewActivity.class);
				intent.putExtra("params_data", 2);
				intent.putExtra("params_data1", 1);
				getActivity().startActivity(intent);
			} else {
				Toast.makeText(getActivity(),
						getActivity().getString(R.string.check_screen),
						Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.lock_type_pattern:
			if (settings.isLockEnabled()) {
				// Same as the digital row except params_data1 is 2 instead of 1.
				Intent intent = new Intent(getActivity(), PreViewActivity.class);
				intent.putExtra("params_data", 2);
				intent.putExtra("params_data1", 2);
				getActivity().startActivity(intent);
			} else {
				Toast.makeText(getActivity(),
						getActivity().getString(R.string.check_screen),
						Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.lock_id_enable_lock:
			boolean lock = ((CheckBox) v).isChecked();
			// Turning the lock off while a password type is set resets to type 0 as the none row
			// does, calling onResume to refresh the flags. The new enabled state is stored last in
			// every case.
			if ((!lock) && (settings.getLockType() != 0)) {
				settings.setDigitalPassword(null);
				settings.setPatternPassword(null);
				settings.setLockType(0);
				LockScreenManager.getInstance(getActivity().getApplicationContext()).recreate();
				onResume();
				Toast.makeText(getActivity(),
						getString(R.string.clear_password), Toast.LENGTH_SHORT)
						.show();
			}
			settings.setLockEnabled(lock);
			break;
		case R.id.lock_id_preview:
			// The preview asks LockerService to show the lock screen, only while the lock is
			// enabled.
			if (settings.isLockEnabled()) {
				Intent intent = new Intent(getActivity(), LockerService.class);
				intent.putExtra("start_preview", true);
				getActivity().startService(intent);
			} else {
				Toast.makeText(getActivity(), getString(R.string.check_screen),
						Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.disable_system_lock:
			// Opens the system screen for choosing a new device password.
			Intent intent = new Intent(
					DevicePolicyManager.ACTION_SET_NEW_PASSWORD);
			getActivity().startActivity(intent);
			break;
		case R.id.lock_id_fullscreen:
			boolean full = ((CheckBox) v).isChecked();
			settings.setFullScreen(full);
			break;
		case R.id.lock_id_wallpaper:
			// The temp image path lives on external storage, so without mounted storage the
			// wallpaper flow stops here. measureScreen runs before pickImage because the later
			// crop step reads the measured size.
			if (!Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				Toast.makeText(getActivity(), "SDCard didn't mounted.",
						Toast.LENGTH_SHORT).show();
				return;
			}
			measureScreen();
			pickImage();
			break;
		case R.id.lock_id_widget:
			Intent widgetIntent = new Intent(getActivity(),
					PreViewWidgetActivity.class);
			getActivity().startActivity(widgetIntent);
			break;
		case R.id.lock_id_font_size:
			showFontSizeDialog();
			break;
		case R.id.lock_id_unlock_sound:
			setUnlockSound();
			break;
		/** StartApp 广告 */
		case R.id.stapp_a:
			// A click is reported only for a slot that received an ad.
			if (adDetailsA != null) {
				adDetailsA.sendClick(getActivity());
			}
			break;
		case R.id.stapp_b:
			if (adDetailsB != null) {
				adDetailsB.sendClick(getActivity());
			}
			break;
		case R.id.stapp_c:
			if (adDetailsC != null) {
				adDetailsC.sendClick(getActivity());
			}
			break;
		default:
			break;

		}
	}

	private void showFontSizeDialog() {
		// The text size level is the child index in the radio group: level 2 checks the third
		// child, so the stored level must lie within the group's child count. Picking a button
		// saves its index and closes the dialog at once; cancel closes without saving.
		final AlertDialog dialog = new AlertDialog.Builder(getActivity())
				.create();
		View content = LayoutInflater.from(getActivity()).inflate(
				R.layout.alert_font_size, null);
		dialog.setView(content);
		RadioGroup radioGroup = (RadioGroup) content
				.findViewById(R.id.fontsize_radio_group);
		int checkId = settings.getTextSizeLevel();
		((RadioButton) radioGroup.getChildAt(checkId)).setChecked(true);
		radioGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup radioGroup,
							int checkId) {
						// find the radiobutton by returned id
						RadioButton radioButton = (RadioButton) radioGroup
								.findViewById(checkId);
						// The listener receives a view id, so the saved index is found from the
						// button's position in the group.
						int index = radioGroup.indexOfChild(radioButton);
						settings.setTextSizeLevel(index);
						dialog.dismiss();
					}
				});
		Button cancel = (Button) content.findViewById(R.id.font_size_cancel);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/** 自定义解锁声音 */
	private void setUnlockSound() {
		// Opens the system sound picker on notification sounds with nothing preselected; the
		// choice comes back to onActivityResult under request code 3.
		Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
		intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE,
				RingtoneManager.TYPE_NOTIFICATION);
		intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TITLE, "Unlock Sound");
		intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI,
				(Parcelable) null);
		startActivityForResult(intent, 3);
	}

	@SuppressLint("NewApi")
	private void measureScreen() {
		Display display = ((WindowManager) getActivity().getSystemService(
				Context.WINDOW_SERVICE)).getDefaultDisplay();
		// From API 17 the real display size is used; older versions fall back to the resources'
		// display metrics. Example: 1080 by 1920 gives a crop aspect of 1080:1920 and an output of
		// 1080x1920.
		if (Build.VERSION.SDK_INT >= 17) {
			Point outSize = new Point();
			display.getRealSize(outSize);
			screenWidth = outSize.x;
			screenHeight = outSize.y;
		} else {
			DisplayMetrics metrics = getResources().getDisplayMetrics();
			screenWidth = metrics.widthPixels;
			screenHeight = metrics.heightPixels;
		}
	}

	private void pickImage() {
		// A fresh temp path is built before each pick. The picker starts only if some app handles
		// the intent; otherwise the tap does nothing.
		imagePath = buildTmpPath();
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setDataAndType(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		Uri outputUri = Uri.fromFile(new File(imagePath));
		intent.putExtra("return-data", false);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
		if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
			startActivityForResult(intent, 1);
		}
	}

	private String buildTmpPath() {
		// Creates the tmp folder when needed, then appends "/.jpg" to form the base file name.
		String tmpPath = Environment.getExternalStorageDirectory()
				.getAbsolutePath() + File.separator + "tmp";
		ensureDirectory(tmpPath);
		tmpPath += File.separator + ".jpg";
		return tmpPath;
	}

	private boolean ensureDirectory(String path) {
		// Returns true when the path is already a directory or mkdirs succeeds; an empty path, or
		// one that exists as a plain file, gives false.
		boolean ret = false;
		if (!TextUtils.isEmpty(path)) {
			File folder = new File(path);
			if (folder.exists() && folder.isDirectory()) {
				ret = true;
			} else if (!folder.exists() || folder.isDirectory()) {
				ret = folder.mkdirs();
			}
		}
		return ret;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Kept so that a pick or crop result still finds the tmp path after the process was killed.
		outState.putString("imagePath", imagePath);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A pick result (1) leads to the crop under request 2. A crop result (2) stores the
		// cropped file as the background and sets "setting" true in the "UnitPreference"
		// preferences. A sound result (3) stores the picked URI. In every case a non-OK result is
		// ignored.
		switch (requestCode) {
		case 1:
			if (Activity.RESULT_OK == resultCode) {
				Uri uri = data.getData();
				startCrop(uri, "crop.jpg", 2);
			}
			break;
		case 2:
			if (Activity.RESULT_OK == resultCode) {
				File file = new File(imagePath + "crop.jpg");
				setCropFile(file);
				SharedPreferences shared = getActivity().getSharedPreferences(
						"UnitPreference", 0);
				SharedPreferences.Editor editor = shared.edit();
				editor.putBoolean("setting", true);
				editor.commit();
			}
			break;

		case 3:
			if (Activity.RESULT_OK == resultCode) {
				Uri uri = data
						.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
				String path;
				// A null picked URI is stored as a null path.
				if (uri != null) {
					path = uri.toString();
				} else {
					path = null;
				}
				settings.setUnlockSoundUri(path);
			}
			break;
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void setCropFile(File file) {
		// A null file is ignored; otherwise the file is remembered in cropFile and its absolute
		// path is saved as the background.
		if (file != null) {
			cropFile = file;
			settings.setBackgroundPath(file.getAbsolutePath());
		}
	}

	private void startCrop(Uri uri, String imageName, int requestCode) {
		// Crop handlers are looked up by type alone. If one belongs to the package in
		// photo_package_name, the crop goes to that package's named activity; otherwise it goes to
		// whichever app resolves the generic intent.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setType("image/*");
		List<ResolveInfo> list = getActivity().getPackageManager()
				.queryIntentActivities(intent, 0);

		intent.setData(uri);
		intent.putExtra("crop", "true");
		// Aspect and output both use the screen size, so the crop matches the screen in shape and
		// pixels. The result is written to imagePath + imageName rather than returned in the
		// intent.
		intent.putExtra("aspectX", screenWidth);
		intent.putExtra("aspectY", screenHeight);
		intent.putExtra("outputX", screenWidth);
		intent.putExtra("outputY", screenHeight);
		intent.putExtra("scale", true);
		intent.putExtra("scaleUpIfNeeded", true);
		intent.putExtra("noFaceDetection", true);
		intent.putExtra("return-data", false);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(
				imagePath + imageName)));
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());

		// The copy keeps every extra and only gains an explicit component, so the fallback intent
		// stays generic.
		Intent photoIntent = new Intent(intent);
		boolean found = false;
		ResolveInfo res;
		for (int n = 0; n < list.size(); n++) {
			res = list.get(n);
			if (res.activityInfo.packageName
					.equals(getString(R.string.photo_package_name))) {
				photoIntent.setComponent(new ComponentName(
						getString(R.string.photo_package_name),
						getString(R.string.photo_activity_info)));
				found = true;
				break;
			}
		}
		if (found) {
			startActivityForResult(photoIntent, requestCode);
		} else {
			startActivityForResult(intent, requestCode);
		}
	}
}
