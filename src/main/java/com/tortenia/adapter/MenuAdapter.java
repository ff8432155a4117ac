/*
 * Fills a menu list from SwitchMenuItem entries, each row showing a title and an icon. Row 0 shows
 * a checkbox that mirrors that item's checked state, plus a mic or mute icon taken from the saved
 * "recorderStatus" setting. Every other row hides its checkbox and shows the item's own icon. Rows
 * are reused through a MenuViewHolder kept as the view tag, so every branch resets what another
 * row may have set.
 */
package com.tortenia.adapter;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortenia.callrecorder.R;
import com.tortenia.callrecorder.AppSettings;

import java.util.ArrayList;

public class MenuAdapter extends BaseAdapter
{
	private Context context;
	private ArrayList items;
	/**
	 * Static, so one value is shared by every MenuAdapter, and any class in the app can read or
	 * change it.
	 */
	public static boolean showCheckboxes = false;
	public static boolean allSelected = false;
	public static int selectedCount = 0;
	public MenuAdapter(Context c, ArrayList arr) 
	{
		context = c;
		items = arr;
		// The created AppSettings is not stored; getView reads only the static
		// AppSettings.prefs.
		new AppSettings(c);
	}	
	
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	@SuppressLint("InflateParams") @TargetApi(Build.VERSION_CODES.HONEYCOMB) public View getView(int position, View convertView, ViewGroup parent) {
    	MenuViewHolder holder;if(convertView == null){
    		LayoutInflater vi = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = vi.inflate(R.layout.menu_list_item, null);
            holder = new MenuViewHolder();
            holder.titleView = (TextView)convertView.findViewById(R.id.itemText);
            holder.iconView = (ImageView)convertView.findViewById(R.id.btn);
            holder.checkBox = (CheckBox)convertView.findViewById(R.id.check_box);
            convertView.setTag(holder);
        } else{
            holder = (MenuViewHolder)convertView.getTag();
        }
        // Updated on every bind, so the holder records the row it currently shows.
        holder.position = position;
        
        holder.titleView.setText(((SwitchMenuItem)items.get(position)).getTitle());
        // The first entry is the recorder switch
        if(position == 0){
        	boolean isMenuItemSelected = ((SwitchMenuItem)items.get(position)).isChecked();
        	// Both branches make the box visible, since a reused view may come from a row that hid
        	// it; only the checked state differs.
        	if(isMenuItemSelected){
               	holder.checkBox.setVisibility(View.VISIBLE);
               	holder.checkBox.setChecked(true);
        	} else{
               	holder.checkBox.setVisibility(View.VISIBLE);
               	holder.checkBox.setChecked(false);
        	}
        	Drawable d = null;
        	// A missing setting counts as on, so the mic icon shows until recorderStatus is saved
        	// as false.
        	if(AppSettings.prefs.getBoolean("recorderStatus", true)){
        		d = context.getResources().getDrawable(R.drawable.ic_action_mic);
        	} else{
        		d = context.getResources().getDrawable(R.drawable.ic_action_mute);
        	}
        	holder.iconView.setImageDrawable(d);
        } else {
        	// Other rows show their own icon. Hiding and unchecking the box stops a recycled
        	// row 0 from showing it.
        	holder.iconView.setImageDrawable(((SwitchMenuItem)items.get(position)).getIcon());
           	holder.checkBox.setVisibility(View.GONE);
           	holder.checkBox.setChecked(false);
        }
        
        return convertView;
    }
}
