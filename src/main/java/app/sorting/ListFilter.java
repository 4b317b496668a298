/*
 * Single-method contract that receives a FilterCriterion to filter by.
 */
package app.sorting;

public interface ListFilter {
    void filter(FilterCriterion filterFinish);
}
