package de.valroto.urlmaintenance.control;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;

/**
 * Implements the AbstractController.<br>
 * Helper class for commen methods.
 * 
 */
abstract class AbstractController {

  /**
   * Loads all objects of the given class whose properties equal the given
   * values.
   */
  protected static List findObjects(Class clazz, Map restrictions) {
    // One eq criterion is built per map entry, and the keys must be String property names of
    // clazz. With an empty map there are no criteria, so every object of clazz is loaded.
    Criterion[] criterions = new Criterion[restrictions.size()];
    Set keySet = restrictions.keySet();
    int i = 0;
    for (Iterator iter = keySet.iterator(); iter.hasNext();) {
      String key = (String) iter.next();
      Object value = restrictions.get(key);
      criterions[i] = Restrictions.eq(key, value);
      i++;
    }

    return Persistence.getInstance().loadAll(clazz, criterions);
  }

  /**
   * Loads all objects of the given class matching the equal and not-equal
   * restrictions, sorted by the given order.
   */
  protected static List findObjects(Class clazz, Map equalsRestrictions, Map notEqualsRestrictions,
      Order order) {
    // The array holds both maps. i carries over from the first loop, so the ne criteria fill the
    // slots after the eq ones.
    Criterion[] criterions = new Criterion[equalsRestrictions.size() + notEqualsRestrictions.size()];
    Set keySet = equalsRestrictions.keySet();
    int i = 0;
    for (Iterator iter = keySet.iterator(); iter.hasNext();) {
      String key = (String) iter.next();
      Object value = equalsRestrictions.get(key);
      criterions[i] = Restrictions.eq(key, value);
      i++;
    }
    keySet = notEqualsRestrictions.keySet();
    for (Iterator iter = keySet.iterator(); iter.hasNext();) {
      String key = (String) iter.next();
      Object value = notEqualsRestrictions.get(key);
      criterions[i] = Restrictions.ne(key, value);
      i++;
    }
    // Criteria.add joins all criteria with AND.
    return Persistence.getInstance().loadAll(clazz, criterions, order);
  }

}
