// Stand-in for the maker's private picker library com.piclistphotofromgallery (not served): lists the device's
// pictures (media loader), a tap picks one; KEY_ACTION 1 returns KEY_PATH_IMAGE_RESULT at once, 0 returns the
// KEY_LIMIT_MIN_IMAGE..KEY_LIMIT_MAX_IMAGE picked paths as KEY_DATA_RESULT on "Done"; back cancels.
package com.piclistphotofromgallery.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import g3.module.medialoader.MediaLoader;
import g3.module.medialoader.bean.PhotoFolder;
import g3.module.medialoader.bean.PhotoItem;
import g3.module.medialoader.bean.PhotoResult;
import g3.module.medialoader.callback.OnPhotoLoaderCallBack;

public class PickImageExtendsActivity extends AppCompatActivity {
    private final ArrayList<String> paths = new ArrayList<>();
    private final ArrayList<String> picked = new ArrayList<>();
    private int max, min, action;
    private TextView count;
    private BaseAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        max = getIntent().getIntExtra("KEY_LIMIT_MAX_IMAGE", 1);
        min = getIntent().getIntExtra("KEY_LIMIT_MIN_IMAGE", 1);
        action = getIntent().getIntExtra("KEY_ACTION", 1);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(this);
        Button back = new Button(this);
        back.setText("Back");
        back.setOnClickListener(v -> onBackPressed());
        count = new TextView(this);
        Button done = new Button(this);
        done.setText("Done");
        done.setOnClickListener(v -> done());
        bar.addView(back);
        bar.addView(count, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        if (action == 0) bar.addView(done);
        GridView grid = new GridView(this);
        grid.setNumColumns(3);
        adapter = new BaseAdapter() {
            public int getCount() {
                return paths.size();
            }

            public Object getItem(int i) {
                return paths.get(i);
            }

            public long getItemId(int i) {
                return i;
            }

            public View getView(int i, View convertView, ViewGroup parent) {
                ImageView image = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(PickImageExtendsActivity.this);
                image.setLayoutParams(new GridView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 300));
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                image.setPadding(4, 4, 4, 4);
                image.setBackgroundColor(picked.contains(paths.get(i)) ? Color.CYAN : Color.TRANSPARENT);
                Glide.with(image).load(paths.get(i)).into(image);
                return image;
            }
        };
        grid.setAdapter(adapter);
        grid.setOnItemClickListener((parent, view, position, id) -> pick(paths.get(position)));
        root.addView(bar);
        root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        showCount();
        MediaLoader.getLoader().loadPhotos(this, new OnPhotoLoaderCallBack() {
            @Override
            public void onResult(PhotoResult result) {
                paths.clear();
                for (PhotoFolder folder : result.getFolders()) {
                    for (PhotoItem item : folder.getItems()) paths.add(item.getPath());
                }
                adapter.notifyDataSetChanged();
            }
        });
    }

    /** A picked path: single mode returns it, list mode toggles it. */
    public void pick(String path) {
        if (action == 1) {
            setResult(RESULT_OK, new Intent().putExtra("KEY_PATH_IMAGE_RESULT", path));
            finish();
            return;
        }
        if (picked.contains(path)) picked.remove(path);
        else if (picked.size() < max) picked.add(path);
        showCount();
        adapter.notifyDataSetChanged();
    }

    private void showCount() {
        count.setText(action == 0 ? picked.size() + " / " + max : "");
    }

    private void done() {
        if (picked.size() < min) return;
        setResult(RESULT_OK, new Intent().putStringArrayListExtra("KEY_DATA_RESULT", new ArrayList<>(picked)));
        finish();
    }
}
