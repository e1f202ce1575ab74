package au.com.lanvobex.humm;

import java.util.List;

/**
 * Contract for holding CreditCard2 entries, with clear and dispatch operations.
 */
public interface TaskCollector {
   void addEntry(CreditCard2 task);

   void clear();

   void dispatch();

   List<CreditCard2> getEntries();
}
