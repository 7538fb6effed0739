/*
 * Shows a map row with an optional title and subtitle and a marker for each point of interest in
 * the item. injectData inflates the layout and sets up the header texts; addAdditionalData must
 * follow it, because it reads that layout and mItem to start the MapView, size it and then call
 * onMapReady directly with the map it gets back. onMapReady places the markers, loads their icons
 * asynchronously and sets map padding and camera from the header and the points.
 */
package de.zenletra.appframework.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import de.zenletra.appframework.ActivityMain;
import de.zenletra.appframework.dev.R;
import de.zenletra.appframework.entities.CustomEntity;
import de.zenletra.appframework.entities.Poi;
import de.zenletra.appframework.entities.TableMapWithTitleAndSubtitleItem;

@SuppressLint("ViewConstructor")
public class TableMapWithTitleAndSubtitleItemView extends StyledFrameLayout implements OnMapReadyCallback{

	private TableMapWithTitleAndSubtitleItem mItem;
	private Poi mPoi;

	public TableMapWithTitleAndSubtitleItemView(Context context, boolean isTableTypeGrouped, boolean cacheImages) {
		super(context, isTableTypeGrouped, cacheImages);
	}

	public void addAdditionalData(ActivityMain activity) {
		MapView mapView = (MapView) this.getLayout().findViewById(R.id.mapView);
		// MapView needs its lifecycle forwarded; here it gets onCreate with an empty bundle and an
		// immediate onResume instead of the host's callbacks.
		mapView.onCreate(new Bundle());
		mapView.onResume();
		MapsInitializer.initialize(mContext);
		// getMap returns the map synchronously, so onMapReady is called directly instead of being
		// registered as a callback.
		GoogleMap googleMap = mapView.getMap();
		// The item's height is a string parsed as a pixel count: "300" gives a 300 px tall map,
		// and a non-numeric value throws NumberFormatException.
		mapView.getLayoutParams().height = Integer.parseInt(mItem.getHeight());
		onMapReady(googleMap);
	}

	public void injectData(CustomEntity customEntity) {
		mItem = (TableMapWithTitleAndSubtitleItem)customEntity;
		LayoutInflater inflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.setLayout((LinearLayout) inflater.inflate(R.layout.map_with_title_and_subtitle, null, false));
		ColoredFrameLayout border = (ColoredFrameLayout) getLayout().findViewById(R.id.border);
		border.removeIconForAccessoryView();
		border.setPadding(false);
		this.setPadding(0, 50, 0, 0);
		LinearLayout layout = (LinearLayout) getLayout().findViewById(R.id.layout_to_hide);
		ColoredTextView titleView = (ColoredTextView) this.getLayout().findViewById(R.id.title);
		ColoredTextView subtitle = (ColoredTextView) this.getLayout().findViewById(R.id.text);
		subtitle.setTextSize(16.0f);
			
		// When both texts are null or empty the whole header container is hidden; otherwise each
		// text view below is hidden on its own when its text is missing.
		if ((mItem.getTitle() == null || mItem.getTitle().equals("")) && (mItem.getSubtitle() == null || mItem.getSubtitle().equals(""))) {
			layout.setVisibility(View.GONE);
		}
		
		if (mItem.getTitle() != null && !mItem.getTitle().equals("")) {
			titleView.setText(mItem.getTitle());
			titleView.setAsTitle();
			titleView.setEnabled(false);
		}
		else {
			titleView.setVisibility(View.GONE);
		}
		
		if (mItem.getSubtitle() != null && !mItem.getSubtitle().equals("")) {
			subtitle.setAsSubTitle();
			subtitle.setText(mItem.getSubtitle());
		} 
		else {
			subtitle.setVisibility(View.GONE);
		}
		
		addView(this.getLayout());
	}

	@Override
	public void onMapReady(final GoogleMap googleMap) {
			// The padding block and camera move below sit inside this loop, so they repeat for
			// every point; with an empty list no marker, padding, location layer or camera move is
			// set.
			for (int i = 0; i < mItem.getPois().size(); i++) {
				
				LatLng latlng = new LatLng(mItem.getPois().get(i).getLatitude(), mItem.getPois().get(i).getLongitude());
				final Marker newMarker = googleMap.addMarker(new MarkerOptions().position(latlng).title(mItem.getPois().get(i).getTitle()));		
				try {
				// The icon arrives asynchronously; the marker is captured as final so the listener
				// can swap its icon for a 64 x 64 scaled bitmap once loaded.
				ImageLoader.getInstance().loadImage(mItem.getPois().get(i).getIcon(), new SimpleImageLoadingListener() {
				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedBitmap) {
					Bitmap bitmap = Bitmap.createScaledBitmap(loadedBitmap, 64, 64, false);
					newMarker.setIcon(BitmapDescriptorFactory.fromBitmap(bitmap));
				}
			});
		}
		catch(NullPointerException e){
			e.printStackTrace();
		}
	
		// Top map padding follows the header: 150 px when a subtitle shows, 75 px for a title
		// alone, 0 when both are missing.
		if ((mItem.getTitle() != null && !mItem.getTitle().equals("")) || (mItem.getSubtitle() != null && !mItem.getSubtitle().equals(""))) {
			if (mItem.getSubtitle() != null && !mItem.getSubtitle().equals("")) {
			googleMap.setPadding(0, 150, 0, 0);
			}
			else {
				googleMap.setPadding(0, 75, 0, 0);
			}
		}
		else {
			googleMap.setPadding(0, 0, 0, 0);
		}
		
		googleMap.setMyLocationEnabled(true);
		// Zoom level 10 centred on this iteration's point; for points A, B and C the camera ends
		// on C.
		googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latlng, 10));
		}
	}

}
