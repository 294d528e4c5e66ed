// Stand-in for the maker's open-app screen library libopentapp (not served): a plain screen with the
// save-folder and credit fields, the policy link, "top app" (ads setting mode), a skip button and the
// ad places llAds / llAdsSetting; each button reports to the OnOpenAppListener.
package g3.module.libopentapp.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import taldatia.gifeditor.gifmaker.R;

public class OpenAppActivity extends AppCompatActivity {
    private OnOpenAppListener onOpenAppListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.open_app_activity);
        EditText edtFolder = findViewById(R.id.openAppEdtFolder);
        EditText edtCredit = findViewById(R.id.openAppEdtCredit);
        findViewById(R.id.openAppBtnSave).setOnClickListener(v -> {
            if (onOpenAppListener != null)
                onOpenAppListener.onSaveClick(edtFolder.getText().toString().trim(), edtCredit.getText().toString());
        });
        findViewById(R.id.openAppBtnPolicy).setOnClickListener(v -> {
            if (onOpenAppListener != null) onOpenAppListener.onPolicy();
        });
        findViewById(R.id.openAppBtnTopApp).setOnClickListener(v -> {
            if (onOpenAppListener != null) onOpenAppListener.onTopApp();
        });
        findViewById(R.id.openAppBtnSkip).setOnClickListener(v -> {
            if (onOpenAppListener != null) onOpenAppListener.onFinishActivity();
        });
    }

    public void setOnOpenAppListener(OnOpenAppListener onOpenAppListener) {
        this.onOpenAppListener = onOpenAppListener;
    }

    public void showAdsSetting(boolean isAdsSetting) {
        findViewById(R.id.openAppBtnTopApp).setVisibility(isAdsSetting ? View.VISIBLE : View.GONE);
        findViewById(R.id.llAdsSetting).setVisibility(isAdsSetting ? View.VISIBLE : View.GONE);
        findViewById(R.id.llAds).setVisibility(isAdsSetting ? View.GONE : View.VISIBLE);
    }
}
