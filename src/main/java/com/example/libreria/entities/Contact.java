package com.example.libreria.entities;

/**
 * Contacto del teléfono: la fila de su número en ContactsContract.Data.
 */
public class Contact {
	/**
	 * The Data row _id of the phone number.
	 */
	private int id;
	private String lookup, number, name;

	public void setId(int id) {
		this.id = id;
	}

	/**
	 * Same value as Data.LOOKUP_KEY of that row.
	 */
	public String getLookup() {
		return lookup;
	}

	public void setLookup(String lookup) {
		this.lookup = lookup;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
