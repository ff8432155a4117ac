/*
 * Shows call recordings, one row per CallRecordItem, each with an incoming or outgoing icon, the
 * contact name, the number and the date. The adapter keeps two lists: records, the full set, and
 * filteredRecords, the rows on screen. Both start as the same list, and CallRecordFilter later
 * replaces only filteredRecords. getView works everything out from the file path on first display
 * and caches it on the item, so contact lookups and file date reads are not repeated once a value
 * is cached.
 */
package com.tortenia.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortenia.callrecorder.R;
import com.tortenia.callrecorder.AppSettings;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CallRecordsAdapter extends BaseAdapter implements Filterable{
     
    Context context;
    /**
     * The full list. The filter searches it, and getView never reads it directly.
     */
    ArrayList records = null;
    /**
     * The rows shown; getCount, getItem and getView index into this list.
     */
    List filteredRecords = null;
    /**
     * Used for number extraction and the file date; contact lookup goes through AppSettings'
     * static method.
     */
    AppSettings recordingUtils;
    private Drawable incomingIcon;
    private Drawable outgoingIcon;
    // Filter for call records
    private CallRecordFilter filter = new CallRecordFilter(this);
    
    public CallRecordsAdapter(Context c, ArrayList list) {
        context = c;
        records = list;
        // This is the same list object at first, so until a filter runs, showing filteredRecords
        // shows every record.
        filteredRecords = list;
        recordingUtils = new AppSettings(c);
        incomingIcon = c.getResources().getDrawable(R.drawable.action_incoming);
        outgoingIcon = c.getResources().getDrawable(R.drawable.action_outgoing);
    }
     
    @Override
    public int getCount() {
        return filteredRecords.size();
    }
    
    @Override
    public Filter getFilter() {
        return filter;
    }
    
    @Override
    public Object getItem(int position) {
        return filteredRecords.get(position);
    }
 
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    @SuppressLint("InflateParams") public View getView(int position, View convertView, ViewGroup parent) {
    	CallRecordViewHolder holder;
    	
    	try{
            if(convertView == null){
            	LayoutInflater vi = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = vi.inflate(R.layout.list_item, null);
                holder = new CallRecordViewHolder();
                holder.icon=(ImageView)convertView.findViewById(R.id.icon);
                holder.name=(TextView)convertView.findViewById(R.id.contactName);
                holder.number=(TextView)convertView.findViewById(R.id.phone_number);
                holder.date=(TextView)convertView.findViewById(R.id.call_dated);
                convertView.setTag(holder);
            }
            else{
                holder = (CallRecordViewHolder)convertView.getTag();
            }
            try{
            	holder.position = position;
            	String name = ((CallRecordItem) filteredRecords.get(position)).getFileName();
                if(name == null){
                	name = new File(((CallRecordItem) filteredRecords.get(position)).getPath()).getName();
                	((CallRecordItem) filteredRecords.get(position)).setFileName(name);
                }
                
            	Drawable iconD = ((CallRecordItem) filteredRecords.get(position)).getIcon();
            	if(iconD == null){
            		// The call direction comes from the file name. Any name containing "incoming"
            		// in any letter case, such as "Incoming", gets the incoming icon, and every
            		// other name gets the outgoing one.
            		if(name.toUpperCase().contains("INCOMING")){
            			iconD = incomingIcon;
                    } else{
                    	iconD = outgoingIcon;
                    }
            		((CallRecordItem) filteredRecords.get(position)).setIcon(iconD);
                }
            	holder.icon.setImageDrawable(iconD);
            	
                String lookedUpName = ((CallRecordItem) filteredRecords.get(position)).getContactName();
                // On first display the number is read from the file name and looked up. A missing
                // or empty name falls back to the number, which is cached as the name so the
                // lookup is not repeated.
                if(lookedUpName == null){
                	String num = recordingUtils.extractNumberFromName(name);
                	lookedUpName = AppSettings.lookupContactName(context, num);
                	if((lookedUpName != null) && !(lookedUpName.equalsIgnoreCase(""))){
                		((CallRecordItem) filteredRecords.get(position)).setContactName(lookedUpName);
                    } else{
                    	((CallRecordItem) filteredRecords.get(position)).setContactName(num);
                    	lookedUpName = num;
                    }
                }
                holder.name.setText(lookedUpName);
                
                String phone_number = ((CallRecordItem) filteredRecords.get(position)).getPhoneNumber();
                if(phone_number == null){
                	phone_number = recordingUtils.extractNumberFromName(name);
                	((CallRecordItem) filteredRecords.get(position)).setPhoneNumber(phone_number);
                }
                holder.number.setText(phone_number);
                
                String dateTime = ((CallRecordItem) filteredRecords.get(position)).getDuration();
                // The date text is computed from the path by getFileDateTime and cached in the
                // duration field, which the row shows in its date view.
                if(dateTime == null){
                	dateTime = recordingUtils.getFileDateTime(((CallRecordItem) filteredRecords.get(position)).getPath());
                    ((CallRecordItem) filteredRecords.get(position)).setDuration(dateTime);
                }
                holder.date.setText(dateTime);
            } catch(Exception ex){
            	ex.printStackTrace();
            }
        } catch(Exception ex){
        	ex.printStackTrace();
        }
        return convertView;
    }
}
