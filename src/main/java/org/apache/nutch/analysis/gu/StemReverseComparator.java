package org.apache.nutch.analysis.gu;

import java.util.Comparator;

/** 
 * Method to compare two values in descending order 
 * first value should be greater than second value 
 * in order to continue with descending order 
 * otherwise it will swap two values and sort it
 * in descending order
 * @param first
 *          Integer Object for comparison
 * @param second
 *          Integer Object for comparison
 * @return int
 *          comparison value         
 */
class StemReverseComparator implements Comparator<Integer> {
    public int compare(Integer first, Integer second) {
        try{
            return (first > second) ? -1 : (first < second) ? 1 : 0;
        }catch(Exception e){
        	// Unboxing a null throws. A null first sorts after, otherwise the null second sorts
        	// after the first.
        	return (first == null)? 1:-1;
        }
    }

}
