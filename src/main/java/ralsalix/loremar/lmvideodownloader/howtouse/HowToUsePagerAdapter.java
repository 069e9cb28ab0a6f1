package ralsalix.loremar.lmvideodownloader.howtouse;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/**
 * The pages of the guide: Facebook, Instagram, then the disclaimer.
 */
public class HowToUsePagerAdapter extends FragmentPagerAdapter {

    public HowToUsePagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        if (position == 0) {
            return HowToUseFB.create(HowToUseFB.FragmentType.FB);
        } else if (position == 1) {
            return HowToUseFB.create(HowToUseFB.FragmentType.INSTA);
        }
        return new DisclaimerFragment();
    }

    @Override
    public int getCount() {
        return 3;
    }
}
