package au.com.lanvobex.humm;

import java.util.List;

/**
 * Contract for holding CreditCard entries: picking one, the add-card check and clearing its handled response.
 */
public interface TaskCollector {
   void selectCard(CreditCard card);

   void checkCanAdd();

   void clearCanAddResponse();

   List<CreditCard> getCards();
}
