// Stand-in for the aFileDialog folder picker ar.com.daidalos.afiledialog.FileChooserActivity (not served by any
// registry): lists the folders of the current folder (from external storage), opens one on a tap, goes up, and
// on Select returns RESULT_OK with "output_file_object" = the current folder (a File). The app only starts it
// in folder mode ("input_folder_mode"), so this is the only mode. The UI is built in code (no resources here).
package ar.com.daidalos.afiledialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FileChooserActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {

	private File currentFolder;
	private final List<String> folderNames = new ArrayList<String>();
	private ArrayAdapter<String> adapter;
	private TextView folderText;
	private Button upButton;
	private Button selectButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);

		folderText = new TextView(this);
		layout.addView(folderText);

		upButton = new Button(this);
		upButton.setText("Up");
		upButton.setOnClickListener(this);
		layout.addView(upButton);

		selectButton = new Button(this);
		selectButton.setText("Select");
		selectButton.setOnClickListener(this);
		layout.addView(selectButton);

		ListView listView = new ListView(this);
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, folderNames);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		layout.addView(listView, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));

		setContentView(layout);
		// The list always opens at external storage, because no Intent extra is read here;
		// aFileDialog's activity can instead open at a start folder passed in its Intent, and can
		// also pick files rather than folders.
		showFolder(Environment.getExternalStorageDirectory());
	}

	// Shows the sub-folders of folder, sorted by name.
	private void showFolder(File folder) {
		currentFolder = folder;
		folderText.setText(folder.getAbsolutePath());
		folderNames.clear();
		File[] files = folder.listFiles();
		if (files != null) {
			for (File file : files) {
				if (file.isDirectory()) {
					folderNames.add(file.getName());
				}
			}
		}
		Collections.sort(folderNames, String.CASE_INSENSITIVE_ORDER);
		adapter.notifyDataSetChanged();
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		showFolder(new File(currentFolder, folderNames.get(position)));
	}

	public void onClick(View v) {
		if (v == upButton) {
			File parent = currentFolder.getParentFile();
			if (parent != null) {
				showFolder(parent);
			}
		} else if (v == selectButton) {
			setResult(RESULT_OK, new Intent().putExtra("output_file_object", currentFolder));
			finish();
		}
	}
}
