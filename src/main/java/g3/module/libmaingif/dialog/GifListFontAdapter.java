/*
 * A list adapter of Typefaces, each row previewing a sample text in its font, with asset fonts
 * first and font files appended after them. With an edit field, tapping a row sets that font on
 * it, marks the row selected and redraws; either way the IFont callback receives the font. The
 * text-only constructor leaves mEditText null, so taps there only notify the callback and the
 * highlight never moves.
 */
package g3.module.libmaingif.dialog;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import g3.module.libmaingif.R;
import g3.module.libmaingif.appinterface.IFont;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import mylibsutil.util.L;

public class GifListFontAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<Typeface> mListFont;
    private EditText mEditText;
    private IFont iFont;
    /**
     * Position of the highlighted row, -1 for none; rebuilding the list does not reset it.
     */
    private int mCurrentIndexSelected = -1;
    /**
     * Preview text for each row; when null or empty, rows keep the text their layout gives them.
     */
    private String textContent;

    private static final String TAG = "ListFontAdapter";

    public GifListFontAdapter(Context mContext, EditText mEditText, IFont iFont) {
        this.mContext = mContext;
        this.mEditText = mEditText;
        this.iFont = iFont;
        mListFont = new ArrayList<>();
        addFontFromAssets();
    }

    public GifListFontAdapter(Context mContext, String textContent, IFont iFont) {
        this.mContext = mContext;
        this.iFont = iFont;
        this.textContent = textContent;
        mListFont = new ArrayList<>();
        addFontFromAssets();
    }

    public int getmCurrentIndexSelected() {
        return mCurrentIndexSelected;
    }

    public void setmCurrentIndexSelected(int mCurrentIndexSelected) {
        this.mCurrentIndexSelected = mCurrentIndexSelected;
    }

    /**
     * Changes the preview text and redraws every visible row.
     */
    public void updateStatus(String textContent) {
        this.textContent = textContent;
        notifyDataSetChanged();
    }

    public String getCurrentStatus() {
        return textContent;
    }

    /**
     * A file that fails to load is skipped with its error printed, so one bad file does not stop
     * the rest.
     */
    public void addMoreFonts(File[] files) {
        for (File file : files) {
            Typeface font;
            try {
                font = Typeface.createFromFile(file.getAbsolutePath());
                mListFont.add(font);

                L.e(TAG, "FONT NAME: " + file.getAbsolutePath());
            } catch (RuntimeException ex) {
                ex.printStackTrace();
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Replaces the list with a new one holding only asset fonts, dropping any fonts added from
     * files; it does not notify the list, so callers must. If the asset folder cannot be listed,
     * the list stays empty.
     */
    public void addFontFromAssets() {
        mListFont = null;
        mListFont = new ArrayList<>();
        try {
            String[] files = mContext.getAssets().list("fonts");
            for (String file : files) {
                Typeface font = Typeface.createFromAsset(mContext.getAssets(), "fonts/" + file);
                mListFont.add(font);

                L.e(TAG, "FONT NAME: " + file);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getCount() {
        return mListFont.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Rows are recycled; the holder stored in the tag saves repeated view lookups.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.g3_gif_main_item_row_text, null);
            ViewHolder holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }
        ViewHolder viewHolder = (ViewHolder) convertView.getTag();

        Typeface item = mListFont.get(position);
        viewHolder.txtContent.setTypeface(item);
        // Only a non-empty preview is set, so a recycled row can keep the text from its previous
        // binding.
        if (!TextUtils.isEmpty(textContent)) {
            viewHolder.txtContent.setText(textContent);
        }

        if (position == mCurrentIndexSelected) {
            viewHolder.ivIcon.setImageResource(R.drawable.g3_gif_main_ic_right_arrow_ping);
            viewHolder.txtContent.setTextColor(viewHolder.txtContent.getResources().getColor(R.color.g3_gif_871CB5));
        } else {
            viewHolder.txtContent.setTextColor(viewHolder.txtContent.getResources().getColor(R.color.g3_gif_3A0B51));
            viewHolder.ivIcon.setImageResource(R.drawable.g3_gif_main_ic_right_arrow_gray);
        }

        // The listener is set again on every bind so it captures this row's position and font, not
        // those of the row that used this view before.
        convertView.setOnClickListener(v -> {
            if (mEditText != null) {
                mEditText.setTypeface(item);
                mCurrentIndexSelected = position;
                notifyDataSetChanged();
            }
            if (iFont != null)
                iFont.OnFont(item);

        });

        return convertView;
    }


    static class ViewHolder {
        ImageView ivIcon;
        TextView txtContent;

        ViewHolder(View convertView) {
            ivIcon = convertView.findViewById(R.id.ivIcon);
            txtContent = convertView.findViewById(R.id.txt_name);
        }

    }
}
