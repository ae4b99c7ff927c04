/*
 * Gives the Hijri date of a Calendar day with French month names: the day is shifted by the
 * HIJRI_CORRECTION day count from hm_preferences, converted by java.time's HijrahDate, and written
 * as day, month name and year.
 */
package com.calrazo.salat_station;

import android.content.Context;

import java.time.LocalDate;
import java.time.chrono.HijrahDate;
import java.time.temporal.ChronoField;
import java.util.Calendar;

public class Hijri_date {
// Renvoie la date de l'hégire d'un jour, par exemple "7 Rajab 1448", décalée de HIJRI_CORRECTION jours

    private static final String[] MOIS = {"Mouharram", "Safar", "Rabi' al-awwal", "Rabi' ath-thani",
            "Joumada al-oula", "Joumada ath-thania", "Rajab", "Cha'bane", "Ramadan", "Chawwal",
            "Dhou al-qi'da", "Dhou al-hijja"};

    public String getHijriDate(Context context, Calendar calendrier) {
        int correction = Integer.parseInt(context.getSharedPreferences("hm_preferences", Context.MODE_PRIVATE)
                .getString("HIJRI_CORRECTION", "0"));
        // Calendar months count from 0 and LocalDate months from 1, so December, 11, becomes 12.
        LocalDate jour = LocalDate.of(calendrier.get(Calendar.YEAR), calendrier.get(Calendar.MONTH) + 1,
                calendrier.get(Calendar.DAY_OF_MONTH));
        HijrahDate hdate = HijrahDate.from(jour.plusDays(correction));
        // MONTH_OF_YEAR runs from 1 to 12, so Rajab, month 7, is MOIS[6].
        return hdate.get(ChronoField.DAY_OF_MONTH) + " " + MOIS[hdate.get(ChronoField.MONTH_OF_YEAR) - 1] + " "
                + hdate.get(ChronoField.YEAR);
    }
}
