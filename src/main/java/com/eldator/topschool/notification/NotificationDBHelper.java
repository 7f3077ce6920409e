package com.eldator.topschool.notification;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import java.util.ArrayList;

/**
 * 
 * FileName : NotificationDBHelper.java
 * 
 * This class contains methods to add,update,delete,get all the notification details from app.
 * 
 */
public class NotificationDBHelper {

	/**
	 * Each public method opens the adapter, makes its call and closes it again, so no connection
	 * is held between calls.
	 */
	Context mContext;
	private NotificationAdapter notificationAdapter;
	
	public NotificationDBHelper(Context mContext){
		this.mContext=mContext;
		notificationAdapter=new NotificationAdapter(mContext);
	}

	
	public int addNotification(NotificationBean bean){
		int lastInsertId=0;
		notificationAdapter.open(mContext);
		
		lastInsertId=notificationAdapter.createNotification(bean);
		notificationAdapter.close();
		
		return lastInsertId;
	}
	
	/**
	 * Each insert has its own try, so a failing bean is logged and skipped while the rest are
	 * still written. The result is the id from the last insert that succeeded; an empty list, or
	 * one where every insert fails, returns 0.
	 */
	public int addBulkNotification(ArrayList<NotificationBean> beansList){
		int lastInsertId=0;
		notificationAdapter.open(mContext);
		for(int i=0; i<beansList.size(); i++){
			try{
				lastInsertId=notificationAdapter.createNotification(beansList.get(i));
			}catch(Exception e){
				e.printStackTrace();
			}
		
		}
		notificationAdapter.close();
		
		return lastInsertId;
	}
	
	
	
	public boolean updateNotificationDetails(NotificationBean bean){
		boolean isSuccess=false;
		notificationAdapter.open(mContext);
		isSuccess=notificationAdapter.updateNotification(bean);
		notificationAdapter.close();
		return isSuccess;
	}

	public boolean updateNotificationIdInReceivedDTTM(NotificationBean bean){
		boolean isSuccess=false;
		notificationAdapter.open(mContext);
		isSuccess=notificationAdapter.updateIdInReceivedDTTM(bean);
		notificationAdapter.close();
		return isSuccess;
	}

	
	public boolean updateAllUnreadNotificationDetails(ArrayList<NotificationBean> beans){
		boolean isSuccess=false;
		notificationAdapter.open(mContext);
		isSuccess=notificationAdapter.updateUnreadNotification(beans);
		notificationAdapter.close();
		return isSuccess;
	}
	
	public boolean updateCurrentDayNotifications(NotificationBean bean){
		boolean isSuccess=false;
		notificationAdapter.open(mContext);
		isSuccess=notificationAdapter.updateOneDayNotifications(bean);
		notificationAdapter.close();
		return isSuccess;
	}
	
	public ArrayList<NotificationBean> getAllNotificationDetaile(){
		ArrayList<NotificationBean> beans=new ArrayList<NotificationBean>();
		Cursor notificationCursor=null;
		notificationAdapter.open(mContext);
		notificationCursor=notificationAdapter.getAllNotifications();
		// A null cursor yields an empty list. On an empty cursor, moveToFirst leaves it after the
		// last row, so the loop does not run.
		if(notificationCursor!=null){
			notificationCursor.moveToFirst();
			while(!notificationCursor.isAfterLast()){
				beans.add(getBeanFromCursor(notificationCursor));
			
				notificationCursor.moveToNext();
			}
			notificationCursor.close();
		}
		notificationAdapter.close();
		return beans;
	}
	
	public ArrayList<NotificationBean> getAllUserSpecificNotification(String user_id){
		ArrayList<NotificationBean> beans=new ArrayList<NotificationBean>();
		Cursor notificationCursor=null;
		notificationAdapter.open(mContext);
		notificationCursor=notificationAdapter.getUserSpecificNotifications(user_id);
		if(notificationCursor!=null){
			notificationCursor.moveToFirst();
			while(!notificationCursor.isAfterLast()){
				beans.add(getBeanFromCursor(notificationCursor));
				// Logs every bean gathered so far on each row, so three rows write six pairs of
				// log lines.
				for(int i=0;i<beans.size();i++){
					
					Log.e("getAllUserSpification", " : "+beans.get(i).getNotificationType());
					Log.e("getAllUserSpification", " : "+beans.get(i).getNotificationDetails());
				}
				
				notificationCursor.moveToNext();
			}
			notificationCursor.close();
		}
		notificationAdapter.close();
		return beans;
	}
	
	public ArrayList<NotificationBean> getAllTypeSpecificNotification(String type,String tabType,String user_id){
		ArrayList<NotificationBean> beans=new ArrayList<NotificationBean>();
		Cursor notificationCursor=null;
		notificationAdapter.open(mContext);
		notificationCursor=notificationAdapter.getTypeSpecificNotifications(type,tabType,user_id);
		if(notificationCursor!=null){
			notificationCursor.moveToFirst();
			while(!notificationCursor.isAfterLast()){
				beans.add(getBeanFromCursor(notificationCursor));
			
				notificationCursor.moveToNext();
			}
			notificationCursor.close();
		}
		notificationAdapter.close();
		return beans;
	}
	
	
	/**
	 * Returns how many rows the adapter's query yields; the beans are built only to be counted. A
	 * null cursor counts as 0.
	 */
	public int getAllUnreadNotificationCount(String tabs, int updatevalues){
		ArrayList<NotificationBean> unreadbeans=new ArrayList<NotificationBean>();
		Cursor notificationCursor=null;
		int count=0;
		notificationAdapter.open(mContext);
		notificationCursor=notificationAdapter.getAllUnreadNotification(tabs,updatevalues);
		if(notificationCursor!=null){
			notificationCursor.moveToFirst();
			while(!notificationCursor.isAfterLast()){
				unreadbeans.add(getBeanFromCursor(notificationCursor));
				
				notificationCursor.moveToNext();
			}
			notificationCursor.close();
		}
		notificationAdapter.close();
		count=unreadbeans.size();
	
		return count;
	}
	
	public void updateDeleteStatusForNotification(NotificationBean notificationBean){
		
		notificationAdapter.open(mContext);
		// Sets the flag on the caller's own bean, so the caller sees deleteStatus 1 even before
		// the adapter writes it.
		notificationBean.setDeleteStatus(1);
		notificationAdapter.updateDeleteNotificationStatus(notificationBean);
		notificationAdapter.close();
		
	}
	
	public void deleteAllNotificationsOnLogout(String userId){
	
		notificationAdapter.open(mContext);
		notificationAdapter.deleteNotifications(userId);
		notificationAdapter.close();
		
	}
	public void deletenotification(int notificationId){
		
		notificationAdapter.open(mContext);
		notificationAdapter.deleteNotificationsOnClick(notificationId);
		notificationAdapter.close();
	
		
	}
	
	
	/**
	 * Reads only the current row and does not move the cursor. Column names must match those in
	 * the adapter's query; getColumnIndex returns -1 for a name it does not find.
	 */
	public NotificationBean getBeanFromCursor(Cursor cursor){
		NotificationBean bean=new NotificationBean();
		bean.setNotificationId(cursor.getInt(cursor.getColumnIndex("notificationId")));
		bean.setNotificationDetails(cursor.getString(cursor.getColumnIndex("notificationDetail")));
		bean.setNotificationTitle(cursor.getString(cursor.getColumnIndex("notificationTitle")));
		bean.setNotificationType(cursor.getString(cursor.getColumnIndex("notificationType")));
		bean.setCreatedDTTM(cursor.getString(cursor.getColumnIndex("notificationCreatedDTTM")));
		bean.setReceivedDTTM(cursor.getString(cursor.getColumnIndex("notificationReceivedDTTM")));
		bean.setUserId(cursor.getString(cursor.getColumnIndex("user_id")));
		bean.setFile_attach(cursor.getString(cursor.getColumnIndex("file_attach")));
		bean.setIsRead(cursor.getInt(cursor.getColumnIndex("isreadFlag")));
		bean.setDeleteStatus(cursor.getInt(cursor.getColumnIndex("deleteStatus")));
		return bean;
	}
	
}
