package de.zenletra.appframework.helper;

import android.os.AsyncTask;

import de.zenletra.appframework.ActivitySplash;

/**
 * simple helper, which checks if a scanned QR code is correct.
 *
 */
public class QRCodeCalculatorTask extends AsyncTask<Void, Void, Boolean> {

    private ActivitySplash mCallback;
    private String mQRData;

    public QRCodeCalculatorTask(ActivitySplash callback, String data) {
        mCallback = callback;
        mQRData = data;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        boolean isDevServer = true;
        // check if the qr code contains only numbers and is longer than three digits
        if (!mQRData.matches("[0-9]+") || mQRData.length() <= 3) {
            return false;
        }else{
            try {
                // trim first three digits
                String qrData = mQRData.substring(3);
                
                // check if dev server is set. Default is assigned to dev server
                int devServerValue = Integer.parseInt(String.valueOf(qrData.charAt(1)));
                if(devServerValue >= 5){
                    // Flag digits 0 to 4 keep the default dev server, 5 to 9 select production.
                    isDevServer = false;
                }
                qrData = qrData.substring(0, 1)+qrData.substring(2);

                // split string to value after multiplication with distinct number and value which is multiplied
                int lastIndex = qrData.length() - 3;
                int multiplier = Integer.parseInt(qrData.substring(lastIndex));
                int appIdWithMultiplier = Integer.parseInt(qrData.substring(0,lastIndex));

                // check if value is dividable
                if (appIdWithMultiplier % multiplier != 0) {
                    return false;
                } else {
                    // if it's dividable, cache value to shared preferences
                    int appId = appIdWithMultiplier / multiplier;

                    // Preferences are written only for a valid code, before onPostExecute forwards
                    // to the host activity.
                    SharedPreferenceHelper.getInstance(mCallback).saveBoolean("test_mode_is_initialized", true);
                    SharedPreferenceHelper.getInstance(mCallback).saveBoolean("test_mode_is_dev_server", isDevServer);
                    SharedPreferenceHelper.getInstance(mCallback).saveInteger("test_mode_app_id", appId);
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    @Override
    public void onPostExecute(Boolean withoutErrors) {
        SharedPreferenceHelper.getInstance(mCallback).getBoolean("test_mode_is_initialized",true);
        if (!withoutErrors) {
            mCallback.showErrorFromQRCodeScan();
        } else {
            mCallback.forwardToHostActivity();
        }
    }
}
