/*
 * Feeds a ViewPager from a list of items, building each page's View with a caller-supplied factory
 * and passing removed pages to an optional callback. The View itself is the page key:
 * instantiateItem adds it to the container and returns it, isViewFromObject compares by identity,
 * and destroyItem removes it again. The list is copied once in the constructor, and this class
 * does not change it afterwards.
 */
package au.com.lanvobex.humm;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.List;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public class ItemPagerAdapter<T> extends PagerAdapter {
    public final Function2<T, Integer, View> itemFactory;
    public final Function1<View, Unit> destroyCallback;
    /**
     * Filled from the constructor argument, so later changes to the caller's list do not reach the
     * pager.
     */
    public final ArrayList<T> items = new ArrayList<>();

    @Override
    public boolean isViewFromObject(View view, Object object) {
        if (view == null) {
            Intrinsics.throwParameterIsNull("view");
            throw null;
        }
        if (object == null) {
            Intrinsics.throwParameterIsNull("object");
            throw null;
        }
        return view == object;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public int getItemPosition(Object object) {
        if (object == null) {
            Intrinsics.throwParameterIsNull("object");
            throw null;
        }
        // POSITION_NONE tells ViewPager that every existing page is stale, so after
        // notifyDataSetChanged all pages are destroyed and rebuilt through instantiateItem.
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup viewGroup, int position) {
        View view = this.itemFactory.invoke(items.get(position), position);
        viewGroup.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup viewGroup, int position, Object object) {
        if (object == null) {
            Intrinsics.throwParameterIsNull("object");
            throw null;
        }
        View view = (View) object;
        viewGroup.removeView(view);
        Function1<View, Unit> callback = this.destroyCallback;
        // A null destroyCallback is allowed; the view has already been removed from the container
        // either way.
        if(callback == null) {
            return;
        }
        callback.invoke(view);
    }

    public ItemPagerAdapter(Function2<? super T, ? super Integer, ? extends View> itemFactory, Function1<? super View, Unit> destroyCallback, List<? extends T> list) {
        if (itemFactory == null) {
            Intrinsics.throwParameterIsNull("claim");
            throw null;
        } else if (list == null) {
            Intrinsics.throwParameterIsNull("data");
            throw null;
        } else {
            this.itemFactory = (Function2<T, Integer, View>) itemFactory;
            this.destroyCallback = (Function1<View, Unit>) destroyCallback;
            this.items.clear();
            this.items.addAll(list);
            this.notifyDataSetChanged();
        }
    }
}
