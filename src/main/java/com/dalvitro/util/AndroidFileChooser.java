/*
 * Builds a full-screen dialog whose list browses folders, starting at external storage, and
 * reports a picked image file. refresh fills the entries list and the adapter's row names for one
 * folder in the same order. A click on a folder row calls refresh again, and a click on a file row
 * dismisses the dialog and hands the file to the listener. The start folder is listed in the
 * constructor, so showDialog only has to show it.
 */
package com.dalvitro.util;

import android.app.Activity;
import android.app.Dialog;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Dialog zum Blättern durch die Ordner und Wählen einer Bilddatei (IO.isImage), ab dem
 * externen Speicher. Eine gewählte Datei geht an den FileSelectedListener und schließt den
 * Dialog; beim Abbrechen wird nichts gemeldet.
 */
public class AndroidFileChooser {

	public interface FileSelectedListener {
		void fileSelected(File file);
	}

	private static final String PARENT_DIR = "..";

	private final Activity activity;
	private final Dialog dialog;
	private final ListView list;
	/**
	 * Holds the File behind each row, index-aligned with the adapter's names, so a click position
	 * picks the File directly.
	 */
	private final ArrayList<File> entries = new ArrayList<File>();
	private FileSelectedListener fileListener;

	public AndroidFileChooser(Activity activity) {
		this.activity = activity;
		dialog = new Dialog(activity);
		list = new ListView(activity);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int which, long id) {
				// The ".." row holds the parent folder, which is a directory, so it navigates up
				// like any other folder.
				File chosen = entries.get(which);
				if (chosen.isDirectory()) {
					refresh(chosen);
				} else {
					// Without a listener, picking a file just closes the dialog.
					dialog.dismiss();
					if (fileListener != null) {
						fileListener.fileSelected(chosen);
					}
				}
			}
		});
		dialog.setContentView(list);
		dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		refresh(Environment.getExternalStorageDirectory());
	}

	public AndroidFileChooser setFileListener(FileSelectedListener fileListener) {
		this.fileListener = fileListener;
		// Returns this so calls can be chained, e.g. new
		// AndroidFileChooser(a).setFileListener(l).showDialog().
		return this;
	}

	public void showDialog() {
		dialog.show();
	}

	/** Zeigt ".." (falls es einen Oberordner gibt), die Ordner und die Bilder des Ordners. */
	private void refresh(File path) {
		ArrayList<String> names = new ArrayList<String>();
		entries.clear();
		// A root folder has no parent, so it gets no ".." row.
		if (path.getParentFile() != null) {
			entries.add(path.getParentFile());
			names.add(PARENT_DIR);
		}
		// listFiles gives null for a folder it cannot list, and then only ".." is shown.
		File[] files = path.listFiles();
		if (files != null) {
			// Sorting once orders both passes, so folders come first and images after them, each
			// group in sorted order.
			Arrays.sort(files);
			for (File file : files) {
				if (file.isDirectory() && file.canRead()) {
					entries.add(file);
					names.add(file.getName() + "/");
				}
			}
			for (File file : files) {
				if (file.isFile() && IO.isImage(file.getName())) {
					entries.add(file);
					names.add(file.getName());
				}
			}
		}
		dialog.setTitle(path.getPath());
		// A new adapter replaces all rows of the previous folder.
		list.setAdapter(new ArrayAdapter<String>(activity,
				android.R.layout.simple_list_item_1, names));
	}

}
