/*
 * A product-mode picker: collapsed, it shows only the selected mode's title; clicking the icon or
 * a title expands it to show every title, where clicking one selects that mode and collapses.
 * modes and titleViews are parallel lists, so the title at index i stands for the mode at index i,
 * and both ModeClickListener and updateViews rely on that order. Each change to expanded or mode
 * ends in updateViews, and setMode notifies onChangeListener only when the mode actually changes.
 */
package au.com.lanvobex.humm.screens.transactions.views;

import android.animation.LayoutTransition;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import au.com.lanvobex.humm.CollectionUtils;
import kotlin.jvm.functions.Function1;
import au.com.lanvobex.humm.ProductMode;
import kotlin.Unit;
import au.com.lanvobex.humm.ViewExtensionsKt;

import com.shophumm.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Mode picker that shows the selected mode and expands to show all modes.
 */
public final class SelectModeView extends ConstraintLayout {

    public static final int defaultIndex = 0;

    public boolean expanded;
    public ProductMode mode = ProductMode.ALL;

    public final List<ProductMode> modes = new ArrayList<>();
    public final List<TextView> titleViews = new ArrayList<>();

    public Function1<? super ProductMode, Unit> onChangeListener;

    public HashMap viewCache;

    public SelectModeView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        View.inflate(context, R.layout.transactions_select_mode_view, this);

        // CHANGING transitions animate layout shifts as titles appear and disappear while the
        // picker expands or collapses.
        final LayoutTransition transition = new LayoutTransition();
        transition.enableTransitionType(LayoutTransition.CHANGING);

        setLayoutTransition(transition);

        // Order must match titleViews below: ALL, LITTLE_THINGS, BIG_THINGS.
        modes.addAll(CollectionUtils.listOf(new ProductMode[]{ProductMode.ALL, ProductMode.LITTLE_THINGS, ProductMode.BIG_THINGS}));

        titleViews.addAll(CollectionUtils.listOf(new TextView[]{
                (TextView) findViewCached(R.id.titleAll),
                (TextView) findViewCached(R.id.titleLittle),
                (TextView) findViewCached(R.id.titleBig)}));

        for (int i = 0, titleViewsSize = titleViews.size(); i < titleViewsSize; i++) {
            // Each title gets its own listener holding its index into modes.
            titleViews.get(i).setOnClickListener(new ModeClickListener(i, this));
        }

        ((ImageView) findViewCached(R.id.icon)).setOnClickListener(new OnClickListener() {
            @Override
            public final void onClick(final View v) {
                toggleExpanded();
            }
        });

        updateViews();
    }

    public final void updateViews() {
        for (int i = 0, titleViewsSize = titleViews.size(); i < titleViewsSize; i++) {
            final TextView titleView = titleViews.get(i);
            // Position of the current mode in modes, e.g. LITTLE_THINGS gives 1, so only the
            // second title counts as selected.
            final int index = modes.indexOf(mode);

            final boolean selected = i == index;

            // A title is visible when selected or while expanded, so the collapsed picker shows a
            // single title.
            titleView.setVisibility(ViewExtensionsKt.toVisibility(selected || expanded));
            // Unselected titles fade to 20% opacity and shrink to 70%; Y scale copies X so they
            // shrink evenly.
            titleView.setAlpha(selected ? 1.0f : 0.2f);
            titleView.setScaleX(selected ? 1.0f : 0.7f);
            titleView.setScaleY(titleView.getScaleX());
        }

        ((ImageView) findViewCached(R.id.icon)).animate()
                .rotation(expanded ? 180 : 0)
                .withEndAction(new Runnable() {
                    @Override
                    public final void run() {
                        // The end action runs after the icon rotation; when collapsed there is
                        // nothing to scroll.
                        if (!expanded) return;

                        // Scroll the selected title into view if it lies past the visible width.
                        final TextView modeTitleView = titleViews.get(modes.indexOf(getMode()));
                        final int right = modeTitleView.getRight();
                        if (right > ((HorizontalScrollView) findViewCached(R.id.titleScroll))
                                .getWidth()) {

                            ((HorizontalScrollView) findViewCached(R.id.titleScroll))
                                    .smoothScrollTo(modeTitleView.getRight(), 0);
                        }
                    }
                });
    }

    public final void toggleExpanded() {
        expanded = !expanded;
        updateViews();
    }

    public final ProductMode getMode() {
        return mode;
    }

    public final void setMode(final ProductMode value) {

        // Setting the current mode again does nothing, so the listener fires only on a real change
        // and after the views are refreshed.
        if (mode != value) {
            mode = value;
            updateViews();

            if (onChangeListener != null) {
                onChangeListener.invoke(value);
            }
        }
    }

    public final void setOnChangeListener(final Function1<? super ProductMode, Unit> listener) {
        this.onChangeListener = listener;
    }

    /**
     * Lazily creates the id-to-view map; the constructor already goes through it for the titles
     * and icon before updateViews runs.
     */
    public View findViewCached(final int id) {

        final HashMap viewCache;
        if (this.viewCache == null) {
            viewCache = new HashMap();
            this.viewCache = viewCache;
        } else {
            viewCache = this.viewCache;
        }

        View view = (View) viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }

        return view;
    }
}
