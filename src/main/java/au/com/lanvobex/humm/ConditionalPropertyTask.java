package au.com.lanvobex.humm;

public final class ConditionalPropertyTask implements Runnable
{
    public final AnalyticsHost host;

    public final boolean clearExisting;

    public final ResultParcel property;

    public final AccountRecord callback;

    public final ResultParcel fallbackProperty;

    @Override
    public final void run()
    {
        AnalyticsHost appMeasurement = this.host;
        BinderHandle service = appMeasurement.binder;
        // With no bound service, the property is discarded rather than kept for later, and flush
        // is skipped.
        if (service == null)
        {
            appMeasurement.getLogger().warning.log("Discarding data. Failed to send conditional user property to service");
            return;
        }
        // When clearExisting is set, null goes to the service in place of the property, with the
        // same callback.
        appMeasurement.sendConditionalProperty(service, this.clearExisting ? null : this.property, this.callback);
        this.host.flush();
    }

    public ConditionalPropertyTask(AnalyticsHost appMeasurement, boolean clearExisting, ResultParcel property, AccountRecord callback, ResultParcel fallbackProperty)
    {
        super();
        this.host = appMeasurement;
        this.clearExisting = clearExisting;
        this.property = property;
        this.callback = callback;
        this.fallbackProperty = fallbackProperty;
    }
}
