package com.calrazo.salat_station;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;

public class Mes_Prieres {
// Lit les heures de prière du jour dans le calendrier (res/raw/calendrier.txt) et les décale

    // Le calendrier a une ligne par jour d'une année de 366 jours, pour Bruxelles en heure d'hiver :
    // sobh, chorouq, dohr, asr, maghreb et icha, collées au format HHMM
    private static final int[] JOURS_AVANT_MOIS = {0, 31, 60, 91, 121, 152, 182, 213, 244, 274, 305, 335};

    // mois en format "MM", jour du mois, minutes: décalage de la ville (plus 60 en heure d'été)
    // renvoie les six heures au format HH:MM
    public String[] les_heures(Context context, String mois, int jour, int minutes) {
        int ligne = JOURS_AVANT_MOIS[Integer.parseInt(mois) - 1] + jour - 1;
        String[] heures = new String[6];
        Ajouter_minutes ajouter = new Ajouter_minutes();
        try (BufferedReader calendrier = new BufferedReader(new InputStreamReader(
                context.getResources().openRawResource(R.raw.calendrier)))) {
            for (int i = 0; i < ligne; ++i) {
                calendrier.readLine();
            }
            String heuresDuJour = calendrier.readLine();
            for (int x = 0; x < 6; ++x) {
                heures[x] = ajouter.Ajouter_minutes(heuresDuJour.substring(4 * x, 4 * x + 4), minutes);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return heures;
    }
}
