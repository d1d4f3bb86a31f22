package com.torvotix.swordquiz;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.ToggleButton;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Settings and credits screen. It restores and saves the "musica", "efecto" and "cancion" flags in
 * PreferenciasUsuario and offers a link to the app's store page.
 */
public class Creditos extends Activity {

	/**
	 * Creacion de variables
	 */
	private Button calificar; //boton calificar
	private InterstitialAd interstitial; //anuncios interestiales
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		//para ocultar titulo de la app
		requestWindowFeature(Window.FEATURE_NO_TITLE);		
		
		//establecer la vista que se va a ver
		setContentView(R.layout.activity_creditos);
		
		//para leer preferencias guardadas
		SharedPreferences mispreferencias = getSharedPreferences("PreferenciasUsuario", MODE_PRIVATE);
		
		Switch switch1 = findViewById(R.id.switch1); //Switch 1
		Switch switch2 = findViewById(R.id.switch2); //Switch 2
		ToggleButton toggleButton1 = findViewById(R.id.toggleButton); //ToggleButton 1
		ToggleButton toggleButton2 = findViewById(R.id.toggleButton2); //ToggleButton 2
		calificar  = findViewById(R.id.btncalificar); //boton calificar
		
		interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
		
		AdView mAdView = findViewById(R.id.adView);
	    AdRequest adRequest = new AdRequest.Builder().build();
	    mAdView.loadAd(adRequest);	
	    
	    //cargar anuncio interestital
	    interstitial.loadAd(adRequest);
	    // The interstitial is shown as soon as it finishes loading, so it appears every time this
	    // screen is opened and an ad is available.
	    interstitial.setAdListener(new AdListener() {
         public void onAdLoaded() {
             if (interstitial.isLoaded()) {
                 interstitial.show();
             }
         }
	    });	
	
		// A missing key reads as true, so on first run music, effects and the first song are all
		// on.
		boolean musica = mispreferencias.getBoolean("musica", true);
		boolean efecto = mispreferencias.getBoolean("efecto", true);
		boolean cancion1 = mispreferencias.getBoolean("cancion", true);
		
		// The saved state is applied before the listeners are attached below, so restoring it does
		// not write the preferences back.
		if (cancion1==true) {   //preferencia de cancion de fondo
			switch1.setChecked(true);
		}
		else if (cancion1 == false) {
			switch2.setChecked(true);
		}
		
		if (musica==true) { //preferencia de musica de fondo
			toggleButton1.setChecked(true);
		}
		else if (musica == false) {
			toggleButton1.setChecked(false);
		}
		
		if (efecto == true) { //preferencia de efectos
			toggleButton2.setChecked(true);
		}
		else if (efecto == false) {
			toggleButton2.setChecked(false);
		}
		
		//accion dada cuando se presiona la interfaz toggleButton 1
		toggleButton1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener () {

			//cambio de estado
			@SuppressLint("CommitPrefEdits")
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				
				//si esta seleccionado
				if (isChecked) {
					// commit() writes synchronously, so the value is on disk before the next
					// screen reads it.
					SharedPreferences mispreferencias = getSharedPreferences("PreferenciasUsuario", MODE_PRIVATE);
					SharedPreferences.Editor editor = mispreferencias.edit();
					editor.putBoolean("musica", true);
					editor.commit(); //guardar			
				}
				
				//si no esta seleccionado
				else {
					SharedPreferences mispreferencias = getSharedPreferences("PreferenciasUsuario", MODE_PRIVATE);
					SharedPreferences.Editor editor = mispreferencias.edit();
					editor.putBoolean("musica", false);
					editor.commit(); //guardar	
				}
			}
		});
		
		//accion dada cuando se presiona la interfaz toggleButton 2
		toggleButton2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener () {

			//cambio de estado
			@SuppressLint("CommitPrefEdits")
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				
				//si esta seleccionado
				if (isChecked) {
					SharedPreferences mispreferencias = getSharedPreferences("PreferenciasUsuario", MODE_PRIVATE);
					SharedPreferences.Editor editor = mispreferencias.edit();
					editor.putBoolean("efecto", true);
					editor.commit(); //guardar			
				}
				
				//si no esta seleccionado
				else {
					SharedPreferences mispreferencias = getSharedPreferences("PreferenciasUsuario", MODE_PRIVATE);
					SharedPreferences.Editor editor = mispreferencias.edit();
					editor.putBoolean("efecto", false);
					editor.commit(); //guardar	
				}
			}
		});
		
		//listener for switch 1
		switch1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			// This lookup runs when the listener object is built, after setContentView, so the
			// switch is found.
			Switch switch2 = findViewById(R.id.switch2);
			
			@SuppressLint("CommitPrefEdits")
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// The two switches are kept exclusive, so exactly one stays on. Checking switch1
				// unchecks switch2, and switch2's listener then re-checks switch1. That does
				// nothing because switch1 is already checked, so the change callback is not fired
				// again. Only the checked side writes "cancion".
				if (isChecked) {
					// Turning switch1 off by hand checks switch2 instead, and switch2's listener
					// then stores "cancion" = false.
					switch2.setChecked(false);
					
					SharedPreferences mispreferencias = getSharedPreferences("PreferenciasUsuario", MODE_PRIVATE);
					SharedPreferences.Editor editor = mispreferencias.edit();
					editor.putBoolean("cancion", true);
					editor.commit(); // guardar
				
				} else
					switch2.setChecked(true);

			}
		});

		//listener for switch 2
		switch2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			Switch switch1 = findViewById(R.id.switch1);
			
			@SuppressLint("CommitPrefEdits")
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// This mirrors switch1: a true "cancion" means song 1 and false means song 2.
				if (isChecked) {
					switch1.setChecked(false);

					SharedPreferences mispreferencias = getSharedPreferences("PreferenciasUsuario", MODE_PRIVATE);
					SharedPreferences.Editor editor = mispreferencias.edit();
					editor.putBoolean("cancion", false);
					editor.commit(); // guardar
				
				} else
					switch1.setChecked(true);

			}
		});
		
		//accion dada cuando se presiona la interfaz calificar
		calificar.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				AlertDialog.Builder alertDialog = new AlertDialog.Builder(Creditos.this);
				
				// Titulo del dialogo
				alertDialog.setTitle(getResources().getString(R.string.calificar));
				
				// Mensaje del dialogo
				alertDialog.setMessage(getResources().getString(R.string.calificar2));
				
				// Capacidad de boton Ir atras
				alertDialog.setCancelable(true);
				alertDialog.setPositiveButton(getResources().getString(R.string.calificar3),new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								//abrir la ficha de la app en la tienda
								try {
									// If no app can open the link, the exception is swallowed and
									// the dialog simply closes.
									startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.torvotix.swordquiz")));
									} catch (ActivityNotFoundException anfe) {
									//sin aplicacion que abra el enlace
							}
							}
						});	
				alertDialog.show();
			}			
		});
	}
	
	//Accion dada cuando se oprime el boton de atras
	@Override
	public void onBackPressed() {

		// Back always returns to Principal. finish() drops this screen so it is not left on the
		// back stack.
		Intent nuevoform = new Intent(Creditos.this, Principal.class);
		startActivity(nuevoform);
		// The transition has to be set right after startActivity to apply to this change of
		// screen.
		overridePendingTransition(R.anim.entrada2, R.anim.salida2);
		finish();
		return;
	}
}
