/*
 * Builds the wallpaper chooser screen from the names in the wallpapers string array. Each name's
 * "_small" drawable fills a Gallery thumbnail, and the name's plain drawable fills the preview as
 * the selection moves. Two buttons act on that selection: one makes it the device wallpaper, the
 * other copies its bytes into the public Pictures folder, and each reports the outcome in a Toast.
 * onCreateView loads the names before any adapter or listener reads them, and the selection
 * listener keeps mSelected current for the two buttons.
 */
package kov.gallery.galaxysii;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import android.app.WallpaperManager;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.Toast;

/**
 * The chooser that wallpaper_chooser_base hosts: a gallery of thumbnails, a preview of the
 * selected wallpaper, and buttons to set or save it.
 */
public class WallpaperChooser extends Fragment {
	/**
	 * Filled in onCreateView; the adapter, listeners and wallpaperId all index into it, so it must
	 * be loaded before the gallery asks for views.
	 */
	private String[] mWallpapers;
	/**
	 * Index into mWallpapers; starts at the field default 0 and is only changed by onItemSelected.
	 */
	private int mSelected;
	
	@Override
	public View onCreateView(final LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.wallpaper_chooser, container, false);
		// Loaded before setAdapter, because the adapter's getCount reads its length.
		mWallpapers = getResources().getStringArray(R.array.wallpapers);
		// Final so the anonymous selection listener can capture it.
		final ImageView preview = view.findViewById(R.id.imageView1);
		
		//one thumbnail per wallpaper name
		Gallery gallery = view.findViewById(R.id.gallery);
		gallery.setAdapter(new BaseAdapter() {
			public int getCount() {
				return mWallpapers.length;
			}
			
			public Object getItem(int position) {
				return mWallpapers[position];
			}
			
			public long getItemId(int position) {
				return position;
			}
			
			// The thumbnail drawable is the name plus "_small", looked up by name in wallpaperId.
			public View getView(int position, View convertView, ViewGroup parent) {
				// Reuses a recycled row when the Gallery passes one and inflates only when there
				// is none.
				if (convertView == null) {
					convertView = inflater.inflate(R.layout.wallpaper_item, parent, false);
				}
				((ImageView) convertView.findViewById(R.id.wallpaper_image))
					.setImageResource(wallpaperId(position, "_small"));
				return convertView;
			}
		});
		
		//preview the full wallpaper as the selection moves
		gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View item, int position, long id) {
				// Saved for the set and save buttons, which run later and read only this field.
				mSelected = position;
				preview.setImageResource(wallpaperId(position, ""));
			}
			
			// Leaves mSelected at its last value.
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		
		//make the selected one the device wallpaper
		view.findViewById(R.id.set).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String message = "Wallpaper set!";
				try {
					// Any IOException swaps in the failure message; the Toast is shown in both
					// cases.
					WallpaperManager.getInstance(getActivity())
						.setResource(wallpaperId(mSelected, ""));
				} catch (IOException e) {
					message = "Could not set the wallpaper";
				}
				Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
			}
		});
		
		//copy the selected one's image into the Pictures folder
		view.findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The file name is the wallpaper name plus ".png" in the public Pictures
				// directory, so saving the same wallpaper twice writes to the same file.
				File file = new File(Environment.getExternalStoragePublicDirectory(
						Environment.DIRECTORY_PICTURES), mWallpapers[mSelected] + ".png");
				String message = "Saved to " + file.getPath();
				// The drawable's stored bytes are copied as they are, not decoded.
				// Try-with-resources closes both streams even when the copy fails. If the path
				// cannot be opened for writing, for example because it is a directory, the open
				// throws and the failure message is shown instead.
				try (InputStream in = getResources().openRawResource(wallpaperId(mSelected, ""));
						OutputStream out = new FileOutputStream(file)) {
					byte[] buffer = new byte[8192];
					int count;
					// read returns -1 at end of stream, and the last read may fill only part of
					// the buffer, so only count bytes are written.
					while ((count = in.read(buffer)) != -1) {
						out.write(buffer, 0, count);
					}
				} catch (IOException e) {
					message = "Could not save the wallpaper";
				}
				Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
			}
		});
		
		return view;
	}
	
	//the drawable of a wallpaper name, found by name
	private int wallpaperId(int position, String suffix) {
		// Position must be in range of mWallpapers. getIdentifier returns 0 when no drawable has
		// that name.
		return getResources().getIdentifier(mWallpapers[position] + suffix, "drawable",
				getActivity().getPackageName());
	}
}
