/*
 * Shows and edits profile values (sex, birth year, height and weight) and saves them to shared
 * preferences. initData binds views and click listeners, then initViews fills the fields either
 * with fixed defaults (type 10) or with stored preference values, and writes them into the text
 * views. onClick opens one of several option pickers, each built on first use; each picker's
 * confirm callback updates the matching field and text view, and the done or share toolbar button
 * writes the fields back through saveUserInfo and closes the screen. Weight is held in both kg and
 * lb fields, and each weight picker recomputes the other unit on confirm. A women-health row opens
 * a separate screen and refreshes its label from preferences when that screen returns OK.
 */
package com.melbeVo.app.mvp.view.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.types.SupportState;
import app.vep.ble.VepBleManager;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.melbeVo.app.R;
import com.melbeVo.app.base.BaseBluetoothDataActivity;
import com.melbeVo.app.device.EventMessage;
import com.melbeVo.app.contract.MonitorView;
import com.melbeVo.app.contract.SettingsPresenter;
import com.melbeVo.app.mvp.presenter.LoginPresenter;
import com.melbeVo.app.util.SpUtils;
import com.melbeVo.app.util.UnitConverter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * <p>编辑用户信息</p>
 *
 */

public class UserCenterActivity extends BaseBluetoothDataActivity<SettingsPresenter> implements MonitorView {

    /**
     * Height in whole centimetres; it seeds the height pickers' first selection and is the value
     * saved under "height".
     */
    private int heightCm;
    private TextView sexTv, birthTv, heightTv, weightTv, womenHealthTv;
    /**
     * Birth year; the birth picker preselects this minus 1950, so 1990 maps to row 40.
     */
    private int birthYear;
    private boolean isMale;
    /**
     * Each picker field stays null until its show method first runs, and the same picker is reused
     * after that, so its preselected row reflects the field value at first opening only.
     */
    private OptionsPickerView sexPicker;
    private OptionsPickerView birthPicker;
    private OptionsPickerView heightPicker;
    private OptionsPickerView heightImperialPicker;
    private OptionsPickerView weightPicker;
    private OptionsPickerView weightImperialPicker;
    /**
     * weightKg and weightLb are both saved. The kg picker recomputes weightLb and the lb picker
     * recomputes weightKg on confirm, so whichever picker was confirmed last drives the other
     * value.
     */
    private float weightKg;
    private float weightLb;
    private ConstraintLayout womenHealthLayout, usernameLayout, passwordLayout;
    /**
     * Screen mode from the launch intent: 10 uses fixed defaults and registers the right button
     * here, and any other value loads stored preferences. 11 applies when no extra is given.
     */
    private int type = 11;
    /**
     * Tracks the password toggle; it starts true, matching the masked transformation set in
     * initViews for type 10.
     */
    private boolean passwordHidden = true;
    private TextView usernameTv;
    private EditText passwordEdit;
    private ImageView passwordClose;
    /**
     * Set only when the connect state equals 4 and the stored "vep_women" value equals the SUPPORT
     * ordinal; otherwise it keeps its false initial value.
     */
    private boolean womenHealthEnabled;
    /**
     * Read from the "unit_setting" preference; it chooses which height and weight picker opens and
     * which format the text views use.
     */
    private boolean imperialUnit;

    /**
     * Launch helper; the type passed here is read back in initViews under the same "type" key.
     */
    public static void start(Context context, int type) {
        Intent starter = new Intent(context, UserCenterActivity.class);
        starter.putExtra("type", type);
        context.startActivity(starter);
    }

    /**
     * Dereferences views that are assigned only in initData, so initData must have run before this
     * method.
     */
    @Override
    protected void initViews(Bundle savedInstanceState) {
        setTitle2(getString(R.string.user_info_setting));
        Intent intent = getIntent();
        if (intent != null) {
            type = intent.getIntExtra("type", 11);
        }
        imperialUnit = (boolean) SpUtils.getPreference(context, "unit_setting", false);
        // Type 10 path: fills the fields with fixed starting values instead of preferences, e.g.
        // 170 cm and 60 kg paired with 132.3 lb.
        if (type == 0x0a) {
            rightButton.setOnClickListener(this);
            usernameLayout.setVisibility(View.GONE);
            passwordLayout.setVisibility(View.GONE);
            passwordClose.setImageResource(R.mipmap.ic_password_close);
            passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
            isMale = true;
            birthYear = 1990;
            heightCm = 170;
            weightKg = 60f;
            weightLb = 132.3f;
        } else {
            usernameLayout.setVisibility(View.GONE);
            passwordLayout.setVisibility(View.GONE);
            // Any other type reads each value from preferences, with the same numbers as defaults
            // when a key is absent.
            isMale = (boolean) SpUtils.getPreference(context, "sex", true);
            birthYear = (int) SpUtils.getPreference(context, "birth", 1990);
            heightCm = (int) SpUtils.getPreference(context, "height", 170);
            weightKg = (float) SpUtils.getPreference(context, "weight_new", 60f);
            weightLb = (float) SpUtils.getPreference(context, "weight_unit", 132.3f);
            refreshWomenHealth();
            // womenHealthEnabled is updated only here and only when the connect state is 4.
            if (VepBleManager.getInstance().getConnectState() == 4) {
                womenHealthEnabled = (int) SpUtils.getPreferenceFrom(context, "vep_user", "vep_women", SupportState.UNSUPPORT.ordinal()) == SupportState.SUPPORT.ordinal();
            }
            // The row is shown only for a female user with connect state 4 and support enabled; if
            // any one of these fails, the row is hidden.
            womenHealthLayout.setVisibility(isMale || VepBleManager.getInstance().getConnectState() != 4
                    || !womenHealthEnabled ? View.GONE : View.VISIBLE);
        }
        usernameTv.setText((String) SpUtils.getPreference(context, "username", ""));
        sexTv.setText(getString(isMale ? R.string.male : R.string.Female));
        birthTv.setText(getString(R.string.string_birth_year_data, birthYear));
        // When imperialUnit is true, height is shown through string_height_data with the cm value;
        // otherwise cmToFeetInch is called twice, once for feet and once for inches.
        heightTv.setText(imperialUnit ? getString(R.string.string_height_data, heightCm)
                : UnitConverter.formatFeetInch(UnitConverter.cmToFeetInch(heightCm)[0], UnitConverter.cmToFeetInch(heightCm)[1]));
        // Weight follows the same choice: true uses the kg text and false uses the lb text.
        weightTv.setText(imperialUnit ? getString(R.string.string_weight_data, String.valueOf(weightKg))
                : getString(R.string.string_weight_data_imperial, String.valueOf(weightLb)));
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        // super handles the base class's clicks first; the switch then handles this screen's ids.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.user_center_birth_layout:
                showBirthPicker();
                break;
            case R.id.user_center_height_layout:
                // The picker choice follows imperialUnit: true opens the cm list and false opens
                // the feet/inch wheels.
                if (imperialUnit) {
                    showHeightPicker();
                } else {
                    showHeightImperialPicker();
                }

                break;
            case R.id.user_center_sex_layout:
                showSexPicker();
                break;
            case R.id.user_center_weight_layout:
                if (imperialUnit) {
                    showWeightPicker();
                } else {
                    showWeightImperialPicker();
                }
                break;
            case R.id.user_center_password_close:
                // Each tap flips the flag. True masks the input with PasswordTransformationMethod
                // and shows the closed icon; false shows plain text and the open icon.
                passwordHidden = !passwordHidden;
                if (passwordHidden) {
                    passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    passwordClose.setImageResource(R.mipmap.ic_password_close);
                } else {
                    passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    passwordClose.setImageResource(R.mipmap.ic_password_open);
                }
                break;
            case R.id.user_center_women_health_layout:
                // Request code 0x3f2 must match the check in onActivityResult, or the row text
                // will not refresh on return.
                startActivityForResult(new Intent(this, WomenSettingActivity.class), 0x3f2);
                break;
            // Both toolbar ids save and then close; saving first means the values are in
            // preferences before the screen goes away.
            case R.id.toolbar_share:
            case R.id.toolbar_right:
                int mid = (int) SpUtils.getPreference(context, "mid", 0);
                saveUserInfo();
                finish();
                break;
        }
    }

    private void showBirthPicker() {
        if (null == birthPicker) {
            // Years run from 1950 to the current year inclusive, so row i is year 1950 + i.
            List<Integer> years = new ArrayList<>();
            int currentYear = Calendar.getInstance().get(Calendar.YEAR);
            for (int i = 1950; i <= currentYear; i++) {
                years.add(i);
            }
            OptionsPickerBuilder builder = new OptionsPickerBuilder(this, (options1, option2, options3, v) -> {
                // Confirm callback: options1 is the chosen row, e.g. row 40 gives 1990, which is
                // stored in birthYear and shown.
                birthYear = years.get(options1);
                birthTv.setText(getString(R.string.string_birth_year_data, years.get(options1)));
            });
            builder.c(getString(R.string.string_set_birth_year));
            builder.c(20);
            builder.b(getString(R.string.sure));
            builder.a(getString(R.string.cancel));
            builder.d(getResources().getColor(R.color.color_EBEBEB));
            // Preselects row birthYear - 1950; only years from 1950 to the current year have a
            // row.
            builder.f(birthYear - 1950);
            builder.a(Color.WHITE);
            builder.i(Color.WHITE);
            builder.j(getResources().getColor(R.color.color_888888));
            builder.b(getResources().getColor(R.color.color_ED3131));
            builder.g(getResources().getColor(R.color.color_2C7AFF));
            builder.h(getResources().getColor(R.color.color_2A2A2A));
            builder.b(true);
            builder.a(false);
            builder.e(0);
            birthPicker = builder.a();
            birthPicker.a(years);
        }
        // Shows the cached picker, which is built only on the first call.
        birthPicker.l();
    }

    private void showHeightPicker() {
        if (null == heightPicker) {
            // Heights run from 50 to 250 cm, so row i is 50 + i and 170 cm is row 120.
            List<Integer> heights = new ArrayList<>();
            for (int i = 50; i < 251; i++) {
                heights.add(i);
            }
            OptionsPickerBuilder builder = new OptionsPickerBuilder(this, (options1, option2, options3, v) -> {
                heightCm = heights.get(options1);
                heightTv.setText(getString(R.string.string_height_data, heights.get(options1)));
            });
            builder.c(getString(R.string.string_set_height));
            builder.c(20);
            builder.b(getString(R.string.sure));
            builder.a(getString(R.string.cancel));
            builder.d(getResources().getColor(R.color.color_EBEBEB));
            builder.f(heightCm - 50);
            builder.a(Color.WHITE);
            builder.i(Color.WHITE);
            builder.j(getResources().getColor(R.color.color_888888));
            builder.b(getResources().getColor(R.color.color_ED3131));
            builder.g(getResources().getColor(R.color.color_2C7AFF));
            builder.h(getResources().getColor(R.color.color_2A2A2A));
            builder.b(true);
            builder.a(false);
            builder.e(0);
            heightPicker = builder.a();
            heightPicker.a(heights);
        }
        heightPicker.l();
    }

    private void showHeightImperialPicker() {
        if (null == heightImperialPicker) {
            // The current height in feet and inches is taken once to preselect rows; fi[0] is feet
            // and fi[1] is inches.
            int[] fi = UnitConverter.cmToFeetInch(heightCm);
            List<String> feet = new ArrayList<>();
            List<String> inch = new ArrayList<>();
            // Feet rows 1 to 7 and inch rows 0 to 11 are stored as strings, so lookups go through
            // String.valueOf and the callback parses them back.
            for (int i = 1; i < 8; i++) {
                feet.add(String.valueOf(i));
            }
            for (int i = 0; i < 12; i++) {
                inch.add(String.valueOf(i));
            }
            OptionsPickerBuilder builder = new OptionsPickerBuilder(this, (options1, option2, options3, v) -> {
                // Confirm converts the chosen feet and inches to whole cm through feetInchToCm and
                // shows the feet/inch text.
                heightCm = UnitConverter.feetInchToCm(Integer.parseInt(feet.get(options1)),
                        Integer.parseInt(inch.get(option2)));
                heightTv.setText(UnitConverter.formatFeetInch(Integer.parseInt(feet.get(options1)), Integer.parseInt(inch.get(option2))));
            });
            builder.c(getString(R.string.string_set_height));
            builder.c(20);
            builder.b(getString(R.string.sure));
            builder.a(getString(R.string.cancel));
            builder.d(getResources().getColor(R.color.color_EBEBEB));
            // Preselects rows by string lookup; indexOf gives -1 for a feet value outside 1 to 7
            // or an inch value outside 0 to 11.
            builder.a(feet.indexOf(String.valueOf(fi[0])), inch.indexOf(String.valueOf(fi[1])));
            builder.a(Color.WHITE);
            builder.i(Color.WHITE);
            builder.j(getResources().getColor(R.color.color_888888));
            builder.b(getResources().getColor(R.color.color_ED3131));
            builder.g(getResources().getColor(R.color.color_2C7AFF));
            builder.h(getResources().getColor(R.color.color_2A2A2A));
            builder.b(true);
            builder.a(false);
            builder.e(0);
            heightImperialPicker = builder.a();
            heightImperialPicker.a(feet, inch, null);
        }
        heightImperialPicker.l();
    }

    private void showSexPicker() {
        if (null == sexPicker) {
            List<String> sexes = new ArrayList<>(2);
            sexes.add(getString(R.string.male));
            sexes.add(getString(R.string.Female));
            OptionsPickerBuilder builder = new OptionsPickerBuilder(this, (options1, option2, options3, v) -> {
                // Row 0 is male and row 1 is female, following the order in which the sexes were
                // added.
                isMale = options1 == 0;
                // Visibility is recomputed here only when type is 11, using the same rule as
                // initViews.
                if (type == 0x0b) {
                    womenHealthLayout.setVisibility(options1 == 0
                            || VepBleManager.getInstance().getConnectState() != 4
                            || !womenHealthEnabled ? View.GONE : View.VISIBLE);
                }
                sexTv.setText(getString(options1 == 0 ? R.string.male : R.string.Female));
            });
            builder.c(getString(R.string.string_set_sex));
            builder.c(20);
            builder.b(getString(R.string.sure));
            builder.a(getString(R.string.cancel));
            builder.d(getResources().getColor(R.color.color_EBEBEB));
            builder.f(isMale ? 0 : 1);
            builder.a(Color.WHITE);
            builder.i(Color.WHITE);
            builder.j(getResources().getColor(R.color.color_888888));
            builder.b(getResources().getColor(R.color.color_ED3131));
            builder.g(getResources().getColor(R.color.color_2C7AFF));
            builder.h(getResources().getColor(R.color.color_2A2A2A));
            builder.b(true);
            builder.a(false);
            builder.e(0);
            sexPicker = builder.a();
            sexPicker.a(sexes);
        }
        sexPicker.l();
    }

    private void showWeightPicker() {
        if (null == weightPicker) {
            // Splits the float's decimal text to preselect rows: 60.0f gives "60.0", so baseStart
            // is 60 and extraStart is 0, taken from the first decimal digit only.
            float orign = weightKg;
            int baseStart, extraStart;
            baseStart = (int) orign;
            String[] str = String.valueOf(orign).split("\\.");
            if (str.length >= 1) {
                extraStart = Integer.parseInt(str[1].substring(0, 1));
            } else {
                extraStart = 0;
            }
            List<Integer> baseRange = new ArrayList<>();
            List<String> extraRange = new ArrayList<>();
            // Whole kg rows run from 25 to 300, so 60 is row 35; tenth rows run from ".0" to ".9".
            for (int i = 25; i < 301; i++) {
                baseRange.add(i);
            }
            for (int i = 0; i < 10; i++) {
                extraRange.add("." + i);
            }
            OptionsPickerBuilder builder = new OptionsPickerBuilder(this, (options1, option2, options3, v) -> {
                // Rebuilds the value from both wheels: row 35 with ".5" gives 60 + 5/10 = 60.5 kg,
                // and weightLb is then derived from it.
                weightKg = baseRange.get(options1) + Integer.parseInt(extraRange.get(option2).replace(".", "")) * 1.0f / 10f;
                weightLb = UnitConverter.kgToLb(weightKg);
                weightTv.setText(getString(R.string.string_weight_data, String.valueOf(weightKg)));
            });
            builder.c(getString(R.string.string_set_weight));
            builder.c(20);
            builder.b(getString(R.string.sure));
            builder.a(getString(R.string.cancel));
            builder.d(getResources().getColor(R.color.color_EBEBEB));
            builder.a(baseRange.indexOf(baseStart), extraRange.indexOf("." + extraStart));
            builder.a(Color.WHITE);
            builder.i(Color.WHITE);
            builder.j(getResources().getColor(R.color.color_888888));
            builder.b(getResources().getColor(R.color.color_ED3131));
            builder.g(getResources().getColor(R.color.color_2C7AFF));
            builder.h(getResources().getColor(R.color.color_2A2A2A));
            builder.b(true);
            builder.a(false);
            builder.e(0);
            weightPicker = builder.a();
            weightPicker.a(baseRange, extraRange, null);
        }
        weightPicker.l();
    }

    private void showWeightImperialPicker() {
        if (null == weightImperialPicker) {
            // Same split as the kg picker but on weightLb, e.g. 132.3f gives base 132 and tenth 3.
            float orign = weightLb;
            int baseStart, extraStart;
            baseStart = (int) orign;
            String[] str = String.valueOf(orign).split("\\.");
            if (str.length >= 1) {
                extraStart = Integer.parseInt(str[1].substring(0, 1));
            } else {
                extraStart = 0;
            }
            List<Integer> baseRange = new ArrayList<>();
            List<String> extraRange = new ArrayList<>();
            // Lb rows also span whole units 25 to 300 plus tenths, so 132 is row 107.
            for (int i = 25; i < 301; i++) {
                baseRange.add(i);
            }
            for (int i = 0; i < 10; i++) {
                extraRange.add("." + i);
            }
            OptionsPickerBuilder builder = new OptionsPickerBuilder(this, (options1, option2, options3, v) -> {
                // Builds lb from the wheels, e.g. 132 and ".3" give 132.3, and then derives
                // weightKg from it.
                weightLb = baseRange.get(options1) + Integer.parseInt(extraRange.get(option2).replace(".", "")) * 1.0f / 10f;
                weightKg = UnitConverter.lbToKg(weightLb);
                weightTv.setText(getString(R.string.string_weight_data_imperial, String.valueOf(weightLb)));

            });
            builder.c(getString(R.string.string_set_weight));
            builder.c(20);
            builder.b(getString(R.string.sure));
            builder.a(getString(R.string.cancel));
            builder.d(getResources().getColor(R.color.color_EBEBEB));
            builder.a(baseRange.indexOf(baseStart), extraRange.indexOf("." + extraStart));
            builder.a(Color.WHITE);
            builder.i(Color.WHITE);
            builder.j(getResources().getColor(R.color.color_888888));
            builder.b(getResources().getColor(R.color.color_ED3131));
            builder.g(getResources().getColor(R.color.color_2C7AFF));
            builder.h(getResources().getColor(R.color.color_2A2A2A));
            builder.b(true);
            builder.a(false);
            builder.e(0);
            weightImperialPicker = builder.a();
            weightImperialPicker.a(baseRange, extraRange, null);
        }
        weightImperialPicker.l();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK return from the women setting screen refreshes the label.
        if (requestCode == 0x3f2 && resultCode == RESULT_OK) {
            refreshWomenHealth();
        }
    }

    private void refreshWomenHealth() {
        // This local named type shadows the field. Values 1 to 4 each pick a label; any other
        // value leaves the text empty.
        int type = (int) SpUtils.getPreference(context, "vep_women_setting", 0);
        womenHealthTv.setText(type == 1 ? getString(R.string.string_women_only_menstruation) :
                type == 2 ? getString(R.string.string_women_reparation_period) :
                        type == 3 ? getString(R.string.string_women_pregnancy) :
                                type == 4 ? getString(R.string.string_women_baoma_period) : "");
    }

    /**
     * The fields and the text views are refreshed here, from preferences, so a later save writes
     * these re-read values.
     */
    @Override
    public void onMessageEvent(EventMessage msg) {
        super.onMessageEvent(msg);
        String eventName = msg.getName();
        if ("receive_change_user_info".equals(eventName)) {
            isMale = (boolean) SpUtils.getPreference(context, "sex", true);
            sexTv.setText(getString(isMale ? R.string.male : R.string.Female));
            birthYear = (int) SpUtils.getPreference(context, "birth", 1990);
            birthTv.setText(getString(R.string.string_birth_year_data, birthYear));
            // Chained assignments set the field and a local in one step; the locals feed only the
            // text views below.
            int height = heightCm = (int) SpUtils.getPreference(context, "height", 170);
            heightTv.setText(imperialUnit ? getString(R.string.string_height_data, height)
                    : UnitConverter.formatFeetInch(UnitConverter.cmToFeetInch(height)[0], UnitConverter.cmToFeetInch(height)[1]));
            float weight = weightKg = (float) SpUtils.getPreference(context, "weight_new", 60f);
            float weightImperial = weightLb = (float) SpUtils.getPreference(context, "weight_unit", 132.3f);
            weightTv.setText(imperialUnit ? getString(R.string.string_weight_data, String.valueOf(weight))
                    : getString(R.string.string_weight_data_imperial, String.valueOf(weightImperial)));
        }
    }

    /**
     * Writes five values: "weight_new" holds kg and "weight_unit" holds lb, matching the keys read
     * in initViews. The username and women-health setting are not written here.
     */
    private void saveUserInfo() {
        SpUtils.putPreference(context, "sex", isMale);
        SpUtils.putPreference(context, "height", heightCm);
        SpUtils.putPreference(context, "weight_new", weightKg);
        SpUtils.putPreference(context, "weight_unit", weightLb);
        SpUtils.putPreference(context, "birth", birthYear);
    }

    @Override
    protected SettingsPresenter createPresenter() {
        // LoginPresenter is returned as the SettingsPresenter this activity is typed on.
        return new LoginPresenter(this);
    }

    @Override
    protected void initData() {
        // Binds each view used elsewhere; initViews and the pickers' confirm callbacks rely on
        // these being set.
        sexTv = findViewById(R.id.user_center_sex_tv);
        birthTv = findViewById(R.id.user_center_birth_tv);
        heightTv = findViewById(R.id.user_center_height_tv);
        weightTv = findViewById(R.id.user_center_weight_tv);
        womenHealthTv = findViewById(R.id.user_center_women_health_tv);
        womenHealthLayout = findViewById(R.id.user_center_women_health_layout);
        passwordLayout = findViewById(R.id.user_center_password_layout);
        usernameLayout = findViewById(R.id.user_center_username_layout);
        usernameTv = findViewById(R.id.user_center_username_tv);
        passwordEdit = findViewById(R.id.user_center_password_edt);
        passwordClose = findViewById(R.id.user_center_password_close);
        // The four profile rows, the password toggle and the women-health row all route to
        // onClick.
        findViewById(R.id.user_center_sex_layout).setOnClickListener(this);
        findViewById(R.id.user_center_birth_layout).setOnClickListener(this);
        findViewById(R.id.user_center_weight_layout).setOnClickListener(this);
        findViewById(R.id.user_center_height_layout).setOnClickListener(this);
        passwordClose.setOnClickListener(this);
        womenHealthLayout.setOnClickListener(this);
        // The right toolbar button is made visible with the done icon; in this class its click
        // listener is set only on the type 10 path of initViews.
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setImageResource(R.mipmap.ic_done);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_center;
    }

    /**
     * The MonitorView callbacks from here to the end have empty bodies, so this screen takes no
     * action on them.
     */
    @Override
    public void showHeartRate(int rate) {

    }

    @Override
    public void showBloodPressure(int rate) {

    }

    @Override
    public void showSwitchOn() {

    }

    @Override
    public void showSwitchOff() {

    }

    @Override
    public void showMonitorStart() {

    }

    @Override
    public void showMonitorReset() {

    }

    @Override
    public void showMonitorStop() {

    }

    @Override
    public void showHeartOn() {

    }

    @Override
    public void showHeartOff() {

    }

    @Override
    public void showStepsReset() {

    }

    @Override
    public void showSleepMode() {

    }
}
