/*
 * Checks, against the bundled calendar, the six shifted times Mes_Prieres gives for two December
 * days, and the date Hijri_date gives before and after HIJRI_CORRECTION is set to 1.
 */
package com.calrazo.salat_station;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.GregorianCalendar;

@RunWith(RobolectricTestRunner.class)
public class CalendrierTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void lesHeuresDuJourDecalees() {
        Mes_Prieres mesPrieres = new Mes_Prieres();
        assertArrayEquals(new String[] {"06:54", "08:37", "12:35", "14:17", "16:33", "18:15"},
                mesPrieres.les_heures(context, "12", 21, -6));
        // La dernière ligne du calendrier
        assertArrayEquals(new String[] {"07:03", "08:45", "12:46", "14:30", "16:47", "18:28"},
                mesPrieres.les_heures(context, "12", 31, 0));
    }

    @Test
    public void laDateHegirienneEtSaCorrection() {
        Calendar jour = new GregorianCalendar(2026, Calendar.DECEMBER, 16);
        assertEquals("7 Rajab 1448", new Hijri_date().getHijriDate(context, jour));
        // commit writes at once, so the next call reads the correction: 16 December 2026 is
        // converted as the 17th, one Hijri day later.
        context.getSharedPreferences("hm_preferences", Context.MODE_PRIVATE).edit()
                .putString("HIJRI_CORRECTION", "1").commit();
        assertEquals("8 Rajab 1448", new Hijri_date().getHijriDate(context, jour));
    }
}
