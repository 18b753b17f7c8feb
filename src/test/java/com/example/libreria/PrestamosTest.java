/*
 * Robolectric tests of lending, contacting the borrower, returning a book and the loans list.
 * Lending spans two activities. BookView starts the contact picker for a result, and the test
 * drives the picker. The picker's result intent is then handed back to BookView between pause and
 * resume.
 */
package com.example.libreria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.preference.EditTextPreference;
import android.provider.ContactsContract;
import android.widget.Button;
import android.widget.ListAdapter;

import com.example.libreria.controller.BookController;
import com.example.libreria.controller.LoanController;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.GregorianCalendar;

/** Los préstamos: prestar, contactar, devolver y la lista de préstamos. */
public class PrestamosTest extends Prueba {

	private String boton(ActivityController<BookView> vista, int id) {
		return ((Button) vista.get().findViewById(id)).getText().toString();
	}

	@Test
	public void prestarAUnContacto() {
		int id = libro("Rayuela", "Julio Cortázar", 3.5f, "A");
		arrancar();
		ActivityController<BookView> vista = verLibro(0);
		vista.get().findViewById(R.id.btnLoan).performClick();
		// peek leaves the intent in the queue, so abrir can still take it to build the picker.
		Intent peticion = shadowOf(vista.get()).peekNextStartedActivityForResult().intent;
		ActivityController<ChoosePhoneActivity> elegir = abrir(ChoosePhoneActivity.class);
		ChoosePhoneActivity selector = elegir.get();
		ListAdapter contactos = selector.getListAdapter();
		assertEquals(2, contactos.getCount());
		// Position 1 is the second contact in stubs/contactos.txt. Its phone row _id, 2, is what
		// becomes the loan's contactid.
		selector.getListView().performItemClick(null, 1, contactos.getItemId(1));
		ShadowActivity resultado = shadowOf(selector);
		assertEquals(Activity.RESULT_OK, resultado.getResultCode());
		assertEquals("600333444", resultado.getResultIntent().getStringExtra("phone"));
		// Destroying the picker closes its cursor, which the cursor check after each test
		// requires.
		elegir.destroy();
		// onActivityResult is delivered while paused, as on a device, and the resume then
		// refreshes the buttons.
		vista.pause();
		shadowOf(vista.get()).receiveResult(peticion, Activity.RESULT_OK, resultado.getResultIntent());
		vista.resume();
		assertEquals("Libro prestado", ShadowToast.getTextOfLatestToast());
		assertEquals("L", BookController.elemento(id).getEstado());
		assertEquals(2, LoanController.elementoByBook(id).getContactid());
		assertEquals("Contactar con Luis Pérez", boton(vista, R.id.btnContact));
		assertEquals("Devolver", boton(vista, R.id.btnLoan));
	}

	@Test
	public void contactarConQuienLoTiene() {
		prestado("Rayuela", 0);
		arrancar();
		BookView vista = verLibro(0).get();
		vista.findViewById(R.id.btnContact).performClick();
		Intent i = shadowOf(vista).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, i.getAction());
		// The view intent carries the lookup key of contacts row 1, the contactid that prestado
		// stores.
		assertEquals(ContactsContract.Contacts.CONTENT_LOOKUP_URI.buildUpon().appendPath("ana-garcia").build(),
				i.getData());
	}

	@Test
	public void devolverLibro() {
		int id = prestado("Rayuela", 0);
		arrancar();
		ActivityController<BookView> vista = verLibro(0);
		assertEquals("Devolver", boton(vista, R.id.btnLoan));
		vista.get().findViewById(R.id.btnLoan).performClick();
		assertEquals("Libro devuelto", ShadowToast.getTextOfLatestToast());
		// Returning a book happens at once, with no dialog, and removes its loan.
		assertNull(LoanController.elementoByBook(id));
		vista.pause().resume();
		assertEquals("Prestar", boton(vista, R.id.btnLoan));
		// A freshly opened view agrees, so the change is stored and not only displayed.
		assertEquals("Prestar", boton(verLibro(0), R.id.btnLoan));
	}

	@Test
	public void listaDePrestamosConSuFecha() {
		// Month 2 is March because GregorianCalendar months start at 0. The date is stored as
		// epoch milliseconds.
		prestado("Rayuela", new GregorianCalendar(2020, 2, 15).getTimeInMillis());
		arrancar();
		shadowOf(main).clickMenuItem(R.id.accion_lista);
		assertEquals("Rayuela Ana García 15-03-2020 ",
				Inicio.texto(main.getListAdapter().getView(0, null, main.getListView())));
		((EditTextPreference) abrirPreferencias().findPreference("formatoFecha")).setText("yyyy/MM/dd");
		inicio.pause().resume();
		assertEquals("Rayuela Ana García 2020/03/15 ",
				Inicio.texto(main.getListAdapter().getView(0, null, main.getListView())));
	}
}
