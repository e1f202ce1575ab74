/*
 * Pager adapter for the transactions screen that builds one TransactionsTabFragment for each entry
 * of the fragment's tabs, in order, when it is constructed. Count and items are served from that
 * fixed list. Page titles are read back from the matching tab's title resource, so position i
 * pairs the i-th fragment with the i-th tab.
 */
package au.com.lanvobex.humm;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import au.com.lanvobex.humm.screens.core.FlexiFragmentBase;
import au.com.lanvobex.humm.screens.transactions.TransactionsFragment;
import au.com.lanvobex.humm.screens.transactions.TransactionsTabFragment;

import java.util.ArrayList;
import java.util.List;

public final class TransactionsPagerAdapter extends FragmentPagerAdapter {
    public final TransactionsFragment fragment;
    public final List<TransactionsTabFragment> tabFragments;

    @Override
    public int getCount() {
        // Fixed at construction; tabs added to the fragment later are not counted.
        return this.tabFragments.size();
    }

    public TransactionsPagerAdapter(TransactionsFragment transactionsFragment, FragmentManager fragmentManager) {
        super(fragmentManager);
        this.fragment = transactionsFragment;
        Iterable<TransactionsTabFragment.Args> iterable = transactionsFragment.tabs;
        ArrayList arrayList = new ArrayList(HummExtensionsKt.sizeOrDefault(iterable, 10));
        for (TransactionsTabFragment.Args args : iterable) {
            TransactionsTabFragment transactionsTabFragment = new TransactionsTabFragment();
            // Each tab fragment gets its Args as launch arguments through withLaunchArgs before it
            // is stored.
            transactionsTabFragment.setArguments(FlexiFragmentBase.withLaunchArgs(args));
            arrayList.add(transactionsTabFragment);
        }
        this.tabFragments = arrayList;
    }

    @Override
    public Fragment getItem(int position) {
        // A position outside the list throws IndexOutOfBoundsException from List.get.
        return this.tabFragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles are read from the fragment's tabs, so position must line up with tabFragments,
        // which is fixed at construction.
        return this.fragment.getString(this.fragment.tabs.get(position).titleResId);
    }
}
