/*
 * Coroutine body that sets two data fields on a Capture: a fixed journey id literal and the
 * identity type given at construction. invoke makes a fresh copy through create, which binds the
 * Capture argument, and then runs invokeSuspend once with Unit. The body never suspends. Only
 * entries whose string value is non-empty are passed to setFields.
 */
package au.com.lanvobex.humm;

import au.com.lanvobex.humm.services.models.Capture;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Map.Entry;
import kotlin.Pair;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

@DebugMetadata(
        c = "au.com.lanvobex.humm.screens.landing.fragments.document.CaptureDocumentHelpViewModel$submitIdScanDownJourneyId$1",
        f = "CaptureDocumentHelpViewModel.kt",
        l = {},
        m = "invokeSuspend"
)
public final class SubmitIdScanFields extends SuspendLambda implements Function2<Object, Object, Object> {
    // Bound by create from its value argument before invokeSuspend reads it.
    public Capture capture;

    public final String identityType;

    public SubmitIdScanFields(String identityType, Continuation completion) {
        super(2, completion);
        this.identityType = identityType;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        if (completion == null) {
            Intrinsics.throwIfNullParam("completion");
            throw null;
        } else {
            SubmitIdScanFields fields = new SubmitIdScanFields(this.identityType, completion);
            fields.capture = (Capture) value;
            return (Continuation<Unit>) (Continuation) fields;
        }
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Rethrows if the result holds a failure; for the Unit passed by invoke it does nothing.
        ResultKt.throwOnFailure(result);
        Capture capture = this.capture;
        Pair[] pairs = new Pair[]{new Pair(Capture.DataKey.IDSCAN_JOURNEY_ID, "IDSCANDOWN"), new Pair(Capture.DataKey.IDENTITY_TYPE, this.identityType)};
        Map fields = CollectionUtils.mapOf(pairs);
        // LinkedHashMap keeps the iteration order of the source map in what setFields receives.
        Map filtered = new LinkedHashMap();
        Iterator iterator = fields.entrySet().iterator();

        // Keep only the entries whose value is not empty.
        while (true) {
            Entry entry;
            String value;
            do {
                if (!iterator.hasNext()) {
                    capture.setFields(filtered);
                    return Unit.INSTANCE;
                }
                entry = (Entry) iterator.next();
                // identityType must be non-null because length() is called on it; an empty one is
                // dropped, e.g. "" leaves only the journey id entry.
                value = (String) entry.getValue();
            } while (!(value.length() > 0));

            filtered.put(entry.getKey(), entry.getValue());
        }
    }

    @Override
    public final Object invoke(Object value, Object completion) {
        // Each call builds a new instance through create, so repeated calls never share a bound
        // Capture.
        return ((SubmitIdScanFields) (Object) this.create(value, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }
}
