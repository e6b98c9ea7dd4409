/*
 * Binds a dynamic-test panel: a spinner of test entries headed by a placeholder, text fields
 * describing the chosen test, and a content area whose widgets depend on the test type. Callers
 * load the entries with setDynamicInfos, then call showDynamicInfo, which copies the entity,
 * selects its spinner row and rebuilds the content area through updateView. Live readings come in
 * through updateValues and edited parameters go out through getDynamicInfo. Both send the data to
 * whichever content widget updateView created last. Listeners must be set before showDynamicInfo,
 * because they are only attached when a widget is created.
 */
package com.zendador.cloud.platform.strategy.core.widget.test;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.zendador.cloud.platform.sdk.carbox.protocol.config.CylinderTestType;
import com.zendador.cloud.platform.sdk.carbox.protocol.config.DynamicTestType;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dynamic.DynamicInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dynamic.DynamicParameterInfoEntity;
import com.zendador.cloud.platform.sdk.core.bridge.GsonConvertFactory;
import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.business.binding.ViewHolder;
import com.zendador.cloud.platform.strategy.core.business.design.DynamicTestDesignFactory;
import com.zendador.cloud.platform.strategy.core.kit.common.adapters.SimpleSpinnerAdapter;
import com.zendador.cloud.platform.strategy.core.kit.widget.CompatSpinner;
import com.zendador.cloud.platform.strategy.core.kit.widget.button.FancyButton;
import com.zendador.cloud.platform.strategy.core.kit.widget.form.FormSimpleItemView;
import com.zendador.cloud.platform.strategy.core.tools.ItemStyleVerifyTools;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DynamicTestViewHolder extends ViewHolder {

    public static final int LAYOUT_ID = R.layout.widget_dynamic_test_panel;

    public final CompatSpinner testTermSpinner;

    public final TextView testTermTipsTextView;

    public final ScrollView testItemContentScrollView;

    public final FormSimpleItemView testPurposeItemView;

    public final FormSimpleItemView testConditionItemView;

    public final FormSimpleItemView testStepItemView;

    public final FormSimpleItemView testStatusItemView;

    public final LinearLayout testContentLayout;

    public final FancyButton settingButton;

    private CylinderDeactivationTestView.OnCylinderStatusChangeListener onCylinderStatusChangeListener;

    private SimpleSpinnerAdapter<DynamicInfoEntity> testTermAdapter;
    /**
     * Backs the spinner, so an index here is also a spinner position; index 0 is always the
     * placeholder added by setDynamicInfos.
     */
    private List<DynamicInfoEntity> items;
    /**
     * A private copy of the shown entity; updateValues and getDynamicInfo change its parameter
     * list in place.
     */
    private DynamicInfoEntity dynamicInfo;

    /**
     * At most one of these two fields is non-null at a time. updateView clears both and then sets
     * at most one, and the other methods use them to pick where values go.
     */
    protected CylinderDeactivationTestView cylinderDeactivationTestView;
    protected DynamicTestContentView dynamicTestContentView;

    public DynamicTestViewHolder(View view) {
        super(view);

        testTermSpinner = (CompatSpinner) view.findViewById(R.id.test_term_spinner);
        testTermTipsTextView = (TextView)view.findViewById(R.id.test_term_tips_textView);
        testItemContentScrollView = (ScrollView)view.findViewById(R.id.text_item_content_scrollView);
        testPurposeItemView = (FormSimpleItemView)view.findViewById(R.id.test_purpose_itemView);
        testConditionItemView = (FormSimpleItemView)view.findViewById(R.id.test_condition_itemView);
        testStepItemView = (FormSimpleItemView)view.findViewById(R.id.test_step_itemView);
        testStatusItemView = (FormSimpleItemView)view.findViewById(R.id.test_status_itemView);
        testContentLayout = (LinearLayout)view.findViewById(R.id.test_content_layout);

        settingButton = (FancyButton)view.findViewById(R.id.setting_button);
        // Starts hidden; only updateView shows it, once a test with settings is on screen.
        settingButton.setVisibility(View.GONE);

        testTermAdapter = new SimpleSpinnerAdapter<DynamicInfoEntity>($context()) {
            @Override
            protected String getItemContent(DynamicInfoEntity value) {
                return value.name;
            }
        };
        testTermSpinner.setAdapter(testTermAdapter);
    }

    /**
     * Rebuilds the entity from its JSON form, so later edits to the parameter values of the held
     * copy work on a separate object from the caller's.
     */
    private static DynamicInfoEntity copy(DynamicInfoEntity sourceEntity){
        String text = GsonConvertFactory.getInstance().toJson(sourceEntity);
        return GsonConvertFactory.getInstance().fromJson(text, DynamicInfoEntity.class);
    }

    public DynamicInfoEntity getCurrentDynamicInfo(){
        return dynamicInfo;
    }

    public DynamicTestType getCurrentDynamicTestType(){
        return DynamicTestType.parseDynamicInfoEntity(dynamicInfo);
    }

    /**
     * A null list counts as empty, so after this call the list always holds at least the
     * placeholder. For example, two entries give rows [placeholder (sid -1), A, B].
     */
    public void setDynamicInfos(List<DynamicInfoEntity> entities) {
        items = new ArrayList<>();

        DynamicInfoEntity defaultTest = new DynamicInfoEntity();
        defaultTest.sid = -1;
        defaultTest.name = $context().getString(R.string.dynamic_test_label_select_project);
        items.add(defaultTest);
        items.addAll(entities == null ? new ArrayList<DynamicInfoEntity>() : entities);

        testTermAdapter.setList(items);
    }

    /**
     * Returns false when no list is loaded, sid is null or no row has that sid. For example, with
     * rows [placeholder, sid 5], changeTestTerm(5) selects position 1 and returns true.
     */
    public boolean changeTestTerm(Integer sid){
        if (items != null && sid != null) {
            for (int i = 0; i < items.size(); i++) {
                if(sid.equals(items.get(i).sid)){
                    testTermSpinner.setSelection(i);
                    return true;
                }
            }
        }

        return false;
    }

    public void showDynamicInfo(DynamicInfoEntity dynamicInfo){
        // Works on a copy, so later value updates do not change the caller's entity.
        this.dynamicInfo = copy(dynamicInfo);

        boolean isContains = false;
        if(items != null && this.dynamicInfo != null) {
            for (int i = 0; i < items.size(); i++) {

                if(items.get(i).sid.equals(this.dynamicInfo.sid)){
                    testTermSpinner.setSelection(i);
                    isContains = true;
                    break;
                }
            }
        }

        testPurposeItemView.setItemValue(this.dynamicInfo != null ? this.dynamicInfo.testPurpose : null);
        testConditionItemView.setItemValue(this.dynamicInfo != null ? this.dynamicInfo.testConditions : null);
        testStepItemView.setItemValue(this.dynamicInfo != null ? this.dynamicInfo.testProcedures : null);

        // The status field is cleared on each new test; nothing in this class fills it again.
        testStatusItemView.setItemValue(null);

        // This must come before updateView, which reads the scroll view's visibility to decide on
        // the setting button. A test that is not in the list keeps its content area invisible.
        testItemContentScrollView.setVisibility(isContains ? View.VISIBLE : View.INVISIBLE);
        // updateView hides the button again first and shows it only for test types that allow
        // settings, so this line alone does not decide the final state.
        settingButton.setVisibility(isContains ? View.VISIBLE : View.GONE);

        updateView();
    }

    /**
     * Pulls the current parameters from the active widget and returns the held copy itself. If no
     * content widget is active, the copy is returned unchanged. If nothing has been shown, it
     * returns null.
     */
    public DynamicInfoEntity getDynamicInfo() throws ItemStyleVerifyTools.VerifyException {
        if(cylinderDeactivationTestView != null){
            DynamicInfoEntity dynamicInfo = cylinderDeactivationTestView.getSettingDynamicInfo();
            // Only the parameter list is taken from the cylinder view; the other fields of the
            // held copy stay as they were.
            this.dynamicInfo.dynamicParameterInfos = dynamicInfo.dynamicParameterInfos;
        } else if(dynamicTestContentView != null){
            DynamicInfoEntity dynamicInfo = dynamicTestContentView.getDynamicInfo();
            if(dynamicInfo != null){
                this.dynamicInfo.dynamicParameterInfos = dynamicInfo.dynamicParameterInfos;
            }
        } else if (testContentLayout.getChildCount() > 0
                && this.dynamicInfo.dynamicParameterInfos != null
                && this.dynamicInfo.dynamicParameterInfos.size() > 0) {
            List<DynamicParameterInfoEntity> parameterInfos = new ArrayList<>();

            for (int i = 0; i < testContentLayout.getChildCount(); i++) {
                View view = testContentLayout.getChildAt(i);

                if (view instanceof DynamicParameterItemView) {
                    try {
                        DynamicParameterItemView itemView = (DynamicParameterItemView) view;
                        DynamicParameterInfoEntity parameterInfo = itemView.getDynamicParameterInfo();
                        parameterInfos.add(parameterInfo);
                    } catch (ItemStyleVerifyTools.VerifyException e) {
                        ThrowableExtension.printStackTrace(e);
                        // The stack trace is logged and the error is rethrown, so one invalid row
                        // makes the whole read fail and leaves the held parameters untouched.
                        throw e;
                    }
                } else if (view instanceof DPFTestView) {
                    DPFTestView dpfTestView = (DPFTestView) view;
                    DynamicInfoEntity dynamicInfo = dpfTestView.getDynamicInfo();
                    List<DynamicParameterInfoEntity> dynamicParameterInfos = dynamicInfo.dynamicParameterInfos;
                    // A DPF view adds all of its parameters at once, where a parameter row adds
                    // just one.
                    parameterInfos.addAll(dynamicParameterInfos);
                }
            }

            this.dynamicInfo.dynamicParameterInfos = new ArrayList<>(parameterInfos);
        }

        return dynamicInfo;
    }

    /**
     * Values are keyed by parameter sid. An empty map does nothing: no values are reset and the
     * view is not refreshed.
     */
    public void updateValues(Map<Integer, String> valueMap){
        if(Check.isEmpty(valueMap)){
            return;
        }

        if (dynamicInfo != null && dynamicInfo.dynamicParameterInfos != null) {
            for (DynamicParameterInfoEntity dynamicParameterInfo : dynamicInfo.dynamicParameterInfos) {
                // In cylinder mode each value is reset first, so only parameters named in this map
                // keep a value. In other modes, parameters missing from the map keep their old
                // values.
                if(this.cylinderDeactivationTestView != null){
                    dynamicParameterInfo.value = null;
                }

                String text = valueMap.get(dynamicParameterInfo.sid);
                if (text != null) {
                    dynamicParameterInfo.value = text;
                }
            }
        }

        if(this.cylinderDeactivationTestView != null){

            int cylinderId = 0;
            int state = 0;
            // Only one status is passed on: the last entry with a non-empty value wins, in the
            // map's iteration order. For example, {3:"1"} gives setCylinderTestStatus(3, 1), and a
            // map with only empty values gives (0, 0).
            for (Map.Entry<Integer, String> entry : valueMap.entrySet()) {

                // entries with an empty value or a missing key are skipped
                try {
                    if (TextUtils.isEmpty(entry.getValue())) {
                        continue;
                    }
                    // A null key fails to unbox here; the catch skips that entry.
                    cylinderId = entry.getKey();
                } catch (Exception e) {
                    continue;
                }

                try {
                    // If parsing fails, state keeps its value from an earlier entry, while
                    // cylinderId already holds this entry's key.
                    state = Integer.parseInt(entry.getValue());
                } catch (Exception e) {
                }
            }

            this.cylinderDeactivationTestView.setCylinderTestStatus(cylinderId, state);

        } else if(dynamicTestContentView != null){
            dynamicTestContentView.setParams(valueMap);
        } else {
            // With no content widget, the rows are rebuilt so that they show the values just
            // written into the parameters.
            updateView();
        }
    }

    /**
     * Drops all content widgets and builds new ones for the held entity. The placeholder (sid -1)
     * or a null entity leaves the area empty.
     */
    private void updateView(){

        settingButton.setVisibility(View.GONE);
        testContentLayout.removeAllViews();

        if(this.cylinderDeactivationTestView != null){
            this.cylinderDeactivationTestView = null;
        }

        if(this.dynamicTestContentView != null){
            this.dynamicTestContentView = null;
        }

        if(this.dynamicInfo != null && this.dynamicInfo.sid.intValue() > 0){

            // Stays true for the parameter-row and not-supported cases, which may show the setting
            // button; the other branches turn it off.
            boolean bDisplaySetting = true;

            DynamicTestType testType = DynamicTestType.parseDynamicInfoEntity(this.dynamicInfo);
            switch (testType) {
                case Startup:
                case Actuator:
                case Mileage: {
                    //参考数据
                    addDefaultTesting();
                } break;
                case DPF: {
                    //DPF手动再生
                    addDPFTesting();
                    bDisplaySetting = false;
                } break;
                case CylinderDeactivation: {
                    //气缸休眠
                    addCylinderTest();
                    bDisplaySetting = false;
                } break;
                case Memory:
                case SolenoidValve: {
                    //不支持的
                    addNoSupported();
                } break;
                default:{
                    addContentView();
                    bDisplaySetting = false;
                } break;
            }

            // 更新不到，尝试添加参考数据
            if(testContentLayout.getChildCount() <= 0){
                addDefaultTesting();
            }

            // The button needs both a type that allows settings and a test found in the spinner
            // list, as showDynamicInfo records through the scroll view's visibility.
            if(bDisplaySetting && testItemContentScrollView.getVisibility() == View.VISIBLE){
                settingButton.setVisibility(View.VISIBLE);
            }
        }
    }

    private void addNoSupported(){
        TextView descView = new TextView(testContentLayout.getContext());
        descView.setText(R.string.detection_dynamic_test_label_not_support);

        testContentLayout.addView(descView);
    }

    /**
     * Adds one row per parameter; parameters for which create returns no view are skipped, so
     * there can be fewer rows than parameters.
     */
    private void addDefaultTesting() {
        if (dynamicInfo != null && dynamicInfo.dynamicParameterInfos != null) {
            for (DynamicParameterInfoEntity dynamicParameterInfo : dynamicInfo.dynamicParameterInfos) {
                DynamicParameterItemView itemView = DynamicParameterItemView.create($context(), dynamicParameterInfo);
                if(itemView != null){
                    testContentLayout.addView(itemView);
                }
            }
        }
    }

    /**
     * The listener is attached before display. A null from the factory leaves
     * dynamicTestContentView unset, so updateView falls back to parameter rows.
     */
    private void addContentView(){
        DynamicTestContentView contentView = DynamicTestDesignFactory.getInstance().createContentView(dynamicInfo);
        if(contentView != null){
            contentView.setOnExecuteListener(onExecuteListener);
            contentView.display(dynamicInfo);
            testContentLayout.addView(contentView);
            dynamicTestContentView = contentView;
        }
    }

    /**
     * Only read when a content view is created, so a new listener takes effect at the next
     * showDynamicInfo or updateView.
     */
    private DynamicTestContentView.OnExecuteListener onExecuteListener;
    public void setOnExecuteListener(DynamicTestContentView.OnExecuteListener onExecuteListener){
        this.onExecuteListener = onExecuteListener;
    }

    private DPFTestView.OnActionClickListener onActionClickListener;
    /**
     * Nothing is added when the entity has no parameter list; updateView then tries the
     * parameter-row fallback.
     */
    private void addDPFTesting() {

        if (dynamicInfo != null && dynamicInfo.dynamicParameterInfos != null) {
            DPFTestView dpfTestView = new DPFTestView($context());
            dpfTestView.setOnActionClickListener(onActionClickListener);
            dpfTestView.setDynamicInfo(dynamicInfo);
            testContentLayout.addView(dpfTestView);
        }
    }

    public void setOnActionClickListener(DPFTestView.OnActionClickListener onActionClickListener){
        this.onActionClickListener = onActionClickListener;
    }

    /**
     * The reference stored here sends getDynamicInfo, updateValues and getCylinderTestType to this
     * view until the next rebuild.
     */
    private void addCylinderTest(){
        if (dynamicInfo != null && dynamicInfo.dynamicParameterInfos != null) {
            CylinderDeactivationTestView cylinderDeactivationTestView = new CylinderDeactivationTestView($context());
            if(cylinderDeactivationTestView != null){
                testContentLayout.addView(cylinderDeactivationTestView);
                cylinderDeactivationTestView.setCylinderStatusChangeListener(onCylinderStatusChangeListener);
                cylinderDeactivationTestView.setDynamicInfo(dynamicInfo);
            }

            this.cylinderDeactivationTestView = cylinderDeactivationTestView;
        }
    }

    /**
     * Like the other listener setters, this only affects cylinder views created after the call.
     */
    public void setOnCylinderStatusChangeListener(CylinderDeactivationTestView.OnCylinderStatusChangeListener onCylinderStatusChangeListener){
        this.onCylinderStatusChangeListener = onCylinderStatusChangeListener;
    }

    /**
     * Returns null unless the cylinder deactivation test is the one currently shown.
     */
    public CylinderTestType getCylinderTestType(){
        CylinderTestType cylinderTestType = null;
        if(cylinderDeactivationTestView != null){
            cylinderTestType = cylinderDeactivationTestView.getCylinderTestType();
        }

        return cylinderTestType;
    }

    /**
     * Shows the text under the spinner until dismissTips clears and hides it.
     */
    public void showTips(String text){
        testTermTipsTextView.setText(text);
        testTermTipsTextView.setVisibility(View.VISIBLE);
    }

    public void dismissTips(){
        testTermTipsTextView.setText(null);
        testTermTipsTextView.setVisibility(View.GONE);
    }

    public void setTestTermSpinnerEnabled(boolean enabled){
        testTermSpinner.setEnabled(enabled);
    }
}
