/*
 * Runs a chain of multiple-choice rounds. A random index picks a character whose silhouette is
 * shown, and four buttons carry names drawn from that index plus three more random ones.
 * numero_generado is the shared answer index that every click handler, dialog and image helper
 * reads. A right pick scores a point, reveals the image and starts the next round two seconds
 * later with the next button layout. A wrong pick costs an attempt and shows the answer in a
 * dialog whose Ok starts a new round; at zero attempts a dialog returns to Menujugar, and closing
 * the banner ad adds two attempts.
 */
package com.torvotix.swordquiz;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class Jugaropciones extends Activity {
	private TextView mensaje_pregunta, mensaje_intentos, mensaje_puntos;
	private ImageView miimagen;
	private Button btn1, btn2, btn3, btn4, btn5;
	private EditText usuario_personaje;
	private MediaPlayer reproductoracierto, reproductorfallo;
	/**
	 * Nineteen lowercase names. sombra_personaje lists the silhouette drawables in the same order,
	 * so one index selects both a name and its shadow image.
	 */
	private String[] nombre_personaje = {"kirito", "asuna", "klein", "yui", "egil",
			"kayaba", "heathcliff", "alicia", "sinon", "yuuki", "oberon", "sachi",
			"sugou", "lisbeth", "suguha", "silica", "sakuya", "leafa", "recon" };
	
	private String[] sombra_personaje = {"s_kirito", "s_asuna", "s_klein", "s_yui", "s_egil",
			"s_kayaba", "s_heathcliff", "s_alicia", "s_sinon", "s_yuuki", "s_oberon", "s_sachi",
			"s_sugou", "s_lisbeth", "s_suguha", "s_silica", "s_sakuya", "s_leafa", "s_recon" };
	/**
	 * The player starts with three attempts, no points and layout 1; nivel chooses the button
	 * layout in establecer_btn().
	 */
	private int intentos = 3, puntos = 0, nivel = 1;
	/**
	 * These hold the answer index and three distractor indices, and onCreate overwrites them
	 * before first use. Each is drawn on its own, so a distractor may repeat another one or the
	 * answer itself.
	 */
	private int numero_generado = 0, numero_generado1 = 1, numero_generado2 = 2, numero_generado3 = 3;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//Ocultamos la barra de título
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		// setContentView comes after requestWindowFeature, since window features must be requested
		// before content is added.
		setContentView(R.layout.activity_jugaropciones);
				
		//Declaración y carga del adView (anuncios de AdMob)
		AdView mAdView = findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);
		
		mensaje_pregunta	= findViewById(R.id.txtpregunta);
		mensaje_intentos	= findViewById(R.id.lblintentos2);
		miimagen		= findViewById(R.id.imageView);
		btn1 = findViewById(R.id.btn1);
		btn2 = findViewById(R.id.btn2);
		btn3 = findViewById(R.id.btn3);
		btn4 = findViewById(R.id.btn4);
		btn5 = findViewById(R.id.btn5);
		usuario_personaje	= findViewById(R.id.txtpersonajes2);
		mensaje_puntos 		= findViewById(R.id.lblpuntos2);
		// Both players are created once, reused every round and released in onDestroy().
		reproductoracierto		= MediaPlayer.create(this, R.raw.acierto);
		reproductorfallo 		= MediaPlayer.create(this, R.raw.fallo);
		
		
		//Generamos números aleatorios para las preguntas
		numero_generado = generaraleatorio();
		numero_generado1 = generaraleatorio();
		numero_generado2 = generaraleatorio();
		numero_generado3 = generaraleatorio();
		
		// The silhouette is taken from the fresh numero_generado before establecer_btn() lays out
		// the names for nivel 1.
		establecer_sombra(numero_generado);
		establecer_btn();
		
		// Each counter label is the number followed by a string resource, for example 3 and the
		// jugar3 text.
		mensaje_intentos.setText(intentos + " " + getResources().getString(R.string.jugar3));
		mensaje_puntos.setText(puntos + " " + getResources().getString(R.string.jugar4));
		
		//Al finalizar el anuncio, recarga 2 intentos más
		mAdView.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				super.onAdClosed();
				// Attempts grow only when the ad is closed, not when it loads; for example, 1
				// attempt becomes 3.
				intentos = intentos + 2;
				mensaje_intentos.setText(intentos + " " + getResources().getString(R.string.jugar3));
		      }
		});
		
		
		btn1.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Labels are shown upper-cased, so lowering them gives back the array entry:
				// "KIRITO" becomes "kirito". The match is by name, so if a distractor index equals
				// numero_generado, both buttons that show that name count as right.
				String palabra = btn1.getText().toString().toLowerCase();
				if (palabra.equals(nombre_personaje[numero_generado])){
					correcto();
				}else{
					no_correcto();
				}
				// The count is checked after the answer is handled. A miss that takes intentos
				// from 1 to 0 opens the game-over dialog after the miss dialog from no_correcto().
				if (intentos == 0){
					sin_intentos();
				}
			}
		  });
		  
		btn2.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// This is the same check as btn1. Which button holds the answer depends on nivel
				// in establecer_btn().
				String palabra = btn2.getText().toString().toLowerCase();
				if (palabra.equals(nombre_personaje[numero_generado])){
					correcto();
				}else{
					no_correcto();
				}
				if (intentos == 0){
					sin_intentos();
				}
			}
		  });
		  
		btn3.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				String palabra = btn3.getText().toString().toLowerCase();
				if (palabra.equals(nombre_personaje[numero_generado])){
					correcto();
				}else{
					no_correcto();
				}
				if (intentos == 0){
					sin_intentos();
				}
			}
		  });
		  
		btn4.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				String palabra = btn4.getText().toString().toLowerCase();
				if (palabra.equals(nombre_personaje[numero_generado])){
					correcto();
				}else{
					no_correcto();
				}
				if (intentos == 0){
					sin_intentos();
				}
			}
		  });
		  
		// This button wins only when the correct name is on none of buttons 1-4. Every layout for
		// nivel 0-5 puts numero_generado on one of them.
		btn5.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// All four labels are read, and a match on any of them counts as a miss.
				String palabra1 = btn1.getText().toString().toLowerCase();
				String palabra2 = btn2.getText().toString().toLowerCase();
				String palabra3 = btn3.getText().toString().toLowerCase();
				String palabra4 = btn4.getText().toString().toLowerCase();
				if (palabra1.equals(nombre_personaje[numero_generado])){
					no_correcto();
				}else if (palabra2.equals(nombre_personaje[numero_generado])){
					no_correcto();
				}else if (palabra3.equals(nombre_personaje[numero_generado])){
					no_correcto();
				}else if (palabra4.equals(nombre_personaje[numero_generado])){
					no_correcto();
				}else{
					correcto();
				}
				if (intentos == 0){
					sin_intentos();
				}
			}
		});
	}

	//Despues de 2 segundos realizar acciones
	public void esperar() {
		// The timer runs 2000 ms with a tick every 1000 ms. Each tick makes all five buttons
		// unclickable, so taps are ignored while the revealed image is on screen.
		new CountDownTimer(2000, 1000) {
	
			public void onTick(long millisUntilFinished) {
				btn1.setClickable(false);
				btn2.setClickable(false);
				btn3.setClickable(false);
				btn4.setClickable(false);
				btn5.setClickable(false);
	
			}
	
			public void onFinish() {
				// The new round follows the same order as onCreate: indices, silhouette, then
				// labels. The buttons are re-enabled just before the labels change.
				numero_generado = generaraleatorio();
				numero_generado1 = generaraleatorio();
				numero_generado2 = generaraleatorio();
				numero_generado3 = generaraleatorio();
				
				establecer_sombra(numero_generado);
				
				btn1.setClickable(true);
				btn2.setClickable(true);
				btn3.setClickable(true);
				btn4.setClickable(true);
				btn5.setClickable(true);
				
				establecer_btn();
			}
		}.start();
	}

	private void establecer_btn(){
		
		// The blocks are separate ifs, and each nivel puts the answer on a different button: 1 on
		// btn1, 2 on btn3, 3 on btn4, 4 on btn2, and 5 or 0 on btn4.
		if (nivel == 1){
			btn1.setText(nombre_personaje[numero_generado].toUpperCase());
			btn2.setText(nombre_personaje[numero_generado1].toUpperCase());
			btn3.setText(nombre_personaje[numero_generado2].toUpperCase());
			btn4.setText(nombre_personaje[numero_generado3].toUpperCase());
		}
		if (nivel == 2){
			btn1.setText(nombre_personaje[numero_generado3].toUpperCase());
			btn2.setText(nombre_personaje[numero_generado1].toUpperCase());
			btn3.setText(nombre_personaje[numero_generado].toUpperCase());
			btn4.setText(nombre_personaje[numero_generado2].toUpperCase());
		}
		if (nivel == 3){
			btn1.setText(nombre_personaje[numero_generado2].toUpperCase());
			btn2.setText(nombre_personaje[numero_generado3].toUpperCase());
			btn3.setText(nombre_personaje[numero_generado1].toUpperCase());
			btn4.setText(nombre_personaje[numero_generado].toUpperCase());
		}
		if (nivel == 4){
			btn1.setText(nombre_personaje[numero_generado3].toUpperCase());
			btn2.setText(nombre_personaje[numero_generado].toUpperCase());
			btn3.setText(nombre_personaje[numero_generado1].toUpperCase());
			btn4.setText(nombre_personaje[numero_generado2].toUpperCase());
		}
		// nivel goes back to 0 here, and the next correcto() raises it to 1 again. While nivel is
		// 0, a miss draws the nivel 5 layout again.
		if (nivel == 5 || nivel == 0){
			nivel = 0;
			btn1.setText(nombre_personaje[numero_generado1].toUpperCase());
			btn2.setText(nombre_personaje[numero_generado3].toUpperCase());
			btn3.setText(nombre_personaje[numero_generado2].toUpperCase());
			btn4.setText(nombre_personaje[numero_generado].toUpperCase());
		}
	}
	private void establecer_personaje(int numero){
		// The drawable is found by name at run time from numero_generado. correcto() passes that
		// same index as the argument.
		int id = getResources().getIdentifier(nombre_personaje[numero_generado], "drawable", getPackageName());
		miimagen.setImageResource(id);
	}
	private void establecer_sombra(int numero){
		// Index 0 loads the drawable named s_kirito, the shadow version of the image that
		// establecer_personaje() shows.
		int id = getResources().getIdentifier(sombra_personaje[numero_generado], "drawable", getPackageName());
		miimagen.setImageResource(id);
	}
	
	private void sin_intentos(){
		AlertDialog.Builder builder2 = new AlertDialog.Builder(this);
		// The dialog is not cancelable, so back cannot dismiss it. Ok is the only way out: it
		// opens Menujugar and finishes this activity.
		builder2.setCancelable(false);
		builder2.setTitle(getResources().getString(R.string.jugar8));
		builder2.setMessage(getResources().getString(R.string.jugar9));
		builder2.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int which) {
			Intent nuevoform = new Intent(Jugaropciones.this, Menujugar.class);
			startActivity(nuevoform);
			overridePendingTransition(R.anim.entrada2,R.anim.salida2);
			finish();
		}
		});
		
		AlertDialog dialog = builder2.create();
		dialog.show();
	}
	
	private void correcto(){
		Toast.makeText(getApplicationContext(), getResources().getString(R.string.jugar5), Toast.LENGTH_SHORT).show();
		
		// The effect sound plays unless "efecto" in PreferenciasUsuario is stored as false; a
		// missing value counts as true.
		SharedPreferences preferences = getSharedPreferences("PreferenciasUsuario", Context.MODE_PRIVATE);
		boolean efecto = preferences.getBoolean("efecto", true);
		
		if(efecto){
			reproductoracierto.start();
		}
		
		puntos++;
		mensaje_puntos.setText(puntos + " " + getResources().getString(R.string.jugar4));
		// The unshadowed drawable replaces the silhouette and stays for the two seconds of
		// esperar(). nivel rises before esperar() so the next labels use the next layout; for
		// example, 4 becomes 5.
		establecer_personaje(numero_generado);
		nivel++;
		esperar();
	}

	private void no_correcto(){
		SharedPreferences preferences = getSharedPreferences("PreferenciasUsuario", Context.MODE_PRIVATE);
		boolean efecto = preferences.getBoolean("efecto", true);

		if(efecto){
			reproductorfallo.start();
		}
		
		// Attempts drop before the dialog is built. Nothing here changes nivel, so the next round
		// reuses the same button layout.
		intentos--;
		mensaje_intentos.setText(intentos + " " + getResources().getString(R.string.jugar3));
		
		//Alerta
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setCancelable(false);
		builder.setTitle(getResources().getString(R.string.jugar6));
		// The first letter is capitalised for display: "kirito" becomes "Kirito".
		builder.setMessage(getResources().getString(R.string.jugar10) + "\n\n->" + nombre_personaje[numero_generado].substring(0,1).toUpperCase() + nombre_personaje[numero_generado].substring(1));
		builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int which) {
			// A new round starts only on Ok, so the missed silhouette and labels stay visible
			// while the dialog is open.
			numero_generado = generaraleatorio();
			numero_generado1 = generaraleatorio();
			numero_generado2 = generaraleatorio();
			numero_generado3 = generaraleatorio();
			establecer_sombra(numero_generado);
			establecer_btn();
			}
		});
		
		AlertDialog dialog = builder.create();
		dialog.show();
	}
	
	//Función que genera números aleatorios
	private int generaraleatorio(){
		// Math.random() lies in [0,1), so scaling by 19 and truncating gives 0 to 18. For example,
		// 0.5 × 19 = 9.5 becomes 9, which is yuuki.
		return (int) (Math.random()*nombre_personaje.length);
	}
	
	//Acciones del botón de atrás (General)
	@Override
	public void onBackPressed(){
		// Back uses the same transition as game over. finish() keeps this round off the back
		// stack.
		Intent nuevoform = new Intent(Jugaropciones.this, Menujugar.class);
		startActivity(nuevoform);
		overridePendingTransition(R.anim.entrada2,R.anim.salida2);
		finish();
	}
	
	@Override
	protected void onDestroy(){
		super.onDestroy();
		// These are the two players created in onCreate; releasing them frees their native
		// resources.
		reproductoracierto.release();
		reproductorfallo.release();
	}
}
