/*
 * Reads and writes fee payment rows in the feesTable SQLite table through the mySqliteDB handle
 * inherited from TopSchoolDBAdapter. That handle must be opened before any method here runs and
 * closed afterwards. Rows are inserted from a PaidDetailsBean and read back as cursors filtered by
 * user and academic id, with an extra filter on the receipt column for one query. The summing
 * query names its result after the amount column, so callers read it with the same key they use
 * for row queries.
 */
package com.eldator.topschool.fees;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.eldator.topschool.database.TopSchoolDBAdapter;

/**
 * class used for defining helper methods for reading and writing into data base
 * for student fees details.
 *
 */
public class PaidFeesDBAdapter extends TopSchoolDBAdapter {
	/***
	 * table constants.
	 */
	public static final String KEY_ID = "feesId";
	public static final String KEY_FEES_CATEGORY = "feesCategeory";
	public static final String KEY_PAID_FEES_AMOUNT = "feesPaidAmount";
	public static final String KEY_PAID_FEES_DATE = "feesPaidDate";
	public static final String KEY_PAID_FEES_RECEIPT = "feesReceipt";
	public static final String KEY_PAID_USERID = "paidUserId";
	public static final String KEY_ACAD_ID = "acadId";
	private static final String DATABASE_TABLE = "feesTable";

	public PaidFeesDBAdapter(Context mContext) {
	}

	/**
	 * insert the fee bean in to db.
	 * 
	 * @param paidBean
	 */
	public int insertPaidFeesDetail(PaidDetailsBean paidBean) {
		int Paid_Id;
		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_FEES_CATEGORY, paidBean.getCategory());
		initialValues.put(KEY_PAID_FEES_RECEIPT, paidBean.getReceiptNo());
		initialValues.put(KEY_PAID_USERID, paidBean.getUserid());
		initialValues.put(KEY_PAID_FEES_AMOUNT, paidBean.getPaidAmount());
		initialValues.put(KEY_PAID_FEES_DATE, paidBean.getPaidDate());
		initialValues.put(KEY_ACAD_ID, paidBean.getAcadeId());
		// SQLiteDatabase.insert returns the new row id, or -1 when the insert fails; the cast
		// narrows it to int, so a failed insert comes back as -1.
		Paid_Id = (int) mySqliteDB.insert(DATABASE_TABLE, null, initialValues);
		return Paid_Id;
	}

	/**
	 * returning the cursor contains the student fees details of the given
	 * user, receipt number and academic year.
	 */
	public Cursor getPaidDetailsByCategory(String userId, String category,String acadId) {
		return mySqliteDB
				.query(DATABASE_TABLE, new String[] { KEY_ID,
						KEY_FEES_CATEGORY, KEY_PAID_FEES_RECEIPT,
						KEY_PAID_USERID, KEY_PAID_FEES_AMOUNT,
						KEY_PAID_FEES_DATE, KEY_ACAD_ID }, "("

				+ KEY_PAID_USERID + "=? and " + KEY_PAID_FEES_RECEIPT + "=? and " + KEY_ACAD_ID + "=?)",
						new String[] { userId,category,acadId }, null, null, null);
	}

	public Cursor getPaidDetailsByUserID(String userId,String acadId) {
		return mySqliteDB.query(DATABASE_TABLE, new String[] { KEY_ID,
				KEY_FEES_CATEGORY, KEY_PAID_FEES_RECEIPT, KEY_PAID_USERID,
				KEY_PAID_FEES_AMOUNT, KEY_PAID_FEES_DATE, KEY_ACAD_ID }, "(" + KEY_PAID_USERID
				+ "=?" + " and " + KEY_ACAD_ID + "=?)",
				new String[] { userId, acadId }, null, null, null);
	}

	/**
	 * deleting the feestable by student details if all paid data is present.
	 * 
	 * @param userID
	 */
	public void deleteFeesByUserID(String userID,String acadId) {
		// Removes every payment row of the user for that academic year; the same user's rows for
		// other years stay.
		mySqliteDB.delete(DATABASE_TABLE, KEY_PAID_USERID + "=? AND " + KEY_ACAD_ID + "=?",
				new String[] { userID,acadId });

	}

	public Cursor getTotalPaidFees(String userId,String acadId) {
		Cursor totalFeesCursor = null;
		try {
			// SUM gives exactly one row, whose value is NULL rather than zero when no rows match;
			// the CAST lets amounts stored as text be summed as numbers.
			String sqlquery = "select SUM(CAST((" + KEY_PAID_FEES_AMOUNT
					+ ") as float)) as feesPaidAmount  " + "from "
					+ DATABASE_TABLE + " where paidUserId = ? AND " + KEY_ACAD_ID + " = ?";
			totalFeesCursor = mySqliteDB.rawQuery(sqlquery, new String[] { userId, acadId });
		} catch (Exception e) {
			e.printStackTrace();
		}
		return totalFeesCursor;
	}

}
