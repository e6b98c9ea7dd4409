/*
 * Binds the repository home page: a tab strip of categories, a vertical list, a search box, and
 * two icons that open dropdown popups for search history and for a category grid. initTab builds
 * one custom tab view per category, gives the same list to the category popup's adapter, then runs
 * the caller's listener. refreshTab later reads the categories from the "repositoryController"
 * model and writes each count onto the tab at the same index, so tab order must follow that list.
 * Picking a history row copies its keyword into the search box, and picking a grid cell selects
 * the tab at that position.
 */
package com.example.knowledgerepository.modules.repository.holder;

import android.app.Activity;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.knowledgerepository.R;
import com.example.knowledgerepository.modules.repository.api.domain.SearchHistoryEntiy;
import com.example.knowledgerepository.modules.repository.api.domain.category.category.Category;
import com.example.knowledgerepository.modules.repository.controller.RmiRepositoryController;
import com.example.knowledgerepository.modules.repository.model.RepositoryDataModel;
import com.example.knowledgerepository.modules.repository.ui.adapter.PopCategoryAdapter;
import com.example.knowledgerepository.modules.repository.ui.adapter.PopHistoryAdapter;
import com.example.knowledgerepository.modules.repository.ui.adapter.RepositoryHomePageAdapter;
import com.zendador.cloud.platform.strategy.core.business.binding.ViewHolder;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;

import java.util.List;

public class SIHRepositoryHomePageViewHolder extends ViewHolder {

    /**
     * Tabs are cleared in the constructor and added only by initTab, so tab i belongs to the i-th
     * category given there.
     */
    public TabLayout repository_home_page_tablayout;
    public final ImageView repository_show_all_category;
    public final ImageView repository_show_search_history_iv_1;
    private final RecyclerView repository_home_page_rv;
    public EditText repository_input_et_sih;
    public final View searchFancybtn;


    public static int LAYOUT_ID = R.layout.fragment_repository_home_page_sih;

    /**
     * The adapters are created once per holder and outlive any single popup, so data set on them
     * shows each time a popup is rebuilt.
     */
    public RepositoryHomePageAdapter repositoryHomePageAdapter;
    public PopHistoryAdapter popHistoryAdapter;
    public PopCategoryAdapter popCategoryAdapter;

    /**
     * Pixel text size of the count label as first seen, captured lazily; 0 means not captured yet.
     * It restores the size after a count above 999 has shrunk it.
     */
    private float defaultNumTextSizePx = 0;




    public SIHRepositoryHomePageViewHolder(View itemView) {
        super(itemView);

        repository_home_page_tablayout = itemView.findViewById(R.id.repository_home_page_tablayout);
        // Removes any tabs the layout defines, so tab indexes start at 0 with the first category
        // added by initTab.
        repository_home_page_tablayout.removeAllTabs();
        repository_show_all_category = itemView.findViewById(R.id.repository_show_all_category);
        repository_show_search_history_iv_1 = itemView.findViewById(R.id.repository_show_search_history_iv);

        searchFancybtn=itemView.findViewById(R.id.repository_search_fancybtn);
        repository_input_et_sih = itemView.findViewById(R.id.sih_repository_input_et);

        popHistoryAdapter = new PopHistoryAdapter();
        popCategoryAdapter = new PopCategoryAdapter();

        repository_show_search_history_iv_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap builds a new popup and shows it below the icon, so adapter data set in
                // the meantime is shown.
                setupPopupwindowForHistory().showAsDropDown(repository_show_search_history_iv_1);
            }
        });
        repository_show_all_category.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setupPopupwindowCategory().showAsDropDown(repository_show_all_category);
            }
        });



        repository_home_page_rv = itemView.findViewById(R.id.repository_home_page_rv_sih);
        // LinearLayoutManager defaults to vertical, so items stack in one column.
        repositoryHomePageAdapter = new RepositoryHomePageAdapter($context());
        repository_home_page_rv.setAdapter(repositoryHomePageAdapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager($context());
        repository_home_page_rv.setLayoutManager(linearLayoutManager);
    }



    public PopupWindow setupPopupwindowForHistory(){
        // The context must be an Activity, or this cast throws ClassCastException.
        Display display = ((Activity)$context()).getWindowManager().getDefaultDisplay();

        PopupWindow popupWindow = new PopupWindow($context());
        popupWindow.setOutsideTouchable(true);

        // The popup is 100 px narrower than the display: on a 1080 px wide screen it is 980 px
        // wide.
        popupWindow.setWidth(display.getWidth() - 100);

        View contentView = LayoutInflater.from($context()).inflate(R.layout.popupwindow_repository_history_sih, null);

        ListView historyListView = contentView.findViewById(R.id.repository_popupwindow_history_lv);
        historyListView.setAdapter(popHistoryAdapter);
        popupWindow.setContentView(contentView);

        historyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The history adapter's items must be SearchHistoryEntiy, or this cast fails.
                SearchHistoryEntiy item = (SearchHistoryEntiy) parent.getItemAtPosition(position);
                // Only fills the search box; no search is started here.
                repository_input_et_sih.setText(item.getHis_keyword());
                popupWindow.dismiss();
            }
        });
        return popupWindow;
    }

    public PopupWindow setupPopupwindowCategory(){

        Display display = ((Activity)$context()).getWindowManager().getDefaultDisplay();

        PopupWindow popupWindow = new PopupWindow($context());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setWidth(display.getWidth() - 100);
        View contentView = LayoutInflater.from($context()).inflate(R.layout.popupwindow_repository_category_sih, null);

        GridView categoryGridView = contentView.findViewById(R.id.repository_popupwindow_category_gv);
        categoryGridView.setAdapter(popCategoryAdapter);
        popupWindow.setContentView(contentView);

        categoryGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The grid position is used as a tab index, so grid cell 2 selects tab 2; this
                // lines up because initTab fills tabs and grid from the same list.
                repository_home_page_tablayout.getTabAt(position).select();
                popupWindow.dismiss();
            }
        });

        return popupWindow;
    }


    /**
     * Called by initTab once the tabs and the category grid's data are in place.
     */
    public interface OnsetTabListener{
        void set();
    }

    /**
     * A null list returns before adding tabs or calling the listener. Tabs are appended to any
     * already present.
     */
    public void initTab(List<Category> categories,OnsetTabListener onsetTabListener){
        if(categories == null)
            return;

        for(Category category:categories){
            String categoryName = category.getName();
            // The tab layout is passed as parent only for layout params; attachToRoot is false
            // because addTab attaches the view.
            View view = LayoutInflater.from($context()).inflate(R.layout.repository_home_pagetabitem_sih, repository_home_page_tablayout, false);
            TextView textView = view.findViewById(R.id.repository_tab_content);
            textView.setText(categoryName);
            repository_home_page_tablayout.addTab(repository_home_page_tablayout.newTab().setCustomView(view));
        }

        initCategory(categories);
        onsetTabListener.set();

    }

    /**
     * The counts come from RepositoryDataModel.setCurrentKnowledgeData, and category i's count is
     * written onto tab i.
     */
    public void refreshTab(){
        List<Category> listByTab = ((RmiRepositoryController) ControllerSupportWrapper.getController("repositoryController")).$model().getCategories();
        for(int i=0;i<listByTab.size();i++){

            View view = repository_home_page_tablayout.getTabAt(i).getCustomView();
            TextView num_tv = view.findViewById(R.id.repository_tab_num_tv);
            int numtext = listByTab.get(i).getNum();
            if(numtext == 0){
                // INVISIBLE keeps the label's space, so the tab's size stays the same whether or
                // not a count shows.
                num_tv.setVisibility(View.INVISIBLE);
            }else{
                num_tv.setVisibility(View.VISIBLE);
                if(defaultNumTextSizePx == 0){
                    // Read before any setTextSize call here, so it holds the size from the layout.
                    defaultNumTextSizePx = num_tv.getTextSize();
                }
                if(numtext > 999){
                    // Counts of four or more digits drop to 6sp. The layout's size returns when a
                    // later count is 999 or less.
                    num_tv.setTextSize(6);
                }else{
                    num_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, defaultNumTextSizePx);
                }
                // Turned into a String because setText(int) would treat the number as a resource
                // id.
                num_tv.setText(numtext + "");
            }
        }

    }

    private void initCategory(List<Category> categories){
        popCategoryAdapter.setList(categories);
    }


}
