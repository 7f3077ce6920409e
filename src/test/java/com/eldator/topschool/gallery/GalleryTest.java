/*
 * Puts ImageGridFragment in a plain FragmentActivity with two paths of the attachment album and
 * checks the grid has one cell per path. Then it gives GalleryListAdapter no album names and an
 * empty map and checks that the grid shows no cells.
 */
package com.eldator.topschool.gallery;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.GridView;

import com.eldator.constants.Constants;
import com.eldator.topschool.R;
import com.eldator.topschool.asynchronus.gallery.ImageGridFragment;
import com.eldator.topschool.listadapter.GalleryListAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;

import static org.junit.Assert.assertEquals;

/** The album grids: the attachment images album shows its images, and a grid of no albums can be shown. */
@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

	@Test
	public void attachmentAlbumAndEmptyAlbumGrid() {
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		ImageGridFragment images = new ImageGridFragment();
		Bundle album = new Bundle();
		// Two paths are given, so the grid should have two cells.
		album.putStringArray("AlbumImageList", new String[] { "/sdcard/Topschool_Images/circular.png", "/sdcard/Topschool_Images/map.png" });
		album.putString("AlbumName", Constants.ATTACHMENT_IMAGES);
		album.putString("UserId", "101");
		images.setArguments(album);
		// commitNow runs the transaction at once, so the fragment's view exists for the assertion
		// below.
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, images).commitNow();
		assertEquals(2, ((GridView) images.getView().findViewById(R.id.grid)).getAdapter().getCount());

		GridView albums = new GridView(host);
		albums.setAdapter(new GalleryListAdapter(host, new ArrayList<String>(), new HashMap<String, ArrayList<String>>(), "101"));
		assertEquals(0, albums.getCount());
	}
}
