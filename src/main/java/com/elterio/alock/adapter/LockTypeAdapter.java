/*
 * Lists the lock screen styles from the locker_screen_styles array, with each position doubling as
 * the style id stored in AppSettings. Each row's flag compares its position with the stored style.
 * A tap stores the new style, rebuilds the lock screen and redraws the list so the flag moves.
 */
package com.elterio.alock.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elterio.alock.R;
import com.elterio.alock.activity.MoodSettingsActivity;
import com.elterio.alock.locker.LockScreenManager;
import com.elterio.alock.settings.AppSettings;

/**
 * The lock screen styles that LockerScreenFactory builds, in id order, the current one flagged.
 * Tapping a style selects it and opens its settings.
 */
public class LockTypeAdapter extends BaseAdapter {

    private Context context;
    private AppSettings settings;
    private String[] styleNames;

    public LockTypeAdapter(Context context) {
        this.context = context;
        this.settings = AppSettings.getInstance(context);
        this.styleNames = context.getResources().getStringArray(R.array.locker_screen_styles);
    }

    @Override
    public int getCount() {
        // One row per array entry; the array order must match the style ids.
        return styleNames.length;
    }

    @Override
    public Object getItem(int position) {
        return styleNames[position];
    }

    @Override
    public long getItemId(int position) {
        // The position is the id, matching the value stored as the style.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_lock_type, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_lock_type_name)).setText(styleNames[position]);
        ((ImageView) convertView.findViewById(R.id.iv_lock_type_flag)).setImageResource(
                settings.getLockerScreenType() == position ? R.drawable.ic_selected : R.drawable.ic_unselect);
        // Set on every bind because a recycled row may now show a different position.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                settings.setLockerScreenType(position);
                LockScreenManager.getInstance(context.getApplicationContext()).recreate();
                // Redraws every visible row so the old flag clears and the new one shows.
                notifyDataSetChanged();
                // MoodSettingsActivity opens for whichever style was tapped.
                context.startActivity(new Intent(context, MoodSettingsActivity.class));
            }
        });
        return convertView;
    }
}
