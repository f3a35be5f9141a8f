package com.velvevo.application.zxing.activity;

import android.graphics.Color;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.velvevo.application.zxing.view.ViewfinderView;

import java.util.List;

/**
 * Scanner screen part: the back camera's preview under a ViewfinderView. Preview frames are
 * decoded with zxing (CodeUtils) one at a time on a worker thread until a code is read; the text
 * then goes to the AnalyzeCallback on the main thread (with a short beep when playBeep) and
 * scanning pauses until scanAgain.
 *
 * Stand-in note: where no camera can be had (none present, permission missing, in use, or a test
 * run without camera hardware) the view is a plain black area under the viewfinder and nothing is
 * ever decoded; no callback fires in that case.
 */
public class CaptureFragment extends Fragment implements SurfaceHolder.Callback {
    private CodeUtils.AnalyzeCallback analyzeCallback;
    private boolean playBeep = true;

    private int maskColor = 0x60000000;
    private int frameColor = Color.WHITE;
    private int frameWidth = 0;
    private int frameHeight = 0;
    private ViewfinderView viewfinderView;

    private Camera camera;
    private boolean scanning = true;
    private HandlerThread decodeThread;
    private Handler decodeHandler;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public void setAnalyzeCallback(CodeUtils.AnalyzeCallback analyzeCallback) {
        this.analyzeCallback = analyzeCallback;
    }

    public boolean getPlayBeep() {
        return playBeep;
    }

    public void setPlayBeep(boolean playBeep) {
        this.playBeep = playBeep;
    }

    /**
     * maskColor covers the preview outside the scan frame, frameColor draws the frame, which is
     * frameWidth x frameHeight pixels.
     */
    public void setViewfinderViewOptions(int maskColor, int frameColor, int frameWidth, int frameHeight) {
        this.maskColor = maskColor;
        this.frameColor = frameColor;
        this.frameWidth = frameWidth;
        this.frameHeight = frameHeight;
        if (viewfinderView != null) {
            viewfinderView.setOptions(maskColor, frameColor, frameWidth, frameHeight);
        }
    }

    /**
     * Resumes decoding after a result was delivered.
     */
    public void scanAgain() {
        scanning = true;
        requestFrame();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        root.setBackgroundColor(Color.BLACK);
        SurfaceView surfaceView = new SurfaceView(inflater.getContext());
        root.addView(surfaceView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        viewfinderView = new ViewfinderView(inflater.getContext());
        viewfinderView.setOptions(maskColor, frameColor, frameWidth, frameHeight);
        root.addView(viewfinderView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        surfaceView.getHolder().addCallback(this);
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        closeCamera();
        viewfinderView = null;
    }

    @Override
    public void surfaceCreated(@NonNull SurfaceHolder holder) {
        openCamera(holder);
    }

    @Override
    public void surfaceChanged(@NonNull SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(@NonNull SurfaceHolder holder) {
        closeCamera();
    }

    private void openCamera(SurfaceHolder holder) {
        if (camera != null) {
            return;
        }
        try {
            camera = Camera.open();
            if (camera == null) {
                return;
            }
            camera.setDisplayOrientation(90);
            Camera.Parameters parameters = camera.getParameters();
            List<String> focusModes = parameters.getSupportedFocusModes();
            if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                camera.setParameters(parameters);
            }
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (Exception e) {
            // No usable camera: the stand-in described above.
            if (camera != null) {
                camera.release();
            }
            camera = null;
            return;
        }
        CodeUtils.sCamera = camera;
        decodeThread = new HandlerThread("CaptureFragment-decode");
        decodeThread.start();
        decodeHandler = new Handler(decodeThread.getLooper());
        requestFrame();
    }

    private void closeCamera() {
        mainHandler.removeCallbacksAndMessages(null);
        if (decodeThread != null) {
            decodeThread.quit();
            decodeThread = null;
            decodeHandler = null;
        }
        if (camera != null) {
            if (CodeUtils.sCamera == camera) {
                CodeUtils.sCamera = null;
            }
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    /** Asks the camera for the next preview frame and decodes it off the main thread. */
    private void requestFrame() {
        final Camera current = camera;
        final Handler handler = decodeHandler;
        if (current == null || handler == null || !scanning) {
            return;
        }
        current.setOneShotPreviewCallback((data, cam) -> {
            Camera.Size size;
            try {
                size = cam.getParameters().getPreviewSize();
            } catch (RuntimeException e) {
                return;
            }
            final int width = size.width;
            final int height = size.height;
            handler.post(() -> {
                final String text = CodeUtils.decodeFrame(data, width, height);
                mainHandler.post(() -> onFrameDecoded(text));
            });
        });
    }

    private void onFrameDecoded(String text) {
        if (!scanning || camera == null) {
            return;
        }
        if (text == null) {
            requestFrame();
            return;
        }
        scanning = false;
        if (playBeep) {
            beep();
        }
        if (analyzeCallback != null) {
            analyzeCallback.onAnalyzeSuccess(null, text);
        }
    }

    private void beep() {
        try {
            final ToneGenerator tone = new ToneGenerator(AudioManager.STREAM_NOTIFICATION, 80);
            tone.startTone(ToneGenerator.TONE_PROP_BEEP, 150);
            new Handler(Looper.getMainLooper()).postDelayed(tone::release, 300);
        } catch (RuntimeException ignored) {
            // no audio output available
        }
    }
}
