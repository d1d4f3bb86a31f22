/*
 * Shows a menu of four buttons, each opening one game screen (jugar, Jugaropciones, Jugar2 or
 * Jugaropciones2) with the forward animation. Each button also finishes the menu, so it is not
 * left on the back stack. Back opens Principal with the reverse animation, the same way jugar and
 * Jugaropciones2 return here. A banner ad is requested when the menu is created.
 */
package com.torvotix.swordquiz;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class Menujugar extends Activity{
	private Button menujugar1;
	private Button menujugar2;
	private Button menujugar3;
	private Button menujugar4;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_menujugar);
        
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
	        
		// The ids pair each field with one game: btnescribir opens jugar, btnopciones opens
		// Jugaropciones, btnescribir2 opens Jugar2 and btnopciones2 opens Jugaropciones2.
		menujugar1 = findViewById(R.id.btnescribir);
		menujugar2 = findViewById(R.id.btnopciones);
		menujugar3 = findViewById(R.id.btnescribir2);
		menujugar4 = findViewById(R.id.btnopciones2);
		
		menujugar1.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent nuevoform = new Intent(Menujugar.this, jugar.class);
				startActivity(nuevoform);
				overridePendingTransition(R.anim.entrada, R.anim.salida);
				// Because the menu finishes here, jugar and Jugaropciones2 come back by starting a
				// new Menujugar from their own back and game-over handling.
				finish();
			}
		});
		menujugar2.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent nuevoform = new Intent(Menujugar.this, Jugaropciones.class);
				startActivity(nuevoform);
				overridePendingTransition(R.anim.entrada, R.anim.salida);
				finish();
			}
		});
		menujugar3.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent nuevoform = new Intent(Menujugar.this, Jugar2.class);
				startActivity(nuevoform);
				overridePendingTransition(R.anim.entrada, R.anim.salida);
				finish();
			}
		});
		menujugar4.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent nuevoform = new Intent(Menujugar.this, Jugaropciones2.class);
				startActivity(nuevoform);
				overridePendingTransition(R.anim.entrada, R.anim.salida);
				finish();
			}
		});
	}
    @Override
    public void onBackPressed() {
        Intent nuevoform = new Intent(Menujugar.this, Principal.class);
        startActivity(nuevoform);
        overridePendingTransition(R.anim.entrada2, R.anim.salida2);
        finish();
    }
}
