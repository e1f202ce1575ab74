package au.com.lanvobex.humm;

import java.util.List;

/**
 * Contract for holding CreditCard entries, with the add-card check and dispatch operations.
 */
public interface TaskCollector {
   void addEntry(CreditCard task);

   void checkCanAdd();

   void dispatch();

   List<CreditCard> getEntries();
}
