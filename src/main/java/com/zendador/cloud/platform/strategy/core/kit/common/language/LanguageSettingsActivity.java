package com.zendador.cloud.platform.strategy.core.kit.common.language;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.zendador.cloud.platform.strategy.core.kit.R;
import com.zendador.cloud.platform.strategy.core.kit.common.language.config.LanguageConfig;

import java.util.Arrays;
import java.util.List;

/**
 * Lets the user pick the app language: follow the system, Chinese or English. Picking another
 * language than the saved one saves it, posts LanguageUpdateEvent and finishes with RESULT_OK;
 * picking the same one finishes with RESULT_CANCELED.
 */
public class LanguageSettingsActivity extends AppCompatActivity {

    /** Saved values, in the order of the kit_language_names array. */
    private static final List<String> LANGUAGE_VALUES = Arrays.asList(LanguageConfig.LANGUAGE_DEFAULT, "zh", "en");

    /** The screen's texts follow the language saved in the language settings. */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LanguageManager.attachBaseContext(newBase));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.kit_language_settings_title);

        ListView listView = new ListView(this);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice,
                getResources().getStringArray(R.array.kit_language_names)));
        setContentView(listView);

        LanguageConfig config = LanguageConfig.newInstance(this);
        int current = LANGUAGE_VALUES.indexOf(config.getLanguageValue());
        listView.setItemChecked(current < 0 ? 0 : current, true);

        listView.setOnItemClickListener((parent, view, position, id) -> {
            String value = LANGUAGE_VALUES.get(position);
            if (value.equals(config.getLanguageValue())) {
                setResult(Activity.RESULT_CANCELED);
            } else {
                config.setLanguageValue(value);
                LanguageUpdateEvent.create().post(value);
                setResult(Activity.RESULT_OK);
            }
            finish();
        });
    }
}
