package au.com.lanvobex.humm;

import au.com.lanvobex.humm.screens.landing.views.DateFormLayout;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class ExpirySetter extends Lambda implements Function1
{
    public final ScreenFragment screen;

    @Override
    public Object invoke(Object object)
    {
        // A null CardDetails throws rather than being ignored.
        CardDetails cardDetails = (CardDetails) object;
        if (cardDetails == null)
        {
            Intrinsics.throwParameterIsNull("c");
            throw null;
        }
        // The date is read from the expiry field when this runs, not when the setter is built.
        cardDetails.setExpiry(((DateFormLayout) screen.owner.findCachedViewById(com.shophumm.R.id.expiry)).getField().getDate());
        return Unit.INSTANCE;
    }

    public ExpirySetter(ScreenFragment screen)
    {
        super(1);
        this.screen = screen;
    }
}
