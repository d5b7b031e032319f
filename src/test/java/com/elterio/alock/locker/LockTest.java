/*
 * Robolectric tests of the lock overlay that screenOff() brings up, driven through the stored
 * settings and checked through windows(). The overlay is a pager that opens on page 1, the main
 * page; page 0 unlocks. With no lock type set, reaching page 0 alone dismisses the lock, while
 * type 1 asks for a PIN and type 2 for a pattern, both stored through PasswordUtils.encode. A
 * dismissed lock leaves windows() empty, and a wrong entry keeps its one window.
 */
package com.elterio.alock.locker;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.elterio.alock.AppTestCase;
import com.elterio.alock.R;
import com.elterio.alock.util.ColorPalette;
import com.elterio.alock.util.PasswordUtils;
import com.elterio.alock.view.SlidingTextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LockTest extends AppTestCase {

    /**
     * Clicks the keys in order, then advances the main looper's clock by 200 ms so work the lock
     * posts with a short delay has run before the caller asserts.
     */
    private void press(View lock, int... keys) {
        for (int key : keys) {
            lock.findViewById(key).performClick();
        }
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    private String text(View lock, int id) {
        return ((TextView) lock.findViewById(id)).getText().toString();
    }

    private ViewPager pager(View lock) {
        return (ViewPager) lock.findViewById(R.id.vp_pager);
    }

    @Test
    public void screenOffShowsTheLockOnlyWhenEnabled() {
        assertNull(screenOff());
        settings.setLockEnabled(true);
        settings.setLogoShown(true);
        View lock = screenOff();
        // The lock is added as a system alert window and opens on the main page.
        assertEquals(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
                ((WindowManager.LayoutParams) lock.getLayoutParams()).type);
        assertEquals(1, pager(lock).getCurrentItem());
        ImageView background = (ImageView) lock.findViewById(R.id.iv_image);
        assertNotNull(((BitmapDrawable) background.getDrawable()).getBitmap());
        assertEquals(View.VISIBLE, lock.findViewById(R.id.iv_memories).getVisibility());

        // The sliding text starts without an animation and gets one only after a SCREEN_ON
        // broadcast and 200 ms of looper time.
        assertNull(lock.findViewById(R.id.sliding_tv).getAnimation());
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(200));
        assertNotNull(lock.findViewById(R.id.sliding_tv).getAnimation());
    }

    @Test
    public void secondScreenOffOnlyReturnsToTheMainPage() {
        settings.setLockEnabled(true);
        settings.setLockType(1);
        View lock = screenOff();
        pager(lock).setCurrentItem(0, false);
        // A screen-off while the lock is already up reuses the same view and window and only turns
        // the pager back to page 1. Type 1 keeps the earlier move to page 0 from dismissing the
        // lock.
        assertTrue(lock == screenOff());
        assertEquals(1, windows().size());
        assertEquals(1, pager(lock).getCurrentItem());
    }

    @Test
    public void swipeDismissesWithoutPassword() {
        settings.setLockEnabled(true);
        // Lock type is left unset here, so reaching page 0 dismisses the lock with no password.
        pager(screenOff()).setCurrentItem(0);
        assertTrue(windows().isEmpty());
    }

    @Test
    public void rightPinDismissesAndWrongOneIsCleared() {
        settings.setLockEnabled(true);
        settings.setLockType(1);
        settings.setDigitalPassword(PasswordUtils.encode("1234"));
        View lock = screenOff();
        pager(lock).setCurrentItem(0, false);
        // Pressing 1 then delete leaves nothing, and 5 starts the entry again, so one of four dots
        // is filled.
        press(lock, R.id.fbv_1, R.id.fbv_del, R.id.fbv_5);
        assertEquals("\u25CF\u25CB\u25CB\u25CB", text(lock, R.id.edi_indicator));
        // These make the entry 5678, which is wrong: the lock stays and all dots are cleared.
        press(lock, R.id.fbv_6, R.id.fbv_7, R.id.fbv_8);
        assertEquals(1, windows().size());
        assertEquals("\u25CB\u25CB\u25CB\u25CB", text(lock, R.id.edi_indicator));

        press(lock, R.id.fbv_1);
        // Leaving the PIN page drops the one digit entered, so the dots are empty on return.
        pager(lock).setCurrentItem(1, false);
        assertEquals("\u25CB\u25CB\u25CB\u25CB", text(lock, R.id.edi_indicator));
        pager(lock).setCurrentItem(0, false);
        press(lock, R.id.fbv_1, R.id.fbv_2, R.id.fbv_3, R.id.fbv_4);
        assertTrue(windows().isEmpty());
    }

    @Test
    public void rightPatternDismissesAndWrongOneShowsTheHint() {
        settings.setLockEnabled(true);
        settings.setLockType(2);
        settings.setPatternPassword(PasswordUtils.encode("0124"));
        View lock = screenOff();
        pager(lock).setCurrentItem(0, false);
        // Cells 0, 1, 2 do not match the stored 0124, so the wrong-password hint shows, and after
        // one second of looper time the prompt comes back.
        draw(lock.findViewById(R.id.lpv_lockview), 0, 1, 2);
        assertEquals(app.getString(R.string.password_wrong), text(lock, R.id.tv_draw_pattern));
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(app.getString(R.string.draw_pattern_password), text(lock, R.id.tv_draw_pattern));
        // Cells 0, 1, 2, 4 match the stored 0124 and dismiss the lock.
        draw(lock.findViewById(R.id.lpv_lockview), 0, 1, 2, 4);
        assertTrue(windows().isEmpty());
    }

    @Test
    public void unlockPlaysTheChosenSound() {
        String sound = "content://media/internal/audio/media/7";
        settings.setLockEnabled(true);
        settings.setUnlockSoundUri(sound);
        // Robolectric's ShadowMediaPlayer needs media info registered for a data source before it
        // can use it. Here that is 500 ms of audio with no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse(sound)),
                new ShadowMediaPlayer.MediaInfo(500, 0));
        ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_RING, 5, 0);
        final List<ShadowMediaPlayer> players = new ArrayList<ShadowMediaPlayer>();
        // Every player created is recorded, so the test can read the state of the first one after
        // unlocking.
        ShadowMediaPlayer.setCreateListener(new ShadowMediaPlayer.CreateListener() {
            @Override
            public void onCreate(MediaPlayer player, ShadowMediaPlayer shadow) {
                players.add(shadow);
            }
        });
        pager(screenOff()).setCurrentItem(0);
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
    }

    @Test
    public void mainPageShowsSlidingTextAndOneWidgetPageEach() {
        settings.setLockEnabled(true);
        settings.setContourColorIndex(3);
        settings.setSentenceShown(true);
        View lock = screenOff();
        SlidingTextView sliding = (SlidingTextView) lock.findViewById(R.id.sliding_tv);
        assertEquals(app.getString(R.string.slide_to_unlock), sliding.getText().toString());
        assertEquals(ColorPalette.COLORS[3], sliding.getCurrentTextColor());
        assertEquals(2, ((ViewPager) lock.findViewById(R.id.vp_widget_pager)).getAdapter().getCount());
    }
}
