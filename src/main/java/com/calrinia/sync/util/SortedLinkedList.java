/*
 * Keeps a LinkedList in comparator order by doing one insertion-sort step in each add, scanning
 * from the head for the first larger element.
 */
package com.calrinia.sync.util;

import java.util.Comparator;
import java.util.LinkedList;
import java.util.ListIterator;

/**
 * Linked list that keeps its elements in the order of its comparator
 *
 * @param <T> type of the elements
 */
public class SortedLinkedList<T> extends LinkedList<T> {
    private final Comparator<? super T> comparator;

    /**
     * Private, so create is the only way to build one, and every list has a comparator.
     */
    private SortedLinkedList(Comparator<? super T> comparator) {
        this.comparator = comparator;
    }

    public static <T> SortedLinkedList<T> create(Comparator<? super T> comparator) {
        return new SortedLinkedList<T>(comparator);
    }

    /**
     * Inserts the element after every element that does not sort after it.
     */
    @Override
    public boolean add(T element) {
        // On an empty list the loop never runs and the element goes in at the head.
        ListIterator<T> iterator = listIterator();
        while (iterator.hasNext()) {
            if (comparator.compare(iterator.next(), element) > 0) {
                // Steps back over the larger element so the add lands before it; equal elements
                // stay ahead, e.g. adding 2 to [1,2,3] gives [1,2,2new,3].
                iterator.previous();
                break;
            }
        }
        iterator.add(element);
        return true;
    }
}
