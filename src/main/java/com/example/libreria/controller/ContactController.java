/*
 * Reads one phone entry from the system contacts Data table and copies its row id, lookup key,
 * number and display name into a Contact. Both queries keep only rows whose MIME type is the phone
 * item type. One matches a Data row id and the other a lookup key. The static ac supplies the
 * ContentResolver, so it must be set before either method runs.
 */
package com.example.libreria.controller;

import android.app.Activity;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds;

import com.example.libreria.entities.Contact;

public class ContactController {
	public static Activity ac;

	/**
	 * contactid is compared with Data._ID, the id of the phone data row, and is concatenated into
	 * the selection. Returns null when nothing matches; otherwise only the first row after sorting
	 * by display name is used.
	 */
	public static Contact getContact(int contactid) {
		Contact c=null;
		Cursor mCursor =ac.getContentResolver().query(ContactsContract.Data.CONTENT_URI,
				new String[] {
				CommonDataKinds.Phone._ID,
				CommonDataKinds.Phone.DISPLAY_NAME,
				CommonDataKinds.Phone.NUMBER,
				CommonDataKinds.Phone.TYPE,
				CommonDataKinds.Phone.LOOKUP_KEY
		}, CommonDataKinds.Phone.MIMETYPE + "='"
				+ CommonDataKinds.Phone.CONTENT_ITEM_TYPE
				+ "' AND  Data._ID="
				+ contactid, null, ContactsContract.Data.DISPLAY_NAME
				+ " ASC");

		if (mCursor.getCount() != 0) {
			int colIdx;
			mCursor.moveToFirst();
			c = new Contact();
			colIdx = mCursor.getColumnIndex(ContactsContract.Data._ID);
			c.setId(mCursor.getInt(colIdx));
			colIdx = mCursor.getColumnIndex(ContactsContract.Data.LOOKUP_KEY);
			c.setLookup(mCursor.getString(colIdx));
			colIdx = mCursor.getColumnIndex(CommonDataKinds.Phone.NUMBER);
			c.setNumber(mCursor.getString(colIdx));
			colIdx = mCursor.getColumnIndex(ContactsContract.Data.DISPLAY_NAME);
			c.setName(mCursor.getString(colIdx));
		}
		// Closed on both paths, so the cursor is released whether or not a contact was found.
		mCursor.close();

		return c;
		
	}
	/**
	 * Looks the contact up by its LOOKUP_KEY, which is text.
	 */
	public static Contact getContactByLookUp(String lookup) {
		Contact c=null;
		// The lookup key is passed as a selection argument rather than concatenated, so its text
		// is bound as a value.
		Cursor mCursor =ac.getContentResolver().query(ContactsContract.Data.CONTENT_URI,
				new String[] {
				CommonDataKinds.Phone._ID,
				CommonDataKinds.Phone.DISPLAY_NAME,
				CommonDataKinds.Phone.NUMBER,
				CommonDataKinds.Phone.TYPE,
				CommonDataKinds.Phone.LOOKUP_KEY
		}, CommonDataKinds.Phone.MIMETYPE + "='"
				+ CommonDataKinds.Phone.CONTENT_ITEM_TYPE
				+ "' AND "+ ContactsContract.Data.LOOKUP_KEY+"=?", new String[] { lookup }, ContactsContract.Data.DISPLAY_NAME
				+ " ASC");

		if (mCursor.getCount() != 0) {
			int colIdx;
			mCursor.moveToFirst();
			c = new Contact();
			colIdx = mCursor.getColumnIndex(ContactsContract.Data._ID);
			c.setId(mCursor.getInt(colIdx));
			colIdx = mCursor.getColumnIndex(ContactsContract.Data.LOOKUP_KEY);
			c.setLookup(mCursor.getString(colIdx));
			colIdx = mCursor.getColumnIndex(CommonDataKinds.Phone.NUMBER);
			c.setNumber(mCursor.getString(colIdx));
			colIdx = mCursor.getColumnIndex(ContactsContract.Data.DISPLAY_NAME);
			c.setName(mCursor.getString(colIdx));
		}
		mCursor.close();

		return c;
		
	}
	
}
