/*
 * Hosts the scanner in a FrameLayout built in code, whose id is generated once and carried across
 * recreation through onSaveInstanceState, so the fragment manager can find a restored
 * CaptureFragment in the same container. On each onCreate the analyze callback is set again,
 * because it is a plain field that points at the current activity. Only a fresh start adds a new
 * fragment; after a restore the existing one is reused.
 */
package com.velvevo.application.zxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

/**
 * Full-screen scanner started for a result: it shows a CaptureFragment and finishes with
 * RESULT_OK and the extras CodeUtils.RESULT_TYPE (RESULT_SUCCESS or RESULT_FAILED) and, on success,
 * CodeUtils.RESULT_STRING holding the decoded text. Back finishes without a result.
 */
public class CaptureActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        // Reusing the saved id keeps the container id matching the one the restored fragment is
        // re-attached to; a new id would leave that fragment without its view.
        container.setId(savedInstanceState != null
                ? savedInstanceState.getInt(STATE_CONTAINER_ID, View.generateViewId())
                : View.generateViewId());
        setContentView(container);

        Fragment existing = getSupportFragmentManager().findFragmentById(container.getId());
        final boolean restored = existing instanceof CaptureFragment;
        CaptureFragment captureFragment = restored ? (CaptureFragment) existing : new CaptureFragment();
        // Set on both paths so that setResult and finish act on this live activity instance and
        // not on a destroyed one.
        captureFragment.setAnalyzeCallback(new CodeUtils.AnalyzeCallback() {
            @Override
            public void onAnalyzeSuccess(Bitmap mBitmap, String result) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putInt(CodeUtils.RESULT_TYPE, CodeUtils.RESULT_SUCCESS);
                bundle.putString(CodeUtils.RESULT_STRING, result);
                intent.putExtras(bundle);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }

            @Override
            public void onAnalyzeFailed() {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putInt(CodeUtils.RESULT_TYPE, CodeUtils.RESULT_FAILED);
                bundle.putString(CodeUtils.RESULT_STRING, "");
                intent.putExtras(bundle);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });
        // Adding a fragment after a restore would put a second scanner over the re-attached one.
        if (!restored) {
            getSupportFragmentManager().beginTransaction().replace(container.getId(), captureFragment).commit();
        }
        // Kept only for onSaveInstanceState, which runs after onCreate.
        this.containerId = container.getId();
    }

    private static final String STATE_CONTAINER_ID = "capture_container_id";

    private int containerId = View.NO_ID;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(STATE_CONTAINER_ID, containerId);
    }
}
