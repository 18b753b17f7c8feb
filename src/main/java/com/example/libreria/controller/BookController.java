package com.example.libreria.controller;

import android.app.Activity;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import com.example.libreria.entities.Book;

import java.util.Vector;

public class BookController {
	/**
	 * Shared by all static methods and by LoanController's calls to elemento and update; it stays
	 * null until a BookController is constructed.
	 */
	public static Activity activity;
	private static Uri uri;
	
	public BookController(Activity activity) {
		super();
		BookController.activity = activity;
	}

	/**
	 * If the query returns several rows, the loop leaves the last row's values in b. With no rows
	 * or a null cursor the caller gets a blank Book, never null.
	 */
	public static Book elemento(int id) {
    	Book b = new Book();
		Uri uri = Uri.parse("content://com.example.booksprovider/book/"+id);
 		Cursor cursor = activity.getContentResolver().query(uri, null, null, null, "titulo DESC");
 		if (cursor != null) {
 			while (cursor.moveToNext()) {
 				b.setId(cursor.getInt(cursor.getColumnIndex("_id")));
 				b.setTitulo(cursor.getString(cursor.getColumnIndex("titulo")));
 				b.setAutor(cursor.getString(cursor.getColumnIndex("autor")));
 				b.setEstado(cursor.getString(cursor.getColumnIndex("estado")));
 				b.setIsbn(cursor.getString(cursor.getColumnIndex("isbn")));
 				b.setPaginas(cursor.getInt(cursor.getColumnIndex("paginas")));
 				b.setValoracion(cursor.getFloat(cursor.getColumnIndex("valoracion")));
 			}
 			cursor.close();
 		}
 		return b;
	}

	/**
	 * Returns the new row id parsed from the URI the provider returns, so .../book/12 gives 12.
	 * Any failure, including a null URI, yields -1 after a Toast and a log entry.
	 */
	public static int insert(Book book) {
		int i;
		uri = Uri.parse("content://com.example.booksprovider/book");
		ContentValues valores = new ContentValues();

		valores.put("titulo", book.getTitulo());
		valores.put("autor", book.getAutor());
		valores.put("estado", book.getEstado());
		valores.put("isbn", book.getIsbn());
		valores.put("valoracion", book.getValoracion());
		valores.put("paginas", book.getPaginas());

		try {
			Uri u = activity.getContentResolver().insert(uri, valores);
			i = (int)ContentUris.parseId(u);
		} catch (Exception e) {
			i = -1;
			Toast.makeText(activity, "Verificar que está instalado com.example.bookprovider", 
					Toast.LENGTH_LONG).show();
			Log.e("Libreria", "Error: "+e.toString(), e);
		}
		return i;
	}

	/**
	 * Overwrites every column of the row named by book.getId(). Failures are shown in a Toast and
	 * logged, not thrown to the caller.
	 */
	public static void update(Book book) {
		uri=Uri.parse("content://com.example.booksprovider/book/"+book.getId());
		ContentValues valores=new ContentValues();
		valores.put("titulo", book.getTitulo());
		valores.put("autor", book.getAutor());
		valores.put("estado", book.getEstado());
		valores.put("isbn", book.getIsbn());
		valores.put("valoracion", book.getValoracion());
		valores.put("paginas", book.getPaginas());

		try {
			activity.getContentResolver().update(uri, valores, null, null);
		} catch (Exception e) {
			Toast.makeText(activity, "Verificar que está instalado com.example.bookprovider", 
					Toast.LENGTH_LONG).show();
			Log.e("Libreria", "Error: "+e.toString(), e);
		}
	}

	public static void borrar(int id) {
		uri=Uri.parse("content://com.example.booksprovider/book/"+id);
		// Unlike insert and update, this method does not catch failures.
		activity.getContentResolver().delete(uri, null, null);
	}

	/**
	 * Only _id is projected because just the row count is needed; a null cursor counts as 0.
	 */
	public static int size() {
		uri=Uri.parse("content://com.example.booksprovider/book");
		Cursor cursor = activity.getContentResolver().query(uri, new String[] { "_id" }, null, null, null);
		if (cursor != null) {
			int n = cursor.getCount();
			cursor.close();
			return n;
		} else
			return 0;
	}

	/**
	 * orden is handed to the provider unchanged as the sort order, for example "titulo ASC". Each
	 * row becomes a fresh Book, added in cursor order.
	 */
	public static Vector<Book> listBooks(String orden) {
		Vector<Book> l = new Vector<Book>();
		Book b;
		uri=Uri.parse("content://com.example.booksprovider/book");
 		Cursor cursor = activity.getContentResolver().query(uri, null, null, null, orden);
 		if (cursor != null) {
 			while (cursor.moveToNext()) {
 				b = new Book();
 				b.setId(cursor.getInt(cursor.getColumnIndex("_id")));
 				b.setTitulo(cursor.getString(cursor.getColumnIndex("titulo")));
 				b.setAutor(cursor.getString(cursor.getColumnIndex("autor")));
 				b.setEstado(cursor.getString(cursor.getColumnIndex("estado")));
 				b.setIsbn(cursor.getString(cursor.getColumnIndex("isbn")));
 				b.setPaginas(cursor.getInt(cursor.getColumnIndex("paginas")));
 				b.setValoracion(cursor.getFloat(cursor.getColumnIndex("valoracion")));
 				l.add(b);
 			}
 			cursor.close();
 		}
		return l;
	}
}
