/*
 * Checks the compass screen under Robolectric: the main button starts it, each orientation reading
 * starts a rotation from the previous target angle, and back starts the main screen and finishes
 * the compass one. Rotation angles are read from the running animation's private fields through
 * reflection.
 */
package com.calrazo.salat_station;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.animation.Animation;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class QiblaTest {

    @Test
    public void leBoutonOuvreLaQibla() {
        MainActivity principal = Robolectric.buildActivity(MainActivity.class).setup().get();
        principal.findViewById(R.id.bouton_qibla).performClick();
        assertOuvre(principal, ActivityQibla.class);
    }

    @Test
    public void chaqueMesureTourneLImageDepuisLaPrecedente() {
        SensorManager capteurs = (SensorManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.SENSOR_SERVICE);
        // The sensor is added before the activity is built, so the screen is set up with it
        // present.
        Sensor orientation = ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION);
        shadowOf(capteurs).addSensor(orientation);
        ActivityQibla qibla = Robolectric.buildActivity(ActivityQibla.class).setup().get();

        envoyer(capteurs, orientation, 200f);
        // Both expected targets are 124 minus the azimuth: 124 - 200 = -76 here, and 124 - 130 =
        // -6 below.
        assertRotation(qibla, 0f, -76f);
        assertTrue(((TextView) qibla.findViewById(R.id.DegreeTV)).getText().toString()
                .startsWith("La qibla en Belgique"));
        envoyer(capteurs, orientation, 130f);
        // The second rotation starts at -76, the previous target, not at 0.
        assertRotation(qibla, -76f, -6f);
    }

    @Test
    public void retourOuvreLEcranPrincipal() {
        ActivityQibla qibla = Robolectric.buildActivity(ActivityQibla.class).setup().get();
        qibla.onBackPressed();
        assertOuvre(qibla, MainActivity.class);
        assertTrue(qibla.isFinishing());
    }

    private static void envoyer(SensorManager capteurs, Sensor orientation, float azimut) {
        shadowOf(capteurs).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(orientation).setValues(new float[] {azimut, 0f, 0f}).build());
    }

    private static void assertRotation(Activity qibla, float depuis, float vers) {
        Animation rotation = qibla.findViewById(R.id.compass_image).getAnimation();
        // mFromDegrees and mToDegrees are the animation's private start and end angles; a delta of
        // 0 demands exact values.
        assertEquals(depuis, (float) ReflectionHelpers.getField(rotation, "mFromDegrees"), 0f);
        assertEquals(vers, (float) ReflectionHelpers.getField(rotation, "mToDegrees"), 0f);
    }

    private static void assertOuvre(Activity activite, Class<? extends Activity> ouverte) {
        // getNextStartedActivity takes the recorded intent off the queue; with none it returns
        // null and the check fails with a NullPointerException.
        assertEquals(ouverte.getName(), shadowOf(activite).getNextStartedActivity().getComponent().getClassName());
    }
}
