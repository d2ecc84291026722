/*
 * Walks the movie browser: category, language, search, opening a tile, adding it to favourites and
 * toggling the favourites-only view with its header texts. grid() returns the inner
 * VodGridFragment only while the BrowseFragment is resumed, and names() reads titles from its
 * adapter, so each assertion sees the list currently shown.
 */
package com.zalbetro.fast;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalbetro.fast.activities.MainActivity;
import com.zalbetro.fast.adapters.VodAdapter;
import com.zalbetro.fast.fragments.BrowseFragment;
import com.zalbetro.fast.fragments.VodGridFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VodBrowseTest extends AppTestSupport {

    @Test
    public void vodButtonBrowsesByCategoryLanguageSearchAndFavourites() {
        MainActivity activity = startMain();
        click(activity.findViewById(R.id.button_vod));
        waitFor(() -> grid(activity) != null && grid(activity).getAdapter() != null);
        BrowseFragment browse = (BrowseFragment) fragment(activity, "fragment_vod");
        assertEquals(Arrays.asList("The Long Road", "Quiet Harbour"), names(activity));

        View categories = activity.findViewById(R.id.frame_categories);
        click(categories.findViewById(101));
        assertEquals("Action", activity.appState.getSelectedCategory().getName());
        assertEquals(Arrays.asList("Desert Chase", "Night Runner"), names(activity));

        click(activity.findViewById(R.id.change_language));
        GridView languages = (GridView) activity.appState.getPopupWindow().getContentView();
        // Position 2 of the language grid is Arabic, which leaves Desert Chase of the two Action
        // titles.
        languages.performItemClick(null, 2, 0);
        assertEquals("Arabic", activity.appState.getSelectedLanguage().getName());
        assertEquals(Arrays.asList("Desert Chase"), names(activity));

        ((EditText) browse.getView().findViewById(R.id.search_input_jal)).setText("ROAD");
        // Search is not confined to the Arabic Action list: ROAD returns The Long Road, which
        // neither filter showed, and matching ignores case.
        assertEquals(Arrays.asList("The Long Road"), names(activity));

        RecyclerView list = grid(activity).getView().findViewById(R.id.vod_list);
        // The RecyclerView needs an explicit measure and layout before it has child views to
        // click.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        click(list.getChildAt(0));
        waitFor(() -> fragment(activity, "fragment_vod_detail") != null && fragment(activity, "fragment_vod_detail").isResumed());
        click(activity.findViewById(R.id.button_favorite));
        waitFor(() -> activity.findViewById(R.id.detail_fav).getVisibility() == View.VISIBLE);
        Map<String, String> fields = server.lastFields("/api/favorites");
        assertEquals("add", fields.get("action"));
        assertEquals("2", fields.get("type"));
        assertEquals("101", fields.get("id"));

        activity.onBackPressed();
        // Waits until the first item reports isFav, not just until the grid is back.
        waitFor(() -> grid(activity) != null && grid(activity).getAdapter() != null
                && grid(activity).getAdapter().getItem(0).isFav());

        // The favourites toggle switches the list and both labels; a second click restores the
        // Arabic list and the original labels.
        click(activity.findViewById(R.id.show_favorites));
        assertEquals(Arrays.asList("The Long Road"), names(activity));
        assertEquals("Movies - Favourite movies", text(activity, R.id.header_language));
        assertEquals("Show all", text(activity, R.id.show_favorites_txt));
        click(activity.findViewById(R.id.show_favorites));
        assertEquals(Arrays.asList("Desert Chase"), names(activity));
        assertEquals("Movies - Arabic", text(activity, R.id.header_language));
        assertEquals("Show favourites", text(activity, R.id.show_favorites_txt));
    }

    private static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static VodGridFragment grid(MainActivity activity) {
        BrowseFragment browse = (BrowseFragment) fragment(activity, "fragment_vod");
        // Returns null while the browse fragment is missing or not resumed, so waitFor conditions
        // can poll it without throwing.
        return browse == null || !browse.isResumed() ? null : browse.getVodsFragment();
    }

    /**
     * Throws if the grid is not showing, so callers wait on grid() first.
     */
    private static List<String> names(MainActivity activity) {
        VodAdapter adapter = grid(activity).getAdapter();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            names.add(adapter.getItem(i).getName());
        }
        return names;
    }
}
