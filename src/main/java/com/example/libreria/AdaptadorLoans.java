/*
 * Supplies the rows of a loan list. The constructor loads loans ordered by "date" from
 * LoanController. getView shows the loaned book's title, the name of the contact found through
 * ContactController by the loan's contact id, and the loan date. sort reloads the vector in
 * another order and calls notifyDataSetChanged so the list redraws.
 */
package com.example.libreria;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.libreria.controller.ContactController;
import com.example.libreria.controller.LoanController;
import com.example.libreria.entities.Loan;

import java.util.Vector;

public class AdaptadorLoans extends BaseAdapter {
	Vector<Loan> loans;
	TextView titulo, date,name;

	private LayoutInflater inflador;

	public AdaptadorLoans(Context contexto) {
		inflador = (LayoutInflater) contexto
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		loans = LoanController.listLoans("date");
	}
	@Override
	public View getView(int posicion, View vistaReciclada, ViewGroup padre) {
		Loan l = loans.get(posicion);
		if (vistaReciclada == null)
			vistaReciclada = inflador.inflate(R.layout.elemento_lista_loan, null);

		titulo = (TextView) vistaReciclada.findViewById(R.id.titulo);
		name = (TextView) vistaReciclada.findViewById(R.id.name);
		date = (TextView) vistaReciclada.findViewById(R.id.date);
		
		titulo.setText(l.getBook().getTitulo());
		// The contact is fetched again each time a row is bound.
		name.setText(ContactController.getContact(l.getContactid()).getName());
		// The date pattern comes from the "formatoFecha" preference. The default "dd-MM-yyyy"
		// prints a two-digit day, a two-digit month and a four-digit year, joined by hyphens.
		date.setText(DateFormat.format(MainActivity.pref.getString(
				"formatoFecha", "dd-MM-yyyy"),
				l.getDate()));
		return vistaReciclada;
	}

	@Override
	public int getCount() {
		// The count comes from LoanController.size(), not from the length of the vector.
		return LoanController.size();
	}

	@Override
	public Object getItem(int posicion) {
		return loans.get(posicion);
	}

	@Override
	public long getItemId(int posicion) {
		// The row id is the loan's id.
		return loans.get(posicion).getId();
	}
	public void sort(String orden) {
		// ordernar/filtrar la lista:
		loans = LoanController.listLoans(orden);
		// hacer saber al adaptador de los cambios:
		notifyDataSetChanged();
	}

}
