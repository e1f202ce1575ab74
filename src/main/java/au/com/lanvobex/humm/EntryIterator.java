/*
 * Iterator over the entries of an EntryListMap. It first walks the owner's indexed entryList by
 * position, then continues into the overflowEntries map through an entry iterator made on first
 * use. index holds the position last returned and nextCalled guards remove(). A removal goes
 * either through the owner's removeEntryAt or through the overflow iterator.
 */
package au.com.lanvobex.humm;

import java.util.Iterator;
import java.util.Map;

public final class EntryIterator implements Iterator {
    public final EntryListMap owner;
    public int index;
    public boolean nextCalled;
    public Iterator iterator;

    public EntryIterator(EntryListMap owner, IteratorToken token) {
        this.owner = owner;
        // Starts at -1 so the first next() reads position 0.
        this.index = -1;
    }

    // Iterator over the overflow entries, created on first use.
    public final Iterator getEntryIterator() {
        Iterator it = this.iterator;
        if (it == null) {
            it = this.owner.overflowEntries.entrySet().iterator();
            this.iterator = it;
        }
        return it;
    }

    @Override
    public final boolean hasNext() {
        // The overflow iterator is created here only when the list is exhausted and the overflow
        // map is non-empty.
        return this.index + 1 < this.owner.entryList.size() || (!this.owner.overflowEntries.isEmpty() && getEntryIterator().hasNext());
    }

    @Override
    public final Object next() {
        Object next;
        this.nextCalled = true;
        int nextIndex = this.index + 1;
        this.index = nextIndex;
        // Once index passes the list size, each further call takes the next overflow entry; index
        // keeps growing, so iteration never returns to the list.
        if (nextIndex < this.owner.entryList.size()) {
            next = this.owner.entryList.get(this.index);
        } else {
            next = getEntryIterator().next();
        }
        return (Map.Entry) next;
    }

    @Override
    public final void remove() {
        if (this.nextCalled) {
            this.nextCalled = false;
            int capacity = EntryListMap.capacity;
            this.owner.checkMutable();
            int current = this.index;
            // For a list entry the index steps back by one, so the next call reads position
            // current again. For example, after returning position 1, index becomes 0 and the next
            // call reads position 1.
            if (current < this.owner.entryList.size()) {
                this.index--;
                this.owner.removeEntryAt(current);
                return;
            }
            getEntryIterator().remove();
            return;
        }
        throw new IllegalStateException("remove() was called before next()");
    }
}
