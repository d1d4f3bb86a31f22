/*
 * Plays each of the four game modes through its screen under Robolectric. The questions and their
 * accepted answers are read from the app's resource arrays, and ReflectionHelpers reads fields of
 * the running activity (name lists, drawn indexes) or sets them to force a question whose answer
 * is on no button. Sounds are checked by counting playing MediaPlayers by resource id, which the
 * create listener records; dialogs, toasts and the main looper clock are driven through shadows.
 * After each hit the test waits two simulated seconds for the next question. sinIntentos uses up
 * all three tries and checks that the game-over dialog leads back to the menu.
 */
package com.torvotix.swordquiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import java.text.Normalizer;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The four game modes, played through their screens. */
@RunWith(RobolectricTestRunner.class)
public class JuegosTest {
	private final List<MediaPlayer> reproductores = new ArrayList<>();
	/**
	 * The three arrays share indexes: question i accepts respuesta[i] and otrarespuesta[i].
	 */
	private final String[] respuesta = RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.respuesta);
	private final String[] otrarespuesta = RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.otrarespuesta);
	/**
	 * Kept as a list so indexOf can find the index of the question a screen shows.
	 */
	private final List<String> pregunta = Arrays.asList(RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.pregunta));

	@Before
	public void preparar() {
		// Host set-up: Robolectric's MediaPlayer.create returns null without a media info.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo());
		ShadowMediaPlayer.setCreateListener((reproductor, sombra) -> reproductores.add(reproductor));
	}

	/**
	 * The screen is resumed when this returns, so its first question is already drawn.
	 */
	private static <T extends Activity> T abrir(Class<T> pantalla) {
		return Robolectric.buildActivity(pantalla).setup().get();
	}

	private static String texto(Activity pantalla, int id) {
		return ((TextView) pantalla.findViewById(id)).getText().toString();
	}

	/**
	 * Types the text, then presses accept, the way a player answers.
	 */
	private static void escribir(Activity pantalla, int campo, int boton, String nombre) {
		((TextView) pantalla.findViewById(campo)).setText(nombre);
		pantalla.findViewById(boton).performClick();
	}

	/** Capitals, extra spaces and an accent on the first vowel, as a player may type it. */
	private static String comoLoEscribe(String nombre) {
		// Worked example: "ana lee" gets a combining acute after its first "a", NFC folds that
		// into "á", upper case gives "ÁNA LEE", each space becomes three, and the padding gives "
		// ÁNA   LEE ". The tests expect this to count as a hit. A name with no lowercase vowel
		// stays unaccented.
		String acentuado = Normalizer.normalize(nombre.replaceFirst("([aeiou])", "$1\u0301"), Normalizer.Form.NFC);
		return "  " + acentuado.toUpperCase().replace(" ", "   ") + " ";
	}

	/** The drawable the image shows, by name. */
	private static String imagen(Activity pantalla) {
		ImageView imagen = pantalla.findViewById(R.id.imageView);
		// getCreatedFromResId gives the id the drawable was loaded from. Its entry name is the
		// question image, with an "s_" prefix, or the bare name once the answer is shown.
		return pantalla.getResources().getResourceEntryName(shadowOf(imagen.getDrawable()).getCreatedFromResId());
	}

	private static void pulsarOk() {
		AlertDialog dialogo = ShadowAlertDialog.getLatestAlertDialog();
		dialogo.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the work the OK button posts, such as drawing the next question or leaving the
		// game.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void esperarDosSegundos() {
		// Moves the main looper clock two seconds ahead, running the delayed tasks due by then,
		// including the change to the next question.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
	}

	/**
	 * Counts players of that sound that are playing now. Tests expect exactly 1 after an answer,
	 * or 0 when effects are off.
	 */
	private int sonando(int sonido) {
		int cuantos = 0;
		for (MediaPlayer reproductor : reproductores) {
			if (reproductor.isPlaying() && shadowOf(reproductor).getSourceResId() == sonido) {
				cuantos++;
			}
		}
		return cuantos;
	}

	private static String mensaje() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	/** Misses until no tries are left; the game-over dialog leads back to the menu. */
	private static void sinIntentos(Activity pantalla, Runnable fallar) {
		// The first two misses are dismissed with OK. The third must show the jugar9 message, and
		// its OK starts the menu and finishes the game.
		fallar.run();
		pulsarOk();
		fallar.run();
		pulsarOk();
		fallar.run();
		assertEquals(pantalla.getString(R.string.jugar9), mensaje());
		pulsarOk();
		Intent menu = shadowOf(pantalla).getNextStartedActivity();
		assertEquals(Menujugar.class.getName(), menu.getComponent().getClassName());
		assertTrue(pantalla.isFinishing());
	}

	/** The button that shows the given answer; every nivel puts the drawn one on a button. */
	private static Button botonCon(Activity pantalla, String nombre) {
		for (int id : new int[] {R.id.btn1, R.id.btn2, R.id.btn3, R.id.btn4}) {
			Button boton = pantalla.findViewById(id);
			// The buttons show names in capitals, so the name is upper-cased before comparing.
			if (boton.getText().toString().equals(nombre.toUpperCase())) {
				return boton;
			}
		}
		// ningunBotonAcierta relies on this error to find a name that is not on any button.
		throw new AssertionError(nombre + " is on no button");
	}

	/** Buttons 1 to 4 show the four names drawn for the question, one on each. */
	private static void botonesMuestranLoSorteado(Activity pantalla, String[] nombres) {
		List<String> mostrados = new ArrayList<>();
		List<String> sorteados = new ArrayList<>();
		for (int boton : new int[] {R.id.btn1, R.id.btn2, R.id.btn3, R.id.btn4}) {
			// Lowercased so the button text matches the name list.
			mostrados.add(texto(pantalla, boton).toLowerCase());
		}
		// The four drawn indexes. Sorting both lists compares them as collections, so the order on
		// the buttons does not matter.
		for (String campo : new String[] {"numero_generado", "numero_generado1", "numero_generado2", "numero_generado3"}) {
			sorteados.add(nombres[(int) ReflectionHelpers.getField(pantalla, campo)]);
		}
		Collections.sort(mostrados);
		Collections.sort(sorteados);
		assertEquals(sorteados, mostrados);
	}

	/** Points the question at a name that none of the four buttons shows, so btn5 is right. */
	private static void ningunBotonAcierta(Activity pantalla, String[] nombres) {
		// Makes each index the question in turn and stops at the first whose name botonCon cannot
		// find.
		for (int i = 0; i < nombres.length; i++) {
			ReflectionHelpers.setField(pantalla, "numero_generado", i);
			try {
				botonCon(pantalla, nombres[i]);
			} catch (AssertionError noEsta) {
				return;
			}
		}
	}

	@Test
	public void jugarEscribiendoElPersonaje() {
		jugar pantalla = abrir(jugar.class);
		// substring(2) drops the "s_" prefix and leaves the answer.
		String nombre = imagen(pantalla).substring(2);
		assertEquals("3 intentos", texto(pantalla, R.id.lblintentos));

		escribir(pantalla, R.id.txtpersonajes, R.id.btnaceptar, comoLoEscribe(nombre));
		assertEquals(pantalla.getString(R.string.jugar5), ShadowToast.getTextOfLatestToast());
		assertEquals(1, sonando(R.raw.acierto));
		assertEquals("1 puntos", texto(pantalla, R.id.lblpuntos));
		// After a hit, the image changes from the prefixed question to the bare name.
		assertEquals(nombre, imagen(pantalla));
		esperarDosSegundos();
		assertTrue(imagen(pantalla).startsWith("s_"));
		assertEquals("", texto(pantalla, R.id.txtpersonajes));

		// The alternative name scores too; played until a character whose alternative differs.
		String[] otrarespuesta = ReflectionHelpers.getField(pantalla, "otrarespuesta");
		// Read from the activity itself, so indexes follow its order.
		List<String> nombres = Arrays.asList((String[]) ReflectionHelpers.getField(pantalla, "nombre_personaje"));
		// Starts at 2 because one point is already in. Each round answers with the alternative
		// name; the loop ends after the first character whose alternative differs, so a hit by
		// that alternative alone has been scored.
		for (int puntos = 2; ; puntos++) {
			nombre = imagen(pantalla).substring(2);
			String otra = otrarespuesta[nombres.indexOf(nombre)];
			escribir(pantalla, R.id.txtpersonajes, R.id.btnaceptar, comoLoEscribe(otra));
			assertEquals(puntos + " puntos", texto(pantalla, R.id.lblpuntos));
			esperarDosSegundos();
			if (!otra.equals(nombre)) {
				break;
			}
		}

		nombre = imagen(pantalla).substring(2);
		String otra = otrarespuesta[nombres.indexOf(nombre)];
		// A miss costs one try, and the dialog ends with both accepted names, each after "->" with
		// its first letter in capitals.
		escribir(pantalla, R.id.txtpersonajes, R.id.btnaceptar, "nadie");
		assertEquals(1, sonando(R.raw.fallo));
		assertEquals("2 intentos", texto(pantalla, R.id.lblintentos));
		assertTrue(mensaje().endsWith("->" + nombre.substring(0, 1).toUpperCase() + nombre.substring(1)
				+ "\n->" + otra.substring(0, 1).toUpperCase() + otra.substring(1)));
		pulsarOk();
		assertTrue(imagen(pantalla).startsWith("s_"));
		assertEquals("", texto(pantalla, R.id.txtpersonajes));

		// A fresh screen, so tries start again at 3.
		jugar otraPartida = abrir(jugar.class);
		sinIntentos(otraPartida, () -> escribir(otraPartida, R.id.txtpersonajes, R.id.btnaceptar, "nadie"));
	}

	@Test
	public void jugaropcionesEligiendoElPersonaje() {
		Jugaropciones pantalla = abrir(Jugaropciones.class);
		String nombre = imagen(pantalla).substring(2);
		botonCon(pantalla, nombre).performClick();
		assertEquals(1, sonando(R.raw.acierto));
		assertEquals("1 puntos", texto(pantalla, R.id.lblpuntos2));
		assertEquals(nombre, imagen(pantalla));
		esperarDosSegundos();
		assertTrue(imagen(pantalla).startsWith("s_"));

		// Each nivel shows the drawn name and the three others, one on each button.
		botonCon(pantalla, imagen(pantalla).substring(2)).performClick();
		esperarDosSegundos();
		String[] nombres = ReflectionHelpers.getField(pantalla, "nombre_personaje");
		botonesMuestranLoSorteado(pantalla, nombres);

		// The name is on a button, so "none of these" is wrong.
		nombre = imagen(pantalla).substring(2);
		// btn5 means "none of these" and only scores when the answer is on no button.
		pantalla.findViewById(R.id.btn5).performClick();
		assertEquals(1, sonando(R.raw.fallo));
		assertEquals("2 intentos", texto(pantalla, R.id.lblintentos2));
		assertTrue(mensaje().endsWith("->" + nombre.substring(0, 1).toUpperCase() + nombre.substring(1)));
		pulsarOk();

		// Pointing the question at a name on no button makes btn5 right, adding the third point.
		ningunBotonAcierta(pantalla, nombres);
		pantalla.findViewById(R.id.btn5).performClick();
		assertEquals("3 puntos", texto(pantalla, R.id.lblpuntos2));

		// After the nivel 5 layout, a miss still puts the next question's names on the buttons.
		Jugaropciones hastaNivel5 = abrir(Jugaropciones.class);
		// Four hits take the game to nivel 5 before the miss.
		for (int nivel = 1; nivel <= 4; nivel++) {
			botonCon(hastaNivel5, imagen(hastaNivel5).substring(2)).performClick();
			esperarDosSegundos();
		}
		hastaNivel5.findViewById(R.id.btn5).performClick();
		pulsarOk();
		botonesMuestranLoSorteado(hastaNivel5, nombres);

		Jugaropciones otraPartida = abrir(Jugaropciones.class);
		sinIntentos(otraPartida, () -> otraPartida.findViewById(R.id.btn5).performClick());
	}

	@Test
	public void jugar2EscribiendoLaRespuesta() {
		Jugar2 pantalla = abrir(Jugar2.class);
		int i = pregunta.indexOf(texto(pantalla, R.id.txtpregunta));
		escribir(pantalla, R.id.txtpersonajes2, R.id.btnaceptar2, comoLoEscribe(respuesta[i]));
		assertEquals(pantalla.getString(R.string.jugar5), ShadowToast.getTextOfLatestToast());
		assertEquals(1, sonando(R.raw.acierto));
		assertEquals("1 puntos", texto(pantalla, R.id.lblpuntos2));
		esperarDosSegundos();
		assertEquals("", texto(pantalla, R.id.txtpersonajes2));

		i = pregunta.indexOf(texto(pantalla, R.id.txtpregunta));
		escribir(pantalla, R.id.txtpersonajes2, R.id.btnaceptar2, comoLoEscribe(otrarespuesta[i]));
		assertEquals("2 puntos", texto(pantalla, R.id.lblpuntos2));
		esperarDosSegundos();

		i = pregunta.indexOf(texto(pantalla, R.id.txtpregunta));
		escribir(pantalla, R.id.txtpersonajes2, R.id.btnaceptar2, "nadie");
		assertEquals(1, sonando(R.raw.fallo));
		assertEquals("2 intentos", texto(pantalla, R.id.lblintentos2));
		assertTrue(mensaje().endsWith("->" + respuesta[i].substring(0, 1).toUpperCase() + respuesta[i].substring(1)
				+ "\n->" + otrarespuesta[i].substring(0, 1).toUpperCase() + otrarespuesta[i].substring(1)));
		pulsarOk();
		assertTrue(pregunta.contains(texto(pantalla, R.id.txtpregunta)));
		assertEquals("", texto(pantalla, R.id.txtpersonajes2));

		Jugar2 otraPartida = abrir(Jugar2.class);
		sinIntentos(otraPartida, () -> escribir(otraPartida, R.id.txtpersonajes2, R.id.btnaceptar2, "nadie"));

		// Leaving the game releases both of its sound players.
		reproductores.clear();
		ActivityController<Jugar2> salida = Robolectric.buildActivity(Jugar2.class).setup();
		salida.get().onBackPressed();
		salida.pause().stop().destroy();
		// Two players are created, and after destroy both must be in END, meaning each was
		// released.
		assertEquals(2, reproductores.size());
		for (MediaPlayer reproductor : reproductores) {
			assertEquals(ShadowMediaPlayer.State.END, shadowOf(reproductor).getState());
		}
	}

	@Test
	public void jugaropciones2EligiendoLaRespuesta() {
		Jugaropciones2 pantalla = abrir(Jugaropciones2.class);
		int i = pregunta.indexOf(texto(pantalla, R.id.txtpregunta));
		botonCon(pantalla, respuesta[i]).performClick();
		assertEquals(1, sonando(R.raw.acierto));
		assertEquals("1 puntos", texto(pantalla, R.id.lblpuntos2));
		esperarDosSegundos();

		i = pregunta.indexOf(texto(pantalla, R.id.txtpregunta));
		pantalla.findViewById(R.id.btn5).performClick();
		assertEquals(1, sonando(R.raw.fallo));
		assertEquals("2 intentos", texto(pantalla, R.id.lblintentos2));
		assertTrue(mensaje().endsWith("->" + respuesta[i].substring(0, 1).toUpperCase() + respuesta[i].substring(1)));
		pulsarOk();

		// The earlier hit gave one point, so forcing btn5 to be right makes it 2.
		ningunBotonAcierta(pantalla, respuesta);
		pantalla.findViewById(R.id.btn5).performClick();
		assertEquals("2 puntos", texto(pantalla, R.id.lblpuntos2));

		Jugaropciones2 hastaNivel5 = abrir(Jugaropciones2.class);
		for (int nivel = 1; nivel <= 4; nivel++) {
			botonCon(hastaNivel5, respuesta[pregunta.indexOf(texto(hastaNivel5, R.id.txtpregunta))]).performClick();
			esperarDosSegundos();
		}
		hastaNivel5.findViewById(R.id.btn5).performClick();
		pulsarOk();
		botonesMuestranLoSorteado(hastaNivel5, respuesta);

		Jugaropciones2 otraPartida = abrir(Jugaropciones2.class);
		sinIntentos(otraPartida, () -> otraPartida.findViewById(R.id.btn5).performClick());
	}

	@Test
	public void sinEfectosNoSuenaNada() {
		// With "efecto" false, no mode may play a hit or miss sound.
		RuntimeEnvironment.getApplication().getSharedPreferences("PreferenciasUsuario", Context.MODE_PRIVATE)
				.edit().putBoolean("efecto", false).commit();
		jugar pantalla = abrir(jugar.class);
		// The bare name, with no extra spaces or capitals, also scores.
		escribir(pantalla, R.id.txtpersonajes, R.id.btnaceptar, imagen(pantalla).substring(2));
		assertEquals("1 puntos", texto(pantalla, R.id.lblpuntos));
		esperarDosSegundos();
		escribir(pantalla, R.id.txtpersonajes, R.id.btnaceptar, "nadie");
		escribir(abrir(Jugar2.class), R.id.txtpersonajes2, R.id.btnaceptar2, "nadie");
		abrir(Jugaropciones.class).findViewById(R.id.btn5).performClick();
		abrir(Jugaropciones2.class).findViewById(R.id.btn5).performClick();
		assertEquals(0, sonando(R.raw.acierto));
		assertEquals(0, sonando(R.raw.fallo));
	}

	@Test
	public void anuncioCerradoDaDosIntentos() {
		Jugar2 jugar2 = abrir(Jugar2.class);
		Jugaropciones jugaropciones = abrir(Jugaropciones.class);
		Jugaropciones2 jugaropciones2 = abrir(Jugaropciones2.class);
		for (Activity pantalla : new Activity[] {jugar2, jugaropciones, jugaropciones2}) {
			((AdView) pantalla.findViewById(R.id.adView)).getAdListener().onAdClosed();
		}
		escribir(jugar2, R.id.txtpersonajes2, R.id.btnaceptar2, "nadie");
		jugaropciones.findViewById(R.id.btn5).performClick();
		jugaropciones2.findViewById(R.id.btn5).performClick();
		for (Activity pantalla : new Activity[] {jugar2, jugaropciones, jugaropciones2}) {
			// Closing the ad adds two tries, and one miss then takes one away: 3 + 2 - 1 = 4.
			assertEquals("4 intentos", texto(pantalla, R.id.lblintentos2));
		}
	}
}
