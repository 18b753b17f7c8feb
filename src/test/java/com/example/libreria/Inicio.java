/*
 * Sets up the phone side and runs a smoke pass: it installs the fake content providers, loads
 * contacts from a text file and starts the book server. It then launches MainActivity and prints
 * each row of its list. Prueba calls instalar before every test. texto flattens a row view into
 * the strings the tests compare.
 */
package com.example.libreria;

import android.content.ContentValues;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Data;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.example.libreria.stubs.ProveedorHosts;
import com.example.libreria.stubs.ServidorLibros;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * El arranque: hace la parte del teléfono bajo Robolectric (los proveedores, los contactos de
 * stubs/contactos.txt y el servicio de ISBN), lanza MainActivity y escribe lo que muestra.
 * mvn test -Dtest=Inicio
 */
@RunWith(RobolectricTestRunner.class)
public class Inicio {

	public static HttpServer instalar() throws IOException {
		// A single provider class registered under all three authorities, so book, loan and
		// contact URIs share one database.
		Robolectric.setupContentProvider(ProveedorHosts.class, ProveedorHosts.AUTORIDADES);
		int contacto = 0;
		for (String linea : Files.readAllLines(Paths.get("stubs/contactos.txt"))) {
			// Each line must hold at least name;number;lookup key, or indexing campos throws.
			String[] campos = linea.split(";");
			ContentValues valores = new ContentValues();
			// Contact ids count up from 1 in file order. On an empty table the data row _ids do
			// the same, so the first line is row 1 and the second is row 2.
			valores.put(Data.CONTACT_ID, ++contacto);
			valores.put(Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE);
			valores.put(Phone.DISPLAY_NAME, campos[0]);
			valores.put(Phone.NUMBER, campos[1]);
			valores.put(Phone.TYPE, Phone.TYPE_MOBILE);
			valores.put(Data.LOOKUP_KEY, campos[2]);
			RuntimeEnvironment.getApplication().getContentResolver().insert(Data.CONTENT_URI, valores);
		}
		// Started last. It also publishes its URL in the system property libreria.servicioISBN.
		return ServidorLibros.iniciar();
	}

	/** El texto que muestra una vista: sus textos y sus valoraciones, en orden. */
	public static String texto(View v) {
		// A TextView is a leaf: its text plus a space, so a book row reads as "Rayuela Julio
		// Cortázar 3.5★ ".
		if (v instanceof TextView)
			return ((TextView) v).getText() + " ";
		if (v instanceof RatingBar)
			return ((RatingBar) v).getRating() + "★ ";
		// Other leaf views add nothing. A ViewGroup concatenates its children's text, depth first,
		// in child order.
		String s = "";
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				s += texto(((ViewGroup) v).getChildAt(i));
		return s;
	}

	@Test
	public void arrancar() throws IOException {
		HttpServer servidor = instalar();
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		ListAdapter lista = main.getListAdapter();
		System.out.println("== " + main.getTitle() + ": " + lista.getCount() + " libros ==");
		for (int i = 0; i < lista.getCount(); i++)
			System.out.println(texto(lista.getView(i, null, main.getListView())));
		// A delay of 0 stops the server without waiting for open exchanges, which frees the port.
		servidor.stop(0);
	}
}
