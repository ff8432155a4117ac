/*
 * Gathers shared helpers for the recordings screens: preference storage, contact lookups, playback
 * and sharing intents, dialogs, theme and locale switching, recording file metadata, and the lists
 * of record and ignore numbers. The constructor opens the SharedPreferences file into static
 * fields and resolves the recording folder, so an AppSettings must be built before any static
 * method that reads prefs, such as showThemeDialog or applyLocale. Recording file names are parsed
 * by their underscores and by the word INCOMING, and the call, SMS, history, share and playback
 * methods turn them into intents. Each number list is kept as one JSON object string in
 * preferences, read, changed and committed whole on every call. The dialog methods pass button and
 * item clicks to separate listener classes, handing this instance along.
 */
package com.tortenia.callrecorder;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.PhoneLookup;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.ListView;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;

import org.json.JSONObject;

import com.tortenia.adapter.IconSpinnerAdapter;

/**
 * Gathers preference-backed settings and UI helpers; lint warnings for inflating with a null
 * parent and for hard-coded left/right gravity are suppressed for the whole class.
 */
@SuppressLint({ "InflateParams", "RtlHardcoded" })
public class AppSettings
{	
	// Shared by every instance and by the static helpers. It stays null until the first
	// constructor call, so any static method that reads it before then throws a
	// NullPointerException.
	public static SharedPreferences prefs;
	// One editor, created with prefs and reused by every write below. Each write ends in commit(),
	// so the value is on disk before the method returns.
	public static SharedPreferences.Editor prefsEditor;
	
	// Holds the dialog from the latest showProgress call; dismissProgress closes that same dialog,
	// so the two must be called in that order on the same instance.
	private ProgressDialog p;
	//****************************************************************************************************************
	public static boolean isRecordingEnabled						= false;
	// Starts as a folder directly under the external storage root. The constructor replaces it
	// with the stored "recordingPath" value, and the playback and .nomedia helpers build their
	// paths from it.
	public static String  recordingPath 							=  Environment.getExternalStorageDirectory().getAbsolutePath() + "/SkyCallRecorder";
	// Always the fixed folder under external storage, whatever path the user has chosen, so
	// callers can compare against it or reset to it.
	public static String  defaultRecordingPath 						=  Environment.getExternalStorageDirectory().getAbsolutePath() + "/SkyCallRecorder";
	// These permission flags start false; this class only declares them and reads none of them.
	public static boolean isPhoneStateGranted				   		= false;
	public static boolean isRecordAudioGranted				   		= false;
	public static boolean isContactsGranted					   		= false;
	public static boolean isStorageGranted					    	= false;
	//****************************************************************************************************************
	public AppSettings(Context c) 
	{
		//Initialize Settings		
		prefs = c.getSharedPreferences("com.tortenia.callrecorder_preferences", Context.MODE_PRIVATE);
		// The editor must come from the prefs just opened, because the empty-path branch below
		// writes through it.
		prefsEditor = prefs.edit();
		
		//Get recording path
		recordingPath = prefs.getString("recordingPath", recordingPath);
		// A stored empty path would point the recorder at no folder, so it is replaced by the
		// default folder.
		if(recordingPath.equalsIgnoreCase(""))
		{
			recordingPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/SkyCallRecorder";
			// The default is written back so later reads of "recordingPath" return a real folder
			// instead of the empty value.
			prefsEditor.putString("recordingPath", recordingPath).commit();
		}
		// Recomputed on every construction, independent of the stored path, so it follows the
		// current external storage root.
		defaultRecordingPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/SkyCallRecorder";				
	}
	//****************************************************************************************************************
	// Round Bitmap Corners
	public static Bitmap roundBitmapCorners(final Bitmap bitmap) 
	{
		// ARGB_8888 keeps an alpha channel, which the transparent corners need.
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(),bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		final Paint paint = new Paint();
		final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		final RectF rectF = new RectF(rect);		
		paint.setAntiAlias(true);
		// Clears the new bitmap to fully transparent, so everything outside the rounded shape
		// stays see-through.
		canvas.drawARGB(0, 0, 0, 0);
		// Only the coverage of this mask matters; its colour is replaced by the source pixels in
		// the next draw.
		paint.setColor(0xff424242);
		// Draws the mask with a 12-pixel corner radius in both directions, in raw pixels and not
		// density-scaled.
		canvas.drawRoundRect(rectF, 12f, 12f, paint);		
		// SRC_IN keeps source pixels only where the mask is already drawn, which trims the bitmap
		// to the rounded shape.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		// The same rect is used for source and destination, so the image is copied 1:1 with no
		// scaling.
		canvas.drawBitmap(bitmap, rect, rect, paint);
		return output;
	}
	//****************************************************************************************************************
	//Scale Bitmap
	public Bitmap scaleBitmap(final Context c, final Bitmap src, final int targetHeightInDips)
	{
	    // Display density converts dips to physical pixels for this device.
	    final DisplayMetrics dm = c.getResources().getDisplayMetrics();
	    // Target height in pixels, truncated: 48 dips at density 2.0 gives 96 px, and at 1.5 gives
	    // 72 px.
	    final int height = (int) (targetHeightInDips * dm.density);
	    // Width keeps the aspect ratio: a 200x100 source scaled to height 96 gives 200*96/100 =
	    // 192 px. The product is an int before the cast, so the result is truncated toward zero.
	    final int width = (int) ((double) (src.getWidth() * height) / src.getHeight());	    
	    // Filtering is turned on so the downscaled image is smoothed and not sampled pixel by
	    // pixel.
	    final Bitmap result = Bitmap.createScaledBitmap(src, width, height, true);
	    return result;
	}
	//****************************************************************************************************************
	//Get Contact Name
	public static String lookupContactName(final Context c, final String phoneNumber) 
	{		
		// Stays null when there is no matching contact, no cursor, or any failure, so callers must
		// handle null.
		String contactName = null;	    
		try
		{
	    // PhoneLookup matches the number against stored contact numbers; Uri.encode escapes
	    // characters such as '+' or '#' so they reach the query intact.
	    final Cursor cursor = c.getContentResolver().query(Uri.withAppendedPath(PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phoneNumber)),
	    new String[] { PhoneLookup.DISPLAY_NAME }, null, null, null);
	    if (cursor != null)
	    {
	        // Only the first matching row is used when several contacts share the number.
	        if (cursor.moveToFirst()) contactName = cursor.getString(cursor
	                    .getColumnIndex(PhoneLookup.DISPLAY_NAME));
	        // Failures while closing are ignored so they cannot hide a name already read.
	        try {if (cursor != null && !cursor.isClosed())cursor.close();}catch(Exception ex) {}
	    }
		}
		catch(Exception ex)
		{
			// Any failure, such as a SecurityException when contacts access is not granted, is
			// reported the same way as no match.
			contactName = null;
		}
	    return contactName;
	}
	//****************************************************************************************************************
	//Get Contact Photo
	public Drawable getContactPhoto(final Context c, final String phoneNumber)
	{	
	    // Same number lookup as lookupContactName, but for the contact's row id, which the photo
	    // lookup needs.
	    final Cursor cursor = c.getContentResolver().query(Uri.withAppendedPath(PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phoneNumber)),
	    new String[] { PhoneLookup._ID }, null, null, null);
	    if (cursor == null) 
	    {
	      // Without a cursor the method falls back to the bundled placeholder picture, so it never
	      // returns null itself.
	      return c.getResources().getDrawable(R.drawable.ic_contact_picture);
	    } 
	    else if (cursor.moveToFirst()) 
	    {
	      // The id is read as text and appended to the Contacts URI to address this contact's row.
	      final String uid = cursor.getString(cursor.getColumnIndex(PhoneLookup._ID));
	      final Uri contactUri = Uri.withAppendedPath(Contacts.CONTENT_URI, String.valueOf(uid));
	      // Returns the contact's stored photo stream, or null when the contact has no photo.
	      final InputStream photoDataStream = Contacts.openContactPhotoInputStream(c.getContentResolver(), contactUri);
	      // The cursor is closed here because every later branch returns without touching it
	      // again.
	      cursor.close();
	      if (photoDataStream == null) 
		  {
	    	  // A contact without a photo gets the same placeholder as an unknown number.
	    	  return c.getResources().getDrawable(R.drawable.ic_contact_picture);
		  }
	      else
	      {
	    	final BufferedInputStream bis = new BufferedInputStream(photoDataStream);
	        // Decodes the whole photo into memory; the stream is closed right after, whether or
	        // not decoding succeeded.
	        final Bitmap bitmap = BitmapFactory.decodeStream(bis);
	        try { bis.close(); } catch (IOException e) {}
	        // Passing the Resources lets the drawable pick up the display density.
	        return (new BitmapDrawable(c.getResources(), bitmap));
	      } 
	    }
	    else 
	    {
	      // No matching contact: the cursor is closed before falling back to the placeholder.
	      if (cursor != null && !cursor.isClosed())cursor.close();
	      return c.getResources().getDrawable(R.drawable.ic_contact_picture);
	    }
	}
	//****************************************************************************************************************
	//Get Contact Photo Or Null
	public Drawable getContactPhotoOrNull(final Context c, final String phoneNumber)
	{	
	    // Follows getContactPhoto step for step, but each no-photo case returns null instead of
	    // the placeholder, so the caller can tell a real photo from none.
	    final Cursor cursor = c.getContentResolver().query(Uri.withAppendedPath(PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phoneNumber)),
	    new String[] { PhoneLookup._ID }, null, null, null);
	    if (cursor != null) 
	    {
	      if (cursor.moveToFirst()) 
	      {
	        final String uid = cursor.getString(cursor.getColumnIndex(PhoneLookup._ID));
	        final Uri contactUri = Uri.withAppendedPath(Contacts.CONTENT_URI, String.valueOf(uid));
	        final InputStream photoDataStream = Contacts.openContactPhotoInputStream(c.getContentResolver(), contactUri);
	        cursor.close();
	        if(photoDataStream != null)
	        {
	        final BufferedInputStream bis = new BufferedInputStream(photoDataStream);
	        final Bitmap bitmap = BitmapFactory.decodeStream(bis);
	        try { bis.close(); } catch (IOException e) {}
	        return (new BitmapDrawable(c.getResources(), bitmap));
	        }
	        else
	        {
	        	return null;
	        }
	      } 
	      else 
	      {
	        // No contact matches the number; the cursor is closed before returning null.
	        if (cursor != null && !cursor.isClosed())cursor.close();
	        return null;
	      }	      
	    }
	    else
	    {
	    	return null;
	    }	    
	}
	//****************************************************************************************************************
	// Show Page
	public static void showPage(final int n)
	{
		// The adapter is set again only when both the pager and the adapter exist, and the page
		// only when the pager does.
		if(Main.viewPager != null && Main.pagerAdapter != null) Main.viewPager.setAdapter(Main.pagerAdapter);
		// The true argument scrolls smoothly to page n instead of jumping; without a pager nothing
		// happens.
		if(Main.viewPager != null) Main.viewPager.setCurrentItem(n, true);
	}
	//****************************************************************************************************************
	// Play Recording
	void playRecording(final Activity a, final String filename, final String mFileName)
	{
		// With "playingVolume" at its default true, the music stream is raised to its maximum
		// before playback starts.
		boolean isPlayingVolume = prefs.getBoolean("playingVolume", true);
		// Defaults to false, so the volume change is silent unless the user has asked to see it.
		boolean showPlayingVolumeUI = prefs.getBoolean("showPlayingVolumeUI", false);
		
		if(isPlayingVolume)
		{
		 final AudioManager am = (AudioManager) a.getSystemService(Context.AUDIO_SERVICE);
		 if(showPlayingVolumeUI)
		 {
			 // FLAG_SHOW_UI makes the system display its volume panel while the level changes.
			 am.setStreamVolume(AudioManager.STREAM_MUSIC, am.getStreamMaxVolume(AudioManager.STREAM_MUSIC), AudioManager.FLAG_SHOW_UI);
		 }
		 else
		 {
			 am.setStreamVolume(AudioManager.STREAM_MUSIC, am.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0);
		 }
		}
		
		// With "externalPlayer" at its default true, playback is handed to whichever app handles
		// the audio type; otherwise the in-app player opens straight away.
		boolean is_enabled = prefs.getBoolean("externalPlayer", true);
		if(is_enabled)
		{			
		try  
		{
		 File fileRecordingsPath = new File(recordingPath);
		 // mkdir creates only the last folder level, so the parent storage directory must already
		 // exist.
		 if(!fileRecordingsPath.exists())fileRecordingsPath.mkdir();		
		 // The file URI is built from recordingPath and the bare name mFileName, while filename is
		 // used only for the extension here and as the "filePath" extra for the in-app player.
		 Uri videoUri = Uri.parse("file://" + fileRecordingsPath + "/" + mFileName);		
		 final Intent i = new Intent(Intent.ACTION_VIEW, videoUri);
		 String extension = getFileExtension(filename);
		 // The MIME type comes from the extension: "rec.amr" gives "audio/amr". setDataAndType
		 // sets data and type together, because setting the type alone would clear the data.
		 i.setDataAndType(videoUri, "audio/" + extension);
		 // When no installed app accepts the intent, startActivity throws and the catch below
		 // opens the in-app player.
		 a.startActivity(i);		
		}
		catch(Exception ex)
		{
		 // Fallback to the app's own player, which receives the full path and the display name as
		 // extras.
		 final Intent i = new Intent(a, MyMediaPlayer.class);
		 i.putExtra("filePath", filename);
		 i.putExtra("fileName", mFileName);
		 a.startActivity(i);		
		}
		}
		else
		{
		 final Intent i = new Intent(a, MyMediaPlayer.class);
		 i.putExtra("filePath", filename);
		 i.putExtra("fileName", mFileName);
		 a.startActivity(i);							
		}		
	}
	//****************************************************************************************************************
	//Get File Extension
	public String getFileExtension(final String filePath)
	{
		// Uri.fromFile percent-encodes the path, so spaces or other special characters do not
		// break the extension lookup; "/a/rec.amr" gives "amr".
		final Uri selectedUri = Uri.fromFile(new File(filePath));
		final String fileExtension = MimeTypeMap.getFileExtensionFromUrl(selectedUri.toString());
		return (fileExtension);
	}	
	//****************************************************************************************************************
	// Call Number
	void callNumber(final Activity a, final String source)
	{
		// ACTION_CALL places the call at once without showing the dialer, which needs the call
		// permission.
		final Intent i = new Intent(Intent.ACTION_CALL);
		// The number is the part of the recording name between its first two underscores; see
		// extractNumberFromName.
		final String number = extractNumberFromName(source);
		i.setData(Uri.parse("tel:" + number));
		a.startActivity(i);		
	}
	//****************************************************************************************************************
	// Send SMS
	void sendSms(final Activity a, final String source) 
	{		
	   final Intent intent = new Intent(Intent.ACTION_VIEW);
	   // NEW_TASK lets the messaging app start in its own task.
	   intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	   intent.addCategory(Intent.CATEGORY_DEFAULT);
	   intent.setType("vnd.android-dir/mms-sms");	
	   final String number = extractNumberFromName(source);
	   // The sms: URI carries the number taken from the recording name, such as "sms:12345".
	   intent.setData(Uri.fromParts("sms", number, null));
	   a.startActivity(intent);	
	}
	//****************************************************************************************************************
	// Share Recording
	void shareRecording(final Activity a, final String filePath)
	{
		final File myFile = new File(filePath);		
		 // ACTION_SEND hands the file to the chosen app through EXTRA_STREAM, with an "audio/"
		 // plus extension type such as "audio/mp3".
		 final Intent i = new Intent(Intent.ACTION_SEND);		
		 final String extension = getFileExtension(filePath);			 
		 i.setType("audio/" + extension);
		 i.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(myFile));
		 // A chooser is always shown, with the app's share title, instead of letting a default app
		 // take the intent.
		 a.startActivity(Intent.createChooser(i, a.getString(R.string.share_recording_text)));	
	}	
	//****************************************************************************************************************
	// Open Contact History
	void openContactHistory(final Activity a, final String source)
	{
		// The history screen receives the number parsed from the recording name, and null when the
		// name has fewer than two underscores.
		final String phoneNumber = extractNumberFromName(source);
		final Intent i = new Intent(a, HistoryContactActivity.class);
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// CLEAR_TOP reuses an existing history screen and removes activities above it, so repeated
		// opens do not pile up copies.
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		i.putExtra("phoneNumber", phoneNumber);
		a.startActivity(i);				
	}	
	//****************************************************************************************************************
	// File Duration
	public String getAudioDuration(final String filePath)
	{
		// Returned unchanged when the file cannot be opened or prepared.
		String duration = "00:00:00";
		final MediaPlayer mp = new MediaPlayer();
		try
		{
	     mp.setDataSource(filePath);
	     // prepare() runs on the calling thread and reads the file header, so it blocks until the
	     // duration is known.
	     mp.prepare();	     
	     int dura = mp.getDuration();	
	     // Milliseconds are cut down to whole seconds: 125400 ms gives 125 s, which formats as
	     // "02:05".
	     duration = formatDuration(dura / 1000);
		}
		catch(Exception ex)
		{
		 ex.printStackTrace();	
		}
		finally
		{
		 // Releasing in finally frees the native player whether preparation succeeded or failed.
		 mp.release();
		}
		return duration;
	}	
	//****************************************************************************************************************
	// Single Function: Format Duration
	private String padTwoDigits(final int n)
	{
	    // Pads to two digits: 0 gives "00", 7 gives "07", 42 gives "42". Values of 100 or more are
	    // not cut, so 123 gives "123".
	    return (n == 0 ? "00" : n / 10 == 0 ? "0" + n : String.valueOf(n));
	}
	//****************************************************************************************************************
	// Another Single Function: Format Duration
	private String formatDuration(final int duration)
	{
	    // Splits whole seconds: 3725 gives 1 hour, 2 minutes and 5 seconds, returned as
	    // "01:02:05".
	    final int hour = duration / 3600;
	    final int minute = (duration % 3600) / 60;
	    final int second = duration % 60;
	    // Under an hour the hour field is dropped, so 125 seconds gives "02:05" and not
	    // "00:02:05".
	    if (padTwoDigits(hour).equalsIgnoreCase("00"))
	    {
	        return padTwoDigits(minute) + ":" + padTwoDigits(second);
	    }
	    else
	    {
	        return padTwoDigits(hour) + ":" + padTwoDigits(minute) + ":"
	                + padTwoDigits(second);
	    }
	}
	//****************************************************************************************************************
	// Confirm Deletion
	void confirmDeleteRecording(final Activity a, final String filePath)
	{
		// The one listener serves both buttons, and receives this instance, the path and the
		// activity for the delete it performs.
		final DeleteFileListener dl = new DeleteFileListener(this, filePath, a);
		final AlertDialog.Builder build = new AlertDialog.Builder(a);
		build.setTitle(a.getString(R.string.delete_recording_text))
	     .setMessage(a.getString(R.string.alert_text))
	     .setIcon(android.R.drawable.ic_delete)
	     .setPositiveButton (a.getString(R.string.btn_delete), dl)
	     .setNegativeButton(a.getString(R.string.cancel), dl);
		final Dialog dialog = build.create();
		// The window animation must be set before show() so the opening animation uses it.
		dialog.getWindow().getAttributes().windowAnimations = R.style.Animations_SmileWindow;
		dialog.show();
	}
	//****************************************************************************************************************
	// Confirm Deletion
	void confirmDeleteRecordingAt(final Activity a, final String filePath, final int position)
	{
		// Same dialog as confirmDeleteRecording, but the listener also receives the list position
		// of the recording.
		final DeleteRecordingListener dl = new DeleteRecordingListener(this, filePath, a, position);
		final AlertDialog.Builder build = new AlertDialog.Builder(a);
		build.setTitle(a.getString(R.string.delete_recording_text))
	     .setMessage(a.getString(R.string.alert_text))
	     .setIcon(android.R.drawable.ic_delete)
	     .setPositiveButton (a.getString(R.string.btn_delete), dl)
	     .setNegativeButton(a.getString(R.string.cancel), dl);
		final Dialog dialog = build.create();
		dialog.getWindow().getAttributes().windowAnimations = R.style.Animations_SmileWindow;
		dialog.show();
	}	
	//****************************************************************************************************************
	// Show Recording Options
	@SuppressWarnings({"rawtypes", "unchecked"})
	public void showRecordingOptions(final Activity a, final String filePath)
	{
		// Option labels and icons are paired by index, so the seven icons must stay in the same
		// order as the entries of R.array.options.
		String[] str = a.getResources().getStringArray(R.array.options);
		Integer[] resourceId = new Integer[] { R.drawable.play, R.drawable.ic_delete, R.drawable.ic_save, R.drawable.ic_call, R.drawable.ic_message, R.drawable.ic_share, R.drawable.ic_history };
		// Inflated with no parent because the dialog, not a view group, becomes the view's
		// container.
		final View dialogView = a.getLayoutInflater().inflate(R.layout.option_list_view, null);		
		ListView lv = (ListView)dialogView.findViewById(R.id.listView);
		AlertDialog.Builder builder = new AlertDialog.Builder(a);	    
		builder.setIcon(R.drawable.ic_recording); 	    
		builder.setView(dialogView);
		builder.setTitle(a.getString(R.string.option_heading));
		final AlertDialog mOptionsDialog  = builder.create();
		mOptionsDialog.getWindow().getAttributes().windowAnimations = R.style.Animations_SmileWindow;		
        // The adapter receives both arrays and shows each label beside its matching icon.
        final IconSpinnerAdapter adpt = new IconSpinnerAdapter(a, str, resourceId);
        lv.setAdapter(adpt);
        // The click listener receives the labels, the path, the activity and the dialog, so each
        // choice can act on this recording.
        final RecordingOptionsListener dl = new RecordingOptionsListener(this, str, filePath, a,  mOptionsDialog);
	    lv.setOnItemClickListener(dl);
	    mOptionsDialog.show();
	}
	//****************************************************************************************************************
	// Show Recording Options
	@SuppressWarnings({"rawtypes", "unchecked"})
	public void showRecordingOptionsAt(final Activity a, final String filePath, final int position)
	{		
		// Builds the same options list as showRecordingOptions; only the listener differs.
		final String[] str = a.getResources().getStringArray(R.array.options);
		final Integer[] resourceId = new Integer[] { R.drawable.play, R.drawable.ic_delete, R.drawable.ic_save, R.drawable.ic_call, R.drawable.ic_message, R.drawable.ic_share, R.drawable.ic_history };
		final View dialogView = a.getLayoutInflater().inflate(R.layout.option_list_view, null);		
		final ListView lv = (ListView)dialogView.findViewById(R.id.listView);
		AlertDialog.Builder builder = new AlertDialog.Builder(a);	    
		builder.setIcon(R.drawable.ic_recording); 	    
		builder.setView(dialogView);
		builder.setTitle(a.getString(R.string.option_heading));
		final AlertDialog mOptionsDialog  = builder.create();
		mOptionsDialog.getWindow().getAttributes().windowAnimations = R.style.Animations_SmileWindow;		
        final IconSpinnerAdapter adpt = new IconSpinnerAdapter(a, str, resourceId);
        lv.setAdapter(adpt);
        // This listener also receives the list position of the chosen recording.
        final RecordingOptionsWithDialogListener dl = new RecordingOptionsWithDialogListener(this, str, filePath, a, position, mOptionsDialog);
	    lv.setOnItemClickListener(dl);
	    mOptionsDialog.show();
	}	
	//****************************************************************************************************************
	// Show Toast
	public static void showToast(final Context c, final String message)
	{
		// Posting to the main looper lets callers on any thread show a toast, since a toast needs
		// a looper thread.
		new Handler(Looper.getMainLooper()).post(new ShortToastRunnable(c, message));
	}
	//****************************************************************************************************************
	// Show Toast
	public static void showLongToast(final Context c, final String message)
	{
		// Same main-thread posting as showToast, but through the long-duration runnable.
		new Handler(Looper.getMainLooper()).post(new LongToastRunnable(c, message));
	}
	//****************************************************************************************************************
	// Show Info Dialog
	public static void showInfoDialog(final Context c, final String title, final String message)
	{
		// A null listener on OK still closes the dialog when the button is pressed, which is the
		// default for AlertDialog buttons.
		final AlertDialog.Builder build = new AlertDialog.Builder(c);
		build.setTitle(title)
        .setMessage(message)
        .setIcon(android.R.drawable.ic_dialog_info)
        .setPositiveButton(c.getString(R.string.ok), null);
		final Dialog dialog = build.create();
        dialog.getWindow().getAttributes().windowAnimations = R.style.Animations_SmileWindow;
        dialog.show();
	}
	//****************************************************************************************************************
	// Show Error Dialog
	public static void showErrorDialog(final Context c, final String title, final String message)
	{
		// Same as showInfoDialog except for the alert icon.
		final AlertDialog.Builder build = new AlertDialog.Builder(c);
		build.setTitle(title)
        .setMessage(message)
        .setIcon(android.R.drawable.ic_dialog_alert)
        .setPositiveButton(c.getString(R.string.ok), null);
   		final Dialog dialog = build.create();
        dialog.getWindow().getAttributes().windowAnimations = R.style.Animations_SmileWindow;
        dialog.show();
	}
	//****************************************************************************************************************
	// Show Exit Dialog
	public void showExitDialog(final Activity a)
	{
		// With "isRateMeDialogStyle" at its default true, the exit dialog offers rating; otherwise
		// it offers more apps. Both have a yes, a neutral and a do-not-show button.
		final boolean is_settings_new = prefs.getBoolean("isRateMeDialogStyle", true);
		if(is_settings_new)
		{
			// One listener handles all three buttons and receives this instance and the activity.
			final RateMeDialogListener dl = new RateMeDialogListener(this, a);
			final AlertDialog.Builder build = new AlertDialog.Builder(a);
			build.setTitle(a.getString(R.string.exit_app))
			.setIcon(android.R.drawable.ic_delete)
		    .setMessage(a.getString(R.string.exit_message))   
		    .setPositiveButton(a.getString(R.string.yes), dl)
		    .setNeutralButton(a.getString(R.string.rate_me), dl)
		    .setNegativeButton(a.getString(R.string.do_not_show), dl);
		    final AlertDialog dialog = build.create();
		    dialog.getWindow().getAttributes().windowAnimations = R.style.Animations_SmileWindow;
		    dialog.show();
		}
		else
		{
			// The more-apps variant sends its three buttons to a different listener.
			final MarketDialogListener dl = new MarketDialogListener(this, a);	
			final AlertDialog.Builder build = new AlertDialog.Builder(a);
			build.setTitle(a.getString(R.string.exit_app))
			        .setIcon(android.R.drawable.ic_delete)
			   	    .setMessage(a.getString(R.string.exit_message_more_app))	    
			    	.setPositiveButton(a.getString(R.string.yes), dl)
			    	.setNeutralButton(a.getString(R.string.more_apps), dl)
			        .setNegativeButton(a.getString(R.string.do_not_show), dl);
			final Dialog dialog = build.create();
			dialog.getWindow().getAttributes().windowAnimations = R.style.Animations_SmileWindow;
			dialog.show();
		}
	}	
	//****************************************************************************************************************
	//Show Progress
	public void showProgress(final Context c, final String message)
	{
		// Indeterminate spinner with no title; the handle is kept in p for dismissProgress.
		p = ProgressDialog.show(c, null, message, true);
	}
	//****************************************************************************************************************
	//Dismiss Progress
	public void dismissProgress()
	{
		// Closes only the most recent progress dialog; an earlier one replaced in p stays open.
		p.dismiss();
	}
	//****************************************************************************************************************
	// Theme selection dialog
	public static void showThemeDialog(final Activity a)
	{
		// The theme is stored as text from "1" to "7". Subtracting one gives the zero-based
		// checked item: "3" marks the third entry, index 2. Text that is not a number makes
		// parseInt throw.
		int savedTheme = Integer.parseInt(prefs.getString("savedTheme", "1"));
		savedTheme = savedTheme-1;
		String[] savedThemeText = a.getResources().getStringArray(R.array.savedTheme);
		// Wrapping in Theme_Dim gives the picker the same look whatever theme the activity
		// currently uses.
		final Context context = new ContextThemeWrapper(a, R.style.Theme_Dim);		
		final AlertDialog.Builder build = new AlertDialog.Builder(context);
		build.setTitle(a.getString(R.string.select_theme))
	    .setSingleChoiceItems(savedThemeText, savedTheme, new ThemeChoiceListener(a));
		final Dialog dialog = build.create();
		dialog.getWindow().getAttributes().windowAnimations = R.style.Animations_SmileWindow;
		dialog.show();
	}
	//****************************************************************************************************************
	// Apply Theme
	public static void applyTheme(final Activity a)
	{
		//Get Saved Theme ID
		final int savedTheme = Integer.parseInt(prefs.getString("savedTheme", "1"));
		// Must run before the activity inflates its views, because setTheme has no effect on views
		// already created; a value outside 1 to 7 leaves the current theme in place.
		switch(savedTheme)
		{
		    case 1: a.setTheme(R.style.AppThemeLight);break;
		    case 2: a.setTheme(R.style.Dark_Orange_Theme);break;
		    case 3: a.setTheme(R.style.Wood_Theme);break;
		    case 4: a.setTheme(R.style.Grey_Theme);break;
		    case 5: a.setTheme(R.style.Red_Theme);break;
		    case 6: a.setTheme(R.style.Green_Theme);break;
		    case 7: a.setTheme(R.style.Teal_Theme);break;
		}							 
	}	
	//****************************************************************************************************************
	// Restart Activity
	@SuppressLint("NewApi")
	public static void restartActivity(final Activity a)
	{
		// recreate() exists only from Honeycomb on. Older versions finish the activity and start
		// its own intent again, with transitions turned off on both sides.
		if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) 
		{
			Intent intent = a.getIntent();
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			a.finish();
			a.overridePendingTransition(0, 0);
			a.startActivity(intent);
			a.overridePendingTransition(0, 0);
		} 
		else
		{
			// recreate() runs the activity's creation again, so a new theme or locale applied
			// there takes effect.
			a.recreate();
		}
	}		
	//****************************************************************************************************************
	// Show locale warning
	public static void showLocaleWarning(final Activity a)
	{
		// With "localeWarningShow" at its default true, the warning appears until something stores
		// false.
		final boolean localeWarningShow = prefs.getBoolean("localeWarningShow", true);
		if(localeWarningShow)
		{
			// The listener handles both the OK and the do-not-show buttons.
			final LocaleWarningDismissListener dl = new LocaleWarningDismissListener();
			final AlertDialog.Builder build = new AlertDialog.Builder(a);
			build.setTitle(a.getString(R.string.locale))
			.setIcon(android.R.drawable.ic_dialog_alert)
		    .setMessage(a.getString(R.string.locale_message))	    
		    .setNeutralButton(a.getString(R.string.ok), dl)
		    .setNegativeButton(a.getString(R.string.do_not_show), dl);
			final Dialog dialog = build.create();
		    dialog.getWindow().getAttributes().windowAnimations = R.style.Animations_SmileWindow;
		    dialog.show();
		}
	}		
	//****************************************************************************************************************
	//Locale Dialog
	public static void showLocaleDialog(final Activity a, final boolean startActivity)
	{
		//Get Saved Locale
		final int savedLocale = prefs.getInt("locale", 0);
		// The labels are in the same order as the stored index that applyLocale reads: 0 for
		// English, 1 for Russian.
		final String[] savedLocaleText = a.getResources().getStringArray(R.array.savedLocale);
		final AlertDialog.Builder b = new AlertDialog.Builder(a);
		final Dialog dialog = b.create();
		dialog.getWindow().getAttributes().windowAnimations = R.style.Animations_SmileWindow;
		b.setTitle(a.getString(R.string.locale))
	     .setSingleChoiceItems(savedLocaleText, savedLocale, new LocaleChoiceListener(a, startActivity));
		// This second create() builds the dialog that is shown, now carrying the title and
		// choices; the stored index marks the checked item, so 1 marks the second entry.
		final Dialog dialog1 = b.create();
		dialog1.show();
	}	
	//****************************************************************************************************************
	// Apply Locale
	public static void applyLocale(final Context c)
	{
		//Get Locale
		final int savedLocale = prefs.getInt("locale", 0);
		// Maps the stored index to a language code: 0 gives "en", 1 gives "ru", and any other
		// value stays "en".
		String locale_language = "en";
		if (savedLocale == 0) locale_language = "en";
		else if (savedLocale == 1) locale_language = "ru";
		final String languageToLoad = locale_language.toLowerCase();
		final Locale locale = new Locale(languageToLoad);
		// Changing the default locale also changes default-locale formatting, such as the month
		// names in getFileDateTime.
		Locale.setDefault(locale);
		final Resources res = c.getResources();
		DisplayMetrics dm = res.getDisplayMetrics();
		final Configuration conf = res.getConfiguration();
		conf.locale = locale;
		// Later string lookups through these resources use the new language; views already on
		// screen keep their text until the activity is recreated, for example by restartActivity.
		res.updateConfiguration(conf, dm);
	}	
	//****************************************************************************************************************
	//Extract Number from Name
	public String extractNumberFromName(final String input)
	{
		// Returns the text between the first and second underscore: "IN_12345_x.amr" gives
		// "12345". With fewer than two underscores, or a null input, the substring call throws and
		// null is returned.
		String s = null;
		try
    	{
		 String str = input.substring(input.indexOf("_") + 1);
		 s = str.substring(0, str.indexOf("_"));
    	}
		catch(Exception ex) {}
		return s;
	}	
	//****************************************************************************************************************
	//Strip everything up to the first underscore from the file name
	public String stripFilePrefix(final String fileName)
	{
		String str = null;
		try
    	{
		 // Drops everything up to and including the first underscore: "IN_12345_x.amr" gives
		 // "12345_x.amr". Without an underscore, indexOf gives -1, so the whole name comes back; a
		 // null input gives null.
		 str = fileName.substring(fileName.indexOf("_") + 1);
    	}
		catch(Exception ex) {}
		return str;
	}	
	//****************************************************************************************************************
	//get recording date
	public String getFileDateTime(final String filePath)
	{
		File file = new File(filePath);
		// The recording time is taken from the file's last-modified time; a missing file gives 0,
		// which formats as the epoch.
		long timestamp = file.lastModified();		
		// Uses the default locale, so month names follow the language chosen by applyLocale.
		SimpleDateFormat df = new SimpleDateFormat("dd MMM yyyy HH:mm:ss");
		String dateText = df.format(new Date(timestamp));		
		return dateText;
	}
	//****************************************************************************************************************
	//get recording date
	public String getFileDate(final String filePath)
	{
		File file = new File(filePath);
		long timestamp = file.lastModified();		
		// Eight digits, year first, so these strings sort in date order.
		SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd");
		String dateText = df.format(new Date(timestamp));		
		return dateText;
	}
	//****************************************************************************************************************
	//get recording time
	public String getFileTime(final String filePath)
	{
		File file = new File(filePath);
		long timestamp = file.lastModified();		
		// 24-hour clock, so times sort correctly within one day.
		SimpleDateFormat df = new SimpleDateFormat("HH:mm:ss");
		String dateText = df.format(new Date(timestamp));		
		return dateText;
	}
	//****************************************************************************************************************
	//copy file
	public static void copyFile(final File src, final File dst) throws IOException 
	{
		
	    // Both files are closed however the copy ends.
	    try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dst))
	    {
	        // Copies in 1 KB chunks until read() reports the end of the file; an existing
	        // destination is overwritten.
	        byte[] buf = new byte[1024];
	        int len;
	        while ((len = in.read(buf)) > 0) 
	        {
	            out.write(buf, 0, len);
	        }
	    }
	}
	//****************************************************************************************************************
	//Create NO Media file
	public boolean createNoMediaFile(final Context c) throws IOException
	{
	 //Define OUT Path
	 File fileRecordingsPath = new File(recordingPath);
	 // Creates the recording folder when absent, so the marker file has somewhere to go.
	 if(!fileRecordingsPath.exists())fileRecordingsPath.mkdir();
	 // A file named .nomedia tells the media scanner to skip this folder, hiding the recordings
	 // from media apps.
	 final File noMediaFile = new File(fileRecordingsPath + File.separator + ".nomedia");
	 // Returns false when the marker already exists, so false does not always mean a failure.
	 final boolean isCreated = noMediaFile.createNewFile();
	 // Asks for a rescan so media apps notice the change.
	 notifyMediaScanner(c);
	 return(isCreated);
	}
	//****************************************************************************************************************
	//deleteNoMediaFile
	public boolean deleteNoMediaFile(final Context c)
	{
	 //Define OUT Path
	 File fileRecordingsPath = new File(recordingPath);
	 if(!fileRecordingsPath.exists())fileRecordingsPath.mkdir();	 
	 final File noMediaFile = new File(fileRecordingsPath + File.separator + ".nomedia");
	 boolean isDeleted = false;
	 // Reports false when there was no marker to delete.
	 if (noMediaFile.exists())isDeleted = noMediaFile.delete();
	 notifyMediaScanner(c);
	 return(isDeleted);
	}
	//****************************************************************************************************************
	//hasNoMediaFile
	public boolean hasNoMediaFile()
	{
	 //Define OUT Path
	 File fileRecordingsPath = new File(recordingPath);
	 // Checking also creates the recording folder when it is missing.
	 if(!fileRecordingsPath.exists())fileRecordingsPath.mkdir();	 
	 final File noMediaFile = new File(fileRecordingsPath + File.separator + ".nomedia");
	 return(noMediaFile.exists());
	}
	//*******************************************************************************************
	//Notify Media Scanner
	public void notifyMediaScanner(final Context c)
	{
		try
		{
         // Requests a rescan of external storage in two ways, an in-process broadcast and a shell
         // am command; any error from either is ignored.
         c.sendBroadcast(new Intent( Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + Environment.getExternalStorageDirectory())));
         Runtime.getRuntime().exec("am broadcast -a android.intent.action.MEDIA_MOUNTED -d file://" + Environment.getExternalStorageDirectory());
		}
		catch(Exception ex) {}
	}
	//****************************************************************************************************************	
	//getRecordNumbers
	public ArrayList getRecordNumbers()
	{
		// The record list is stored as a JSON object whose keys are the numbers, with each value
		// equal to its key. The keys make it a set, so each number appears once; a parse failure
		// returns what was collected so far.
		final ArrayList<String> arr = new ArrayList<String>();
		try
	    {
		 String s = prefs.getString("recordNumbers", "{}");
		 JSONObject jo = new JSONObject(s);
	     Iterator<String> it = jo.keys();
		 while(it.hasNext()) 
		 { 		
		 String key = it.next();
		 arr.add(key);
		 }
	    }
		catch(Exception ex) {}
		return(arr);
	}	
	//****************************************************************************************************************	
	//addRecordNumber
	public void addRecordNumber(final Context c, final String phoneNumber)
	{
		try
	    {
		 // All whitespace is removed first: "555 12 34" is stored as "5551234".
		 String phone = phoneNumber.replaceAll("\\s+", "");
		 String s = prefs.getString("recordNumbers", "{}");
		 JSONObject jo = new JSONObject(s);
		 // put() replaces an existing key, so adding the same number twice leaves one entry.
		 jo.put(phone, phone);
		 s = jo.toString();
		 prefsEditor.putString("recordNumbers", s).commit();
	    }
	    catch(Exception ex) {ex.printStackTrace();}
	}	
	//****************************************************************************************************************	
	//removeRecordNumber
	public void removeRecordNumber(final Context c, final String phoneNumber)
	{
		try
	    {
		 String s = prefs.getString("recordNumbers", "{}");
		 JSONObject jo = new JSONObject(s);
		 // The number is used as given, without the whitespace removal in addRecordNumber, so
		 // callers must pass the stored form; an absent key leaves the list unchanged.
		 jo.remove(phoneNumber);
		 s = jo.toString();
		 prefsEditor.putString("recordNumbers", s).commit();
	    }
	    catch(Exception ex) {ex.printStackTrace();}
	}
	//****************************************************************************************************************	
	//addIgnoreNumber
	public void addIgnoreNumber(final Context c, final String phoneNumber)
	{
		try
	    {
		 // Same whitespace removal as addRecordNumber, so both lists store numbers in the same
		 // form.
		 String phone = phoneNumber.replaceAll("\\s+", "");
		 String s = prefs.getString("ignoreNumbers", "{}");
		 JSONObject jo = new JSONObject(s);
		 // Keys give set behaviour here too: a repeated number replaces its own entry.
		 jo.put(phone, phone);
		 s = jo.toString();
		 prefsEditor.putString("ignoreNumbers", s).commit();
	    }
	    catch(Exception ex) {ex.printStackTrace();}
	}	
	//****************************************************************************************************************	
	//getIgnoreNumbers
	public ArrayList getIgnoreNumbers()
	{
		// Reads the ignore list the same way getRecordNumbers reads the record list.
		final ArrayList<String> arr = new ArrayList<String>();
		try
	    {
		 String s = prefs.getString("ignoreNumbers", "{}");
		 JSONObject jo = new JSONObject(s);
	     Iterator<String> it = jo.keys();
		 while(it.hasNext()) 
		 { 		
		 String key = it.next();
		 arr.add(key);
		 }
	    }
		catch(Exception ex) {}
		return(arr);
	}	
	//****************************************************************************************************************	
	//isRecordNumber
	public boolean isRecordNumber(final Context c, final String n)
	{
		// Scans the stored numbers one by one with a case-insensitive compare; n is not stripped
		// of whitespace, so it must match the stored form.
		boolean isRecordNumber = false;
		final ArrayList<String> recordNumbers = getRecordNumbers();
		for(String recordNumber : recordNumbers) 
		{
			if(recordNumber.equalsIgnoreCase(n)) 
	 	    {	 	    	
	 	    	isRecordNumber = true;
	 	    	break;
	 	    }
		}	 		 
		return(isRecordNumber);
	}	
	//****************************************************************************************************************	
	//isIgnoreNumber
	public boolean isIgnoreNumber(final Context c, final String n)
	{
		// Same scan as isRecordNumber, over the ignore list.
		boolean isIgnoreNumber = false;
		final ArrayList<String> ignoreNumbers = getIgnoreNumbers();
		for(String ignoreNumber : ignoreNumbers) 
		{
			if(ignoreNumber.equalsIgnoreCase(n)) 
	 	    {	 	    	
	 	    	isIgnoreNumber = true;
	 	    	break;
	 	    }
		}	 		 
		return(isIgnoreNumber);
	}	
	//****************************************************************************************************************	
	//removeIgnoreNumber
	public void removeIgnoreNumber(final Context c, final String phoneNumber)
	{
		try
	    {
		 String s = prefs.getString("ignoreNumbers", "{}");
		 JSONObject jo = new JSONObject(s);
		 // As in removeRecordNumber, the number must already be in its stored, whitespace-free
		 // form.
		 jo.remove(phoneNumber);
		 s = jo.toString();
		 prefsEditor.putString("ignoreNumbers", s).commit();
	    }
	    catch(Exception ex) {ex.printStackTrace();}
	}	
	//****************************************************************************************************************					
	//clearRecordNumbers
	public void clearRecordNumbers( )
	{
		 try
		 {
		 String s = prefs.getString("recordNumbers", "{}");
		 // A new empty JSON object replaces the stored list; the value read just before is not
		 // used.
		 JSONObject jo = new JSONObject();
		 s = jo.toString();
	     prefsEditor.putString("recordNumbers", s).commit();
		 }
		 catch(Exception ex) {ex.printStackTrace();}		 
	}	
	//****************************************************************************************************************					
	//clearIgnoreNumbers
	public void clearIgnoreNumbers( )
	{
		 try
		 {
		 String s = prefs.getString("ignoreNumbers", "{}");
		 // Clears the ignore list by storing an empty JSON object, the same way clearRecordNumbers
		 // clears the record list.
		 JSONObject jo = new JSONObject();
		 s = jo.toString();
	     prefsEditor.putString("ignoreNumbers", s).commit();
		 }
		 catch(Exception ex) {ex.printStackTrace();}		 
	}	
    //****************************************************************************************************************					
	//isIncomingCall
	public boolean isIncomingCall(final String filePath)
	{
		String str = filePath;
		// Upper-casing makes the match case-insensitive.
		String extension = str.toUpperCase();
		// Matches INCOMING anywhere in the path, including folder names: "/r/incoming_1_a.amr" is
		// incoming.
		if(extension.contains("INCOMING"))return true;
		else return false;		
	}		
	// Show the recording count of the current page in the action bar
	public static void updateTitleCount() 
	{
		// All three static references must exist; while any is null the title is left unchanged.
		if(Main.actionBar != null && Main.viewPager != null && TorteNiaApplication.context != null) 
		{
			 final android.support.v7.app.ActionBar ab = Main.actionBar;
			 final ViewPager vp = Main.viewPager;
			 final Context c = TorteNiaApplication.context;
			 final int position = vp.getCurrentItem();
			 // Pages 0, 1 and 2 each count their own list. Any other position, or a page whose
			 // list is still null, falls to the by-date label with CallsFragment.calls, once that
			 // list exists.
			 if (position == 0 && CallsFragment.calls != null) 
			 {
			   // The title reads as the page label, a colon and the list size.
			   ab.setTitle(c.getResources().getString(R.string.all_calls) + ": " + CallsFragment.calls.size());			   
			 } 
			 else if (position == 1 && AllCallsFragment.recordings != null) 
			 {
			   ab.setTitle(c.getResources().getString(R.string.incoming_calls) + ": " + AllCallsFragment.recordings.size());
			 }
			 else if (position == 2 && ContactsFragment.callList != null)
			 {
				 ab.setTitle(c.getResources().getString(R.string.outgoing_calls) + ": " + ContactsFragment.callList.size());
			 }
			 else if (CallsFragment.calls != null)
			 {
				 ab.setTitle(c.getResources().getString(R.string.by_date_calls) + ": " + CallsFragment.calls.size());
			 }
		}
	}	
    //****************************************************************************************************************	
}
