/*
 * Shows one recorded workout. The start timestamp from the launching intent goes to the presenter
 * through syncTime, and the presenter answers through showSportDetail with the totals and a
 * trajectory string. The stored map preference picks either an AMap TextureMapView or a Google
 * MapView; lifecycle calls go only to the chosen view, and that view gets start and end markers, a
 * polyline and a camera fitted to the route. initData finds the views and fixes useGoogleMap,
 * which every later branch reads. Sharing captures the map asynchronously when a route is shown
 * and places it between the toolbar and scroll-content images; without a route only toolbar and
 * content are shared.
 */
package com.melbeVo.app.mvp.view.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.PolylineOptions;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.melbeVo.app.R;
import com.melbeVo.app.base.ActivityStack;
import com.melbeVo.app.base.BaseBluetoothDataActivity;
import com.melbeVo.app.bean.SportDetailData;
import com.melbeVo.app.behavior.MainHeaderBehavior;
import com.melbeVo.app.behavior.NestedLinearLayout;
import com.melbeVo.app.contract.SportDetailView;
import com.melbeVo.app.contract.TimePresenter;
import com.melbeVo.app.mvp.presenter.SportDetailPresenter;
import com.melbeVo.app.util.DateUtils;
import com.melbeVo.app.util.ImageUtils;
import com.melbeVo.app.util.MapUtils;
import com.melbeVo.app.util.SpUtils;
import com.melbeVo.app.util.UnitConverter;
import com.melbeVo.app.widgets.MyMapView;
import com.melbeVo.app.widgets.NoNestedScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * 运动历史详情
 */
public class SportDetailActivity extends BaseBluetoothDataActivity<TimePresenter>
                              implements SportDetailView,
                                         AMap.OnMapScreenShotListener,
                                         GoogleMap.SnapshotReadyCallback {

    /**
     * 高德地图
     */
    private AMap aMap;

    /**
     * 高德地图视图
     */
    private TextureMapView textureMapView;

    /**
     * 谷歌地图
     */
    private GoogleMap googleMap;

    /**
     * 谷歌地图视图
     */
    private MapView googleMapView;

    /**
     * 轨迹地图头部视图
     */
    private FrameLayout headerLayout;

    /**
     * 运动距离
     */
    private TextView distanceText;

    /**
     * 运动卡路里
     */
    private TextView calorieText;

    /**
     * 运动时间
     */
    private TextView timeText;

    /**
     * 运动平均配速
     */
    private TextView paceText;

    /**
     * 运动步数
     */
    private TextView stepText;

    /**
     * 运动距离单位
     */
    private TextView distanceUnitText;

    /**
     * 运动平均配速单位
     */
    private TextView paceUnitText;

    /**
     * 滚动视图
     */
    private NoNestedScrollView scrollView;

    /**
     * mapView 触摸事件分发
     */
    private MyMapView myMapView;

    /**
     * 头部行为
     */
    private MainHeaderBehavior headerBehavior;

    /**
     * 运动详情时间戳
     */
    private long timeStamp;

    /**
     * 是否使用公制单位
     */
    private boolean metricUnit;

    /**
     * 是否使用谷歌服务地图
     */
    private boolean useGoogleMap;

    /**
     * 保存坐标
     */
    private final List<LatLng> pathPoints = new ArrayList<>();

    /**
     * Route in Google coordinates, filled instead of pathPoints when useGoogleMap is true; its
     * points come from MapUtils.convertLatLng.
     */
    private final List<com.google.android.gms.maps.model.LatLng> googlePathPoints = new ArrayList<>();

    /**
     * timeStamp is read back by handleIntent under the same "timeStamp" key; a missing extra
     * becomes 0.
     */
    public static void start(Context context, long timeStamp) {
        Intent starter = new Intent(context, SportDetailActivity.class);
        starter.putExtra("timeStamp", timeStamp);
        context.startActivity(starter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sport_detail;
    }

    @Override
    protected TimePresenter createPresenter() {
        return new SportDetailPresenter(this);
    }

    @Override
    protected void handleIntent(Intent intent) {
        // Without an intent, timeStamp keeps its previous value, which is 0 on a fresh instance.
        super.handleIntent(intent);
        if (intent!=null){
            timeStamp = intent.getLongExtra("timeStamp", 0);
        }
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Forwards onCreate to the map view chosen by useGoogleMap. Both view fields are null
        // until initData has looked them up, and in that case nothing is forwarded.
        if (!useGoogleMap){
            if (textureMapView!=null){
                textureMapView.onCreate(savedInstanceState);
            }
        } else {
            if (googleMapView!=null){
                googleMapView.onCreate(savedInstanceState);
            }
        }
        // Asks the presenter for the record at timeStamp; the record is then shown through
        // showSportDetail.
        if (presenter!=null) presenter.syncTime(timeStamp);
    }

    @Override
    protected void initData() {
        // shareButton comes from the base class; making it visible exposes onShareClick.
        shareButton.setVisibility(View.VISIBLE);
        textureMapView = findViewById(R.id.sport_history_mapView);
        googleMapView = findViewById(R.id.sport_history_google_mapView);
        distanceText = findViewById(R.id.distance);
        calorieText = findViewById(R.id.sport_calorie_tv);
        timeText = findViewById(R.id.sport_time_tv);
        paceText = findViewById(R.id.sport_pace_tv);
        stepText = findViewById(R.id.sport_step_tv);
        headerLayout = findViewById(R.id.sport_detail_header);
        NestedLinearLayout nestedLinearLayout = findViewById(R.id.sport_detail_nestedLinearLayout);
        scrollView = findViewById(R.id.sport_detail_scrollView);
        myMapView = findViewById(R.id.sport_detail_myMapView);
        distanceUnitText = findViewById(R.id.distance_unit);
        paceUnitText = findViewById(R.id.sport_pace_unit_tv);
        // Any stored map_setting other than 1, including the default 0, selects AMap.
        int mapSetting = (int) SpUtils.getPreference(context, "map_setting", 0);
        useGoogleMap = mapSetting == 1;
        // setupHeaderBehavior needs headerLayout, myMapView and scrollView from the lookups above,
        // and setupMap reads useGoogleMap, so both calls must stay after them.
        setupHeaderBehavior();
        setupMap();
        // unit_setting defaults to false, so without a saved choice distance is shown in miles and
        // pace in the imperial unit.
        metricUnit = (boolean) SpUtils.getPreference(context, "unit_setting", false);
        paceUnitText.setText(metricUnit?getString(R.string.string_pace_unit):getString(R.string.string_pace_unit_imperial));
        distanceUnitText.setText(metricUnit?getString(R.string.string_kilometer):getString(R.string.string_mile));
    }

    @Override
    public void showSportDetail(SportDetailData data) {
        // A null record returns at once and leaves every field at its layout default.
        if (data == null) {
            return;
        }

        setTitle2(DateUtils.formatTimestamp(data.getSportTimes(), "yyyy-MM-dd HH:mm"));
        // getDistance() is divided by 1000.0 first, e.g. 5230 becomes 5.23, before
        // UnitConverter.round or kmToMile is applied with 2 as the second argument.
        distanceText.setText(String.valueOf(metricUnit ? UnitConverter.round(data.getDistance() / 1000.0, 2): UnitConverter.kmToMile(data.getDistance() / 1000.0, 2)));
        stepText.setText(String.valueOf(data.getStepNumber()));
        calorieText.setText(String.valueOf(UnitConverter.round(data.getCalorie(), 2)));
        timeText.setText(DateUtils.formatDuration(data.getDuration()));
        paceText.setText(UnitConverter.formatPace(data.getPace()));

        // The trajectory is a comma-separated list of lat|lng pairs, e.g. "22.5|113.9,22.6|114.0"
        // yields two points. A string with no comma, even one holding a single pair, adds nothing.
        // Entries without '|' or with fewer than two parts are skipped.
        if (!TextUtils.isEmpty(data.getSportTrajectoryDetails())) {
            String trajectoryDetails = data.getSportTrajectoryDetails();
            if (trajectoryDetails.contains(",")) {
                String[] trajectoryPoints = trajectoryDetails.split(",");
                if (trajectoryPoints.length > 0) {
                    for (int i = 0; i < trajectoryPoints.length; i++) {
                        String trajectoryPoint = trajectoryPoints[i];
                        if (trajectoryPoint.contains("|")) {
                            String[] coordinates = trajectoryPoint.split("\\|");
                            if (coordinates.length >= 2){
                                // A non-numeric coordinate throws NumberFormatException out of
                                // this method, so later points and the map drawing are not
                                // reached.
                                double latitude = Double.parseDouble(coordinates[0]);
                                double longitude = Double.parseDouble(coordinates[1]);
                                // Points are appended to the list for the active map. The lists
                                // are not cleared here, so a second call adds to the route already
                                // stored.
                                if (!useGoogleMap) {
                                    pathPoints.add(new LatLng(latitude, longitude));
                                } else {
                                    googlePathPoints.add(MapUtils.convertLatLng(context, new LatLng(latitude, longitude)));
                                }
                            }
                        }
                    }
                }
            }
        }

        // With at least one point the map header is shown, otherwise it is hidden. This visibility
        // also decides which path onShareClick takes and whether onDestroy destroys the AMap view.
        if (pathPoints.size() > 0 || googlePathPoints.size() > 0){
            headerLayout.setVisibility(View.VISIBLE);
            if (!useGoogleMap){
                // The bounds include every point, so the camera fits the whole route with 200 px
                // padding. With a single point, the start and end markers share one position.
                LatLngBounds.Builder builder = new LatLngBounds.Builder();
                for (int i = 0; i < pathPoints.size(); i++) {
                    builder.include(pathPoints.get(i));
                }

                aMap.addMarker(new MarkerOptions()
                        .position(pathPoints.get(0))
                        .icon(BitmapDescriptorFactory.fromResource(R.mipmap.history_icon_start))
                        .anchor(0.5f, 0.5f));
                aMap.addMarker(new MarkerOptions()
                        .position(pathPoints.get(pathPoints.size() - 1))
                        .icon(BitmapDescriptorFactory.fromResource(R.mipmap.history_icon_end))
                        .anchor(0.5f, 0.5f));
                aMap.animateCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 200));

                PolylineOptions options = new PolylineOptions()
                        .zIndex(1000)
                        .width(10)
                        .useGradient(true)
                        .color(ContextCompat.getColor(context, R.color.color_4C9FDC))
                        .addAll(pathPoints);
                aMap.addPolyline(options);
                aMap.getUiSettings().setAllGesturesEnabled(true);
            } else {
                // Google drawing waits for OnMapLoadedCallback because newLatLngBounds needs a
                // laid-out map. googleMap must already have been set by the getMapAsync callback
                // in setupMap when this line runs.
                googleMap.setOnMapLoadedCallback(() -> {
                    com.google.android.gms.maps.model.LatLngBounds.Builder builder = new com.google.android.gms.maps.model.LatLngBounds.Builder();
                    for (com.google.android.gms.maps.model.LatLng googlePathPoint : googlePathPoints) {
                        builder.include(googlePathPoint);
                    }
                    // Gestures are off while the camera animation to the bounds (500 px padding)
                    // is started. They are switched back on after the markers and polyline are
                    // added.
                    googleMap.getUiSettings().setAllGesturesEnabled(false);
                    googleMap.animateCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLngBounds(builder.build(), 500));

                    googleMap.addMarker(new com.google.android.gms.maps.model.MarkerOptions()
                            .position(googlePathPoints.get(0))
                            .icon(com.google.android.gms.maps.model.BitmapDescriptorFactory.fromResource(R.mipmap.history_icon_start))
                            .anchor(0.5f, 0.5f));
                    googleMap.addMarker(new com.google.android.gms.maps.model.MarkerOptions()
                            .position(googlePathPoints.get(googlePathPoints.size() - 1))
                            .icon(com.google.android.gms.maps.model.BitmapDescriptorFactory.fromResource(R.mipmap.history_icon_end))
                            .anchor(0.5f, 0.5f));

                    com.google.android.gms.maps.model.PolylineOptions options = new com.google.android.gms.maps.model.PolylineOptions()
                            .zIndex(1000)
                            .width(10)
                            .color(ContextCompat.getColor(context, R.color.color_4C9FDC))
                            .addAll(googlePathPoints);
                    googleMap.addPolyline(options);
                    googleMap.getUiSettings().setAllGesturesEnabled(true);
                });
            }
        } else {
            headerLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each lifecycle callback reaches only the map view that initData selected.
        if (!useGoogleMap){
            if (textureMapView!=null){
                textureMapView.onResume();
            }
        } else {
            if (googleMapView!=null){
                googleMapView.onResume();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (!useGoogleMap){
            if (textureMapView!=null){
                textureMapView.onPause();
            }
        } else {
            if (googleMapView!=null){
                googleMapView.onPause();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (!useGoogleMap){
            // The AMap view is destroyed only while the header is visible. After a route-less
            // record has set the header to GONE, this call is skipped.
            if (textureMapView!=null && headerLayout.getVisibility() == View.VISIBLE){
                textureMapView.onDestroy();
            }
        } else {
            if (googleMapView!=null){
                googleMapView.onDestroy();
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (!useGoogleMap){
            if (textureMapView!=null){
                textureMapView.onSaveInstanceState(outState);
            }
        } else {
            if (googleMapView!=null){
                googleMapView.onSaveInstanceState(outState);
            }
        }
    }

    @Override
    protected void onShareClick() {
        super.onShareClick();
        // A visible header means a route is drawn. The map is captured asynchronously and the
        // image is built later in onMapScreenShot or onSnapshotReady, so this method returns
        // before anything is shared.
        if (headerLayout.getVisibility() == View.VISIBLE){
            if (!useGoogleMap){
                aMap.getMapScreenShot(this);
            } else {
                googleMap.snapshot(this);
            }
        } else {
            // Without a route, only the toolbar and the scroll content are stacked into the share
            // file.
            Bitmap toolbarBitmap = ImageUtils.captureView(toolbar);
            Bitmap contentBitmap = ImageUtils.captureView(scrollView);
            ImageUtils.saveBitmap(ImageUtils.mergeBitmaps(new Bitmap[]{toolbarBitmap, contentBitmap}), sharePhotoFile);
            ImageUtils.shareImage(SportDetailActivity.this, sharePhotoFile);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int i = v.getId();
        if (i == R.id.back) {
            // If MainActivity is not on the ActivityStack, it is started before this screen
            // finishes, so leaving the detail lands on the main screen.
            ActivityStack activityStack = ActivityStack.getInstance();
            if (activityStack.findActivity(MainActivity.class) == null) {
                MainActivity.start(this);
            }
            finish();
        }
    }

    @Override
    public boolean showToolbar() {
        return true;
    }

    /**
     * For Google, the AMap view is hidden and googleMap is assigned only inside the async
     * callback, so it stays null until that callback runs. For AMap, the setup runs once, guarded
     * by aMap == null.
     */
    private void setupMap() {
        if (useGoogleMap) {
            textureMapView.setVisibility(View.GONE);
            googleMapView.setVisibility(View.VISIBLE);
            googleMapView.getMapAsync(googleMap -> {
                this.googleMap = googleMap;
                this.googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
            });
        } else {
            if (aMap == null){
                aMap = textureMapView.getMap();
                aMap.setMapType(AMap.MAP_TYPE_NORMAL);
                // The location layer is enabled with the LOCATE type but uses transparent stroke
                // and fill and showMyLocation(false). As a result, no accuracy circle or
                // own-position marker is drawn over the route.
                MyLocationStyle myLocationStyle = new MyLocationStyle();
                myLocationStyle.strokeColor(Color.argb(0, 0, 0, 0));
                myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 0));
                myLocationStyle.showMyLocation(false);
                aMap.setMyLocationStyle(myLocationStyle);
                UiSettings settings = aMap.getUiSettings();
                // 去除缩放按钮
                settings.setZoomControlsEnabled(false);
                settings.setMyLocationButtonEnabled(false);
                aMap.setMyLocationEnabled(true);
                aMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);
            }
        }
    }

    private void setupHeaderBehavior() {
        // 获取头部的 Behavior
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) headerLayout.getLayoutParams();
        // The behavior is read from the header's CoordinatorLayout params, so the cast needs the
        // header's parent to be a CoordinatorLayout. A missing behavior only skips the listener.
        headerBehavior = (MainHeaderBehavior) layoutParams.getBehavior();
        if (headerBehavior!=null){
            headerBehavior.setHeaderStateListener(new MainHeaderBehavior.HeaderStateListener() {
                @Override
                public void onHeaderExpanded() {
                }

                @Override
                public void onHeaderScrolled(float progress) {
                }

                @Override
                public void onHeaderCollapsed() {
                }

            });
        }
        // myMapView receives scrollView and nested scrolling is enabled, so touches on the map can
        // be routed between the map and the scroll view.
        myMapView.setScrollView(scrollView);
        scrollView.setNestedEnable(true);
    }

    @Override
    public void onMapScreenShot(Bitmap bitmap) {

    }

    /**
     * The status argument is ignored; only this two-argument variant builds the share image.
     */
    @Override
    public void onMapScreenShot(Bitmap bitmap, int status) {
        saveScreenshot(bitmap);
    }

    @Override
    public void refreshSportList() {

    }

    @Override
    public void onSnapshotReady(Bitmap bitmap) {
        saveScreenshot(bitmap);
    }

    /**
     * Stacks the toolbar, map bitmap and scroll content in that order and keeps the result in the
     * inherited shareBitmap. It then writes that bitmap to sharePhotoFile and opens the share flow
     * for the file.
     */
    private void saveScreenshot(Bitmap bitmap) {
        Bitmap toolbarBitmap = ImageUtils.captureView(toolbar);
        Bitmap contentBitmap = ImageUtils.captureView(scrollView);
        shareBitmap = ImageUtils.mergeBitmaps(new Bitmap[]{toolbarBitmap, bitmap, contentBitmap});
        ImageUtils.saveBitmap(shareBitmap, sharePhotoFile);
        ImageUtils.shareImage(SportDetailActivity.this, sharePhotoFile);
    }
}
