/*
 * Starts a liveness test when the user chooses to proceed. On the presenter, it first shows the
 * frame template and prepares the view. Then it applies the stored configuration if there is one,
 * sets the side, down and up angles, and starts the test. Every step goes through the presenter's
 * view and liveness fields in that fixed order.
 */
package au.com.lanvobex.humm;

import com.wellenix.idfb.liveness.Liveness;
import com.wellenix.idfb.liveness.models.Configuration;

public final class LivenessInputListener implements LivenessActionFragment.ActionListener {
    public final LivenessFragment fragment;

    public LivenessInputListener(LivenessFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onProceed() {
        // Logged under LivenessConstants.TAG before any presenter call.
        Logger.info(LivenessConstants.TAG, "UserInputListener -> proceed()");

        LivenessPresenter presenter = this.fragment.getPresenter();
        LivenessPresenter.LivenessView view = presenter.view;
        // Every read of view or liveness is checked again; a null throws
        // UninitializedPropertyAccessException naming that field.
        if (view != null) {
            view.showFrameTemplate("liveness_frame_template", -1L);
            LivenessPresenter.LivenessView view2 = presenter.view;
            if (view2 != null) {
                view2.prepareForTest();
                Configuration configuration = presenter.configuration;
                // With no configuration this step is skipped, and liveness is first checked at the
                // angle calls.
                if (configuration != null) {
                    Liveness liveness2 = presenter.liveness;
                    if (liveness2 != null) {
                        liveness2.setConfiguration(configuration);
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("liveness");
                        throw null;
                    }
                }

                // Sets the angles after the configuration (15 for side, 10 for down and up), then
                // calls startTest; if liveness is null here, the view has already been changed.
                Liveness liveness3 = presenter.liveness;
                if (liveness3 != null) {
                    liveness3.setSideAngle(15.0f);
                    Liveness liveness4 = presenter.liveness;
                    if (liveness4 != null) {
                        liveness4.setDownAngle(10.0f);
                        Liveness liveness5 = presenter.liveness;
                        if (liveness5 != null) {
                            liveness5.setUpAngle(10.0f);
                            Liveness liveness = presenter.liveness;
                            if (liveness != null) {
                                liveness.startTest();
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("liveness");
                                throw null;
                            }
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("liveness");
                            throw null;
                        }
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("liveness");
                        throw null;
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("liveness");
                    throw null;
                }
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("view");
                throw null;
            }
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("view");
            throw null;
        }
    }
}
