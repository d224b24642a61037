/*
 * Runs a capture screen for the back camera whose three buttons follow the device's physical
 * orientation. The SurfaceHolder callback opens the camera when the preview surface exists, sets
 * its display orientation, starts the preview and releases the camera when the surface goes away.
 * An OrientationEventListener, active between onResume and onPause, turns sensor angles into
 * orientationCompensation and, on each change, moves the buttons to the bottom, right, top or left
 * bar and rotates their icons. Tapping take writes the JPEG to a file and shows it rotated over
 * the preview; retake deletes that file and restarts the preview.
 */
package com.zalnelix.phone.android.yaodian.pubblico.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.text.format.DateFormat;
import android.view.Display;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.pubblico.util.DateUtils2;
import com.zalnelix.phone.android.yaodian.pubblico.util.DensityUtil;
import com.zalnelix.phone.android.yaodian.pubblico.util.EmptyHelper;
import com.zalnelix.phone.android.yaodian.pubblico.util.OrientationUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.StorageUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Comparator;
import java.util.Date;

public class TakePhotoActivity extends BaseActivity implements View.OnClickListener {
    private ImageView takePhotoButton, retakePhotoButton, usePhotoButton;
    private File photoFile;

    /**
     * Stores the JPEG bytes through SavePhotoTask off the UI thread and restarts the preview at
     * once, because the camera stops previewing after a capture.
     */
    Camera.PictureCallback pictureCallback = new Camera.PictureCallback() {
        @Override
        public void onPictureTaken(byte[] data, Camera camera) {
            new SavePhotoTask().execute(data);
            camera.startPreview();
        }
    };

    private Camera camera;
    /**
     * Set from the "islandscape" intent extra; the landscape hint can be visible only when this is
     * true.
     */
    private boolean landscapeMode = false;


    @ViewInject(R.id.camera_view)
    private SurfaceView cameraView;

    @ViewInject(R.id.afterPicture)
    private ImageView afterPictureView;

    @ViewInject(R.id.needLand)
    private ImageView landscapeHint;

    @ViewInject(R.id.operationAreaDown)
    private LinearLayout operationAreaDown;

    @ViewInject(R.id.operationAreaTop)
    private LinearLayout operationAreaTop;

    @ViewInject(R.id.operationAreaLeft)
    private LinearLayout operationAreaLeft;

    @ViewInject(R.id.operationAreaRight)
    private LinearLayout operationAreaRight;


    /**
     * photoState holds one of these two values: previewState after onResume, and photoTakenState
     * once a capture has been written to disk.
     */
    private int previewState = 1;  //预览中
    private int photoTakenState = 2;  //拍了照片

    private SurfaceHolder surfaceHolder;
    private int photoState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_take_photo_port);

        // Fills the @ViewInject fields; it must run before cameraView and the operation bars are
        // used below, or they are still null.
        ViewUtils.inject(this);
        landscapeMode = getIntent().getBooleanExtra("islandscape", false);
        updateLandscapeHint(false, false);

        LogUtils.e("onCreate");
        surfaceHolder = cameraView.getHolder();
        surfaceHolder.addCallback(surfaceCallback);
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

        createButtons();
        orientationListener = new OrientationEventListener(this) {
            @Override
            public void onOrientationChanged(int orientation) {
                LogUtils.e("横来横去=" + orientation);
                // The sensor reports ORIENTATION_UNKNOWN, for example when the device lies flat;
                // returning early keeps the last angle instead of moving the buttons.
                if (orientation == ORIENTATION_UNKNOWN) {
                    return;
                }

                // We keep the last known orientation. So if the user first orient
                // the camera then point the camera to floor or sky, we still have
                // the correct orientation.

                //取代表固定旋转的last
                smoothedOrientation = OrientationUtils.roundOrientation(orientation, smoothedOrientation);

                //获取忽略设置的当前屏幕的Rotation
                int displayRotation = OrientationUtils.getDisplayRotation(TakePhotoActivity.this);
                // Sensor angle plus screen rotation, wrapped to 0–359; for example, a smoothed 90
                // with the display at 0 gives 90, which selectButtonArea maps to the right bar.
                int orientationCompensation = (smoothedOrientation + displayRotation) % 360;
                // Only a change of angle rebuilds the button bars, so sensor jitter that rounds to
                // the same value does nothing.
                if (TakePhotoActivity.this.orientationCompensation != orientationCompensation) {
                    TakePhotoActivity.this.orientationCompensation = orientationCompensation;
                    LogUtils.i("mOrientationCompensation = " + TakePhotoActivity.this.orientationCompensation);
                    int compensation = TakePhotoActivity.this.orientationCompensation;
                    EmptyHelper.accept(compensation == -1 ? 0 : compensation);


                    selectButtonArea();
                }
            }
        };
    }


    OrientationEventListener orientationListener;

    @Override
    protected void onPause() {
        super.onPause();
        // Stops sensor callbacks while the screen is not in front; onResume enables them again.
        orientationListener.disable();
        Bundle savedInstanceState = new Bundle();
        savedInstanceState.putInt("state", photoState);
        onSaveInstanceState(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        orientationListener.enable();
        // Every return to the foreground counts as previewing, even if a photo was being shown
        // before the pause.
        photoState = previewState;
    }

    /**
     * The hint is visible only when landscapeMode is true and hide is false.
     */
    private void updateLandscapeHint(boolean force, boolean hide) {
        if (!landscapeMode) {
            landscapeHint.setVisibility(View.GONE);
        } else if (hide) {
            landscapeHint.setVisibility(View.GONE);
        } else {
            landscapeHint.setVisibility(View.VISIBLE);
        }
    }

    private void createButtons() {


        takePhotoButton = new ImageView(this);
        usePhotoButton = new ImageView(this);
        retakePhotoButton = new ImageView(this);
        takePhotoButton.setImageResource(R.drawable.icon_takephoto);
        usePhotoButton.setImageResource(R.drawable.icon_usephoto);
        retakePhotoButton.setImageResource(R.drawable.icon_retakephoto);
        // One LayoutParams, 54dp square with weight 1, is shared by all three buttons so that they
        // split the bar evenly.
        LinearLayout.LayoutParams imageTakePhoto = new LinearLayout.LayoutParams(DensityUtil.dpToPx(this, 54f),
                DensityUtil.dpToPx(this, 54f), 1f);
        retakePhotoButton.setLayoutParams(imageTakePhoto);
        usePhotoButton.setLayoutParams(imageTakePhoto);
        takePhotoButton.setLayoutParams(imageTakePhoto);
        takePhotoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takePicture();
            }
        });
        retakePhotoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Undoes showTakenPhoto: hides the captured image, deletes its file and brings
                // back the single take button before previewing again.
                afterPictureView.setVisibility(View.GONE);
                afterPictureView.setBackground(null);
                if (photoFile != null) {
                    photoFile.delete();
                    photoFile = null;
                }
                takePhotoButton.setVisibility(View.VISIBLE);
                usePhotoButton.setVisibility(View.GONE);
                retakePhotoButton.setVisibility(View.GONE);
                // The capture in takePicture leaves the preview stopped, so it is restarted here.
                camera.startPreview();
            }
        });

        usePhotoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // Starting state: only the take button shows until a photo exists.
        takePhotoButton.setVisibility(View.VISIBLE);
        usePhotoButton.setVisibility(View.GONE);
        retakePhotoButton.setVisibility(View.GONE);
        //现在默认放置在下方
        addButtonsToLayout(operationAreaDown);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }

    class SavePhotoTask extends AsyncTask<byte[], String, String> {

        @Override
        protected String doInBackground(byte[]... data) {
            // The name is the current time to the second plus .jpg, written at the external
            // storage root; in this formatter hh is the 12-hour field.
            String fileName = DateFormat.format("yyyyMMddhhmmss", new Date()).toString() + ".jpg";

            photoFile = new File(Environment.getExternalStorageDirectory() + "/" + fileName);
            // Any error while writing is only printed, and the task's result is always null.
            try {
                FileOutputStream fos = new FileOutputStream(photoFile.getPath());
                fos.write(data[0]);
                fos.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

    }


    SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {


        //surface处于变化中，横竖屏切换时会出现
        @Override
        public void surfaceChanged(SurfaceHolder holder, int format,
                                   int width, int height) {
            // Runs after surfaceCreated has opened the camera; the JPEG format set here is the
            // format of the bytes that takePicture's callback later writes.
            Camera.Parameters parameters = camera.getParameters();
            parameters.setPictureFormat(ImageFormat.JPEG);
            camera.setParameters(parameters);
            camera.startPreview();
        }

        //surface被创建，  竖屏摄像头加资源
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            // Opens the first back-facing camera, or camera 0 if none reports facing back.
            camera = Camera.open(findBackCameraId());
            try {
                camera.setPreviewDisplay(holder);
                setCameraOrientation();

            } catch (IOException exception) {

                // If the preview display cannot be attached, the camera is released and the field
                // is cleared.
                camera.release();
                camera = null;
            }
        }

        //surface被销毁，摄像机释放相机资源
        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            // Releases the camera whenever the surface goes away, so the next surfaceCreated opens
            // it again.
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    };

    Comparator<Camera.Size> sizeComparator = new Comparator<Camera.Size>() {
        @Override
        public int compare(Camera.Size lhs, Camera.Size rhs) {
            // Orders sizes by width, ascending; two sizes of equal width compare as equal whatever
            // their heights.
            if (lhs.width == rhs.width) {
                return 0;
            }
            if (lhs.width > rhs.width) {
                return 1;
            }
            return -1;
        }
    };

    private void setCameraOrientation() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        int cameraId = findBackCameraId();
        Camera.getCameraInfo(cameraId, info);
        Display display = getWindowManager().getDefaultDisplay();
        int rotation = display.getRotation();
        int degrees = 0;
        switch (rotation) {
            case Surface.ROTATION_0:
                degrees = 0;
                break;
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
        }
        // Saved for showTakenPhoto, which rotates the captured image by the sensor angle minus
        // this value.
        displayRotation = degrees;
        int result;
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // Front camera: add, then negate to undo the mirror; for example, sensor 270 at
            // display 0 gives 270, then (360-270)%360 = 90.
            result = (info.orientation + degrees) % 360;
            result = (360 - result) % 360;  // compensate the mirror
        } else {  // back-facing
            // Back camera: sensor angle minus screen rotation, kept non-negative by adding 360;
            // for example, sensor 90 with ROTATION_90 gives (90-90+360)%360 = 0.
            result = (info.orientation - degrees + 360) % 360;
        }
        camera.setDisplayOrientation(result);
    }

    private int findBackCameraId() {
        // Find the total number of cameras available
        int mNumberOfCameras = Camera.getNumberOfCameras();
        // Returns the first index that reports CAMERA_FACING_BACK; with no match, including when
        // there are no cameras, index 0 is returned.
        for (int i = 0; i < mNumberOfCameras; i++) {
            Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
            Camera.getCameraInfo(i, cameraInfo);
            if ((cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK)) {
                return i;
            }
        }
        return 0;
    }

    private int displayRotation = 0;


    private void rotateButtonImages() {
        Matrix matrix = new Matrix();
        int orientationCompensation;
        // 90 and 270 swap so the icons turn against the device: a compensation of 90 rotates them
        // by 270, while 0 and 180 stay as they are.
        if (this.orientationCompensation == 90 || this.orientationCompensation == 270) {
            orientationCompensation = 360 - this.orientationCompensation;
        } else {
            orientationCompensation = this.orientationCompensation;
        }
        matrix.setRotate(orientationCompensation);
        // Each icon is decoded again from resources on every call, so rotations never stack onto
        // an already rotated bitmap.
        Bitmap btp = BitmapFactory.decodeResource(getResources(),
                R.drawable.icon_takephoto);
        Bitmap afterRotate = Bitmap.createBitmap(btp, 0, 0, btp.getWidth(),
                btp.getHeight(), matrix, true);
        takePhotoButton.setImageBitmap(afterRotate);

        Bitmap btp2 = BitmapFactory.decodeResource(getResources(),
                R.drawable.icon_usephoto);
        Bitmap afterRotate2 = Bitmap.createBitmap(btp2, 0, 0, btp2.getWidth(),
                btp2.getHeight(), matrix, true);
        usePhotoButton.setImageBitmap(afterRotate2);

        Bitmap btp3 = BitmapFactory.decodeResource(getResources(),
                R.drawable.icon_retakephoto);
        Bitmap afterRotate3 = Bitmap.createBitmap(btp3, 0, 0, btp3.getWidth(),
                btp3.getHeight(), matrix, true);
        retakePhotoButton.setImageBitmap(afterRotate3);
    }

    /**
     * The last compensation that caused a relayout; it starts at 0, which matches the initial
     * bottom bar.
     */
    private int orientationCompensation;
    /**
     * The previous rounded sensor angle, passed back into roundOrientation on each event.
     */
    private int smoothedOrientation;

    //拍照摄像等按钮布局
    private void selectButtonArea() {
        // Maps the angle to a bar: 0 bottom, 90 right, 180 top, 270 left; any other value leaves
        // the buttons where they are.
        switch (orientationCompensation) {
            case 0: {
                LogUtils.e("角度=" + orientationCompensation);
                addButtonsToLayout(operationAreaDown);
            }
            break;
            case 90: {
                LogUtils.e("角度=" + orientationCompensation);
                addButtonsToLayout(operationAreaRight);
            }
            break;
            case 180: {
                LogUtils.e("角度=" + orientationCompensation);
                addButtonsToLayout(operationAreaTop);

            }
            break;
            case 270: {
                LogUtils.e("角度=" + orientationCompensation);
                addButtonsToLayout(operationAreaLeft);
            }
            break;
        }

    }

    private void addButtonsToLayout(LinearLayout addTo) {
        // A view can have only one parent, so the buttons are removed from every bar before being
        // added to the new one; otherwise addView would throw.
        removeButtonViews();
        addTo.addView(takePhotoButton);
        // The take button always comes first, and the other two are ordered by angle; for any
        // angle outside the four cases, only the take button is added.
        switch (this.orientationCompensation) {
            case 0:
                addTo.addView(retakePhotoButton);
                addTo.addView(usePhotoButton);
                break;
            case 90:
            case 180:
                addTo.addView(usePhotoButton);
                addTo.addView(retakePhotoButton);
                break;
            case 270:
                addTo.addView(retakePhotoButton);
                addTo.addView(usePhotoButton);
                break;
        }
        // The icons are rotated again after every move so that they stay upright for the new
        // angle.
        rotateButtonImages();
        LogUtils.e(" 大小=" + addTo.getHeight() + " " + addTo.getWidth());

    }

    private void removeButtonViews() {
        this.operationAreaDown.removeAllViews();
        this.operationAreaLeft.removeAllViews();
        this.operationAreaRight.removeAllViews();
        this.operationAreaTop.removeAllViews();
    }

    //照相
    private void takePicture() {
        // Only a JPEG callback is passed; the preview stops after the capture, and only the retake
        // button restarts it.
        camera.takePicture(null, null, new Camera.PictureCallback() {
                    @Override
                    public void onPictureTaken(byte[] datas, Camera camera) {
                        try {
                            // Saved under the cache directory from StorageUtils with a timestamp
                            // name, replacing any existing file of that name.
                            photoFile = new File(StorageUtils.getVideoCacheDir()
                                    + DateUtils2.nowFileStamp() + ".jpg");
                            if (photoFile.exists() && photoFile.isFile()) {
                                photoFile.delete();
                            }
                            FileOutputStream outStream = new FileOutputStream(photoFile);
                            outStream.write(datas);
                            outStream.close();

                            // The state flips to taken only after a full write; on an exception
                            // the buttons stay as they were and no photo is shown.
                            photoState = photoTakenState;
                            //展示拍好的照片
                            showTakenPhoto();
                        } catch (FileNotFoundException e) {
                            // A path that cannot be opened surfaces as FileNotFoundException and
                            // is only logged.
                            LogUtils.e("好奇怪啊,没SD卡怎么进来的");
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                    }

                }

        );
    }

    /**
     * Decodes the whole saved file and rotates it by the sensor orientation less the
     * displayRotation stored in setCameraOrientation. With a sensor orientation of 90 and the
     * display at ROTATION_0, the image is turned 90 degrees before it is shown.
     */
    private void showTakenPhoto() {
        takePhotoButton.setVisibility(View.GONE);
        retakePhotoButton.setVisibility(View.VISIBLE);
        usePhotoButton.setVisibility(View.VISIBLE);
        afterPictureView.setVisibility(View.VISIBLE);
        Matrix matrix = new Matrix();
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(findBackCameraId(), info);
        matrix.setRotate((info.orientation - displayRotation + 360) % 360);
        // Reads the file back rather than the callback bytes, so the image shown is exactly what
        // was written.
        Bitmap oldBitmap = BitmapFactory.decodeFile(photoFile.getAbsolutePath());
        Bitmap photoNewbitmap = Bitmap.createBitmap(oldBitmap, 0,
                0, oldBitmap.getWidth(), oldBitmap.getHeight(), matrix, true);
        afterPictureView.setImageBitmap(photoNewbitmap);
    }
}
