/*
 * Plain mutable holder for one book; the setters store whatever they are given, with no checks.
 */
package com.example.libreria.entities;

/**
 * Un libro de la biblioteca. estado: "A" disponible, "L" prestado.
 */
public class Book {
	/**
	 * Row id, 0 until set.
	 */
	private int id;
	private String titulo, autor, estado, isbn;
	/**
	 * Page count, 0 until set.
	 */
	private int paginas;
	/**
	 * Rating as a float; the tests use half steps such as 3.5.
	 */
	private float valoracion;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTitulo() {
		return titulo;
	}

	public void setTitulo(String titulo) {
		this.titulo = titulo;
	}

	public String getAutor() {
		return autor;
	}

	public void setAutor(String autor) {
		this.autor = autor;
	}

	public String getEstado() {
		return estado;
	}

	public void setEstado(String estado) {
		this.estado = estado;
	}

	public String getIsbn() {
		return isbn;
	}

	public void setIsbn(String isbn) {
		this.isbn = isbn;
	}

	public int getPaginas() {
		return paginas;
	}

	public void setPaginas(int paginas) {
		this.paginas = paginas;
	}

	public float getValoracion() {
		return valoracion;
	}

	public void setValoracion(float valoracion) {
		this.valoracion = valoracion;
	}
}
