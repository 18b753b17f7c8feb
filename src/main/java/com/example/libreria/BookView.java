package com.example.libreria;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Data;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.example.libreria.controller.BookController;
import com.example.libreria.controller.ContactController;
import com.example.libreria.controller.LoanController;
import com.example.libreria.entities.Book;
import com.example.libreria.entities.Contact;
import com.example.libreria.entities.Loan;

import java.util.Date;

/**
 * Detail screen for one book, with actions to edit, lend or return, delete and share.
 */
public class BookView extends Activity {
	private Book book;
	/**
	 * Stays 0 when no extra arrives. onResume then skips reloading.
	 */
	private int id; // id del libro que se muestra

	private Button btnModificar, btnPrestar, btnEliminar, btnContact;
	private TextView txtTitulo, txtISBN, txtAutor, txtNumPages;
	private Contact c; // contacto al que se ha prestado el libro
	private RatingBar rating;
	// Elección del teléfono de un contacto:
	private static final int REQUEST_CHOOSE_PHONE = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.book_view);

		btnModificar = (Button) findViewById(R.id.btnModify);
		btnPrestar = (Button) findViewById(R.id.btnLoan);
		btnEliminar = (Button) findViewById(R.id.btnDelete);
		btnContact = (Button) findViewById(R.id.btnContact);
		rating = (RatingBar) findViewById(R.id.valoracion);
		txtTitulo = (TextView) findViewById(R.id.title);
		txtISBN = (TextView) findViewById(R.id.ISBN);
		txtAutor = (TextView) findViewById(R.id.autor);
		txtNumPages = (TextView) findViewById(R.id.numPages);

		btnModificar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				modificar();
			}
		});
		btnPrestar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				prestar();
			}
		});
		btnEliminar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				eliminar();
			}
		});

		if (getIntent().getExtras() != null) {
			id = getIntent().getExtras().getInt("id");
			book = BookController.elemento(id);
			cargarDatos(id);
		}
	}
	// Inflate el menú de acciones:
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_book_view, menu);
		return true;
	}
	// Añadir funciones a las acciones:
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean res = true;
		switch (item.getItemId()) {
		case R.id.accion_compartir:
			Intent i = new Intent(Intent.ACTION_SEND);
			i.setType("text/plain");
			i.putExtra(Intent.EXTRA_TEXT, book.getTitulo() + ". "
					+ book.getAutor());
			startActivity(i);
			break;
		default:
			res = super.onOptionsItemSelected(item);
		}
		return res;
	}
	private void cargarDatos(int id) { // Actualiza/carga los datos del libro
		txtTitulo.setText(book.getTitulo());
		txtISBN.setText(book.getIsbn());
		txtAutor.setText(book.getAutor());
		rating.setRating(book.getValoracion());
		txtNumPages.setText(String.valueOf(book.getPaginas()));

		// State "L" means lent. The lend button switches to a return action, and the borrower's
		// contact button is shown.
		if (book.getEstado().equals("L")) {
			btnPrestar.setTag("D");
			btnPrestar.setText(getResources().getString(R.string.devolver));
			// Assumes a lent book always has a loan whose contact exists. A null from either
			// lookup would throw.
			Loan l = LoanController.elementoByBook(book.getId());
			c = ContactController.getContact(l.getContactid());
			btnContact.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					abrirContacto(c.getLookup());
				}
			});
			btnContact.setVisibility(View.VISIBLE);

			btnContact.setText("Contactar con " + c.getName());
		} else
			btnContact.setVisibility(View.GONE);

	}

	/**
	 * Lanza la vista para editar los datos del libro
	 */
	private void modificar() {
		Intent intent = new Intent(this, BookEdit.class);
		intent.putExtra("id", id);
		startActivity(intent);
	}

	/**
	 * Prestar o devolver el libro
	 */
	private void prestar() {
		// "A" starts the contact picker, and the loan is recorded later in onActivityResult. "L"
		// deletes the loan at once and stores the book as available.
		switch (book.getEstado()) { // Según estado del libro
		case "A": // Disponible--> PRESTAR
			Intent i = new Intent(this, ChoosePhoneActivity.class);
			startActivityForResult(i, REQUEST_CHOOSE_PHONE);
			break;
		case "L": // Prestado-->DEVOLVER
			LoanController
					.borrar(LoanController.elementoByBook(book.getId()).getId());
			cambiarEstado("A");
			BookController.update(book);
			break;
		default: // El código no debe entrar aquí
		}
	}

	/**
	 * Registrar el préstamo con el contacto elegido en el selector:
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent i) {
		// Procedencia de la opción del selector de contacto
		if (requestCode == REQUEST_CHOOSE_PHONE && resultCode == RESULT_OK) {
			try {
				// A missing extra gives -1, which is stored as the loan's contact id.
				int contactId = i.getIntExtra("contactId", -1);
				// The loan is dated now. The picked phone number is not stored.
				LoanController.anyade(new Loan(book, new Date(), contactId,
						"Nombre", 0));

				// The contact button's listener is attached only by cargarDatos, which onResume
				// runs when the picker returns.
				cambiarEstado("L");
				btnContact.setVisibility(View.VISIBLE);

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Pide confirmación antes de eliminar el libro
	 */
	private void eliminar() {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(BookView.this);
		alertDialog.setMessage(getResources().getString(R.string.deseaEliminar));
		alertDialog.setTitle("Eliminar libro");
		alertDialog.setIcon(android.R.drawable.ic_dialog_alert);
		alertDialog.setCancelable(false);
		alertDialog.setPositiveButton(
				getResources().getString(R.string.yes),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						confimadoEliminar();
					}
				});
		alertDialog.setNegativeButton(getResources().getString(R.string.no),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});
		alertDialog.show();
	}

	/**
	 * Elimina definitivamente un libro de la tabla y del préstamo
	 */
	private void confimadoEliminar() {
		// Eliminar también el posible préstamo:
		if (book.getEstado().equals("L")) {
			Loan l = LoanController.elementoByBook(book.getId());
			if (l != null)
				LoanController.borrar(l.getId());
		}
		// Eliminar el libro:
		BookController.borrar(id);

		Toast toast1 = Toast.makeText(getApplicationContext(), getResources()
				.getString(R.string.eliminado), Toast.LENGTH_SHORT);
		toast1.show();
		finish();
	}
	// Al volver actualiza la información del libro por si se ha modificado
	// datos:
	@Override
	protected void onResume() {
		super.onResume();
		// Reloads after the editor returns, so changes show. This also sets up the lend and
		// contact buttons again.
		if (id != 0) {
			book = BookController.elemento(id);
			cargarDatos(id);
		}
	}
	/**
	 * Cambia el estado del libro y actualiza la info de la actividad
	 */
	private void cambiarEstado(String estado) {
		// Besides the state, the action code is stored in the button tag, and a toast is shown.
		switch (estado) {
		case "A":
			book.setEstado("A");
			btnPrestar.setTag("A"); // codigo de la
									// acción en el
									// tag del
									// botón
			btnPrestar.setText(getResources().getString(R.string.prestar));
			btnContact.setVisibility(View.GONE); // ocultar el botón de contacto
			Toast toast = Toast.makeText(getApplicationContext(), getResources()
					.getString(R.string.devuelto), Toast.LENGTH_SHORT);
			toast.show();
			break;
		case "L":
			book.setEstado("L");
			btnPrestar.setTag("L");
			btnPrestar.setText(getResources().getString(R.string.devolver));

			Toast toast2 = Toast.makeText(getApplicationContext(), getResources()
					.getString(R.string.prestado), Toast.LENGTH_SHORT);
			toast2.show();
			break;
		default: // El código no debe entrar aquí
		}
	}

	/**
	 * Lanza la vista de un contacto
	 * En desuso actualmente
	 */
	private void abrirContacto(int id) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		Uri uri = Uri.withAppendedPath(
				ContactsContract.Contacts.CONTENT_URI,
				String.valueOf(id));
		Log.i("--LIBRERIA--",uri.toString());
		intent.setData(uri);
		startActivity(intent);
	}

	/**
	 * Abre la vista de un contacto a partir de su clave de búsqueda
	 */
	private void abrirContacto(String lookup){
		Intent intent=new Intent(Intent.ACTION_VIEW);
	    // Builds a lookup URI from the contact's lookup key, which stays valid when the contact's
	    // row id changes.
	    Uri uri=Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_LOOKUP_URI,
	        lookup);
	    Log.i("--LIBRERIA--",uri.toString());
	    intent.setData(uri);
	    startActivity(intent);
	}

	/**
	 * Abrir la vista de un contacto buscándolo entre los contactos con teléfono.
	 * En desuso de momento.
	 */
	private void abrirContactoNombre(String name){
		Cursor cur = getContentResolver().query(Data.CONTENT_URI,
			    new String[]{
						Phone.CONTACT_ID,
						Phone._ID,
			      		Phone.DISPLAY_NAME,
			      		Phone.NUMBER,
			      		Phone.TYPE,
			      	},
			      Data.MIMETYPE+"='"+Phone.CONTENT_ITEM_TYPE+"' AND "+Phone.NUMBER+" IS NOT NULL AND "+Phone.DISPLAY_NAME+"=?",
			      new String[] { name },
			      Phone.DISPLAY_NAME + " ASC");
		// Opens the first contact with that name, if any.
		if (cur.moveToFirst()) {
			      int id = cur.getInt(cur.getColumnIndex(Phone.CONTACT_ID));
			      abrirContacto(id);
		}
		cur.close();
	}
}
