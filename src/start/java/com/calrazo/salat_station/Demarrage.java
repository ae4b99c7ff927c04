/*
 * Starts the app under Robolectric as a launcher would and records each step: the launch activity,
 * the qibla screen after its button is clicked and it gets one compass reading, then back, then
 * both home screen widgets. Each screen is drawn into target/<name>.png and printed with the text
 * it shows, and back and each widget tap print the activity they start. lancer builds activities
 * from intents, montrer hosts a widget, and enregistrer draws and saves any view.
 */
package com.calrazo.salat_station;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.util.ReflectionHelpers;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

/**
 * Le démarrage de l'app dans son hôte, Robolectric (mvn -q test -Dtest=Demarrage), décrit dans README.md.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Demarrage {

    /**
     * Robolectric's application, shared by the launch intent, the sensor service and the widget
     * manager.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void demarrer() throws Exception {
        Activity principal = lancer(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
        TextView bouton = principal.findViewById(R.id.bouton_qibla);
        enregistrer(principal.getWindow().getDecorView(), "principal", "bouton « " + bouton.getText() + " »");

        // The orientation sensor is added before the click, so it already exists when the qibla
        // screen is set up.
        SensorManager capteurs = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        Sensor orientation = ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION);
        shadowOf(capteurs).addSensor(orientation);
        bouton.performClick();
        Activity qibla = lancer(shadowOf(principal).getNextStartedActivity());
        // A single reading with an azimuth of 200 degrees, which QiblaTest expects to turn the
        // compass from 0 to -76.
        shadowOf(capteurs).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(orientation).setValues(new float[] {200f, 0f, 0f}).build());
        // Advances the main looper 1100 ms so the rotation started by the reading has moved on
        // before the screen is drawn.
        ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS);
        enregistrer(qibla.getWindow().getDecorView(), "qibla",
                "azimut 200, « " + ((TextView) qibla.findViewById(R.id.DegreeTV)).getText() + " »");
        // Back is sent as a key down and then a key up, and the activity it starts is printed.
        qibla.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        qibla.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        System.out.println("Retour ouvre " + shadowOf(qibla).getNextStartedActivity().getComponent().getShortClassName());

        montrer(AppWidget1.class, R.layout.app_widget1, "widget1", R.id.layout_app_widget01);
        montrer(AppWidget2.class, R.layout.app_widget2, "widget2", R.id.layout_app_widget02);
    }

    private void montrer(Class<? extends AppWidgetProvider> fournisseur, int layout, String nom, int racine)
            throws IOException {
        AppWidgetManager widgets = AppWidgetManager.getInstance(context);
        View widget = shadowOf(widgets).getViewFor(shadowOf(widgets).createWidget(fournisseur, layout));
        // Width is fixed at 320 px and height left open, so the layout takes the widget's natural
        // height; without measure and layout the size would be 0 and Bitmap.createBitmap would
        // throw.
        widget.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        widget.layout(0, 0, 320, widget.getMeasuredHeight());
        StringBuilder textes = new StringBuilder(((TextView) widget.findViewById(R.id.wtitre1)).getText());
        int[] heures = {R.id.wsobhHeure, R.id.wchorouqHeure, R.id.wdohrHeure, R.id.wasrHeure, R.id.wmaghrebHeure,
                R.id.wichaaHeure};
        for (int id : heures) {
            TextView heure = widget.findViewById(id);
            // Each time line holds its text and its colour as #AARRGGBB, for example #FFE0CE20,
            // the colour WidgetsTest expects on the current prayer.
            textes.append(String.format("%n  %s  #%08X", heure.getText(), heure.getCurrentTextColor()));
        }
        enregistrer(widget, nom, textes.toString());
        widget.findViewById(racine).performClick();
        System.out.println("Toucher " + nom + " ouvre "
                + shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getShortClassName());
    }

    private Activity lancer(Intent intent) throws Exception {
        // The activity class is loaded from the intent's component name, checked to be an
        // Activity, and taken through create, start and resume by setup.
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class),
                intent).setup().get();
    }

    private static void enregistrer(View vue, String nom, String texte) throws IOException {
        // Robolectric ne dessine aucune image à l'écran : la vue reçoit l'heure de l'image, comme sur
        // l'appareil, pour que la rotation de la boussole soit dessinée où elle en est.
        Object attachInfo = ReflectionHelpers.getField(vue, "mAttachInfo");
        if (attachInfo != null) ReflectionHelpers.setField(attachInfo, "mDrawingTime", SystemClock.uptimeMillis());
        Bitmap image = Bitmap.createBitmap(vue.getWidth(), vue.getHeight(), Bitmap.Config.ARGB_8888);
        vue.draw(new Canvas(image));
        // The target directory must already exist, as in a Maven build, or FileOutputStream
        // throws; PNG is lossless, so the quality of 100 does not change the image.
        try (FileOutputStream sortie = new FileOutputStream("target/" + nom + ".png")) {
            image.compress(Bitmap.CompressFormat.PNG, 100, sortie);
        }
        System.out.println("target/" + nom + ".png : " + texte);
    }
}
