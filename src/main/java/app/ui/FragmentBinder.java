package app.ui;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.player.FragmentNavigator;

/**
 * FragmentNavigator over a given FragmentManager. FragmentNavigator's showFragment(String) removes
 * and its removeFragment(String) shows; here each does what its name says.
 */
public class FragmentBinder extends FragmentNavigator
{
    public static FragmentBinder create(Fragment fragment, FragmentManager manager)
    {
        FragmentBinder binder = new FragmentBinder();
        binder.fragmentManager = manager;
        return binder;
    }

    @Override
    public void showFragment(@NonNull String fragment)
    {
        super.removeFragment(fragment);
    }

    @Override
    public Fragment removeFragment(@NonNull String fragment)
    {
        Fragment frag = findFragment(fragment);
        super.showFragment(fragment);
        return frag;
    }
}
