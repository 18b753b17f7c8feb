/*
 * Main screen: shows either the books adapter or the loans adapter, both built once in onCreate.
 * Whichever is showing is re-sorted on every resume and after each switch. The options menu opens
 * the other screens, and only rows of the books list open a book. The two controller constructors
 * keep no reference here and run only for their effects; ContactController receives this activity
 * through a static field.
 */
package com.example.libreria;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import com.example.libreria.controller.BookController;
import com.example.libreria.controller.ContactController;
import com.example.libreria.controller.LoanController;

/**
 * Pantalla principal: la lista de libros, o la de préstamos, y el menú hacia las demás pantallas.
 */
public class MainActivity extends ListActivity {
	/**
	 * Static, so it holds the preferences of the most recently created MainActivity; it is null
	 * until an onCreate has run.
	 */
	public static SharedPreferences pref;
	private AdaptadorBooks adaptadorBooks;
	private AdaptadorLoans adaptadorLoans;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		new BookController(this);
		new LoanController(this);
		ContactController.ac = this;
		// This is the same file the preference screen stores into, so changes made there are read
		// here.
		pref = getSharedPreferences("com.example.libreria_preferences",
				Context.MODE_PRIVATE);
		adaptadorBooks = new AdaptadorBooks(this);
		adaptadorLoans = new AdaptadorLoans(this);
		// Books show first. Later the identity check on getListAdapter tells which list is active.
		setListAdapter(adaptadorBooks);
	}

	// Al volver se recarga la lista que se muestra
	@Override
	protected void onResume() {
		super.onResume();
		recargar();
	}

	private void recargar() {
		// Sorting is what refreshes the shown data: books by titulo, loans by date.
		if (getListAdapter() == adaptadorBooks)
			adaptadorBooks.sort("titulo");
		else
			adaptadorLoans.sort("date");
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		// Loan rows open nothing. A book row passes the adapter's row id to BookView as an int
		// extra named id.
		if (getListAdapter() == adaptadorBooks) {
			Intent i = new Intent(this, BookView.class);
			i.putExtra("id", (int) id);
			startActivity(i);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.accion_nuevo:
			startActivity(new Intent(this, BookEdit.class));
			break;
		case R.id.accion_lista: // cambia entre libros y préstamos
			// Toggles by identity, then reloads the newly set list so it does not show stale data.
			setListAdapter(getListAdapter() == adaptadorBooks ? adaptadorLoans
					: adaptadorBooks);
			recargar();
			break;
		case R.id.accion_estadisticas:
			startActivity(new Intent(this, Estadisticas.class));
			break;
		case R.id.accion_preferencias:
			startActivity(new Intent(this, Preferencias.class));
			break;
		case R.id.accion_acercade:
			startActivity(new Intent(this, AcercaDe.class));
			break;
		default:
			return super.onOptionsItemSelected(item);
		}
		return true;
	}
}
