package com.calrazo.salat_station;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

/**
 * Écran principal : un bouton qui ouvre la boussole de la qibla.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
    }

    public void ouvrirQibla(View view) {
        startActivity(new Intent(this, ActivityQibla.class));
    }
}
