package com.example.libreria.controller;

import android.app.Activity;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import com.example.libreria.entities.Book;
import com.example.libreria.entities.Loan;

import java.util.Date;
import java.util.Vector;

public class LoanController {
	public static Activity activity;
	private static Uri uri;
	
	public LoanController(Activity activity) {
		super();
		LoanController.activity = activity;
	}

	/**
	 * Because rows are read in a loop, the last returned row wins. With no rows the blank Loan is
	 * returned, never null. Each row costs one extra provider query to fetch its book.
	 */
	public static Loan elemento(int id) {
    	Loan l = new Loan();
		uri = Uri.parse("content://com.example.loansprovider/loan/"+id);
 		Cursor cursor = activity.getContentResolver().query(uri, null, null, null, null);
 		if (cursor != null) {
 			while (cursor.moveToNext()) {
 				l.setId(cursor.getInt(cursor.getColumnIndex("_id")));
 				l.setBook(BookController.elemento(cursor.getInt(cursor.getColumnIndex("bookid"))));
 				l.setName(cursor.getString(cursor.getColumnIndex("name")));
 				l.setContactid(cursor.getInt(cursor.getColumnIndex("contactid")));
 				l.setDate(new Date(cursor.getLong(cursor.getColumnIndex("date"))));
 			}
 			cursor.close();
 		}
 		return l;
	}

	/**
	 * The insert and the book update share one try block, so if the insert throws, the book's
	 * estado stays unchanged. Either failure ends in a Toast and a log entry.
	 */
	public static void anyade(Loan loan) {
		
		uri = Uri.parse("content://com.example.loansprovider/loan");
		ContentValues valores = new ContentValues();

		valores.put("bookid", loan.getBook().getId());
		valores.put("name", loan.getName());
		// Se guarda en milisegundos, como lo lee elemento()
		valores.put("date", loan.getDate().getTime());
		valores.put("contactid", loan.getContactid());

		try {
			activity.getContentResolver().insert(uri, valores);
			// The book is re-read from its provider instead of taken from loan.getBook(), so only
			// estado changes and the other columns keep their stored values.
			Book b = BookController.elemento(loan.getBook().getId());
			b.setEstado("L");
			BookController.update(b);
		} catch (Exception e) {
			Toast.makeText(activity, "Verificar que está instalado com.example.loanprovider", 
					Toast.LENGTH_LONG).show();
			Log.e("Libreria", "Error: "+e.toString(), e);
		}
	}
	
	/**
	 * Writes all four columns of the row named by loan.getId(); the book's estado is not touched
	 * here.
	 */
	public static void update(Loan loan) {
		uri=Uri.parse("content://com.example.loansprovider/loan/"+loan.getId());
		ContentValues valores=new ContentValues();
		valores.put("bookid", loan.getBook().getId());
		valores.put("date", loan.getDate().getTime());
		valores.put("name", loan.getName());
		valores.put("contactid", loan.getContactid());
		try {
			activity.getContentResolver().update(uri, valores, null, null);
		} catch (Exception e) {
			Toast.makeText(activity, "Verificar que está instalado com.example.loanprovider", 
					Toast.LENGTH_LONG).show();
			Log.e("Libreria", "Error: "+e.toString(), e);
		}
	}

	public static void borrar(int id) {
		uri=Uri.parse("content://com.example.loansprovider/loan/"+id);
		activity.getContentResolver().delete(uri, null, null);
	}

	public static int size() {
		uri=Uri.parse("content://com.example.loansprovider/loan");
		Cursor cursor = activity.getContentResolver().query(uri, new String[] { "_id" }, null, null, null);
		if (cursor != null) {
			int n = cursor.getCount();
			cursor.close();
			return n;
		} else
			return 0;
	}
	
	/**
	 * orden goes to the provider as the sort clause, and each loan row triggers one
	 * BookController.elemento query for its book.
	 */
	public static Vector<Loan> listLoans(String orden) {
		Vector<Loan> l = new Vector<Loan>();
		Loan loa;
		uri=Uri.parse("content://com.example.loansprovider/loan");
 		Cursor cursor = activity.getContentResolver().query(uri, null, null, null, orden);
 		if (cursor != null) {
 			while (cursor.moveToNext()) {
 				// A new Loan per row keeps Vector entries distinct.
 				loa = new Loan();
 				loa.setId(cursor.getInt(cursor.getColumnIndex("_id")));
 				loa.setBook(BookController.elemento(cursor.getInt(cursor.getColumnIndex("bookid"))));
 				loa.setContactid(cursor.getInt(cursor.getColumnIndex("contactid")));
 				loa.setName(cursor.getString(cursor.getColumnIndex("name")));
 				loa.setDate(new Date(cursor.getLong(cursor.getColumnIndex("date"))));
 				l.add(loa);
 			}
 			cursor.close();
 		}
		return l;
	}

	/**
	 * Filters by bookid in the selection and fills id, book, contactid and name, but not date.
	 * Returns null when no loan matches.
	 */
	public static Loan elementoByBook(int id) {
		Vector<Loan> l = new Vector<Loan>();
		Loan loa;
		uri=Uri.parse("content://com.example.loansprovider/loan");
 		Cursor cursor = activity.getContentResolver().query(uri, null, "bookid="+id, null, null);
 		if (cursor != null) {
 			while (cursor.moveToNext()) {
 				loa = new Loan();
 				loa.setId(cursor.getInt(cursor.getColumnIndex("_id")));
 				loa.setBook(BookController.elemento(cursor.getInt(cursor.getColumnIndex("bookid"))));
 				loa.setContactid(cursor.getInt(cursor.getColumnIndex("contactid")));
 				loa.setName(cursor.getString(cursor.getColumnIndex("name")));
 				l.add(loa);
 			}
 			cursor.close();
 		}
		// Takes element 0 of the collected loans, so when one book has several loans, the
		// provider's row order decides which one is returned.
		return l.size()>0?l.elementAt(0):null;
	}

}
