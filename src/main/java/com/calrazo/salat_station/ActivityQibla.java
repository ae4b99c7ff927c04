/*
 * Shows a compass image that turns with the device's orientation sensor, shifted so that it points
 * along a fixed bearing. The listener is registered in onResume and removed in onPause. Each
 * reading in onSensorChanged animates the image from the angle kept in DegreeStart to the new one.
 * Back opens MainActivity and closes this screen.
 */
package com.calrazo.salat_station;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

public class ActivityQibla extends AppCompatActivity implements SensorEventListener {

    private ImageView compassimage;
    TextView DegreeTV;
    private SensorManager SensorManage;
    /**
     * End angle of the last rotation, in degrees; each animation starts here so the image turns on
     * from where it stopped instead of jumping.
     */
    private float DegreeStart = 0f;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qibla);

        compassimage = findViewById(R.id.compass_image);
        DegreeTV = findViewById(R.id.DegreeTV);

        SensorManage = (SensorManager)getSystemService(Context.SENSOR_SERVICE);
    }

    @Override
    protected void onPause() {
        super.onPause();
        SensorManage.unregisterListener(ActivityQibla.this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        SensorManage.registerListener(ActivityQibla.this, SensorManage.getDefaultSensor(Sensor.TYPE_ORIENTATION),SensorManager.SENSOR_DELAY_GAME);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {

        // values[0] is the azimuth: 200.4 rounds to 200, minus 124 gives 76, and the image is
        // turned to -76 degrees.
        float Degree = Math.round(event.values[0]);
        int shahid =124; // décalage (en degrés) de la qibla pour la Belgique
        Degree-=shahid;
        DegreeTV.setText("La qibla en Belgique : \u0625\u062a\u062c\u0627\u0647 \u0627\u0644\u0642\u0628\u0644\u0629");

        RotateAnimation ra = new RotateAnimation(
                DegreeStart,
                -Degree,
                Animation.RELATIVE_TO_SELF,
                0.5f,
                Animation.RELATIVE_TO_SELF,
                0.5f);

        // Keeps the image at the end angle once the animation ends; without it the view would go
        // back to its unrotated state.
        ra.setFillAfter(true);

        ra.setDuration(1000);

        compassimage.startAnimation(ra);
        DegreeStart = -Degree;

    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    public void onBackPressed(){
        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        startActivity(intent);
        finish();
    }
}
