/*
 * Fills a home-screen widget with today's date, the Hijri date and six prayer times, and colors
 * the row of the current prayer and the one before it. For each widget id, updateAppWidget reads
 * the settings stored in "hm_preferences" and decides whether summer time applies. It asks
 * Mes_Prieres for the day's times, shifted by the city minutes plus 60 in summer, and turns each
 * time into minutes since midnight. It then picks the first prayer not passed by more than 30
 * minutes, with a wrap past midnight, and pushes the views to the widget manager.
 */
package com.calrazo.salat_station;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.widget.RemoteViews;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Implementation of App Widget functionality.
 */
public class AppWidget1 extends AppWidgetProvider {

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {

        // There may be multiple widgets active, so update all of them
        for (int appWidgetId : appWidgetIds) {
            updateAppWidget(context, appWidgetManager, appWidgetId);
        }
    }

    @Override
    public void onEnabled(Context context) {
        // Enter relevant functionality for when the first widget is created
    }

    @Override
    public void onDisabled(Context context) {
        // Enter relevant functionality for when the last widget is disabled
    }

    static void updateAppWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {
        Intent ii = new Intent(context, MainActivity.class);
        // Request code 0 and flags 0; the intent opens MainActivity when the widget layout is
        // tapped.
        PendingIntent pi = PendingIntent.getActivity(context, 0, ii, 0);

        RemoteViews awv = new RemoteViews(context.getPackageName(), R.layout.app_widget1);
        awv.setOnClickPendingIntent(R.id.layout_app_widget01, pi);

        //PRÉFÉRENCE
        Integer LeShahid = 0;
        String hijriCor = "0";
        String minuteVilleC = "-6";
        String villeKorte = "Liège";
        String HeureEte = "Auto";//Auto / Oui / Non
        String ichaapref = "Calendrier"; //"Minuit" ou "Calendrier"
        SharedPreferences sp = context.getSharedPreferences("hm_preferences", Context.MODE_PRIVATE);
        hijriCor = sp.getString("HIJRI_CORRECTION", "0");
        // Integer.valueOf here and parseInt below throw NumberFormatException if the stored text
        // is not a whole number, so "-6" works but any other text stops the update.
        LeShahid = Integer.valueOf(hijriCor);
        minuteVilleC = sp.getString("MINUTE_VILLE", "-6");
        villeKorte = sp.getString("VILLE", "Liège");
        int minuteVille = Integer.parseInt(minuteVilleC);
        HeureEte = sp.getString("HEURE_ETE", "Auto");
        ichaapref = sp.getString("ICHAAPREF", "Calendrier");

        Calendar calendrier = Calendar.getInstance();
        boolean isEte = true;
        // Any value other than the three cases leaves isEte at its initial true.
        switch (HeureEte) {
            case "Auto":
                // DST_OFFSET is the daylight-saving offset in milliseconds for the current zone
                // and date, so it is positive only while summer time is in force.
                isEte = calendrier.get(Calendar.DST_OFFSET) > 0; //0=hiver vs >0 = été
                break;
            case "Oui":
                isEte = true;
                break;
            case "Non":
                isEte = false;
                break;
        }

        Date date = new Date();
        String frenchDate = DateFormat.getDateInstance(DateFormat.FULL).format(date);
        // Format de date
        SimpleDateFormat timeFormat = new SimpleDateFormat("MM");
        String mois = timeFormat.format(date);
        SimpleDateFormat timeFormat1 = new SimpleDateFormat("dd");
        int quelJour = Integer.parseInt(timeFormat1.format(date));

        Mes_Prieres mesPrieres = new Mes_Prieres();
        Ajouter_minutes Ajouter_minutes = new Ajouter_minutes();
        Hijri_date hijriDate = new Hijri_date();
        String hdate = hijriDate.getHijriDate(context, calendrier);

        String[] tabHeures = {"", "", "", "", "", ""};
        int minutesEte = 0;
        if (isEte) minutesEte = 60;
        // The shift is in minutes: with the default city value -6 and summer time, Mes_Prieres
        // gets -6 + 60 = 54.
        tabHeures = mesPrieres.les_heures(context, mois, quelJour, minuteVille + minutesEte);

        int aqui = calendrier.get(Calendar.HOUR_OF_DAY) * 60 + calendrier.get(Calendar.MINUTE);

        int[][] time = {
                {0, 0, 0},
                {0, 0, 0},
                {0, 0, 0},
                {0, 0, 0},
                {0, 0, 0},
                {0, 0, 0}
        };

        for (int x = 0; x < 6; ++x) {
            // Non-digits are stripped, so "05:33" or "05:33 AM" both give 533, then 5 h and 33
            // min, then 333 minutes; an entry with no digits makes parseInt throw.
            time[x][2] = Integer.parseInt(tabHeures[x].replaceAll("[\\D]", "")); //recréer time en int, time[2] aura HHMM
            time[x][0] = time[x][2] / 100; // recréer les heures en isolant les minutes
            time[x][1] = time[x][2] - (time[x][0] * 100); // recréer les minutes en retirant les heures
            time[x][2] = time[x][0] * 60 + time[x][1]; // minutes depuis minuit
        }

        int i = 0;

        // première prière dont l'heure n'est pas dépassée de plus de 30 minutes
        while(!((aqui-time[i][2]) <= 30) && (i < 5)){
            i++;
        }
        if(i>5)i = 0;


        // A time between 00:00 and 00:59 gets 1440 added, so that it compares on one scale with an
        // evening time. An ichaa time in that hour is moved the same way.
        if(aqui<60)aqui+=1440;
        if(time[5][2]<60)time[5][2]+=1440;
        // More than 30 minutes past ichaa sends the highlight back to the first row: at 23:00
        // (1380) with ichaa at 22:15 (1335), the gap of 45 sets i to 0.
        if((aqui-time[5][2]) > 30) i = 0;

        awv.setTextViewText(R.id.wtitre1,frenchDate + "\n" +hdate);
        awv.setTextViewText(R.id.wsobhHeure,tabHeures[0]);
        awv.setTextViewText(R.id.wchorouqHeure,tabHeures[1]);
        awv.setTextViewText(R.id.wdohrHeure,tabHeures[2]);
        awv.setTextViewText(R.id.wasrHeure,tabHeures[3]);
        awv.setTextViewText(R.id.wmaghrebHeure,tabHeures[4]);
        awv.setTextViewText(R.id.wichaaHeure,tabHeures[5]);

        // Row i gets the first color and the row before it the second; for 0 the second color goes
        // to the last row. Other rows keep the color set in the layout.
        switch(i){
            case 5:
                awv.setTextColor(R.id.wichaa, Color.parseColor("#FFE0CE20"));
                awv.setTextColor(R.id.wichaaHeure, Color.parseColor("#FFE0CE20"));
                awv.setTextColor(R.id.wmaghreb, Color.parseColor("#FFC88437"));
                awv.setTextColor(R.id.wmaghrebHeure, Color.parseColor("#FFC88437"));
                break;
            case 4:
                awv.setTextColor(R.id.wmaghreb, Color.parseColor("#FFE0CE20"));
                awv.setTextColor(R.id.wmaghrebHeure, Color.parseColor("#FFE0CE20"));
                awv.setTextColor(R.id.wasr, Color.parseColor("#FFC88437"));
                awv.setTextColor(R.id.wasrHeure, Color.parseColor("#FFC88437"));
                break;
            case 3:
                awv.setTextColor(R.id.wasr, Color.parseColor("#FFE0CE20"));
                awv.setTextColor(R.id.wasrHeure, Color.parseColor("#FFE0CE20"));
                awv.setTextColor(R.id.wdohr, Color.parseColor("#FFC88437"));
                awv.setTextColor(R.id.wdohrHeure, Color.parseColor("#FFC88437"));
                break;
            case 2:
                awv.setTextColor(R.id.wdohr, Color.parseColor("#FFE0CE20"));
                awv.setTextColor(R.id.wdohrHeure, Color.parseColor("#FFE0CE20"));
                awv.setTextColor(R.id.wchorouq, Color.parseColor("#FFC88437"));
                awv.setTextColor(R.id.wchorouqHeure, Color.parseColor("#FFC88437"));
                break;
            case 1:
                awv.setTextColor(R.id.wchorouq, Color.parseColor("#FFE0CE20"));
                awv.setTextColor(R.id.wchorouqHeure, Color.parseColor("#FFE0CE20"));
                awv.setTextColor(R.id.wsobh, Color.parseColor("#FFC88437"));
                awv.setTextColor(R.id.wsobhHeure, Color.parseColor("#FFC88437"));
                break;
            case 0:
                awv.setTextColor(R.id.wsobh, Color.parseColor("#FFE0CE20"));
                awv.setTextColor(R.id.wsobhHeure, Color.parseColor("#FFE0CE20"));
                awv.setTextColor(R.id.wichaa, Color.parseColor("#FFC88437"));
                awv.setTextColor(R.id.wichaaHeure, Color.parseColor("#FFC88437"));
                break;
        }

        appWidgetManager.updateAppWidget(appWidgetId, awv);
    }

}
