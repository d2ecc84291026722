/*
 * Maps string tags to fragment instances and runs FragmentManager transactions that add, replace,
 * show, hide or remove them in container views. Each method first looks the fragment up by tag
 * through findFragment and calls createFragment only when that lookup finds nothing, so one tag
 * stands for one reusable instance. Methods that begin a transaction store it in the shared
 * transaction field and commit it before returning. fragmentManager must be set before any call,
 * since every method dereferences it. resizeContainer saves the container's first size in AppState
 * before changing its layout params.
 */
package app.player;

import android.view.ViewGroup;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.ui.AppState;
import app.ui.BaseFragment;

import com.zalbetro.fast.fragments.ActionsFragment;
import com.zalbetro.fast.fragments.BetterPlayerFragment;
import com.zalbetro.fast.fragments.AlertFragment;
import com.zalbetro.fast.fragments.BrowseFragment;
import com.zalbetro.fast.fragments.CategoriesFragment;
import com.zalbetro.fast.fragments.ChannelListFragment;
import com.zalbetro.fast.fragments.GridSeriesFragment;
import com.zalbetro.fast.fragments.HeaderFragment;
import com.zalbetro.fast.fragments.InfobarFragment;
import com.zalbetro.fast.fragments.LoadingFragment;
import com.zalbetro.fast.fragments.MenuFragment;
import com.zalbetro.fast.fragments.PlayerFragment;
import com.zalbetro.fast.fragments.QuranHostFragment;
import com.zalbetro.fast.fragments.QuranListFragment;
import com.zalbetro.fast.fragments.RadioListFragment;
import com.zalbetro.fast.fragments.RadioMainFragment;
import com.zalbetro.fast.fragments.SeriesDetailFragment;
import com.zalbetro.fast.fragments.SeriesListFragment;
import com.zalbetro.fast.fragments.SeriesMainFragment;
import com.zalbetro.fast.fragments.SeriesPreviewFragment;
import com.zalbetro.fast.fragments.SettingsFragment;
import com.zalbetro.fast.fragments.TvFragment;
import com.zalbetro.fast.fragments.VodDetailFragment;
import com.zalbetro.fast.fragments.VodGridFragment;
import com.zalbetro.fast.fragments.VodPreviewFragment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FragmentNavigator
{
    /**
     * Source of every lookup and transaction; no method checks it for null.
     */
    protected FragmentManager fragmentManager;
    /**
     * Reassigned whenever a method begins a transaction, so it holds only the most recent one,
     * already committed by the time that method returns.
     */
    protected FragmentTransaction transaction;


    /**
     * Builds a new fragment of the class matching tag. These tag strings must equal the ones later
     * passed to add or replace so findFragment can locate the instance again. For example,
     * "fragment_vod" gives a BrowseFragment while "fragment_vods" gives a VodGridFragment.
     */
    private Fragment createFragment(@NonNull String tag)
    {
        BaseFragment frag;
        switch (tag) {
            case "fragment_actions":
                frag = new ActionsFragment();
                break;

            case "fragment_alert":
                frag = new AlertFragment();
                break;

            case "fragment_betterplayer":
                frag = new BetterPlayerFragment();
                break;

            case "fragment_vod":
                frag = new BrowseFragment();
                break;

            case "fragment_categories":
                frag = new CategoriesFragment();
                break;

            case "fragment_channels":
                frag = new ChannelListFragment();
                break;

            case "fragment_infobar":
                frag = new InfobarFragment();
                break;

            case "fragment_loading":
                frag = new LoadingFragment();
                break;

            case "fragment_menu":
                frag = new MenuFragment();
                break;

            case "fragment_exoplayer":
                frag = new PlayerFragment();
                break;

            case "fragment_radio":
                frag = new RadioMainFragment();
                break;

            case "fragment_radios":
                frag = new RadioListFragment();
                break;

            case "fragment_lafaser":
                frag = new GridSeriesFragment();
                break;

            case "fragment_lasers":
                frag = new SeriesPreviewFragment();
                break;

            case "fragment_quran":
                frag = new QuranHostFragment();
                break;

            case "fragment_qurans":
                frag = new QuranListFragment();
                break;

            case "fragment_series_detail":
                frag = new SeriesDetailFragment();
                break;

            case "fragment_serieses":
                frag = new SeriesListFragment();
                break;

            case "fragment_series":
                frag = new SeriesMainFragment();
                break;

            case "fragment_settings":
                frag = new SettingsFragment();
                break;

            case "fragment_tv":
                frag = new TvFragment();
                break;

            case "fragment_vods":
                frag = new VodGridFragment();
                break;

            case "fragment_lvods":
                frag = new VodPreviewFragment();
                break;

            case "fragment_vod_detail":
                frag = new VodDetailFragment();
                break;

            case "fragment_header":
                frag = new HeaderFragment();
                break;

            // Any tag not listed above returns null.
            default:
                frag = null;
        }
        return frag;
    }

    /**
     * Makes the tagged fragment present and visible in one commit: a new instance is added into
     * container under the tag, an existing hidden one is shown, and a visible one is left as it
     * is. container is used only when adding. Because commit() schedules the transaction rather
     * than running it at once, a newly added fragment may not be attached yet when it is returned.
     */
    public Fragment attachFragment(@NonNull String tag, @IdRes int container)
    {
        transaction = fragmentManager.beginTransaction();
        Fragment frag = findFragment(tag);
        if (frag == null) {
            frag = createFragment(tag);
            transaction.add(container, frag, tag);
        } else if (frag.isAdded() && frag.isHidden()) {
            transaction.show(frag);
        }
        transaction.commit();
        return frag;
    }

    /**
     * Both branches apply the same hide step; a new fragment gets it in the same transaction as add.
     */
    public Fragment attachHiddenFragment(@NonNull String tag, @IdRes int container)
    {
        // Mirrors attachFragment but leaves the fragment hidden. A fragment that is already
        // hidden, or found but not added, gets no step, and the empty transaction is still
        // committed.
        transaction = fragmentManager.beginTransaction();
        Fragment frag = findFragment(tag);
        if (frag == null) {
            frag = createFragment(tag);
            transaction.add(container, frag, tag);
            transaction.hide(frag);
        } else if (frag.isAdded() && frag.isVisible()) {
            transaction.hide(frag);
        }
        transaction.commit();
        return frag;
    }

    /**
     * Searches only the fragments this manager holds, hidden ones included, and returns null when
     * none has the tag; every other method relies on that null to decide between creating and
     * reusing.
     */
    public Fragment findFragment(@NonNull String tag)
    {
        return fragmentManager.findFragmentByTag(tag);
    }

    /**
     * Begins a transaction only when there is a visible fragment to hide, whereas hideFragments
     * always commits one, even for an empty list.
     */
    public void hideFragment(@NonNull String tag)
    {
        Fragment frag = findFragment(tag);
        if (frag != null && frag.isAdded() && frag.isVisible()) {
            transaction = fragmentManager.beginTransaction();
            transaction.hide(frag).commit();
        }
    }

    /**
     * Hides every visible fragment among tags in a single commit, so they disappear together. Tags
     * with no fragment, or whose fragment is already hidden, are skipped.
     */
    public void hideFragments(List<String> tags)
    {
        transaction = fragmentManager.beginTransaction();
        for (String tag : tags) {
            Fragment frag = findFragment(tag);
            if (frag != null && frag.isAdded() && frag.isVisible()) {
                transaction.hide(frag);
            }
        }
        transaction.commit();
    }

    /**
     * The removal is not put on the back stack, so popping it cannot bring the fragment back; a
     * later attach for the same tag creates a fresh instance.
     */
    public void removeAddedFragment(@NonNull String tag)
    {
        Fragment frag = fragmentManager.findFragmentByTag(tag);
        // Checks only isAdded(), not isVisible() as the hide methods do.
        if (frag != null && frag.isAdded()) {
            transaction = fragmentManager.beginTransaction();
            transaction.remove(frag).commit();
        }
    }

    /**
     * Unlike the attach methods, a new fragment goes in through replace, which first removes the
     * fragments occupying that container. The unnamed back-stack entry lets a back press or
     * popBackStack undo the swap and restore them. An existing fragment is neither shown nor
     * moved, even if it is hidden or sits in another container.
     */
    public Fragment addFragment(@NonNull String tag, @IdRes int container)
    {
        Fragment frag = findFragment(tag);

        // An existing fragment is returned with no transaction; only a new one gets replace and addToBackStack(null),
        // in one commit.
        if (frag == null) {
            frag = createFragment(tag);
            transaction = fragmentManager.beginTransaction();
            transaction.replace(container, frag, tag);
            transaction.addToBackStack(null);
            transaction.commit();
        }
        return frag;
    }

    /**
     * Sets parent to width by height and asks for a new layout pass. Only while the stored player
     * height is 0 is the current size saved into state. For example, a 1920 by 1080 parent resized
     * to 640 by 360 leaves state at 1920 and 1080, and later calls keep those values. Layout
     * params can hold MATCH_PARENT or WRAP_CONTENT constants instead of pixels, and those
     * constants are what gets saved.
     */
    public void resizeContainer(AppState state, ViewGroup parent,
                                int width, int height)
    {

        if (state.getPlayerHeight() == 0) {
            // We need to reference the state of dimensions before any reajustement
            state.setPlayerHeight(parent.getLayoutParams().height);
            state.setPlayerWidth(parent.getLayoutParams().width);
        }

        // Editing the params object in place changes nothing on screen until requestLayout()
        // below.
        parent.getLayoutParams().width = width;
        parent.getLayoutParams().height = height;
        parent.requestLayout();
    }

    /**
     * Never adds anything, so it only has an effect on a fragment that an attach method already
     * put in place. The transaction is committed even when no show step was added.
     */
    public Fragment showHiddenFragment(@NonNull String tag)
    {
        transaction = fragmentManager.beginTransaction();
        Fragment frag = findFragment(tag);
        // Returns the found fragment whether or not show was applied, and null when no fragment has
        // that tag.
        if (findFragment(tag) != null && frag.isAdded()
                && frag.isHidden()) {

            transaction.show(frag);
        }
        transaction.commit();
        return frag;
    }

    /**
     * Same steps and result as attachFragment. The null test calls findFragment a second time
     * instead of reusing frag, and both calls read the same manager state.
     */
    public Fragment attachFragmentIfMissing(@NonNull String tag, @IdRes int container)
    {
        transaction = fragmentManager.beginTransaction();
        Fragment frag = findFragment(tag);
        if (findFragment(tag) == null) {
            frag = createFragment(tag);
            transaction.add(container, frag, tag);
        } else if (frag.isAdded() && frag.isHidden()) {
            transaction.show(frag);
        }
        transaction.commit();
        return frag;
    }

    /**
     * Shows every added, hidden fragment whose tag is a key of map, all in one commit. A key with
     * no fragment is skipped, not created. HashMap iteration order is unspecified, but all the
     * show steps land in the same transaction, so the order does not matter.
     */
    public void showFragments(HashMap<String, Integer> map)
    {
        transaction = fragmentManager.beginTransaction();
        for (Map.Entry<String, Integer> entry : map.entrySet()) {
            entry.getValue().intValue();
            Fragment frag = findFragment(entry.getKey());
            if (frag != null && frag.isAdded() && frag.isHidden()) {
                transaction.show(frag);
            }
        }
        transaction.commit();
    }
}
