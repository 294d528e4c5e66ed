/*
 * Shows the frames of one category in a three-column grid and sends taps to the activity. The
 * fragment loads no data itself. Each time setUserVisibleHint reports it visible, it asks the
 * callback for the current object. If that object is a PhotoFrames whose folder differs from the
 * one last shown, it refills the grid. The first fill creates the adapter; later fills reuse it,
 * scroll back to the top and notify it of the change.
 */
package taldatia.gifeditor.gifmaker.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import butterknife.BindView;
import butterknife.ButterKnife;

import taldatia.gifeditor.gifmaker.R;
import taldatia.gifeditor.gifmaker.activity.PhotoFrameActivity;
import taldatia.gifeditor.gifmaker.adapter.ListPhotoFramesAdapter;
import taldatia.gifeditor.gifmaker.enums.Redirect;
import taldatia.gifeditor.gifmaker.interfaces.ICommunicateActivity;

import lib.mylibutils.model.PhotoFrames;

import mylibsutil.util.L;

public class ListFrameFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    private static final String TAG = "ListFrameFragment";
    @BindView(R.id.grid_photo_Frames)
    GridView mGridFrames;
    private ListPhotoFramesAdapter mAdapter;
    private PhotoFrameActivity photoFrameActivity;
    private ICommunicateActivity iCommunicateActivity;

    /**
     * Folder of the frames last shown; empty means nothing has been shown yet, so the next
     * PhotoFrames is always taken.
     */
    private String mCurrentCategory = "";

    public static ListFrameFragment newInstance(PhotoFrameActivity photoFrameActivity,
                                                ICommunicateActivity iCommunicateActivity) {
        ListFrameFragment fragment = new ListFrameFragment();
        fragment.iCommunicateActivity = iCommunicateActivity;
        fragment.photoFrameActivity = photoFrameActivity;
        return fragment;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        L.d(TAG, "FRAGMENT VISIBLE: " + isVisibleToUser);
        if (isVisibleToUser) {
            if (iCommunicateActivity != null) {
                Object object = iCommunicateActivity.getDataFromActivity();
                // Objects that are not PhotoFrames are ignored, leaving the grid and the stored
                // folder as they were.
                if (object != null && object instanceof PhotoFrames) {
                    PhotoFrames photoFrames = (PhotoFrames) object;
                    String info = photoFrames.getFolder();
                    L.d(TAG, "MINH 3: mSizeData = " + photoFrames.getTotalImage());
                    L.d(TAG, "MINH 3: mCategory = " + photoFrames.getFolder());
                    // Once a folder is stored, a change is detected with equals. If the stored
                    // folder is empty or null, the else branch takes any folder and fills the
                    // grid.
                    if (!TextUtils.isEmpty(mCurrentCategory)) {
                        if (!mCurrentCategory.equals(info)) {
                            mCurrentCategory = info;
                            fillGridViewStatus(photoFrames);
                        }
                    } else {
                        mCurrentCategory = info;
                        fillGridViewStatus(photoFrames);
                    }
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_list_frames, container, false);
        ButterKnife.bind(this, v);
        mGridFrames.setOnItemClickListener(this);
        mGridFrames.setNumColumns(3);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Null frames are ignored. The adapter is created once, on the first non-null call, and set on
     * the grid. Later calls scroll to the first cell, swap in the new data and call
     * notifyDataSetChanged so the grid redraws with the new category.
     */
    private void fillGridViewStatus(PhotoFrames frames) {
        if (frames != null) {
            if (mAdapter == null) {
                mAdapter = new ListPhotoFramesAdapter(photoFrameActivity);
                L.d(TAG, "MINH 1: data = " + frames.toString());
                L.d(TAG, "MINH 1: mSizeData = " + frames.getTotalImage());
                L.d(TAG, "MINH 1: mCategory = " + frames.getFolder());
                mAdapter.setData(frames);
                mGridFrames.setAdapter(mAdapter);
            } else {
                L.d(TAG, "MINH 2: data = " + frames.toString());
                L.d(TAG, "MINH 2: mSizeData = " + frames.getTotalImage());
                L.d(TAG, "MINH 2: mCategory = " + frames.getFolder());
                mGridFrames.smoothScrollToPosition(0);
                mAdapter.setData(frames);
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter is read back from the grid that was clicked, which is the one set in
        // fillGridViewStatus, so getItem matches the tapped cell.
        ListPhotoFramesAdapter adapter = (ListPhotoFramesAdapter) parent.getAdapter();
        if (iCommunicateActivity != null) {
            // The index sent is one-based: the cell at position 0 is reported as 1, whereas
            // FrameCategoryFragment sends the raw index.
            iCommunicateActivity.onPassDataToActivity(Redirect.PHOTO_FRAME_ITEM_CLICK, adapter.getItem(position), position + 1);
        }
    }
}
