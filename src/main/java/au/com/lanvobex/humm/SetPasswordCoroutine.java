/*
 * Kotlin suspend lambda that writes the view model's password into a Capture under the
 * new-password key. invoke builds a fresh instance through create, which binds the Capture
 * argument, and then runs invokeSuspend straight to completion. Nothing in the body suspends, so
 * the write has finished by the time invoke returns Unit.
 */
package au.com.lanvobex.humm;

import au.com.lanvobex.humm.screens.landing.fragments.CapturePasswordFragment;
import au.com.lanvobex.humm.services.models.Capture;

import java.util.Collections;
import java.util.Map;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.ResultKt;

@DebugMetadata(
    c = "au.com.lanvobex.humm.screens.landing.fragments.CapturePasswordFragment$ViewModel$setPassword$1",
    f = "CapturePasswordFragment.kt",
    l = {}, m = "invokeSuspend"
)
public final class SetPasswordCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
  public Capture capture;
  public final CapturePasswordFragment.CapturePasswordViewModel parentViewModel;

  @Override
  public final Continuation<Unit> create(Object value, Continuation<?> completion) {
    // A null completion never yields an instance, because this branch ends in a throw.
    if (completion == null) {
      Intrinsics.throwParameterIsNullException("completion");
      throw null;
    } else {
      SetPasswordCoroutine coroutine = new SetPasswordCoroutine(this.parentViewModel, completion);
      // The argument must be a Capture; anything else fails this cast with a ClassCastException.
      coroutine.capture = (Capture) value;
      return (Continuation) coroutine;
    }
  }

  @Override
  public final Object invokeSuspend(Object value) {
    // Rethrows if the resume value is a failed Result, before the capture is touched.
    ResultKt.throwOnFailure(value);
    Capture capture = this.capture;
    Map map = Collections.singletonMap(Capture.DataKey.PASSWORD_NEW_PASSWORD, this.parentViewModel.password);
    Intrinsics.checkExpressionValueIsNotNull(map, "java.util.Collections.si\u2026(pair.first, pair.second)");
    capture.setFields(map);
    return Unit.INSTANCE;
  }

  public SetPasswordCoroutine(CapturePasswordFragment.CapturePasswordViewModel parentViewModel, Continuation completion) {
    // 2 is the lambda's arity, matching Function2.
    super(2, completion);
    this.parentViewModel = parentViewModel;
  }

  @Override
  public final Object invoke(Object value, Object completion) {
    SetPasswordCoroutine coroutine = (SetPasswordCoroutine) (Object) this.create(value, (Continuation) completion);
    Unit unit = Unit.INSTANCE;
    coroutine.invokeSuspend(unit);
    return unit;
  }
}
