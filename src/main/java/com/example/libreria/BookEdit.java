/*
 * Form to create or edit a book. onCreate starts in mode 'N' (new); when the starting intent has
 * any extras, it switches to 'M', loads the book with the extra "id" and fills the fields. The
 * ISBN can be typed or scanned by an external barcode app. When the "checkServer" preference is
 * true, which is also its default, ISBNTask looks the ISBN up in the background and fills title,
 * author and pages. guardarDatos requires a title, then inserts or updates through BookController
 * and closes the screen.
 */
package com.example.libreria;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.Toast;

import com.example.libreria.Util.ISBN;
import com.example.libreria.controller.BookController;
import com.example.libreria.entities.Book;

public class BookEdit extends ActionBarActivity {

	private EditText txtTitulo, txtISBN, txtAutor, txtNumPages;
	private Button btnScan, btnSave, btnISBN;
	private int id;
	/**
	 * 'N' creates a book on save; 'M' updates the one held in book.
	 */
	private char modo;
	/**
	 * Set only in mode 'M'; saving reads its id and estado.
	 */
	private Book book;
	RatingBar valoracion;

	private SharedPreferences pref;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.book_edit);

		pref = getSharedPreferences("com.example.libreria_preferences",
				Context.MODE_PRIVATE);
		txtTitulo = (EditText) findViewById(R.id.title);
		txtISBN = (EditText) findViewById(R.id.ISBN);
		txtAutor = (EditText) findViewById(R.id.autor);
		txtNumPages = (EditText) findViewById(R.id.numPages);
		valoracion = (RatingBar) findViewById(R.id.valoracion);

		btnScan = (Button) findViewById(R.id.btnScan);
		btnSave = (Button) findViewById(R.id.btnSave);
		btnISBN = (Button) findViewById(R.id.btnFindISBN);
		// ocultar el boton de ISBN si no se ha seleccionado el uso del servidor
		if (!pref.getBoolean("checkServer", true))
			btnISBN.setVisibility(View.GONE);
		else
			btnISBN.setVisibility(View.VISIBLE);

		btnScan.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ScanEAN();
			}
		});
		btnISBN.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				callISBN();
			}
		});
		btnSave.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				guardarDatos();
			}
		});

		modo = 'N';
		// Any extras at all mean edit mode; getInt returns 0 if "id" is missing.
		if (getIntent().getExtras() != null) {
			modo = 'M';
			id = getIntent().getExtras().getInt("id");
			book = BookController.elemento(id);
			cargarDatos(id);
		}
	}
	/**
	 * Lanzar la aplicación externa de lectura de código de barras
	 */
	private void ScanEAN() {
		// The public ZXing scanner action, limited by PRODUCT_MODE to product barcodes such as
		// EAN.
		Intent i = new Intent("com.google.zxing.client.android.SCAN");
		i.putExtra("SCAN_MODE", "PRODUCT_MODE");
		startActivityForResult(i, 1);
	}

	/**
	 * Lanzar tarea asíncrona de búsqueda de libro a partir del ISBN. Se hace
	 * internamente si se ha seleccionado esta opción en las preferencias
	 */
	private void callISBN() {
		// Only an empty field is rejected; any other text goes to the lookup.
		if (txtISBN.getText().length() == 0) {// Sin código ISBN== error
			// dialogo de error
			AlertDialog alertDialog = new AlertDialog.Builder(this).create();
			alertDialog
					.setTitle(getResources().getString(R.string.buscarISBN));
			alertDialog.setMessage(getResources().getString(
					R.string.rellenarISBN));
			alertDialog.setButton(getResources()
					.getString(R.string.aceptar),
					new DialogInterface.OnClickListener() {
						// The button just closes the dialog.
						public void onClick(DialogInterface dialog, int which) {
						}
					});
			alertDialog.setIcon(R.drawable.ic_launcher);
			alertDialog.show();
		} else {
			if (pref.getBoolean("checkServer", true)) {
				new ISBNTask().execute(0);
			}
		}
	}

	// La aplicación externa devuelve el resultado
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// requestCode is not checked, so any successful result here is taken as a scan.
		if (resultCode == RESULT_OK) {
			// The scanned code replaces whatever ISBN was typed.
			txtISBN.setText(data.getStringExtra("SCAN_RESULT"));
			if (pref.getBoolean("checkServer", true)) {
				new ISBNTask().execute(0);
			}
		}
	}

	/**
	 * Mostrar los datos del libro seleccionado (título, autor, etc) en los
	 * controles
	 * 
	 * @param id
	 *            Id del libro
	 */
	private void cargarDatos(int id) {
		txtTitulo.setText(book.getTitulo());
		txtISBN.setText(book.getIsbn());
		txtAutor.setText(book.getAutor());
		// A book with 0 pages shows "0".
		txtNumPages.setText(String.valueOf(book.getPaginas()));
		valoracion.setRating(book.getValoracion());
	}

	/**
	 * Guardar los datos del libro
	 */
	private void guardarDatos() {
		// The title is the only required field.
		if (txtTitulo.getText().length() > 0) {
			// This local book hides the field this.book, which still holds the loaded book for its
			// id and state.
			Book book = new Book();
			book.setTitulo(txtTitulo.getText().toString());
			book.setIsbn(txtISBN.getText().toString());
			book.setAutor(txtAutor.getText().toString());
			// A new book starts available ("A"); a modified one keeps the state it was loaded with.
			book.setEstado(modo == 'M' ? this.book.getEstado() : "A");
			// An empty pages field leaves paginas unset instead of parsing "".
			if (txtNumPages.getText().toString().length() > 0)
				book.setPaginas(Integer.parseInt(txtNumPages.getText()
						.toString()));
			book.setValoracion(valoracion.getRating());

			if (modo == 'N') {
				BookController.insert(book);
			} else if (modo == 'M') {
				// Copying the loaded id makes update overwrite the same record.
				book.setId(this.book.getId());
				BookController.update(book);
			}
			Toast toast1 = Toast.makeText(getApplicationContext(),
					getResources().getString(R.string.guardado),
					Toast.LENGTH_SHORT);
			toast1.show();
			// The screen closes only after a successful save; without a title the user stays on
			// the form.
			finish();
		} else {
			Toast toast1 = Toast.makeText(getApplicationContext(),
					getResources().getString(R.string.tituloObligatorio),
					Toast.LENGTH_SHORT);
			toast1.show();
		}
	}

	class ISBNTask extends AsyncTask<Integer, Integer, Integer> {
		private ProgressDialog progreso;
		@Override
		protected void onPreExecute() {
			progreso = new ProgressDialog(BookEdit.this);
			progreso.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			progreso.setMessage(getResources().getString(R.string.obteniendo)
					+ "...");
			// Cancelling the dialog cancels the task. AsyncTask then runs onCancelled instead of
			// onPostExecute, so the fields stay untouched.
			progreso.setCancelable(true);
			progreso.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					ISBNTask.this.cancel(true);
				}
			});
			// Progress is shown out of 100 and starts at 0; only onProgressUpdate moves it.
			progreso.setMax(100);
			progreso.setProgress(0);
			progreso.show();
		}

		@Override
		protected Integer doInBackground(Integer... n) {
			// The outcome is not returned; onPostExecute reads it from ISBN.getError and
			// ISBN.getBook.
			ISBN.callISBNService(txtISBN.getText().toString());
			return 1;

		}
		@Override
		protected void onProgressUpdate(Integer... porc) {
			progreso.setProgress(porc[0]);
		}
		@Override
		protected void onPostExecute(Integer res) {
			// dismiss can throw if the dialog's window is gone. Any exception is ignored and the
			// reference is cleared in finally.
			try {
				if (progreso != null && progreso.isShowing()) {
					progreso.dismiss();
				}
			} catch (IllegalArgumentException e) {
			} catch (Exception e) {
			} finally {
				progreso = null;
			}

			// A non-empty error string means the lookup failed.
			if (ISBN.getError().length() > 0) { // Error
				// dialogo de error
				AlertDialog alertDialog = new AlertDialog.Builder(BookEdit.this).create();
				alertDialog.setTitle(getResources().getString(
						R.string.buscarISBN));
				alertDialog.setMessage(getResources()
						.getString(R.string.noISBN));
				alertDialog.setButton(getResources().getString(
						R.string.aceptar),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
							}
						});
				alertDialog.setIcon(R.drawable.ic_launcher);
				alertDialog.show();
			} else {
				// Only a successful lookup fills the fields, so what the user typed stays after an error.
				txtTitulo.setText(ISBN.getBook().getTitulo());
				txtAutor.setText(ISBN.getBook().getAutor());
				txtNumPages.setText(String.valueOf(ISBN.getBook().getPaginas()));
			}
		}
		/**
		 * Nothing is restored on cancel.
		 */
		@Override
		protected void onCancelled() {
		}
	}
}
