/*
 * Shows a user's photo albums as a grid built from images stored on the device's SD card.
 * onCreateView reads the user id, takes album names from a comma-separated config record, always
 * appends the student images entry, and starts a background task. The task loads each album's
 * bitmaps into userSpecificGallery. When it finishes, it builds per-album image URL lists from
 * those counts and binds the grid adapter. Tapping a tile opens the album screen, or the student
 * images grid for the special entry.
 */
package com.eldator.topschool.menu;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.ImageView;

import com.eldator.constants.Constants;
import com.eldator.topschool.R;
import com.eldator.topschool.TopSchoolToast;
import com.eldator.topschool.configuration.ConfigBean;
import com.eldator.topschool.configuration.ConfigHelper;
import com.eldator.topschool.gallery.AlbumImages;
import com.eldator.topschool.gallery.ImagesGridView;
import com.eldator.topschool.listadapter.GalleryListAdapter;
import com.eldator.topschool.listadapter.GalleryViewDisplayAdapter;
import com.eldator.utility.Utility;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

public class GalleryMainDisplay extends Fragment {

	Gallery imagegallery;
	GridView galleryGridView;
	GalleryListAdapter galleryAdapter;
	GalleryViewDisplayAdapter galleryViewAdapter;
	ImageView loadImage;
	ArrayList<String> albumnames;
	String userId;

	HashMap<String, HashMap<String, ArrayList<Bitmap>>> usergalleryAlbumHashmap;
	/**
	 * Maps album name to its loaded bitmaps; it is filled in doInBackground and read in
	 * onPostExecute for the image counts.
	 */
	HashMap<String, ArrayList<Bitmap>> userSpecificGallery;
	TopSchoolToast schoolToast;

	/**
	 * Holds the bitmaps of the album being loaded and is replaced on each loop pass.
	 */
	ArrayList<Bitmap> imageUrlsList;
	String imagUrl = "http://www.portal.example/images/logo.png";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(R.layout.gallery_view_layout, null);

		loadImage = (ImageView) view.findViewById(R.id.load_imageview);
		imagegallery = (Gallery) view.findViewById(R.id.image_gallery);
		galleryGridView = (GridView) view.findViewById(R.id.gallery_gridview);

		imageUrlsList = new ArrayList<Bitmap>();
		schoolToast = new TopSchoolToast(getActivity());
		userSpecificGallery = new HashMap<String, ArrayList<Bitmap>>();

		getActivity().setTitle("Albums Details");
		setHasOptionsMenu(true);

		try {
			// Missing arguments throw here and are caught, leaving userId null.
			userId = getArguments().getString("UserID");
		} catch (Exception e) {
			e.printStackTrace();
		}

		ConfigHelper confighelper = new ConfigHelper(getActivity());
		ConfigBean configbean = confighelper
				.fetchRecordsByProperty(userId + "_"
						+ Constants.ALBUM_DETAILS_BY_USER);
		// The record value is a comma-separated list of album names; empty entries are dropped,
		// e.g. "Trip,,Sports," yields Trip and Sports.
		if (configbean != null && configbean.getValue() != null) {
			try {

				String[] albumStringArray = configbean.getValue().split(
						",");

				albumnames = new ArrayList<String>();

				for (int i = 0; i < albumStringArray.length; i++) {
					if (!albumStringArray[i].equals("")) {
						albumnames.add(albumStringArray[i]);
					}
				}

				// The student images entry is appended in both branches, so the grid always has at
				// least this tile.
				albumnames.add(Constants.STUDENT_IMAGES);

				String userName = Utility.getUserNameFromUserid(
						getActivity(), userId);
				new displayAlbumsInGrid(userName, albumnames).execute();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			// Without an album record, only the student images tile is shown.
			albumnames = new ArrayList<String>();
			albumnames.add(Constants.STUDENT_IMAGES);

			String userName = Utility.getUserNameFromUserid(getActivity(),
					userId);
			new displayAlbumsInGrid(userName, albumnames).execute();
		}

		galleryGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Adapter items are album names; the student images entry opens a different
				// screen, and its extra key is UserID rather than UserId.
				String albumName = (String) parent.getItemAtPosition(position);
				if (!albumName.equals(Constants.STUDENT_IMAGES)) {
					Intent i = new Intent(getActivity(), AlbumImages.class);
					i.putExtra("UserId", userId);
					i.putExtra("AlbumName", albumName);
					startActivity(i);
				} else {
					Intent i = new Intent(getActivity(), ImagesGridView.class);
					i.putExtra("UserID", userId);
					i.putExtra("AlbumName", albumName);
					startActivity(i);
				}
			}
		});

		return view;
	}

	/**
	 * Does the same view switch as onPostExecute: it hides the gallery and placeholder image and
	 * binds the current adapter to the grid.
	 */
	public void getGridDisplay() {
		imagegallery.setVisibility(View.GONE);
		loadImage.setVisibility(View.GONE);
		galleryGridView.setVisibility(View.VISIBLE);
		galleryGridView.setAdapter(galleryAdapter);
	}

	/**
	 * Loads album bitmaps off the UI thread behind a spinner dialog that cannot be cancelled, then
	 * builds the grid adapter back on the UI thread.
	 */
	private class displayAlbumsInGrid extends AsyncTask<String, Void, String> {
		String userName;
		private ProgressDialog dialog;
		ArrayList<String> albumNames;

		displayAlbumsInGrid(String userName, ArrayList<String> albumNames) {
			this.userName = userName;
			this.albumNames = albumNames;
		}

		protected void onPreExecute() {
			super.onPreExecute();
			dialog = new ProgressDialog(getActivity());
			dialog.show();
			dialog.setContentView(R.layout.dialog_spinner_layout);

			dialog.setCanceledOnTouchOutside(false);
			dialog.setCancelable(false);
		}

		protected String doInBackground(String... params) {
			// Loops over the fragment's albumnames field, which is the same list passed to the
			// constructor.
			for (int i = 0; i < albumnames.size(); i++) {
				try {
					imageUrlsList = new ArrayList<Bitmap>();
					// Regular albums are read from the folder "<user name> Albums/<album>", e.g.
					// album Sports gives "<user name> Albums/Sports".
					String foldername = userName + " Albums/"
							+ albumnames.get(i);
					imageUrlsList = Utility.getAlbumImagesFromSdcard(foldername,
							userId);

					if (albumnames.get(i) != Constants.STUDENT_IMAGES) {
						userSpecificGallery.put(albumnames.get(i),
								imageUrlsList);
					} else {
						// Student images come from the folder "<user name> Images" instead,
						// replacing the bitmaps just loaded for this entry.
						String imagesFolderName = userName + " Images";
						imageUrlsList = Utility.getAlbumImagesFromSdcard(
								imagesFolderName, userId);
						userSpecificGallery.put(albumnames.get(i),
								imageUrlsList);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			
			// The spinner is dismissed first, before the adapter is built.
			if (dialog.isShowing()) {
				dialog.dismiss();
			}

			HashMap<String, ArrayList<String>> albumImages = new HashMap<String, ArrayList<String>>();
			// For each album, the loaded bitmap count is passed to Utility to get that album's
			// list of image URLs.
			for (String albumName : albumnames)
				albumImages.put(albumName, new ArrayList<String>(Arrays.asList(Utility.getSDCardImagesUrl(getActivity(), userId,
						userSpecificGallery.get(albumName).size(), albumName))));
			// The adapter receives album names and URL lists, not the bitmaps themselves.
			galleryAdapter = new GalleryListAdapter(getActivity(), albumnames, albumImages, userId);
			imagegallery.setVisibility(View.GONE);
			loadImage.setVisibility(View.GONE);
			galleryGridView.setVisibility(View.VISIBLE);
			galleryGridView.setAdapter(galleryAdapter);
		}
	}
}
