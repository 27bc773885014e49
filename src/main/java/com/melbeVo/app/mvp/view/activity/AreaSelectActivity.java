/*
 * Lets the user pick a country or region dial code and returns it to the calling activity. Entries
 * are loaded from the asset area_phone_code.json into areaPhoneBeans, named in Chinese or English
 * depending on the device language, and sorted with AreaPhoneBean.ComparatorPY. The adapter shows
 * either that full list or a filtered copy built from the search text. A side letter bar scrolls
 * the full list to the first entry with the touched initial, and tapping an entry returns it as
 * the "areaPhoneBean" extra with RESULT_OK. initViews fills the adapter that initData creates, so
 * initData has to run first.
 */
package com.melbeVo.app.mvp.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gyf.immersionbar.ImmersionBar;

import com.melbeVo.app.R;
import com.melbeVo.app.base.BaseActivity;
import com.melbeVo.app.base.Presenter;
import com.melbeVo.app.adapter.AreaPhoneAdapter;
import com.melbeVo.app.bean.AreaPhoneBean;
import com.melbeVo.app.util.PinyinUtils;
import com.melbeVo.app.util.JsonAssetUtils;
import com.melbeVo.app.widgets.DLSideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;

public class AreaSelectActivity extends BaseActivity {
    private Context activityContext = this;
    private ImageView searchImage;
    private TextView titleText;
    private EditText searchEdit;
    private RecyclerView areaRecyclerView;
    private AreaPhoneAdapter adapter;
    private DLSideBar sideBar;
    private ArrayList<AreaPhoneBean> areaPhoneBeans = new ArrayList<>();
    /**
     * While true, the title shows and the search field is hidden; while false, the search field
     * shows. onClick flips this value and initToolbar applies it.
     */
    private boolean searchMode = true;

    public static void start(Activity activity, int requestCode) {
        Intent starter = new Intent(activity, AreaSelectActivity.class);
        // The chosen entry reaches the caller's onActivityResult under requestCode, as the
        // "areaPhoneBean" extra.
        activity.startActivityForResult(starter, requestCode);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_area_select;
    }

    @Override
    public boolean showToolbar() {
        return false;
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.titleBar(R.id.area_select_layout);
        immersionBar.statusBarDarkFont(true);
        immersionBar.init();
    }

    @Override
    protected Presenter createPresenter() {
        return null;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Clearing first keeps a repeated call from adding every entry twice.
        areaPhoneBeans.clear();
        JSONArray jsonArray =
                JsonAssetUtils.readJsonArray("area_phone_code.json", this);
        // A null array is replaced by an empty one, which leaves the list empty.
        if (jsonArray == null){
            jsonArray = new JSONArray();
        }
        // A language ending in "zh" shows the Chinese names; any other language shows the English
        // names.
        String language = Locale.getDefault().getLanguage();
        for (int i = 0; i < jsonArray.length(); i++) {
            AreaPhoneBean areaPhoneBean = new AreaPhoneBean();
            areaPhoneBean.name =
                    language.endsWith("zh") ?
                            jsonArray.optJSONObject(i).optString("zh") : jsonArray.optJSONObject(i).optString("en");
            areaPhoneBean.code = jsonArray.optJSONObject(i).optString("code");
            areaPhoneBean.locale = jsonArray.optJSONObject(i).optString("locale");
            areaPhoneBean.en_name = jsonArray.optJSONObject(i).optString("en");
            // The initial is taken from the first character of the shown name, so each name in the
            // asset must be non-empty.
            areaPhoneBean.fisrtSpell =
                    PinyinUtils.getPinyinInitials(
                            language.endsWith("zh") ? areaPhoneBean.name.substring(0, 1) : areaPhoneBean.en_name.substring(0, 1));

            areaPhoneBean.name_py = PinyinUtils.toPinyin(language.endsWith("zh") ? areaPhoneBean.name : areaPhoneBean.en_name);
            areaPhoneBeans.add(areaPhoneBean);
        }
        // Sorting happens before the notify, so the positions the side bar scrolls to match what
        // is on screen.
        Collections.sort(areaPhoneBeans, new AreaPhoneBean.ComparatorPY());
        adapter.notifyDataSetChanged();
    }

    @Override
    public boolean useImmersionBar() {
        return true;
    }

    @Override
    protected void initData() {
        // Pans the window instead of resizing it when the keyboard opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        searchImage = (ImageView) findViewById(R.id.img_search);
        ImageView backImage = (ImageView) findViewById(R.id.img_back);
        titleText = (TextView) findViewById(R.id.txt_tittle);
        searchEdit = (EditText) findViewById(R.id.et_search);
        areaRecyclerView = (RecyclerView) findViewById(R.id.lv_area);
        sideBar = (DLSideBar) findViewById(R.id.sb_index);
        searchImage.setOnClickListener(this);
        backImage.setOnClickListener(this);
        areaRecyclerView.setVerticalScrollBarEnabled(false);
        adapter = new AreaPhoneAdapter(activityContext,
                areaPhoneBeans);
        areaRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        areaRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(onItemClickListener);
        sideBar.setOnTouchingLetterChangedListener(onLetterChangedListener);
        searchEdit.addTextChangedListener(searchWatcher);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_search:
                // In title state the search icon opens search; in search state it shows the clean
                // icon and clears the text instead.
                if (searchMode) {
                    searchMode = false;
                    initToolbar();
                } else {
                    searchEdit.setText("");
                }
                break;
            case R.id.img_back:
                // Back closes the screen only from title state; from search state it returns to
                // title state.
                if (searchMode) {
                    finish();
                } else {
                    searchMode = true;
                    initToolbar();
                }
                break;
        }
    }

    private void initToolbar() {
        if (searchMode) {
            searchImage.setImageResource(R.mipmap.ic_search);
            searchImage.setVisibility(View.VISIBLE);
            // Clearing the text triggers searchWatcher, which restores the full list and the side
            // bar.
            searchEdit.setText("");
            searchEdit.setVisibility(View.GONE);
            titleText.setVisibility(View.VISIBLE);
        } else {
            searchImage.setImageResource(R.mipmap.ic_clean);
            searchImage.setVisibility(View.VISIBLE);
            searchEdit.setVisibility(View.VISIBLE);
            searchEdit.setFocusable(true);
            titleText.setVisibility(View.GONE);
        }
    }

    private TextWatcher searchWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence searchCode, int i, int i1, int i2) {
            // Non-blank text filters the list and hides the side bar, because its positions refer
            // to the full list. Blank text restores both.
            if (!"".equals(searchCode.toString().trim())) {
                filterAreas(searchCode.toString().trim());
                sideBar.setVisibility(View.GONE);
            } else {
                sideBar.setVisibility(View.VISIBLE);
                adapter.updateData(areaPhoneBeans);
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };
    private AreaPhoneAdapter.OnItemClickListener onItemClickListener =
            new AreaPhoneAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(List<AreaPhoneBean> adapterData, int position) {
                    // Reads from adapterData, the list currently shown, so the position is correct
                    // in the filtered view too.
                    AreaPhoneBean countryBean =
                            adapterData.get(position);
                    Intent intent = new Intent();
                    intent.putExtra("areaPhoneBean", countryBean);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            };
    private DLSideBar.TouchingLetterListener onLetterChangedListener =
            new DLSideBar.TouchingLetterListener() {
                @Override
                public void onTouchingLetterChanged(String s) {
                    // Scrolls to the first entry in the full list whose initial equals the touched
                    // letter, ignoring case. With no match, nothing scrolls.
                    if (areaPhoneBeans.size() > 0) {
                        for (int i = 0; i < areaPhoneBeans.size(); i++) {
                            AreaPhoneBean participantBean =
                                    areaPhoneBeans.get(i);
                            if (0 == participantBean.fisrtSpell.compareToIgnoreCase(s)) {
                                areaRecyclerView.scrollToPosition(i);
                                return;
                            }
                        }
                    }
                }
            };

    private void filterAreas(String searchCode) {
        ArrayList<AreaPhoneBean> areaPhoneBeans2 =
                new ArrayList<>();
        for (int i = 0; i < areaPhoneBeans.size(); i++) {
            // An entry matches if its pinyin or its initial contains the text ignoring case, or if
            // its shown name contains the text exactly.
            if (containsIgnoreCase(areaPhoneBeans.get(i).name_py, searchCode) || (areaPhoneBeans.get(i).name.contains(searchCode) || containsIgnoreCase(areaPhoneBeans.get(i).fisrtSpell, searchCode))) {
                areaPhoneBeans2.add(areaPhoneBeans.get(i));
            }
        }
        adapter.updateData(areaPhoneBeans2);
    }

    public boolean containsIgnoreCase(String str, String searchStr) {
        // Both strings are upper-cased before the check, so "chi" matches "China".
        str = str.toUpperCase();
        searchStr = searchStr.toUpperCase();
        return str.contains(searchStr);
    }
}
