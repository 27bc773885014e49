/*
 * Runs a workout session as a foreground service. It counts steps from the best step sensor on the
 * device and follows GPS fixes from the AMap location client, then builds running totals plus
 * per-minute and per-kilometre detail strings. A one-second SportTimeTask advances the clock while
 * not paused, adds a per-minute sample every 60 ticks, posts progress over EventBus, refreshes the
 * notification and periodically passes a JSON snapshot to the presenter. Location callbacks add
 * distance, pace, speed, calorie and trajectory points. Both the timer body and onLocationUpdated
 * lock on the service instance because they change the same fields from different threads.
 */
package com.melbeVo.app.mvp.view.service;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.google.gson.Gson;
import com.melbeVo.app.R;
import com.melbeVo.app.base.BaseBluetoothDataService;
import com.melbeVo.app.bean.SportDetailData;
import com.melbeVo.app.bean.TemporarilyGpsBean;
import com.melbeVo.app.device.EventMessage;
import com.melbeVo.app.contract.GpsView;
import com.melbeVo.app.contract.SportFilePresenter;
import com.melbeVo.app.mvp.presenter.SportDataPresenter;
import com.melbeVo.app.util.AccelerometerListener;
import com.melbeVo.app.util.DateUtils;
import com.melbeVo.app.util.FileUtil2;
import com.melbeVo.app.util.LogUtils;
import com.melbeVo.app.util.SpUtils;
import com.melbeVo.app.util.ThemeUtil;
import com.melbeVo.app.util.UnitConverter;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The service is its own step-sensor listener and the presenter's GpsView. The presenter built in
 * createPresenter works on saved and restored session data, and the GpsView callbacks at the end
 * of the class start, resume or end the session.
 */
public class SportService extends BaseBluetoothDataService<SportFilePresenter> implements GpsView, SensorEventListener {
    private static final String TAG = SportService.class.getSimpleName();

    /**
     * Application context assigned in onCreate. Preferences, notification views and the permission
     * check use it, so none of them may run before onCreate.
     */
    private Context context;
    /**
     * Accepted track points in order. The last one is the origin for the next distance step, and
     * an empty list means no first point has been kept yet.
     */
    private ArrayList<LatLng> latLngList = new ArrayList<>();
    private LocationManager locationManager;
    private AMapLocationClient locationClient = null;
    private AMapLocationClientOption locationOption;

    //运动暂停标志
    private boolean paused = false;
    /**
     * Set by startSport and by the start event, and cleared in resetSport. While it is false,
     * sensor and location callbacks return without counting anything.
     */
    private boolean started = false;
    private SportTimeTask sportTimeTask;
    /**
     * Runs SportTimeTask once a second. startSport replaces it and cancelTimerTasks stops it.
     */
    private Timer sportTimer;
    private PauseTimeTask pauseTimeTask;
    private Timer pauseTimer;

    /**
     * When set, the next accepted fix is added to the track without measuring distance from the
     * previous point, and the flag is cleared.
     */
    private boolean newSegment = false;
    /**
     * Set by the first fix that arrives while the track is empty. Only a fix arriving after that
     * becomes the first track point, so the very first reading is dropped.
     */
    private boolean firstPoint = false;

    //其他处理
    private TemporarilyGpsBean gpsBean;
    private double altitude; //海拔
    private double calorie; //卡路里
    private double distance; //距离，单位米
    private long sportTime; //本次运动总时间
    private long startTime;//运动开始的时间 note:秒数
    private long pauseTime; //暂停的时间
    /**
     * Metres since the last kilometre split. Once it reaches 1000, a pace entry is written and
     * only the remainder modulo 1000 is kept.
     */
    private double kmDistance;
    private int pace; //配速
    private int avgPace; //平均配速
    private int minPace; //最小配速
    private int maxPace; //最大配速
    /**
     * sumPace divided by paceCount gives avgPace in updatePaceStats. Both are saved in the
     * snapshot and restored with it.
     */
    private int sumPace; //总配速
    private int paceCount; //配速次数
    /**
     * The averages are integer means over the per-minute samples in accumulateStride. Each sum and
     * count pair is saved and restored so that the means continue across a restart.
     */
    private int avgCadence; //步频
    private int sumCadence; //总步频
    private int cadenceCount; //步频次数
    private int avgStride; //步幅
    private int sumStride; //总步幅
    private int strideCount; //步幅次数
    private double maxAltitude;//最大海拔
    private double speed; //速度
    private double maxSpeed; //最大速度
    /**
     * Like maxAltitudeIndex, this holds the number of the minute the maximum fell in, which is its
     * position in the per-minute detail strings.
     */
    private int maxSpeedIndex = 0;//最大速度的位置
    /**
     * The minute in which the highest altitude was seen, taken as sportTime / 60 at that fix.
     * saveSportData writes maxAltitude into that entry of altitudeDetails.
     */
    private int maxAltitudeIndex; //最大海拔的位置
    /**
     * Number of satellites whose signal-to-noise ratio is non-zero, as written by
     * gpsStatusListener.
     */
    private int satelliteCount;//卫星数量

    /**
     * Comma-separated detail strings. paceDetails has one entry per completed kilometre; speed,
     * cadence, altitude, stride and calorie have one entry per minute; trajectoryDetails holds
     * latitude|longitude pairs.
     */
    private String paceDetails = ""; //配速
    private String speedDetails = "";//速度
    private String cadenceDetails = "";//步频特征值
    private String altitudeDetails = "";
    private String strideDetails = "";//步幅特征值
    private String calorieDetails = "";//卡路里特征值
    private String trajectoryDetails = "";//轨迹特征值

    /**
     * In mode 3, each minute's calorie is computed from that minute's own speed in
     * updateMinuteStats. The value is restored from snapshots and saved as the sport type.
     */
    private int sportMode = 1;
    private int deviceType = 0;

    //传感器相关
    private SensorManager sensorManager;
    private Sensor stepSensor,detectorSensor; // 计步传感器类型 Sensor.TYPE_STEP_COUNTER or Sensor.TYPE_STEP_DETECTOR
    private static final int SENSOR_COUNTER=0;  //步数传感器
    private static final int SENSOR_DETECTOR=1; //计步检测传感器
    private static final int SENSOR_ACCELEROMETER=2; //加速度传感器
    /**
     * Chosen in registerStepSensor. onSensorChanged uses it to decide between taking differences
     * of cumulative counter values and counting one step per detector event.
     */
    private int sensorMode =-1;  // 未初始化
    
    /**
     * The first reading after start only sets the baseline. For the counter it records
     * previousStep, and the accelerometer callback drops its first detected step.
     */
    private boolean firstStep = true; //是否第一次传感器采集步数
    /**
     * Last raw cumulative counter value. Step counter readings are totals, so the new steps are
     * the difference from this value.
     */
    private int previousStep = 0;
    private int stepCount = 0;  // step count from sensor
    /**
     * Incremented alongside stepCount in the sensor callbacks and kept in the snapshot.
     */
    private int lastStep = 0;
    /**
     * Reset to zero at each kilometre split in onLocationUpdated and passed to calculatePace as
     * that split's time.
     */
    private int kmStepCount=0; //当前一公里已用的秒数
    /**
     * Created on first use in updateNotificationViews. Both notification builders attach this same
     * object, so it must exist before createNotification runs.
     */
    private RemoteViews remoteViews; //通知视图
    private NotificationManager notificationManager;
    private Notification notification;
    /**
     * One id serves the foreground notification, its periodic updates and the background-location
     * handover in screenReceiver.
     */
    private int notificationId = 0X0EA;

    /**
     * Reaches 60 after a minute of unpaused ticks. That triggers a sample in updateMinuteStats,
     * which then sets it back to zero.
     */
    private int minuteCount = 0; //累计一分钟的记录
    /**
     * This and minuteMile are the baselines subtracted to get the steps and metres of the minute
     * that just ended.
     */
    private int minuteStep = 0; //上一分钟结束时的总步数
    private double minuteMile = 0;//上一分钟结束时的距离
    private String city;
    private String province;
    /**
     * Holds the calorie total at the end of the previous minute. Only while a sample is being
     * built does it briefly hold that minute's own value, and then it is set back to the total.
     */
    private double lastCalorie;

    /**
     * Snapshot file under external storage. It is passed to the presenter when saving and
     * restoring, and resetSport deletes it.
     */
    private String savePath = Environment.getExternalStorageDirectory() + File.separator + "sportapp" + File.separator + "sportSave.txt";
    private File saveFile = new File(savePath);
    
    
    /**
     * Fallback step source. It registers both the service and an AccelerometerListener on the
     * accelerometer at UI rate. A step is counted per listener callback while not paused, skipping
     * the first one. The service's own registration reaches onSensorChanged, which only acts on
     * step-sensor types, so accelerometer events do nothing there.
     */
    private void registerAccelerometer(){
        sensorManager = (SensorManager) SportService.this.getSystemService(Context.SENSOR_SERVICE);
        if (sensorManager != null) {
            accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            sensorManager.registerListener(this,accelerometer,SensorManager.SENSOR_DELAY_UI);
            accelerometerListener = new AccelerometerListener(this);
            sensorManager.registerListener(accelerometerListener,accelerometer,SensorManager.SENSOR_DELAY_UI);
            accelerometerListener.setOnSensorChangeListener(() -> {
                if(firstStep){
                    firstStep =false;
                }else if(!paused) { //非暂停状态下计步
                    stepCount ++;
                    lastStep++;
                }
            });
        }
    }
    private Sensor accelerometer;
    private AccelerometerListener accelerometerListener;

    /**
     * Uses the cumulative step counter if present, otherwise the step detector, otherwise the
     * accelerometer, and records the choice in sensorMode. Only one source is registered. The
     * detector is looked up even when the counter exists, and in resetSport any non-null sensor
     * field leads to the service being unregistered.
     */
    private void registerStepSensor() {
        sensorManager = (SensorManager) SportService.this.getSystemService(Context.SENSOR_SERVICE);

        if (sensorManager != null) {
            stepSensor = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
            detectorSensor = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_DETECTOR);
            if (stepSensor != null) {
                sensorMode = SENSOR_COUNTER;
                LogUtils.errorWithTag(TAG, "countSensor 步数传感器");
                //注册传感器，SENSOR_DELAY_UI 为采集频率
                sensorManager.registerListener(this, stepSensor, SensorManager.SENSOR_DELAY_UI);
            } else if (detectorSensor != null) {
                sensorMode = SENSOR_DETECTOR;
                LogUtils.errorWithTag(TAG, "detector 传感器");
                sensorManager.registerListener(this, detectorSensor, SensorManager.SENSOR_DELAY_UI);
            } else {
                sensorMode = SENSOR_ACCELEROMETER;
                LogUtils.errorWithTag(TAG, "Count sensor not available! 没有可用的传感器，只能用加速传感器了");
                registerAccelerometer();
            }
        }
    }


    //GPS卫星状态监听
    private final GpsStatus.Listener gpsStatusListener = new GpsStatus.Listener() {
        @Override
        public void onGpsStatusChanged(int event) {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                GpsStatus gpsStatus = locationManager.getGpsStatus(null);
                if (event == GpsStatus.GPS_EVENT_SATELLITE_STATUS && gpsStatus != null) {
                    //获取GPS卫星状态
                    int maxSatellites = gpsStatus.getMaxSatellites();
                    Iterator<GpsSatellite> iters = gpsStatus.getSatellites().iterator();
                    int count = 0;
                    while (iters.hasNext() && count <= maxSatellites) {
                        GpsSatellite gpsSatellite = iters.next();
                        if (gpsSatellite.getSnr() != 0) {
                            count++;
                        }
                    }
                    satelliteCount = count;
                }
            }
        }
    };

    /**
     * @param context 上下文
     * @param path    Intent的action
     * @return Intent，PendingIntent的参数
     */
    private Intent buildActionIntent(Context context, String path) {
        // Targets this service, so a PendingIntent.getService built from it delivers the action to
        // onStartCommand.
        return new Intent(context, SportService.class).setAction(path);
    }

    /**
     * On API 26 and above it first creates a silent channel with no vibration or lights, then uses
     * the framework builder. Below that it uses NotificationCompat with no sound, a zero vibration
     * pattern and maximum priority. Both variants show remoteViews. On the newer path, a tap on
     * the pace view sends the exit action to this service.
     */
    private Notification createNotification(){
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationChannel channel = new NotificationChannel("NewSportService_Channel", getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT);
            channel.enableVibration(false);
            channel.enableLights(false);
            channel.setSound(null, null);
            notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(channel);
            Notification.Builder builder = new Notification.Builder(getApplicationContext(), "NewSportService_Channel");
            builder.setSmallIcon(R.mipmap.ic_launcher)
                    .setContentTitle(getString(R.string.app_name))
                    .setContentText(getString(R.string.string_sport_ing))
                    .setAutoCancel(false)
                    .setCustomContentView(remoteViews)
                    .setOngoing(false);
            // FLAG_IMMUTABLE is required for PendingIntents in apps targeting Android 12 or later.
            remoteViews.setOnClickPendingIntent(R.id.notification_pace, PendingIntent.getService(context, 1, buildActionIntent(context, "exit"), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
            return builder.build();
        }

        // Devices before API 26 have no channels, so NotificationCompat ignores the channel id
        // passed here.
        NotificationCompat.Builder builder2 = new NotificationCompat.Builder(context, "NewSportService_Channel");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder2.setVisibility(Notification.VISIBILITY_PUBLIC);
        }
        builder2.setOnlyAlertOnce(true);
        builder2.setSmallIcon(R.mipmap.ic_launcher);
        builder2.setContentTitle(context.getString(R.string.app_name));
        builder2.setContentText(getString(R.string.string_sport_ing));
        builder2.setOngoing(false);
        builder2.setAutoCancel(false);
        builder2.setVibrate(new long[]{0});
        builder2.setSound(null);
        builder2.setContent(remoteViews);
        builder2.setPriority(NotificationCompat.PRIORITY_MAX);
        return builder2.build();
    }

    /**
     * 更新通知
     */
    private void updateNotificationViews() {
        if(remoteViews == null){
            remoteViews = new RemoteViews(context.getPackageName(), R.layout.layout_notification_sport);
        }
        // In dark mode all six labels are set to white; in light mode the layout's own colours
        // stay.
        if(ThemeUtil.isDarkMode(context)){
            remoteViews.setTextColor(R.id.notification_distance,Color.WHITE);
            remoteViews.setTextColor(R.id.notification_distance_unit,Color.WHITE);
            remoteViews.setTextColor(R.id.notification_time,Color.WHITE);
            remoteViews.setTextColor(R.id.notification_time_unit,Color.WHITE);
            remoteViews.setTextColor(R.id.notification_pace,Color.WHITE);
            remoteViews.setTextColor(R.id.notification_pace_unit,Color.WHITE);
        }

        //里程
        remoteViews.setTextViewText(R.id.notification_distance, String.valueOf(UnitConverter.round(distance / 1000.0, 2)));
        //运动时间
        remoteViews.setTextViewText(R.id.notification_time, DateUtils.formatDuration((int) sportTime));
        //配速
        remoteViews.setTextViewText(R.id.notification_pace, UnitConverter.formatPace(pace));
    }

    /**
     * 每分钟记录卡路里、步频、步幅、海拔和速度
     */
    private void updateMinuteStats(){
        // Called on every tick but acts only after 60 unpaused seconds. It appends one entry to
        // each per-minute string, using the differences from minuteStep and minuteMile, and then
        // moves those baselines to the current totals.
        if(minuteCount >= 60){ //每一分钟执行一次
            int stepTemp = stepCount - minuteStep;
            double mileTemp = distance - minuteMile;
            LogUtils.debugWithTag(TAG,"stepTemp = "+stepTemp +" ;  mileTemp = "+mileTemp);
            //步频
            if(TextUtils.isEmpty(cadenceDetails)){
                cadenceDetails += stepTemp;
            }else {
                cadenceDetails += "," + stepTemp;
            }

            //步幅：当前走的路程数除以当前的步数,m2cm
            double stride = mileTemp/stepTemp;
            if(Double.isInfinite(stride) || Double.isNaN(stride)) stride = 0;
            if(TextUtils.isEmpty(strideDetails)){
                strideDetails += Math.round(stride * 100);
            }else{
                strideDetails += ("," + Math.round(stride * 100));
            }
            // The minute's step count feeds the cadence average, and the rounded stride feeds the
            // stride average.
            accumulateStride((int) Math.round(stride * 100), stepTemp);
            //卡路里
            if(sportMode == 3){
                double avgSpeed = UnitConverter.calculateSpeed(mileTemp,minuteCount);
                double calorie = calcCalorie(avgSpeed,minuteCount);
                lastCalorie = UnitConverter.round(calorie, 2);
            }else {
                lastCalorie = calorie - lastCalorie;
            }

            if(TextUtils.isEmpty(calorieDetails)){
                calorieDetails += lastCalorie;
            }else{
                calorieDetails += ","+lastCalorie;
            }
            //海拔
            if(TextUtils.isEmpty(altitudeDetails)){
                altitudeDetails += altitude;
            }else{
                altitudeDetails += ","+altitude;
            }

            //速度
            double sportSpeed = UnitConverter.calculateSpeed(mileTemp,minuteCount);
            if(sportSpeed > maxSpeed){
                maxSpeed = sportSpeed;
                // For example, at sportTime 120 s the entry just written is index 1.
                maxSpeedIndex = ((int)sportTime) / 60 - 1;
            }
            if(TextUtils.isEmpty(speedDetails)){
                speedDetails += sportSpeed;
            }else {
                speedDetails += ","+sportSpeed;
            }

            //分钟静态重置
            minuteStep = stepCount;
            minuteMile = distance;
            lastCalorie = calorie;
            minuteCount = 0;
        }
    }

    /**
     * On screen on, it registers the service for the step counter at normal rate and turns off
     * background location. On screen off, it passes the foreground notification to the location
     * client so that fixes continue in the background. Connectivity changes are received but
     * ignored.
     */
    private BroadcastReceiver screenReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) return;
            String action = intent.getAction();
            if (!TextUtils.isEmpty(action)) {
                if (action.equals(Intent.ACTION_SCREEN_ON)) {
                    stepSensor = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
                    sensorManager.registerListener(SportService.this, stepSensor, SensorManager.SENSOR_DELAY_NORMAL);
                    if (locationClient != null) {
                        locationClient.disableBackgroundLocation(true);
                    }

                } else if (action.equals(Intent.ACTION_SCREEN_OFF)) {
                    //开启后台定位
                    if (locationClient != null) {
                        // notification stays null until startForegroundNotification has run, which
                        // happens from onStartCommand.
                        locationClient.enableBackgroundLocation(notificationId, notification);
                    }
                } else if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                    //网络变化时不做处理
                }
            }
        }
    };

    /**
     * 画面锁屏广播接收
     */
    private void registerScreenReceiver() {
        // Registered in onCreate and unregistered in resetSport. Unregistering a receiver that is
        // not registered throws IllegalArgumentException, so resetSport must run at most once per
        // registration.
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(screenReceiver, filter);
    }

    /**
     * Adds one per-minute sample to each sum and count, then recomputes both averages by integer
     * division. For example, strides of 83 and 90 over 2 samples give 86. Counts are incremented
     * before dividing, so the divisor is never zero.
     */
    private void accumulateStride(int stride, int stepTemp) {
        this.sumCadence += stepTemp;
        this.sumStride += stride;
        this.cadenceCount++;
        this.strideCount++;
        this.avgCadence = sumCadence / cadenceCount;
        this.avgStride = sumStride / strideCount;
    }

    /**
     * Step sensors need KitKat, so older devices go straight to the accelerometer. Location starts
     * last, and each call creates a new location client and registers listeners again.
     */
    private void startSensors() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            //注册计步传感器
            registerStepSensor();
        }else {
            registerAccelerometer();
        }

        initLocationManager();
        startLocation();
    }

    /**
     * Requests continuous high-accuracy fixes every 2000 ms with GPS preferred and mock locations
     * disallowed. Address lookup is on, which supplies the city and district read in
     * onLocationUpdated. Fixes arrive through GpsLocationListener.
     */
    private void startLocation(){
        //声明定位回调监听器
        locationClient = new AMapLocationClient(getApplicationContext());
        GpsLocationListener locationListener = new GpsLocationListener();

        locationClient.setLocationListener(locationListener);
        locationOption = new AMapLocationClientOption();
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        locationOption.setInterval(2000); //定位间隔
        locationOption.setGpsFirst(true);
        locationOption.setNeedAddress(true); //开启地址
        locationOption.setOnceLocation(false); //连续定位
        locationOption.setMockEnable(false); //模拟定位
        locationClient.setLocationOption(locationOption);
        //开启定位
        locationClient.startLocation();
    }

    private void initLocationManager() {
        // The LocationManager is used by gpsStatusListener and is released in resetSport.
        locationManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
        ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    private void startForegroundNotification() {
        // Views are filled before the notification is built because both builders attach
        // remoteViews. The built notification is kept for later notify calls and for background
        // location.
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        updateNotificationViews();
        notification = createNotification();
        startForeground(notificationId,notification);
    }

    /**
     * 保存运动数据
     */
    private void saveSportData() {
        // Builds the final record from the totals and detail strings and hands it to the
        // presenter. Before that, the recorded maximum speed and altitude are written into the
        // entry for their minute, and a single-entry string is raised to the maximum if it is
        // lower. Without a presenter the session is discarded and the service stops.
        SportDetailData data = new SportDetailData();
        data.setMid((int) SpUtils.getPreference(context,"mid",0));
        data.setMac((String) SpUtils.getPreference(context,"mac",""));
        data.setSportTimes(startTime);
        data.setStepNumber(stepCount);
        data.setCalorie(calorie);
        data.setDistance(distance);
        
        if(!TextUtils.isEmpty(speedDetails)){
            if(speedDetails.contains(",")){
                String[] speeds = speedDetails.split(",");
                // An entry is replaced only when the index is before the last entry. With 5
                // entries, indices 0 to 3 can be replaced, and index 4 keeps its sampled value.
                if(maxSpeedIndex < speeds.length-1){
                    speeds[maxSpeedIndex] = maxSpeed+"";
                }
                // The array is joined back with commas, so the string keeps the same number of
                // entries.
                speedDetails = "";
                for(int i=0;i<speeds.length;i++){
                    if(i == 0){
                        speedDetails += speeds[i];
                    }else {
                        speedDetails += ("," + speeds[i]);
                    }
                }
            }else {
                // A single entry is parsed; if parsing fails, the string stays unchanged.
                try {
                    if(Double.parseDouble(speedDetails) < maxSpeed){
                        speedDetails = maxSpeed+"";
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }

        if(!TextUtils.isEmpty(altitudeDetails)){
            if(altitudeDetails.contains(",")){
                String[] altitudes = altitudeDetails.split(",");
                if(maxAltitudeIndex < altitudes.length-1){
                    altitudes[maxAltitudeIndex] = maxAltitude+"";
                }
                altitudeDetails = "";
                for(int i=0;i<altitudes.length;i++){
                    if(i == 0){
                        altitudeDetails += altitudes[i];
                    }else {
                        altitudeDetails += ("," + altitudes[i]);
                    }
                }
            }else {
               try {
                   if(Double.parseDouble(altitudeDetails) < maxAltitude){
                       altitudeDetails = maxAltitude+"";
                   }
               }catch (Exception e){
                   e.printStackTrace();
               }
            }

        }

        data.setSpeedDetails(speedDetails);
        data.setSportTrajectoryDetails(trajectoryDetails);

        data.setPaceDetails(paceDetails);
        data.setPace(pace);
        data.setSpeed(speed);
        data.setSportType(sportMode);
        data.setDeviceType(deviceType);
        data.setCalorieDetails(calorieDetails);
        data.setStrideDetails(strideDetails);
        data.setDuration((int) sportTime);
        data.setAltitudeDetails(altitudeDetails);
        data.setStepFrequencyDetails(cadenceDetails);
        // This branch leaves the service running. Resetting and stopping happen in the GpsView
        // callbacks showSportSummary and showGpsStop.
        if(presenter != null) {
            presenter.saveSportDetail(data);
        }else {
            resetSport();
            SportService.this.stopSelf();
        }
    }

    /**
     * 保存当前运动状态到临时文件
     */
    private void saveTemporaryState() {
        // Copies every field needed to resume into gpsBean, including sums, counts, minute
        // baselines and step-sensor state. It sets the resume flag and passes the JSON to the
        // presenter together with saveFile. showGpsTrack reads the same fields back, so a field
        // added to one side must be added to the other.
        if(gpsBean == null){
            gpsBean = new TemporarilyGpsBean();
        }
        gpsBean.setAltitude(altitude);
        gpsBean.setmMile(distance);
        gpsBean.setCalorie(calorie);
        gpsBean.setmKmMile(kmDistance);
        gpsBean.setSportTimeCount(sportTime);
        gpsBean.setPauceTimeCount(pauseTime);
        gpsBean.setmCurrentPace(pace);
        gpsBean.setmMinPace(minPace);
        gpsBean.setmAvgPace(avgPace);
        gpsBean.setmMaxPace(maxPace);
        gpsBean.setmSumCadence(sumCadence);
        gpsBean.setmSumPace(sumPace);
        gpsBean.setmSumStride(sumStride);
        gpsBean.setArrCadenceLength(cadenceCount);
        gpsBean.setArrKmPaceLength(paceCount);
        gpsBean.setArrStrideLength(strideCount);
        gpsBean.setmAvgCadence(avgCadence);
        gpsBean.setmAvgStride(avgStride);
        gpsBean.setmCurrentSpeed(speed);
        gpsBean.setArrKmPace(paceDetails);
        gpsBean.setArrKmSpeed(speedDetails);
        gpsBean.setArrcadence(cadenceDetails);
        gpsBean.setArraltitude(altitudeDetails);
        gpsBean.setArrstride(strideDetails);
        gpsBean.setArrMinCalorie(calorieDetails);
        gpsBean.setArrSportLatLng(trajectoryDetails);
        gpsBean.setSportMode(sportMode);
        gpsBean.setDeviceType(deviceType);
        gpsBean.setmKmCurrentCount(kmStepCount);
        gpsBean.setmMinuteCurrentCount(minuteCount);
        gpsBean.setmMinuteMile(minuteMile);
        gpsBean.setmMinuteStep(minuteStep);
        gpsBean.setCity(city);
        gpsBean.setProvince(province);
        gpsBean.setFirstStep(firstStep);
        gpsBean.setPreviousStep(previousStep);
        gpsBean.setmAllStepCount(stepCount);
        gpsBean.setmLastStep(lastStep);
        gpsBean.setmMaxAltitude(maxAltitude);
        gpsBean.setmMaxAltitudeIndex(maxAltitudeIndex);
        gpsBean.setmMaxSpeed(maxSpeed);
        gpsBean.setmMaxSpeedIndex(maxSpeedIndex);
        gpsBean.setFirstPoint(firstPoint);

        // The flag is set even without a presenter, so the next onCreate takes the resume branch.
        SpUtils.putPreference(context,"sport_save_temporarity",true);
        if(presenter != null) {
            presenter.uploadSportFileWithName(saveFile,new Gson().toJson(gpsBean));
        }
    }

    @Override
    public void onCreate() {
        // EventBus and the screen receiver are registered first. The resume flag then decides
        // whether to ask the presenter for the snapshot file, or to start sensors and timers at
        // once.
        super.onCreate();
        context = getApplicationContext();
        
        EventBus.getDefault().register(this);
        registerScreenReceiver();
        //恢复数据
        if((boolean)SpUtils.getPreference(context,"sport_save_temporarity",false)){
            if(presenter != null){ //优先使用presenter ，通过presenter回调再初始化，
                presenter.uploadSportFile(saveFile);
            }else {
                //presenter 为空时，直接初始化
                startSensors();
                startSport();
            }
        }else{
            startSensors();
            startSport();
        }
    }

    /**
     * 停止运动时，重置数据并释放资源
     */
    private void resetSport() {
        firstStep = true;
        kmStepCount = 0;
        kmDistance = 0;
        started = false;
        calorie = 0;
        distance = 0;
        sportTime = 0;
        cadenceDetails = "";
        altitudeDetails = "";
        latLngList.clear();
        SpUtils.putPreference(context,"sport_save_temporarity",false);
        if(FileUtil2.exists(saveFile)){
            FileUtil2.delete(saveFile);
        }
        cancelTimers();
        cancelTimerTasks();
        // The service is a sensor listener only if one of these sensors was found. Each of them
        // came from sensorManager, so sensorManager is non-null whenever this branch runs.
        if (stepSensor != null || detectorSensor != null || accelerometer != null) {
            sensorManager.unregisterListener(this);
        }
        if (accelerometerListener != null) {
            sensorManager.unregisterListener(accelerometerListener);
        }
        if(locationClient != null){
            locationClient.stopLocation();
        }
        unregisterReceiver(screenReceiver);
        SportService.this.stopForeground(true);
        // From Android 12 the GpsStatus calls throw for an app that targets it, as this one does.
        if (locationManager != null && Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            locationManager.removeGpsStatusListener(gpsStatusListener);
            LogUtils.warnWithTag(TAG, "locationManager.removeGpsStatusListener.");
        }
    }

    /**
     * 关闭Timer
     */
    private void cancelTimerTasks() {
        if (sportTimer != null) {
            sportTimer.cancel();
            sportTimer = null;
        }
        if (sportTimeTask != null) {
            sportTimeTask.cancel();
            sportTimeTask = null;
        }
    }

    /**
     * 关闭Timer
     */
    private void cancelTimers() {
        if (pauseTimer != null) {
            pauseTimer.cancel();
            pauseTimer = null;
        }
        if (pauseTimeTask != null) {
            pauseTimeTask.cancel();
            pauseTimeTask = null;
        }
    }

    /**
     * Records the start in epoch seconds and restarts both one-second timers with new tasks. A
     * cancelled Timer or TimerTask cannot be scheduled again, so every branch creates a
     * replacement. A delay of 0 makes the first tick run at once. After a restore, startTime
     * becomes the resume moment.
     */
    public void startSport() {
        LogUtils.infoWithTag(TAG, "startSport");


        started = true;
        paused = false;
        startTime = System.currentTimeMillis()/1000;
        if (sportTimer == null) {
            sportTimer = new Timer();
        } else {
            sportTimer.cancel();
            sportTimer = new Timer();
        }
        if (sportTimeTask == null) {
            sportTimeTask = new SportTimeTask();
        } else {
            sportTimeTask.cancel();
            sportTimeTask = new SportTimeTask();
        }
        sportTimer.schedule(sportTimeTask, 0, 1000);
        if (pauseTimer == null) {
            pauseTimer = new Timer();
        } else {
            pauseTimer.cancel();
            pauseTimer = new Timer();
        }
        if (pauseTimeTask == null) {
            pauseTimeTask = new PauseTimeTask();
        } else {
            pauseTimeTask.cancel();
            pauseTimeTask = new PauseTimeTask();
        }
        pauseTimer.schedule(pauseTimeTask, 0, 1000);
    }

    /**
     * 运动用定时器
     */
    class SportTimeTask extends TimerTask {
        @Override
        public void run() {
            if(!paused) synchronized (SportService.this) {
                kmStepCount ++;
                minuteCount ++;
                sportTime++;

                updateMinuteStats();

                Bundle bundle = new Bundle();
                bundle.putLong("sportService_count",sportTime);
                bundle.putInt("sportService_step",stepCount);
                bundle.putDouble("sportService_altitude",altitude);
                EventBus.getDefault().post(new EventMessage("send_receive_time",bundle));

                if(sportTime % 10 == 0){ //每10秒钟更新一次通知
                    updateNotificationViews();
                    notificationManager.notify(notificationId,notification);
                }

                // At every multiple of 10 seconds, both the notification update and the snapshot
                // run, since 10 is also a multiple of 5.
                if(sportTime % 5L == 0){  //每5秒钟保存一次SportService的内容
                    saveTemporaryState();
                }
            }
        }
    }

    /**
     * 运动暂停计时器
     */
    class PauseTimeTask extends TimerTask {
        @Override
        public void run() {
            if(paused){
                pauseTime++;
            }
        }
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        startForegroundNotification();
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage event) {
        if (event != null) {
            String message = event.getName();
            if ("send_stop_sport".equals(message)) {
                if (distance <= 0) {
                    //没有运动距离时不保存
                    resetSport();
                    stopSelf();
                } else {
                    saveSportData();
                }
            } else if ("cmd_pause_sports".equals(message)) {
                paused = true;
            } else if ("cmd_start_sports".equals(message)) {
                started = true;
                paused = false;
            }
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor == null) {
            return;
        }
        if(!started){
            return;
        }
        if (event.sensor.getType() == Sensor.TYPE_STEP_COUNTER
                || event.sensor.getType() == Sensor.TYPE_STEP_DETECTOR) {
            if(firstStep){
                firstStep =false;
                previousStep = (int) event.values[0];
            }else {
                if(!paused) { //非暂停状态下计步

                    //计步器模式下，如果上次的步数大于当前的步数，那么抛弃这次采集
                    if(sensorMode == SENSOR_COUNTER && event.values[0] <= previousStep){
                        previousStep = (int) event.values[0];
                        return;
                    }
                    if(sensorMode == SENSOR_COUNTER){
                        // Example: with a baseline of 5000, a reading of 5012 adds 12 steps.
                        stepCount = stepCount + (int) event.values[0] - previousStep;
                        lastStep++;
                    }else if(sensorMode == SENSOR_DETECTOR){
                        stepCount++;
                        lastStep++;
                    }
                }

            }
            // The baseline follows every reading, including readings taken while paused, so steps
            // taken during a pause are not added after resuming.
            previousStep = (int) event.values[0];
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }


    /**
     * Converts kSpeed to metres per minute (dividing by 3.6 gives m/s, then times 60) and forms
     * the factor (0.1 × speed + 3.5) / 3.5, scaled by 1.05. The result is multiplied by weight and
     * by the interval in hours. Example: 10 at 60 kg over 3600 s gives 166.67 m/min, a factor of
     * 5.76, 6.05 after scaling, and about 363.
     */
    private double calcCalorie(double kSpeed, int countInterval) {
        double calorie;
        double weight = (float) SpUtils.getPreference(context,"weight_new",60.0F);
        //速度。单位米/分钟
        double speed_m = (kSpeed/3.6) * 60;
        //速度系数
        double running_speed_co = ((speed_m * 0.1) + 3.5) / 3.5;
        double running_speed_c = running_speed_co*1.05;
        calorie = (weight * running_speed_c) * ((double) countInterval / 3600d);

        if (Double.isInfinite(calorie))
            calorie= 0;
        return calorie;
    }

    @Override
    protected SportFilePresenter createPresenter() {
        // Supplies the presenter kept by the base class, with this service passed in as its view.
        return new SportDataPresenter(this);
    }

    @Override
    public void showSportSummary(SportDetailData bean) {
        resetSport();
        SportService.this.stopSelf();
        EventBus.getDefault().post(new EventMessage("send_save_data_ok",bean));
    }

    @Override
    public void showGpsTrack(TemporarilyGpsBean bean) {
        this.gpsBean = bean;
        //恢复运动参数
        this.distance = this.gpsBean.getmMile();
        this.calorie = this.gpsBean.getCalorie();
        this.kmDistance = this.gpsBean.getmKmMile();
        this.sportTime = this.gpsBean.getSportTimeCount();
        this.pauseTime = this.gpsBean.getPauceTimeCount();
        this.pace = this.gpsBean.getmCurrentPace();
        this.minPace = this.gpsBean.getmMinPace();
        this.maxPace = this.gpsBean.getmMaxPace();
        this.avgStride = this.gpsBean.getmAvgStride();
        this.avgPace = this.gpsBean.getmAvgPace();
        this.avgCadence = this.gpsBean.getmAvgCadence();
        this.sumStride = this.gpsBean.getmSumStride();
        this.sumCadence = this.gpsBean.getmSumCadence();
        this.sumPace = this.gpsBean.getmSumPace();
        this.cadenceCount = this.gpsBean.getArrCadenceLength();
        this.strideCount = this.gpsBean.getArrStrideLength();
        this.paceCount = this.gpsBean.getArrKmPaceLength();
        this.speed = this.gpsBean.getmCurrentSpeed();
        this.paceDetails = this.gpsBean.getArrKmPace();
        this.speedDetails = this.gpsBean.getArrKmSpeed();
        this.cadenceDetails = this.gpsBean.getArrcadence();
        this.altitudeDetails = this.gpsBean.getArraltitude();
        this.strideDetails = this.gpsBean.getArrstride();
        this.calorieDetails = this.gpsBean.getArrMinCalorie();
        this.trajectoryDetails = this.gpsBean.getArrSportLatLng();
        this.sportMode = this.gpsBean.getSportMode();
        this.deviceType = this.gpsBean.getDeviceType();
        this.kmStepCount = this.gpsBean.getmKmCurrentCount();
        this.minuteCount = this.gpsBean.getmMinuteCurrentCount();
        this.minuteStep = this.gpsBean.getmMinuteStep();
        this.minuteMile = this.gpsBean.getmMinuteMile();
        this.city = this.gpsBean.getCity();
        this.province = this.gpsBean.getProvince();
        this.firstStep = this.gpsBean.isFirstStep();
        this.previousStep = this.gpsBean.getPreviousStep();
        this.stepCount = this.gpsBean.getmAllStepCount();
        this.lastStep = this.gpsBean.getmLastStep();
        this.maxAltitude = this.gpsBean.getmMaxAltitude();
        this.maxAltitudeIndex = this.gpsBean.getmMaxAltitudeIndex();
        this.maxSpeed = this.gpsBean.getmMaxSpeed();
        this.maxSpeedIndex = this.gpsBean.getmMaxSpeedIndex();
        this.firstPoint = this.gpsBean.isFirstPoint();
        // The per-minute calorie entries are summed. The next sample outside mode 3 subtracts this
        // sum from the running total, so only the new minute is counted.
        this.lastCalorie = sumDetails(this.calorieDetails);

        if(!TextUtils.isEmpty(trajectoryDetails)){
            if(trajectoryDetails.contains(",")){
                String[] lats = trajectoryDetails.split(",");
                if(lats.length > 0){
                    for(String lat : lats){
                        if(lat.contains("|")){
                            // The pipe is escaped because split takes a regular expression. Pairs
                            // with a zero coordinate are skipped.
                            String[] pLat = lat.split("\\|");
                            double pLatitude = Double.parseDouble(pLat[0]);
                            double pLongitude = Double.parseDouble(pLat[1]);
                            if (pLatitude != 0d && pLongitude != 0d) {
                                latLngList.add(new LatLng(pLatitude, pLongitude));
                            }
                        }
                    }
                }
            }else {
                // A trajectory without commas holds at most one pair.
                if(trajectoryDetails.contains("|")){
                    String[] lat = trajectoryDetails.split("\\|");
                    double latitude = Double.parseDouble(lat[0]);
                    double longitude = Double.parseDouble(lat[1]);
                    if (latitude != 0d && longitude != 0d) {
                        latLngList.add(new LatLng(latitude, longitude));
                    }
                }
            }
        }
        if(latLngList.size() > 0){
            EventMessage eventMessage = new EventMessage("reset_latLng",latLngList);
            EventBus.getDefault().post(eventMessage);
        }

        Bundle bundle = new Bundle();
        bundle.putDouble("sportService_speed",speed);
        bundle.putDouble("sportService_mile",distance);
        bundle.putDouble("sportService_calorie",calorie);
        bundle.putString("sportService_pace",UnitConverter.formatPace(pace));
        EventBus.getDefault().post(new EventMessage("refresh_sport",bundle));

        startSensors();
        startSport();
    }

    /**
     * Adds up the numbers in a comma-separated string; for example, "1.5,2.25" gives 3.75. An
     * empty or null string gives 0.
     */
    private double sumDetails(String details) {
        double sum = 0;
        if (!TextUtils.isEmpty(details)) {
            for (String item : details.split(",")) {
                sum += Double.parseDouble(item);
            }
        }
        return sum;
    }

    @Override
    public void showGpsStop() {
        resetSport();
        SportService.this.stopSelf();
        EventBus.getDefault().post(new EventMessage("send_save_data_fail"));
    }

    @Override
    public void showGpsStart() {
        startSensors();
        startSport();
    }

    /**
     * 获取到GPS定位的回调
     */
    private synchronized void onLocationUpdated(AMapLocation aMapLocation){
        double latitude = aMapLocation.getLatitude();
        double longitude = aMapLocation.getLongitude();
        altitude = aMapLocation.getAltitude();
        if(altitude > maxAltitude){
            maxAltitude = altitude;
            maxAltitudeIndex = (int) (sportTime / 60);
        }
        float speed = aMapLocation.getSpeed();
        city = aMapLocation.getCity();
        province = aMapLocation.getDistrict();
        long locationTime = aMapLocation.getTime();
        float accuracy = aMapLocation.getAccuracy();

        if(!started){
            return;
        }
        if (paused) {
            return;
        }
        if (latitude == 0d && longitude == 0d)
            return;
        LogUtils.infoWithTag(TAG,"lat = "+latitude +" ; lng ="+longitude +" ; speed ="+speed + " ; locationTime ="+locationTime);
        LogUtils.infoWithTag(TAG,"mMile = "+distance +" ; calorie = "+calorie+ " ; accuracy = "+accuracy);

        if (latLngList.size() == 0) {
            //第一个点
            if(!firstPoint){//如果第一个点延时，可能会后续点会先返回，这里过滤到后续的点，防止第一点记录了，后续再初始化第一点
                firstPoint = true;
            }else {
                LatLng ll = new LatLng(latitude, longitude);
                latLngList.add(ll);
                if(TextUtils.isEmpty(trajectoryDetails)){
                    trajectoryDetails += latitude+"|"+longitude;
                }else {
                    trajectoryDetails += ","+latitude+"|"+longitude;
                }
                //第一个点更新UI
                EventBus.getDefault().post(new EventMessage("send_receive_first_gps",ll));
            }
        } else {
            LatLng latLng = new LatLng(latitude, longitude);
            if (newSegment) { //换段了
                newSegment = false;
                latLngList.add(latLng);
            } else {
                double tempDistance = 0;
                if(latLngList.size() > 0){
                    // Distance is measured only when the previous point has positive latitude and
                    // longitude. Otherwise tempDistance stays 0 and the 10 m rule below drops the
                    // fix.
                    if(latLngList.get(latLngList.size()-1).latitude > 0 && latLngList.get(latLngList.size()-1).longitude > 0){
                        tempDistance = AMapUtils.calculateLineDistance(latLngList.get(latLngList.size() - 1), latLng);
                    }
                    LogUtils.infoWithTag(TAG,"last lat = "+latLngList.get(latLngList.size()-1).latitude +" ; lng = "+ latLngList.get(latLngList.size()-1).longitude);
                    LogUtils.infoWithTag(TAG,"latLng distance = "+tempDistance);
                }

                // The last kept point remains the origin, so slow movement builds up until it
                // passes 10 m, while small drift adds nothing.
                if(tempDistance < 10){ //小于10米不记录
                    return;
                }

                latLngList.add(latLng);
                distance += tempDistance;
                //保留2位小数
                distance = UnitConverter.round(distance,2);
                // Pace, speed and calorie are recomputed from the session totals, not from this
                // step alone.
                pace = UnitConverter.calculatePace(sportTime,distance);
                //速度
                this.speed = UnitConverter.calculateSpeed(distance,(int)(sportTime));
                //卡路里
                calorie = calcCalorie(this.speed,(int)(sportTime));
                //配速
                kmDistance += tempDistance;
                //保留2位小数
                kmDistance = UnitConverter.round(kmDistance,2);

                if(TextUtils.isEmpty(trajectoryDetails)){
                    trajectoryDetails += latitude+"|"+longitude;
                }else {
                    trajectoryDetails += ","+latitude+"|"+longitude;
                }

                // _speed is the speed reported with the fix and this.speed is the session average.
                // The maximum takes whichever is larger and is tagged with the current minute.
                double _speed = speed ;
                if((_speed) > maxSpeed){
                    maxSpeed = _speed;
                    maxSpeedIndex = ((int) sportTime) / 60;
                }
                if(this.speed > maxSpeed){
                    maxSpeed = this.speed;
                    maxSpeedIndex = ((int) sportTime) / 60;
                }

                // At 1000 m since the last split, a pace entry is added. Beyond 2000 m, one entry
                // is added per whole kilometre, each from half of kmStepCount over 1000 m.
                // Example: 2150 m adds 2 entries, leaves kmDistance at 150 and restarts
                // kmStepCount at 0.
                if(kmDistance >= 1000){ //1公里
                    if(kmDistance > 2000){ //如果连续积滞2公里的距离，则需要立即计算存储配速
                        int allKm = (int) (kmDistance / 1000);
                        for(int i=0;i<allKm;i++){
                            int kmPace = UnitConverter.calculatePace(kmStepCount / 2,1000.0);
                            if(TextUtils.isEmpty(paceDetails)){
                                paceDetails += kmPace;
                            }else {
                                paceDetails += ","+kmPace;
                            }
                            updatePaceStats(kmPace);
                        }
                    }else { //只有1公里
                        // Uses the actual split length, for example 1012 m, and the 12 m remainder
                        // carries over to the next split.
                        int kmPace = UnitConverter.calculatePace(kmStepCount,kmDistance);
                        if(TextUtils.isEmpty(paceDetails)){
                            paceDetails += kmPace;
                        }else {
                            paceDetails += ","+kmPace;
                        }
                        updatePaceStats(kmPace);
                    }
                    kmDistance = kmDistance % 1000;
                    kmStepCount = 0;
                }
            }
        }
        //回调更新UI
        Bundle bundle = new Bundle();
        bundle.putDouble("sportService_latitude_gps",latitude);
        bundle.putDouble("sportService_longitude_gps",longitude);
        bundle.putDouble("sportService_speed",this.speed);
        bundle.putDouble("sportService_mile",distance);
        bundle.putDouble("sportService_calorie",calorie);
        bundle.putString("sportService_pace",UnitConverter.formatPace(pace));
        EventBus.getDefault().post(new EventMessage("send_receive_gps",bundle));
    }
    
    /**
     * 更新配速状态
     */
    private void updatePaceStats(int kmPace){
        sumPace += kmPace;
        paceCount++;
        if(paceCount == 1){
            maxPace = kmPace;
            minPace = kmPace;
            avgPace = kmPace;
        }else{
            //最大最小
            if(maxPace > kmPace) maxPace = kmPace;
            if(minPace < kmPace)  minPace = kmPace;
            avgPace = sumPace / paceCount;
        }
    }
    
    
    /**
     * Logs each AMap fix and forwards it to onLocationUpdated.
     */
    public class GpsLocationListener implements AMapLocationListener{
        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            LogUtils.debugWithTag(TAG,"location = "+aMapLocation.toString());
            onLocationUpdated(aMapLocation);
        }
    }

}
