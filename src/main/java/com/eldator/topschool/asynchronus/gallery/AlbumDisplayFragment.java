/*
 * GallerySyncCall shows a non-cancelable spinner dialog, asks the server for the student's details
 * with the fixed type "5" on a worker thread, then dismisses the dialog and has
 * GalleryMainViewScreen show a fresh instance of whichever subclass created the task, with USER_ID
 * as its only argument.
 */
package com.eldator.topschool.asynchronus.gallery;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.eldator.services.WebServiceComunicator;
import com.eldator.topschool.R;

/**
 * What the album list and the date-wise albums share: syncing the gallery details from the server, after which
 * the same kind of fragment is shown again with the new details.
 */
public abstract class AlbumDisplayFragment extends Fragment {

    protected class GallerySyncCall extends AsyncTask<String, Void, String> {

        Context mContext;
        String userId;
        String schoolId;
        ProgressDialog dialog;

        protected GallerySyncCall(Context mContext, String userId, String schoolId) {
            this.mContext = mContext;
            this.userId = userId;
            this.schoolId = schoolId;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new ProgressDialog(mContext);
            dialog.show();
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.gallery_default_spinner);
        }

        @Override
        protected String doInBackground(String... args) {
            // The return value is ignored and null is returned, so onPostExecute reacts to
            // completion only, not to success.
            new WebServiceComunicator(mContext).getStudentDetails(userId, "5", schoolId);
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Guards dismiss in case the dialog is already gone.
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            // getActivity() must be a GalleryMainViewScreen, and
            // AlbumDisplayFragment.this.getClass() is the runtime subclass, so for example a
            // GalleryDetailsDisplay is replaced by a new GalleryDetailsDisplay that reads the
            // freshly synced details.
            Bundle packet = new Bundle();
            packet.putString("USER_ID", userId);
            ((GalleryMainViewScreen) getActivity()).displayFragment(
                    Fragment.instantiate(mContext, AlbumDisplayFragment.this.getClass().getName(), packet));
        }
    }
}
