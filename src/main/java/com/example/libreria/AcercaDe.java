/*
 * Shows the about screen and appends the app's versionName, read from the package manager, after
 * the text the txtVersion view already holds, separated by a space.
 */
package com.example.libreria;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

public class AcercaDe extends Activity {

	private TextView txtAcercaDe;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.acercade);
		txtAcercaDe= (TextView) findViewById(R.id.txtVersion);

		try {
			String version = getPackageManager().getPackageInfo(
					getPackageName(), 0).versionName;
			txtAcercaDe.setText(txtAcercaDe.getText() + " " + version);
		} catch (PackageManager.NameNotFoundException e) {
			// If the package lookup fails, the view is emptied rather than left showing the label
			// without a version.
			txtAcercaDe.setText("");
			e.printStackTrace();
		}
	}
}
