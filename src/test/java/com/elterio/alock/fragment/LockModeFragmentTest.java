/*
 * Drives the lock settings page of MainActivity through clicks and faked activity results. It
 * checks what lands in AppSettings, which flag view is visible, which toasts appear and what the
 * lock window looks like after a screen-off. Lock type numbers are 0 for none, 1 for digital and 2
 * for pattern. Settings are seeded before start() because the page reads them when it is built.
 */
package com.elterio.alock.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.admin.DevicePolicyManager;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.elterio.alock.AppTestCase;
import com.elterio.alock.R;
import com.elterio.alock.activity.MainActivity;
import com.elterio.alock.activity.PreViewActivity;
import com.elterio.alock.activity.PreViewWidgetActivity;
import com.elterio.alock.service.LockerService;
import com.elterio.alock.util.PasswordUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LockModeFragmentTest extends AppTestCase {

    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    private void start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // Drains the service intent MainActivity sends at launch, so later getNextStartedService
        // calls see only new starts.
        shadowOf(activity).getNextStartedService();
    }

    private View click(int id) {
        View view = activity.findViewById(id);
        view.performClick();
        return view;
    }

    private void assertToast(String text) {
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }

    /**
     * Exactly one of the three flags may be visible; the other two must be GONE.
     */
    private void assertFlag(int visibleFlag) {
        for (int flag : new int[]{R.id.current_flag_none, R.id.current_flag_digital, R.id.current_flag_pattern}) {
            assertEquals(flag == visibleFlag ? View.VISIBLE : View.GONE, activity.findViewById(flag).getVisibility());
        }
    }

    /** Runs PreViewActivity as the lock type row started it. */
    private Activity runPreView() {
        // Must run right after the lock type click, as it takes the next started activity.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(PreViewActivity.class.getName(), intent.getComponent().getClassName());
        // PreViewActivity is opened with params_data 2 for both the digital and the pattern
        // choice.
        assertEquals(2, intent.getIntExtra("params_data", 0));
        return Robolectric.buildActivity(PreViewActivity.class, intent).setup().get();
    }

    @Test
    public void uncheckingEnableLockClearsThePassword() {
        // The lock is on and a digital password is set, so unchecking has something to clear.
        settings.setLockEnabled(true);
        settings.setLockType(1);
        settings.setDigitalPassword("x");
        start();
        click(R.id.lock_id_enable_lock);
        assertFalse(settings.isLockEnabled());
        assertEquals(0, settings.getLockType());
        assertNull(settings.getDigitalPassword());
        assertFlag(R.id.current_flag_none);
        // Clearing the password must be confirmed with a toast.
        assertToast(activity.getString(R.string.clear_password));
        // A second click turns the lock back on and leaves the cleared password as it is.
        click(R.id.lock_id_enable_lock);
        assertTrue(settings.isLockEnabled());
    }

    @Test
    public void noneClearsPasswordsUnlessAlreadyChosen() {
        settings.setLockType(2);
        settings.setPatternPassword("x");
        start();
        assertFlag(R.id.current_flag_pattern);
        click(R.id.lock_type_none);
        assertEquals(0, settings.getLockType());
        assertNull(settings.getPatternPassword());
        assertFlag(R.id.current_flag_none);
        assertToast(activity.getString(R.string.clear_password));
        // Toasts are reset so that the second tap on the already chosen none can be shown to raise
        // no toast.
        ShadowToast.reset();
        click(R.id.lock_type_none);
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void passwordTypesNeedTheLock() {
        start();
        // With the lock off, choosing a password type only shows the check_screen toast.
        click(R.id.lock_type_digital);
        assertToast(activity.getString(R.string.check_screen));
        click(R.id.lock_type_pattern);
        // With the lock off, preview starts neither an activity nor a service, and the pattern
        // click before it must not have started one either.
        click(R.id.lock_id_preview);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertNull(shadowOf(activity).getNextStartedService());
    }

    @Test
    public void newPinIsStoredAndUsedByTheNextLock() {
        settings.setLockEnabled(true);
        ((ViewPager) screenOff().findViewById(R.id.vp_pager)).setCurrentItem(0);
        start();
        click(R.id.lock_type_digital);
        Activity preview = runPreView();
        for (int key : new int[]{R.id.fbv_1, R.id.fbv_9, R.id.fbv_0, R.id.fbv_4}) {
            // The fourth key completes the PIN, which must be stored encoded and close the
            // preview.
            preview.findViewById(key).performClick();
        }
        assertTrue(preview.isFinishing());
        assertEquals(PasswordUtils.encode("1904"), settings.getDigitalPassword());
        assertEquals(1, settings.getLockType());
        // Pause and resume make the page read the new type, so the digital flag shows.
        controller.pause().resume();
        assertFlag(R.id.current_flag_digital);
        // The next lock must show the PIN screen, recognised by its indicator view.
        assertTrue(screenOff().findViewById(R.id.edi_indicator) != null);
    }

    @Test
    public void newPatternIsStored() {
        settings.setLockEnabled(true);
        start();
        click(R.id.lock_type_pattern);
        Activity preview = runPreView();
        // Cells 6, 4, 2 draw the diagonal from bottom-left to top-right, stored as the encoded
        // string "642".
        draw(preview.findViewById(R.id.lpv_lockview), 6, 4, 2);
        assertTrue(preview.isFinishing());
        assertEquals(PasswordUtils.encode("642"), settings.getPatternPassword());
        assertEquals(2, settings.getLockType());
        assertTrue(screenOff().findViewById(R.id.lpv_lockview) != null);
    }

    @Test
    public void previewShowsTheLock() {
        settings.setLockEnabled(true);
        start();
        click(R.id.lock_id_preview);
        // Preview starts LockerService with start_preview set; the test then runs that service
        // itself with the same intent.
        Intent intent = shadowOf(activity).getNextStartedService();
        assertTrue(intent.getBooleanExtra("start_preview", false));
        Robolectric.buildService(LockerService.class, intent).create().startCommand(0, 1);
        // The newest window must be the lock, recognised by its pager.
        assertTrue(windows().get(windows().size() - 1).findViewById(R.id.vp_pager) != null);
    }

    @Test
    public void fullScreenPutsTheLockInAnOverlay() {
        settings.setLockEnabled(true);
        start();
        click(R.id.lock_id_fullscreen);
        assertTrue(settings.isFullScreen());
        // In full screen the lock must be added as a TYPE_SYSTEM_ERROR window.
        assertEquals(WindowManager.LayoutParams.TYPE_SYSTEM_ERROR,
                ((WindowManager.LayoutParams) screenOff().getLayoutParams()).type);
    }

    @Test
    public void logoShowsTheMemoriesImage() {
        settings.setLockEnabled(true);
        start();
        click(R.id.lock_id_logo);
        assertTrue(settings.isLogoShown());
        // With the logo option on, the lock window shows its memories image.
        assertEquals(View.VISIBLE, screenOff().findViewById(R.id.iv_memories).getVisibility());
    }

    @Test
    public void fontSizeDialogStoresThePickedIndex() {
        settings.setTextSizeLevel(1);
        start();
        click(R.id.lock_id_font_size);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        RadioGroup group = (RadioGroup) dialog.findViewById(R.id.fontsize_radio_group);
        // The dialog opens with the stored level checked; tapping another option stores its index
        // and closes the dialog.
        assertTrue(((RadioButton) group.getChildAt(1)).isChecked());
        group.getChildAt(2).performClick();
        assertEquals(2, settings.getTextSizeLevel());
        assertFalse(dialog.isShowing());
        click(R.id.lock_id_font_size);
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Cancel closes a second dialog without a pick.
        dialog.findViewById(R.id.font_size_cancel).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void unlockSoundStoresThePickOrNone() {
        settings.setUnlockSoundUri("content://old");
        start();
        click(R.id.lock_id_unlock_sound);
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(RingtoneManager.ACTION_RINGTONE_PICKER, picker.intent.getAction());
        // A picked URI is stored as a string; an OK result that carries no URI sets the stored
        // sound to null.
        Uri sound = Uri.parse("content://media/internal/audio/media/3");
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, sound));
        assertEquals(sound.toString(), settings.getUnlockSoundUri());
        click(R.id.lock_id_unlock_sound);
        picker = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent());
        assertNull(settings.getUnlockSoundUri());
    }

    @Test
    public void wallpaperIsPickedThenCroppedIntoTheBackground() {
        // Without mounted storage the wallpaper click only shows a toast.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        start();
        click(R.id.lock_id_wallpaper);
        assertToast("SDCard didn't mounted.");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Intent pick = new Intent(Intent.ACTION_PICK).setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        ResolveInfo gallery = new ResolveInfo();
        gallery.activityInfo = new android.content.pm.ActivityInfo();
        gallery.activityInfo.packageName = "gallery";
        gallery.activityInfo.name = "Pick";
        // Registers a gallery activity for the pick intent, so that it resolves to an activity in
        // the test.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(pick, gallery);
        click(R.id.lock_id_wallpaper);
        Intent picked = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, picked.getAction());
        shadowOf(activity).receiveResult(picked, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://image/1")));
        // A returned image leads straight to a crop request; once the crop returns OK, the path of
        // its EXTRA_OUTPUT URI becomes the background.
        Intent crop = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, new Intent());
        assertEquals(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath(), settings.getBackgroundPath());
    }

    @Test
    public void widgetsAndSystemLockOpenTheirScreens() {
        start();
        click(R.id.lock_id_widget);
        assertEquals(PreViewWidgetActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        click(R.id.disable_system_lock);
        // The system lock row opens the platform screen for setting a new device password.
        assertEquals(DevicePolicyManager.ACTION_SET_NEW_PASSWORD, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void adSlotsStayEmpty() {
        start();
        // The ad slot shows no text, and tapping it starts nothing.
        assertEquals("", ((TextView) activity.findViewById(R.id.stapp_a_tv)).getText().toString());
        click(R.id.stapp_a);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
