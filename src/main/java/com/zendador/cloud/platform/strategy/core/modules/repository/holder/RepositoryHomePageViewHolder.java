/*
 * Binds the repository home screen: a category tab strip, a list of entries, two text inputs, and
 * three drop-down popups for the first input's search history, the second input's history, and a
 * category picker. The constructor looks up the views and creates the four popup adapters once.
 * Each icon click then builds a fresh PopupWindow that reads from those shared adapters, so a
 * popup shows whatever data the adapters hold when it opens. initTab must run before refreshTab or
 * before a category is picked, because both treat a tab's position as the index of its category in
 * the list. Picking a popup item fills an input or selects a tab, then closes the popup.
 */
package com.zendador.cloud.platform.strategy.core.modules.repository.holder;

import android.app.Activity;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.business.binding.ViewHolder;
import com.zendador.cloud.platform.strategy.core.modules.repository.api.domain.SearchHistoryEntiy;
import com.zendador.cloud.platform.strategy.core.modules.repository.api.domain.category.category.Category;
import com.zendador.cloud.platform.strategy.core.modules.repository.controller.RmiRepositoryController;
import com.zendador.cloud.platform.strategy.core.modules.repository.ui.adapter.DefaultPopCategoryAdapter;
import com.zendador.cloud.platform.strategy.core.modules.repository.ui.adapter.DefaultPopCommonPhenomenAdapter;
import com.zendador.cloud.platform.strategy.core.modules.repository.ui.adapter.DefaultPopHistoryAdapter;
import com.zendador.cloud.platform.strategy.core.modules.repository.ui.adapter.DefaultRepositoryHomePageAdapter;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;

import java.util.List;

/**
 * 字典首页
 */
public class RepositoryHomePageViewHolder extends ViewHolder {

    public static int LAYOUT_ID = R.layout.fragment_repository_home_page;
    private final RecyclerView repository_home_page_rv;

    public EditText repository_input_et;
    public EditText repository_input_other_et;

    public TabLayout repository_home_page_tablayout;
    public final ImageView repository_show_all_category;
    public final ImageView repository_show_search_history_iv;
    public final ImageView repository_show_search_other_history_iv;
    /**
     * Kept as public fields so owners can fill them with data; every popup opened later reuses
     * these same adapter instances.
     */
    public DefaultPopHistoryAdapter popHistoryAdapter;
    public DefaultPopHistoryAdapter popHistoryOtherAdapter;
    public DefaultPopCategoryAdapter popCategoryAdapter;


    public DefaultPopCommonPhenomenAdapter commonPhenomenonAdapter;


    public DefaultRepositoryHomePageAdapter repositoryHomePageAdapter;

    public final View searchFancybtn;

    public RepositoryHomePageViewHolder(View rootView) {
        super(rootView);

        repository_home_page_tablayout = rootView.findViewById(R.id.repository_home_page_tablayout);
        // Clears any tabs that came with the inflated layout, so tab positions match the category
        // list that initTab adds, one tab per category.
        repository_home_page_tablayout.removeAllTabs();

        repository_show_all_category = rootView.findViewById(R.id.repository_show_all_category);
        repository_show_search_history_iv = rootView.findViewById(R.id.repository_show_search_history_iv);
        repository_show_search_other_history_iv = rootView.findViewById(R.id.repository_show_search_other_history_iv);
        searchFancybtn = rootView.findViewById(R.id.repository_search_fancybtn);
        repository_input_et = rootView.findViewById(R.id.repository_input_dt_phenomen_et);
        repository_input_other_et = rootView.findViewById(R.id.repository_input_other_et);
        popHistoryAdapter = new DefaultPopHistoryAdapter();
        popHistoryOtherAdapter = new DefaultPopHistoryAdapter();
        popCategoryAdapter = new DefaultPopCategoryAdapter();
        commonPhenomenonAdapter = new DefaultPopCommonPhenomenAdapter();

        // Each click builds and anchors a new popup below its icon rather than reusing an earlier
        // one.
        repository_show_search_history_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setupPopupwindowForHistory().showAsDropDown(repository_show_search_history_iv);
            }
        });
        repository_show_all_category.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setupPopupwindowCategory().showAsDropDown(repository_show_all_category);
            }
        });

        repository_show_search_other_history_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setupPopupwindowForHistoryOther().showAsDropDown(repository_show_search_other_history_iv);
            }
        });

        repository_home_page_rv = rootView.findViewById(R.id.repository_home_page_rv);
        repositoryHomePageAdapter = new DefaultRepositoryHomePageAdapter($context());
        repository_home_page_rv.setAdapter(repositoryHomePageAdapter);

        // The RecyclerView needs a layout manager before it can lay out the adapter's rows.
        repository_home_page_rv.setLayoutManager(new LinearLayoutManager($context()));

    }

    /**
     * Builds the popup for the main input: a list of past searches plus a grid of common
     * phenomena. Choosing from either one writes the text into repository_input_et and dismisses
     * the popup.
     */
    public PopupWindow setupPopupwindowForHistory() {
        Display display = ((Activity) $context()).getWindowManager().getDefaultDisplay();
        final PopupWindow popupWindow = new PopupWindow($context());

        popupWindow.setOutsideTouchable(true);  // 设置popupWindow之外的地方可点击
        // Sets the width to the display width less 100 pixels, so a 1080-pixel-wide display gives
        // a 980-pixel popup.
        popupWindow.setWidth(display.getWidth() - 100);  // 设置popupWindow的宽高
        popupWindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);

        View contentView = LayoutInflater.from($context()).inflate(R.layout.popupwindow_repository_history, null);
        ListView history_lv = contentView.findViewById(R.id.repository_popupwindow_history_lv);

        // Only this popup turns on the phenomenon title and grid. The other history popup inflates
        // the same layout but leaves them as the layout defines them.
        contentView.findViewById(R.id.popupwindow_common_phenomenon_title).setVisibility(View.VISIBLE);
        GridView commonPhenomenonGV = contentView.findViewById(R.id.repository_popup_phenomenon_gv);
        commonPhenomenonGV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Grid items are cast straight to String, so commonPhenomenonAdapter must supply
                // String items.
                repository_input_et.setText((String) parent.getItemAtPosition(position));
                popupWindow.dismiss();
            }
        });
        commonPhenomenonGV.setVisibility(View.VISIBLE);
        commonPhenomenonGV.setAdapter(commonPhenomenonAdapter);

        history_lv.setAdapter(popHistoryAdapter);
        popupWindow.setContentView(contentView);

        history_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // History list items must be SearchHistoryEntiy objects, and their his_keyword
                // becomes the input text.
                SearchHistoryEntiy searchHistoryEntiy = (SearchHistoryEntiy) parent.getItemAtPosition(position);
                repository_input_et.setText(searchHistoryEntiy.getHis_keyword());
                popupWindow.dismiss();
            }
        });
        return popupWindow;
    }


    /**
     * Same sizing as the main history popup, but it has no phenomenon grid. It is fed by
     * popHistoryOtherAdapter and fills repository_input_other_et.
     */
    public PopupWindow setupPopupwindowForHistoryOther() {
        Display display = ((Activity) $context()).getWindowManager().getDefaultDisplay();
        final PopupWindow popupWindow = new PopupWindow($context());

        popupWindow.setOutsideTouchable(true);  // 设置popupWindow之外的地方可点击
        popupWindow.setWidth(display.getWidth() - 100);  // 设置popupWindow的宽高
        popupWindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);

        View contentView = LayoutInflater.from($context()).inflate(R.layout.popupwindow_repository_history, null);
        ListView history_lv = contentView.findViewById(R.id.repository_popupwindow_history_lv);
        history_lv.setAdapter(popHistoryOtherAdapter);
        popupWindow.setContentView(contentView);
        history_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SearchHistoryEntiy searchHistoryEntiy = (SearchHistoryEntiy) parent.getItemAtPosition(position);
                repository_input_other_et.setText(searchHistoryEntiy.getHis_keyword());
                popupWindow.dismiss();
            }
        });
        return popupWindow;

    }

    /**
     * Builds the category picker as a grid fed by popCategoryAdapter, sized the same way as the
     * history popups.
     */
    public PopupWindow setupPopupwindowCategory() {
        Display display = ((Activity) $context()).getWindowManager().getDefaultDisplay();
        final PopupWindow popupWindow = new PopupWindow($context());

        popupWindow.setOutsideTouchable(true);  // 设置popupWindow之外的地方可点击
        popupWindow.setWidth(display.getWidth() - 100);  // 设置popupWindow的宽高
        popupWindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);

        View contentView = LayoutInflater.from($context()).inflate(R.layout.popupwindow_repository_category, null);
        GridView categoryGv = contentView.findViewById(R.id.repository_popupwindow_category_gv);
        categoryGv.setAdapter(popCategoryAdapter);
        popupWindow.setContentView(contentView);
        categoryGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Uses the grid position as the tab position. This lines up because initTab adds
                // one tab per category in list order and passes that same list to
                // popCategoryAdapter.
                repository_home_page_tablayout.getTabAt(position).select();
                popupWindow.dismiss();
            }
        });
        return popupWindow;
    }


    /**
     * With a null list it returns early, and the listener is not called. Otherwise it adds one
     * custom tab view per category, hands the list to the category popup, and only then calls the
     * listener, so the listener sees a complete tab strip.
     */
    public void initTab(List<Category> categories, OnsetTabListener onsetTabListener) {

        if (categories == null) {
            return;
        }

        for (Category category : categories) {
            String title = category.getName();
            // Inflated without attaching it to the TabLayout. The view is added through
            // setCustomView on the new tab instead.
            View tabView = LayoutInflater.from($context()).inflate(R.layout.repository_home_pagetabitem_, repository_home_page_tablayout, false);
            TextView tab_content = tabView.findViewById(R.id.repository_tab_content);
            tab_content.setText(title);
            repository_home_page_tablayout.addTab(repository_home_page_tablayout.newTab().setCustomView(tabView));
        }
        initCategory(categories);
        onsetTabListener.set();
    }


    /**
     * Updates each tab's count badge from the categories held by the controller registered as
     * "repositoryController". Category i is matched to tab i, the order initTab used.
     */
    public void refreshTab() {
        List<Category> categories = ((RmiRepositoryController) ControllerSupportWrapper.getController("repositoryController")).$model().getCategories();
        for (int i = 0; i < categories.size(); i++) {
            View customView = repository_home_page_tablayout.getTabAt(i).getCustomView();
            TextView repository_tab_num_tv = customView.findViewById(R.id.repository_tab_num_tv);
            int num = categories.get(i).getNum();
            // A count of 3, for example, shows "3". A count of 0 hides the badge with INVISIBLE,
            // which keeps its space in the tab layout.
            if (num != 0) {
                repository_tab_num_tv.setVisibility(View.VISIBLE);
                repository_tab_num_tv.setText("" + num);
            } else {
                repository_tab_num_tv.setVisibility(View.INVISIBLE);
            }
        }
    }

    private void initCategory(List<Category> categories) {
        popCategoryAdapter.setList(categories);
    }


    /**
     * Called once initTab has added every tab and filled the category popup.
     */
    public interface OnsetTabListener {
        void set();
    }


}
