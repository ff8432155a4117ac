/*
 * Confirm handler for deleting the recording open in the player. On the positive button it deletes
 * the file, or shows a toast if the file is already gone. It then calls showPage for the tab the
 * main pager shows, or tab 0 if there is no pager, and closes the player; other buttons do nothing
 * here.
 */
package com.tortenia.callrecorder;

import android.content.DialogInterface;
import android.widget.Toast;

import java.io.File;

class PlayerDeleteListener implements DialogInterface.OnClickListener {

    final MyMediaPlayer player;

    PlayerDeleteListener (MyMediaPlayer player) {
        this.player = player;
    }

    public void onClick(DialogInterface dialog, int which) {
        switch (which)
        {
            case DialogInterface.BUTTON_POSITIVE:
                File file = new File(player.filePath);

                if(file.exists()) {
                    file.delete();
                } else {
                    Toast.makeText(player, player.getString(R.string.error_file_not_found), Toast.LENGTH_SHORT).show();
                }

                int currentTab = 0;

                if(Main.viewPager != null) {
                    currentTab = Main.viewPager.getCurrentItem();
                }

                // showPage runs whether or not the file existed.
                AppSettings.showPage(currentTab);

                player.finish();

                break;
        }
    }
}
