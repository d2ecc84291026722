package app.ui;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.zalbetro.fast.R;


/**
 * Singleton that holds the latest context passed. createPopupWindow casts that context to
 * BaseActivity, so any other context type throws ClassCastException there.
 */
public class GridPopupFactory {
    private static volatile GridPopupFactory instance;
    private static Object lock = new Object();
    private Context context;

    public static GridPopupFactory getInstance(Context context) {
        GridPopupFactory localRef = instance;
        if (localRef == null) {
            synchronized (lock) {
                localRef = instance;
                if (localRef == null) {
                    instance = localRef = new GridPopupFactory(context);
                }
            }
        }
        localRef.context = context;
        return localRef;
    }

    public GridPopupFactory(Context context) {
        this.context = context;
    }

    public GridView createGridView(int columns) {
        GridView gridView = new GridView(context);
        gridView.setNumColumns(columns);
        // getDimension returns pixels as a float; the int cast drops the fraction.
        gridView.setPadding((int) context.getResources().getDimension(R.dimen.dimen_20dp), (int) context.getResources().getDimension(R.dimen.dimen_20dp), (int) context.getResources().getDimension(R.dimen.dimen_20dp), (int) context.getResources().getDimension(R.dimen.dimen_20dp));
        gridView.setHorizontalSpacing((int) context.getResources().getDimension(R.dimen.dimen_10dp));
        gridView.setVerticalSpacing((int) context.getResources().getDimension(R.dimen.dimen_10dp));
        gridView.setSelector(context.getResources().getDrawable(R.drawable.selector_grid_item_focused));
        gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        gridView.setBackground(context.getResources().getDrawable(R.color.color_80_000000));
        return gridView;
    }

    // Dismisses the popup currently shown by the activity and returns a fresh one.
    public PopupWindow createPopupWindow() {
        // Only the window from appState is dismissed. The new window is not stored back here, so
        // what getPopupWindow returns next depends on the caller.
        PopupWindow selectorPopupWindow = ((BaseActivity) context).appState.getPopupWindow();
        if(selectorPopupWindow != null) {
            selectorPopupWindow.dismiss();
        }
        selectorPopupWindow = new PopupWindow();
        // Focusable, so the popup takes key input away from the activity while shown.
        selectorPopupWindow.setFocusable(true);
        selectorPopupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        selectorPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        return selectorPopupWindow;
    }

}
