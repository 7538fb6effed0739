package de.zenletra.appframework.views;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import de.zenletra.appframework.ActivityMain;
import de.zenletra.appframework.actions.Action;
import de.zenletra.appframework.dev.R;
import de.zenletra.appframework.entities.CustomEntity;
import de.zenletra.appframework.entities.Poi;
import de.zenletra.appframework.entities.TableEeGeoItem;

import java.util.HashMap;

/**
 * The POIs of an eeGeo item on a map; a tap on a POI's marker or info window runs the POI's action.
 */
@SuppressLint("ViewConstructor")
public class TableEeGeoItemView extends StyledFrameLayout implements OnMapReadyCallback {

	private TableEeGeoItem mItem;
	private HashMap<String, Poi> mPOIMap = new HashMap<String, Poi>();

	public TableEeGeoItemView(Context context, boolean isTableTypeGrouped, boolean cacheImages) {
		super(context, isTableTypeGrouped, cacheImages);
	}

	public void addAdditionalData(ActivityMain activity) {
		MapView mapView = (MapView) this.getLayout().findViewById(R.id.mapView);
		mapView.onCreate(new Bundle());
		mapView.onResume();
		MapsInitializer.initialize(mContext);
		onMapReady(mapView.getMap());
	}

	public void injectData(CustomEntity customEntity) {
		mItem = (TableEeGeoItem) customEntity;
		LayoutInflater inflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.setLayout((LinearLayout) inflater.inflate(R.layout.table_ee_geo_item, null, false));
		ColoredFrameLayout border = (ColoredFrameLayout) getLayout().findViewById(R.id.border);
		border.removeIconForAccessoryView();
		border.setPadding(false);
		addView(this.getLayout());
	}

	@Override
	public void onMapReady(GoogleMap googleMap) {
		for (Poi poi : mItem.getPois()) {
			LatLng latlng = new LatLng(poi.getLatitude(), poi.getLongitude());
			Marker marker = googleMap.addMarker(new MarkerOptions().position(latlng).title(poi.getTitle()));
			mPOIMap.put(marker.getId(), poi);
			googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latlng, 15));
		}
		POIClickListener listener = new POIClickListener();
		googleMap.setOnMarkerClickListener(listener);
		googleMap.setOnInfoWindowClickListener(listener);
	}

	private class POIClickListener implements GoogleMap.OnMarkerClickListener, GoogleMap.OnInfoWindowClickListener {
		@Override
		public boolean onMarkerClick(Marker marker) {
			onInfoWindowClick(marker);
			return true;
		}

		@Override
		public void onInfoWindowClick(Marker marker) {
			try {
				Action action = mPOIMap.get(marker.getId()).getAction();
				action.setContext((Activity) mContext);
				action.click(null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
