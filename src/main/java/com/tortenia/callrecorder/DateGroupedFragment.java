/*
 * Shows call recordings grouped by day in an expandable list. onCreateView starts a background
 * thread that scans the recording folder, sorts the files newest first, keeps paths marked
 * incoming, outgoing or unknown, and gathers adjacent files with the same date into one
 * ContactGroup per date. UI changes go back through runOnUiThread tasks: ShowLoadingTask,
 * ShowListTask, ClearListTask or ShowErrorTask. The groups, list view, adapter and activity are
 * static fields shared by every instance, which ExpandAllTask and RecordingClickListener read
 * directly.
 */
package com.tortenia.callrecorder;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tortenia.adapter.ContactGroup;
import com.tortenia.adapter.ExpandableRecordingsAdapter;
import com.tortenia.adapter.RecordingItem;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class DateGroupedFragment extends Fragment {

	AppSettings helper;
	/**
	 * Holds one ContactGroup per date, built by scanRecordings; it stays null until a scan finds
	 * at least one recording.
	 */
	public static ArrayList callGroups;
	private View rootView;
	static ExpandableListView listView;
	/**
	 * Assigned by ShowListTask, so it is null until a list has been shown, which ExpandAllTask
	 * checks.
	 */
	public static ExpandableRecordingsAdapter adapter;
	/**
	 * Static so setAllGroupsExpanded can post to the UI thread without an instance; it is set in
	 * onCreateView.
	 */
	public static FragmentActivity activity;
	ProgressBar progressBar;
	TextView noDataView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.sorted, container, false);
		
		helper = new AppSettings(getActivity().getApplicationContext());
		
		activity = getActivity();
							
		progressBar = (ProgressBar)rootView.findViewById(R.id.progressBar);
		
		noDataView = (TextView)rootView.findViewById(R.id.noData);
		
		listView = (ExpandableListView)rootView.findViewById(R.id.listView);
		
		// Scanning touches the file system, so it runs on its own thread and the view is returned
		// at once.
		new Thread(new PriorityLoadTask(DateGroupedFragment.this)).start();
				
		return rootView;
	}
	
	public static void setAllGroupsExpanded(boolean groupsExpanded) {
		// List view changes must run on the UI thread; calling this before any fragment has set
		// activity throws.
		activity.runOnUiThread(new ExpandAllTask(groupsExpanded));
	}
	
	final void loadRecordings() {
		loadRecordingsSafely();
	}
	
	/**
	 * Any exception escaping the scan switches the screen to the error text instead of the list.
	 */
	private void loadRecordingsSafely() {
		try {
			scanRecordings();
			// Posted after every scan that completes; ShowListTask acts only when callGroups is
			// non-null.
			getActivity().runOnUiThread(new ShowListTask(DateGroupedFragment.this));			
		}
		catch (Exception e) {
			getActivity().runOnUiThread(new ShowErrorTask(DateGroupedFragment.this));
		}
	}
	
	private void scanRecordings() {
		boolean hasFileExecptions = false;
		// mkdir creates only the final directory level, not missing parents.
		File dir = new File(AppSettings.recordingPath);
		if(!dir.exists()){
			dir.mkdir();
		}
		List<String> names = new ArrayList<String>();
		// We want to present data in datewise order.
		File [] fileList = dir.listFiles();
		// Newest first: FileDateComparator returns a negative value when the first file was
		// modified later.
		Arrays.sort(fileList, new FileDateComparator(this));
		// Collect the call recordings in sorted order.
		for(File fl : fileList ){
			boolean isCallRecording = false;
			String str = fl.toString();
			if(fl.isFile())
			{
				// The whole path is uppercased before the test, so matching ignores case.
				isCallRecording = (str.toUpperCase().contains("INCOMING") || str.toUpperCase().contains("OUTGOING") || str.toUpperCase().contains("_UNKNOWN")) ? true:false;
				if(isCallRecording)
				names.add(str);				
			}
		}
        
        // With no matching files, the else branch posts ClearListTask instead of building groups.
        if(names.size() >= 1) {
        	// The spinner is shown before the grouping loop, which can take a while for many
        	// files.
        	getActivity().runOnUiThread(new ShowLoadingTask(DateGroupedFragment.this));
        	
        	callGroups = new ArrayList();
        	
			ArrayList singlePersonCalls = null;
			
			// The empty starting value makes the first recording open a new date group.
			String previousRecordingDate = "";
	        	   
		   for (String str :names) {
			   try {
				   // The substrings below read characters 0–3 as year, 4–5 as month and 6–7 as
				   // day, so a shorter result throws and the file counts as invalid.
				   String currentRecordingDate = helper.getFileDate(str);
				   		File file = new File(str);
						if(file.exists()){
							RecordingItem fl = new RecordingItem( str);										
							// Grouping relies on files with the same date being adjacent after
							// sorting; a date that reappears after a different one opens a second
							// group.
							if(!previousRecordingDate.equals(currentRecordingDate)) {
								//A new date section. Create a new array.
								singlePersonCalls = new ArrayList();
								singlePersonCalls.add(fl);
							}
							else {
								//We are in same date as the previous recording
								singlePersonCalls.add(fl);
							}
						}
						String year=currentRecordingDate.substring(0, 4);
						String month=currentRecordingDate.substring(4, 6);
						String day=currentRecordingDate.substring(6, 8);

						// Year-month-day label kept as the fallback if parsing below fails.
						String phoneDated = year+"-"+month+"-"+day;  
						// A group is added only for the first file of each date; later files on
						// that date go into the list the group already holds.
						if(!previousRecordingDate.equals(currentRecordingDate)) {
							
							String inputDate = day+"/"+month+"/"+year;						 
							SimpleDateFormat inputFormat = new SimpleDateFormat("dd/MM/yyyy");  
							
							try {									 

							Date date = inputFormat.parse(inputDate);
							// EEEE gives the full weekday name and MMM the short month name, both
							// in the default locale.
							SimpleDateFormat outputFormat = new SimpleDateFormat("EEEE,  dd MMM yyyy"); 
							phoneDated = outputFormat.format(date);									
							}
							catch(ParseException e1) {};
							
							callGroups.add(new ContactGroup(phoneDated
									, singlePersonCalls));
						}
						
						// Updated even when the file no longer exists, so its date still counts as
						// seen.
						previousRecordingDate = currentRecordingDate;									
						
				} catch (Exception e) {	hasFileExecptions = true;  e.printStackTrace();	  }					   	
			   // Runs once per failing file, and the flag is cleared so a following valid file
			   // does not show it again.
			   if(hasFileExecptions) { AppSettings.showLongToast(getActivity(), "One or more files are not valid and are skipped at path : " + AppSettings.recordingPath);
			   hasFileExecptions = false; } 
		   }
		   
        }
        else {
        	getActivity().runOnUiThread(new ClearListTask(DateGroupedFragment.this));					

        	}
		
	}	
	
	// Lets the click listener reach the private lookup.
	static String lookupFileForDate(DateGroupedFragment fragment, String date) {
		return fragment.findFileForDate(date);
	}
	
	/**
	 * Returns the absolute path of the first recording whose getFileTime result equals the given
	 * text, ignoring case, or null when none matches.
	 */
	private String findFileForDate(String date) {
		String fileName="";
        // The whole search repeats once per adapter group; a match returns at once, so repeats
        // only happen when nothing matches, and the adapter must already be set.
        for (int i = 0; i < adapter.getGroupCount(); i++) {
			for(ContactGroup contactGroup : (ArrayList<ContactGroup>) callGroups) {
				ArrayList<RecordingItem> calls = contactGroup.getNumbers();
				ArrayList<RecordingItem> sortedList = new ArrayList<RecordingItem>();
				for ( final RecordingItem callItem : calls ) {
						String time = helper.getFileTime(callItem.getPath());
					    File file = new File(callItem.getPath());
				        String fileNameFromPath = file.getName();
				        						
						String phoneNumber = helper.extractNumberFromName(fileNameFromPath);
						String phoneName = AppSettings.lookupContactName(getActivity(), phoneNumber);
					
						if(date.equalsIgnoreCase(time)) {
						   fileName = file.getAbsolutePath();
						   return fileName;
						}
				}
			}
        }
        return null;
	}
}
