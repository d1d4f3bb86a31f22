package com.torvotix.swordquiz;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.text.Normalizer;

/**
 * Typed-answer quiz. pregunta, respuesta and otrarespuesta are parallel arrays sharing one index.
 * The index is drawn from respuesta.length, so the other two need at least as many entries.
 */
public class Jugar2 extends Activity {

	/**
	 * Creacion de variables
	 */
	private String[] pregunta; //variables preguntas
	private String[] respuesta; //variables respuestas
	private String[] otrarespuesta;
	private int numero_generado = 0; //numero generador
	/**
	 * The game ends when this reaches 0. Each miss removes 1, so it always hits 0 exactly.
	 */
	private int intentos = 3; //numero intentos
	private int puntos = 0; //puntos del jugador
	private TextView mensaje_pregunta; //texto pregunta
	private MediaPlayer reproductoracierto; //reproductor de sonido para el acierto
	private MediaPlayer reproductorfallo; //reproductor de sonido para el fallo
	private TextView mensaje_puntos; // texto puntos
	private Button aceptar; //boton aceptar respuesta
	private TextView mensaje_intentos; //texto intentos
	private EditText usuario_personaje; //texto donde va el usuario a poner su respuesta

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		//para ocultar titulo app
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		//cargando los arreglos de texto
		pregunta = getApplicationContext().getResources().getStringArray(R.array.pregunta);
		respuesta = getApplicationContext().getResources().getStringArray(R.array.respuesta);	
		otrarespuesta = getApplicationContext().getResources().getStringArray(R.array.otrarespuesta);
		
		//establecer que la vista que se quiere ver es la del juego 2
		setContentView(R.layout.activity_jugar2);

		//banner de publicidad
		AdView mAdView = findViewById(R.id.adView);
	    AdRequest adRequest = new AdRequest.Builder().build();
	    mAdView.loadAd(adRequest);

	    //Estableciendo los variables apartir de su id	
		mensaje_pregunta = findViewById (R.id.txtpregunta);
		aceptar = findViewById(R.id.btnaceptar2);
		mensaje_intentos = findViewById(R.id.lblintentos2);
		usuario_personaje = findViewById(R.id.txtpersonajes2); 
		mensaje_puntos = findViewById (R.id.lblpuntos2);
		reproductoracierto = MediaPlayer.create(this, R.raw.acierto);
		reproductorfallo = MediaPlayer.create(this, R.raw.fallo);
		
		//generando pregunta aleatoria
		numero_generado = generaraleatorio();
		establecer_pregunta(numero_generado);
				
		//Generando puntos e intentos
		mensaje_intentos.setText(intentos + " " + getResources().getString(R.string.jugar3));
		mensaje_puntos.setText(puntos + " " + getResources().getString(R.string.jugar4));
		
		//al cerrar el anuncio se otorgan dos intentos extra
	    mAdView.setAdListener(new AdListener() {
		 @Override
            public void onAdClosed() {
		     super.onAdClosed();
		     intentos=intentos+2;
		     mensaje_intentos.setText(intentos + " " + getResources().getString(R.string.jugar3));
		   }
        });
		
		//listener boton aceptar
		aceptar.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				
				//se obliga el usuario a entarr en minusculas, se eliminan espacios de no palabras y espacios inutles.
				String nombre = usuario_personaje.getText().toString().toLowerCase().replaceAll("\\s+"," ").trim();
				
				//Normalizo la respuesta para facilitar la verificación
				nombre = Normalizer.normalize(nombre, Normalizer.Form.NFD);
				nombre = nombre.replaceAll("[^\\p{ASCII}]", "");
								
				//Chequeando respuesta
				if (nombre.equals(respuesta[numero_generado])) {
					Toast.makeText(getApplicationContext(),	getResources().getString(R.string.jugar5),Toast.LENGTH_SHORT).show();			
					//variables que leen la preferencia de reproduccion de sonidos
					SharedPreferences mispreferencias = getSharedPreferences("PreferenciasUsuario", MODE_PRIVATE);
					boolean efecto = mispreferencias.getBoolean("efecto", true);
					
					if (efecto) {
						reproductoracierto.start(); //reproduccion de audio para el acierto
					}
					
					puntos+=1; //se otorga punto
					mensaje_puntos.setText(puntos + " " + getResources().getString(R.string.jugar4)); //cambiar contador puntos
					esperar(); //funcion esperar
					}
				else if (nombre.equals(otrarespuesta[numero_generado])){
					
					Toast.makeText(getApplicationContext(),	getResources().getString(R.string.jugar5),Toast.LENGTH_SHORT).show();			
					//variables que leen la preferencia de reproduccion de sonidos
					SharedPreferences mispreferencias = getSharedPreferences("PreferenciasUsuario", MODE_PRIVATE);
					boolean efecto = mispreferencias.getBoolean("efecto", true);
					
					if (efecto) {
						reproductoracierto.start(); //reproduccion de audio para el acierto
					}
					
					puntos+=1; //se otorga punto
					mensaje_puntos.setText(puntos + " " + getResources().getString(R.string.jugar4)); //cambiar contador puntos
					esperar(); //funcion esperar		
				}
				
				else {
					//variables que leen la preferencia de reproduccion de sonidos
					SharedPreferences mispreferencias = getSharedPreferences("PreferenciasUsuario", MODE_PRIVATE);
					boolean efecto = mispreferencias.getBoolean("efecto", true);
					if (efecto) {
						reproductorfallo.start(); //reproduccion de audio para el fallo
					}
					
					intentos-=1; //se pierde un intento
					mensaje_intentos.setText(intentos + " " + getResources().getString(R.string.jugar3)); //cambiar contador intentos
					
					// The dialog cannot be dismissed, so the player must press Ok, which loads the
					// next question.
					AlertDialog.Builder builder = new AlertDialog.Builder(Jugar2.this);
					builder.setCancelable(false);
					// Titulo del dialogo
					builder.setTitle(getResources().getString(R.string.jugar6));
					// Mensaje del dialogo
					builder.setMessage(getResources().getString(R.string.jugar7) + "\n\n->" + respuesta[numero_generado].substring(0,1).toUpperCase() + respuesta[numero_generado].substring(1) + "\n->" + otrarespuesta[numero_generado].substring(0,1).toUpperCase() + otrarespuesta[numero_generado].substring(1));
					builder.setPositiveButton("Ok",new DialogInterface.OnClickListener() {
					
					//pasar a una nueva pregunta
					public void onClick(DialogInterface dialog,	int which) {
				
						numero_generado = generaraleatorio();
						establecer_pregunta(numero_generado);
						usuario_personaje.setText("");
						}
					});
									
					AlertDialog dialog = builder.create();
					dialog.show();
				}
				// Si los intentos en igual a cero
				if (intentos == 0) {
					
					AlertDialog.Builder builder = new AlertDialog.Builder(Jugar2.this);	
					builder.setCancelable(false);
					// Titulo del dialogo
					builder.setTitle(getResources().getString(R.string.jugar8));
					// Mensaje del dialogo
					builder.setMessage(getResources().getString(R.string.jugar9));
					builder.setPositiveButton("Ok",new DialogInterface.OnClickListener() {
					
						//accion para redirigir
						public void onClick(DialogInterface dialog,	int which) {
							
							Intent nuevoform = new Intent(Jugar2.this, Menujugar.class);
							startActivity(nuevoform);
							overridePendingTransition(R.anim.entrada2, R.anim.salida2);
							finish();
							}
						});
						AlertDialog dialog = builder.create();
						dialog.show();
				}
			}
		});
	}
	
	//funcion esperar
	public void esperar() {	
		
		// The first tick fires right away and disables the button. After about 2000 ms the next
		// question is loaded and the button is enabled again, which blocks double scoring during
		// the pause.
		new CountDownTimer(2000, 1000) {
		public void onTick(long millisUntilFinished) {
	
		aceptar.setClickable(false); //no se podran presionar los botones
		}
		
		//hara la funcion despues de que pasen 2 segundos
		public void onFinish() {
			numero_generado = generaraleatorio(); //generando a aleatorio una pregunta
			establecer_pregunta(numero_generado); //establecer la pregunta
			aceptar.setClickable(true); // se volveran a habilitar botones
			usuario_personaje.setText(""); // se elimina el contenido del cuadro de texto
			}
		}.start(); //empezar el contador
	}
	

	//funcion para establecer pregunta
	private void establecer_pregunta(int numero) {
		
		// This reads the field, not the parameter. Every caller passes the field, so both hold the
		// same value.
		mensaje_pregunta.setText(pregunta[numero_generado]);
	}
	
	//funcion que genera numero aleatorio
	private int generaraleatorio() {
		
		// Math.random() is in [0,1), so the cast gives 0 to length-1. For example, length 50 gives
		// 0–49. Questions can repeat, and an empty array would fail at pregunta[0].
		return (int) (Math.random() * (respuesta.length)); //calcular numero aleatorio
	}

	//funcion onbackpressed
	@Override
	public void onBackPressed() {
		//volver al menu de juego
		Intent nuevoform = new Intent(Jugar2.this, Menujugar.class);
		// Back returns to the game menu and closes this game, so the score and tries are lost.
		startActivity(nuevoform);
		overridePendingTransition(R.anim.entrada2, R.anim.salida2);
		finish();
		return;
	}
	
	//liberar los reproductores de sonido al cerrar el juego
	@Override
	protected void onDestroy() {
		super.onDestroy();
		reproductoracierto.release();
		reproductorfallo.release();
	}
}
