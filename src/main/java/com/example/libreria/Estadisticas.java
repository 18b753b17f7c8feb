/*
 * Shows three figures: the number of books, the number of loans, and loans as a whole percentage
 * of books.
 */
package com.example.libreria;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.widget.TextView;

import com.example.libreria.controller.BookController;
import com.example.libreria.controller.LoanController;

public class Estadisticas extends ActionBarActivity {
	private TextView txtBooks, txtLoans, txtPrestadosLibros;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.estadisticas);
		txtBooks = (TextView) findViewById(R.id.txtBooks);
		txtLoans = (TextView) findViewById(R.id.txtLoans);
		txtPrestadosLibros = (TextView) findViewById(R.id.txtPrestadosLibros);

		// Asignación de los valores en la interfaz:
		txtBooks.setText(String.valueOf(BookController.size()));
		txtLoans.setText(String.valueOf(LoanController.size()));
		int numBooks = BookController.size();
		// Integer arithmetic rounds down, so 3 loans out of 8 books gives 300 / 8 = 37 %. With no
		// books it shows 0 instead of dividing by zero.
		txtPrestadosLibros.setText(String.valueOf(numBooks == 0 ? 0
				: LoanController.size() * 100 / numBooks) + " %");
	}
}
