/*
 * Runs a live workout screen: it starts SportService, then turns EventBus messages from it into
 * distance, pace, calorie, time and step readouts and a route line on either an AMap or a Google
 * map, chosen once by the "map_setting" preference. Both the stats layout and the map layout show
 * the same values, and the mode buttons swap which one is visible. Start, pause and end buttons
 * post command events and animate the control row. Ending goes through a save dialog, and the page
 * closes either at once or after a save result event. Map lifecycle calls are forwarded only to
 * the map view in use.
 */
package com.melbeVo.app.mvp.view.activity;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.gyf.immersionbar.ImmersionBar;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.melbeVo.app.R;
import com.melbeVo.app.base.ActivityStack;
import com.melbeVo.app.base.BaseBluetoothDataActivity;
import com.melbeVo.app.bean.SportDetailData;
import com.melbeVo.app.contract.DistanceView;
import com.melbeVo.app.contract.ModeSwitchPresenter;
import com.melbeVo.app.device.EventMessage;
import com.melbeVo.app.mvp.presenter.SportStatisticsPresenter;
import com.melbeVo.app.mvp.view.service.SportService;
import com.melbeVo.app.util.DateUtils;
import com.melbeVo.app.util.MapUtils;
import com.melbeVo.app.util.NetworkUtil;
import com.melbeVo.app.util.SpUtils;
import com.melbeVo.app.util.UnitConverter;
import com.melbeVo.app.widgets.RoundAnimationView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SportActivity extends BaseBluetoothDataActivity<ModeSwitchPresenter> implements DistanceView {

    /**
     * Distance from the latest service bundle, divided by 1000 for display; the save dialog also
     * reads it to choose between closing at once and waiting for a save result.
     */
    private double mileage;
    private TextView distanceTv, calorieTv, paceTv, timeTv, stepTv, titleTv, gpsTv,mapGpsTv,
            distanceUnitTv, paceUnitTv, mapTimeTv, mapDistanceTv, mapDistanceUnitTv;
    private ImageView pauseIv, gpsIv,mapGpsIv;
    /**
     * True shows kilometres; false converts the same value to miles.
     */
    private boolean isKilometerUnit;
    private AMap aMap;
    /**
     * Holds the AMap route points; redrawTrack and addTrackPoint edit this list and then push it
     * into polyline.
     */
    private PolylineOptions polylineOptions;
    private com.google.android.gms.maps.model.PolylineOptions googlePolylineOptions;
    private Polyline polyline;
    private com.google.android.gms.maps.model.Polyline googlePolyline;
    /**
     * AMap points in arrival order; "reset_latLng" replaces this list with the cached one.
     */
    private ArrayList<LatLng> latLngs = new ArrayList<>();
    /**
     * Google-map points, already converted; the getMapAsync callback adds those collected before
     * the map was ready.
     */
    private final ArrayList<com.google.android.gms.maps.model.LatLng> googleLatLngs = new ArrayList<>();
    private LinearLayout continueLayout, pauseLayout, endLayout;
    /**
     * Slide distance for the continue and end layouts; onWindowFocusChanged replaces the starting
     * 150 with half the pause button width.
     */
    private int translationOffset = 150;
    private RoundAnimationView endAnimationView;
    private ConstraintLayout sportLayout, mapLayout;
    private TextureMapView textureMapView;
    private MapView googleMapView;
    /**
     * Fixed in initData from the "map_setting" preference (1 means Google); every later branch
     * between the two map providers reads it.
     */
    private boolean useGoogleMap;
    private GoogleMap googleMap;


    @Override
    public boolean showToolbar() {
        return false;
    }

    @Override
    protected ModeSwitchPresenter createPresenter() {
        // Returns SportStatisticsPresenter typed as ModeSwitchPresenter.
        return new SportStatisticsPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sport;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Only the map view chosen by useGoogleMap receives onCreate, matching the other lifecycle
        // methods below.
        if (!useGoogleMap) {
            if (textureMapView != null) {
                textureMapView.onCreate(savedInstanceState);
            }
        } else {
            if (googleMapView != null) {
                googleMapView.onCreate(savedInstanceState);
            }
        }
        // Preference defaults to false, so the screen shows miles unless kilometres were chosen.
        isKilometerUnit = (boolean) SpUtils.getPreference(context, "unit_setting", false);
        distanceUnitTv.setText(isKilometerUnit ? getString(R.string.string_kilometer) : getString(R.string.string_mile));
        paceUnitTv.setText(getString(isKilometerUnit ? R.string.string_pace_unit : R.string.string_pace_unit_imperial));
        mapDistanceUnitTv.setText(isKilometerUnit ? getString(R.string.string_kilometer) : getString(R.string.string_mile));
        Intent intent = new Intent(this, SportService.class);
        // From Android O a background-started service must be started as a foreground service.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(intent);
        } else {
            startService(intent);
        }
    }

    @Override
    protected void initData() {
        titleTv = findViewById(R.id.title);
        distanceTv = findViewById(R.id.distance);
        calorieTv = findViewById(R.id.sport_calorie_tv);
        stepTv = findViewById(R.id.sport_step_tv);
        timeTv = findViewById(R.id.sport_time_tv);
        paceTv = findViewById(R.id.sport_pace_tv);
        continueLayout = findViewById(R.id.sport_continue_layout);
        pauseLayout = findViewById(R.id.sport_pause_layout);
        endLayout = findViewById(R.id.sport_end_layout);
        TextView continueTv = findViewById(R.id.sport_continue_tv);
        TextView endTv = findViewById(R.id.sport_end_tv);
        TextView pauseTv = findViewById(R.id.sport_pause_tv);
        pauseIv = findViewById(R.id.sport_pause_iv);
        endAnimationView = findViewById(R.id.sport_end_iv);
        sportLayout = findViewById(R.id.sport_layout);
        mapLayout = findViewById(R.id.map_sport_layout);
        textureMapView = findViewById(R.id.map_sport_mapView);
        mapTimeTv = findViewById(R.id.map_sport_time_tv);
        mapDistanceTv = findViewById(R.id.map_sport_distance_tv);
        gpsTv = findViewById(R.id.sport_gps_tv);
        gpsIv = findViewById(R.id.sport_gps_iv);
        mapGpsIv = findViewById(R.id.map_sport_gps_iv);
        mapGpsTv = findViewById(R.id.map_sport_gps_tv);
        distanceUnitTv = findViewById(R.id.distance_unit);
        paceUnitTv = findViewById(R.id.sport_pace_unit_tv);
        mapDistanceUnitTv = findViewById(R.id.map_sport_distance_unit_tv);
        googleMapView = findViewById(R.id.map_sport_google_mapView);
        // All six listeners route to onClickView.
        findViewById(R.id.sport_continue_iv).setOnClickListener(this);
        findViewById(R.id.sport_pause_iv).setOnClickListener(this);
        findViewById(R.id.sport_mode_layout).setOnClickListener(this);
        findViewById(R.id.sport_gps_layout).setOnClickListener(this);
        findViewById(R.id.map_sport_mode_layout).setOnClickListener(this);
        findViewById(R.id.map_sport_gps_layout).setOnClickListener(this);
        // This must be set before initMap, which builds the route options for only one provider.
        useGoogleMap = (int) SpUtils.getPreference(context, "map_setting", 0) == 1;
        initMap();
        updateGpsStatus();
        // Only type 1 from the end button opens the save dialog; other end types and the start
        // callback do nothing.
        endAnimationView.setOnRecordListener(new RoundAnimationView.OnRecordListener() {
            @Override
            public void onRecordStart() {

            }

            @Override
            public void onRecordEnd(int type) {
                if (type == 1) {
                    showSaveDialog();
                }
            }
        });
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        ImmersionBar statusBarHelper = ImmersionBar.with(this);
        statusBarHelper.titleBar(titleTv);
        statusBarHelper.statusBarDarkFont(true);
        statusBarHelper.init();
    }

    @Override
    public void showDistance(double distance) {
    }

    /**
     * Replaces the AMap route with data, centres at zoom 18 on its last point, then either updates
     * the existing polyline or creates one once there are at least two points. A single point
     * moves the camera but draws no line; an empty list clears the points, and an existing
     * polyline is emptied too.
     */
    public void redrawTrack(List<LatLng> data) {
        if (aMap != null) {
            polylineOptions.getPoints().clear();
            if (data.size() > 0) {
                polylineOptions.addAll(data);
            }
            if (polylineOptions.getPoints().size() > 0) {
                com.amap.api.maps.model.LatLng latLng = polylineOptions.getPoints().get(polylineOptions.getPoints().size() - 1);
                aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 18f));
            }
            if (polyline != null) {
                polyline.setPoints(polylineOptions.getPoints());
            } else if (polylineOptions.getPoints().size() > 1) {
                polyline = aMap.addPolyline(polylineOptions);
            }
        }
    }

    /**
     * Asks whether to stop and save. The message differs when no distance was recorded, and so
     * does what happens after "sure".
     */
    private void showSaveDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.prompt);
        if (mileage <= 0) {
            builder.setMessage(getString(R.string.endSaveRunData));
        } else {
            builder.setMessage(R.string.saveRunData);
        }
        builder.setNegativeButton(R.string.cancel, (dialog, which) -> dialog.dismiss());
        builder.setPositiveButton(R.string.sure, (dialog, which) -> {
            // Both branches tell the service to stop; with distance recorded the page stays open
            // until "send_save_data_ok" or "send_save_data_fail" arrives.
            EventBus.getDefault().post(new EventMessage("send_stop_sport"));
            if (mileage <= 0) {
                //No distance recorded: close the page without waiting for saved data
                if (ActivityStack.getInstance().findActivity(MainActivity.class) == null) {
                    MainActivity.start(context);
                }
                finish();
            }
        });
        builder.create().show();
    }

    @Override
    @SuppressLint("NonConstantResourceId")
    public void onClickView(View v) {
        // Buttons show continue or pause states: continue resumes and brings back the single pause
        // button, pause splits out the continue and end buttons.
        super.onClickView(v);
        switch (v.getId()) {
            case R.id.sport_continue_iv:
                showPauseLayout();
                //Start to open a motion test
                EventBus.getDefault().post(new EventMessage("cmd_start_sports"));
                break;
            case R.id.sport_pause_iv:
                hideSideLayouts();
                //Pause motion test
                EventBus.getDefault().post(new EventMessage("cmd_pause_sports"));
                break;
            case R.id.sport_mode_layout:
                // Switches from the stats layout to the map layout and shows only the map view for
                // the active provider.
                sportLayout.setVisibility(View.GONE);
                mapLayout.setVisibility(View.VISIBLE);
                if (!useGoogleMap) {
                    textureMapView.setVisibility(View.VISIBLE);
                } else {
                    googleMapView.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.map_sport_mode_layout:
                sportLayout.setVisibility(View.VISIBLE);
                mapLayout.setVisibility(View.GONE);
                if (!useGoogleMap) {
                    textureMapView.setVisibility(View.GONE);
                } else {
                    googleMapView.setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * Initialize the running route
     */
    private void initMap() {
        // AMap is ready at once from the view, so its style and location settings are applied
        // here. The Google map arrives later through getMapAsync, and googleMap stays null until
        // then.
        if (!useGoogleMap) {
            polylineOptions = new PolylineOptions();
            polylineOptions.width(15);
            polylineOptions.color(ContextCompat.getColor(context, R.color.color_4C9FDC));
            if (aMap == null) {
                aMap = textureMapView.getMap();
                aMap.setMapType(AMap.MAP_TYPE_NORMAL);
                // Adds a polyline from the current points, but its handle is not stored, so
                // polyline stays null until addTrackPoint or redrawTrack creates one.
                aMap.addPolyline(polylineOptions.addAll(latLngs));
                MyLocationStyle myLocationStyle = new MyLocationStyle();
                // Fully transparent stroke and fill, with showMyLocation(false), keep the location
                // marker and accuracy circle off the map while location stays enabled.
                myLocationStyle.strokeColor(Color.argb(0, 0, 0, 0));
                myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 0));
                myLocationStyle.showMyLocation(false);
                myLocationStyle.describeContents();
                aMap.setMyLocationStyle(myLocationStyle);
                aMap.setMyLocationEnabled(true);
                aMap.setMyLocationType(2);
            }
        } else {
            googlePolylineOptions = new com.google.android.gms.maps.model.PolylineOptions();
            googlePolylineOptions.width(15);
            googlePolylineOptions.color(ContextCompat.getColor(context, R.color.color_4C9FDC));
            googleMapView.getMapAsync(map -> {
                googleMap = map;
                googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                // Points received before the map was ready were only kept in googleLatLngs, so
                // they are added here to the options before the first polyline is drawn.
                googleMap.addPolyline(googlePolylineOptions.addAll(googleLatLngs));
            });
        }
    }

    /**
     * @param data The data of latLngs
     */
    public void addTrackPoint(List<LatLng> data, LatLng latLng) {
        // Appends latLng to the AMap route when data is not empty, and draws only from two points
        // on: the first call creates the polyline and later calls replace its points. Unlike
        // addGooglePoint, the camera does not move.
        if (aMap != null) {
            if (data.size() > 0) {
                polylineOptions.add(latLng);
            }
            if (polylineOptions.getPoints().size() > 1) {
                if (polyline != null) {
                    polyline.setPoints(polylineOptions.getPoints());
                } else {
                    polyline = aMap.addPolyline(polylineOptions);
                }
            }
        }
    }

    /**
     * Add a point to the Google map track and move the camera to it
     */
    private void addGooglePoint(com.google.android.gms.maps.model.LatLng latLng) {
        // Does nothing until getMapAsync has delivered the map. Each point is added, the camera
        // animates to it at zoom 18, and the polyline is created on the first call and updated
        // after that.
        if (googleMap != null) {
            googlePolylineOptions.add(latLng);
            googleMap.animateCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLngZoom(latLng, 18f));
            if (googlePolyline != null) {
                googlePolyline.setPoints(googlePolylineOptions.getPoints());
            } else {
                googlePolyline = googleMap.addPolyline(googlePolylineOptions);
            }
        }
    }

    /**
     * Redraw Google map track
     */
    private void restoreGoogleRoute(ArrayList<LatLng> latLngs) {
        // Rebuilds the Google route from AMap-type points, converting each with
        // MapUtils.convertLatLng. Drawing and camera movement happen only with at least two points
        // and a ready map; with one point the options are refilled but nothing is shown.
        googlePolylineOptions.getPoints().clear();
        for (LatLng latLng : latLngs) {
            googlePolylineOptions.add(MapUtils.convertLatLng(context, latLng));
        }
        if (googlePolylineOptions.getPoints().size() > 0) {
            if (googleMap != null) {
                if (googlePolylineOptions.getPoints().size() > 1) {
                    if (googlePolyline != null) {
                        googlePolyline.setPoints(googlePolylineOptions.getPoints());
                    } else {
                        googlePolyline = googleMap.addPolyline(googlePolylineOptions);
                    }
                    com.google.android.gms.maps.model.LatLng latLng = googlePolylineOptions.getPoints().get(googlePolylineOptions.getPoints().size() - 1);
                    googleMap.animateCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLngZoom(latLng, 18f));
                }
            }
        }
    }

    /**
     * Show pause layout
     */
    private void showPauseLayout() {
        // The first call hides continue and slides it back to 0. The second hides end, slides it
        // back and shows the pause layout, so only the pause layout ends up visible.
        animateLayouts(continueLayout, 0, false, pauseLayout, false);
        animateLayouts(endLayout, 0, false, pauseLayout, true);
        pauseLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Hide the pause layout and slide the continue and end layouts apart
     */
    private void hideSideLayouts() {
        // Continue slides left and end slides right by translationOffset, and pause is hidden.
        // With a 120 px pause button the offset is 60, so they end at -60 and +60.
        animateLayouts(continueLayout, -translationOffset, true, pauseLayout, false);
        animateLayouts(endLayout, translationOffset, true, pauseLayout, false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (!useGoogleMap) {
            if (textureMapView != null) {
                textureMapView.onDestroy();
            }
        } else {
            if (googleMapView != null) {
                googleMapView.onDestroy();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming the back key, together with the empty onBackPressed, means the workout can
        // only be left through the end button and save dialog.
        if (keyCode == KeyEvent.KEYCODE_BACK) {//Prohibit to exit this page
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean useEventBus() {
        return true;
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage message) {
        if (message != null) {
            String event = message.getName();
            if (event.equals("send_receive_first_gps")) {
                // Centres on the first fix at zoom 18; the Google path converts the point and
                // waits for a ready map.
                LatLng myLocation = (LatLng) message.getData();
                if (myLocation != null) {
                    if (!useGoogleMap) {
                        //Move the camera to my current location
                        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(myLocation, 18f));
                    } else if (googleMap != null) {
                        googleMap.moveCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLngZoom(MapUtils.convertLatLng(context,myLocation), 18f));
                    }
                }
            } else if (event.equals("send_receive_time")) {
                Bundle bundle = (Bundle) message.getData();
                if (bundle != null) {
                    // The service count is cast to int before DateUtils formats it, and the same
                    // text goes to both layouts.
                    long seconds = bundle.getLong("sportService_count");
                    int step = bundle.getInt("sportService_step");
                    String time = DateUtils.formatDuration((int) seconds);
                    timeTv.setText(time);
                    mapTimeTv.setText(time);
                    stepTv.setText(String.valueOf(step));
                }
            } else if (event.equals("send_receive_gps")) {
                Bundle bundle = (Bundle) message.getData();
                if (bundle != null) {
                    // mileage is divided by 1000 before display. For example 2345 becomes 2.345,
                    // which goes to UnitConverter.round(...,2) for kilometres or kmToMile(...,2)
                    // for miles.
                    mileage = bundle.getDouble("sportService_mile");
                    double calorie = bundle.getDouble("sportService_calorie");
                    String pace = bundle.getString("sportService_pace");
                    double latitude = bundle.getDouble("sportService_latitude_gps");
                    double longitude = bundle.getDouble("sportService_longitude_gps");
                    distanceTv.setText(String.valueOf(isKilometerUnit ? UnitConverter.round(mileage / 1000.0, 2) : UnitConverter.kmToMile(mileage / 1000.0, 2)));
                    mapDistanceTv.setText(String.valueOf(isKilometerUnit ? UnitConverter.round(mileage / 1000.0, 2) : UnitConverter.kmToMile(mileage / 1000.0, 2)));
                    paceTv.setText(pace);
                    calorieTv.setText(String.valueOf(UnitConverter.round(calorie, 2)));
                    // Only pairs with both values above zero are plotted. A missing key reads as
                    // 0.0 and is skipped.
                    if (latitude > 0 && longitude > 0) {
                        LatLng latLng = new LatLng(latitude, longitude);
                        if (!useGoogleMap) {
                            // The list is appended before addTrackPoint, so its non-empty check
                            // passes from the first point.
                            latLngs.add(latLng);
                            addTrackPoint(latLngs, latLng);
                        } else {
                            com.google.android.gms.maps.model.LatLng latLng1 = MapUtils.convertLatLng(context, latLng);
                            googleLatLngs.add(latLng1);
                            addGooglePoint(latLng1);
                        }
                    }
                }
            } else if ("send_save_data_ok".equals(event)) {
                if (message.getData() != null) {
                    SportDetailData sportDetailData = (SportDetailData) message.getData();
                    // With saved data, the detail screen opens for that record's getSportTimes
                    // value; the workout page closes either way.
                    SportDetailActivity.start(context, sportDetailData.getSportTimes());
                }
                finish();
            } else if ("send_save_data_fail".equals(event)) {
                finish();
            } else if ("reset_latLng".equals(message.getName())) {
                //Redraw the track from the cached points
                if (message.getData() instanceof ArrayList) {
                    // An unchecked cast: the list is assumed to hold AMap LatLng points.
                    ArrayList<LatLng> cacheLatLngs = (ArrayList<LatLng>) message.getData();
                    if (useGoogleMap) {
                        restoreGoogleRoute(cacheLatLngs);
                    } else {
                        // For AMap the cached list replaces latLngs, so later GPS points are
                        // appended to the restored route.
                        latLngs = cacheLatLngs;
                        redrawTrack(latLngs);
                    }
                }
            } else if ("refresh_sport".equals(event)) {
                // Updates the distance, pace and calorie readouts like "send_receive_gps" but adds
                // no route point.
                Bundle bundle = (Bundle) message.getData();
                if (bundle != null) {
                    mileage = bundle.getDouble("sportService_mile");
                    double calorie = bundle.getDouble("sportService_calorie");
                    String pace = bundle.getString("sportService_pace");
                    distanceTv.setText(String.valueOf(isKilometerUnit ? UnitConverter.round(mileage / 1000.0, 2) : UnitConverter.kmToMile(mileage / 1000.0, 2)));
                    mapDistanceTv.setText(String.valueOf(isKilometerUnit ? UnitConverter.round(mileage / 1000.0, 2) : UnitConverter.kmToMile(mileage / 1000.0, 2)));
                    paceTv.setText(pace);
                    calorieTv.setText(String.valueOf(UnitConverter.round(calorie, 2)));
                }
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (!useGoogleMap) {
            if (textureMapView != null) {
                textureMapView.onPause();
            }
        } else {
            if (googleMapView != null) {
                googleMapView.onPause();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!useGoogleMap) {
            if (textureMapView != null) {
                textureMapView.onResume();
            }
        } else {
            if (googleMapView != null) {
                googleMapView.onResume();
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (!useGoogleMap) {
            if (textureMapView != null) {
                textureMapView.onSaveInstanceState(outState);
            }
        } else {
            if (googleMapView != null) {
                googleMapView.onSaveInstanceState(outState);
            }
        }

    }

    @Override
    public void onBackPressed() {

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Runs on each focus change, after layout, when the pause button has a real width; before
        // that the offset stays at 150.
        translationOffset = pauseIv.getWidth() / 2;
    }


    /**
     * May be called from the observer's thread, so all view changes are posted with runOnUiThread.
     * Both layouts get the same GPS icon and text.
     */
    private void updateGpsStatus() {
        runOnUiThread(() -> {
            if (NetworkUtil.isGpsEnabled(context)) {
                gpsIv.setImageResource(R.drawable.running_icon_gps_selected);
                gpsTv.setText(getString(R.string.is_ready_open));
                mapGpsIv.setImageResource(R.drawable.running_icon_gps_selected);
                mapGpsTv.setText(getString(R.string.is_ready_open));
            } else {
                gpsIv.setImageResource(R.drawable.running_icon_gps_unselected);
                gpsTv.setText(getString(R.string.no_open));
                mapGpsIv.setImageResource(R.drawable.running_icon_gps_unselected);
                mapGpsTv.setText(getString(R.string.no_open));
            }
        });
    }

    /**
     * Built with a null Handler, so onChange is not guaranteed to run on the main thread; it is
     * active only between onStart and onStop.
     */
    private final ContentObserver gpsObserver = new ContentObserver(null) {
        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            updateGpsStatus();
        }
    };

    @Override
    protected void onStart() {
        super.onStart();
        // Watches the allowed location providers setting so that turning GPS on or off updates the
        // indicator while the screen is visible.
        getContentResolver().registerContentObserver(
                Settings.Secure.getUriFor(Settings.Secure.LOCATION_PROVIDERS_ALLOWED),
                false,
                gpsObserver);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Matches the registration in onStart, so the observer is not left registered after the
        // screen stops.
        getContentResolver().unregisterContentObserver(gpsObserver);
    }


    /**
     * Animated layouts
     */
    private void animateLayouts(LinearLayout startLayout, float startMargin, boolean end1Visible, LinearLayout pauseLayout, boolean end2Visible) {
        // Visibility changes right away; only the horizontal offset is animated.
        startLayout.setVisibility(end1Visible ? View.VISIBLE : View.GONE);
        pauseLayout.setVisibility(end2Visible ? View.VISIBLE : View.GONE);
        // Four keyframes over 1000 ms make three equal segments: stay at 0 for about 333 ms, move
        // to startMargin, then hold there. With startMargin 0 the view stays still.
        ObjectAnimator animator = ObjectAnimator.ofFloat(startLayout,
                "translationX", 0f, 0f, startMargin,
                startMargin);
        animator.setDuration(1000);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.start();
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, SportActivity.class));
    }

}
