/*
 * Mutable holder for one loan: the book, the date it was made, the contact's row id and a name.
 */
package com.example.libreria.entities;

import java.util.Date;

/**
 * Préstamo de un libro a un contacto. Un préstamo nuevo lleva la fecha de hoy.
 */
public class Loan {
	private int id;
	private Book book;
	/**
	 * Set when the object is built, so the no-argument constructor gives the current moment. The
	 * full constructor overwrites it, even with null.
	 */
	private Date date = new Date();
	/**
	 * A contacts Data row id, the same value ChoosePhoneActivity returns as contactId; 0 until
	 * set.
	 */
	private int contactid;
	private String name;

	public Loan() {
	}

	public Loan(Book book, Date date, int contactid, String name, int id) {
		this.book = book;
		this.date = date;
		this.contactid = contactid;
		this.name = name;
		this.id = id;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public Book getBook() {
		return book;
	}

	public void setBook(Book book) {
		this.book = book;
	}

	public Date getDate() {
		return date;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	public int getContactid() {
		return contactid;
	}

	public void setContactid(int contactid) {
		this.contactid = contactid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
