package de.zenletra.appframework;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import de.zenletra.appframework.callbacks.AsyncCallback;
import de.zenletra.appframework.contenthandler.ContentManager;
import de.zenletra.appframework.dev.R;
import de.zenletra.appframework.entities.CustomEntity;
import de.zenletra.appframework.helper.ConnectionHelper;
import de.zenletra.appframework.helper.QRCodeCalculatorTask;
import de.zenletra.appframework.helper.SharedPreferenceHelper;
import de.zenletra.appframework.helper.StoreImageHelper;

/**
 * Launcher: loads last change, config and navigation through the ContentManager and forwards to
 * ActivityMain when all loaders are finished.
 */
public class ActivitySplash extends FragmentActivity implements AsyncCallback {

    private static final int REQUEST_QR_CODE = 1;

    private int mPendingLoaders = 0;
    private boolean mHasErrors = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // the icons of config and navigation are loaded through the image loader
        if (!ImageLoader.getInstance().isInited()) {
            if (hasStoredContent()) {
                StoreImageHelper.initImageLoader(this);
            } else {
                ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(getApplicationContext()));
            }
        }

        // a long click scans a test mode QR code
        findViewById(R.id.splashLayout).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                startQRCodeScan();
                return true;
            }
        });

        // the last change call itself is a pending loader, finished by the ContentManager
        addPendingLoader();
        ContentManager.getInstance(this).loadLastChange();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_QR_CODE && resultCode == RESULT_OK && data != null) {
            new QRCodeCalculatorTask(this, data.getStringExtra("SCAN_RESULT")).execute();
        }
    }

    private void startQRCodeScan() {
        Intent intent = new Intent("com.google.zxing.client.android.SCAN");
        intent.putExtra("SCAN_MODE", "QR_CODE_MODE");
        try {
            startActivityForResult(intent, REQUEST_QR_CODE);
        } catch (ActivityNotFoundException e) {
            showErrorFromQRCodeScan();
        }
    }

    /**
     * Starts ActivityMain and closes the splash.
     */
    public void forwardToHostActivity() {
        startActivity(new Intent(this, ActivityMain.class));
        finish();
    }

    public void showErrorFromQRCodeScan() {
        showMessage(R.string.test_mode_qr_code_error);
    }

    private void showMessage(int message) {
        findViewById(R.id.splashProgressBar).setVisibility(View.GONE);
        TextView text = (TextView) findViewById(R.id.splashMessage);
        text.setText(message);
        text.setVisibility(View.VISIBLE);
    }

    /**
     * @return true if config and navigation of an earlier start are stored
     */
    private boolean hasStoredContent() {
        SharedPreferenceHelper prefs = SharedPreferenceHelper.getInstance(this);
        return prefs.getCustomEntity(this, "getConfig") != null && prefs.getCustomEntity(this, "getNavigation") != null;
    }

    /***********************************************************************
     * AsyncCallback
     ***********************************************************************/

    @Override
    public void setCustomEntity(CustomEntity ce) {
        // the ContentManager handles the loaded entities
    }

    @Override
    public void addPendingLoader() {
        mPendingLoaders++;
    }

    @Override
    public void addPendingLoader(int count) {
        mPendingLoaders += count;
    }

    @Override
    public void finishPendingLoader(boolean isSuccess) {
        if (!isSuccess) {
            mHasErrors = true;
        }
        mPendingLoaders--;
        if (mPendingLoaders <= 0 && !isFinishing()) {
            if (!mHasErrors || hasStoredContent()) {
                forwardToHostActivity();
            } else if (!ConnectionHelper.isOnline(this)) {
                showMessage(R.string.no_internet);
            } else {
                showMessage(R.string.api_error);
            }
        }
    }
}
