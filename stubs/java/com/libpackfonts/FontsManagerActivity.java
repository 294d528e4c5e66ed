// Stand-in for the maker's private font-pack library com.libpackfonts (not served): the font manager; "Download"
// fetches the font pack zip from the font host (RemoteSettings "font.zip") into PATH_TO_SAVE_ZIP, unzips it into
// PATH_TO_SAVE_FONT and broadcasts the fonts reload.
package com.libpackfonts;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import taldatia.gifeditor.gifmaker.RemoteSettings;

public class FontsManagerActivity extends AppCompatActivity {
    static final String PACK = "DejaVuSansMono.zip";
    private TextView status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        Button back = new Button(this);
        back.setText("Back");
        back.setOnClickListener(v -> finish());
        Button download = new Button(this);
        download.setText("Download " + PACK);
        download.setOnClickListener(v -> download());
        status = new TextView(this);
        root.addView(back);
        root.addView(download);
        root.addView(status);
        setContentView(root);
    }

    private static void copy(InputStream in, FileOutputStream out) throws java.io.IOException {
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
    }

    private void download() {
        String fontDir = getIntent().getStringExtra("PATH_TO_SAVE_FONT");
        String zipDir = getIntent().getStringExtra("PATH_TO_SAVE_ZIP");
        status.setText("Downloading...");
        new Thread(() -> {
            String message;
            try {
                File zip = new File(zipDir, PACK);
                zip.getParentFile().mkdirs();
                try (InputStream in = new URL(RemoteSettings.url("font.zip") + PACK).openStream();
                     FileOutputStream out = new FileOutputStream(zip)) {
                    copy(in, out);
                }
                File fonts = new File(fontDir);
                fonts.mkdirs();
                try (ZipInputStream in = new ZipInputStream(new java.io.FileInputStream(zip))) {
                    for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
                        if (entry.isDirectory()) continue;
                        File file = new File(fonts, new File(entry.getName()).getName());
                        try (FileOutputStream out = new FileOutputStream(file)) {
                            copy(in, out);
                        }
                    }
                }
                FontManagerUtils.setFolderUnZip(fonts.getPath());
                sendBroadcast(new Intent("BAZOOKA_ACTION_RELOAD_FONTS"));
                message = "Fonts ready";
            } catch (Exception e) {
                message = "Download failed: " + e.getMessage();
            }
            String text = message;
            runOnUiThread(() -> status.setText(text));
        }).start();
    }
}
