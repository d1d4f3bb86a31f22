/*
 * Runs a multiple-choice quiz one round at a time. A random index picks a question from pregunta
 * and its answer from respuesta. Four buttons show that answer plus three other randomly drawn
 * entries, and a fifth button stands for "none of these". A right pick goes through correcto,
 * which scores, advances nivel and, after a two-second lock, draws the next round. A wrong pick
 * goes through no_correcto, which costs a try and draws the next round once its dialog is closed.
 * Every click handler checks intentos afterwards and ends the game through sin_intentos at zero.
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
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class Jugaropciones2 extends Activity {
	private TextView mensaje_pregunta;
	private TextView mensaje_intentos;
	private Button btn1;
	private Button btn2;
	private Button btn3;
	private Button btn4;
	private Button btn5;
	private TextView mensaje_puntos;
	
	/**
	 * Parallel to respuesta by index. generaraleatorio draws from 0 to respuesta.length - 1, so
	 * this array needs at least that many entries.
	 */
	private String[] pregunta;
	private String[] respuesta;
	/**
	 * Created in onCreate and released in onDestroy. It is played only when the "efecto"
	 * preference is on.
	 */
	private MediaPlayer reproductoracierto;
	private MediaPlayer reproductorfallo;
	
	/**
	 * Tries left. Starts at 3, drops by one per miss and rises by two each time the banner ad is
	 * closed. The game ends when a click leaves it at exactly 0.
	 */
	private int intentos = 3;
	private int puntos = 0;
	/**
	 * Selects which of btn1 to btn4 carries the answer in establecer_btn. It cycles 1 to 5 and
	 * then back through 0 to 1, and only correct picks change it.
	 */
	private int nivel = 1;
	/**
	 * Index of the current question and answer. The three fields after it are independent
	 * distractor indices into respuesta.
	 */
	private int numero_generado = 0;
	private int numero_generado1 = 1;
	private int numero_generado2 = 2;
	private int numero_generado3 = 3;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Both arrays are read before the first round is drawn below, since generaraleatorio and
		// establecer_btn index into them.
		pregunta = getApplicationContext().getResources().getStringArray(R.array.pregunta);
		respuesta = getApplicationContext().getResources().getStringArray(R.array.respuesta);
		setContentView(R.layout.activity_jugaropciones2);
		
	    AdView mAdView = findViewById(R.id.adView);
	    AdRequest adRequest = new AdRequest.Builder().build();
	    mAdView.loadAd(adRequest);
		
		mensaje_pregunta = findViewById(R.id.txtpregunta);
		mensaje_intentos = findViewById(R.id.lblintentos2);
		btn1 = findViewById(R.id.btn1);
		btn2 = findViewById(R.id.btn2);
		btn3 = findViewById(R.id.btn3);
		btn4 = findViewById(R.id.btn4);
		btn5 = findViewById(R.id.btn5);
		mensaje_puntos = findViewById(R.id.lblpuntos2);
		
        reproductoracierto = MediaPlayer.create(this, R.raw.acierto);
        reproductorfallo = MediaPlayer.create(this, R.raw.fallo);
		
		// Draws the first round. Nothing excludes repeats, so a distractor may equal
		// numero_generado or another distractor.
		numero_generado = generaraleatorio();
		numero_generado1 = generaraleatorio();
		numero_generado2 = generaraleatorio();
		numero_generado3 = generaraleatorio();
		
		establecer_pregunta(numero_generado);
		establecer_btn();
		mensaje_intentos.setText(intentos+" "+getResources().getString(R.string.jugar3));
		mensaje_puntos.setText(puntos+" "+getResources().getString(R.string.jugar4));
		
		// Each close of the ad adds two tries and refreshes the label. There is no cap, so
		// repeated closes keep adding.
		mAdView.setAdListener(new AdListener(){
			@Override
			public void onAdClosed() {
				super.onAdClosed();
				intentos = intentos+2;
				mensaje_intentos.setText(intentos+" "+getResources().getString(R.string.jugar3));
			}
		});
		
		btn1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Button text was set upper-cased, so it is lower-cased here before comparing. A
				// match needs the respuesta entry to equal that round trip, e.g. "abc" shows as
				// "ABC" and compares equal again, while an entry "Abc" would not.
				String nombre = btn1.getText().toString().toLowerCase();
				if(nombre.equals(respuesta[numero_generado])){
					correcto();
				}else{
					no_correcto();
				}
				// Checked after scoring, so a miss that drops intentos from 1 to 0 opens the end
				// dialog at once, above the miss dialog.
				if(intentos==0){
					sin_intentos();
				}
			}
		});
		btn2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String nombre = btn2.getText().toString().toLowerCase();
				if(nombre.equals(respuesta[numero_generado])){
					correcto();
				}else{
					no_correcto();
				}
				if(intentos==0){
					sin_intentos();
				}
			}
		});
		btn3.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String nombre = btn3.getText().toString().toLowerCase();
				if(nombre.equals(respuesta[numero_generado])){
					correcto();
				}else{
					no_correcto();
				}
				if(intentos==0){
					sin_intentos();
				}
			}
		});
		btn4.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String nombre = btn4.getText().toString().toLowerCase();
				if(nombre.equals(respuesta[numero_generado])){
					correcto();
				}else{
					no_correcto();
				}
				if(intentos==0){
					sin_intentos();
				}
			}
		});
		btn5.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// btn5 scores only when none of the four lower-cased texts equals the answer. If
				// any button shows the answer, picking btn5 is a miss.
				String nombre = btn1.getText().toString().toLowerCase();
				String nombre2 = btn2.getText().toString().toLowerCase();
				String nombre3 = btn3.getText().toString().toLowerCase();
				String nombre4 = btn4.getText().toString().toLowerCase();
				if(nombre.equals(respuesta[numero_generado])){
					no_correcto();
				}else if(nombre2.equals(respuesta[numero_generado])){
					no_correcto();
				}else if(nombre3.equals(respuesta[numero_generado])){
					no_correcto();
				}else if(nombre4.equals(respuesta[numero_generado])){
					no_correcto();
				}else{
					correcto();
				}
				if(intentos==0){
					sin_intentos();
				}
			}
		});
	}
	
	
	/**
	 * Locks the buttons for the two-second pause after a correct pick. It then draws a new
	 * question and distractors and relabels the buttons for the current nivel.
	 */
	public void esperar(){
		new CountDownTimer(2000, 1000) {

		     // CountDownTimer calls this at the start and again after one second, so the buttons
		     // stay unclickable for the whole pause.
		     public void onTick(long millisUntilFinished) {
		    	 btn1.setClickable(false);
		    	 btn2.setClickable(false);
		    	 btn3.setClickable(false);
		    	 btn4.setClickable(false);
		    	 btn5.setClickable(false);
		     }

		     public void onFinish() {
				 // Assigned before establecer_pregunta, which reads this field rather than its
				 // argument. establecer_btn then uses the nivel that correcto already advanced.
				 numero_generado = generaraleatorio();
				 numero_generado1 = generaraleatorio();
				 numero_generado2 = generaraleatorio();
				 numero_generado3 = generaraleatorio();
				 establecer_pregunta(numero_generado);
				 btn1.setClickable(true);
		    	 btn2.setClickable(true);
		    	 btn3.setClickable(true);
		    	 btn4.setClickable(true);
		    	 btn5.setClickable(true);
		    	 establecer_btn();
		     }
		  }.start();
	}
	
	/**
	 * Puts the correct answer on a different button depending on nivel: 1 is btn1, 2 is btn3, 3 is
	 * btn4, 4 is btn2, 5 and 0 are btn4. The other buttons get distractors drawn independently, so
	 * they can repeat each other or the answer.
	 */
	private void establecer_btn(){
		// Example: after four correct picks nivel is 5, so this call resets it to 0 and the answer
		// goes to btn4. The fifth correct pick raises it to 1 and the answer returns to btn1.
		if(nivel == 1){
			btn1.setText(respuesta[numero_generado].toUpperCase());
			btn2.setText(respuesta[numero_generado1].toUpperCase());
			btn3.setText(respuesta[numero_generado2].toUpperCase());
			btn4.setText(respuesta[numero_generado3].toUpperCase());
		}
		if(nivel == 2){
			btn1.setText(respuesta[numero_generado3].toUpperCase());
			btn2.setText(respuesta[numero_generado1].toUpperCase());
			btn3.setText(respuesta[numero_generado].toUpperCase());
			btn4.setText(respuesta[numero_generado2].toUpperCase());
		}
		if(nivel == 3){
			btn1.setText(respuesta[numero_generado2].toUpperCase());
			btn2.setText(respuesta[numero_generado3].toUpperCase());
			btn3.setText(respuesta[numero_generado1].toUpperCase());
			btn4.setText(respuesta[numero_generado].toUpperCase());
		}
		if(nivel == 4){
			btn1.setText(respuesta[numero_generado3].toUpperCase());
			btn2.setText(respuesta[numero_generado].toUpperCase());
			btn3.setText(respuesta[numero_generado1].toUpperCase());
			btn4.setText(respuesta[numero_generado2].toUpperCase());
		}
		if(nivel == 5 || nivel == 0){
			// Resets nivel to 0 so the next correct answer brings it back to 1. The buttons still
			// get the nivel-5 layout below, and so does a miss while nivel is 0.
			nivel = 0;
			btn1.setText(respuesta[numero_generado1].toUpperCase());
			btn2.setText(respuesta[numero_generado3].toUpperCase());
			btn3.setText(respuesta[numero_generado2].toUpperCase());
			btn4.setText(respuesta[numero_generado].toUpperCase());
		}
	}
	
	/**
	 * Shows the question at the numero_generado field. The parameter is not read, so callers must
	 * set the field first.
	 */
	private void establecer_pregunta(int numero){
		mensaje_pregunta.setText(pregunta[numero_generado]);
	}
	
	/**
	 * Non-cancelable dialog whose only way out is Ok. Ok returns to Menujugar and finishes this
	 * activity, so the score and tries are discarded.
	 */
	private void sin_intentos(){
		AlertDialog.Builder builder2 = new AlertDialog.Builder(this); 
		builder2.setCancelable(false); 
		builder2.setTitle(getResources().getString(R.string.jugar8)); 
		builder2.setMessage(getResources().getString(R.string.jugar9)); 
		builder2.setPositiveButton("Ok",new DialogInterface.OnClickListener() { public void onClick(DialogInterface dialog, int which) {
			Intent nuevoform = new Intent(Jugaropciones2.this, Menujugar.class); 
			startActivity(nuevoform); overridePendingTransition(R.anim.entrada2, R.anim.salida2);
			finish();
			}
		} ); 
		AlertDialog dialog = builder2.create();
		dialog.show();
	}
	
	/**
	 * The sound depends on the "efecto" preference, which defaults to true when never saved.
	 * Calling esperar is what moves the game on to the next round.
	 */
	private void correcto(){
		Toast.makeText(getApplicationContext(), getResources().getString(R.string.jugar5), Toast.LENGTH_SHORT).show();
		SharedPreferences preferencias = getSharedPreferences("PreferenciasUsuario", Context.MODE_PRIVATE);
		boolean efecto = preferencias.getBoolean("efecto", true);
		if(efecto){reproductoracierto.start();}
		puntos++;
		mensaje_puntos.setText(puntos+" "+getResources().getString(R.string.jugar4));
		nivel++;
		esperar();
	}
	
	/**
	 * Misses leave nivel unchanged, so the next round uses the same button layout. The next round
	 * is drawn only when Ok is pressed.
	 */
	private void no_correcto(){
		SharedPreferences preferencias = getSharedPreferences("PreferenciasUsuario", Context.MODE_PRIVATE);
		boolean efecto = preferencias.getBoolean("efecto", true);
		if(efecto){reproductorfallo.start();}
		intentos--;
		mensaje_intentos.setText(intentos+" "+getResources().getString(R.string.jugar3));
		AlertDialog.Builder builder = new AlertDialog.Builder(this); 
		builder.setCancelable(false); 
		builder.setTitle(getResources().getString(R.string.jugar6)); 
		// Shows the answer with its first letter capitalised, e.g. an entry "abc" appears as
		// "->Abc". substring(0, 1) needs a non-empty entry.
		builder.setMessage(getResources().getString(R.string.jugar10)+"\n\n->"+respuesta[numero_generado].substring(0, 1).toUpperCase()+respuesta[numero_generado].substring(1)); 
		builder.setPositiveButton("Ok",new DialogInterface.OnClickListener() { public void onClick(DialogInterface dialog, int which) {
			numero_generado = generaraleatorio();
			numero_generado1 = generaraleatorio();
			numero_generado2 = generaraleatorio();
			numero_generado3 = generaraleatorio();
			establecer_pregunta(numero_generado);
			establecer_btn();
			}
		} ); 
		AlertDialog dialog = builder.create();
		dialog.show();
	}
	
	/**
	 * Math.random() returns a value in [0, 1). With 20 answers, a draw of 0.999 gives (int)19.98 =
	 * 19, the last valid index, and 0.0 gives 0.
	 */
	private int generaraleatorio(){
		return (int)(Math.random()*respuesta.length);
	}
	
    /**
     * Back goes to Menujugar instead of the previous screen and finishes this activity.
     */
    @Override
    public void onBackPressed() {
        Intent nuevoform = new Intent(Jugaropciones2.this, Menujugar.class);
        startActivity(nuevoform);
        overridePendingTransition(R.anim.entrada2, R.anim.salida2);
        finish();
    }
    
    /**
     * Releases both players, so neither sound can play after this.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        reproductoracierto.release();
        reproductorfallo.release();
    }
}
