/*
 * Keeps every table in one SQLite file and uses the first path segment as the table name. A
 * contacts row is inserted with contact_id directly, whereas the Android contacts provider adds
 * data rows under a raw contact.
 */
package com.example.libreria.stubs;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the hosts of the phone: the books provider (com.example.booksprovider), the loans
 * provider (com.example.loansprovider) and the contacts (com.android.contacts, table data), in one
 * SQLite database. The first path segment names the table; /table/N adds "_id = N".
 */
public class ProveedorHosts extends ContentProvider {
	public static final String AUTORIDADES = "com.example.booksprovider;com.example.loansprovider;com.android.contacts";
	/** Los cursores que ha dado desde que se creó, para ver si el código los cierra. */
	public static final List<Cursor> cursores = new ArrayList<Cursor>();
	private SQLiteDatabase db;

	@Override
	public boolean onCreate() {
		cursores.clear();
		db = getContext().openOrCreateDatabase("hosts.db", 0, null);
		db.execSQL("CREATE TABLE IF NOT EXISTS book (_id INTEGER PRIMARY KEY, titulo TEXT, autor TEXT,"
				+ " estado TEXT, isbn TEXT, paginas INTEGER, valoracion REAL)");
		db.execSQL("CREATE TABLE IF NOT EXISTS loan (_id INTEGER PRIMARY KEY, bookid INTEGER, name TEXT,"
				+ " date INTEGER, contactid INTEGER)");
		db.execSQL("CREATE TABLE IF NOT EXISTS data (_id INTEGER PRIMARY KEY, contact_id INTEGER,"
				+ " display_name TEXT, data1 TEXT, data2 INTEGER, lookup TEXT, mimetype TEXT)");
		return true;
	}

	private static String where(Uri uri, String selection) {
		return uri.getPathSegments().size() > 1 ? DatabaseUtils.concatenateWhere(selection, "_id = ?")
				: selection;
	}

	private static String[] args(Uri uri, String[] selectionArgs) {
		return uri.getPathSegments().size() > 1 ? DatabaseUtils.appendSelectionArgs(selectionArgs,
				new String[] { uri.getPathSegments().get(1) }) : selectionArgs;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
		Cursor c = db.query(uri.getPathSegments().get(0), projection, where(uri, selection),
				args(uri, selectionArgs), null, null, sortOrder);
		cursores.add(c);
		return c;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return ContentUris.withAppendedId(uri, db.insert(uri.getPathSegments().get(0), null, values));
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return db.update(uri.getPathSegments().get(0), values, where(uri, selection),
				args(uri, selectionArgs));
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return db.delete(uri.getPathSegments().get(0), where(uri, selection), args(uri, selectionArgs));
	}

	@Override
	public String getType(Uri uri) {
		// Always gives null, unlike the Android contacts provider, which reports a MIME type for
		// its URIs.
		return null;
	}
}
