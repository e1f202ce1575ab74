/*
 * Adapts a ViewPager page-change listener to one function: each page selection passes the new
 * position to the wrapped action, and scroll callbacks do nothing.
 */
package au.com.lanvobex.humm;

import androidx.viewpager.widget.ViewPager;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class PageSelectedListener implements ViewPager.OnPageChangeListener {
    public final Function1<Integer, Unit> onPageSelectedAction;

    public PageSelectedListener(Function1<? super Integer, Unit> action) {
        // The cast narrows the accepted "? super Integer" function so it can be invoked with a
        // boxed Integer.
        this.onPageSelectedAction = (Function1<Integer, Unit>) action;
    }

    public void onPageScrollStateChanged(int state) {
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    public void onPageSelected(int position) {
        this.onPageSelectedAction.invoke(Integer.valueOf(position));
    }
}
