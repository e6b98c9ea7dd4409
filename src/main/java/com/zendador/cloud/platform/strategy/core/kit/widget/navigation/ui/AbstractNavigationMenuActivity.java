package com.zendador.cloud.platform.strategy.core.kit.widget.navigation.ui;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendador.cloud.platform.strategy.core.kit.R;
import com.zendador.cloud.platform.strategy.core.kit.common.language.LanguageManager;
import com.zendador.cloud.platform.strategy.core.kit.tools.ConversionTools;
import com.zendador.cloud.platform.strategy.core.kit.widget.navigation.interfaces.OnItemClickListener;
import com.zendador.cloud.platform.strategy.core.kit.widget.navigation.model.NavigationMenuItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity with a navigation drawer: a user header (userName, userEmail), the menu entries and up
 * to two footer entries, beside a container for the page fragment. onInit sets it up with
 * with(...), setNavigationMenuItems, the footer calls and finally build().
 */
public abstract class AbstractNavigationMenuActivity extends AppCompatActivity {

    public static final int THEME_LIGHT = 0;
    public static final int THEME_DARK = 1;

    protected TextView userName;
    protected TextView userEmail;

    private DrawerLayout drawerLayout;
    private View drawerView;
    private View userHeader;
    private LinearLayout menuList;
    private TextView footerView;
    private TextView footerSecondView;

    private OnItemClickListener onItemClickListener;
    private int themeStyle = THEME_LIGHT;
    private List<NavigationMenuItem> menuItems = new ArrayList<>();

    /**
     * Sets up the drawer; runs at the end of onCreate.
     */
    public abstract void onInit(Bundle savedInstanceState);

    /** The screen's texts follow the language saved in the language settings. */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LanguageManager.attachBaseContext(newBase));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The platform read the title, the app's name, in the system's language.
        setTitle(getApplicationInfo().labelRes);
        setContentView(R.layout.kit_activity_navigation_menu);
        drawerLayout = findViewById(R.id.kit_navigation_drawer_layout);
        drawerView = findViewById(R.id.kit_navigation_drawer);
        userHeader = findViewById(R.id.kit_navigation_user_header);
        userName = findViewById(R.id.kit_navigation_user_name);
        userEmail = findViewById(R.id.kit_navigation_user_email);
        menuList = findViewById(R.id.kit_navigation_menu_list);
        footerView = findViewById(R.id.kit_navigation_footer);
        footerSecondView = findViewById(R.id.kit_navigation_footer_second);
        onInit(savedInstanceState);
    }

    /**
     * Sets who is told about taps on menu entries and the drawer colours, THEME_LIGHT or
     * THEME_DARK.
     */
    public AbstractNavigationMenuActivity with(OnItemClickListener listener, int themeStyle) {
        this.onItemClickListener = listener;
        this.themeStyle = themeStyle;
        return this;
    }

    public AbstractNavigationMenuActivity setNavigationMenuItems(List<NavigationMenuItem> items) {
        this.menuItems = items == null ? new ArrayList<>() : new ArrayList<>(items);
        return this;
    }

    public AbstractNavigationMenuActivity footerItem(@StringRes int name, @DrawableRes int icon) {
        setupFooter(footerView, name, icon);
        return this;
    }

    public AbstractNavigationMenuActivity setOnClickFooter(View.OnClickListener listener) {
        footerView.setOnClickListener(closingDrawer(listener));
        return this;
    }

    public AbstractNavigationMenuActivity footerSecondItem(@StringRes int name, @DrawableRes int icon) {
        setupFooter(footerSecondView, name, icon);
        return this;
    }

    public AbstractNavigationMenuActivity setOnClickFooterSecond(View.OnClickListener listener) {
        footerSecondView.setOnClickListener(closingDrawer(listener));
        return this;
    }

    /**
     * Makes the user header tappable; null makes it inert.
     */
    public AbstractNavigationMenuActivity setOnClickUser(View.OnClickListener listener) {
        userHeader.setOnClickListener(listener == null ? null : closingDrawer(listener));
        userHeader.setClickable(listener != null);
        return this;
    }

    /**
     * Shows the menu entries set so far. with(...) must have been called first, otherwise an
     * IllegalStateException is thrown.
     */
    public void build() {
        if (onItemClickListener == null) {
            throw new IllegalStateException("with(OnItemClickListener, int) must be called before build()");
        }
        boolean dark = themeStyle == THEME_DARK;
        int textColor = dark ? Color.WHITE : Color.parseColor("#212121");
        drawerView.setBackgroundColor(dark ? Color.parseColor("#303030") : Color.WHITE);
        footerView.setTextColor(textColor);
        footerSecondView.setTextColor(textColor);

        menuList.removeAllViews();
        for (int position = 0; position < menuItems.size(); position++) {
            NavigationMenuItem item = menuItems.get(position);
            if (item.isHide()) {
                continue;
            }
            if (item.isSeparator()) {
                View line = new View(this);
                line.setBackgroundColor(dark ? Color.DKGRAY : Color.parseColor("#E0E0E0"));
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ConversionTools.dip2px(1));
                params.topMargin = params.bottomMargin = ConversionTools.dip2px(8);
                menuList.addView(line, params);
                continue;
            }
            menuList.addView(createRow(item, position, textColor));
        }
    }

    /**
     * Shows fragment in the page container and closes the drawer.
     */
    public void replaceFragment(Fragment fragment) {
        if (fragment == null) {
            return;
        }
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.kit_navigation_container, fragment)
                .commitAllowingStateLoss();
        drawerLayout.closeDrawer(GravityCompat.START);
    }

    private View createRow(NavigationMenuItem item, int position, int textColor) {
        LinearLayout row = new LinearLayout(this);
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setGravity(Gravity.CENTER_VERTICAL);
        int padding = ConversionTools.dip2px(16);
        row.setPadding(padding, 0, padding, 0);
        row.setMinimumHeight(ConversionTools.dip2px(48));
        if (item.getIcon() != 0) {
            ImageView icon = new ImageView(this);
            icon.setImageResource(item.getIcon());
            LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(
                    ConversionTools.dip2px(24), ConversionTools.dip2px(24));
            iconParams.rightMargin = ConversionTools.dip2px(24);
            row.addView(icon, iconParams);
        }
        TextView name = new TextView(this);
        name.setText(item.getName());
        name.setTextSize(15);
        name.setTextColor(textColor);
        row.addView(name);
        row.setOnClickListener(v -> {
            drawerLayout.closeDrawer(GravityCompat.START);
            onItemClickListener.onItemClick(position);
        });
        return row;
    }

    private void setupFooter(TextView footer, @StringRes int name, @DrawableRes int icon) {
        footer.setText(name);
        footer.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0);
        footer.setVisibility(View.VISIBLE);
    }

    private View.OnClickListener closingDrawer(View.OnClickListener listener) {
        return v -> {
            drawerLayout.closeDrawer(GravityCompat.START);
            if (listener != null) {
                listener.onClick(v);
            }
        };
    }
}
