/*
 * Builds the category picker for the current section and forwards the user's picks to
 * clickListener. getLayoutId and showCategories both switch on the section index. Section 1 builds
 * a horizontal RadioGroup from sharedObject's categories, and sections 2 and 5 build one from the
 * selected language's categories. Sections 3 and 4 fill a ListView through CategoriesAdapter.
 * Buttons get the id position + 100, which the focus and click helpers depend on. The fields
 * initialFocus, selectedButtonId and focusSettled are shared with the posted runnables, which use
 * them to send focus back to the last chosen button.
 */
package com.zalbetro.fast.fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.zalbetro.fast.IptvApplication;
import com.zalbetro.fast.R;
import com.zalbetro.fast.adapters.CategoriesAdapter;
import com.zalbetro.fast.models.category.Category;

import java.util.ArrayList;
import java.util.List;

import app.ui.BaseActivity;
import app.ui.BaseFragment;

public class CategoriesFragment extends BaseFragment {

    /**
     * Holds the id of the last button in buildCategoryButtons that lost focus.
     */
    private int lostFocusId;
    /**
     * Holds the id of the last button in buildCategoryButtons that gained focus.
     */
    private int gainedFocusId;
    /**
     * Every build appends its buttons here; resetCategoryLayout removes the views but leaves this
     * list as it is.
     */
    private List<RadioButton> radioButtons = new ArrayList();
    /**
     * Holds the id (position + 100) of the button that focus should return to; the posted
     * runnables write it.
     */
    int selectedButtonId = 0;
    /**
     * It is false while a focus restore is pending. FocusDelayRunnable clears it when focus leaves
     * the group and sets it again after moving focus back.
     */
    boolean focusSettled = true;
    /**
     * showCategories sets this flag. The first posted focus or click run clears it and records its
     * own button as the selected one.
     */
    boolean initialFocus;
    /**
     * Holds the button that stays in the highlight color after focus left it upwards in
     * buildCategoryButtons.
     */
    private RadioButton highlightedButton = null;

    /**
     * Fills the list from the selected language's categories. With hideCategories, the adapter gets
     * an empty list. Clicks and selections are forwarded to clickListener.
     */
    public void loadCategoryList(boolean focusSelected, boolean hideCategories) {
        ListView categoryList = this.rootView.findViewById(R.id.category_list);
        List categories = new ArrayList();
        if (!hideCategories) {
            // The categories come from appState's selected language, unlike section 1, which reads
            // sharedObject.
            categories = ((BaseActivity) this.hostActivity).appState.getSelectedLanguage().getCategories();
        }
        BaseAdapter adapter = new CategoriesAdapter(this.hostActivity, categories);
        categoryList.setAdapter(adapter);
        categoryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                // The position and id are forwarded unchanged, so they index the adapter's list.
                CategoriesFragment.this.clickListener.onItemClick(parent, itemView, position, id);
            }
        });
        categoryList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View itemView, int position, long id) {
                CategoriesFragment.this.clickListener.onItemSelected(parent, itemView, position, id);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        adapter.notifyDataSetChanged();
    }

    /**
     * initialFocus and pageIndex are stored before dispatching, so the posted runnables see the
     * new flag. For example, pageIndex 2 or 5 passes every check and reaches buildCategoryButtons,
     * while 7 returns without building anything.
     */
    public void showCategories(int pageIndex, boolean focusSelected, boolean hideCategories, boolean initialFocus) {
        this.initialFocus = initialFocus;
        this.pageIndex = pageIndex;
        if (pageIndex != 1) {
            if (pageIndex != 2) {
                if (pageIndex == 3) {
                    loadRadioCategoryList(focusSelected, hideCategories);
                    return;
                } else if (pageIndex == 4) {
                    loadCategoryList(focusSelected, hideCategories);
                    return;
                } else if (pageIndex != 5) {
                    return;
                }
            }
        } else {
            buildCategoryRadioGroup(focusSelected, hideCategories, initialFocus);
            return;
        }
        buildCategoryButtons(focusSelected, hideCategories);
    }

    /**
     * This is the section 1 build; its clicks and focus changes go through the posted helper
     * classes, not through inline listeners.
     */
    public void buildCategoryRadioGroup(boolean focusSelected, boolean hideCategories, boolean initialFocus) {

        // Old buttons are removed before the hide check, so a hiding call leaves the area empty.
        LinearLayout root = resetCategoryLayout();
        if (hideCategories) return;

        RadioGroup radioGroup = new RadioGroup(this.hostActivity);
        radioGroup.setOrientation(LinearLayout.HORIZONTAL);
        radioGroup.setId(R.id.categories_radio_group);
        radioGroup.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        // The button labels come from sharedObject's categories, but the checked button is matched
        // against appState's selected category.
        List<Category> categories = ((BaseActivity) this.hostActivity).sharedObject.getCategories();
        ((BaseActivity) this.hostActivity).appState.getSelectedLanguage().getCategories();

        for (int i = 0; i < categories.size(); i++) {
            Category category = categories.get(i);
            RadioButton categoryButton = (RadioButton) getLayoutInflater().inflate(R.layout.button_category_item, root, false);
            // pageIndex is re-read from appState for every button, replacing the value
            // showCategories stored.
            this.pageIndex = ((BaseActivity) this.hostActivity).appState.getSection();
            if (this.pageIndex == 1) {
                categoryButton.setBackground(this.hostActivity.getResources().getDrawable(R.drawable.newlistchannelbutton));
            }
            categoryButton.setText(category.getName());
            // The id is the position plus 100, so the third category (i = 2) gets id 102;
            // FocusDelayRunnable subtracts 100 to compare it with the position.
            categoryButton.setId(i + 100);
            radioGroup.addView(categoryButton);
            this.radioButtons.add(categoryButton);
            // The comparison is by reference, so only the same object instance as the selected
            // category is checked.
            if (category == ((BaseActivity) this.hostActivity).appState.getSelectedCategory()) {
                categoryButton.setChecked(true);
                // focusSelected decides whether the checked button also takes focus.
                if (focusSelected) {
                    categoryButton.requestFocus(View.FOCUS_DOWN);

                    Log.i("Jalodi", "onClick111111" + categoryButton.getId());
                }
            }
            // The helpers post their work to the message queue instead of acting during the event,
            // so focus changes settle before clickListener hears about them.
            categoryButton.setOnClickListener(new CategoryClickListener(this, radioGroup, categoryButton, i));
            categoryButton.setOnFocusChangeListener(new CategoryFocusListener(this, radioGroup, categoryButton, i));
        }
        // A view can have only one parent; removing it first keeps addView from throwing if the
        // group were already attached.
        if (radioGroup.getParent() != null) ((ViewGroup) radioGroup.getParent()).removeView(radioGroup);
        root.addView(radioGroup);

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                // Check changes on a button without focus are ignored, such as the setChecked call
                // made during the build; only user-focused checks are reported.
                if (!radioGroup.findViewById(checkedId).hasFocus()) {
                    return;
                }
                // After the callback, the selected language is reset to sharedObject's first
                // language, and the TV fragment's header shows the tv label with "All".
                CategoriesFragment.this.clickListener.onRadioGroupChanged(group, checkedId);
                ((BaseActivity) CategoriesFragment.this.hostActivity).appState.setSelectedLanguage(((BaseActivity) CategoriesFragment.this.hostActivity).sharedObject.getLanguages().get(0));
                ((TvFragment) ((BaseActivity) CategoriesFragment.this.hostActivity).preferences.findFragment("fragment_tv")).headerFragment.setHeaderLanguage(CategoriesFragment.this.getString(R.string.header_text, CategoriesFragment.this.getString(R.string.tv), "All"));
            }
        });
    }

    /**
     * This mirrors loadCategoryList but fills radio_category_list, the list that the section 3
     * layout provides.
     */
    public void loadRadioCategoryList(boolean focusSelected, boolean hideCategories) {
        ListView categoryList = this.rootView.findViewById(R.id.radio_category_list);
        List categories = new ArrayList();
        if (!hideCategories) {
            categories = ((BaseActivity) this.hostActivity).appState.getSelectedLanguage().getCategories();
        }
        BaseAdapter adapter = new CategoriesAdapter(this.hostActivity, categories);
        categoryList.setAdapter(adapter);
        categoryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                CategoriesFragment.this.clickListener.onItemClick(parent, itemView, position, id);
            }
        });
        categoryList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View itemView, int position, long id) {
                CategoriesFragment.this.clickListener.onItemSelected(parent, itemView, position, id);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        adapter.notifyDataSetChanged();
    }

    /**
     * This builds the sections 2 and 5 buttons with inline listeners that report changes right
     * away, without posting.
     */
    public void buildCategoryButtons(boolean focusSelected, boolean hideCategories) {
        int layout;
        LinearLayout root = resetCategoryLayout();
        if (hideCategories) return;
        RadioGroup radioGroup = new RadioGroup(this.hostActivity);
        radioGroup.setOrientation(LinearLayout.HORIZONTAL);

        radioGroup.setId(R.id.categories_radio_group);
        radioGroup.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        List<Category> categories = ((BaseActivity) this.hostActivity).appState.getSelectedLanguage().getCategories();
        for (int i = 0; i < categories.size(); i++) {
            final Category category = categories.get(i);
            final RadioButton categoryButton;
            // Series mode picks the series layouts and the "Mobile" device type picks the phone
            // variant. For example, series mode on any other device type inflates
            // button_tv_series_category_item.
            if (((BaseActivity) this.hostActivity).appState.seriesMode) {
                if (IptvApplication.deviceType.equals("Mobile")) {
                    layout = R.layout.button_series_category_item;
                } else {
                    layout = R.layout.button_tv_series_category_item;
                }
            } else if (IptvApplication.deviceType.equals("Mobile")) {
                layout = R.layout.button_vod_category_item;
            } else {
                layout = R.layout.button_tv_vod_category_item;
            }
            categoryButton = (RadioButton) getLayoutInflater().inflate(layout, root, false);
            categoryButton.setText(category.getName());
            // The buttons stay focusable in touch mode, so they can hold focus and drive the focus
            // listener on touch screens too.
            categoryButton.setFocusable(true);
            categoryButton.setFocusableInTouchMode(true);
            categoryButton.setId(i + 100);
            radioGroup.addView(categoryButton);
            this.radioButtons.add(categoryButton);
            final int position = i;
            if (category == ((BaseActivity) this.hostActivity).appState.getSelectedCategory()) {
                categoryButton.setChecked(true);

                if (focusSelected) {
                    categoryButton.requestFocus(View.FOCUS_DOWN);
                }
            }
            categoryButton.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // A DPAD_UP press tags the button "up" and returns false, so normal focus
                    // movement still happens. The tag stays set afterwards, so any later focus
                    // loss of this button also highlights it.
                    if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                        categoryButton.setTag("up");
                    }

                    return false;
                }
            });
            categoryButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A click reports gained = true with the button's position.
                    CategoriesFragment.this.clickListener.onRadioChanged(categoryButton, true, position);
                }
            });
            categoryButton.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean gainFocus) {
                    // The previous highlight is repainted first. When another button changes
                    // focus, the old highlight goes back to the plain color. When the highlighted
                    // button itself changes, it gets the series or VOD highlight color again.
                    if (CategoriesFragment.this.highlightedButton != null && v.getId() != CategoriesFragment.this.highlightedButton.getId()) {
                        CategoriesFragment.this.highlightedButton.setTextColor(CategoriesFragment.this.hostActivity.getResources().getColor(R.color.bvp_subtitle_color));
                    } else if (CategoriesFragment.this.highlightedButton != null && v.getId() == CategoriesFragment.this.highlightedButton.getId()) {
                        CategoriesFragment.this.highlightedButton.setTextColor(((BaseActivity) CategoriesFragment.this.hostActivity).appState.seriesMode ? CategoriesFragment.this.hostActivity.getResources().getColor(R.color.color_100_0AD300) : CategoriesFragment.this.hostActivity.getResources().getColor(R.color.alert_info_test));
                    }
                    // Only the id is recorded on a gain; all coloring of the new highlight happens
                    // on a loss.
                    if (gainFocus) {
                        gainedFocusId = v.getId();
                    } else {
                        // keep the button highlighted when focus left it upwards
                        if (categoryButton.getTag() != null && categoryButton.getTag().equals("up")) {
                            highlightedButton = categoryButton;
                            categoryButton.setTextColor(((BaseActivity) hostActivity).appState.seriesMode ? hostActivity.getResources().getColor(R.color.color_100_0AD300) : hostActivity.getResources().getColor(R.color.alert_info_test));
                        }
                        lostFocusId = v.getId();
                    }
                }
            });
        }

        // This has the same single-parent guard as the section 1 build.
        if (radioGroup.getParent() != null) {
            ((ViewGroup) radioGroup.getParent()).removeView(radioGroup);
        }

        root.addView(radioGroup);

        // Unlike section 1, every check change is forwarded here, focused or not.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                CategoriesFragment.this.clickListener.onRadioGroupChanged(group, checkedId);

            }
        });
        // The group's own focus changes are only logged.
        radioGroup.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean gainFocus) {
                Log.i("test", String.valueOf(gainFocus));
            }
        });
    }


    /**
     * Clears categories_layout and returns it so that the caller can add a fresh group; both
     * RadioGroup builds call it before checking hideCategories.
     */
    public LinearLayout resetCategoryLayout() {
        LinearLayout root = this.rootView.findViewById(R.id.categories_layout);
        root.removeAllViews();
        return root;
    }

    /**
     * Also stores the section in pageIndex. Section 2 maps to fragment_vod_categories, 3 to
     * fragment_radio_catgories_list_view, 4 to fragment_catgories_list_view and 5 to
     * fragment_series_categories.
     */
    @Override
    public int getLayoutId() {
        int pageIndex = ((BaseActivity) this.hostActivity).appState.getSection();
        this.pageIndex = pageIndex;
        if (pageIndex != 1) {
            if (pageIndex == 2) {
                if (IptvApplication.deviceType.equals("Mobile")) {
                    return R.layout.fragment_vod_categories;
                }
                return R.layout.fragment_vod_categories;
            } else if (pageIndex == 3) {
                return R.layout.fragment_radio_catgories_list_view;
            } else {
                if (pageIndex == 4) {
                    return R.layout.fragment_catgories_list_view;
                }
                if (pageIndex == 5) {
                    if (IptvApplication.deviceType.equals("Mobile")) {
                        return R.layout.fragment_series_categories;
                    }
                    return R.layout.fragment_series_categories;
                }
            }
        }
        // Section 1 and any unknown section use fragment_categories.
        return R.layout.fragment_categories;
    }

    @Override
    public void initViews(View rootView) {
        ((BaseActivity) this.hostActivity).appState.refreshPending = false;
        this.title = "fragment_categories";
        // The first build always shows the categories with focusSelected true, so the selected
        // category takes focus. initialFocus starts false.
        showCategories(((BaseActivity) this.hostActivity).appState.getSection(), true, false, false);
    }

    @Override
    public void setupViews(View rootView, Bundle savedInstanceState) {

    }
}
