package org.apache.nutch.analysis.gu;

import java.util.Comparator;

/** 
 * Method to compare two values in ascending order 
 * first value should be less than or equal to second 
 * value in order to continue with ascending order 
 * otherwise it will swap two values and sort it
 * in ascending order
 * @param first
 *          Integer Object for comparison
 * @param second
 *          Integer Object for comparison
 * @return int
 *          comparison value         
 */
class AscendingComparator implements Comparator<Integer>{
	 public int compare(Integer first, Integer second) {
	      try{
	          return (first < second) ? -1 : (first > second) ? 1 : 0;
	      }catch(Exception e){
	          // A null argument fails unboxing and lands here, so the pair is ordered
	          // first-after-second whichever side was null.
	          return 1;
	      }
	  }
}
