/*
 * Shows an intro screen for a feature key and reports the choice back to the caller. The caller
 * starts it with startActivityForIntro and its own request code. Continue finishes with RESULT_OK.
 * Back finishes without setting a result, so the caller receives RESULT_CANCELED.
 */
package taldatia.gifeditor.gifmaker.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import taldatia.gifeditor.gifmaker.R;

/**
 * The intro of a feature (key "intro_sky", "intro_drip", ...): Continue answers RESULT_OK, back cancels.
 */
public class IntroActivity extends AppCompatActivity {
    /**
     * Name of the intent extra that carries the intro key from startActivityForIntro to onCreate.
     */
    private static final String KEY_INTRO = "KEY_INTRO";

    public static void startActivityForIntro(Activity activity, String introKey, int requestCode) {
        Intent intent = new Intent(activity, IntroActivity.class);
        intent.putExtra(KEY_INTRO, introKey);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feature_photo);
        String key = getIntent().getStringExtra(KEY_INTRO);
        // Removes every "intro_" and turns underscores into spaces, so "intro_sky" becomes "sky"
        // and is shown as "SKY". A missing extra gives an empty title.
        String name = key == null ? "" : key.replace("intro_", "").replace('_', ' ');
        ((TextView) findViewById(R.id.featurePhotoTitle)).setText(name.toUpperCase());
        findViewById(R.id.featurePhotoBack).setOnClickListener(v -> onBackPressed());
        Button next = findViewById(R.id.featurePhotoSave);
        next.setText(R.string.txt_button_continue_intro);
        // The result carries no data, so the caller can only compare the result code against its
        // request code.
        next.setOnClickListener(v -> {
            setResult(RESULT_OK);
            finish();
        });
    }
}
