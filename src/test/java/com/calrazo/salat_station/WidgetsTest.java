/*
 * Hosts both app widgets in Robolectric's widget manager and checks what they show: the full date
 * and the Hijri date as title, the six times from Mes_Prieres shifted by the city offset and
 * summer time, the colours of the current and previous prayer, and the tap that opens the main
 * screen. Settings are written with commit to hm_preferences before the widgets are created, and
 * the colour test moves the default time zone to set the clock.
 */
package com.calrazo.salat_station;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {

    /**
     * The six time views in calendar order, sobh to icha, the same order as the array les_heures
     * returns.
     */
    private static final int[] HEURES = {R.id.wsobhHeure, R.id.wchorouqHeure, R.id.wdohrHeure, R.id.wasrHeure,
            R.id.wmaghrebHeure, R.id.wichaaHeure};

    private final Context context = RuntimeEnvironment.getApplication();
    private final SharedPreferences preferences = context.getSharedPreferences("hm_preferences", Context.MODE_PRIVATE);

    @Test
    public void widget1MontreLeJourEtOuvreLEcranPrincipal() {
        verifierJour(AppWidget1.class, R.layout.app_widget1, R.id.layout_app_widget01);
    }

    @Test
    public void widget2MontreLeJourEtOuvreLEcranPrincipal() {
        // L'hôte refait la vue à chaque mise à jour complète
        shadowOf(AppWidgetManager.getInstance(context)).setAlwaysRecreateViewsDuringUpdate(true);
        verifierJour(AppWidget2.class, R.layout.app_widget2, R.id.layout_app_widget02);
    }

    @Test
    public void laPriereCouranteEtLaPrecedenteSontColorees() {
        // The default zone is JVM-wide and verifierCouleurs replaces it, so it is put back in
        // finally for the other tests.
        TimeZone fuseau = TimeZone.getDefault();
        try {
            // À midi, dohr n'est pas encore passée et chorouq l'est
            verifierCouleurs(12 * 60, "-6", new int[] {R.id.wdohr, R.id.wdohrHeure},
                    new int[] {R.id.wchorouq, R.id.wchorouqHeure});
            // À 23:45, plus de 30 minutes après icha (au plus 22:58 avec -60) : sobh, et icha avant elle
            verifierCouleurs(23 * 60 + 45, "-60", new int[] {R.id.wsobh, R.id.wsobhHeure},
                    new int[] {R.id.wichaa, R.id.wichaaHeure});
        } finally {
            TimeZone.setDefault(fuseau);
        }
    }

    @Test
    public void lHeureDEteAjouteSoixanteMinutes() {
        Ajouter_minutes ajouter = new Ajouter_minutes();
        View[] hiver = ajouterLesDeux("Non");
        View[] ete = ajouterLesDeux("Oui");
        // For each widget and each prayer, the summer time is the winter time plus 60 minutes.
        for (int w = 0; w < 2; ++w) {
            for (int x = 0; x < 6; ++x) {
                assertEquals(ajouter.Ajouter_minutes(texte(hiver[w], HEURES[x]), 60), texte(ete[w], HEURES[x]));
            }
        }
    }

    private void verifierJour(Class<? extends AppWidgetProvider> fournisseur, int layout, int racine) {
        View widget = ajouter(fournisseur, layout);
        Date date = new Date();
        Calendar maintenant = Calendar.getInstance();
        assertEquals(DateFormat.getDateInstance(DateFormat.FULL).format(date) + "\n"
                + new Hijri_date().getHijriDate(context, maintenant), texte(widget, R.id.wtitre1));
        // Expects a -6 minute offset, plus 60 while the default zone is in summer time, which
        // gives 54.
        int minutes = maintenant.get(Calendar.DST_OFFSET) > 0 ? -6 + 60 : -6;
        String[] heures = new Mes_Prieres().les_heures(context, new SimpleDateFormat("MM").format(date),
                maintenant.get(Calendar.DAY_OF_MONTH), minutes);
        for (int x = 0; x < 6; ++x) {
            assertEquals(heures[x], texte(widget, HEURES[x]));
        }
        widget.findViewById(racine).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedActivity().getComponent().getClassName());
    }

    // Met l'appareil dans un fuseau sans heure d'été où il est à présent l'heure donnée
    private void verifierCouleurs(int minutes, String minuteVille, int[] courante, int[] precedente) {
        // Minutes to add to UTC so the clock reads the wanted time: at 10:00 UTC (600) with 12:00
        // wanted, 720 - 600 = 120, so UTC+2.
        int decalage = Math.floorMod(minutes - (int) (System.currentTimeMillis() / 60000 % 1440), 1440);
        // Offsets above 12 hours are taken the other way: 23:45 wanted at 10:00 UTC gives 825, so
        // 825 - 1440 = -615 minutes. A SimpleTimeZone with only a raw offset has no summer time.
        TimeZone.setDefault(new SimpleTimeZone((decalage > 720 ? decalage - 1440 : decalage) * 60000, "essai"));
        preferences.edit().putString("MINUTE_VILLE", minuteVille).commit();
        for (View widget : ajouterLesDeux("Auto")) {
            for (int x = 0; x < 2; ++x) {
                // The current prayer and its time get one colour and the previous prayer another;
                // maghreb is neither in both cases and stays white.
                assertEquals(0xFFE0CE20, ((TextView) widget.findViewById(courante[x])).getCurrentTextColor());
                assertEquals(0xFFC88437, ((TextView) widget.findViewById(precedente[x])).getCurrentTextColor());
            }
            assertEquals(0xFFFFFFFF, ((TextView) widget.findViewById(R.id.wmaghrebHeure)).getCurrentTextColor());
        }
    }

    private View[] ajouterLesDeux(String heureEte) {
        // Set before both widgets are created, so each reads the same HEURE_ETE.
        preferences.edit().putString("HEURE_ETE", heureEte).commit();
        return new View[] {ajouter(AppWidget1.class, R.layout.app_widget1), ajouter(AppWidget2.class, R.layout.app_widget2)};
    }

    private View ajouter(Class<? extends AppWidgetProvider> fournisseur, int layout) {
        AppWidgetManager widgets = AppWidgetManager.getInstance(context);
        // Each call creates a new widget id, and getViewFor returns the view the host built for
        // it.
        return shadowOf(widgets).getViewFor(shadowOf(widgets).createWidget(fournisseur, layout));
    }

    private static String texte(View widget, int id) {
        return ((TextView) widget.findViewById(id)).getText().toString();
    }
}
