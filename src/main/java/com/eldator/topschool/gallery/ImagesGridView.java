/*
 * Shows one user's images in a grid, loaded as bitmaps from a local folder named after the user,
 * and pulls more from a server as the user scrolls. A long press starts a multi-select action mode
 * that can remove the selected images from the grid or share them as files, and a tap opens the
 * full-screen viewer at that position. When scrolling nears the end, fetchImagesFromSDCard
 * compares the local image count with the count saved in config. If fewer images are stored
 * locally, getImageNamesFromServer fetches a page of names and builds URLs,
 * getMoreImagesFromServer downloads them, and getImagesfromsdcard saves them and rebuilds the
 * adapter. These tasks share the activity's adapter, userId, userName and imagecount fields, and
 * each rebuild replaces the grid's adapter on the UI thread.
 */
package com.eldator.topschool.gallery;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.util.SparseBooleanArray;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldator.constants.Constants;
import com.eldator.services.WebServiceComunicator;
import com.eldator.topschool.R;
import com.eldator.topschool.configuration.ConfigBean;
import com.eldator.topschool.configuration.ConfigHelper;
import com.eldator.topschool.context.TopSchoolAppContext;
import com.eldator.topschool.listadapter.GalleryListAdapter;
import com.eldator.utility.Utility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

public class ImagesGridView extends ActionBarActivity{
	GridView imageDisplayGrid;// for gridview
	AlbumGridImagesAdapter adapter;
	TextView swpietoload;
	ArrayList<Bitmap> imagepathList;
	ArrayList<String> list;
	ArrayList<Bitmap> selectlist;
	SparseBooleanArray imageList;
	String userName;
	GalleryListAdapter gla;
	ImageView imagview;
    LinearLayout progressLayout;
    AlbumDetailBean imagebeanl;
    HashMap<String, ArrayList<Bitmap>>userspecificImagesDetails;
    String userId;
    /**
     * Expected total image count for this user, read from config and kept as text. Every use
     * parses it, and it stays "0" when no config record exists.
     */
    String imagecount="0";
    ConfigBean configbean,schoolURLKey;
    ConfigHelper configHelper;
    /**
     * Integer division of the stored count by the gallery page limit; with 23 images and a limit
     * of 10 this gives 2.
     */
    int pageIndex=0;
    String strURLKey="";

	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.album_images_grid_display_layout);
		imageDisplayGrid = (GridView) findViewById(R.id.album_images_gridview);
        progressLayout=(LinearLayout) findViewById(R.id.linlaProgressBar);
		imagview = (ImageView) findViewById(R.id.image_slid);
		swpietoload = (TextView) findViewById(R.id.swipe_load);
		 progressLayout.setVisibility(View.GONE);
		configHelper =new ConfigHelper(getApplicationContext());
        selectlist=new ArrayList<Bitmap>();   
		getSupportActionBar().setBackgroundDrawable(
				new ColorDrawable(Color.parseColor(Constants.ACTIONBAR_BACKGROUND)));
		setTitle("Student Images");
		 Intent intent = getIntent(); 
	        // A parse failure is only printed. imagecount has already been assigned by then, so it
	        // may hold the unparsed stored value.
	        try{
		     userId = intent.getStringExtra("UserID");
		     configbean=configHelper.fetchRecordsByProprtyType(userId + "_"+ Constants.USER_IMAGE_COUNT);
                if(configbean!=null){
                    imagecount=configbean.getValue();
                   pageIndex=Integer.parseInt(imagecount)/Integer.parseInt(Constants.GALLERY_IMAGES_LIMIT);
                }
                }
                catch (Exception e) {
                e.printStackTrace();
            }
		    userName=Utility.getUserNameFromUserid(getApplicationContext(), userId);
		    // Every later reload reads this same "<user name> Images" folder, so all tasks see one
		    // shared set of files.
		    imagepathList=Utility.getFromSdcard(userName + " Images" , userId);
		    Utility.getSchoolnameByUserId(getApplicationContext(), userId);
			configHelper = new  ConfigHelper(this);
			schoolURLKey=  configHelper.fetchRecordsByProprtyType(userId+ "_"+Constants.SCHOOL_URL_KEY_INFO);
			strURLKey=schoolURLKey.getValue();
			// The school URL key prefixes the analytics label, so screens are reported per school.
			Utility.sendAnalytics(getApplicationContext(), "Image View Screen", strURLKey+"_Images Screen",
					"Images Display", "Images View");

			  // The adapter is only built here for a non-empty list; otherwise it stays unset
			  // until a later load task assigns one.
			  try {
	                if (imagepathList != null && imagepathList.size() != 0) {

	                    adapter = new AlbumGridImagesAdapter(getApplicationContext(),
	                    		imagepathList);
	                }
	            } catch (Exception e) {
	                adapter = new AlbumGridImagesAdapter(getApplicationContext(),
	                		imagepathList);
	            }

                ((TopSchoolAppContext)getApplicationContext()).setSdCardBitMapList(imagepathList);
                imageDisplayGrid.setAdapter(adapter);


			// A long press enters the contextual action mode, and each check change is passed to
			// the adapter's own selection set.
			imageDisplayGrid.setChoiceMode(GridView.CHOICE_MODE_MULTIPLE_MODAL);
			imageDisplayGrid.setMultiChoiceModeListener(new AbsListView.MultiChoiceModeListener() {

				@Override
				public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
					return false;
				}

				@Override
				public void onDestroyActionMode(ActionMode mode) {
					// Clears the adapter's selection so the next action mode starts with nothing
					// marked.
					adapter.removeSelection();
				}

				@Override
				public boolean onCreateActionMode(ActionMode mode, Menu menu) {
					MenuInflater inflater = mode.getMenuInflater();
					inflater.inflate(R.menu.gallary_menu, menu);
					return true;
				}

				@Override
				public boolean onActionItemClicked(ActionMode mode,
						MenuItem item) {
					switch (item.getItemId()) {
					case R.id.delete_image:
						SparseBooleanArray selected = adapter
								.getSelectedIds();
						// Walking from the highest key down removes later positions first, so the
						// lower positions still to be visited keep their index.
						for (int i = (selected.size() - 1); i >= 0; i--) {
							if (selected.valueAt(i)) {
								Object selecteditem = adapter
										.getItem(selected.keyAt(i));
								adapter.remove(selecteditem);
							}
						}
						mode.finish();
						return true;
					case R.id.share:
						SparseBooleanArray selected1 = adapter
								.getSelectedIds();
						ArrayList<Uri> images = new ArrayList<Uri>();
						// Paths are looked up by grid position, so the order of this array must
						// match the adapter's item order.
						String[] paths = Utility.getSDCardImagesUrl(ImagesGridView.this, userId, adapter.getCount(), Constants.STUDENT_IMAGES);
						for (int i = (selected1.size() - 1); i >= 0; i--) {
							if (selected1.valueAt(i)) {
								adapter.getItem(selected1.keyAt(i));
								images.add(Uri.parse("file://" + paths[selected1.keyAt(i)]));
							}
						}
						Intent shar = new Intent();
						shar.setAction(Intent.ACTION_SEND_MULTIPLE);
						shar.putExtra(Intent.EXTRA_SUBJECT, "Image");
						shar.putParcelableArrayListExtra(Intent.EXTRA_STREAM, images);
						shar.setType("image/jpeg");
						startActivity(Intent.createChooser(shar, "Share Using"));
						mode.finish();
						return true;
					default:
						return false;
					}

				}

				@Override
				public void onItemCheckedStateChanged(ActionMode mode,
						int position, long id, boolean checked) {
					// The title uses the grid's checked count, while the adapter toggles its own
					// set; both change once per callback.
					int selectCount = imageDisplayGrid
							.getCheckedItemCount();
					mode.setTitle(selectCount + " Selected");
					adapter.toggleSelection(position);

				}
			});

		

		imageDisplayGrid
		.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent,
					View view, int position, long id) {
				// The viewer receives the tapped grid position plus a call type marking it as
				// opened from this images screen.
				Intent i = new Intent(ImagesGridView.this,
						GalleryViewScreen.class);
				i.putExtra("UserId", userId);
				i.putExtra("Id", position);
				i.putExtra("CallType", Constants.CALL_FROM_IMAGES);
				startActivity(i);
			}

		});

		// Each page request first re-reads local storage; the server is only contacted when files
		// are missing.
		imageDisplayGrid.setOnScrollListener(new EndlessScrollListener() {
			@Override
			public void onLoadMore(int page, int totalItemsCount) {
				new fetchImagesFromSDCard(page).execute();
			}
		});

	}

	
	/**
	 * Decides when to load more by tracking the grid's total item count between calls. A load
	 * counts as finished once the total reaches the remembered total, and a new one starts when
	 * the last visible item comes within visibleThreshold of the end.
	 */
	public abstract class EndlessScrollListener implements AbsListView.OnScrollListener {
		// The minimum number of items remaining before we should loading more.
		private int visibleThreshold = 5;
		// The current offset index of data you have loaded
		private int currentPage = -1;
		 //The total number of items int the dataSet after the last load
	    private int previousTotalItemCount = 0;
	    // True if we are still waiting for loading the last set of data to load.
	    private boolean loading = true;

		// Sets the starting page index
		private int startingPageIndex = 0;

		private int currentScrollState = SCROLL_STATE_IDLE;

		public EndlessScrollListener() {
		}

		public EndlessScrollListener(int visibleThreshold) {
			this.visibleThreshold = visibleThreshold;

		}

		public EndlessScrollListener(int visibleThreshold, int startPage) {
			this.visibleThreshold = visibleThreshold;
			this.startingPageIndex = startPage;
			this.currentPage = startPage;
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			 // A shrinking total means the data was reset, so paging restarts from the starting
			 // page.
			 if (totalItemCount < previousTotalItemCount) {
                 this.currentPage = this.startingPageIndex;
                 this.previousTotalItemCount = totalItemCount;
                 if (totalItemCount == 0) {
                     this.loading = true;
                 }
             }
             // With the defaults (currentPage -1, startingPageIndex 0), the first call on an empty
             // grid sets currentPage to 0, remembers imagecount as the total and requests page 1.
             // Later empty calls skip this because currentPage then equals the start.
             if (totalItemCount == 0 && this.currentPage != this.startingPageIndex) {
                 this.currentPage = this.startingPageIndex;
                 this.previousTotalItemCount=Integer.parseInt(imagecount);
                 onLoadMore(currentPage + 1, totalItemCount);
                 this.loading = true;
             }
             if (totalItemCount == 0)
                 return; // an empty grid loads once, above
            
             // Once the total has grown to at least the remembered total, the pending load is
             // treated as done and the page counter advances.
             if (loading && (totalItemCount >= previousTotalItemCount)) {
                 loading = false;
                 previousTotalItemCount = totalItemCount;
                 currentPage++;
           	 }
             // Example: 30 items, 12 visible, first visible 14, threshold 5 gives 30-12=18 <= 19,
             // so page currentPage+1 is requested and loading stays true until the total grows.
             if (!loading && (totalItemCount - visibleItemCount) <= (firstVisibleItem + visibleThreshold) ) {
            	 onLoadMore(currentPage + 1, totalItemCount);
                 loading = true;
             }
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			this.currentScrollState = scrollState;
			this.isScrollCompleted();
		}

		private void isScrollCompleted() {
			if (this.visibleThreshold > 0
					&& this.currentScrollState == SCROLL_STATE_IDLE) {
			}
		}

		public abstract void onLoadMore(int page, int totalItemsCount);
	}
	
	/**
	 * Picks a random bitmap from the loaded list and fades it into the slide image view. An empty
	 * list makes nextInt throw, which is caught and printed.
	 */
	private void SlideShow() {
		try {
			if (getApplicationContext() != null) {
				int i = imagepathList.size();
				Random no = new Random();
				int img = no.nextInt(i);
                  imagview.setImageBitmap(imagepathList.get(img));
				Animation animation = AnimationUtils.loadAnimation(
						getApplicationContext(), android.R.anim.fade_in);
				imagview.startAnimation(animation);
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}
	

    /**
     * Asks the web service for one page of image names for the user's school, prefixes each name
     * with the user's dynamic base URL, and passes the full URLs to the download task.
     */
    private class getImageNamesFromServer extends
    AsyncTask<String, Void, String> {

	WebServiceComunicator wbsCommunicator;
	ArrayList<String> imageNameList;
	Context mContext;
	String sid;
	String userid;
	int pageNo = 0;
	int imageCount ;

	public getImageNamesFromServer(Context mContext, String userid, int pageIndex,int imageCount) {
		this.mContext = mContext;
		this.userid = userId;
		this.pageNo = pageIndex;
		this.imageCount = imageCount;

	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		sid = Utility.getSchoolIdDetails(getApplicationContext(), userid);
		wbsCommunicator = new WebServiceComunicator(mContext);
		// When the expected total is 5 or fewer, the requested page is moved back by one, so page
		// 1 becomes page 0.
		if(imageCount<=5){
			pageNo--;
		}
	}

	@Override
	protected String doInBackground(String... params) {
		try {

			imageNameList = wbsCommunicator.getExtendedImageUrls(mContext, userid,sid,pageNo);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		// The list is null when the request threw, and then no download is started.
		if(imageNameList!=null){
			try{
				ArrayList<String> updateUrlList=new ArrayList<String>();
			
				String accessUrl= Utility.createDynamicURL(getApplicationContext(), userId);
			  for(int i=0;i<imageNameList.size();i++){
				updateUrlList.add(accessUrl+imageNameList.get(i));
			}
				new getMoreImagesFromServer(getApplicationContext(),userid, updateUrlList).execute();	
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	}
    
      
	/**
	 * Downloads the given image URLs, starts the save task, and reloads the grid from local
	 * storage.
	 */
	private class getMoreImagesFromServer extends
			AsyncTask<String, Void, String> {
		WebServiceComunicator webServiceCommunicator;
		ArrayList<GalleryNameBean> moreImages;
		Context mContext;
		String userId;
		String accessUrl="";
		ArrayList<String>imageurlList=new ArrayList<String>();


		getMoreImagesFromServer(Context mContext, String userId,  ArrayList<String>imageurlList) {
			this.mContext = mContext;
			this.userId = userId;
			this.imageurlList=imageurlList;
		}

		protected void onPreExecute() {
			super.onPreExecute();
			// The swipe hint is hidden while the download runs and shown again when it ends.
			swpietoload.setVisibility(View.GONE);
			webServiceCommunicator = new WebServiceComunicator(mContext);

		}

		@Override
		protected String doInBackground(String... params) {
			try {
				moreImages = webServiceCommunicator
						.downloadImagesFromServer(getApplicationContext(), userId,imageurlList);
			} catch (Exception e) {
				e.printStackTrace();

			}

			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			swpietoload.setVisibility(View.VISIBLE);
			progressLayout.setVisibility(View.GONE);

			if (moreImages != null) {
				if(moreImages!=null){
					try{
						// Saving runs in its own task, so the reload just below reads the folder
						// before the new files are written. The save task's onPostExecute rebuilds
						// the grid again afterwards.
						new getImagesfromsdcard(getApplicationContext(), moreImages, userId).execute();
					}catch (Exception e) {
						e.printStackTrace();
					}
					
					if(getApplicationContext()!=null){
						String userName=Utility.getUserNameFromUserid(getApplicationContext(), userId);
						String folderName=userName + " Images";
						ArrayList<Bitmap> imagesList=null;
						imagesList  = Utility.getFromSdcard(folderName, userId);
						if (imagesList != null) {
							adapter = new AlbumGridImagesAdapter(
									getApplicationContext(),imagesList);
							imageDisplayGrid.setAdapter(adapter);
							adapter.notifyDataSetChanged();
							// Builds a fresh adapter from whatever bitmaps the folder holds at
							// this point.
							adapter.notifyDataSetInvalidated();
						}
						
					}

				}
			}
		}

	}
	
	 /**
	  * Writes the downloaded images to local storage in the background, then rebuilds the adapter
	  * from the user's folder. It sets the adapter on the activity's grid through
	  * ImagesGridView.this, because this class's own imageDisplayGrid field is never assigned.
	  */
	 private class getImagesfromsdcard extends
	 AsyncTask<String, Void, String> {

	     Context mContext;
	     ArrayList<GalleryNameBean>moreImages;
	     AlbumGridImagesAdapter aapter;
	     GridView imageDisplayGrid;
	     String userId;

	     public getImagesfromsdcard(Context mContext,
				ArrayList<GalleryNameBean>moreImages,String userId) {
			this.mContext = mContext;
			this.moreImages=moreImages;
			this.userId=userId;
		}

	    @Override
	    protected String doInBackground(String... params) {
	    	Utility.saveImagesInSdCard(getApplicationContext(), moreImages, userId);
	        return null;
	    }

	    @Override
	    protected void onPostExecute(String result) {
	        super.onPostExecute(result);
	        adapter = new AlbumGridImagesAdapter(getApplicationContext(), Utility.getFromSdcard(userName + " Images", userId));
	        ImagesGridView.this.imageDisplayGrid.setAdapter(adapter);
	    }
	 } 
	 
	/**
	 * Reads the user's folder off the UI thread. Its own imagepathList field shadows the
	 * activity's, so the activity's list is left unchanged.
	 */
	private class fetchImagesFromSDCard extends AsyncTask<Void, Void, Void> {
		
		int page;
		ArrayList<Bitmap> imagepathList;
        
		fetchImagesFromSDCard(int page) {
			this.page = page;
		}

		@Override
		protected Void doInBackground(Void... params) {
			imagepathList=Utility.getFromSdcard(userName + " Images" , userId);

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			progressLayout.setVisibility(View.VISIBLE);
	    	// Example: a stored count of "40" with 25 local bitmaps requests this page from the
	    	// server; with 40 or more local, the hint and spinner are simply hidden.
	    	if(Integer.parseInt(imagecount) > imagepathList.size()){
	    		new getImageNamesFromServer(getApplicationContext(),userId, page,Integer.parseInt(imagecount)).execute();
	    	}else{
	    		swpietoload.setVisibility(View.GONE);
	    		progressLayout.setVisibility(View.GONE);
	    	}
		}

	}

}
