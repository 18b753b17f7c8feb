/*
 * Robolectric tests of the new-book screen's ISBN lookup against the loopback book server, and of
 * the barcode-scanner handoff. AsyncTask work goes to a paused executor, so a lookup runs only
 * when a test calls runAll. Its results reach the views only after the main looper idles. buscar
 * types an ISBN, presses search and returns the message of a still-showing alert, or null.
 */
package com.example.libreria;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.view.View;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** La búsqueda por ISBN en el servicio de libros y el escáner de códigos de barras. */
public class ISBNTest extends Prueba {
	private PausedExecutorService tareas;
	private BookEdit edicion;

	@Before
	public void nuevoLibro() {
		tareas = new PausedExecutorService();
		// Runs after Prueba's @Before and before arrancar, so every AsyncTask the activities start
		// lands in this executor.
		ShadowPausedAsyncTask.overrideExecutor(tareas);
		arrancar();
	}

	private BookEdit abrirEdicion() {
		shadowOf(main).clickMenuItem(R.id.accion_nuevo);
		// Also stores the screen in edicion, which campo reads.
		return edicion = abrir(BookEdit.class).get();
	}

	private String campo(int id) {
		return ((EditText) edicion.findViewById(id)).getText().toString();
	}

	private String buscar(String isbn) {
		((EditText) abrirEdicion().findViewById(R.id.ISBN)).setText(isbn);
		edicion.findViewById(R.id.btnFindISBN).performClick();
		// The queued lookup runs first, then the main looper idles to deliver its result. In the
		// other order the screen would stay unchanged.
		tareas.runAll();
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog dialogo = ShadowAlertDialog.getLatestAlertDialog();
		return dialogo.isShowing() ? shadowOf(dialogo).getMessage().toString() : null;
	}

	@Test
	public void isbnConocidoRellenaElLibro() {
		assertEquals(null, buscar("9788420412146"));
		assertEquals("Historia del tiempo", campo(R.id.title));
		assertEquals("Stephen Hawking, Leonard Mlodinow", campo(R.id.autor));
		assertEquals("256", campo(R.id.numPages));
	}

	@Test
	public void isbnVacioPideRellenarlo() {
		assertEquals("Rellene el ISBN", buscar(""));
	}

	@Test
	public void isbnDesconocido() {
		assertEquals("No se ha encontrado el ISBN", buscar("9780000000000"));
	}

	@Test
	public void sinServidor() {
		// With the server stopped the request fails. The screen then reports it exactly as it
		// reports an unknown ISBN.
		servidor.stop(0);
		assertEquals("No se ha encontrado el ISBN", buscar("9788420412146"));
	}

	@Test
	public void escanearBuscaElIsbnLeido() {
		abrirEdicion().findViewById(R.id.btnScan).performClick();
		// The scan button starts an activity for a result. The test answers as the scanner would,
		// with the code in SCAN_RESULT, and that answer triggers a lookup.
		Intent escaner = shadowOf(edicion).getNextStartedActivityForResult().intent;
		assertEquals("com.google.zxing.client.android.SCAN", escaner.getAction());
		shadowOf(edicion).receiveResult(escaner, Activity.RESULT_OK,
				new Intent().putExtra("SCAN_RESULT", "9788437604947"));
		tareas.runAll();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("9788437604947", campo(R.id.ISBN));
		assertEquals("Cien años de soledad", campo(R.id.title));
	}

	@Test
	public void sinCheckServerNoHayBoton() {
		((CheckBoxPreference) abrirPreferencias().findPreference("checkServer")).setChecked(false);
		// Unchecking the box stores the value at once, so a BookEdit opened afterwards hides the
		// search button.
		assertEquals(View.GONE, abrirEdicion().findViewById(R.id.btnFindISBN).getVisibility());
	}
}
