// Stand-in for the app's modified fork of donglua PhotoPicker (not served by Maven Central): the builder asks for the storage permission, then opens the system image picker for a result.
package me.iwf.photopicker;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;

public class PhotoPicker {

    /** The request code callers start the picker with. */
    public static final int REQUEST_CODE = 233;

    /** Result extra: ArrayList&lt;String&gt; of the chosen file paths. */
    public static final String KEY_SELECTED_PHOTOS = "SELECTED_PHOTOS";

    private static final int PERMISSION_REQUEST_CODE = 2331;

    public static PhotoPickerBuilder builder() {
        return new PhotoPickerBuilder();
    }

    /** Told when the storage permission that {@link PhotoPickerBuilder#start} asked for is granted. */
    public interface PermissionCallback {
        void onPermissionGranted();
    }

    public static class PhotoPickerBuilder {

        private int photoCount = 9;
        private int gridColumnCount = 3;
        private boolean showGif;
        private boolean showCamera = true;
        private boolean previewEnabled = true;
        private boolean openCamera;
        private ArrayList<String> selected;

        public PhotoPickerBuilder setPhotoCount(int photoCount) {
            this.photoCount = photoCount;
            return this;
        }

        public PhotoPickerBuilder setGridColumnCount(int gridColumnCount) {
            this.gridColumnCount = gridColumnCount;
            return this;
        }

        public PhotoPickerBuilder setShowGif(boolean showGif) {
            this.showGif = showGif;
            return this;
        }

        public PhotoPickerBuilder setShowCamera(boolean showCamera) {
            this.showCamera = showCamera;
            return this;
        }

        public PhotoPickerBuilder setPreviewEnabled(boolean previewEnabled) {
            this.previewEnabled = previewEnabled;
            return this;
        }

        /** true: go straight to the camera instead of the photo grid. */
        public PhotoPickerBuilder setOpenCamera(boolean openCamera) {
            this.openCamera = openCamera;
            return this;
        }

        /** The paths already chosen, shown as selected when the picker opens. */
        public PhotoPickerBuilder setSelected(ArrayList<String> selected) {
            this.selected = selected;
            return this;
        }

        /**
         * Without the storage permission this only asks for it (answer through
         * {@link #onRequestPermissionsResult}); with it, starts the picker. Its result carries the
         * chosen paths under {@link #KEY_SELECTED_PHOTOS}.
         */
        public void start(Activity activity, int requestCode) {
            String permission = Manifest.permission.READ_EXTERNAL_STORAGE;
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity, new String[]{permission}, PERMISSION_REQUEST_CODE);
                return;
            }
            // The system picker answers with content Uris in the result's data or clip data, while
            // PhotoPicker's own activity returns paths under KEY_SELECTED_PHOTOS.
            activity.startActivityForResult(getIntent(), requestCode);
        }

        /**
         * As {@link #start(Activity, int)}, from a fragment: the permission request and the result
         * go to the fragment's own onRequestPermissionsResult and onActivityResult.
         */
        public void start(Context context, Fragment fragment, int requestCode) {
            String permission = Manifest.permission.READ_EXTERNAL_STORAGE;
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                fragment.requestPermissions(new String[]{permission}, PERMISSION_REQUEST_CODE);
                return;
            }
            fragment.startActivityForResult(getIntent(), requestCode);
        }

        private Intent getIntent() {
            // ACTION_GET_CONTENT opens the system picker, which ignores the custom extras below,
            // so the count limit, columns, camera, preview, open-camera and preselected paths have
            // no effect here; PhotoPicker's own grid activity reads them.
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            if (!showGif) {
                intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/jpeg", "image/png", "image/webp", "image/bmp"});
            }
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, photoCount > 1);
            intent.putExtra("MAX_COUNT", photoCount);
            intent.putExtra("GRID_COLUMN_COUNT", gridColumnCount);
            intent.putExtra("SHOW_CAMERA", showCamera);
            intent.putExtra("PREVIEW_ENABLED", previewEnabled);
            intent.putExtra("OPEN_CAMERA", openCamera);
            if (selected != null) {
                intent.putStringArrayListExtra(KEY_SELECTED_PHOTOS, selected);
            }
            return intent;
        }

        /** Forward every permission result here; the callback runs when the picker's request was granted. */
        public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions,
                                               int[] grantResults, PermissionCallback callback) {
            if (requestCode != PERMISSION_REQUEST_CODE || grantResults.length == 0) return;
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) return;
            }
            if (callback != null) callback.onPermissionGranted();
        }
    }
}
