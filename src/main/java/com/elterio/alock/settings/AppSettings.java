/*
 * Reads and writes every app setting through one shared preferences file. getInstance keeps one
 * instance per process, built on the application context. Every setter goes through put, which
 * picks the typed editor call from the value's runtime type. Getters return fixed defaults for
 * unset keys, except the two time settings, which fall back to the current time.
 */
package com.elterio.alock.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;

import com.elterio.alock.R;
import com.elterio.alock.util.ColorPalette;

/**
 * A single settings store per process over the app's SharedPreferences.
 */
public class AppSettings {

    /**
     * Created on the first call and kept for the life of the process; later calls ignore their
     * context argument.
     */
    private static AppSettings instance;

    private SharedPreferences prefs;
    private Context context;

    private AppSettings(Context context) {
        // The application context is kept so the instance does not hold on to whichever activity
        // asked first.
        this.context = context.getApplicationContext();
        this.prefs = this.context.getSharedPreferences("alock_settings", Context.MODE_PRIVATE);
    }

    /**
     * Synchronized so two threads asking at once cannot build two instances.
     */
    public static synchronized AppSettings getInstance(Context context) {
        if (instance == null) {
            instance = new AppSettings(context);
        }
        return instance;
    }

    /**
     * Every setter passes a Boolean, Integer, Long or String; any other type reaches the String
     * cast below.
     */
    private void put(String key, Object value) {
        SharedPreferences.Editor editor = prefs.edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            // A null value, such as a null password, also falls into this branch.
            editor.putString(key, (String) value);
        }
        // apply updates the in-memory values at once and writes to disk later, so a getter called
        // right after a setter already sees the new value.
        editor.apply();
    }

    public boolean isLockEnabled() {
        // Off by default, so LockerService shows nothing on screen off until this is set.
        return prefs.getBoolean("lock_enabled", false);
    }

    public void setLockEnabled(boolean enabled) {
        put("lock_enabled", enabled);
    }

    /**
     * 0 none, 1 digital, 2 pattern.
     */
    public int getLockType() {
        return prefs.getInt("lock_type", 0);
    }

    public void setLockType(int type) {
        put("lock_type", type);
    }

    /**
     * The style id, which is a row position in LockTypeAdapter; 0 by default.
     */
    public int getLockerScreenType() {
        return prefs.getInt("locker_screen_type", 0);
    }

    public void setLockerScreenType(int type) {
        put("locker_screen_type", type);
    }

    /** The encoded PIN, or null. */
    public String getDigitalPassword() {
        // Holds a hash from PasswordUtils.encode, never the digits themselves.
        return prefs.getString("digital_password", null);
    }

    public void setDigitalPassword(String password) {
        put("digital_password", password);
    }

    /** The encoded pattern, or null. */
    public String getPatternPassword() {
        // The pattern's cell digits as PatternUtils writes them, hashed the same way.
        return prefs.getString("pattern_password", null);
    }

    public void setPatternPassword(String password) {
        put("pattern_password", password);
    }

    /**
     * A bundled drawable name starting with "aa_default_bg", or the path of the cropped wallpaper.
     */
    public String getBackgroundPath() {
        return prefs.getString("background_path", "aa_default_bg");
    }

    public void setBackgroundPath(String path) {
        put("background_path", path);
    }

    public boolean isLogoShown() {
        return prefs.getBoolean("logo_shown", false);
    }

    public void setLogoShown(boolean shown) {
        put("logo_shown", shown);
    }

    /** Full screen puts the lock in a TYPE_SYSTEM_ERROR window. */
    public boolean isFullScreen() {
        return prefs.getBoolean("full_screen", false);
    }

    public void setFullScreen(boolean fullScreen) {
        put("full_screen", fullScreen);
    }

    /** 0 small, 1 medium, 2 large. */
    public int getTextSizeLevel() {
        return prefs.getInt("text_size_level", 0);
    }

    public void setTextSizeLevel(int level) {
        put("text_size_level", level);
    }

    /** The unlock sound's URI, or null for silence. */
    public String getUnlockSoundUri() {
        return prefs.getString("unlock_sound_uri", null);
    }

    public void setUnlockSoundUri(String uri) {
        put("unlock_sound_uri", uri);
    }

    public String getSlidingText() {
        // Not stored; always the app's slide_to_unlock string.
        return context.getString(R.string.slide_to_unlock);
    }

    /** The sliding text is drawn in the contour colour. */
    public int getSlidingTextColor() {
        // The stored index must lie in 0-7, the palette's range.
        return ColorPalette.COLORS[getContourColorIndex()];
    }

    /** An index into ColorPalette.COLORS. */
    public int getContourColorIndex() {
        return prefs.getInt("contour_color_index", 0);
    }

    public void setContourColorIndex(int index) {
        put("contour_color_index", index);
    }

    public boolean isTimeShown() {
        // The only widget that is on by default.
        return prefs.getBoolean("time_shown", true);
    }

    public void setTimeShown(boolean shown) {
        put("time_shown", shown);
    }

    public boolean isSentenceShown() {
        return prefs.getBoolean("sentence_shown", false);
    }

    public void setSentenceShown(boolean shown) {
        put("sentence_shown", shown);
    }

    public String getSentence() {
        return prefs.getString("sentence", "");
    }

    public void setSentence(String sentence) {
        put("sentence", sentence);
    }

    public boolean isCountdownShown() {
        return prefs.getBoolean("countdown_shown", false);
    }

    public void setCountdownShown(boolean shown) {
        put("countdown_shown", shown);
    }

    public String getCountdownTitle() {
        return prefs.getString("countdown_title", "");
    }

    public void setCountdownTitle(String title) {
        put("countdown_title", title);
    }

    /** The countdown's target date in milliseconds. */
    public long getCountdownTime() {
        // With nothing stored, each read returns the current time, so two reads can differ by the
        // time that passed between them.
        return prefs.getLong("countdown_time", System.currentTimeMillis());
    }

    public void setCountdownTime(long time) {
        put("countdown_time", time);
    }

    public boolean isTimingEnabled() {
        return prefs.getBoolean("timing_enabled", false);
    }

    public void setTimingEnabled(boolean enabled) {
        put("timing_enabled", enabled);
    }

    public String getTimingContent() {
        return prefs.getString("timing_content", "");
    }

    public void setTimingContent(String content) {
        put("timing_content", content);
    }

    public long getTimingTime() {
        // Uses the same current-time default as the countdown time.
        return prefs.getLong("timing_time", System.currentTimeMillis());
    }

    public void setTimingTime(long time) {
        put("timing_time", time);
    }

    public int getTimingTextColor() {
        // White until a colour is stored; WidgetPagerAdapter uses it for both the timing text and
        // the timing time.
        return prefs.getInt("timing_text_color", Color.WHITE);
    }

    public void setTimingTextColor(int color) {
        put("timing_text_color", color);
    }
}
