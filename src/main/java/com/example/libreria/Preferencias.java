/*
 * Shows the preference screen built from the preferencias XML resource. The framework stores each
 * change as the user makes it.
 */
package com.example.libreria;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * Preferencias (checkServer, formatoFecha) en com.example.libreria_preferences.
 */
public class Preferencias extends PreferenceActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preferencias);
	}
}
