/*
 * Function object that, applied to a FragmentTransaction, queues removal of the last fragment in
 * the manager's list and returns the same transaction so calls can be chained. The removal takes
 * effect only when the caller commits the transaction.
 */
package au.com.lanvobex.humm;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.Collection;
import java.util.List;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class RemoveCurrentFragment extends Lambda implements Function1 {
    public final FragmentManager fragmentManager;

    public final FragmentTransaction removeCurrentFragment(FragmentTransaction fragmentTransaction) {
        if (fragmentTransaction != null) {
            Fragment fragment = null;
            Collection fragments = this.fragmentManager.getFragments();
            Intrinsics.checkNotNullExpressionValue(fragments, "fragments");
            // The last fragment is taken only from a non-empty list; with no fragments, fragment
            // stays null and the transaction comes back unchanged.
            if (!fragments.isEmpty()) {
                List<Fragment> fragments1 = this.fragmentManager.getFragments();
                Intrinsics.checkNotNullExpressionValue(fragments1, "fragments");
                fragment = CollectionUtils.last(fragments1);
            }
            if (fragment != null) {
                fragmentTransaction.remove(fragment);
            }

            return fragmentTransaction;
        } else {
            // A null transaction is rejected; this branch always ends in a throw.
            Intrinsics.throwParameterIsNull("$this$removeCurrentFragment");
            throw null;
        }
    }

    public RemoveCurrentFragment(FragmentManager fragmentManager) {
        super(1);
        this.fragmentManager = fragmentManager;
    }

    /**
     * The cast throws ClassCastException for any argument that is not a FragmentTransaction. The
     * argument itself is returned, which is the same object removeCurrentFragment returns.
     */
    public Object invoke(Object obj) {
        FragmentTransaction fragmentTransaction = (FragmentTransaction) obj;
        removeCurrentFragment(fragmentTransaction);
        return fragmentTransaction;
    }
}
