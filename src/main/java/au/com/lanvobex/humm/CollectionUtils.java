package au.com.lanvobex.humm;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import kotlin.Pair;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.sequences.Sequence;

/**
 * List and map helpers that the Java code calls in place of the Kotlin collection functions.
 * Each one delegates to the Kotlin standard library.
 */
public final class CollectionUtils {

    private CollectionUtils() {
    }

    @SafeVarargs
    public static <T> List<T> listOf(T... elements) {
        return CollectionsKt.listOf(elements);
    }

    /**
     * A new list holding the elements of the array.
     */
    public static <T> List<T> copyToList(T[] elements) {
        return ArraysKt.toMutableList(elements);
    }

    public static <T> List<T> toList(Iterable<? extends T> elements) {
        return CollectionsKt.toList(elements);
    }

    public static <T> T last(List<? extends T> list) {
        return CollectionsKt.last(list);
    }

    /**
     * Index of the first element equal to value, or -1.
     */
    public static <T> int indexOf(T[] elements, T value) {
        return ArraysKt.indexOf(elements, value);
    }

    public static boolean isNotEmpty(Collection<?> collection) {
        return !collection.isEmpty();
    }

    public static <T> Sequence<T> asSequence(Iterable<? extends T> elements) {
        return CollectionsKt.asSequence((Iterable<T>) elements);
    }

    /**
     * Throws ArithmeticException: an index counted past Integer.MAX_VALUE.
     */
    public static void throwIndexOverflow() {
        CollectionsKt.throwIndexOverflow();
    }

    @SafeVarargs
    public static <K, V> Map<K, V> mapOf(Pair<? extends K, ? extends V>... pairs) {
        return MapsKt.mapOf(pairs);
    }

    @SafeVarargs
    public static <K, V> Map<K, V> toMap(Pair<? extends K, ? extends V>... pairs) {
        return MapsKt.toMap(pairs);
    }

    /**
     * A new mutable map holding the pairs, in order.
     */
    @SafeVarargs
    public static <K, V> Map<K, V> mutableMapOf(Pair<? extends K, ? extends V>... pairs) {
        return MapsKt.mutableMapOf((Pair<K, V>[]) pairs);
    }

    /**
     * A new map with the entries of both; entries of second replace those of first.
     */
    public static <K, V> Map<K, V> plus(Map<? extends K, ? extends V> first, Map<? extends K, ? extends V> second) {
        return MapsKt.plus(first, second);
    }
}
