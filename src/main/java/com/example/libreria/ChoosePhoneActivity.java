/*
 * Lists the contacts' phone-number rows, sorted by display name, and returns the tapped row's
 * number and row id to the caller as a RESULT_OK intent. The cursor opened in onCreate backs the
 * adapter until onDestroy releases it.
 */
package com.example.libreria;

import android.app.ListActivity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Data;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;

/**
 * Selector de contactos con teléfono. Devuelve "phone" (el número) y "contactId" (el _id de la
 * fila del teléfono en Data, como lo busca ContactController.getContact).
 */
public class ChoosePhoneActivity extends ListActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only phone rows with a number set are kept. _ID is projected because SimpleCursorAdapter
		// needs an _id column to supply each row's id.
		Cursor cur = getContentResolver().query(Data.CONTENT_URI,
				new String[] { Phone._ID, Phone.DISPLAY_NAME, Phone.NUMBER },
				Data.MIMETYPE + "=? AND " + Phone.NUMBER + " IS NOT NULL",
				new String[] { Phone.CONTENT_ITEM_TYPE },
				Phone.DISPLAY_NAME + " ASC");
		setListAdapter(new SimpleCursorAdapter(this,
				android.R.layout.simple_list_item_2, cur, new String[] {
						Phone.DISPLAY_NAME, Phone.NUMBER }, new int[] {
						android.R.id.text1, android.R.id.text2 }, 0));
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		Cursor cur = (Cursor) getListAdapter().getItem(position);
		Intent i = new Intent();
		i.putExtra("phone", cur.getString(cur.getColumnIndex(Phone.NUMBER)));
		// The click's id is the row's _id. It is narrowed from long to int for the extra.
		i.putExtra("contactId", (int) id);
		setResult(RESULT_OK, i);
		finish();
	}

	@Override
	protected void onDestroy() {
		((SimpleCursorAdapter) getListAdapter()).changeCursor(null);
		super.onDestroy();
	}
}
