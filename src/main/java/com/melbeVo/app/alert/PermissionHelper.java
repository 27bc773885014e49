/*
 * Requests runtime permissions through RxPermissions and, when some stay denied, tells the user
 * which ones and can open a settings screen where they can be granted. requestPermissions collects
 * each denied result as it arrives, then decides in onComplete: no denials calls the callback,
 * denials that no longer allow a rationale raise a dialog whose confirm button calls
 * openPermissionSettings, and other denials show a toast. openPermissionSettings picks a screen by
 * Build.MANUFACTURER, and each manufacturer screen falls back to the app details screen when it
 * cannot be launched. The dialog field is shared state, dismissed at the start of every new
 * request.
 */
package com.melbeVo.app.alert;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.melbeVo.app.R;
import com.melbeVo.app.dialog.AlertDialogBuilder;
import com.melbeVo.app.util.LogUtils;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class PermissionHelper {

    /**
     * The permission dialog currently shown, or null; a new request, and either of its buttons,
     * dismiss it and clear this field.
     */
    private AlertDialogBuilder dialog;

    //华为的权限管理页面
    private void openHuaweiManager(Activity activity) {
        // Targets an explicit activity of a manufacturer security app; if it is absent,
        // startActivity throws and the catch opens the app details screen instead.
        try {
            Intent intent = new Intent();
            intent.setFlags(268435456);
            intent.putExtra("packageName", "com.melbeVo.app");
            ComponentName componentName = new ComponentName("com.huawei.systemmanager", "com.huawei.permissionmanager.ui.MainActivity");
            intent.setComponent(componentName);
            activity.startActivity(intent);
        } catch (Exception e) {
            openAppDetails(activity);
        }
    }

    //LG的权限管理页面
    private void openLgPermission(Activity activity) {
        try {
            Intent intent = new Intent("android.intent.action.MAIN");
            intent.setFlags(268435456);
            intent.putExtra("packageName", "com.melbeVo.app");
            ComponentName componentName = new ComponentName("com.android.settings", "com.android.settings.Settings$AccessLockSummaryActivity");
            intent.setComponent(componentName);
            activity.startActivity(intent);
        } catch (Exception e) {
            openAppDetails(activity);
        }
    }

    //Letv的权限管理页面
    private void openLetvPermission(Activity activity) {
        try {
            Intent intent = new Intent();
            intent.setFlags(268435456);
            intent.putExtra("packageName", "com.melbeVo.app");
            ComponentName comp = new ComponentName("com.letv.android.letvsafe", "com.letv.android.letvsafe.PermissionAndApps");
            intent.setComponent(comp);
            activity.startActivity(intent);
        } catch (Exception e) {
            openAppDetails(activity);
        }
    }

    //魅族的权限管理系统
    private void openMeizuSecurity(Activity activity) {
        try {
            // Unlike the other openers this uses an implicit action with the default category;
            // when nothing handles the action the same app details fallback applies.
            Intent intent = new Intent("com.meizu.safe.security.SHOW_APPSEC");
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.putExtra("packageName", "com.melbeVo.app");
            activity.startActivity(intent);
        } catch (Exception e) {
            openAppDetails(activity);
        }
    }

    //OPPO手机的权限管理页面
    private void openOppoPermission(Activity activity) {
        try {
            Intent intent = new Intent();
            intent.setFlags(268435456);
            intent.putExtra("packageName", "com.melbeVo.app");
            ComponentName comp = new ComponentName("com.color.safecenter", "com.color.safecenter.permission.PermissionManagerActivity");
            intent.setComponent(comp);
            activity.startActivity(intent);
        } catch (Exception e) {
            openAppDetails(activity);
        }
    }

    // 索尼手机进入的权限管理页面
    private void openSonySettings(Activity activity) {
        try {
            Intent intent = new Intent();
            // The package extra here is the fixed application id, not read from the activity.
            intent.setFlags(268435456);
            intent.putExtra("packageName", "com.melbeVo.app");
            ComponentName comp = new ComponentName("com.sonymobile.cta", "com.sonymobile.cta.SomcCTAMainActivity");
            intent.setComponent(comp);
            activity.startActivity(intent);
        } catch (Exception e) {

            openAppDetails(activity);
        }
    }

    // 进入系统设置界面
    private void openGeneralSettings(Activity activity) {
        // Used only as the last resort in openPermissionSettings; it has no catch of its own, so a
        // failure here reaches the caller.
        Intent intent = new Intent(Settings.ACTION_SETTINGS);
        activity.startActivity(intent);
    }

    // 小米的权限管理页面，第一个页面打不开时尝试另一个页面
    private void openXiaomiPermission(Activity activity) {
        // Two editor activities of the same security app are tried in turn, and only when both
        // fail does it open app details; the extra carries the running app's package name.
        try {
            Intent localIntent = new Intent("miui.intent.action.APP_PERM_EDITOR");
            localIntent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.PermissionsEditorActivity");
            localIntent.putExtra("extra_pkgname", activity.getPackageName());
            activity.startActivity(localIntent);
        } catch (Exception e) {
            try {
                Intent localIntent = new Intent("miui.intent.action.APP_PERM_EDITOR");
                localIntent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.AppPermissionsEditorActivity");
                localIntent.putExtra("extra_pkgname", activity.getPackageName());
                activity.startActivity(localIntent);
            } catch (Exception e1) {
                openAppDetails(activity);
            }
        }
    }

    /**
     * Builds the intent for the platform's per-app details screen, naming the app by a package:
     * URI on API 9 and later.
     */
    private Intent buildAppDetailsIntent(Activity activity) {
        Intent localIntent = new Intent();
        localIntent.addFlags(268435456);
        if (Build.VERSION.SDK_INT >= 9) {
            localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            localIntent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        } else if (Build.VERSION.SDK_INT <= 8) {
            localIntent.setAction("android.intent.action.VIEW");
            localIntent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
            localIntent.putExtra("com.android.settings.ApplicationPkgName", activity.getPackageName());
        }
        return localIntent;
    }

    // 应用信息界面(各种安卓系统版本的应用信息界面可能有所差异)
    private void openAppDetails(Activity activity) {
        // No catch here, so a launch failure propagates; the default branch of
        // openPermissionSettings relies on that to reach general settings.
        Intent intent = buildAppDetailsIntent(activity);
        activity.startActivity(intent);
    }

    /**
     * Called only when no requested permission counted as denied; denials are reported to the
     * user, not through this interface.
     */
    public interface PermissionCallback {
        void onSuccess();
    }


    private static volatile PermissionHelper instance;

    public static PermissionHelper getInstance() {
        if (instance == null) {
            synchronized (PermissionHelper.class) {
                if (null == instance) {
                    instance = new PermissionHelper();
                }
            }
        }
        return instance;
    }

    /**
     * The activity must be a FragmentActivity because RxPermissions attaches to it; callback may
     * be null, in which case full success does nothing.
     */
    public void requestPermissions(FragmentActivity activity, PermissionCallback callback, final String... permissions) {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        // Filled in onNext, one entry per denied result, and read once in onComplete.
        final List<Permission> disbList = new ArrayList<>();
        RxPermissions rxPermissions = new RxPermissions(activity);
        rxPermissions
                .requestEach(permissions)
                .subscribe(new Observer<Permission>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Permission permission) {
                        LogUtils.debugWithTag(activity.getClass().getSimpleName(),
                                "permission = " + permission.granted + " ; " + permission.name + " ; "
                                        + permission.shouldShowRequestPermissionRationale);
                        // Background location counts as denied only when it is refused and the
                        // system will not show a rationale; a refusal that still allows a
                        // rationale is let through, while any other permission counts whenever it
                        // is not granted.
                        if (permission.name.equals("android.permission.ACCESS_BACKGROUND_LOCATION")) {
                            if (!permission.shouldShowRequestPermissionRationale && !permission.granted) {
                                disbList.add(permission);
                            }
                        } else {
                            if (!permission.granted)
                                disbList.add(permission);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A stream error shows only a generic toast; neither the callback nor the
                        // dialog runs, and nothing is shown on a finishing activity.
                        if (!activity.isFinishing())
                            Toast.makeText(activity, activity.getString(R.string.string_please_open_the_permission), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onComplete() {
                        if (disbList.size() == 0) {
                            // 权限都通过了
                            if (callback != null) {
                                callback.onSuccess();
                            }
                        } else {
                            // permission gathers each distinct denied label as 'a','b' for the
                            // toast; denyPermission gathers only labels whose denial allows no
                            // rationale, as [a][b] for the dialog.
                            StringBuilder permission = new StringBuilder();
                            StringBuilder denyPermission = new StringBuilder();
                            for (Permission disb : disbList) {
                                String permissionLabel = getPermissionLabel(activity, disb.name);
                                // Several permissions share one label, so the contains check keeps
                                // each label once: fine and coarse location both denied yield a
                                // single location label. A permission with no label is skipped
                                // entirely.
                                if (!TextUtils.isEmpty(permissionLabel) && !permission.toString().contains(permissionLabel)) {
                                    if (permission.length() == 0) {
                                        permission.append("'").append(permissionLabel).append("'");
                                    } else {
                                        permission.append(",'").append(permissionLabel).append("'");
                                    }
                                    // A label reaches denyPermission only from the first denied
                                    // permission carrying it; if that one still allows a
                                    // rationale, a later same-label permission without one is
                                    // skipped by the outer check.
                                    if (!disb.shouldShowRequestPermissionRationale
                                            && !denyPermission.toString().contains(permissionLabel)) {
                                        denyPermission.append("[").append(permissionLabel).append("]");
                                    }
                                }
                            }
                            // Checked in order: any no-rationale label shows the settings dialog;
                            // otherwise any labelled denial shows a toast listing them; otherwise,
                            // when every denial lacks a label, a generic toast.
                            if (denyPermission.length() > 0 && !activity.isFinishing()) {
                                AlertDialogBuilder builder = new AlertDialogBuilder(activity);
                                builder.build();
                                // Stored in the shared field so both button handlers and the next
                                // request can dismiss it.
                                dialog = builder;
                                dialog.setTitle(activity.getString(R.string.string_tip));
                                // The bracketed list, for example [Camera][Location], is formatted
                                // into the string resource.
                                dialog.setMessage(activity.getString(R.string.string_open_permission_dialog_tip, denyPermission.toString()));
                                dialog.setPositiveButton(activity.getString(R.string.sure), v -> {
                                    // getInstance returns this same shared helper; after opening
                                    // the settings screen the dialog is closed and forgotten.
                                    PermissionHelper.getInstance().openPermissionSettings(activity);
                                    dialog.dismiss();
                                    dialog = null;
                                });
                                dialog.setNegativeButton(activity.getString(R.string.cancel), v -> {
                                    dialog.dismiss();
                                    dialog = null;
                                });
                                dialog.show();
                            } else if (permission.length() > 0 && !activity.isFinishing()) {
                                Toast.makeText(activity, activity.getString(R.string.string_open_permission_tip, permission.toString()), Toast.LENGTH_SHORT).show();
                            } else if (!activity.isFinishing()) {
                                Toast.makeText(activity, activity.getString(R.string.string_please_open_the_permission), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
    }

    /**
     * Maps a permission name to a user-facing label, grouping related permissions under one label;
     * unlisted names give an empty string, which requestPermissions treats as no label.
     */
    private String getPermissionLabel(Context context, String permissionName) {
        switch (permissionName) {
            case "android.permission.CAMERA":
                return context.getString(R.string.string_permission_camera);
            case "android.permission.WRITE_EXTERNAL_STORAGE":
                return context.getString(R.string.string_permission_write_store);
            case "android.permission.CALL_PHONE":
            case "android.permission.READ_CALL_LOG":
            case "android.permission.ANSWER_PHONE_CALLS":
                return context.getString(R.string.string_permission_call);
            case "android.permission.ACCESS_FINE_LOCATION":
            case "android.permission.ACCESS_COARSE_LOCATION":
            case "android.permission.ACCESS_BACKGROUND_LOCATION":
                return context.getString(R.string.string_permission_location);
            case "android.permission.READ_SMS":
            case "android.permission.RECEIVE_SMS":
                return context.getString(R.string.string_permission_sms);
            case "android.permission.READ_CONTACTS":
                return context.getString(R.string.string_permission_contacts);
            default:
                return "";
        }
    }

    public void openPermissionSettings(final Activity activity) {
        // The manufacturer string is matched exactly, case included, so any other spelling goes to
        // the default branch.
        switch (Build.MANUFACTURER) {
            case "Xiaomi":
                openXiaomiPermission(activity);
                break;
            case "Meizu":
                openMeizuSecurity(activity);
                break;
            case "Huawei":
                openHuaweiManager(activity);
                break;
            case "OPPO":
                openOppoPermission(activity);
                break;
            case "Sony":
                openSonySettings(activity);
                break;
            case "LG":
                openLgPermission(activity);
                break;
            case "Letv":
                openLetvPermission(activity);
                break;
            default:
                // 其他手机
                try {
                    // Only this branch catches a failure of openAppDetails and falls back to the
                    // general settings screen.
                    openAppDetails(activity);
                } catch (Exception e) {
                    openGeneralSettings(activity);
                }
                break;
        }
    }
}
