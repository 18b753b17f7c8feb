/*
 * Robolectric tests of the book screens. Each test seeds the providers through Prueba, starts
 * MainActivity with arrancar, then drives menus, buttons and dialogs as a user would. Books
 * inserted with libro before arrancar are what the list shows. A screen opened by a click is built
 * with abrir from the intent the previous screen started. Results are checked in the views, in the
 * latest toast, and through BookController or LoanController.
 */
package com.example.libreria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.example.libreria.controller.BookController;
import com.example.libreria.controller.LoanController;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Los trabajos de los libros: la lista, nuevo, ver, modificar, eliminar, compartir, estadísticas, acerca de y preferencias. */
public class LibrosTest extends Prueba {

	/**
	 * Builds row posicion fresh, with no recycled view, and flattens it with Inicio.texto.
	 */
	private String fila(int posicion) {
		return Inicio.texto(main.getListAdapter().getView(posicion, null, main.getListView()));
	}

	@Test
	public void listaLibrosPorTituloConValoracion() {
		libro("Rayuela", "Julio Cortázar", 3.5f, "A");
		libro("Ficciones", "Jorge Luis Borges", 5, "A");
		// The books are seeded out of title order, so the title sort is what puts Ficciones first.
		arrancar();
		assertEquals(2, main.getListAdapter().getCount());
		// The rating 5 prints as 5.0 because texto appends the RatingBar's float.
		assertEquals("Ficciones Jorge Luis Borges 5.0★ ", fila(0));
		assertEquals("Rayuela Julio Cortázar 3.5★ ", fila(1));
	}

	private BookEdit nuevo() {
		shadowOf(main).clickMenuItem(R.id.accion_nuevo);
		return abrir(BookEdit.class).get();
	}

	@Test
	public void nuevoLibroSeGuardaYSeMuestra() {
		arrancar();
		BookEdit edicion = nuevo();
		((EditText) edicion.findViewById(R.id.title)).setText("Rayuela");
		((EditText) edicion.findViewById(R.id.autor)).setText("Julio Cortázar");
		((EditText) edicion.findViewById(R.id.numPages)).setText("600");
		((RatingBar) edicion.findViewById(R.id.valoracion)).setRating(4.5f);
		// Saving shows a toast and finishes the edit screen. The list shows the new book only
		// after MainActivity is paused and resumed, which reloads it.
		edicion.findViewById(R.id.btnSave).performClick();
		assertEquals("Libro guardado", ShadowToast.getTextOfLatestToast());
		assertTrue(edicion.isFinishing());
		inicio.pause().resume();
		assertEquals("Rayuela Julio Cortázar 4.5★ ", fila(0));
		// A new book starts available (A). Being the first row in an empty table, it has id 1.
		assertEquals("A", BookController.elemento(1).getEstado());
		assertEquals(600, BookController.elemento(1).getPaginas());
	}

	@Test
	public void nuevoLibroSinTituloNoSeGuarda() {
		arrancar();
		BookEdit edicion = nuevo();
		((EditText) edicion.findViewById(R.id.autor)).setText("Julio Cortázar");
		// Without a title the save is refused: a toast appears, the screen stays open and nothing
		// is stored.
		edicion.findViewById(R.id.btnSave).performClick();
		assertEquals("El título es obligatorio", ShadowToast.getTextOfLatestToast());
		assertFalse(edicion.isFinishing());
		assertEquals(0, BookController.size());
	}

	@Test
	public void verLibro() {
		libro("Rayuela", "Julio Cortázar", 3.5f, "A");
		arrancar();
		BookView vista = verLibro(0).get();
		assertEquals("Rayuela", ((TextView) vista.findViewById(R.id.title)).getText().toString());
		assertEquals("Julio Cortázar", ((TextView) vista.findViewById(R.id.autor)).getText().toString());
		// An available book offers Prestar on the loan button.
		assertEquals("Prestar", ((Button) vista.findViewById(R.id.btnLoan)).getText().toString());
	}

	@Test
	public void modificarLibroPrestadoConservaValoracionYEstado() {
		// prestado stores the book as lent with rating 3.5. Editing only the title must leave both
		// of those unchanged.
		int id = prestado("Rayuela", 0);
		arrancar();
		ActivityController<BookView> vista = verLibro(0);
		vista.get().findViewById(R.id.btnModify).performClick();
		BookEdit edicion = abrir(BookEdit.class).get();
		EditText titulo = edicion.findViewById(R.id.title);
		assertEquals("Rayuela", titulo.getText().toString());
		titulo.setText("Rayuela (edición crítica)");
		edicion.findViewById(R.id.btnSave).performClick();
		// The book view shows the edit only after its own pause and resume.
		vista.pause().resume();
		assertEquals("Rayuela (edición crítica)", ((TextView) vista.get().findViewById(R.id.title)).getText().toString());
		assertEquals(3.5f, BookController.elemento(id).getValoracion(), 0);
		assertEquals("L", BookController.elemento(id).getEstado());
		// There is still one book, so saving an existing book updates it rather than adding
		// another.
		assertEquals(1, BookController.size());
	}

	@Test
	public void eliminarLibroPrestadoYSuPrestamo() {
		prestado("Rayuela", 0);
		arrancar();
		BookView vista = verLibro(0).get();
		vista.findViewById(R.id.btnDelete).performClick();
		ShadowAlertDialog dialogo = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals("¿Desea eliminar el libro?", dialogo.getMessage().toString());
		// The dialog acts only once its positive button is pressed and the main looper idles.
		// After that, both the book and its loan are gone.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Libro eliminado", ShadowToast.getTextOfLatestToast());
		assertTrue(vista.isFinishing());
		assertEquals(0, BookController.size());
		assertEquals(0, LoanController.size());
	}

	@Test
	public void compartirLibro() {
		libro("Rayuela", "Julio Cortázar", 3.5f, "A");
		arrancar();
		BookView vista = verLibro(0).get();
		// Shares plain text of the form title, a dot and a space, then the author.
		shadowOf(vista).clickMenuItem(R.id.accion_compartir);
		Intent i = shadowOf(vista).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, i.getAction());
		assertEquals("text/plain", i.getType());
		assertEquals("Rayuela. Julio Cortázar", i.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void estadisticas() {
		libro("Rayuela", "Julio Cortázar", 3.5f, "A");
		libro("Ficciones", "Jorge Luis Borges", 5, "A");
		prestado("Niebla", 0);
		arrancar();
		shadowOf(main).clickMenuItem(R.id.accion_estadisticas);
		Estadisticas e = abrir(Estadisticas.class).get();
		assertEquals("3", ((TextView) e.findViewById(R.id.txtBooks)).getText().toString());
		assertEquals("1", ((TextView) e.findViewById(R.id.txtLoans)).getText().toString());
		// One lent book out of three is 33.3 %, shown as the whole number 33 %.
		assertEquals("33 %", ((TextView) e.findViewById(R.id.txtPrestadosLibros)).getText().toString());
	}

	@Test
	public void acercaDeMuestraLaVersion() {
		arrancar();
		shadowOf(main).clickMenuItem(R.id.accion_acercade);
		AcercaDe a = abrir(AcercaDe.class).get();
		assertEquals("Librería, versión 1.0", ((TextView) a.findViewById(R.id.txtVersion)).getText().toString());
	}

	@Test
	public void preferenciasSeGuardan() {
		arrancar();
		SharedPreferences pref = RuntimeEnvironment.getApplication()
				.getSharedPreferences("com.example.libreria_preferences", 0);
		Preferencias p = abrirPreferencias();
		// Opening the preference screen writes the XML defaults into the file: checkServer true
		// and formatoFecha dd-MM-yyyy.
		assertTrue(pref.getBoolean("checkServer", false));
		assertEquals("dd-MM-yyyy", pref.getString("formatoFecha", null));
		((CheckBoxPreference) p.findPreference("checkServer")).setChecked(false);
		((EditTextPreference) p.findPreference("formatoFecha")).setText("yyyy/MM/dd");
		// The changes show through MainActivity.pref because it reads the same preferences file.
		assertFalse(MainActivity.pref.getBoolean("checkServer", true));
		assertEquals("yyyy/MM/dd", MainActivity.pref.getString("formatoFecha", null));
	}
}
