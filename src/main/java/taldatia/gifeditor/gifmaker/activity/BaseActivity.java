package taldatia.gifeditor.gifmaker.activity;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the photo editor and saved-photo screens.
 */
public class BaseActivity extends AppCompatActivity {
}
