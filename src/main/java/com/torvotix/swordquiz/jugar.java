/*
 * Runs a name-guessing game. A random index picks a character, the image view shows its
 * silhouette, and the player types the name. Input is lower-cased, whitespace-collapsed and
 * stripped of accents, then checked against two accepted spellings for that index. A hit scores,
 * reveals the full image and draws a new silhouette after two seconds. A miss costs one of three
 * tries and shows both accepted answers before a new silhouette is drawn. When the tries reach
 * zero, a final dialog sends the player back to Menujugar.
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

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.text.Normalizer;

public class jugar extends Activity {
	private Button aceptar;
	private EditText usuario_personaje;
	private TextView mensaje_intentos;
	private TextView mensaje_puntos;
	private MediaPlayer reproductoracierto;
	private MediaPlayer reproductorfallo;
	private ImageView miimagen;
	
	/**
	 * Second accepted spelling per character, matched index by index with nombre_personaje and
	 * sombra_personaje. All three arrays hold 19 entries and must stay aligned.
	 */
	private String[] otrarespuesta = {"kirito kun", "asuna san", "klein", "yui", "egil", "kayaba", "heathcliff", "alice", "sinon", "yuuki", "oberon", "sachi", "sugou", "lisbeth", "sugu", "silica","sakuya", "leafa", "recon"};
	/**
	 * Primary accepted names. Each one is also the drawable name used for the revealed image.
	 */
	private String[] nombre_personaje = {"kirito","asuna","klein","yui","egil","kayaba","heathcliff","alicia","sinon","yuuki","oberon","sachi","sugou","lisbeth","suguha","silica","sakuya","leafa","recon"};
	private String[] sombra_personaje = {"s_kirito","s_asuna","s_klein","s_yui","s_egil","s_kayaba","s_heathcliff","s_alicia","s_sinon","s_yuuki","s_oberon","s_sachi","s_sugou","s_lisbeth","s_suguha","s_silica","s_sakuya","s_leafa","s_recon"};
	
	private int intentos = 3;
	private int puntos = 0;
	/**
	 * Index of the current character into all three arrays.
	 */
	private int numero_generado = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_jugar);
		
	    AdView mAdView = findViewById(R.id.adView);
	    AdRequest adRequest = new AdRequest.Builder().build();
	    mAdView.loadAd(adRequest);
		
		aceptar = findViewById(R.id.btnaceptar);
		mensaje_intentos = findViewById(R.id.lblintentos);
		usuario_personaje = findViewById(R.id.txtpersonajes);
		mensaje_puntos = findViewById(R.id.lblpuntos);
		reproductoracierto = MediaPlayer.create(this, R.raw.acierto);
		reproductorfallo = MediaPlayer.create(this, R.raw.fallo);
		miimagen = findViewById(R.id.imageView);
		
		numero_generado = generaraleatorio();
		establecer_sombra(numero_generado);
		mensaje_puntos.setText(puntos+" "+getResources().getString(R.string.jugar4));
		mensaje_intentos.setText(intentos+" "+getResources().getString(R.string.jugar3));
		
		aceptar.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Example: "  Kirito   Kun " becomes "kirito kun", which matches otrarespuesta[0].
				String nombre = usuario_personaje.getText().toString().toLowerCase().replaceAll("\\s+", " ").trim();
				// NFD splits an accented letter into a base letter plus a combining mark, and the
				// regex drops every non-ASCII char, so "alícia" becomes "alicia". Characters with
				// no ASCII base are removed entirely.
				nombre = Normalizer.normalize(nombre, Normalizer.Form.NFD).replaceAll("[^\\p{ASCII}]", "");
				
				// The two branches score identically, so either spelling for the index counts.
				// Empty input matches neither and is a miss.
				if(nombre.equals(nombre_personaje[numero_generado])){
					Toast.makeText(getApplicationContext(), getResources().getString(R.string.jugar5), Toast.LENGTH_SHORT).show();
					SharedPreferences preferencias = getSharedPreferences("PreferenciasUsuario", Context.MODE_PRIVATE);
					boolean efecto = preferencias.getBoolean("efecto", true);
					if(efecto){reproductoracierto.start();}
					puntos = puntos+1;
					mensaje_puntos.setText(puntos+" "+getResources().getString(R.string.jugar4));
					// Swaps the silhouette for the full image during the two-second pause that
					// esperar starts.
					establecer_personaje(numero_generado);
					esperar();
				}else if(nombre.equals(otrarespuesta[numero_generado])) {
					Toast.makeText(getApplicationContext(), getResources().getString(R.string.jugar5), Toast.LENGTH_SHORT).show();
					SharedPreferences preferencias = getSharedPreferences("PreferenciasUsuario", Context.MODE_PRIVATE);
					boolean efecto = preferencias.getBoolean("efecto", true);
					if(efecto){reproductoracierto.start();}
					puntos = puntos+1;
					mensaje_puntos.setText(puntos+" "+getResources().getString(R.string.jugar4));
					establecer_personaje(numero_generado);
					esperar();
				}else{
					SharedPreferences preferencias = getSharedPreferences("PreferenciasUsuario", Context.MODE_PRIVATE);
					boolean efecto = preferencias.getBoolean("efecto", true);
					if(efecto){reproductorfallo.start();}
					intentos = intentos-1;
					mensaje_intentos.setText(intentos+" "+getResources().getString(R.string.jugar3));
					
					
					AlertDialog.Builder builder = new AlertDialog.Builder(jugar.this); 
					builder.setCancelable(false); 
					builder.setTitle(getResources().getString(R.string.jugar6)); 
					// Lists both accepted spellings capitalised, e.g. index 0 gives "->Kirito" and
					// "->Kirito kun". The new silhouette is drawn only when Ok is pressed.
					builder.setMessage(getResources().getString(R.string.jugar7)+"\n\n->"+nombre_personaje[numero_generado].substring(0, 1).toUpperCase()+nombre_personaje[numero_generado].substring(1)+"\n->"+otrarespuesta[numero_generado].substring(0, 1).toUpperCase()+otrarespuesta[numero_generado].substring(1)); 
					builder.setPositiveButton("Ok",new DialogInterface.OnClickListener() { public void onClick(DialogInterface dialog, int which) {
						numero_generado = generaraleatorio();
						establecer_sombra(numero_generado);
						 usuario_personaje.setText("");
						}
					} ); 
					AlertDialog dialog = builder.create();
					dialog.show();
				}
				// Tested after the miss handling, so losing the last try opens the game-over
				// dialog over the miss dialog.
				if(intentos==0){
					AlertDialog.Builder builder2 = new AlertDialog.Builder(jugar.this); 
					builder2.setCancelable(false); 
					builder2.setTitle(getResources().getString(R.string.jugar8)); 
					builder2.setMessage(getResources().getString(R.string.jugar9)); 
					builder2.setPositiveButton("Ok",new DialogInterface.OnClickListener() { public void onClick(DialogInterface dialog, int which) {
						Intent nuevoform = new Intent(jugar.this, Menujugar.class);
						startActivity(nuevoform);
						overridePendingTransition(R.anim.entrada2, R.anim.salida2);
						finish();
						}
					} ); 
					AlertDialog dialog = builder2.create();
					dialog.show();
				}
			}
		});
	}
	/**
	 * Locks aceptar for two seconds, then draws the next character, shows its silhouette and
	 * clears the text field.
	 */
	public void esperar(){
		new CountDownTimer(2000, 1000) {

		     // Called at the start and again after one second, keeping aceptar unclickable for the
		     // whole pause. The text field stays editable.
		     public void onTick(long millisUntilFinished) {
		    	 aceptar.setClickable(false);
		     }

		     public void onFinish() {
				 numero_generado = generaraleatorio();
				 establecer_sombra(numero_generado);
		    	 aceptar.setClickable(true);
		    	 usuario_personaje.setText("");
		     }
		  }.start();
	}
	/**
	 * Both image helpers read the numero_generado field, not their parameter. getIdentifier
	 * returns 0 when no drawable has the given name.
	 */
	private void establecer_personaje(int numero){
		int resId= getResources().getIdentifier(nombre_personaje[numero_generado], "drawable", getPackageName());
		miimagen.setImageResource(resId);
	}
	private void establecer_sombra(int numero){
		int resId= getResources().getIdentifier(sombra_personaje[numero_generado], "drawable", getPackageName());
		miimagen.setImageResource(resId);
	}
	/**
	 * Math.random() times 19 gives 0 to 18, e.g. 0.999 * 19 = 18.98, which truncates to 18.
	 */
	private int generaraleatorio(){
		return (int)(Math.random()*nombre_personaje.length);
	}
    /**
     * Back goes to Menujugar instead of the previous screen and finishes this activity.
     */
    @Override
    public void onBackPressed() {
        Intent nuevoform = new Intent(jugar.this, Menujugar.class);
        startActivity(nuevoform);
        overridePendingTransition(R.anim.entrada2, R.anim.salida2);
        finish();
    }
    /**
     * Releases both players once the activity is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        reproductoracierto.release();
        reproductorfallo.release();
    }
}
