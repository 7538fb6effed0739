package de.zenletra.appframework.helper;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

import de.zenletra.appframework.ActivityMain;
import de.zenletra.appframework.callbacks.AsyncCallback;
import de.zenletra.appframework.dev.R;
import de.zenletra.appframework.entities.Config;
import de.zenletra.appframework.entities.CustomEntity;
import de.zenletra.appframework.entities.LastChange;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.net.URLConnection;

import org.apache.http.util.ByteArrayBuffer;
import org.json.JSONException;

/**
 * @class	BackgroundHelper
 * 
 * @details	Stellt alle notwendigen Aktionen für den Hintergrund der Applikation zur Verfügung
 * 
 *
 */
public class BackgroundHelper implements AsyncCallback {

	/**
	 * @property	mDrawCache
	 * @type		WeakReference<BitmapDrawable>
	 * @brief		Hält das Bitmap Drawable im Cache
	 */
	private WeakReference<BitmapDrawable> mDrawCache;
	
	/**
	 * @property	mWholeLayout
	 * @type		View
	 * @brief		Die View, in der sich das Bitmap Drawable befindet
	 */
	private View mWholeLayout;
	
	/**
	 * @property	sContext
	 * @type		Context
	 * @brief		Der Kontext der View, auf welche das Bitmap Drawable gesetzt wird
	 */
	private static Context sContext;
	
	/**
	 * @property	sLastOrientation
	 * @type		int
	 * @brief		Die Orientierung des Devices
	 */
	private static int sLastOrientation;
	
	/**
	 * @property	sIsLocked
	 * @type		boolean
	 * @brief		Gibt an ob eine Instanz des ImageDownloaders läuft, und deshalb gesperrt ist
	 */
	private static boolean sIsLocked = false;
	
	/**
	 * @property	mActivity
	 * @type		Activity
	 * @brief		Die Activity, in der sich das Bitmap Drawable und die View befinden
	 */
	private Activity mActivity;
	
	/**
	 * @fn			BackgroundHelper (View wholeLayout, Activity activity)
	 * @details		Instanziiert folgende Variablen: wholeLayout, sContext (context des layouts) und mActivity (activity)
	 * @brief		Konstruktor
	 * 
	 * @param		View wholeLayout: in dieser View befindet sich das Bitmap Drawable
	 * @param		Activity activity: in dieser Activity befinden wir uns
	 */
	public BackgroundHelper(View wholeLayout, Activity activity) {
		mWholeLayout = wholeLayout;
		// sContext is static, so every new helper replaces the context seen by all helpers and by
		// a running ImageDownloader. Clearing it to null makes such a download stop at its next
		// check.
		BackgroundHelper.sContext = wholeLayout.getContext();
		mActivity = activity;
	}
	
	/**
	 * @fn			void displayBackground ()
	 * @details		Lädt das gespeicherte Hintergrundbild oder startet den Download, falls es noch nicht vorhanden ist
	 * @brief		Zeigt den Hintergrund an
	 * 
	 * @return		void
	 */
	public void displayBackground () {
		// Without a cached drawable, a missing portrait file "hintergrund" starts the download
		// with this helper as callback. In that case the background is set later in
		// finishPendingLoader, not here.
		if (mDrawCache == null) {
			String path = sContext.getFilesDir() + "/hintergrund";
			File file = new File(path);
			if(!file.exists()) {
				new ImageDownloader().execute(this);
			} 
			else {
				setDrawCache();
				
			}
		}
		if(mDrawCache != null) {
		
			final View layout = mWholeLayout;
			// A null layout clears sContext, which also makes a pending download return false.
			if(layout == null) {
				sContext = null;
				return;
			}
			sContext = mActivity.getApplicationContext();
			setDrawCache();
			// mDrawCache is a weak reference; once the drawable has been collected, get() returns
			// null and the background is removed.
			compatSetBackground(layout,  mDrawCache.get());
		}
	}

	/**
	 * @fn		static void compatSetBackground (View layout, Drawable background)
	 * @details	Verschiedene Android Versionen verwenden verschiedene Funktionen um Hintergrundbilder zu setzen.
	 * 			
	 * @brief	Legt das Hintergrundbild fest.
	 * 
	 * @param	View layout: Das Layout auf welches das Bild gesetzt wird
	 * @param	Drawable background: Das Bild bzw. der Hintergrund
	 * 
	 * @return	void
	 * 
	 */
	@SuppressLint("NewApi")
	@SuppressWarnings("deprecation")
	public static void compatSetBackground(View layout, Drawable background) {
		// setBackground exists only from API 16 (JELLY_BEAN); older versions need the deprecated
		// setBackgroundDrawable.
		if(android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN) {
			layout.setBackgroundDrawable(background);
		} else {
			layout.setBackground(background);
		}
	}
	
	/**
	 * @fn				int calculateInSampleSize(
    					BitmapFactory.Options options, int reqWidth, int reqHeight)
	 * 
	 * @details			
	 * @brief			Berechnet die InSampleSize, um ein Bild runterzuskalieren
	 *
	 * @param [in,out]	options: Optionale Werte für die Bitmap
	 * @param [in,out]	reqWidth: Die Breite
	 * @param [in,out]	reqHeight: Die Höhe
	 *
	 * @return	Die berechnete InSampleSize
	 */
	private int calculateInSampleSize(
			BitmapFactory.Options options, int reqWidth, int reqHeight) {
		// Raw height and width of image
		final int height = options.outHeight;
		final int width = options.outWidth;
		// 1 means the image is decoded at full size.
		int inSampleSize = 1;
	
		// Only images larger than the target in some dimension are reduced. The smaller of the two
		// rounded ratios is used, so neither side drops far below the target. Example: 3000 x 1000
		// for 1000 x 500 gives widthRatio 3 and heightRatio 2, so 2 and a 1500 x 500 bitmap.
		if (height > reqHeight || width > reqWidth) {
	
			// Calculate ratios of height and width to requested height and width
			final int heightRatio = Math.round((float) height / (float) reqHeight);
			final int widthRatio = Math.round((float) width / (float) reqWidth);
	
			// Choose the smallest ratio as inSampleSize value
			inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
		}
		return inSampleSize;
	}

	
	/**
	 * @fn			static Bitmap getStoredBackgroundImage (String fileName)
	 * @details		Lädt das Bild aus dem internen Speicher, sofern das Hintergrundbild vorhanden ist
	 * @brief		Lädt ein Bild
	 * 
	 * @param		String fileName: Dateiname
	 * 
	 * @return		Bitmap
	 * 
	 */
	public static Bitmap getStoredBackgroundImage(String fileName) {
		try {
			// Existence is checked for the portrait file only. If fileName itself is missing,
			// openFileInput throws FileNotFoundException and null is returned.
			String path = sContext.getFilesDir() + "/hintergrund"
					;
			File file = new File(path);
			if(!file.exists()) {
				Log.e("error", "Hintergrundbild nicht vorhanden.");
			} else {
				FileInputStream fis = sContext.openFileInput(fileName);
				// decodeStream returns null for data it cannot decode, and that null is passed on.
				Bitmap loadedImage = BitmapFactory.decodeStream(fis);
				fis.close();
				return loadedImage;
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return null;
	}
	
	/**
	 * @fn			void finishPendingLoader (boolean result)
	 * @details		Setzt das gecachte Bild
	 * @brief		Erneuert den Hintergrund bei Orientierungsänderung
	 * 
	 * @param		boolean result: Gibt an, ob das Laden der Hintergrundbilder erfolgreich war
	 * 
	 * @return		void
	 */
	@Override
	public void finishPendingLoader(boolean result) {
		// sContext is null after releaseCache(View), or after an earlier call has already applied
		// the background. When this helper is its own callback, onPostExecute calls this method
		// twice, and the second call returns here.
		if(sContext == null) {
			return;
		}
		if(result) {
			int currentOrientation = sContext.getResources().getConfiguration().orientation;
			// The drawable is reloaded on first use and whenever the orientation differs from the
			// one it was loaded for, since portrait and landscape use different files.
			if (mDrawCache == null || sLastOrientation != currentOrientation) {
				sLastOrientation = currentOrientation;
				sContext = mActivity.getApplicationContext();
				setDrawCache();
			}
			final View layout = mWholeLayout;
			if(layout != null) {
				// held here, the weakly cached drawable outlives the collection
				final BitmapDrawable background = mDrawCache == null ? null : mDrawCache.get();
				compatSetBackground(layout, null);
				System.gc();
				compatSetBackground(layout, background);
				sContext = null;
			}
		}
	}
	
	/**
	 * @fn			void setDrawCache ()
	 * @details		Lädt die zur Orientierung und zum Gerät passende Bitmap mittels Resourcemanager des aktuellen Kontexts
	 * @brief		Setzt das gecachte Bitmap Drawable
	 * 
	 * @return		void
	 */
	private void setDrawCache () {
		try {
			// Anything other than portrait, including an undefined orientation, counts as
			// landscape.
			boolean isLandscape = sContext.getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT;
			boolean isTablet = sContext.getResources().getBoolean( R.bool.isTablet);
			String backgroundImageName;
			if(!isLandscape) { 
				// portrait
				backgroundImageName = "hintergrund";
			} else {
				// landscape
				backgroundImageName = "hintergrund_landscape";
			}
			int screentype = ActivityMain.getConfig().getGlobalInformation().getDeviceType();
			// The "_big" files are used only when the isTablet resource is true and the device
			// type is 2 or 3. The four possible names match the four files written by
			// ImageDownloader.
			if (isTablet && (screentype == 2 || screentype == 3)){
				backgroundImageName = backgroundImageName + "_big";
			}
			
			// The reference is weak, so callers must expect get() to return null at any time. A
			// missing file still yields a drawable, with a null bitmap. An exception leaves the
			// previous cache unchanged.
			mDrawCache = new WeakReference<BitmapDrawable>(new BitmapDrawable(mActivity.getResources(), BackgroundHelper.getStoredBackgroundImage(backgroundImageName)));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void releaseCache() {
		try {
			if(mDrawCache != null) {
				// The catch covers a cleared reference or a null bitmap. After recycle the bitmap
				// can no longer be drawn, so views showing it must drop it first.
				mDrawCache.get().getBitmap().recycle();
			}
		} catch (NullPointerException e) {
			//Image was not in cache
		}
		mDrawCache = null;
		System.gc();
	}
	
	public void releaseCache(View view) {
		if(view != null) {
			try {
				// Clears the drawable's callback so it no longer refers to the view. A view
				// without a background ends in the catch.
				view.getBackground().setCallback(null);
			} catch (NullPointerException e) {
				//no callback set
			}	
		}
		// Clearing sContext first makes a running download stop at its next check, and makes
		// finishPendingLoader ignore its result.
		sContext = null;
		releaseCache();
	}
	
	/**
	 * @class		ImageDownloader
	 * 
	 * @details		Lädt die Bilder, die als Hintergründe eingesetzt werden, herunter und skaliert sie
	 * 
	 *
	 */
	public class ImageDownloader extends AsyncTask<AsyncCallback, Void, Boolean> {

		/**
		 * @property	callback
		 * @type		AsyncCallback
		 * @brief		Interface (von Klasse BackgroundHelper)
		 */
		AsyncCallback callback = null;
		
		/**
		 * @fn				Boolean doInBackground (AsyncCallback... params)
		 * @details			Entspricht dem asynchronen Tasks für das Laden der Bilder
		 * @brief			Hintergrundoperation für das Runterladen eines Hintergrundbildes
		 *
		 * @param [in,out]	params: Der Callback, der nach dem Laden benachrichtigt wird
		 *
		 * @return			true (wenn erfolgreich), false (wenn nicht erfolgreich)
		 */
		@Override
		protected Boolean doInBackground(AsyncCallback... params) {
			callback = params[0];
			// sIsLocked is static, so only one download runs at a time across all helpers. Others
			// poll every 100 ms and give up once sContext is cleared.
			while(sIsLocked) {
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					//continue
				}
				if(sContext == null) {
					return false;
				}
			}
			// The lock is released only in onPostExecute, including when this method returns
			// false.
			sIsLocked = true;
			if(sContext == null) {
				return false;
			}
			try {
				
				//check if last change is different to new last change
				LastChange previousLastChange = (LastChange) SharedPreferenceHelper.getInstance(sContext).getCustomEntity(sContext, "PreviousgetLastChange");
				LastChange currentLastChange = (LastChange) SharedPreferenceHelper.getInstance(sContext).getCustomEntity(sContext, "getLastChange");
				
				// An unchanged background_url skips the download and reports success. Without a
				// previous entry everything is fetched. A null current entry ends in the catch and
				// returns false.
				if(previousLastChange != null && currentLastChange.getBackgroundImages().get("background_url").equals(previousLastChange.getBackgroundImages().get("background_url"))) {
					return true;
				}
				
				if(sContext == null) {
					return false;
				}
				
				Config config = (Config) SharedPreferenceHelper.getInstance(sContext).getCustomEntity(sContext, "getConfig");
				URL url = new URL(config.getBackgroundUrlImage());
				OutputStream ostream;
				URLConnection urlConn;
				// The portrait file is written first. Its existence alone is what
				// displayBackground checks, so once it is saved no new download is started, even
				// if later steps fail.
				ostream =  sContext.openFileOutput("hintergrund", Context.MODE_PRIVATE);
				urlConn = url.openConnection();
				InputStream is = urlConn.getInputStream();
				BufferedInputStream bis = new BufferedInputStream(is);
				ByteArrayBuffer baf = new ByteArrayBuffer(5000);
				int current = 0;
				// Reads one byte at a time; the buffer grows past its initial 5000 bytes as
				// needed.
				while((current = bis.read()) != -1){
					baf.append((byte)current);
				}
				byte[] imageData = baf.toByteArray();
				ostream.write(imageData);
				ostream.close();
				is.close();
				
				// sContext is checked before each further file, so a release stops the work
				// between files.
				if(sContext == null) {
					return false;
				}
					// Order: landscape, landscape big, portrait big. Each file is deleted before
					// it is rewritten.
					sContext.deleteFile("hintergrund_landscape");
					url = new URL(config.getBackgroundUrlLandscapeImage());
					ostream =  sContext.openFileOutput("hintergrund_landscape", Context.MODE_PRIVATE);
					urlConn = url.openConnection();
					is = urlConn.getInputStream();
					bis = new BufferedInputStream(is);
					ByteArrayBuffer baf2 = new ByteArrayBuffer(5000);
					current = 0;
					while((current = bis.read()) != -1){
						baf2.append((byte)current);
					}
					imageData = baf2.toByteArray();
					ostream.write(imageData);
					ostream.close();
					is.close();
					
					if(sContext == null) {
						return false;
					}
					
					sContext.deleteFile("hintergrund_landscape_big");
					url = new URL(config.getBackgroundUrlLandscapeImageBig());
					ostream =  sContext.openFileOutput("hintergrund_landscape_big", Context.MODE_PRIVATE);
					urlConn = url.openConnection();
					is = urlConn.getInputStream();
					bis = new BufferedInputStream(is);
					ByteArrayBuffer baf3 = new ByteArrayBuffer(5000);
					current = 0;
					while((current = bis.read()) != -1){
						baf3.append((byte)current);
					}
					imageData = baf3.toByteArray();
					ostream.write(imageData);
					ostream.close();
					is.close();
					
					if(sContext == null) {
						return false;
					}
					
					sContext.deleteFile("hintergrund_big");
					url = new URL(config.getBackgroundUrlImageBig());
					ostream =  sContext.openFileOutput("hintergrund_big", Context.MODE_PRIVATE);
					urlConn = url.openConnection();
					is = urlConn.getInputStream();
					bis = new BufferedInputStream(is);
					ByteArrayBuffer baf4 = new ByteArrayBuffer(5000);
					current = 0;
					while((current = bis.read()) != -1){
						baf4.append((byte)current);
					}
					imageData = baf4.toByteArray();
					ostream.write(imageData);
					ostream.close();
					is.close();
					
					try {
						int bWidth = DisplaySizeHelper.getDisplayWidth(sContext);
						int bHeight = DisplaySizeHelper.getDisplayHeight(sContext);
						
						BitmapFactory.Options options = new BitmapFactory.Options();
						String[] files = { "hintergrund", "hintergrund_landscape" };
						// Only the two normal images are scaled to the display size; the big
						// variants stay as downloaded. Both use the width and height of the
						// current orientation.
						for(short s = 0; s < files.length; ++s) {
							String path = sContext.getFilesDir() + "/" + files[s];
							
							// The first pass reads only the size into options; the second decodes
							// with the computed inSampleSize.
							options.inJustDecodeBounds = true;
							Bitmap bMap = BitmapFactory.decodeFile(path, options);
							
							options.inSampleSize = calculateInSampleSize(options, bWidth, bHeight);
							
							options.inJustDecodeBounds = false;
							bMap = BitmapFactory.decodeFile(path, options);
							
							File file = new File(sContext.getFilesDir(), files[s]);
							FileOutputStream out = new FileOutputStream(file);
							// The scaled bitmap replaces the downloaded file. It is stored as PNG,
							// which ignores the quality value.
							bMap.compress(Bitmap.CompressFormat.PNG, 100, out);
							
							bMap.recycle();
							out.close();
						}
						
					} catch(Exception ex) {
						// A scaling failure keeps the unscaled files and does not change the
						// result.
						ex.printStackTrace();
					}
					
				String path = sContext.getFilesDir() + "/hintergrund"
						;
				File file = new File(path);
				// Success means the portrait file exists.
				if(!file.exists()) {
					return false;
				}
				return true;
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}

		}
		
		/**
		 * @fn				void onPostExecute (Boolean result)
		 * @details			Gibt die Sperre frei, setzt den Hintergrund und benachrichtigt den Callback
		 * @brief			Hintergrund setzen
		 *
		 * @param [in,out]	result: Ergebnis aus doInBackground()
		 *
		 * @return	void.
		 */
		@Override
		protected void onPostExecute(Boolean result) {
			// The lock is released first, so a waiting download can continue.
			sIsLocked = false;
			// Calls the enclosing helper's finishPendingLoader, then the callback's; both receive
			// the same result.
			finishPendingLoader(result);

			if(!result) {
				callback.finishPendingLoader(false);
			} else {
				callback.finishPendingLoader(true);
			}
			super.onPostExecute(result);
		}
	}
	
	public static void deleteImageFiles(Context context) {
		// Deleting "hintergrund" makes the next displayBackground start a download.
		context.deleteFile("hintergrund_landscape");
		context.deleteFile("hintergrund_landscape_big");
		context.deleteFile("hintergrund_big");
		context.deleteFile("hintergrund");
	}

	/**
	 * No-ops; this class uses only finishPendingLoader from AsyncCallback.
	 */
	@Override
	public void addPendingLoader() {
	}

	@Override
	public void addPendingLoader(int count) {
	}

	@Override
	public void setCustomEntity(CustomEntity customEntity) throws JSONException {
	}
	
}
