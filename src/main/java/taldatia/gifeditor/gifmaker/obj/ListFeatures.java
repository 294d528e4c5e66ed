/*
 * Builds a horizontal row of feature tiles and sends taps to an OnListFeatures callback.
 * initListFeatures stores the activity and callback, then hands two steps to UtilLib's
 * doBackGround. First, init fills a fixed catalogue of feature models, drops the excluded types
 * and sorts the rest by use count. Then addItem inflates one tile per model into a new
 * LinearLayout. The completion callback adds that row to the parent layout found by id. Each
 * tile's touch handler bumps its model's count and calls the callback method whose ContinueWith
 * value matches the tile's type.
 */
package taldatia.gifeditor.gifmaker.obj;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;

import g3.crophoto.libsticker.myobject.ContinueWith;

import taldatia.gifeditor.gifmaker.R;
import taldatia.gifeditor.gifmaker.interfaces.OnListFeatures;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import mylibsutil.myinterface.IDoBackGround;
import mylibsutil.util.ExtraUtils;
import mylibsutil.util.SCREEN;
import mylibsutil.util.UtilLib;

public class ListFeatures {
    private Activity activity;
    /**
     * Feature models in display order; init replaces the whole list on each call, and addItem
     * reads it, so init must run first.
     */
    private ArrayList<ModelListFeatures> listFeatures;
    /**
     * Row built by addItem; it reaches the screen only when the doBackGround completion callback
     * adds it to the parent.
     */
    private LinearLayout layoutRoot;
    /**
     * Read when a tile is tapped, not when it is built; if it is null, taps do nothing, and the
     * use count is not raised either.
     */
    private OnListFeatures onListFeatures;

    /**
     * listTypeContinueNeedRemove holds ContinueWith values to hide, and null hides nothing.
     * idLayoutParent must name a LinearLayout in this activity, because the completion step casts
     * the view it finds to LinearLayout.
     */
    public void initListFeatures(Activity activity, int idLayoutParent, ArrayList<Integer> listTypeContinueNeedRemove, OnListFeatures onListFeatures) {
        this.activity = activity;

        this.onListFeatures = onListFeatures;
        // init and addItem run in this order in the same callback, because addItem iterates the
        // list that init builds.
        UtilLib.getInstance().doBackGround(new IDoBackGround() {
            @Override
            public void onDoBackGround(boolean isRunning) {
                init(listTypeContinueNeedRemove);
                addItem();

            }

            // The row is attached only here, after both steps have finished; attaching earlier
            // would add a null or half-built layout.
            @Override
            public void onCompleted() {
                ((LinearLayout) activity.findViewById(idLayoutParent)).addView(layoutRoot);
            }
        });


    }

    /**
     * Builds the full catalogue from scratch. Each entry pairs two drawables, a title string and a
     * ContinueWith type value, and passes 0 as its last argument. The list is then filtered and
     * sorted.
     */
    private void init(ArrayList<Integer> listTypeContinueNeedRemove) {
        listFeatures = new ArrayList<>();

        listFeatures.add(new ModelListFeatures(R.drawable.ic_sky, R.drawable.topfeatures_sky, R.string.txt_features_sky, ContinueWith.SKY.getValue(), 0));
        listFeatures.add(new ModelListFeatures(R.drawable.ic_pip, R.drawable.topfeatures_pip, R.string.txt_features_pip, ContinueWith.PIP.getValue(), 0));
        listFeatures.add(new ModelListFeatures(R.drawable.ic_autofilter, R.drawable.topfeatures_autofilter, R.string.txt_features_autofilter, ContinueWith.AUTO_FILTER.getValue(), 0));
        listFeatures.add(new ModelListFeatures(R.drawable.ic_frames, R.drawable.topfeatures_frame, R.string.txt_features_frames, ContinueWith.PHOTO_FRAMES.getValue(), 0));
        listFeatures.add(new ModelListFeatures(R.drawable.ic_photoeditor_features, R.drawable.topfeatures_photoeditor, R.string.txt_features_photoeditor, ContinueWith.PHOTO_EDITOR.getValue(), 0));
        listFeatures.add(new ModelListFeatures(R.drawable.ic_collage_features, R.drawable.topfeatures_collage, R.string.txt_features_collage, ContinueWith.PHOTO_COLLAGE.getValue(), 0));
        listFeatures.add(new ModelListFeatures(R.drawable.ic_spiral_features, R.drawable.topfeatures_spiral, R.string.txt_features_spiral, ContinueWith.SPIRAL.getValue(), 0));
        listFeatures.add(new ModelListFeatures(R.drawable.ic_mirror, R.drawable.topfeatures_mirror, R.string.txt_features_mirror, ContinueWith.MIRROR.getValue(), 0));
        listFeatures.add(new ModelListFeatures(R.drawable.ic_portrait_features, R.drawable.topfeatures_portrait, R.string.txt_features_portrait, ContinueWith.PORTRAIT.getValue(), 0));
        listFeatures.add(new ModelListFeatures(R.drawable.ic_bg_emoji, R.drawable.topfeatures_emoji_background, R.string.txt_features_emoji_background_v2, ContinueWith.EMOJI_BACKGROUND.getValue(), 0));
        listFeatures.add(new ModelListFeatures(R.drawable.ic_changebg, R.drawable.topfeatures_changebg, R.string.txt_features_changebg, ContinueWith.AUTO_CHANGER_BACKGROUND.getValue(), 0));
        listFeatures.add(new ModelListFeatures(R.drawable.ic_blur_features, R.drawable.topfeatures_blurbg, R.string.txt_features_blurbg, ContinueWith.BLUR_BACKGROUND.getValue(), 0));
        listFeatures.add(new ModelListFeatures(R.drawable.ic_brush, R.drawable.topfeatures_brush, R.string.txt_features_brush, ContinueWith.BRUSH.getValue(), 0));
        listFeatures.add(new ModelListFeatures(R.drawable.ic_colorsplash, R.drawable.topfeatures_colorsplash, R.string.txt_features_colorsplash, ContinueWith.COLOR_SPLASH.getValue(), 0));
        listFeatures.add(new ModelListFeatures(R.drawable.ic_crown, R.drawable.topfeatures_crown, R.string.txt_features_crown, ContinueWith.CROWN.getValue(), 0));
        listFeatures.add(new ModelListFeatures(R.drawable.ic_doubleex, R.drawable.topfeatures_doubleex, R.string.txt_features_doubleex, ContinueWith.DOUBLE_EXPOSURE.getValue(), 0));
        listFeatures.add(new ModelListFeatures(R.drawable.ic_auto_doubleex, R.drawable.topfeatures_auto_doubleex, R.string.txt_features_auto_doubleex, ContinueWith.AUTO_DOUBLE_EXPOSURE.getValue(), 0));
        listFeatures.add(new ModelListFeatures(R.drawable.ic_blender, R.drawable.topfeatures_blender, R.string.txt_features_blender, ContinueWith.BLENDER.getValue(), 0));
        listFeatures.add(new ModelListFeatures(R.drawable.ic_drip, R.drawable.topfeatures_drip, R.string.txt_features_drip, ContinueWith.DRIP.getValue(), 0));
        listFeatures.add(new ModelListFeatures(R.drawable.ic_emoji_features, R.drawable.topfeatures_emoji, R.string.txt_features_emoji, ContinueWith.STICKER.getValue(), 0));
        listFeatures.add(new ModelListFeatures(R.drawable.ic_motion, R.drawable.topfeatures_motion, R.string.txt_features_motion, ContinueWith.MOTION.getValue(), 0));
        listFeatures.add(new ModelListFeatures(R.drawable.ic_tattoo, R.drawable.topfeatures_tattoo, R.string.txt_features_tattoo, ContinueWith.TATTOO.getValue(), 0));

        // Excluded types are removed before sorting, so they never take part in the ordering.
        removeItem(listTypeContinueNeedRemove);

        // Most used features first
        Comparator<ModelListFeatures> comparator = (o1, o2) -> {
            // Sorts in descending count order: for counts 5 and 2 the comparator returns -1, so
            // the 5 comes first; equal counts return 0.
            if (o1.getCount() > o2.getCount()) {
                return -1;
            } else if (o1.getCount() < o2.getCount()) {
                return 1;
            } else {
                return 0;
            }
        };

        // Collections.sort is stable, so tiles with equal counts keep the order in which they were
        // added above.
        Collections.sort(listFeatures, comparator);

    }

    /**
     * For each excluded type, removes only the first model with that type and then stops scanning.
     * A type listed twice removes two matching models if both exist, and an unknown type removes
     * nothing. Breaking right after the removal also keeps the index loop from running on over the
     * shifted list.
     */
    private void removeItem(ArrayList<Integer> listTypeContinueNeedRemove) {
        if (listTypeContinueNeedRemove == null) {
            return;
        }
        for (int i = 0; i < listTypeContinueNeedRemove.size(); i++) {
            int type = listTypeContinueNeedRemove.get(i);
            for (int index = 0; index < listFeatures.size(); index++) {
                ModelListFeatures model = listFeatures.get(index);
                if (model.getTypeFeatures() == type) {
                    listFeatures.remove(model);
                    break;
                }
            }
        }

    }

    /**
     * Public, and creates a new layoutRoot on every call; a row that has already been attached
     * stays in its parent, and only the field moves to the new row.
     */
    public void addItem() {

        layoutRoot = new LinearLayout(activity);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutRoot.setLayoutParams(layoutParams);
        layoutRoot.setOrientation(LinearLayout.HORIZONTAL);


        // Tile width is the screen width divided by 3.8, and the height keeps a 237:343
        // width-to-height ratio, with the icon at one third of the width. Example: a width of 1080
        // gives 284, then 284*343/237 = 411 after integer division, and an icon of 94.
        int widthItem = (int) (SCREEN.width / 3.8);
        int heightItem = ((widthItem * 343) / 237);
        int widthIcon = widthItem / 3;

        final LinearLayout.LayoutParams baseLayoutParams = new LinearLayout.LayoutParams(
                widthItem,
                heightItem);

        // Regular tiles get 6 dp on each side, while the first tile gets 14 dp on its left.
        int leftRight = (int) ExtraUtils.convertDpToPixel(6.0f, activity);
        int leftMost = (int) ExtraUtils.convertDpToPixel(14.0f, activity);

        // One params object is reused by every tile after the first, so changing it changes all of
        // them.
        baseLayoutParams.setMargins(leftRight, 0, leftRight, 0);
        FrameLayout.LayoutParams layoutIconPram = new FrameLayout.LayoutParams(
                widthIcon,
                widthIcon
        );

        // A 6 dp inset on all sides of the icon; the same value also serves as the first tile's
        // right margin.
        int iconStroke = (int) ExtraUtils.convertDpToPixel(6.0f, activity);
        layoutIconPram.setMargins(iconStroke, iconStroke, iconStroke, iconStroke);
        for (int i = 0; i < listFeatures.size(); i++) {
            ModelListFeatures model = listFeatures.get(i);
            Log.d("ListFeatures", "getTypeFeatures = " + model.getTypeFeatures());
            // A new item_features view for each model, inflated with no parent, so its layout
            // params are set explicitly below.
            FrameLayout item = (FrameLayout) View.inflate(activity, R.layout.item_features, null);

            // The first tile gets its own params so its left margin can be 14 dp, while its right
            // margin uses the same 6 dp value as the other tiles.
            if (i == 0) {
                LinearLayout.LayoutParams firstLayoutParam = new LinearLayout.LayoutParams(
                        widthItem,
                        heightItem);

                firstLayoutParam.setMargins(leftMost, 0, iconStroke, 0);
                item.setLayoutParams(firstLayoutParam);
            } else {
                item.setLayoutParams(baseLayoutParams);
            }

            RoundedImageView iconBG = (RoundedImageView) item.findViewById(R.id.featurePhoto);
            ImageView iconFeatures = (ImageView) item.findViewById(R.id.featureIcon);
            TextView text = (TextView) item.findViewById(R.id.featuresTitle);
            iconBG.setImageResource(model.getIdPhoto());
            iconFeatures.setImageResource(model.getIdIcon());
            iconFeatures.setLayoutParams(layoutIconPram);
            text.setText(model.getIdTitle());
            layoutRoot.addView(item);
            // Taps go through UtilLib's custom touch helper; the lambda captures this iteration's
            // model, so each tile sends its own type.
            UtilLib.getInstance().setOnCustomTouchViewAlphaNotOther(item, (view, isCheck) -> {

                //Onclick here
                if (onListFeatures != null) {
                    int typeContinue = model.getTypeFeatures();
                    // The count rises before the callback is chosen, and only when a callback is
                    // set; it is kept on this in-memory model, and this class sorts only inside
                    // init.
                    model.countUp();
                    // Compares the type against each ContinueWith value in turn and calls only the
                    // first match; a type with no branch does nothing.
                    if (typeContinue == ContinueWith.SPIRAL.getValue()) {
                        onListFeatures.OnSpiral();
                    } else if (typeContinue == ContinueWith.SKY.getValue()) {
                        onListFeatures.OnSky();
                    } else if (typeContinue == ContinueWith.MOTION.getValue()) {
                        onListFeatures.OnMotion();
                    } else if (typeContinue == ContinueWith.PIP.getValue()) {
                        onListFeatures.OnPip();
                    } else if (typeContinue == ContinueWith.AUTO_FILTER.getValue()) {
                        onListFeatures.OnAutoFilter();
                    } else if (typeContinue == ContinueWith.DRIP.getValue()) {
                        onListFeatures.OnDrip();
                    } else if (typeContinue == ContinueWith.AUTO_DOUBLE_EXPOSURE.getValue()) {
                        onListFeatures.OnAutoDoubleExposure();
                    } else if (typeContinue == ContinueWith.BLENDER.getValue()) {
                        onListFeatures.OnBlender();
                    } else if (typeContinue == ContinueWith.PHOTO_EDITOR.getValue()) {
                        onListFeatures.OnEditor();
                    } else if (typeContinue == ContinueWith.COLOR_SPLASH.getValue()) {
                        onListFeatures.OnColorSplash();
                    } else if (typeContinue == ContinueWith.PHOTO_FRAMES.getValue()) {
                        onListFeatures.OnFrames();
                    } else if (typeContinue == ContinueWith.PHOTO_COLLAGE.getValue()) {
                        onListFeatures.OnCollage();
                    } else if (typeContinue == ContinueWith.BLUR_BACKGROUND.getValue()) {
                        onListFeatures.OnBlurBackground();
                    } else if (typeContinue == ContinueWith.BRUSH.getValue()) {
                        onListFeatures.OnBrush();
                    } else if (typeContinue == ContinueWith.STICKER.getValue()) {
                        onListFeatures.OnEmoji();
                    } else if (typeContinue == ContinueWith.AUTO_CHANGER_BACKGROUND.getValue()) {
                        onListFeatures.OnAutoChangeBackground();
                    } else if (typeContinue == ContinueWith.TEXT.getValue()) {
                        onListFeatures.OnAddText();
                    } else if (typeContinue == ContinueWith.TATTOO.getValue()) {
                        onListFeatures.OnTattoo();
                    } else if (typeContinue == ContinueWith.CROWN.getValue()) {
                        onListFeatures.OnCrown();
                    } else if (typeContinue == ContinueWith.MIRROR.getValue()) {
                        onListFeatures.OnMirror();
                    } else if (typeContinue == ContinueWith.DOUBLE_EXPOSURE.getValue()) {
                        onListFeatures.OnDoubleExposure();
                    } else if (typeContinue == ContinueWith.PORTRAIT.getValue()) {
                        onListFeatures.OnPortrait();
                    } else if (typeContinue == ContinueWith.EMOJI_BACKGROUND.getValue()) {
                        onListFeatures.onEmojiBackground();
                    }
                }

            });
        }
    }


}
