/*
 * Each callback carries the source view or group plus one or two extra values: a button code and
 * checked state, the new text, a focus state and position, a scroll position and sender, or an
 * adapter position and row id.
 */
package app.listeners;

import android.view.View;
import android.widget.AdapterView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

/**
 * UI events that fragments and adapters forward to the host activity.
 */
public interface ClickListener {

    void onRadioChanged(RadioButton button, boolean checked, int buttonCode);

    void onTextChanged(View sender, String text);

    void onFocusChanged(View view, boolean hasFocus, int position);

    void onScrollChanged(View view, int position, int sender);

    void onRadioGroupChanged(RadioGroup parent, int checkedId);

    void onItemSelected(AdapterView<?> adapterView, View view, int position, long id);

    void onItemClick(AdapterView<?> adapterView, View view, int position, long id);
}
