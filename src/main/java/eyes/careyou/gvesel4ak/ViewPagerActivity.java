/*
 * Onboarding pager shown on first launch: four pages built by PageFragment.newInstance, with a
 * circle indicator under them. closeViewPager opens CardActivity and clears the first-enter flag,
 * which stops SplashScreen from showing this pager again.
 */
package eyes.careyou.gvesel4ak;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import me.relex.circleindicator.CircleIndicator;

public class ViewPagerActivity extends AppCompatActivity {

    ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.first_list);

        viewPager = findViewById(R.id.first_pager);

        final FragmentPagerAdapter adapterViewPager =
                new CustomFragmentPagerAdapter(getSupportFragmentManager());

        CircleIndicator circleIndicator = findViewById(R.id.cIndicator);
        // The adapter is set before the indicator is bound, so the indicator can read the page
        // count.
        viewPager.setAdapter(adapterViewPager);
        circleIndicator.setViewPager(viewPager);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    }


    private static class CustomFragmentPagerAdapter extends FragmentPagerAdapter {

        private static final int NUM_ITEMS = 4;

        public CustomFragmentPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public int getCount() {
            return NUM_ITEMS;
        }

        @Override
        public Fragment getItem(int position) {
            // Positions run from 0 to NUM_ITEMS - 1, i.e. 0 to 3, and each is passed to
            // PageFragment.newInstance.
            return PageFragment.newInstance(position);
        }
    }

    /**
     * The View parameter matches the signature a layout onClick attribute needs; the view itself
     * is not used.
     */
    public void closeViewPager(View view) {
        Intent intent = new Intent(ViewPagerActivity.this, CardActivity.class);
        startActivity(intent);
        new UserPreferences(this)
                .setFirstEnter();
    }
}
