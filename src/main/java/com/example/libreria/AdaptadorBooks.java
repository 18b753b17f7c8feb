/*
 * Supplies the rows of a book list. The constructor loads a Vector of books ordered by "titulo"
 * from BookController. getView binds the title, author and rating of the book at a position into a
 * recycled or newly inflated row. sort reloads the vector in another order and calls
 * notifyDataSetChanged so the attached list redraws.
 */
package com.example.libreria;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.example.libreria.controller.BookController;
import com.example.libreria.entities.Book;

import java.util.Vector;

public class AdaptadorBooks extends BaseAdapter {
	Vector<Book> books;
	/**
	 * These hold the views of the row bound last; getView looks them up again for each row.
	 */
	TextView titulo, autor;
	RatingBar valoracion;

	private LayoutInflater inflador;

	public AdaptadorBooks(Context contexto) {
		inflador = (LayoutInflater) contexto
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		books = BookController.listBooks("titulo");
	}
	@Override
	public View getView(int posicion, View vistaReciclada, ViewGroup padre) {
		Book b = books.get(posicion);
		// A new row is inflated only when the list offers no view to reuse.
		if (vistaReciclada == null)
			vistaReciclada = inflador.inflate(R.layout.elemento_lista, null);
		titulo = (TextView) vistaReciclada.findViewById(R.id.titulo);
		autor = (TextView) vistaReciclada.findViewById(R.id.autor);
		valoracion = (RatingBar) vistaReciclada.findViewById(R.id.valoracion);

		titulo.setText(b.getTitulo());
		autor.setText(b.getAutor());
		valoracion.setRating(b.getValoracion());
		return vistaReciclada;
	}

	@Override
	public int getCount() {
		// The count comes from BookController.size(), not from the length of the vector.
		return BookController.size();
	}

	@Override
	public Object getItem(int posicion) {
		return books.get(posicion);
	}

	@Override
	public long getItemId(int posicion) {
		// The row id is the book's own id, not its position.
		return books.get(posicion).getId();
	}
	public void sort(String orden) {
		// ordernar/filtrar la lista:
		books = BookController.listBooks(orden);
		// hacer saber al adaptador de los cambios:
		notifyDataSetChanged();
	}

}
