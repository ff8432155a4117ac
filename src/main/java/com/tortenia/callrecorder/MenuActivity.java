/*
 * Shows a menu screen as a list of nine rows. The first row is a switch for recording status, read
 * from the "recorderStatus" preference with a default of true. The other rows have icons: locale,
 * settings, delete, ignored contacts, record-only contacts, help, more apps and rating. The list
 * and its adapter are rebuilt on every onResume, so the switch matches the current preference when
 * the user returns. Row clicks go to MenuItemClickListener. A banner ad loads when Play services
 * are available and is paused, resumed and destroyed with the activity.
 */
package com.tortenia.callrecorder;

import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.tortenia.adapter.MenuAdapter;
import com.tortenia.adapter.SwitchMenuItem;

import java.util.ArrayList;

public class MenuActivity extends AppCompatActivity
{
    /**
     * Static; set in onCreate to the most recently created menu screen.
     */
    public static MenuActivity instance;
    private ActionBar actionBar;
    private ListView listView;
    private RelativeLayout menuLayout;
    ArrayList menuItems;
    MenuAdapter menuAdapter;
    AdView adView;

    public void onCreate(Bundle savedInstanceState)
    {
        new AppSettings(this);
        // AppSettings is created and the theme applied before super.onCreate, so the theme applies
        // to this activity's views.
        AppSettings.applyTheme(this);
        
        super.onCreate(savedInstanceState);

        // Plays the slide-in animation as this screen opens.
        overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
        setContentView(R.layout.menu);
        
        instance = this;
        
        this.menuLayout = (RelativeLayout)findViewById(R.id.menuLayout);
        listView = (ListView)menuLayout.findViewById(R.id.listView);
        
        actionBar = getSupportActionBar();
        // The action bar can be null under a theme without one. Home-as-up shows the back arrow
        // that onOptionsItemSelected handles.
        if(actionBar != null)
        {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setDisplayShowCustomEnabled(true);
        }
        loadAd();
    }
    
    @Override
    public void onPause()
    {
        if (adView != null)
        {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // A fresh list on each resume; the order rows are added here is the order they appear on
        // screen.
        menuItems = new ArrayList();
        
        boolean isStatusOn = AppSettings.prefs.getBoolean("recorderStatus", true);
        // Both branches add the same row, passing the preference value as the switch state.
        if(isStatusOn)
            menuItems.add(new SwitchMenuItem(this.getString(R.string.recording_status), null, isStatusOn));
        else
            menuItems.add(new SwitchMenuItem(this.getString(R.string.recording_status), null, isStatusOn));
            
        // Change Locale
        Drawable drawable = getResources().getDrawable(R.drawable.action_language);
        // Every row after the first passes false as its switch state.
        menuItems.add(new SwitchMenuItem(this.getString(R.string.locale), drawable, false));
    
        //Settings
        drawable = getResources().getDrawable(R.drawable.ic_settings);
        menuItems.add(new SwitchMenuItem(this.getString(R.string.action_settings), drawable, false));
        
        //Delete
        drawable = getResources().getDrawable(R.drawable.ic_delete);
        menuItems.add(new SwitchMenuItem(this.getString(R.string.delete_recordings_label), drawable, false));
    
        //ignoreContact
        drawable = getResources().getDrawable(R.drawable.ic_contact_ignore);
        menuItems.add(new SwitchMenuItem(this.getString(R.string.ignore_contacts_lable), drawable, false));
    
        //recordOnly
        drawable = getResources().getDrawable(R.drawable.ic_contact_record);
        menuItems.add(new SwitchMenuItem(this.getString(R.string.record_only_contacts_lable), drawable, false));
        
        //Help
        drawable = getResources().getDrawable(R.drawable.ic_help);
        menuItems.add(new SwitchMenuItem(this.getString(R.string.help), drawable, false));
        
        //More Apps
        drawable = getResources().getDrawable(R.drawable.ic_action_more_apps);
        menuItems.add(new SwitchMenuItem(this.getString(R.string.more_apps), drawable, false));
    
        //Rate
        drawable = getResources().getDrawable(R.drawable.ic_action_rate);
        menuItems.add(new SwitchMenuItem(this.getString(R.string.stars), drawable, false));
    
        menuAdapter = new MenuAdapter(this, menuItems);
        listView.setAdapter(menuAdapter);
        
        // The click listener receives this activity.
        listView.setOnItemClickListener(new MenuItemClickListener(this));
        
        // adView is null unless loadAd found Play services and completed.
        if (adView != null)
        {
            adView.resume();
        }
    }

    @Override
    protected void onDestroy()
    {
        if (adView != null)
        {
            adView.destroy();
        }
        super.onDestroy();
    }
    @Override
    public void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        getWindow().setFormat(PixelFormat.RGBA_8888);
    }
    
    /**
     * Home finishes the screen. True is returned for every item, so the superclass never handles
     * any of them.
     */
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case android.R.id.home:
                finish();
            break;
            
            default:
            break;
        }
        return true;
    }
    
    private void loadAd()
    {
        try
        {
            // Same banner setup as the main screen; on failure it is only logged and adView stays
            // null.
            if (GooglePlayServicesUtil.isGooglePlayServicesAvailable(this) == ConnectionResult.SUCCESS)
            {
                adView = (AdView) findViewById(R.id.adView);
                AdRequest adRequest = new AdRequest.Builder()
                                          .addTestDevice("YOUR_TEST_DEVICE_ID")
                                          .build();

                AdListener adListener = new MenuAdListener(this);
                adView.setAdListener(adListener);
                adView.loadAd(adRequest);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

}
