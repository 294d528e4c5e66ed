/*
 * Shows a list of frame categories and reports taps to the hosting activity. newInstance puts the
 * data, the callback and the activity straight into fields, not into arguments, so an instance
 * made through the empty constructor has all three null. onViewCreated fills the list only when
 * data is present. A tap on a locked category opens the app detail page for its package; any other
 * tap sends the category and its index to the callback tagged FRAME_CATEGORY_CLICK.
 */
package taldatia.gifeditor.gifmaker.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import taldatia.gifeditor.gifmaker.R;
import taldatia.gifeditor.gifmaker.activity.PhotoFrameActivity;
import taldatia.gifeditor.gifmaker.adapter.FrameCategoryAdapter;
import taldatia.gifeditor.gifmaker.enums.Redirect;
import taldatia.gifeditor.gifmaker.interfaces.ICommunicateActivity;

import java.util.List;

import lib.mylibutils.model.PhotoFrames;

import mylibsutil.util.L;
import mylibsutil.util.UtilLib;

public class FrameCategoryFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    private final String TAG = "FrameCategoryFragment";
    @BindView(R.id.list_frame_category)
    ListView mListCate;
    private List<PhotoFrames> arrData;
    private ICommunicateActivity mListener;
    private PhotoFrameActivity photoFrameActivity;

    public FrameCategoryFragment() {
        // Required empty public constructor
    }

    /**
     * data must not be null, because both log lines call methods on it before the fragment is
     * returned.
     */
    public static FrameCategoryFragment newInstance(PhotoFrameActivity photoFrameActivity,
                                                    List<PhotoFrames> data, ICommunicateActivity iCommunicateActivity) {
        FrameCategoryFragment fragment = new FrameCategoryFragment();
        fragment.arrData = data;
        fragment.mListener = iCommunicateActivity;
        fragment.photoFrameActivity = photoFrameActivity;
        L.e(fragment.TAG, "arr = " + data.toString());
        L.e(fragment.TAG, "arr = " + data.size());
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_frame_category, container, false);
        ButterKnife.bind(this, v);
        mListCate.setOnItemClickListener(this);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The list is made VISIBLE only in fillListCategory, so with null or empty data it keeps
        // whatever visibility the layout gives it and has no adapter.
        if (arrData != null && arrData.size() > 0)
            fillListCategory();
    }

    private void fillListCategory() {
        // The adapter wraps the same list held in arrData, so list positions and arrData indexes
        // always match.
        FrameCategoryAdapter adapter = new FrameCategoryAdapter(photoFrameActivity, arrData);
        mListCate.setAdapter(adapter);
        mListCate.setVisibility(View.VISIBLE);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes arrData directly; this relies on the adapter having been built on that
        // same list.
        PhotoFrames info = arrData.get(position);
        // Both branches sit inside the mListener check, so without a callback even a locked entry
        // does nothing.
        if (info != null && mListener != null) {
            // Locked entries never reach the callback; they open the detail page for
            // getOpenPackageName instead.
            if (info.isLock()) {
                UtilLib.getInstance().showDetailApp(photoFrameActivity, info.getOpenPackageName());
            } else
                mListener.onPassDataToActivity(Redirect.FRAME_CATEGORY_CLICK, info, position);
        }
    }

}
