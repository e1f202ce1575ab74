/*
 * Asks the owning ResultCollector to build a result for one request and appends it to the
 * collector's results list.
 */
package au.com.lanvobex.humm;

public final class AddResultTask implements Runnable {
    public final ResultCollector owner;
    public final RequestItem request;

    public AddResultTask(ResultCollector resultCollector, RequestItem requestItem) {
        this.owner = resultCollector;
        this.request = requestItem;
    }

    @Override
    public final void run() {
        Result2 createResult = this.owner.createResult(this.request);
        // A null result means nothing is recorded for this request.
        if (createResult != null) {
            this.owner.results.add(createResult);
        }
    }
}
