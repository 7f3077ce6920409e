/*
 * Wraps PaidFeesDBAdapter so callers get plain lists and numbers instead of cursors. Each public
 * method opens the adapter with the stored context, makes one adapter call and closes it again.
 * Row cursors are walked from first to last and turned into PaidDetailsBean objects by
 * fetchBeanFromCursor, which reads columns by name. The total is read from the single summed row.
 */
package com.eldator.topschool.fees;

import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;

public class PaidFeesDBHelper {

	private PaidFeesDBAdapter paidAdapter;
	Context mContext;

	public PaidFeesDBHelper(Context context) {
		this.mContext = context;
		paidAdapter = new PaidFeesDBAdapter(mContext);
	}

	public int addPaidFeesDetails(PaidDetailsBean paidBean) {
		int insertId;
		// The adapter is opened for each call and closed right after, so no connection is held
		// between calls.
		paidAdapter.open(mContext);
		insertId = paidAdapter.insertPaidFeesDetail(paidBean);
		paidAdapter.close();
		return insertId;
	}

	/**
	 * getting the user's paid fees details for the given receipt number.
	 * 
	 * @param userId
	 * @param category
	 * @param acadId
	 */
	public ArrayList<PaidDetailsBean> getPaidDetailsByCategory(String userId,
			String category,String acadId) {
		ArrayList<PaidDetailsBean> paidFeesList = new ArrayList<PaidDetailsBean>();
		paidAdapter.open(mContext);
		Cursor detailsCurser = paidAdapter.getPaidDetailsByCategory(userId,
				category,acadId);
		if (detailsCurser != null) {
			try {
				// On an empty cursor moveToFirst leaves it after the last row, so the loop does
				// not run and an empty list is returned.
				detailsCurser.moveToFirst();
				while (!detailsCurser.isAfterLast()) {
					paidFeesList.add(fetchBeanFromCursor(detailsCurser));
					detailsCurser.moveToNext();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			detailsCurser.close();
			paidAdapter.close();
		}
		return paidFeesList;
	}

	/**
	 * deleting the paid fees details of the user for the academic year.
	 * 
	 * @param userID
	 */
	public void deleteFeesDetails(String userID,String acadId) {
		paidAdapter.open(mContext);
		paidAdapter.deleteFeesByUserID(userID,acadId);
		paidAdapter.close();
	}

	public float getTotalFeesAmount(String userId,String acadId) {
		float totalPaidfees = 0;
		paidAdapter.open(mContext);
		Cursor datacursor = paidAdapter.getTotalPaidFees(userId,acadId);
		if (datacursor != null) {
			try {
				datacursor.moveToFirst();
				// The sum query names its column feesPaidAmount, the same string as
				// KEY_PAID_FEES_AMOUNT, so this lookup finds it; the result stays 0 if reading
				// throws.
				totalPaidfees =  datacursor.getFloat(datacursor.getColumnIndex(PaidFeesDBAdapter.KEY_PAID_FEES_AMOUNT));
				datacursor.moveToNext();
				datacursor.close();
				paidAdapter.close();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		return totalPaidfees;
	}

	/**
	 * getting list of All paid fees details according to the student id.
	 */
	public ArrayList<PaidDetailsBean> fetchPaidDetailsByUserID(String userId,String acadId) {
		ArrayList<PaidDetailsBean> paidFeesList = new ArrayList<PaidDetailsBean>();

		paidAdapter.open(mContext);
		Cursor detailsCurser = paidAdapter.getPaidDetailsByUserID(userId,acadId);
		if (detailsCurser != null) {
			try {
				detailsCurser.moveToFirst();
				while (!detailsCurser.isAfterLast()) {
					paidFeesList.add(fetchBeanFromCursor(detailsCurser));
					detailsCurser.moveToNext();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			detailsCurser.close();
			paidAdapter.close();
		}
		return paidFeesList;
	}

	/**
	 * This method is used for getting the PaidDeatailbean from cursor
	 * reference.
	 * 
	 * @param detailsCurser
	 *            cursor reference
	 * @return paidBean object
	 */
	public PaidDetailsBean fetchBeanFromCursor(Cursor detailsCurser) {
		// Every column is looked up by name, so the column order in the query does not matter.
		PaidDetailsBean paidBean = new PaidDetailsBean();
		paidBean.setCategory(detailsCurser.getString(detailsCurser
				.getColumnIndex(PaidFeesDBAdapter.KEY_FEES_CATEGORY)));
		// The amount is read as text and parsed here; a null or non-numeric value throws, and the
		// list-building callers catch that.
		paidBean.setPaidAmount(Float.parseFloat(detailsCurser.getString(detailsCurser
				.getColumnIndex(PaidFeesDBAdapter.KEY_PAID_FEES_AMOUNT))));
		paidBean.setReceiptNo(detailsCurser.getString(detailsCurser
				.getColumnIndex(PaidFeesDBAdapter.KEY_PAID_FEES_RECEIPT)));
		paidBean.setPaidDate(detailsCurser.getString(detailsCurser
				.getColumnIndex(PaidFeesDBAdapter.KEY_PAID_FEES_DATE)));
		paidBean.setUserid(detailsCurser.getString(detailsCurser
				.getColumnIndex(PaidFeesDBAdapter.KEY_PAID_USERID)));
		paidBean.setAcadeId(detailsCurser.getString(detailsCurser
				.getColumnIndex(PaidFeesDBAdapter.KEY_ACAD_ID)));
		return paidBean;
	}
}
