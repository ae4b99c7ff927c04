package com.calrazo.salat_station;

public class Ajouter_minutes {
// Ajoute (ou retire) des minutes à une heure et la renvoie au format HH:MM

    public Ajouter_minutes (){
    }

    //time en format 05:33 ou 05:33 AM
    // minutes_en_plus: minutes à donner en plus
    public String Ajouter_minutes(String en_time,int minutes_en_plus) {

        int i=2;
        int[]time={0,0,0};
        // "05:33 AM" becomes "0533", which is parsed as 533: 5 h and 33 min. If no digits are
        // left, parseInt throws.
        en_time=en_time.replaceAll("[\\D]","") ; // enlever tout sauf les chiffres

        time[i]=Integer.parseInt(en_time); //recréer time en int, time[2] aura HHMM
        time[0]=time[i]/100; // recréer les heures en isolant les minutes
        time[1]=time[i]-(time[0]*100); // recréer les minutes en retirant les heures
        time[1]=time[1]+minutes_en_plus;

        // These loops handle offsets of any size. For example, 05:33 plus 45 gives 78 minutes, so
        // the result is 06:18.
        while(time[1]>=60){   // minutes>=60
            time[0]=time[0]+1;
            time[1]=time[1]-60;
        }

        while(time[1]<0){    // minutes <0
            time[0]=time[0]-1;
            time[1]=time[1]+60;
        }

        // Wraps by one day only: 23:50 plus 20 gives 00:10.
        if(time[0]>=24){   // heures>=24
            time[0]=time[0]-24;
        }

        if(time[0]<0){   // heures<0
            time[0]=time[0]+24;
        }

int hh=time[0];
int mm=time[1];
String affichage="" ;
if (hh<=9) affichage=affichage+"0";
affichage=affichage+hh+":";
        if (mm<=9) affichage=affichage+"0";
affichage=affichage+mm;
        return affichage;

    }
}
