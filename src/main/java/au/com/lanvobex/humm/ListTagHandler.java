/*
 * Turns custom ulx, olx and lix tags into indented list items labelled with bullets, numbers or
 * letters. A stack of ListState holds one entry per open list. On first use, the XML reader's
 * ContentHandler is wrapped so that olx can read its type and start attributes. An opening lix
 * marks where the item begins with a zero-length span. The closing lix finds that marker, builds a
 * label from the innermost list's type and counter, and covers the item with a CustomBulletSpan
 * that draws the label in the leading margin. Tags must nest properly, because opening and closing
 * tags both act on the stack.
 */
package au.com.lanvobex.humm;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Editable;
import kotlin.text.StringsKt;
import android.text.Html;
import android.text.Layout;
import android.text.Spanned;
import android.text.style.BulletSpan;

import java.util.Objects;
import java.util.Stack;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class ListTagHandler implements Html.TagHandler {
    @Deprecated
    public static final Companion companion = new Companion(null);

    /**
     * Gap width in pixels, from 24 dp, given to every CustomBulletSpan.
     */
    public static final int bulletIndent = ViewExtensionsKt.dpToPx(24);
    /**
     * The top entry belongs to the innermost open list and numbers its items.
     */
    public final Stack<ListState> listStack = new Stack<>();
    /**
     * Set when the reader's handler is first wrapped; olx reads the recorded attributes through
     * it.
     */
    public ContentHandlerWrapper attributeHandler;

    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
        if (tag == null) {
            Intrinsics.throwParameterIsNullException("tag");
            throw null;
        }
        if (output == null) {
            Intrinsics.throwParameterIsNullException("output");
            throw null;
        }
        if (xmlReader == null) {
            Intrinsics.throwParameterIsNullException("xmlReader");
            throw null;
        }

        // Wrap the reader's handler once so the attributes of the current element can be read.
        if (!(xmlReader.getContentHandler() instanceof ContentHandlerWrapper)) {
            ContentHandler contentHandler = xmlReader.getContentHandler();
            Intrinsics.checkExpressionValueIsNotNull(contentHandler, "xmlReader.contentHandler");
            ContentHandlerWrapper wrappedContentHandler = new ContentHandlerWrapper(contentHandler);

            attributeHandler = wrappedContentHandler;
            xmlReader.setContentHandler(wrappedContentHandler);
        }

        switch (tag.toLowerCase()) {
            case "ulx":
                if (opening) {
                    // defaults 3 includes bit 2, so the counter starts at 1; this constructor
                    // always leaves type null, which later selects the bullet character.
                    listStack.push(new ListState(null, 0, 3));
                } else {
                    // Closes the innermost list; a closing tag with no open list throws
                    // EmptyStackException.
                    listStack.pop();
                }
                break;
            case "olx":
                if (opening) {
                    Stack<ListState> stack = listStack;
                    ContentHandlerWrapper contentHandlerWrapper = attributeHandler;
                    if (contentHandlerWrapper == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("handler");
                        throw null;
                    }
                    // Falls back to type "1" when there are no recorded attributes or no type
                    // attribute.
                    Attributes attrs = contentHandlerWrapper.lastAttributes;
                    String type = "1";
                    if (attrs != null) {
                        String value = attrs.getValue("type");
                        if (value != null) {
                            type = value;
                        }
                    }
                    ContentHandlerWrapper contentHandlerWrapper2 = attributeHandler;
                    if (contentHandlerWrapper2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("handler");
                        throw null;
                    }
                    Attributes attrs2 = contentHandlerWrapper2.lastAttributes;
                    int start = 1;
                    if (attrs2 != null) {
                        String startValue = attrs2.getValue("start");
                        if (startValue != null) {
                            // A non-numeric start throws NumberFormatException; for example,
                            // start="3" numbers the first item 3.
                            start = Integer.parseInt(startValue);
                        }
                    }
                    stack.push(new ListState(type, start));
                } else {
                    listStack.pop();
                }
                break;
            case "lix":
                if (opening) {
                    // An item outside any list throws EmptyStackException from peek.
                    ListState listState = listStack.peek();
                    Objects.requireNonNull(listState);
                    // Each item begins on its own line: a newline is added unless the output is
                    // empty or already ends with one.
                    if ((output.length() > 0) && StringsKt.last(output) != '\n') {
                        output.append("\n");
                    }
                    // The stack's top ListState is used as a zero-length marker at the item's
                    // start; the closing tag reads its start back.
                    output.setSpan(listState, output.length(), output.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                } else {
                    ListState state = listStack.peek();
                    listStack.size();
                    Objects.requireNonNull(state);
                    // The item's text also gets a closing newline, so length marks the item's end,
                    // newline included.
                    if ((output.length() > 0) && StringsKt.last(output) != '\n') {
                        output.append("\n");
                    }
                    int length = output.length();
                    // Takes the last ListState span returned as this item's marker; its start is
                    // where the item began, and it is removed in every case.
                    Object[] spans = output.getSpans(0, output.length(), ListState.class);
                    Intrinsics.checkExpressionValueIsNotNull(spans, "text.getSpans(0, text.le\u2026th, HtmlList::class.java)");
                    ListState listState = (ListState) (!(spans.length == 0) ? spans[spans.length - 1] : null);
                    int start = output.getSpanStart(listState);
                    output.removeSpan(listState);
                    // An item with no text gets no label and does not advance the counter.
                    if (start != length) {
                        String type = state.type;
                        if (type != null) {
                            // 49 and 97 are the hash codes of "1" and "a", and equals confirms
                            // each match; any other type string is drawn unchanged as the label
                            // without touching the counter.
                            int hashCode = type.hashCode();
                            if (hashCode != 49) {
                                if (hashCode == 97 && type.equals("a")) {
                                    // Counter 1 gives "(a)" and counter 2 gives "(b)"; the counter
                                    // then moves on for the next item.
                                    type = "(" + (char) ((state.counter - 1) + 97) + ")";
                                    state.counter++;
                                }
                            } else if (type.equals("1")) {
                                // Counter 3 gives "3.", and the next item gets 4.
                                type = state.counter + ".";
                                state.counter++;
                            }
                        } else {
                            // Lists opened by ulx have a null type and get a bullet character.
                            type = "\u2022";
                        }
                        // The label span runs from the marker's start to the item's end, closing
                        // newline included.
                        output.setSpan(new CustomBulletSpan(type), start, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
                break;
        }
    }

    /**
     * BulletSpan that draws a text label instead of a dot, in the margin set by bulletIndent.
     */
    public static final class CustomBulletSpan extends BulletSpan {
        public final String bullet;

        public CustomBulletSpan(String bullet) {
            super(bulletIndent);
            if (bullet == null) {
                Intrinsics.throwParameterIsNullException("bullet");
                throw null;
            }
            this.bullet = bullet;
        }

        @Override
        public void drawLeadingMargin(Canvas canvas, Paint paint, int x, int dir, int top, int baseline, int bottom, CharSequence text, int start, int end, boolean first, Layout layout) {
            if (canvas == null) {
                Intrinsics.throwParameterIsNullException("canvas");
                throw null;
            }
            if (paint == null) {
                Intrinsics.throwParameterIsNullException("paint");
                throw null;
            }
            if (text == null) {
                Intrinsics.throwParameterIsNullException("text");
                throw null;
            }
            // text must be a Spanned; a plain CharSequence throws ClassCastException.
            Spanned spanned = (Spanned) text;
            // Only the line where the span starts gets the label; wrapped lines of the same item
            // keep just the indent.
            if (spanned.getSpanStart(this) == start) {
                canvas.drawText(bullet, x, baseline, paint);
            }
        }
    }

    /**
     * Empty holder, reached through the static companion field.
     */
    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
        }
    }

    /**
     * Passes every SAX event to delegate unchanged and keeps the attributes of the most recent
     * startElement.
     */
    public static final class ContentHandlerWrapper implements ContentHandler {
        public Attributes lastAttributes;
        public final ContentHandler delegate;

        public ContentHandlerWrapper(ContentHandler contentHandler) {
            delegate = contentHandler;
        }

        @Override
        public void setDocumentLocator(Locator locator) {
            delegate.setDocumentLocator(locator);
        }

        @Override
        public void startDocument() throws SAXException {
            delegate.startDocument();
        }

        @Override
        public void endDocument() throws SAXException {
            delegate.endDocument();
        }

        @Override
        public void startPrefixMapping(String prefix, String uri) throws SAXException {
            delegate.startPrefixMapping(prefix, uri);
        }

        @Override
        public void endPrefixMapping(String prefix) throws SAXException {
            delegate.endPrefixMapping(prefix);
        }

        @Override
        public void startElement(String namespaceURI, String localName, String qName, Attributes atts) throws SAXException {
            ContentHandler contentHandler = delegate;
            // Recorded before delegating, so a tag handler the delegate calls during this element
            // sees this element's attributes.
            lastAttributes = atts;

            contentHandler.startElement(namespaceURI, localName, qName, atts);
        }

        @Override
        public void endElement(String namespaceURI, String localName, String qName) throws SAXException {
            delegate.endElement(namespaceURI, localName, qName);
        }

        @Override
        public void characters(char[] ch, int start, int length) throws SAXException {
            delegate.characters(ch, start, length);
        }

        @Override
        public void ignorableWhitespace(char[] ch, int start, int length) throws SAXException {
            delegate.ignorableWhitespace(ch, start, length);
        }

        @Override
        public void processingInstruction(String target, String data) throws SAXException {
            delegate.processingInstruction(target, data);
        }

        @Override
        public void skippedEntity(String name) throws SAXException {
            delegate.skippedEntity(name);
        }
    }

    /**
     * type picks the label style (null for bullets), and counter is the number the next labelled
     * item gets.
     */
    public static final class ListState {
        public final String type;
        public int counter;

        public ListState() {
            type = null;
            counter = 1;
        }

        /**
         * Used for olx, with the type and start values read from the tag.
         */
        public ListState(String type, int counter) {
            this.type = type;
            this.counter = counter;
        }

        public ListState(String type, int counter, int defaults) {
            // Bit 2 of defaults selects the default counter of 1.
            int startCounter = (defaults & 2) != 0 ? 1 : counter;
            // The type argument is ignored, so this constructor always makes a bullet list.
            this.type = null;
            this.counter = startCounter;
        }
    }
}
