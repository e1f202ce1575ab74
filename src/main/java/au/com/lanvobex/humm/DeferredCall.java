/*
 * Packages a scheduling request as a Runnable; run hands the stored tasks, timestamp and flag to
 * the owner's schedule, always with null as the fifth argument.
 */
package au.com.lanvobex.humm;

public final class DeferredCall implements Runnable
{
    public final Scheduler owner;
    public final ScheduledTask first;
    public final ScheduledTask second;
    public final long timestamp;
    public final boolean flag;

    public DeferredCall(Scheduler owner, ScheduledTask first, ScheduledTask second, long timestamp, boolean flag)
    {
        this.owner = owner;
        this.first = first;
        this.second = second;
        this.timestamp = timestamp;
        this.flag = flag;
    }

    @Override
    public final void run()
    {
        owner.schedule(first, second, timestamp, flag, null);
    }
}
