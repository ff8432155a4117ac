/*
 * Runs the app's main screen: a tabbed pager with a search box in the action bar, a banner ad, and
 * menu entries that open other screens or dialogs. onCreate first applies the theme and locale
 * from AppSettings and wires the pager to its tab indicator. It then shows a one-time intro
 * dialog. On Android 6.0 and later it checks runtime permissions; on older versions it starts
 * MainHideCallRunnable on a new thread straight away. Permission replies return through
 * onRequestPermissionsResult, which sets the AppSettings grant flags. The live activity and
 * several views sit in static fields so static helpers and listener classes can reach them.
 * chooseFolder and onActivityResult together copy a recording into a folder the user picks.
 */
package com.tortenia.callrecorder;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.view.ContextThemeWrapper;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import ar.com.daidalos.afiledialog.FileChooserActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.viewpagerindicator.TabPageIndicator;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Main extends AppCompatActivity
{
    /*
     * Variables
     */
    public static Main instance;
    public static ActionBar actionBar;
    /**
     * Static so static helpers can reach the pager; onResume checks it for null before asking for
     * the current page.
     */
    public static ViewPager viewPager;
    public static FragmentPagerAdapter pagerAdapter;
    
    /**
     * Created in onCreate from the application context and used here only for the exit
     * confirmation dialog.
     */
    AppSettings helper;
    AdView adView;
    private RelativeLayout mainLayout;
    
    private MenuItem searchItem;
    /**
     * Static and assigned in setupSearchView once the options menu is built; collapseSearch checks
     * it for null because the menu may not exist yet.
     */
    static  SearchView searchView;
    /**
     * Written by chooseFolder and read in onActivityResult to build the copy target, since the
     * picker reply carries only the chosen folder.
     */
    private static String fileName;
    private static String sourcePath;

    //////////////////////////////////////////////////////////////////////////
    
    protected void onCreate(Bundle savedInstanceState)
    {
        // Any exception during setup becomes a toast with its message; the steps after the failing
        // one, such as the permission check and the ad, are then skipped.
        try
        {
            helper = new AppSettings(TorteNiaApplication.instance);
            
            // Theme and locale are applied before super.onCreate and setContentView, which is
            // where an activity's theme still affects the views it inflates.
            AppSettings.applyTheme(this);
            AppSettings.applyLocale(TorteNiaApplication.instance);
            super.onCreate(savedInstanceState);
            MainPagerAdapter.shortenTabTitles();
            setContentView(R.layout.activity_main);
            
            mainLayout = (RelativeLayout) findViewById(R.id.mainLayout);
            // Set after the layout exists; showConfirmDialog, chooseFolder and restartActivity all
            // work through this reference.
            instance = this;
            
            actionBar = getSupportActionBar();
            pagerAdapter = new MainPagerAdapter(getSupportFragmentManager());
            viewPager = (ViewPager) findViewById(R.id.pager);
            viewPager.setAdapter(pagerAdapter);
            
            TabPageIndicator indicator = (TabPageIndicator)findViewById(R.id.indicator);
            indicator.setViewPager(viewPager);
            // The listener goes on the indicator, not the pager, because TabPageIndicator becomes
            // the pager's page listener and forwards page events to the one it is given.
            indicator.setOnPageChangeListener(new MainPageChangeListener(this));
            
            showFirstTimeDialog();
            // Runtime permissions began with API 23; below that they are granted at install time,
            // so the recording thread starts at once.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            {
                askPermissions();
            }
            else
            {
                startRecording();
            }
            loadAd();
        }
        catch (Exception e)
        {
            AppSettings.showToast(TorteNiaApplication.instance, e.getMessage());
        }
    }
    
    @Override
    public void onPause()
    {
        // adView stays null when Play services were unavailable or loadAd failed, so each
        // lifecycle hook checks it.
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
        NotificationManager manager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
        
        // Removes every notification this app has posted once the main screen becomes visible
        // again.
        manager.cancelAll();
        // When recordings arrived while the screen was away, the current page is redrawn through
        // AppSettings.showPage. The counter is then reset to 0 in every case, and commit writes it
        // synchronously.
        if(AppSettings.prefs.getInt("notViewedRecordingCount", 0) > 0)
        {
        	AppSettings.showPage(viewPager != null ? viewPager.getCurrentItem() : 0);
        }
        
        AppSettings.prefsEditor.putInt("notViewedRecordingCount", 0).commit();
        if (adView != null)
        {
            adView.resume();
        }
    }
    
    @Override
    public void onBackPressed()
    {
        // exitPrompt defaults to true, so a confirmation dialog appears on back unless the user
        // turned it off.
        if(AppSettings.prefs.getBoolean("exitPrompt", true))
        {
            helper.showExitDialog(this);
        }
        else
        {
            super.onBackPressed();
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
    public void finish()
    {
        super.finish();
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        super.onCreateOptionsMenu(menu);
        // Two menu resources are inflated into the same menu; the search one supplies the item
        // that setupSearchView looks up.
        getMenuInflater().inflate(R.menu.main, menu);
        getMenuInflater().inflate(R.menu.search, menu);
        setupSearchView(menu);
        return true;
    }
    
    @Override
    public void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        // Asks for a 32-bit window pixel format instead of the device default.
        getWindow().setFormat(PixelFormat.RGBA_8888);
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            // The home/up button closes this activity and reports the item as handled.
            case android.R.id.home:
                finish();
                return true;
            
            case R.id.action_main_menu:
                Intent intent = new Intent(this, MenuActivity.class);
                startActivity(intent);
                break;
            
            case R.id.action_settings:
                intent = new Intent(this, Settings.class);
                startActivity(intent);
                break;
            
            case R.id.action_delete:
                intent = new Intent(this, DeleteRecordings.class);
                startActivity(intent);
                break;
            
            // Both the locale picker and the locale warning are shown, one after the other.
            case R.id.action_locale:
                AppSettings.showLocaleDialog(this, false);
                AppSettings.showLocaleWarning(this);
                break;
            
                
            case R.id.action_theme:
                AppSettings.showThemeDialog(this);
                break;
                
            case R.id.action_help:
                intent = new Intent(this, Help.class);
                startActivity(intent);
                break;
                
            // Builds the About dialog; the version comes from this package's PackageInfo.
            case R.id.action_about:
                PackageManager manager = getPackageManager();
                PackageInfo info = null;
                try
                {
                    info = manager.getPackageInfo(this.getPackageName(), 0);
                }
                catch (PackageManager.NameNotFoundException e)
                {
                    e.printStackTrace();
                }
                String version = info.versionName;
                
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(getString(R.string.about)).setIcon(android.R.drawable.ic_dialog_alert).setIcon(R.drawable.ic_launcher).setMessage(getString(R.string.about_message)).setNeutralButton(getString(R.string.ok), null);
                
                if(version != null && !version.equalsIgnoreCase(""))
                {
                    // With versionName "2.1", for example, the message becomes the app name, then
                    // "(2.1)", then the about text, with no space between them.
                    builder.setTitle(getString(R.string.about)).setMessage(getString(R.string.app_name) + "(" + version + ")" + getString(R.string.about_message)).setNeutralButton(getString(R.string.ok), null);
                }
                Dialog dialog = builder.create();
                
                // The window animation is set before show so that it applies to the opening
                // transition.
                dialog.getWindow().getAttributes().windowAnimations = R.style.Animations_SmileWindow;
                dialog.show();
                break;
    
            
                
                
                
            default:
                break;
        }
        // Every case except home breaks out to here and returns whatever the superclass decides.
        return (super.onOptionsItemSelected(item));
    }
    
    /**
     * Static, and built on instance, so it requires a Main that has already run onCreate. OK runs
     * the given listener; Cancel has no listener and only dismisses the dialog.
     */
    public static void showConfirmDialog(final String message, final DialogInterface.OnClickListener listener)
    {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(instance);
        AlertDialog alertDialog = alertDialogBuilder.setMessage(message).setPositiveButton(instance.getString(R.string.ok), listener).setNegativeButton(instance.getString(R.string.cancel),null).create();
        alertDialog.show();
    }

    /**
     * The source path and file name are kept in static fields so onActivityResult can build the
     * copy target, also on a screen recreated while the picker is open. The picker runs in folder
     * mode with request code 0.
     */
    public static void chooseFolder(String sourcePath, String fileName)
    {
        Main.fileName = fileName;
        Main.sourcePath = sourcePath;
        
        // Started from instance so the folder picker's reply comes back to this activity's
        // onActivityResult with request code 0.
        Intent intent = new Intent(instance, FileChooserActivity.class);
        intent.putExtra("input_folder_mode", true);
        instance.startActivityForResult(intent, 0);
    }
    
    // //////////////////////////////////////////////////////////////////////////
    // Private Methods
    // //////////////////////////////////////////////////////////////////////////

    private void setupSearchView(Menu menu)
    {
        try
        {
            searchItem = menu.findItem(R.id.search);
            // Before Honeycomb the action view is only reachable through MenuItemCompat; later
            // versions expose it on the item itself.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
            {
                searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
            }
            else
            {
                searchView =  (SearchView)searchItem.getActionView();
            }
                
            searchView.setQueryHint(getResources().getString(R.string.search_hint));
            
            searchView.setOnSearchClickListener(new MainSearchClickListener(this));
            
            if (searchView == null)
                return;

            // The query listener handles typed text, and the expand listener receives collapse
            // events for the search item.
            searchView.setOnQueryTextListener(new MainSearchQueryListener(this));
            MenuItemCompat.setOnActionExpandListener(searchItem, new MainSearchCloseListener(this));
        }
        catch (Exception e)
        {
            // On any failure here the method returns before the styling block below.
            e.printStackTrace();
            return;
        }

        try
        {
            // Walk down the SearchView's child layouts to its text field.
            LinearLayout searchPlate = (LinearLayout) searchView.getChildAt(0);

            // The walk assumes this child order: child 0 of the SearchView is a layout, its child
            // 2 is a layout, whose child 1 holds the text field as its child 0. Any other
            // structure throws a cast or null error, the empty catch swallows it, and the default
            // colours stay.
            LinearLayout searchTextArea = (LinearLayout) searchPlate.getChildAt(2);

            SearchView.SearchAutoComplete searchEditText = (SearchView.SearchAutoComplete) ((LinearLayout) searchTextArea.getChildAt(1)).getChildAt(0);
            // Setting the EditText text color and hint text color.
            searchEditText.setHintTextColor(Color.WHITE);
            searchEditText.setTextColor(Color.WHITE);
            // Inside the same try as the colour changes, so the submit button stays off if the
            // walk fails.
            searchView.setSubmitButtonEnabled(true);
        }
        catch (Exception e)
        {
        }
    }

    /**
     * Collapses the search item, clears its query and then refreshes the title count. The title
     * update runs even when the menu has not been built.
     */
    final void collapseSearch()
    {
        if ((searchView != null) && (searchItem != null))
        {
            try
            {
                // Native collapseActionView exists from Ice Cream Sandwich; older versions go
                // through MenuItemCompat.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
                    searchItem.collapseActionView();
                else
                    MenuItemCompat.collapseActionView(searchItem);
            }
            catch (Exception e)
            {
            }
            searchView.onActionViewCollapsed();
            // Clears the query text without submitting it, so the query listener gets no submit
            // event.
            searchView.setQuery("", false);
        }
        AppSettings.updateTitleCount();
    }
    
    /**
     * Returns false only when the permission is missing and no rationale is to be shown. It
     * returns true when the permission is granted, when it is missing but a rationale applies, and
     * below API 23. On a first launch nothing has been asked yet, so the rationale check is false
     * and every missing permission returns false.
     */
    private boolean checkPermission(List permissionList, String permission)
    {
        // A permission outside the four handled below leaves code at -1, so no AppSettings flag
        // changes.
        int code = -1;
        boolean returnValue = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED)
            {
                // Every missing permission goes into the caller's list, whatever the return value.
                permissionList.add(permission);
                // Only reported as missing when no rationale is to be shown
                if (!shouldShowRequestPermissionRationale(permission))
                {
                    returnValue = false;
                }
            }
            else
            {
                // A granted permission sets its matching AppSettings flag. Phone state sets
                // isPhoneStateGranted, storage sets isStorageGranted, audio sets
                // isRecordAudioGranted and contacts sets isContactsGranted.
                // onRequestPermissionsResult uses the same pairing.
                switch (permission)
                {
                    case Manifest.permission.READ_PHONE_STATE:
                        code = 0;
                        break;
                    case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                        code = 1;
                        break;
                    case Manifest.permission.RECORD_AUDIO:
                        code = 2;
                        break;
                    case Manifest.permission.READ_CONTACTS:
                        code = 3;
                        break;
                }
                
                switch (code)
                {
                    case 0:
                        AppSettings.isPhoneStateGranted = true;
                    break;
                    case 1:
                        AppSettings.isStorageGranted = true;
                    break;
                    case 2:
                        AppSettings.isRecordAudioGranted = true;
                    break;
                    case 3:
                        AppSettings.isContactsGranted = true;
                    break;
                }
            }
        }
        return returnValue;
    }
    
    /**
     * Finishes the current Main and starts a fresh one with NEW_TASK and CLEAR_TOP. Does nothing
     * when no instance has been created.
     */
    public static void restartActivity()
    {
        if (instance != null)
        {
            final int flags = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP;
            instance.finish();
            Intent restartMainIntent = new Intent(instance, Main.class);
            restartMainIntent.setFlags(flags);
            instance.startActivity(restartMainIntent);
        }
    }
    
    /**
     * permissionList collects every missing permission. rationalePermList collects the short names
     * of those for which checkPermission returned false.
     */
    void askPermissions()
    {
        List rationalePermList = new ArrayList();
        List permissionList = new ArrayList();
        if(!checkPermission(permissionList, Manifest.permission.READ_PHONE_STATE))
        {
            rationalePermList.add("READ_PHONE_STATE");
        }
        if (!checkPermission(permissionList, Manifest.permission.WRITE_EXTERNAL_STORAGE))
        {
            rationalePermList.add("WRITE_EXTERNAL_STORAGE");
        }
        if (!checkPermission(permissionList, Manifest.permission.RECORD_AUDIO))
        {
            rationalePermList.add("RECORD_AUDIO");
        }
        if (!checkPermission(permissionList, Manifest.permission.READ_CONTACTS))
        {
            rationalePermList.add("READ_CONTACTS");
        }
        // With nothing missing, recording starts immediately.
        if(permissionList.size() > 0)
        {
            // If any permission was reported false, a confirm dialog lists their names, and
            // MainPermissionListener receives the full missing list.
            if(rationalePermList.size() > 0)
            {
                String permissions = "";
                for(int i=0; i<rationalePermList.size(); i++)
                {
                    // Joins the names with ", ". For example, phone state plus audio gives
                    // "READ_PHONE_STATE, RECORD_AUDIO".
                    permissions = i == 0 ? (String) rationalePermList.get(i) : permissions + ", " + (String) rationalePermList.get(i);
                }
                String message = getString(R.string.grant_permission) + ": "+ permissions;
                showConfirmDialog(message + "\n\n"+ "Settings->Call Recorder->Permissions", new MainPermissionListener(this, permissionList));
            }
            else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            {
                // Used only when every missing permission has a rationale; request code 1006 is
                // the one onRequestPermissionsResult handles.
                requestPermissions((String[])permissionList.toArray(new String[permissionList.size()]), 1006);
            }
        }
        else
        {
            startRecording();
        }
    }
    
    //////////////////////////////////////////////////////////////////////////

    private void showFirstTimeDialog ()
    {
        // firstTime defaults to true, and this method only reads it, so the dialog appears on each
        // onCreate until something else stores false.
        boolean firstTime = AppSettings.prefs.getBoolean("firstTime", true);

        if (firstTime)
        {
            MainFirstTimeListener listener = new MainFirstTimeListener(this);
            String message = getString(R.string.recorder_message);

            // The ContextThemeWrapper gives the dialog the Theme_Dim style whatever the activity
            // theme is.
            AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.Theme_Dim));
            builder.setTitle(getString(R.string.first_information)).setIcon(android.R.drawable.ic_dialog_alert).setIcon(R.drawable.ic_recording)
				   .setMessage(message).setNeutralButton(getString(R.string.got_it), listener);
            Dialog dialog = builder.create();
            dialog.getWindow().getAttributes().windowAnimations = R.style.Animations_SmileWindow;
            dialog.show();
        }
    }
    
    private void loadAd()
    {
        try
        {
            // Ads load only when Play services report SUCCESS; in all other cases adView stays
            // null.
            if (GooglePlayServicesUtil.isGooglePlayServicesAvailable(this) == ConnectionResult.SUCCESS)
            {
                adView = (AdView) findViewById(R.id.adView);
                AdRequest adRequest = new AdRequest.Builder()
                                          .addTestDevice("YOUR_TEST_DEVICE_ID")
                                          .build();

                AdListener adListener = new MainAdListener(this);
                adView.setAdListener(adListener);
                adView.loadAd(adRequest);
            }
        }
        catch (Exception e)
        {
            // Failures are only logged; the screen works without the banner.
            e.printStackTrace();
        }
    }
    
    private void startRecording()
    {
        // Each call starts a new thread running MainHideCallRunnable; no reference to the thread
        // is kept.
        Thread startThread = new Thread(new MainHideCallRunnable(this));
        startThread.start();
    }
    
    final void showSpeakerDialog()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Yes goes to MainSpeakerListener and No goes to MainDismissListener.
        builder.setTitle(getString(R.string.speaker_on_heading))
            .setIcon(getResources().getDrawable(R.drawable.ic_action_volume_on))
            .setMessage(getString(R.string.speaker_on_message))
            .setPositiveButton(getString(R.string.yes), new MainSpeakerListener(this))
            .setNegativeButton(getString(R.string.no), new MainDismissListener(this));
        
        Dialog errorDialog = builder.create();
        errorDialog.getWindow().getAttributes().windowAnimations = R.style.Animations_SmileWindow;
        errorDialog.show();
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // The request code is not checked, so every OK result is read as a reply from the folder
        // picker.
        if (resultCode == Activity.RESULT_OK)
        {
            try
            {
                String folderPath = "";
                Bundle bundle = data.getExtras();
                if(bundle != null)
                {
                    // When the picker returns a new name, the target folder is the chosen folder
                    // plus that name. For example, /sdcard/Rec with "Calls" gives
                    // /sdcard/Rec/Calls. Otherwise the chosen folder alone is used.
                    if (bundle.containsKey("output_new_file_name"))
                    {
                        File file = (File) bundle.get("output_file_object");
                        String newFileName = bundle.getString("output_new_file_name");
                        if(file != null)
                        {
                            folderPath = file.getAbsolutePath() + "/" + newFileName;
                        }
                    }
                    else
                    {
                        File file = (File) bundle.get("output_file_object");
                        if(file != null)
                        {
                            folderPath = file.getAbsolutePath();
                        }
                    }
                }
                
                // An empty path means no usable folder came back, and nothing more happens.
                if(!folderPath.equalsIgnoreCase(""))
                {
                    // Continuing the example, with fileName "a.mp3" the target becomes
                    // /sdcard/Rec/Calls/a.mp3.
                    String path = folderPath + "/" + fileName;
                    File sourceFile = new File(sourcePath);
                    File targetFile = new File(path);
                    try
                    {
                        // When the target equals the source (compared ignoring case), the copy is
                        // skipped but the success dialog still appears.
                        if(!sourcePath.equalsIgnoreCase(path))
                        {
                            AppSettings.copyFile(sourceFile, targetFile);
                        }
                        AppSettings.showInfoDialog(instance, getString(R.string.file_save_heading_dialog), getString(R.string.file_save_heading_dialog_message) + " " + path);
                    }
                    catch (IOException e)
                    {
                        e.printStackTrace();
                        // Only copy failures land here; any other exception, such as null data,
                        // reaches the outer catch.
                        AppSettings.showErrorDialog(instance, getString(R.string.file_not_save_error_occurred_heading), getString(R.string.file_not_save_error_occurred_message) + ": " + e.getMessage());
                    }
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
                AppSettings.showErrorDialog(instance, getString(R.string.error), getString(R.string.error_occurred) + e.getMessage());
            }
        }
    }
    
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults)
    {
        switch (requestCode)
        {
            case 1006:
            {
                // Each entry starts as GRANTED, so a permission left out of this request counts as
                // granted; askPermissions requests only the missing ones.
                Map<String, Integer> perms = new HashMap<String, Integer>();
                // Initial
                perms.put(Manifest.permission.READ_PHONE_STATE, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.RECORD_AUDIO, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.READ_CONTACTS, PackageManager.PERMISSION_GRANTED);
                // Fill with results
                for (int i = 0; i < permissions.length; i++)
                    perms.put(permissions[i], grantResults[i]);
                
                // All four granted: recording starts and all four flags are set.
                if (perms.get(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED
                  && perms.get(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                  && perms.get(Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED
                  && perms.get(Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED
                   )
                {
                    // All Permissions Granted
                    startRecording(); // Start recording
                    AppSettings.isContactsGranted = true;
                    AppSettings.isPhoneStateGranted = true;
                    AppSettings.isStorageGranted = true;
                    AppSettings.isRecordAudioGranted = true;
                    // Leaves the switch here and skips the denial toast.
                    break;
                }
                // In the partial case, recording starts whenever storage was granted, whatever the
                // other three returned. Each granted permission still sets its flag, and the
                // denial toast follows. Example: if only RECORD_AUDIO was requested and denied,
                // recording starts, three flags are set and the toast shows.
                if(perms.get(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
                {
                    startRecording(); // Start recording
                    AppSettings.isStorageGranted = true;
                }
                if (perms.get(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED)
                {
                    AppSettings.isPhoneStateGranted = true;
                }
                if (perms.get(Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED)
                {
                    AppSettings.isRecordAudioGranted = true;
                }
                if (perms.get(Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED)
                {
                    AppSettings.isContactsGranted = true;
                }
                // Permission Denied
                Toast.makeText(this, instance.getString(R.string.permission_denied), Toast.LENGTH_SHORT).show();
            }
            break;
            default:
            {
                // Any other request code goes to the superclass.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
            break;
        }
    }
}
