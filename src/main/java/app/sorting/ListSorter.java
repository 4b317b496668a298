/*
 * Single-method contract that receives a FileComparator to sort by.
 */
package app.sorting;

public interface ListSorter {
    void sort(FileComparator  sortFinish);
}
