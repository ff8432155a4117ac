/*
 * Routes taps in the side menu by list position. Position 0 flips the "recorderStatus" switch that
 * CallRecordingStarter checks on each call, and 1 shows the language dialog with its warning.
 * Positions 2 to 6 open the settings, delete, ignore-list, record-only-list and help screens, 7
 * opens a store search, and every higher position opens the app's store page.
 */
package com.tortenia.callrecorder;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import com.tortenia.adapter.SwitchMenuItem;

class MenuItemClickListener implements AdapterView.OnItemClickListener {

    final MenuActivity activity;

    MenuItemClickListener(MenuActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {

        // The item is read for every position but used only by the switch at position 0.
        SwitchMenuItem menuItem = (SwitchMenuItem) activity.menuItems.get(position);

        if(position == 0){

            // The stored flag and the shown switch are flipped together, and notifyDataSetChanged
            // redraws the row; for example, a checked switch stores false and shows unchecked.
            if(menuItem.isChecked()) {
                AppSettings.prefsEditor.putBoolean("recorderStatus", false).commit();

                menuItem.setChecked(false);
            } else {
                AppSettings.prefsEditor.putBoolean("recorderStatus", true).commit();

                menuItem.setChecked(true);
            }

            activity.menuAdapter.notifyDataSetChanged();

        } else if(position == 1) {

            AppSettings.showLocaleDialog(activity, false);
            AppSettings.showLocaleWarning(activity);

        } else if(position == 2) {

            Intent i = new Intent(activity, Settings.class);

            activity.startActivity(i);

        } else if(position == 3) {

            Intent i = new Intent(activity, DeleteRecordings.class);

            activity.startActivity(i);

        } else if(position == 4) {

            Intent i = new Intent(activity, IgnoreContactsActivity.class);

            activity.startActivity(i);

        } else if(position == 5) {

            Intent i = new Intent(activity, RecordOnlyContactsActivity.class);

            activity.startActivity(i);

        } else if(position == 6) {

            Intent i = new Intent(activity, Help.class);

            activity.startActivity(i);

        } else if(position == 7) {

            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:%22Sky Soft%22"));

            activity.startActivity(intent);

        } else {

            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.tortenia.callrecorder"));

            activity.startActivity(intent);

        }
    }
}
