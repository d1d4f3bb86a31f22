package com.torvotix.swordquiz;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;

/**
 * Main screen and start of the app. It opens the game menu and the settings/credits screen, and
 * plays the background music chosen in Creditos while it is shown.
 */
public class Principal extends Activity {
	private Button jugar;
	private Button creditos;
	private MediaPlayer reproductormusica;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_principal);

		jugar = findViewById(R.id.btnjugar);
		creditos = findViewById(R.id.btncreditos);

		jugar.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent nuevoform = new Intent(Principal.this, Menujugar.class);
				startActivity(nuevoform);
				overridePendingTransition(R.anim.entrada, R.anim.salida);
				finish();
			}
		});
		creditos.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent nuevoform = new Intent(Principal.this, Creditos.class);
				startActivity(nuevoform);
				overridePendingTransition(R.anim.entrada, R.anim.salida);
				finish();
			}
		});
	}

	/**
	 * A missing key reads as true, as in Creditos: music on and song 1.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		SharedPreferences mispreferencias = getSharedPreferences("PreferenciasUsuario", MODE_PRIVATE);
		boolean musica = mispreferencias.getBoolean("musica", true);
		boolean cancion1 = mispreferencias.getBoolean("cancion", true);
		if (musica) {
			reproductormusica = MediaPlayer.create(this, cancion1 ? R.raw.cancion1 : R.raw.cancion2);
			reproductormusica.setLooping(true);
			reproductormusica.start();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (reproductormusica != null) {
			reproductormusica.stop();
			reproductormusica.release();
			reproductormusica = null;
		}
	}
}
