/*
 * Shows the static help layout with the app theme applied and an action-bar up arrow that closes
 * the screen.
 */
package com.tortenia.callrecorder;

import android.os.Bundle;
import android.view.MenuItem;

public class Help extends android.support.v7.app.AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The AppSettings instance is created before applyTheme and before super.onCreate, so the
        // theme is in place when the layout is inflated.
        new AppSettings(this);
        AppSettings.applyTheme(this);
        super.onCreate(savedInstanceState);
        overridePendingTransition(
                R.anim.anim_slide_in_left,
                R.anim.anim_slide_out_left);
        setContentView(R.layout.help);

        android.support.v7.app.ActionBar bar = getSupportActionBar();
        if(bar != null) {
            bar.setDisplayHomeAsUpEnabled(true);
            bar.setDisplayShowHomeEnabled(true);
            bar.setDisplayShowTitleEnabled(true);
            bar.setDisplayShowCustomEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home finishes the activity, and every item is reported as handled.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
            default:
                break;
        }
        return true;
    }
}
