/*
 * Binds the FragmentNavigator base to a caller-supplied FragmentManager and offers show and remove
 * by tag.
 */
package app.ui;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.player.FragmentNavigator;

/**
 * FragmentNavigator over a given FragmentManager, with showFragment and removeFragment by tag.
 */
public class FragmentBinder extends FragmentNavigator
{
    public static FragmentBinder create(Fragment fragment, FragmentManager manager)
    {
        FragmentBinder binder = new FragmentBinder();
        binder.fragmentManager = manager;
        return binder;
    }

    public void showFragment(@NonNull String tag)
    {
        super.showHiddenFragment(tag);
    }

    public Fragment removeFragment(@NonNull String tag)
    {
        // The fragment is looked up before removal so it can still be returned afterwards.
        Fragment frag = findFragment(tag);
        super.removeAddedFragment(tag);
        return frag;
    }
}
