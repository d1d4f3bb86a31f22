/*
 * Drives the app's screens under Robolectric as a user would. Each test opens an activity, clicks
 * a button or presses back, then follows the intent that screen started to the next screen,
 * closing the old one through pause, stop and destroy on the way. The preparation hook records
 * every MediaPlayer the app creates, so tests can tell which song, if any, is playing. Shared
 * preferences last across screens within a test, so the music test checks that Principal plays
 * what Creditos saved. siguiente relies on actual, which abrir sets, so a screen must be opened
 * before siguiente is called.
 */
package com.torvotix.swordquiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.widget.Switch;
import android.widget.ToggleButton;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.android.controller.ActivityController;

/** Start, navigation, music and settings, as a user goes through them. */
@RunWith(RobolectricTestRunner.class)
public class AppTest {
	/**
	 * Every player created during a test, in creation order. Released players stay in the list
	 * too, so sonando keeps only those still playing.
	 */
	private final List<MediaPlayer> reproductores = new ArrayList<>();

	/**
	 * Runs before each test, so every test starts with the listener pointing at this instance's
	 * empty list.
	 */
	@Before
	public void preparar() {
		// Host set-up: Robolectric's MediaPlayer.create returns null without a media info.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo());
		ShadowMediaPlayer.setCreateListener((reproductor, sombra) -> reproductores.add(reproductor));
	}

	/**
	 * Controller of the screen opened last. siguiente reads that screen's started intent through
	 * it and uses it to take the screen through its closing lifecycle.
	 */
	private ActivityController<? extends Activity> actual;

	private Activity abrir(Class<?> pantalla, Intent intent) {
		// setup() takes the screen through create, start and resume, so Principal's onResume has
		// already started its music when this returns. A null intent, as most tests pass, gets
		// Robolectric's default.
		actual = Robolectric.buildActivity(pantalla.asSubclass(Activity.class), intent).setup();
		return actual.get();
	}

	/** Closes the finishing screen and opens the one it started, as the system would. */
	private Activity siguiente(Class<?> esperada) {
		// The started intent is taken off the shadow's queue; if the click started nothing, it is
		// null and the next line fails the test.
		Intent intent = shadowOf(actual.get()).getNextStartedActivity();
		assertEquals(esperada.getName(), intent.getComponent().getClassName());
		assertTrue(actual.get().isFinishing());
		// Pausing matters: Principal's onPause stops and releases its player, so music from the
		// old screen no longer counts as playing when the next one resumes.
		actual.pause().stop().destroy();
		return abrir(esperada, intent);
	}

	/**
	 * Returns the one playing player, or null when none plays; the assertion in the loop fails if
	 * two play at once.
	 */
	private MediaPlayer sonando() {
		MediaPlayer encontrado = null;
		for (MediaPlayer reproductor : reproductores) {
			if (reproductor.isPlaying()) {
				assertEquals(null, encontrado);
				encontrado = reproductor;
			}
		}
		return encontrado;
	}

	@Test
	public void arrancaEnPrincipal() {
		Context contexto = RuntimeEnvironment.getApplication();
		// The launcher intent comes from the manifest, so this checks that Principal is the entry
		// screen, and abrir then checks it starts.
		Intent arranque = contexto.getPackageManager().getLaunchIntentForPackage(contexto.getPackageName());
		assertEquals(Principal.class.getName(), arranque.getComponent().getClassName());
		abrir(Principal.class, arranque);
	}

	@Test
	public void principalAbreMenuYCreditos() {
		Activity principal = abrir(Principal.class, null);
		principal.findViewById(R.id.btnjugar).performClick();
		siguiente(Menujugar.class);

		// Reopened because the play click finished the first Principal.
		principal = abrir(Principal.class, null);
		principal.findViewById(R.id.btncreditos).performClick();
		siguiente(Creditos.class);
	}

	@Test
	public void musicaSigueLoElegidoEnCreditos() {
		// With nothing saved, both keys read as true, so going back from Creditos should start
		// song 1 on a loop.
		Activity creditos = abrir(Creditos.class, null);
		creditos.onBackPressed();
		Activity principal = siguiente(Principal.class);
		assertEquals(R.raw.cancion1, shadowOf(sonando()).getSourceResId());
		assertTrue(sonando().isLooping());

		principal.findViewById(R.id.btncreditos).performClick();
		creditos = siguiente(Creditos.class);
		// Creditos plays nothing, since Principal's player was stopped when siguiente paused it.
		assertEquals(null, sonando());
		// Choosing switch2 saves "cancion" as false, which makes Principal pick cancion2.
		creditos.findViewById(R.id.switch2).performClick();
		creditos.onBackPressed();
		principal = siguiente(Principal.class);
		assertEquals(R.raw.cancion2, shadowOf(sonando()).getSourceResId());

		principal.findViewById(R.id.btncreditos).performClick();
		creditos = siguiente(Creditos.class);
		// Turning the toggle off saves "musica" as false, so onResume creates no player and
		// sonando returns null.
		creditos.findViewById(R.id.toggleButton).performClick();
		creditos.onBackPressed();
		siguiente(Principal.class);
		assertEquals(null, sonando());
	}

	@Test
	public void menuAbreLosCuatroModos() {
		// Paired by index: button i must open mode i.
		int[] botones = {R.id.btnescribir, R.id.btnopciones, R.id.btnescribir2, R.id.btnopciones2};
		Class<?>[] modos = {jugar.class, Jugaropciones.class, Jugar2.class, Jugaropciones2.class};
		for (int i = 0; i < botones.length; i++) {
			Activity menu = abrir(Menujugar.class, null);
			menu.findViewById(botones[i]).performClick();
			siguiente(modos[i]);
		}
	}

	@Test
	public void atrasVuelveSegunCadaPantalla() {
		// Paired by index: the four game modes go back to the menu, the menu and Creditos to
		// Principal.
		Class<?>[] pantallas = {Menujugar.class, Creditos.class, jugar.class, Jugaropciones.class, Jugar2.class, Jugaropciones2.class};
		Class<?>[] destinos = {Principal.class, Principal.class, Menujugar.class, Menujugar.class, Menujugar.class, Menujugar.class};
		for (int i = 0; i < pantallas.length; i++) {
			Activity pantalla = abrir(pantallas[i], null);
			pantalla.onBackPressed();
			siguiente(destinos[i]);
		}
		// Principal starts no screen on back; it only finishes.
		Activity principal = abrir(Principal.class, null);
		principal.onBackPressed();
		assertTrue(principal.isFinishing());
	}

	@Test
	public void creditosRestauraYGuardaLosInterruptores() {
		SharedPreferences preferencias = RuntimeEnvironment.getApplication().getSharedPreferences("PreferenciasUsuario", Context.MODE_PRIVATE);
		// Saved false values must win over the true defaults; "cancion" false shows up as switch2
		// checked, not switch1.
		preferencias.edit().putBoolean("musica", false).putBoolean("efecto", false).putBoolean("cancion", false).commit();
		Activity creditos = abrir(Creditos.class, null);
		ToggleButton musica = creditos.findViewById(R.id.toggleButton);
		ToggleButton efecto = creditos.findViewById(R.id.toggleButton2);
		Switch cancion1 = creditos.findViewById(R.id.switch1);
		Switch cancion2 = creditos.findViewById(R.id.switch2);
		assertFalse(musica.isChecked());
		assertFalse(efecto.isChecked());
		assertFalse(cancion1.isChecked());
		assertTrue(cancion2.isChecked());

		musica.performClick();
		efecto.performClick();
		cancion1.performClick();
		assertFalse(cancion2.isChecked());
		// Preferences are read right after the clicks, so each change has to be saved as it
		// happens, not when the screen closes.
		assertTrue(preferencias.getBoolean("musica", false));
		assertTrue(preferencias.getBoolean("efecto", false));
		assertTrue(preferencias.getBoolean("cancion", false));

		// Turning the checked song off by hand checks the other one.
		cancion1.performClick();
		assertTrue(cancion2.isChecked());
		assertFalse(preferencias.getBoolean("cancion", true));
		efecto.performClick();
		assertFalse(preferencias.getBoolean("efecto", true));
	}

	@Test
	public void calificarAbreLaTienda() {
		Activity creditos = abrir(Creditos.class, null);
		creditos.findViewById(R.id.btncalificar).performClick();
		AlertDialog dialogo = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(creditos.getString(R.string.calificar2), shadowOf(dialogo).getMessage().toString());
		dialogo.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the work the OK button posts, so the store intent exists before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		Intent tienda = shadowOf(creditos).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, tienda.getAction());
		// The store page for this package.
		assertEquals(Uri.parse("https://play.google.com/store/apps/details?id=com.torvotix.swordquiz"), tienda.getData());
	}
}
