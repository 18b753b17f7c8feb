package com.example.libreria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import com.example.libreria.stubs.ProveedorHosts;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;

/**
 * Lo común a las pruebas: el teléfono del arranque (Inicio), MainActivity y los pasos de una
 * persona por las pantallas.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class Prueba {
	protected HttpServer servidor;
	protected ActivityController<MainActivity> inicio;
	protected MainActivity main;

	@Before
	public void instalar() throws IOException {
		// Runs before each test, so every test has its own provider and server.
		servidor = Inicio.instalar();
	}

	/** Al acabar, el servicio se para y cada cursor que el código ha pedido está cerrado. */
	@After
	public void parar() {
		// Covers every cursor the provider has handed out since it was created, including those
		// from the test's own queries.
		servidor.stop(0);
		for (Cursor c : ProveedorHosts.cursores)
			assertTrue("cursor sin cerrar", c.isClosed());
	}

	protected void arrancar() {
		// setup takes MainActivity through create, start and resume, so the book list is already
		// loaded.
		inicio = Robolectric.buildActivity(MainActivity.class).setup();
		main = inicio.get();
	}

	/** Un libro que el proveedor de libros ya tiene. */
	protected int libro(String titulo, String autor, float valoracion, String estado) {
		ContentValues v = new ContentValues();
		v.put("titulo", titulo);
		v.put("autor", autor);
		v.put("valoracion", valoracion);
		v.put("estado", estado);
		v.put("paginas", 100);
		// insert returns the table URI with the new row id appended; its last segment is that id.
		return (int) Long.parseLong(resolver().insert(Uri.parse("content://com.example.booksprovider/book"), v)
				.getLastPathSegment());
	}

	/** Un libro prestado a Ana García (la fila 1 de los contactos) en la fecha dada. */
	protected int prestado(String titulo, long fecha) {
		int id = libro(titulo, "Autor", 3.5f, "L");
		ContentValues v = new ContentValues();
		v.put("bookid", id);
		v.put("name", "Nombre");
		v.put("date", fecha);
		v.put("contactid", 1);
		resolver().insert(Uri.parse("content://com.example.loansprovider/loan"), v);
		return id;
	}

	protected ContentResolver resolver() {
		return RuntimeEnvironment.getApplication().getContentResolver();
	}

	/** La actividad que la pantalla anterior ha lanzado. */
	protected <T extends Activity> ActivityController<T> abrir(Class<T> clase) {
		Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// Fails if the next started activity is of another class, which also happens when an
		// earlier one was never opened.
		assertEquals(clase.getName(), i.getComponent().getClassName());
		// Built with the launching intent so its extras reach the new screen.
		return Robolectric.buildActivity(clase, i).setup();
	}

	/** Toca la fila de la lista principal y abre el libro. */
	protected ActivityController<BookView> verLibro(int posicion) {
		// Passes the adapter's item id, as a real tap does.
		main.getListView().performItemClick(null, posicion, main.getListAdapter().getItemId(posicion));
		return abrir(BookView.class);
	}

	protected Preferencias abrirPreferencias() {
		shadowOf(main).clickMenuItem(R.id.accion_preferencias);
		return abrir(Preferencias.class).get();
	}
}
