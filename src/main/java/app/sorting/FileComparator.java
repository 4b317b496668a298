/*
 * Abstract base combining SortCriterion with the raw Comparator contract.
 */
package app.sorting;

import java.util.Comparator;

public abstract class FileComparator extends SortCriterion implements Comparator {
}
