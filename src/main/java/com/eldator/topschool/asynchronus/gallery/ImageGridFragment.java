/*
 * Shows one album's images in a grid and keeps the locally stored image list in step with the
 * expected image count held by ConfigHelper. onCreateView reads the URLs, album name and user id
 * from the arguments, then picks the expected count by album kind. If the count already matches,
 * it sets the adapter at once, preferring local SD card paths when every one exists. If it does
 * not match, it starts UpdateGalleryDetails, which fetches the missing URLs, merges them, persists
 * them and only then sets the adapter. The imageUrls field is shared: the task replaces it, and
 * the adapter and click listener read whatever array it holds at call time.
 */
package com.eldator.topschool.asynchronus.gallery;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.eldator.constants.Constants;
import com.eldator.services.WebServiceComunicator;
import com.eldator.topschool.R;
import com.eldator.topschool.configuration.ConfigBean;
import com.eldator.topschool.configuration.ConfigHelper;
import com.eldator.topschool.gallery.GalleryNameBean;
import com.eldator.utility.Utility;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class ImageGridFragment extends AbsListViewBaseFragment {

    public static final int INDEX = 1;
    /**
     * Shared by the adapter, the click listener and the background task; replaced rather than
     * modified whenever new URLs arrive.
     */
    String[] imageUrls;
    String userId;
    String albumName;
    String imageURL;
    /**
     * Its value is the expected image count as a decimal string: "0" means empty, and -1000 marks
     * attachment albums that skip count checks.
     */
    ConfigBean albumBean;
    /**
     * Only the regular-album branch loads this; for the other kinds its value is whatever a fresh
     * ConfigBean holds.
     */
    ConfigBean albumIdBean;
    ConfigHelper configHelper;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(false);
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Reads only the first result and only logs a grant; nothing else depends on this
        // callback.
        if (grantResults[0]==PackageManager.PERMISSION_GRANTED){
            Log.v("TAG","Permission: "+permissions[0]+ "was "+grantResults[0]);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fr_image_grid, container, false);
        listView = (GridView) rootView.findViewById(R.id.grid);

        // A missing argument, a null bean or a non-numeric count lands in the catch below; the
        // grid then has no adapter, but the click listener is still attached.
        try {
            Bundle bundle = getArguments();
            imageUrls = bundle.getStringArray("AlbumImageList");
            albumName = bundle.getString("AlbumName");
            userId = bundle.getString("UserId");

            configHelper = new ConfigHelper(getActivity());
            albumIdBean = new ConfigBean();

            // The album kind decides where the expected count comes from: a per-user record, the
            // fixed -1000 marker, or a per-album record.
            if(Constants.STUDENT_IMAGES.equals(albumName)){
                albumBean = new ConfigBean();
                albumBean = configHelper.fetchRecordsByProprtyType(userId+"_"+Constants.USER_IMAGE_COUNT);
            }else if(Constants.ATTACHMENT_IMAGES.equals(albumName)){
                albumBean = new ConfigBean();
                albumBean.setValue("-1000");
            }
            else{
                // The album id is stored under a key built from the user id, a fixed label and the
                // album name, and is passed to the task for the album endpoint.
                albumIdBean = configHelper.fetchRecordsByProprtyType(userId+"_"+"WITH ALBUM ID"+"_"+albumName);
                albumBean = new ConfigBean();
                albumBean = configHelper.fetchRecordsByProprtyType(userId+"_"+albumName+"_"+Constants.GALLERY_ALBUM_IMAGES_COUNT);
            }

            if(albumBean.getValue().equals("0")){
                Toast.makeText(getActivity(),"Album Does not contain any images",Toast.LENGTH_LONG).show();
            }else{
                // The -1000 marker skips both the fetch and the SD card lookup and shows the URLs
                // passed in.
                if(-1000 != Integer.parseInt(albumBean.getValue())) {

                    if (imageUrls.length != Integer.parseInt(albumBean.getValue())){
                        int limit = 0;
                        int startPoint = 0;
                        // A stored count below what is held refetches from the start: count 3 with
                        // 5 URLs gives start 0, limit 3. Otherwise only the gap is fetched: count
                        // 10 with 4 URLs gives start 4, limit 6.
                        if(Integer.parseInt(albumBean.getValue()) < imageUrls.length){
                            limit = Integer.parseInt(albumBean.getValue());
                            startPoint = 0;
                        }else{
                            limit = Integer.parseInt(albumBean.getValue())-imageUrls.length;
                            startPoint = imageUrls.length;
                        }
                        new UpdateGalleryDetails(getActivity(),userId,albumName,albumIdBean.getValue(),startPoint,limit,(Integer.parseInt(albumBean.getValue()))).execute();

                    } else if(imageUrls.length == Integer.parseInt(albumBean.getValue())){

                        // When counts match, local copies are looked up; the local array replaces
                        // the URLs only if no entry is null, so one missing file keeps all remote
                        // URLs.
                        String tempIimageUrls[] = Utility.getSDCardImagesUrl(getActivity(),userId,imageUrls.length,albumName);
                        int flag = 0;
                        for (int i = 0; i < tempIimageUrls.length; i++) {
                            if(tempIimageUrls[i] == null){
                                flag = 1;
                            }
                        }
                        if(flag == 0){
                            imageUrls = tempIimageUrls;
                        }
                        ((GridView) listView).setAdapter(new ImageAdapter(albumName));
                    }
                } else {
                    ((GridView) listView).setAdapter(new ImageAdapter(albumName));
                }


            }

        }catch (Exception e){
            e.printStackTrace();
        }


        // Passes the current imageUrls field at click time, so a click after the task finishes
        // sees the merged array.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                startImagePagerActivity(position,imageUrls);
            }
        });

        return rootView;
    }

    /**
     * Builds a new array of length s1.length + s2.length with s1's items first, then s2's; neither
     * input is changed.
     */
    public static final String[] concat(String[] s1, String[] s2) {
        String[] erg = new String[s1.length + s2.length];
        System.arraycopy(s1,0,erg,0,s1.length);
        System.arraycopy(s2,0,erg,s1.length,s2.length);
        return erg;
    }

    /**
     * position records which row a recycled view currently shows, so a late image load can tell
     * whether it still applies.
     */
    static class ViewHolder {
        ImageView imageView;
        ProgressBar progressBar;
        int position;
    }

    public class ImageAdapter extends BaseAdapter {

        private LayoutInflater inflater;
        String albumName;
        ImageAdapter(String albumname){
            inflater = LayoutInflater.from(getActivity());
            albumName = albumname;
            // Sets the outer imageURL field each time an adapter is built.
            imageURL = Utility.createDynamicURL(getActivity(), userId);

            ImageAdapter.this.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // Counts from the field at call time; the task swaps the field and then sets a new
            // adapter, so the grid reloads from the new array.
            return imageUrls.length;
        }

        @Override
        public Object getItem(int position) {
            return imageUrls[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final View view;
            final ViewHolder holder;
            if (convertView == null) {
                view = inflater.inflate(R.layout.item_grid_image, parent, false);
                holder = new ViewHolder();
                assert view != null;
                holder.imageView = (ImageView) view.findViewById(R.id.image);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ViewHolder) view.getTag();
            }
            holder.position = position;

            // The target is a SimpleTarget, not the ImageView, so the bitmap arrives in a callback
            // and must be placed and saved by hand.
            Glide.with(getActivity())
                    .load(imageUrls[position])
                    .asBitmap()
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap bitmap, GlideAnimation glideAnimation) {

                            // Derives the stored name from the URL's last path segment without its
                            // extension: ".../b/cat.jpeg" gives "cat.jpeg", and removing ".jpeg"
                            // gives "cat".
                            int index = imageUrls[position].lastIndexOf("/");
                            String imageName = (imageUrls[position].substring(index+1,imageUrls[position].length()));
                            imageName = imageName.replace(".jpg","");
                            imageName = imageName.replace(".jpeg","");
                            imageName =imageName.replace(".png","");

                            GalleryNameBean galleryBean = new GalleryNameBean();
                            galleryBean.setImageBitmap(bitmap);
                            galleryBean.setNameOfImage(imageName);

                            try {
                                // The request is not awaited: the save below runs at once,
                                // whatever the user later answers.
                                boolean hasPermission = (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
                                if(!hasPermission){
                                    ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},112);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            Utility.saveAllImagesInSdCard(getActivity(), galleryBean, userId, albumName);
                            // Without this check, a view recycled for another row while the load
                            // was running would show the wrong image.
                            if (holder.position == position)
                                holder.imageView.setImageBitmap(bitmap);

                        }

                    });
            return view;
        }
    }

    /**
     * Fetches one range of image URLs off the UI thread, then on the UI thread merges them into
     * imageUrls, persists them and rebuilds the adapter.
     */
    private class UpdateGalleryDetails extends AsyncTask<String, Void, String> {
        WebServiceComunicator webCommunicator;
        String sId;
        String response[];
        String imageAccessUrl = "";
        Context mContext;
        String userId;
        String albumName;
        String albumId;
        int startPoint; int limit;
        /**
         * Expected total from configuration; decides whether the stored album list is rebuilt or
         * appended to.
         */
        int albumImageCount = 0;
        ProgressDialog dialog;

        UpdateGalleryDetails(Context context, String userId,String albumNAme, String albumId, int startPoint, int limit, int albumImageCount) {
            mContext = context;
            this.userId = userId;
            this.albumName = albumNAme;
            this.albumId = albumId;
            this.startPoint = startPoint;
            this.limit = limit;
            this.albumImageCount = albumImageCount;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            webCommunicator = new WebServiceComunicator(mContext);
            // Runs on the UI thread before the fetch, so the communicator, school id and URL
            // prefix are ready for doInBackground.
            sId = Utility.getSchoolIdDetails(mContext, userId);
            imageAccessUrl = Utility.createDynamicURL(mContext, this.userId);

            // The dialog is shown before its content view is set and cannot be cancelled, which
            // blocks the screen until onPostExecute dismisses it.
            dialog = new ProgressDialog(getActivity());
            dialog.show();
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setContentView(R.layout.gallery_default_spinner);
        }

        @Override
        protected String doInBackground(String... param) {

            // Student images and regular albums use different calls; the result is passed through
            // the response field, so the returned value is always null.
            if(Constants.STUDENT_IMAGES.equals(albumName)){
                response = webCommunicator.getNewExtendedImageUrls(mContext, this.userId, sId, startPoint, limit);
            }else{
                response = webCommunicator.getNewExtendedAlbumImageUrls(mContext, this.userId, albumId, sId, startPoint, limit);
            }


            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            try {
                // An empty response leaves the grid without an adapter, because the mismatch path
                // in onCreateView never set one.
                if (response.length != 0) {

                    // Merges and then removes duplicates; a HashSet keeps no order, so ["a","b"]
                    // plus ["b","c"] gives three URLs in unspecified order.
                    imageUrls = concat(imageUrls, response);

                    Set<String> stringSet = new HashSet<String>(Arrays.asList(imageUrls));
                    imageUrls = stringSet.toArray(new String[stringSet.size()]);

                    ConfigBean configBean = new ConfigBean();
                    ConfigHelper configHelper = new ConfigHelper(mContext);
                    if(Constants.STUDENT_IMAGES.equals(albumName)){

                        // Student images are stored one record per URL under the user's
                        // GALLERY_INFO type, with a property key built from an index, the user id,
                        // the URL prefix and the URL.
                        ArrayList<ConfigBean> imagesList = configHelper.fetchAllRecordsFromPropertType(userId + "_" + Constants.GALLERY_INFO);
                        if(imagesList == null || imagesList.size() == 0){
                            // First-time branch: indexes in the keys start at 0, and one
                            // ConfigBean object is filled and added on each pass.
                            for (int i = 0; i < response.length; i++) {
                                configBean.setProperty(i + "Image_Url" + this.userId + imageAccessUrl + response[i]);
                                configBean.setValue(response[i]);
                                configBean.setPropertyType(this.userId + "_" + Constants.GALLERY_INFO);
                                configHelper.addConfiguration(configBean);
                            }
                        }else{
                            for (int i = 0; i < response.length; i++) {
                                configBean = new ConfigBean();
                                // Indexes are offset by the response size, not by the number of
                                // stored records: a 3-URL response gives keys starting 3, 4 and 5.
                                int cnt = response.length + i;
                                configBean.setProperty(cnt + "Image_Url" + this.userId + imageAccessUrl + response[i]);
                                configBean.setValue(response[i]);
                                configBean.setPropertyType(this.userId + "_" + Constants.GALLERY_INFO);
                                configHelper.addConfiguration(configBean);
                            }
                        }

                    }else {
                        ConfigBean bean = new ConfigBean();
                        // Other albums keep all their URLs in one comma-terminated string under a
                        // record typed userId_albumName.
                        ConfigBean bean1 = configHelper.fetchRecordsByProprtyType(userId+"_"+albumName);
                        String albumImaghesUrls = "";
                       if(bean1.getValue() != null){
                           // If the merged array exceeds the expected count, the stored string is
                           // rebuilt from the response alone; otherwise the response is appended,
                           // so "a,b," plus c, d becomes "a,b,c,d,".
                           if(albumImageCount < imageUrls.length  ){
                               albumImaghesUrls = "";
                            }else{
                               albumImaghesUrls = bean1.getValue();
                            }

                            for (int i = 0; i < response.length; i++) {
                                albumImaghesUrls = albumImaghesUrls+response[i]+",";

                            }
                            ConfigBean configBean1 = new ConfigBean();
                           configBean1.setProperty(userId+"_"+albumName);
                           configBean1.setValue(albumImaghesUrls);
                           configBean1.setPropertyType(userId+"_"+albumName);
                           configHelper.addConfiguration(configBean1);
                        }else if(bean1.getValue() == null){
                           for (int i = 0; i < response.length; i++) {
                               albumImaghesUrls = albumImaghesUrls+response[i]+",";

                           }
                           ConfigBean configBean1 = new ConfigBean();
                           configBean1.setProperty(userId+"_"+albumName);
                           configBean1.setValue(albumImaghesUrls);
                           configBean1.setPropertyType(userId+"_"+albumName);
                           configHelper.addConfiguration(configBean1);
                       }
                    }
                    // A new adapter is set rather than notifying the old one, so getCount and
                    // getItem read the merged array.
                    dialog.dismiss();
                    ((GridView) listView).setAdapter(new ImageAdapter(albumName));


                }
            }catch(Exception e){
                // Any failure here, including a null response, is only printed, and the grid stays
                // without an adapter.
                e.printStackTrace();
            }
        }
    }

}
