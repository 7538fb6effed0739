package de.zenletra.appframework;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;

import de.zenletra.appframework.dev.R;
import de.zenletra.appframework.views.SignatureView;

/**
 * Screen to draw a signature. Save stores the drawing as a file named after the form item
 * (SignatureView/StoreImageHelper); the form item reads it when its page is shown again.
 */
public class ActivitySignature extends FragmentActivity {

    private SignatureView mSignatureView;
    private Button mSaveButton;
    private String mName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signature);

        Intent intent = getIntent();
        setTitle(intent.getStringExtra("bundleActionbarTitle"));
        mName = intent.getStringExtra("bundleSignatureName");

        mSignatureView = (SignatureView) findViewById(R.id.signatureView);
        mSignatureView.setCallback(this);

        mSaveButton = (Button) findViewById(R.id.signatureSaveButton);
        mSaveButton.setEnabled(false);
        mSaveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSignatureView.saveSignature()) {
                    finish();
                }
            }
        });
    }

    /**
     * @return the file name the signature is stored under
     */
    public String getName() {
        return mName;
    }

    /**
     * Called by the SignatureView on the first touch.
     */
    public void enableSaveButton() {
        mSaveButton.setEnabled(true);
    }
}
