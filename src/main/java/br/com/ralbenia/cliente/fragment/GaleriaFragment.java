/*
 * Shows the device's external images as a thumbnail grid inside SelecionarImagemActivity. onResume
 * starts a CameraImagesTask on the thread pool unless one is already held in mCameraThread. The
 * task queries MediaStore, builds a micro thumbnail for each image and hands the list to the
 * adapter on the UI thread through addData. A first batch is posted while loading continues, then
 * the full list replaces it.
 */
package br.com.ralbenia.cliente.fragment;

import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import androidx.fragment.app.Fragment;

import br.com.ralbenia.cliente.R;
import br.com.ralbenia.cliente.SelecionarImagemActivity;
import br.com.ralbenia.cliente.adapter.GaleriaAdapter;

import java.util.ArrayList;

public class GaleriaFragment extends Fragment {
    /**
     * The camera folder path under external storage, read once when the class loads.
     */
    public static final String CAMERA_IMAGE_BUCKET_NAME = Environment.getExternalStorageDirectory().toString() + "/DCIM/Camera";
    public static final String CAMERA_IMAGE_BUCKET_ID = getBucketId(CAMERA_IMAGE_BUCKET_NAME);
    private CameraImagesTask mCameraThread;
    private SelecionarImagemActivity mActivity;
    private GaleriaAdapter gridAdapter;
    private GridView gridView;

    public static GaleriaFragment newInstance() {
        return new GaleriaFragment();
    }

    /**
     * Lowercasing first makes paths that differ only in case give the same id, which is the
     * decimal string of the lowercase path's hashCode.
     */
    public static String getBucketId(String path) {
        return String.valueOf(path.toLowerCase().hashCode());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_galeria, container, false);
        mActivity = (SelecionarImagemActivity) getActivity();
        gridView = (GridView) view.findViewById(R.id.gridView);
        gridAdapter = new GaleriaAdapter(getActivity(), new ArrayList<GaleriaAdapter.ImageGallery>());
        gridView.setAdapter(gridAdapter);
        return view;
    }

    @Override
    public void onResume() {
        // The null check keeps a second onResume from starting a parallel scan while one runs, and
        // the task clears the field when it ends.
        if (mCameraThread == null) {
            mCameraThread = new CameraImagesTask();
            mCameraThread.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
        super.onResume();
    }

    public ArrayList<GaleriaAdapter.ImageGallery> getCameraImages() {
        final String[] projection = {MediaStore.Images.Media.DATA, MediaStore.Images.Media._ID, MediaStore.Images.Media.DATE_MODIFIED, MediaStore.Images.Media.BUCKET_DISPLAY_NAME};

        // Rows are sorted by bucket name and then newest added first, so images of the same folder
        // sit together in the grid.
        final Cursor cursor = mActivity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, MediaStore.Images.Media.BUCKET_DISPLAY_NAME + ", " + MediaStore.Images.Media.DATE_ADDED + " DESC");

        // total number of images
        int count = cursor.getCount();

        ArrayList<GaleriaAdapter.ImageGallery> temp = new ArrayList<>(count);
        int idColumn = cursor.getColumnIndex(MediaStore.Images.Media._ID);
        // Each row is read by position, and thumbnails are fetched one at a time on this
        // background thread.
        for (int i = 0; i < count; i++) {
            cursor.moveToPosition(i);

            int dataColumnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);

            GaleriaAdapter.ImageGallery image = new GaleriaAdapter.ImageGallery();
            image.bm = MediaStore.Images.Thumbnails.getThumbnail(mActivity.getApplicationContext().getContentResolver(), cursor.getInt(idColumn), MediaStore.Images.Thumbnails.MICRO_KIND, null);
            image.path = cursor.getString(dataColumnIndex);
            image.directory = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME));
            temp.add(image);
            // show the first images early while the rest are still loading
            if (i == 20) {
                // At i == 20 the list holds 21 images. A copy is posted so that later additions on
                // this thread do not change what the adapter already holds.
                addData(new ArrayList<>(temp));
            }
        }
        cursor.close();
        return temp;
    }

    /**
     * All adapter updates run on the UI thread. A null or empty list leaves the current grid as it
     * is, so a device with no images keeps the initial empty list.
     */
    private void addData(final ArrayList<GaleriaAdapter.ImageGallery> list) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (list != null && list.size() > 0) {
                    gridAdapter.setData(list);
                }
            }
        });
    }

    private class CameraImagesTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            GaleriaFragment.this.addData(GaleriaFragment.this.getCameraImages());
            // Cleared here and again in onPostExecute or onCancelled, so the next onResume can
            // start a fresh scan.
            mCameraThread = null;
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            mCameraThread = null;
        }

        @Override
        protected void onCancelled() {
            mCameraThread = null;
        }
    }
}
