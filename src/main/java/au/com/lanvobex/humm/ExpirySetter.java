package au.com.lanvobex.humm;

import au.com.lanvobex.humm.screens.landing.views.DateFormLayout;
import au.com.lanvobex.humm.screens.settings.EditCardActivity;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class ExpirySetter extends Lambda implements Function1
{
    public final EditCardActivity screen;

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
        cardDetails.setExpiry(((DateFormLayout) screen.findViewById(com.shophumm.R.id.expiry)).getField().getDate().toLocalDateOrNull());
        return Unit.INSTANCE;
    }

    public ExpirySetter(EditCardActivity screen)
    {
        super(1);
        this.screen = screen;
    }
}
