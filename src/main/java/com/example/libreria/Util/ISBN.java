package com.example.libreria.Util;

import com.example.libreria.entities.Book;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ISBN {

	private static String error; 
	private static Book book;
	
	/**
	 * Every call first resets the shared static book, so getBook() reflects only the latest lookup;
	 * when the request or the parse fails it is a blank Book and getError() holds the failure.
	 * The service's address is the system property libreria.servicioISBN (Google's by default).
	 */
	public static Book callISBNService(String isbn) {
		book = new Book();
		HttpClient httpClient = new DefaultHttpClient();
		HttpGet get = new HttpGet(System.getProperty("libreria.servicioISBN",
				"https://www.googleapis.com") + "/books/v1/volumes?q=isbn:" + isbn);
		
		try {
			// Petición al webservice para obtener los datos del libro
			HttpResponse resp = httpClient.execute(get);
			String respStr = EntityUtils.toString(resp.getEntity());
			JSONObject respJSON = new JSONObject(respStr);
			// A response without "items", title, authors or pageCount still yields a Book with
			// only the fields read before the failure; getError() then holds the JSON message.
			book = MapJSON2Book(respJSON);
		} catch (ClientProtocolException e) {
			error = e.toString();
			e.printStackTrace();
		} catch (IOException e) {
			error = e.toString();
			e.printStackTrace();
		} catch (JSONException e) {
			error = e.toString();
			e.printStackTrace();
		}
		return book;
	}

	private static Book MapJSON2Book(JSONObject respJSON) {
		Book b = new Book();
		JSONArray arr, arrAuthors;
		String autores = "";
		try {
			arr = respJSON.getJSONArray("items");
			b.setTitulo(arr.getJSONObject(0).getJSONObject("volumeInfo").getString("title"));
			arrAuthors = arr.getJSONObject(0).getJSONObject("volumeInfo").getJSONArray("authors");
			for (int j = 0; j < arrAuthors.length(); j++) {
				// Authors are joined with ", ", so ["A","B"] becomes "A, B".
				if (autores.length()>0)
					autores += ", ";
				autores += arrAuthors.getString(j);
			}
			b.setAutor(autores);
			b.setPaginas(arr.getJSONObject(0).getJSONObject("volumeInfo").getInt("pageCount"));
			// Reset on success so a previous failure's message does not linger.
			error = "";
		} catch (JSONException e) {
			error = e.getMessage();
			e.printStackTrace();
		}
		return b;

	}
	public static Book getBook() {
		return book;
	}

	public static String getError() {
		return error;
	}
}
