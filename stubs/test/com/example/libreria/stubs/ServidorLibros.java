/*
 * Serves only volume lookups by isbn from a local file. Unlike Google Books, each item's
 * volumeInfo holds just title, authors and pageCount.
 */
package com.example.libreria.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Stand-in for the Google Books volumes service, on a loopback port: GET
 * /books/v1/volumes?q=isbn:N answers from stubs/libros.txt (isbn;title;author|author;pages). An
 * unknown ISBN gives totalItems 0 and no items.
 */
public class ServidorLibros {

	public static HttpServer iniciar() throws IOException {
		HttpServer servidor = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		servidor.createContext("/books/v1/volumes", ServidorLibros::responder);
		servidor.start();
		System.setProperty("libreria.servicioISBN", "http://127.0.0.1:" + servidor.getAddress().getPort());
		return servidor;
	}

	private static void responder(HttpExchange peticion) throws IOException {
		String isbn = peticion.getRequestURI().getQuery().replaceFirst("^q=isbn:", "");
		byte[] cuerpo;
		try {
			JSONObject respuesta = new JSONObject().put("totalItems", 0);
			for (String linea : Files.readAllLines(Paths.get("stubs/libros.txt"))) {
				String[] campos = linea.split(";");
				if (campos[0].equals(isbn)) {
					JSONObject info = new JSONObject().put("title", campos[1])
							.put("authors", new JSONArray(campos[2].split("\\|")))
							.put("pageCount", Integer.parseInt(campos[3]));
					respuesta.put("totalItems", 1).put("items",
							new JSONArray().put(new JSONObject().put("volumeInfo", info)));
				}
			}
			cuerpo = respuesta.toString().getBytes(StandardCharsets.UTF_8);
		} catch (JSONException e) {
			throw new IOException(e);
		}
		peticion.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
		peticion.sendResponseHeaders(200, cuerpo.length);
		try (OutputStream salida = peticion.getResponseBody()) {
			salida.write(cuerpo);
		}
	}
}
