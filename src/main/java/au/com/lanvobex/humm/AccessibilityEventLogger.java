package au.com.lanvobex.humm;

import android.view.accessibility.AccessibilityEvent;

import java.util.List;

import org.json.JSONObject;

public class AccessibilityEventLogger extends BaseAccessibilityTracker
{
    @Override
    public String getEventName()
    {
        final AccessibilityEventType eventType = this.eventType;

        // Only ordinals 3, 4 and 5 have names, and every other type returns null. Reordering
        // AccessibilityEventType would change which events get these names.
        switch (eventType.ordinal())
        {
            case 3:
                return "accessibility_click";
            case 4:
                return "accessibility_long_click";
            case 5:
                return "accessibility_text_change";
        }

        return null;
    }

    public AccessibilityEventLogger(final AccessibilityEventType eventType)
    {
        super(eventType);
    }

    public void logEvent(AccessibilityEvent event)
    {
        // Any exception while building the entry drops that event silently.
        try
        {
            CharSequence className = event.getClassName();
            JSONObject details = new JSONObject().put("t", System.currentTimeMillis()).put("class", className);
            if (className != null)
            {
                // Text from EditText widgets is never recorded. Only the timestamp and class name
                // are kept.
                if (!"android.widget.EditText".equalsIgnoreCase(className.toString()))
                {
                    List text = event.getText();
                    if (text != null)
                    {
                        // Text is kept only when the event carries exactly one non-null, non-empty
                        // item.
                        if (text.size() == 1)
                        {
                            CharSequence cs = ((CharSequence) text.get(0));
                            if (cs != null)
                            {
                                if (cs.length() != 0)
                                {
                                    details.put("text", cs);
                                }
                            }
                        }
                    }
                }
            }

            events.put(details);
        }
        catch (Exception e)
        {
        }
    }
}
