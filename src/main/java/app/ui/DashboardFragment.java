/*
 * Hosts the five main screens in a ViewPager kept in step with a bottom navigation bar. Tapping a
 * nav item moves the pager to its page and sets the action bar title, and swiping the pager
 * selects the matching nav item. DashboardPagerAdapter maps page positions to screens, so its
 * order must match both switch statements. The pager and nav bar are static fields, so each new
 * view overwrites them and the latest one is what all code sees.
 */
package app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.jywangxia.hdwallpaper.R;
import com.dorvaza.hdwallpaper.MainActivity;

public class DashboardFragment extends Fragment {

    public static ViewPager viewPager;
    public static BottomNavigationView bottomNav;
    private BottomNavigationView.OnNavigationItemSelectedListener navListener = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(MenuItem item) {
            // Item ids map to pages 0 to 4. An unknown id returns false, so that item is not
            // marked as selected.
            switch (item.getItemId()) {

                case R.id.nav_bottom_home:
                    viewPager.setCurrentItem(0);
                    ((MainActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.home));
                    return true;

                case R.id.nav_bottom_latest:
                    viewPager.setCurrentItem(1);
                    ((MainActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.latest));
                    return true;

                case R.id.nav_bottom_cat:
                    viewPager.setCurrentItem(2);
                    ((MainActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.categories));
                    return true;
                case R.id.nav_bottom_popular:
                    viewPager.setCurrentItem(3);
                    ((MainActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.popular));
                    return true;

                case R.id.nav_bottom_rated:
                    viewPager.setCurrentItem(4);
                    ((MainActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.rated));
                    return true;
            }
            return false;
        }
    };

    public DashboardFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dashboard, container, false);
        DashboardPagerAdapter viewPagerAdapter = new DashboardPagerAdapter(getChildFragmentManager());
        viewPager = view.findViewById(R.id.vp_bottom);
        viewPager.setAdapter(viewPagerAdapter);
        // A limit of 5 covers all five pages, so no page is destroyed while swiping. Pages such as
        // CategoriesFragment therefore keep their loaded state instead of being rebuilt.
        viewPager.setOffscreenPageLimit(5);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int position) {

            }

            @Override
            public void onPageSelected(int position) {
                // setSelectedItemId acts like a tap, so it also runs navListener and updates the
                // title. Its setCurrentItem call then targets the page already shown.
                switch (position) {
                    case 0:
                        bottomNav.setSelectedItemId(R.id.nav_bottom_home);
                        break;
                    case 1:
                        bottomNav.setSelectedItemId(R.id.nav_bottom_latest);
                        break;
                    case 2:
                        bottomNav.setSelectedItemId(R.id.nav_bottom_cat);
                        break;
                    case 3:
                        bottomNav.setSelectedItemId(R.id.nav_bottom_popular);
                        break;
                    case 4:
                        bottomNav.setSelectedItemId(R.id.nav_bottom_rated);
                        break;
                    default:

                        break;
                }
            }
        });

        // Assigned after the page listener is added. That listener reads bottomNav only when a
        // page is selected later.
        bottomNav = (BottomNavigationView) view.findViewById(R.id.navigation_bottom);
        bottomNav.setOnNavigationItemSelectedListener(navListener);

        setHasOptionsMenu(true);
        return view;
    }

    /**
     * Builds each page on demand. Positions 1, 3 and 4 are WallpapersFragment instances created
     * with 0, 1 and 2, in the same order as the latest, popular and rated nav items.
     */
    public class DashboardPagerAdapter extends FragmentStatePagerAdapter {
        DashboardPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {

            switch (position) {
                case 0:
                    return new HomeFragment();
                case 1:
                    return WallpapersFragment.newInstance(0);
                case 2:
                    return new CategoriesFragment();
                case 3:
                    return WallpapersFragment.newInstance(1);
                case 4:
                    return WallpapersFragment.newInstance(2);
                default:
                    // Not reached while getCount returns 5.
                    return new HomeFragment();
            }
        }

        @Override
        public int getCount() {
            // Must equal the number of cases in getItem and the number of nav items handled above.
            return 5;
        }
    }

}
