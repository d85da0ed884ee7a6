/*
 * Shows a compass that points toward the Kaaba. onViewCreated stores the view's context and asks a
 * FusedLocationClient for the last location when fine or coarse location permission is held;
 * otherwise it requests permission through PermissionX. On API levels with runtime permissions, it
 * calls updateDirection right away when permission is already held. It then wraps the
 * SensorManager in a CompassSensorListener whose callback holds this fragment; onResume registers
 * that listener for accelerometer and magnetometer, and onPause removes it. updateDirection turns
 * the latitude and longitude fields into a bearing, stores it in qiblaDirection and shows it in
 * the title and heading texts, or offers location settings when no provider is enabled.
 */
package com.zenvatia.qibla.compass.direction.finder.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.SensorManager;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.permissionx.guolindev.PermissionMediator;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewbinding.ViewBindings;

import com.google.firebase.analytics.FirebaseAnalytics;

import kotlin.jvm.internal.Intrinsics;

import analytics.AnalyticsHelper;

import apicall.ApiCall;
import apicall.BuiltApiCall;

import binding.QibilaDirectionBinding;

import listeners.CompassSensorListener;
import listeners.QibilaCompassCallback;
import listeners.QibilaDialogClickListener;
import listeners.QibilaKeyListener;
import listeners.UpdateDirectionListener;

import location.FusedLocationClient;
import location.LocationCalls;

import com.permissionx.guolindev.request.PermissionBuilder;

import reasoncallbacks.ExplainReasonCallback;

import settingscallbacks.ForwardToSettingsCallback;

import taskcallbacks.LocationTaskListener;
import taskcallbacks.PermissionResultCallback;

import tasks.TaskExecutors;
import tasks.TaskResult;

/**
 * A simple {@link Fragment} subclass.
 */
public final class QibilaDirectionFragment extends Fragment {
    
    public QibilaDirectionBinding binding;

    /**
     * Null until onViewCreated, and stays null when the activity has no SensorManager; onResume
     * and onPause then do nothing.
     */
    public CompassSensorListener compassListener;
    
    /**
     * Built in onViewCreated from the stored context.
     */
    public FusedLocationClient fusedLocationClient;
    
    /**
     * Set from the view at the start of onViewCreated and read through getAppContext.
     */
    public Context context;
    
    public static final int INITIAL_STATE = 0;
    
    public float currentHeading;
    
    /**
     * Bearing to the Kaaba in degrees, in the range 0 to 360, written by updateDirection.
     */
    public float qiblaDirection;
    
    /**
     * Both default to 0.0. updateDirection uses them as the current position, so with the defaults
     * it computes the bearing from latitude 0, longitude 0, which is about 58.5 degrees.
     */
    public double latitude;
    
    public double longitude;

    public FirebaseAnalytics analytics;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // Each of the five lookups throws a NullPointerException naming the missing id. The root
        // must be a FrameLayout for the cast when the binding is built.
        View view = inflater.inflate(com.zenvatia.qibla.compass.direction.finder.R.layout.fragment_qibila_direction, container, false);
        ImageView imageViewCompass = ViewBindings.findChildViewById(view, com.zenvatia.qibla.compass.direction.finder.R.id.imageViewCompass);
        if (imageViewCompass == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(com.zenvatia.qibla.compass.direction.finder.R.id.imageViewCompass)));
        }
        ImageView imageNeedle = ViewBindings.findChildViewById(view, com.zenvatia.qibla.compass.direction.finder.R.id.imageneedle);
        if (imageNeedle == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(com.zenvatia.qibla.compass.direction.finder.R.id.imageneedle)));
        }
        Button switchLocation = ViewBindings.findChildViewById(view, com.zenvatia.qibla.compass.direction.finder.R.id.switch_location);
        if (switchLocation == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(com.zenvatia.qibla.compass.direction.finder.R.id.switch_location)));
        }
        TextView title = ViewBindings.findChildViewById(view, com.zenvatia.qibla.compass.direction.finder.R.id.title);
        if (title == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(com.zenvatia.qibla.compass.direction.finder.R.id.title)));
        }
        TextView tvHeading = ViewBindings.findChildViewById(view, com.zenvatia.qibla.compass.direction.finder.R.id.tvHeading);
        if (tvHeading == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(com.zenvatia.qibla.compass.direction.finder.R.id.tvHeading)));
        }
        binding = new QibilaDirectionBinding((FrameLayout) view, imageViewCompass, imageNeedle, switchLocation, title, tvHeading);
        return this.getBinding().root;
    }

    /**
     * Registers the one listener for both the accelerometer and the magnetometer at
     * SENSOR_DELAY_GAME. Each registration is skipped if the sensor manager is null.
     */
    @Override
    public final void onResume() {
        super.onResume();
        CompassSensorListener compassSensorListener = this.compassListener;
        if (compassSensorListener != null) {
            SensorManager sensorManager = compassSensorListener.sensorManager;
            if (sensorManager != null) {
                sensorManager.registerListener(compassSensorListener, compassSensorListener.accelerometer, SensorManager.SENSOR_DELAY_GAME);
            }
            // Both checks test the same local, so either both registrations happen or neither
            // does.
            if (sensorManager != null) {
                sensorManager.registerListener(compassSensorListener, compassSensorListener.magnetometer, SensorManager.SENSOR_DELAY_GAME);
            }
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        CompassSensorListener compassSensorListener = this.compassListener;
        if (compassSensorListener != null) {
            SensorManager sensorManager = compassSensorListener.sensorManager;
            if (sensorManager != null) {
                // unregisterListener with only the listener removes it from every sensor it was
                // registered for, undoing both registrations made in onResume.
                sensorManager.unregisterListener(compassSensorListener);
            }
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        // Fetched once and passed to every later path that may compute the direction: the task
        // listener, the permission callback, updateDirection and the switch-location button.
        LocationManager locationManager = (LocationManager) this.requireActivity().getSystemService("location");
        // Must be set before getAppContext is first called on the next line, or that call throws.
        this.context = view.getContext();
        this.fusedLocationClient = new FusedLocationClient(this.getAppContext());
        boolean gotPermission = true;
        // Either fine or coarse permission is enough to ask for the last location here. When
        // neither is granted, the permission request below asks for it once granted.
        if (ContextCompat.checkSelfPermission(this.getAppContext(), "android.permission.ACCESS_FINE_LOCATION") != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this.getAppContext(), "android.permission.ACCESS_COARSE_LOCATION") != PackageManager.PERMISSION_GRANTED) {
            gotPermission = false;
        } else {
            FusedLocationClient locationClient = this.fusedLocationClient;
            if (locationClient != null) {
                // The builder is filled in field by field and its values copied into a
                // BuiltApiCall; the id is passed as written.
                ApiCall.Builder callBuilder = new ApiCall.Builder();
                callBuilder.call = LocationCalls.lastLocationCall;
                callBuilder.callId = 2414;
                TaskResult task = locationClient.submit(0, new BuiltApiCall(callBuilder, callBuilder.options, callBuilder.flag, callBuilder.callId));
                // The task result goes to LocationTaskListener on the default executor together
                // with the location manager; this method does not wait for it.
                LocationTaskListener successListener = new LocationTaskListener(this, 4, locationManager);
                task.addListener(TaskExecutors.defaultExecutor, successListener);
                gotPermission = true;
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("fusedLocationClient");
                throw null;
            }
        }
        // Below API 23 the direction is computed at once from the current latitude and longitude
        // fields, without waiting for the location task started above.
        if (gotPermission && Build.VERSION.SDK_INT < 23) {
            this.updateDirection(locationManager);
        }
        // Runtime location permissions exist only from API 23. Older versions computed the
        // direction above and go straight on to the sensor setup.
        if (Build.VERSION.SDK_INT >= 23) {
            // Same test as the first permission check, so it is true exactly when gotPermission is
            // false; keep the two in step.
            if (ContextCompat.checkSelfPermission(this.getAppContext(), "android.permission.ACCESS_FINE_LOCATION") != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this.getAppContext(), "android.permission.ACCESS_COARSE_LOCATION") != PackageManager.PERMISSION_GRANTED) {
                PermissionMediator permissionMediator = new PermissionMediator(this);
                // Requests both location permissions. The explain-reason and forward-to-settings
                // callbacks hold this fragment, and the final result goes to
                // PermissionResultCallback with the location manager.
                PermissionBuilder permissionRequest = permissionMediator.permissions("android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION");
                permissionRequest.explainReasonCallback = new ExplainReasonCallback(11, this);
                permissionRequest.forwardToSettingsCallback = new ForwardToSettingsCallback(14, this);
                permissionRequest.request(new PermissionResultCallback(this, locationManager));
            } else {
                // With permission already held, updateDirection runs now, before the last-location
                // request has returned.
                this.updateDirection(locationManager);
            }
        }
        Object systemService = this.requireActivity().getSystemService("sensor");
        SensorManager sensorManager = null;
        // The instanceof test leaves null for a missing or unexpected service, and then no compass
        // listener is made.
        if (systemService instanceof SensorManager) {
            sensorManager = (SensorManager) systemService;
        }
        this.compassListener = sensorManager != null ? new CompassSensorListener(sensorManager) : null;
        CompassSensorListener compassSensorListener = this.compassListener;
        if (compassSensorListener != null) {
            compassSensorListener.callback = new QibilaCompassCallback(this);
        }

        this.getBinding().switchLocation.setOnClickListener(new UpdateDirectionListener(this, locationManager, 0));
        // A view receives key events through an OnKeyListener only while it has focus, so it is
        // made focusable in touch mode and given focus first.
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(new QibilaKeyListener());

        // A null analytics object ends in an UninitializedPropertyAccessException. Otherwise the
        // bundle with item id 6 is passed to its a method.
        analytics = AnalyticsHelper.getAnalytics();
        Bundle bundle = new Bundle();
        bundle.putString("item_id", "6");
        bundle.putString("item_name", "QibilaDirectionFragment");
        FirebaseAnalytics firebaseAnalytics = analytics;
        if (firebaseAnalytics != null) {
            firebaseAnalytics.a(bundle);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("analytics");
            throw null;
        }
    }
    
    /**
     * Computes the Qibla bearing from the latitude and longitude fields if the GPS or network
     * provider is enabled. Otherwise it shows a dialog offering location settings and leaves the
     * fields and texts unchanged.
     */
    public final void updateDirection(LocationManager locationManager) {
        boolean isGPSProviderEnabled = false;
        // isProviderEnabled can throw. Any exception, like a null manager, counts as the provider
        // not being enabled.
        try {
            isGPSProviderEnabled = locationManager != null && locationManager.isProviderEnabled("gps");
        } catch (Exception e) {
        }
        boolean isNetworkProviderEnabled = false;
        try {
            isNetworkProviderEnabled = locationManager != null && locationManager.isProviderEnabled("network");
        } catch (Exception e) {
        }
        if (!isGPSProviderEnabled && !isNetworkProviderEnabled) {
            // The negative button has no listener, so it only closes the dialog; the positive
            // button uses QibilaDialogClickListener built with this fragment.
            new AlertDialog.Builder(this.requireContext())
                    .setMessage(com.zenvatia.qibla.compass.direction.finder.R.string.gps_network_not_enabled)
                    .setPositiveButton(com.zenvatia.qibla.compass.direction.finder.R.string.open_location_settings, new QibilaDialogClickListener(1, this))
                    .setNegativeButton(com.zenvatia.qibla.compass.direction.finder.R.string.cancels, null)
                    .show();
        } else {
            // Fixed coordinates of the Kaaba in degrees.
            double Kaba_Latitude = 21.4224698;
            double Kaba_Longitude = 39.8262066;

            // Initial great-circle bearing from the current location to the Kaaba, in degrees 0..360
            double kabaLatitudeRad = Math.toRadians(Kaba_Latitude);
            double latitudeRad = Math.toRadians(this.latitude);
            // Longitude difference from the current position to the Kaaba; from longitude 0 it is
            // about 39.826 degrees.
            double longitudeRad = Math.toRadians(Kaba_Longitude - this.longitude);
            double bearingY = Math.cos(kabaLatitudeRad) * Math.sin(longitudeRad);
            double bearingXFirst = Math.sin(kabaLatitudeRad) * Math.cos(latitudeRad);
            double bearingXSecond = Math.cos(kabaLatitudeRad) * Math.sin(latitudeRad);
            // atan2 gives a value from -180 to 180 degrees. From latitude 0, longitude 0: y =
            // cos(21.42°)·sin(39.83°) ≈ 0.596 and x = sin(21.42°) ≈ 0.365 minus 0, so the result
            // is about 58.5 degrees.
            double degrees = Math.toDegrees(Math.atan2(bearingY, bearingXFirst - Math.cos(longitudeRad) * bearingXSecond));
            double fullCircle = 360;
            // Adding 360 before the modulo maps negatives into range: -30 becomes 330, while 58.5
            // becomes 418.5 and then 58.5 again.
            float direction = (float) ((degrees + fullCircle) % fullCircle);
            this.qiblaDirection = direction;
            TextView title = this.getBinding().title;
            Object[] formatArgs = new Object[]{this.latitude, this.longitude};
            // your_location is formatted with latitude and longitude as doubles, and
            // qibla_direction below with the float bearing, so the format specifiers in those
            // strings must accept these types.
            title.setText(this.requireActivity().getResources().getString(com.zenvatia.qibla.compass.direction.finder.R.string.your_location, formatArgs));
            TextView tvHeading = this.getBinding().tvHeading;
            if (tvHeading != null) {
                String formatted = this.requireActivity().getResources().getString(com.zenvatia.qibla.compass.direction.finder.R.string.qibla_direction, direction);
                tvHeading.setText(formatted);
            }
        }
    }
    
    /**
     * Throws UninitializedPropertyAccessException until onViewCreated stores the context.
     */
    public final Context getAppContext() {
        Context context = this.context;
        if (context != null) {
            return context;
        }else {
            Intrinsics.throwUninitializedPropertyAccessException("context");
            throw null;
        }
    }
    
    /**
     * Throws UninitializedPropertyAccessException until onCreateView has built the binding.
     */
    public final QibilaDirectionBinding getBinding() {
        QibilaDirectionBinding directionBinding = this.binding;
        if (directionBinding != null) {
            return directionBinding;
        }else {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
    }

}
