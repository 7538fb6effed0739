/*
 * Writes one API response into the local key/value cache off the main thread. The API call string
 * is the key and the response JSON text is the value, and an existing row with that key is
 * replaced. The row id is not used after the write.
 */
package de.zenletra.appframework.contenthandler;

import android.content.Context;
import android.os.AsyncTask;

public class DatabaseBackgroundHelper extends AsyncTask<Void, Void, Long> {
    private Context mContext;
    private String mApiCall = "";
    private String mJsonData = "";

    public DatabaseBackgroundHelper(Context context, String apiCall, String jsonData){
        this.mContext = context;
        this.mApiCall = apiCall;
        this.mJsonData = jsonData;
    }

    @Override
    protected Long doInBackground(Void... params) {
        // Stays 0 if opening the database or the insert throws; insertContent itself returns -1
        // when SQLite reports a failed insert.
        long result = 0;
        try {
            DatabaseManager databaseManager = new DatabaseManager(mContext);
            result = databaseManager.insertContent(mApiCall, mJsonData);
            databaseManager.close();
        }
        catch (Exception e){
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public void onPostExecute(Long result) {

    }
}
