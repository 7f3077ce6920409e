/*
 * Gives image grid fragments a shared listView field and a way to open the full-screen gallery.
 * The tapped album's urls are turned into bitmaps on a background task, the bitmaps are stored on
 * the application object through TopSchoolAppContext.setBitMapList, and GalleryViewScreen is then
 * started at the tapped position. The bitmaps therefore travel through the application object
 * rather than the intent extras, so the list must be set before the activity starts, which
 * onPostExecute does in that order.
 */
package com.eldator.topschool.asynchronus.gallery;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;
import android.widget.AbsListView;

import com.eldator.constants.Constants;
import com.eldator.services.WebServiceComunicator;
import com.eldator.topschool.context.TopSchoolAppContext;
import com.eldator.topschool.gallery.GalleryNameBean;
import com.eldator.topschool.gallery.GalleryViewScreen;

import java.net.MalformedURLException;
import java.util.ArrayList;

/**
 * Base of the image grid fragments: the grid, and the full-screen pager of its images.
 */
public abstract class AbsListViewBaseFragment extends Fragment {

    protected AbsListView listView;

    /**
     * Opens the images in the gallery pager at the tapped one.
     */
    protected void startImagePagerActivity(final int position, final String[] imageUrls) {
        final Context mContext = getActivity();
        // The fragment's arguments must hold UserId; it is sent both to the download call and to
        // the gallery screen.
        final String userId = getArguments().getString("UserId");
        new AsyncTask<String, Void, ArrayList<Bitmap>>() {

            @Override
            protected ArrayList<Bitmap> doInBackground(String... params) {
                ArrayList<String> urlList = new ArrayList<String>();
                for (String imageUrl : imageUrls) {
                    // images already saved on the phone are read from their files
                    urlList.add(imageUrl.contains("://") ? imageUrl : "file://" + imageUrl);
                }
                ArrayList<Bitmap> bitmapList = new ArrayList<Bitmap>();
                try {
                    for (GalleryNameBean galleryBean : new WebServiceComunicator(mContext).downloadImagesFromServer(mContext, userId, urlList)) {
                        bitmapList.add(galleryBean.getImageBitmap());
                    }
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                }
                return bitmapList;
            }

            @Override
            protected void onPostExecute(ArrayList<Bitmap> bitmapList) {
                ((TopSchoolAppContext) mContext.getApplicationContext()).setBitMapList(bitmapList);
                Intent i = new Intent(mContext, GalleryViewScreen.class);
                i.putExtra("UserId", userId);
                // Id is the tapped index into imageUrls.
                i.putExtra("Id", position);
                i.putExtra("CallType", Constants.CALL_FROM_ALBUMS);
                mContext.startActivity(i);
            }
        }.execute();
    }
}
