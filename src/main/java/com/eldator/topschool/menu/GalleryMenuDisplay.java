/*
 * Fragment screen that gives one user two ways into the gallery: a flat set of images and a set of
 * albums, both cached on external storage. onCreateView reads the user id, builds the per-user
 * images directory and, when it exists, shows up to four of its bitmaps as thumbnails; otherwise
 * it shows a default image and button. Tapping the images area when nothing is cached either
 * downloads URLs stored in the config table or first asks the server for image names, then
 * downloads and saves through getImageFromURL. Tapping the albums area opens GalleryMainDisplay if
 * the albums directory exists; otherwise getGalleryDetailsForFirstTime builds per-album URL lists
 * and getAlbumwiseGalleryDetails downloads and saves them before opening it.
 */
package com.eldator.topschool.menu;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.eldator.constants.Constants;
import com.eldator.services.WebServiceComunicator;
import com.eldator.topschool.R;
import com.eldator.topschool.TopSchoolToast;
import com.eldator.topschool.configuration.ConfigBean;
import com.eldator.topschool.configuration.ConfigHelper;
import com.eldator.topschool.gallery.GalleryNameBean;
import com.eldator.utility.Utility;

import java.io.File;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.HashMap;

public class GalleryMenuDisplay extends Fragment 
{
	ImageView imageOne , imagetwo ,imageThree ,imageFour ,defaultImageview ;
	TextView imageTitle;
	Button imageButton;
	private Animation iconAnim;
	private LinearLayout imageLayout , galleryLayout;
	private String userId;
	File myDir = null;
	private HashMap<String, ArrayList<Bitmap>> userSpecifichashmap;
	View includeView;
	ConfigHelper configHelper;
	private HashMap<String,HashMap<String,ArrayList<Bitmap>>> userSpecificAlbumList;
@Override
public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState)
{
	super.onCreateView(inflater, container, savedInstanceState);
	
	View view = inflater.inflate(R.layout.gallery_view_option_layout, null);
	imageLayout = (LinearLayout) view.findViewById(R.id.gallery_view_images_layout);
	galleryLayout = (LinearLayout) view.findViewById(R.id.gallery_album_view_layou);
	imageOne = (ImageView) view.findViewById(R.id.album_image_one);
    imagetwo = (ImageView) view.findViewById(R.id.album_image_two);
    imageThree = (ImageView) view.findViewById(R.id.album_image_three);
	imageFour = (ImageView) view.findViewById(R.id.album_image_four);
	imageTitle = (TextView) view.findViewById(R.id.album_name_details);
	defaultImageview = (ImageView) view.findViewById(R.id.default_imageview);
	imageButton = (Button) view.findViewById(R.id.gallery_images_button);
	includeView = view.findViewById(R.id.image_grid_display_layout);
	iconAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_rotate);
	getActivity().setTitle("Gallery");
	// The id arrives under the key USER_ID, but this screen hands it to GalleryMainDisplay under
	// the key UserID. If there are no arguments, the exception is caught and userId stays null.
	try
	{
		//receiving UserId Value from Previous Page
		userId = getArguments().getString("USER_ID");
	} catch (Exception e)
	{
		e.printStackTrace();
	}
	try
	{
		//Locating the user's SD Card images directory
		String userName = Utility.getUserNameFromUserid(getActivity(),userId);
		String root = Environment.getExternalStorageDirectory().toString();
		 // A user name X gives root/Topschool_Images/X Images. The click listener rebuilds the
		 // same path, so both must change together.
		 myDir = new File(root +  "/Topschool_Images" + "/" + userName + " Images");
		
		// The directory's existence alone counts as images already being downloaded, so the button
		// and the default image are hidden even if the directory holds no bitmaps.
		if(myDir.exists())
		{
			imageButton.setVisibility(View.GONE);
			defaultImageview.setVisibility(View.GONE);					
			
			ArrayList<Bitmap> imageList = Utility.getFromSdcard(userName + " Images", userId);
			if(imageList.size() != 0 && imageList != null)
			{
				try
				{
					// Fills as many slots as there are bitmaps, at most four. For example, three
					// bitmaps fill the first three views, and the fourth keeps whatever the layout
					// gave it.
					if(4 <= imageList.size())
					{
						imageOne.setImageBitmap(imageList.get(0));
						imagetwo.setImageBitmap(imageList.get(1));
						imageThree.setImageBitmap(imageList.get(2));
						imageFour.setImageBitmap(imageList.get(3));
					}
					else if(3 == imageList.size())
					{
						imageOne.setImageBitmap(imageList.get(0));
						imagetwo.setImageBitmap(imageList.get(1));
						imageThree.setImageBitmap(imageList.get(2));
					}
					else if(2 == imageList.size())
					{
						imageOne.setImageBitmap(imageList.get(0));
						imagetwo.setImageBitmap(imageList.get(1));
					}
					else if(1 == imageList.size())
					{
						imageOne.setImageBitmap(imageList.get(0));
					}
					imageTitle.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER);
					imageTitle.setText("Images");
				} catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		}
		else
		{
			
			// With nothing cached, the thumbnail grid is hidden and the default image and button
			// are shown instead.
			includeView.setVisibility(View.GONE);
			imageButton.setVisibility(View.VISIBLE);
			defaultImageview.setVisibility(View.VISIBLE);
		}
	} catch (Exception e)
	{
		e.printStackTrace();
	}
	imageLayout.setOnClickListener(new OnClickListener() {
		
		@Override
		public void onClick(View v) 
		{
			ArrayList<String> imageUrlList = new ArrayList();
			File myDir = null;
			v.startAnimation(iconAnim);
			try
			{
				//Locating the user's SD Card images directory
				String userName = Utility.getUserNameFromUserid(getActivity(),userId);
				String root = Environment.getExternalStorageDirectory().toString();
				 myDir = new File(root +  "/Topschool_Images" + "/" + userName + " Images");
			} catch (Exception e) 
			{
				e.printStackTrace();
			}
			   // Work happens only when the images directory is missing. Once images are saved, a
			   // tap only plays the animation.
			   if(!myDir.exists())
			      {	
			    	   ConfigHelper configHelper = new ConfigHelper(getActivity());
			    	   // Records are looked up by property type userId_GALLERY_INFO. Each record's
			    	   // value is used directly as a complete image URL.
			    	   ArrayList<ConfigBean> configList = configHelper.fetchAllRecordsFromPropertType(userId+"_"+Constants.GALLERY_INFO);
			    	   if(configList != null && configList.size()!= 0)
			    	     {
			    		     for(int i=0;i<configList.size();i++)
			    		       {
			    			     imageUrlList.add(configList.get(i).getValue());
			    		       }
			    		     new getImageFromURL(getActivity(), imageUrlList ,  userId).execute();
			    	     }
			    	      else
			    	         {
			    		          // With no stored URLs, the names are requested from the server
			    		          // starting at page 0.
			    		          new getFirstImageNamesFromServer(getActivity(), userId, 0).execute();
			    	         }
			      }
		}
	});
	
	galleryLayout.setOnClickListener(new OnClickListener() {
		
		@Override
		public void onClick(View v) 
		{
			v.startAnimation(iconAnim);
			String userName = Utility.getUserNameFromUserid(getActivity(),userId);
			//Checking main gallery Directory is exists or not
			String root = Environment.getExternalStorageDirectory().toString();
			// The albums directory sits beside the images directory, as X Albums under
			// Topschool_Images.
			File myDir = new File(root +  "/Topschool_Images" + "/" + userName + " Albums/");
			if(myDir.exists())
			{
				Fragment newFragment = new GalleryMainDisplay();
				getActivity().setTitle("Gallery");
				FragmentManager fragmentManager = getFragmentManager();
				//Sending UserId value to Next Page
				Bundle infoBundle = new Bundle();
				infoBundle.putString("UserID", userId);
				newFragment.setArguments(infoBundle);
				if(newFragment != null)
				{
					getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, newFragment,"Tag").commit();
				}
			}
			else
			{
				getGalleryDetailsForFirstTime();
			}
		}
	});
	return view;
}
/**
 * Turns stored album records into a map from album name to full image URLs, saves the joined album
 * names as a config record, then starts the album download task. Each record's property is userId_
 * followed by comma-separated image names with one trailing character. Its value starts with
 * albumId,albumName. For example, with userId 7 the property 7_a.jpg,b.jpg, becomes a.jpg,b.jpg,
 * then a.jpg,b.jpg, and finally two URLs: baseURL+a.jpg and baseURL+b.jpg.
 */
public void getGalleryDetailsForFirstTime()
{
	HashMap<String, ArrayList<String>> albumIdWiseHashMap = new HashMap();
	configHelper = new  ConfigHelper(getActivity());
	ConfigBean configbean = new ConfigBean();
	String baseURL,albumNameCsv="";
	String[] imageCompleteUrl;
	ArrayList<String> albumNameList = new ArrayList<String>();
	ArrayList<ConfigBean> configList = configHelper.fetchAllRecordsFromPropertType(userId+"_"+Constants.ALBUM_DETAILS);
	if(configList != null)
	{
		baseURL = Utility.createDynamicURL(getActivity(), userId);
		for(int i=0;i<configList.size();i++)
		{
			try
			{	
				String tempAlbumCSV = configList.get(i).getProperty();
				// replace strips every occurrence of userId_, not just the leading one.
				String albumCSV = tempAlbumCSV.replace(userId+ "_", "");
				String csv4Images="";
				try
				{
					 // An empty string makes substring throw. The catch leaves csv4Images empty,
					 // which splits into one empty name, so the album gets a single URL equal to
					 // baseURL.
					 csv4Images = removeLastChar(albumCSV);
				}catch (Exception e)
				{
					e.printStackTrace();
				}
				
				String[] imageList = csv4Images.split(",");	
				// A value with no comma throws at AlbumInfo[1], and the catch skips that whole
				// record.
				String[] AlbumInfo = configList.get(i).getValue().split(",");
				String albumId = AlbumInfo[0]; 
				String albumName = AlbumInfo[1];
				albumNameCsv = albumNameCsv+albumName+",";
				ArrayList<String> imageUrlList = new ArrayList();
				albumNameList.add(albumName);
				
				imageCompleteUrl = new String[imageList.length];
				for(int j=0;j<imageList.length;j++)
				{
					imageCompleteUrl[j] = baseURL+imageList[j];
					imageUrlList.add(imageCompleteUrl[j]);
				}
				// Albums are keyed by name, so a repeated name replaces the earlier URL list while
				// albumNameList keeps both entries.
				albumIdWiseHashMap.put(albumName, imageUrlList);
			}catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		// The stored value keeps a trailing comma, for example Sports,Trip, for two albums.
		configbean.setProperty(userId+"_"+Constants.ALBUM_DETAILS_BY_USER);
		configbean.setValue(albumNameCsv);
		configbean.setPropertyType(userId+"_"+Constants.ALBUM_DETAILS_BY_USER);
		configHelper.addConfiguration(configbean);
		
		new getAlbumwiseGalleryDetails(getActivity(), userId , albumIdWiseHashMap , albumNameList).execute();
	}
}
/**
 * Drops the final character. It throws on an empty string.
 */
private static String removeLastChar(String str) {
    return str.substring(0, str.length() - 1);
}
/**
 * Fetches one page of image names from the server, prefixes each with the per-user base URL, and
 * passes the resulting list to getImageFromURL. onPreExecute runs on the UI thread before
 * doInBackground, so sid and the communicator are ready when the request runs.
 */
public class getFirstImageNamesFromServer extends AsyncTask<String, Void, String>
{
	 Context mContext;
	 String userid;
	 String sid;
	 ArrayList<String> imageNameList;
	 int pageNo=0;
	 ArrayList<String> updateUrlList = new ArrayList<String>();
	 WebServiceComunicator wbsCommunicator;
	public getFirstImageNamesFromServer(Context mContext,String userid, int pageNo)
	{
		this.mContext = mContext;
		this.userid = userId;
		this.pageNo = pageNo;
	}
	
	@Override
	protected void onPreExecute()
	{
		super.onPreExecute();
		 sid = Utility.getSchoolIdDetails(getActivity(), userid);
		 wbsCommunicator = new WebServiceComunicator(mContext);
	}

	@Override
	protected String doInBackground(String... arg0) 
	{

		try
		{
			// If the call fails, imageNameList stays null, and onPostExecute reports this as no
			// details.
			imageNameList = wbsCommunicator.getExtendedImageUrls(mContext, userid, sid, pageNo);
			
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		return null;
	}
	
	@Override
	protected void onPostExecute(String result)
	{
		super.onPostExecute(result);
		try
		{
			if(imageNameList != null)
			{
				String accessUrl = Utility.createDynamicURL(getActivity(), userId);
				for(int i =0;i<imageNameList.size();i++)
				{
					updateUrlList.add(accessUrl+imageNameList.get(i));
				}
				new getImageFromURL(getActivity(), updateUrlList ,  userId).execute();
			}
			else
			{
				Toast.makeText(getActivity(), "Sorry No Details to Display", Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
/**
 * Shows a spinner dialog that cannot be cancelled while bitmaps for every album are downloaded in
 * the background. It then saves each album to storage and replaces the current screen with
 * GalleryMainDisplay.
 */
public class getAlbumwiseGalleryDetails extends AsyncTask<String, Void, String> 
{
 
	ProgressDialog dialog;
	Context mContext;
	String userId;
	HashMap<String,ArrayList<String>> albumDetailHashmap;
	HashMap<String,ArrayList<GalleryNameBean>> albumDetailsBitmapHashmap;
	HashMap<String, HashMap<String, ArrayList<Bitmap>>>  userSpecificAlbumhashmap;
	ArrayList<String> albumNameList;
	WebServiceComunicator wBsCommunicator;
	getAlbumwiseGalleryDetails(Context context,String userId,HashMap<String,ArrayList<String>> albumDetailHashmap,ArrayList<String> albumNameList)
	{
		this.mContext = context;
		this.userId =userId;
		this.albumDetailHashmap = albumDetailHashmap;
		this.albumNameList = albumNameList;
		
	}
	@Override
	protected void onPreExecute() 
	{
		super.onPreExecute();
		wBsCommunicator = new WebServiceComunicator(mContext);
		dialog = new ProgressDialog(getActivity());  
	     dialog.show();  
	     dialog.setCanceledOnTouchOutside(false);
		 dialog.setCancelable(false);
	     // The custom spinner layout is set after show(), once the dialog window exists.
	     dialog.setContentView(R.layout.dialog_spinner_layout);
	}
	@Override
	protected String doInBackground(String... arg0) 
	{
		// Runs off the UI thread with no catch here, so an exception thrown by this call is not
		// handled inside the task.
		albumDetailsBitmapHashmap = wBsCommunicator.getImagesForBitMap(userId,albumNameList,albumDetailHashmap);
		return null;
	}
	@Override
	protected void onPostExecute(String result) 
	{
		super.onPostExecute(result);
		if(dialog.isShowing())
		{
			dialog.dismiss();
		}
		if(albumDetailsBitmapHashmap != null && albumDetailsBitmapHashmap.size()!=0)
		{
			// Saving follows the order of albumNameList. An album absent from the result map
			// passes a null list to the save call.
			for(int i=0;i<albumNameList.size();i++)
			{
				ArrayList<GalleryNameBean> BitmapList = albumDetailsBitmapHashmap.get(albumNameList.get(i));
				Utility.saveAlbumImagesInSDCard(mContext, userId, albumNameList.get(i), BitmapList);
			}
			Fragment newFragment = new GalleryMainDisplay();
			Bundle infoBundle = new Bundle();
			infoBundle.putString("UserID", userId);
			newFragment.setArguments(infoBundle);
			FragmentManager fragmentManager = getFragmentManager();
			if(newFragment != null && getActivity() != null)
			{			
				// Because the task can finish after the activity has saved its state,
				// commitAllowingStateLoss is used instead of commit, which would throw then. The
				// getActivity check covers a fragment that has already detached.
				getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, newFragment).commitAllowingStateLoss();
			}
		}
		else
		{
			Toast.makeText(mContext, "Sorry No Details to Display ! Please Press Sync button for getting new Images", Toast.LENGTH_SHORT).show();
		}
	}
}
	
/**
 * Downloads the given URLs into GalleryNameBean entries and saves them to external storage. An
 * empty or failed result shows a failure toast instead. It does not refresh the thumbnails already
 * on this screen.
 */
private class getImageFromURL extends AsyncTask<String, Void, String> 
{
	Bitmap imageMap = null;
	ArrayList<GalleryNameBean> imageDetailList;
	WebServiceComunicator webServiceComm;
	ArrayList<String> imageUrlsList;
	ProgressDialog dialog;
	TopSchoolToast schoolToast;
	String userid;
	
	public getImageFromURL(Context context,ArrayList<String> imageUrlsList, String userId)
	{
		super();
		this.imageUrlsList = imageUrlsList;
		webServiceComm = new WebServiceComunicator(getActivity());
		userid = userId;
	}
	@Override
	protected void onPreExecute() 
	{
	   super.onPreExecute();
	   dialog = new ProgressDialog(getActivity());  
	   dialog.show(); 
	   dialog.setContentView(R.layout.dialog_spinner_layout);
	   dialog.setCanceledOnTouchOutside(false);
	   dialog.setCancelable(false);
	   schoolToast = new TopSchoolToast(getActivity());
	}
	@Override
	protected String doInBackground(String... arg0) 
	{
		try 
		{
			// Only MalformedURLException is caught here. Any other failure of the download call
			// propagates.
			imageDetailList = webServiceComm.downloadImagesFromServer(getActivity(), userid, imageUrlsList);
		} catch (MalformedURLException e)
		{
			e.printStackTrace();
		}
		return null;
	}
	@Override
	protected void onPostExecute(String result) 
	{
		super.onPostExecute(result);
		if(dialog.isShowing())
		{
			dialog.dismiss();
		}
		if(imageDetailList != null && imageDetailList.size()!= 0 )
		{
			Utility.saveImagesInSdCard(getActivity(), imageDetailList ,userid);
		}
		else
		{
			// This message uses the fragment's userId field, not the task's own userid.
			schoolToast.showToast("there is no data in gallery images...", Constants.FAILURE, userId);
			schoolToast.show();
		}
	}
}
	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
		// Analytics activity start is reported on attach and matched by the stop report in
		// onDetach.
		GoogleAnalytics.getInstance(getActivity()).reportActivityStart(getActivity());
	}
	
	@Override
	public void onDetach()
	{
		super.onDetach();
		GoogleAnalytics.getInstance(getActivity().getApplicationContext()).reportActivityStop(getActivity());
	}
}
