/*
 * Runnable that sends a user property to the AnalyticsHost through its binder, or logs and drops
 * it when no binder is connected.
 */
package au.com.lanvobex.humm;

public final class UserPropertyRunnable implements Runnable {
    public final AnalyticsHost service;
    public final boolean clearValue;
    public final UserAttributeParcel attribute;
    public final AccountRecord origin;

    @Override
    public final void run() {
        AnalyticsHost service = this.service;
        BinderHandle binder = service.binder;
        // Without a binder the data is discarded and afterServiceCall is skipped.
        if (binder == null) {
            service.logger().errorLog.log("Discarding data. Failed to set user property");
            return;
        }
        // When clearValue is true, null is sent in place of the attribute.
        service.sendUserProperty(binder, clearValue ? null : attribute, origin);
        // Runs only after a send has been attempted through the binder.
        this.service.afterServiceCall();
    }

    public UserPropertyRunnable(AnalyticsHost service, boolean clearValue, UserAttributeParcel attribute, AccountRecord origin) {
        this.service = service;
        this.clearValue = clearValue;
        this.attribute = attribute;
        this.origin = origin;
    }
}
