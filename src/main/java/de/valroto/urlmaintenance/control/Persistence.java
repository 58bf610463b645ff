package de.valroto.urlmaintenance.control;

import de.valroto.urlmaintenance.DaoException;
import de.valroto.urlmaintenance.ExceptionMessages;
import de.valroto.urlmaintenance.model.Entity;

import java.io.Serializable;
import java.util.List;
import java.util.logging.Logger;

import org.hibernate.Criteria;
import org.hibernate.HibernateException;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.Transaction;
import org.hibernate.cfg.Configuration;
import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.Order;

/**
 * This class is a container class for the hibernate classes. It is a singelton
 * class.<br>
 * It stores the objects handled by the persistence mechanism.<br>
 * 
 */
class Persistence {

  private static final Logger LOG = Logger.getLogger(Persistence.class.getName());

  /**
   * These are the mode values for saveOrUpdate(Object, int).
   */
  public final static int SAVE = 0;
  public final static int UPDATE = 1;
  public final static int SAVE_OR_UPDATE = 2;

  /**
   * Created lazily by getInstance. close() resets it, so the next getInstance builds a new
   * SessionFactory.
   */
  private static Persistence fInstance = null;
  private SessionFactory fSessionFactory = null;
  /**
   * Holds one Session per thread, and each thread gets its own.
   */
  private final ThreadLocal fThreadLocal;
  /**
   * Counts sessions opened by getSession minus those closed by closeSession, across all threads.
   */
  private volatile int fNumberOfOpenSessions;

  private Persistence() {
    fThreadLocal = new ThreadLocal();
    // configure() reads the Hibernate configuration from the classpath default. This runs once per
    // instance.
    fSessionFactory = new Configuration().configure().buildSessionFactory();
    fNumberOfOpenSessions = 0;
  }

  /**
   * This method is the access to this class. It is a singleton
   * class.<br>
   * 
   * @return The Singleton object.
   */
  synchronized public static Persistence getInstance() {
    // The method is synchronized, so concurrent first calls cannot build two SessionFactories.
    if (fInstance == null) {
      fInstance = new Persistence();
    }
    return fInstance;
  }

  /**
   * This method closes the singleton class and removes its instance.
   */
  public void close() {
    // Only the calling thread's session is closed before the factory shuts down.
    if (fInstance != null) {
      this.closeSession();
      fSessionFactory.close();
      fSessionFactory = null;
      fNumberOfOpenSessions = 0;
      fInstance = null;
    }
  }

  /**
   * This method returns a Session object bound to this thread. It is a
   * factory method of SessionFactory.<br>
   * 
   * @return The established Hibernate session.
   */
  public Session getSession() throws HibernateException {
    Session session = (Session) fThreadLocal.get();
    // A closed session left in the ThreadLocal is replaced, so callers always get an open one.
    if (session == null || !session.isOpen()) {
      session = fSessionFactory.openSession();
      fThreadLocal.set(session);
      synchronized (this) {
        fNumberOfOpenSessions = fNumberOfOpenSessions + 1;
      }
    }
    return session;
  }

  /**
   * This method removes the Session object bound to this thread.<br>
   */
  public void closeSession() throws HibernateException {
    Session session = (Session) fThreadLocal.get();
    // The session is unbound before flushing, so even a failing flush leaves the thread without
    // it.
    fThreadLocal.set(null);

    if (session != null) {
      // flush writes pending changes, such as those made outside a transaction, before the close.
      // The session is closed even when the flush fails.
      try {
        session.flush();
      } finally {
        session.close();
        synchronized (this) {
          fNumberOfOpenSessions = fNumberOfOpenSessions - 1;
        }
      }
    }
  }

  /**
   * 
   * @return The number of open sessions.
   */
  public int getNumberOfOpenSessions() {
    return fNumberOfOpenSessions;
  }

  /**
   * This method saves a changes or new object to the database.
   * 
   * @param object
   *          The object, which should be saved.
   * @param saveOrUpdate
   *          If the object has to be updated or saved or can be decided if this
   *          object was stored before. This values can be: <li> Persistence.SAVE; <br>
   *          If the object has to be saved.
   *          <li> Persistence.UPDATE; If the object was stored before.
   *          <li> Persistence.SAVE_OR_UPDATE. <br>
   *          If the object can be descided if it was stored before.
   */
  public void saveOrUpdate(Object object, int saveOrUpdate) throws HibernateException {
    Session session = this.getSession();
    // Each call runs in its own transaction and commits at once.
    Transaction transaction = session.beginTransaction();

    try {
      // A mode outside SAVE, UPDATE and SAVE_OR_UPDATE matches no case, so the empty transaction
      // is committed.
      switch (saveOrUpdate) {
      case SAVE:
        session.save(object);
        break;
      case UPDATE:
        session.update(object);
        break;
      case SAVE_OR_UPDATE:
        session.saveOrUpdate(object);
        break;
      }
      transaction.commit();
    } catch (HibernateException he) {
      he.printStackTrace();
      // After a failure the session is rolled back and discarded. The next getSession then opens a
      // fresh one instead of reusing a session in an unknown state.
      if (transaction != null && transaction.isActive()) {
        transaction.rollback();
        this.closeSession();
      }
      // Rethrown after cleanup so that callers see the original error.
      throw he;
    }
  }

  /**
   * This method deletes an object from the database.<br>
   * 
   * @param object
   *          The object which has to be deleted.
   * @throws HibernateException
   */
  public void delete(Object object) throws HibernateException {
    Session session = this.getSession();
    Transaction transaction = session.beginTransaction();

    try {
      session.delete(object);
      transaction.commit();
    } catch (HibernateException he) {
      if (transaction != null && transaction.isActive()) {
        transaction.rollback();
        this.closeSession();
      }
      throw he;
    }
  }

  /**
   * This method deletes all given objects from the database.<br>
   * 
   * @param objects
   *          The list of objects, which has to be deleted.
   * @throws HibernateException
   */
  public void deleteAll(List objects) throws HibernateException {
    Session session = this.getSession();
    Transaction transaction = session.beginTransaction();
    try {
      // All deletes share one transaction, so a single failure rolls back every delete in the
      // list.
      int count = objects.size();
      for (int i = 0; i < count; i++) {
        session.delete(objects.get(i));
      }
      transaction.commit();
    } catch (HibernateException he) {
      if (transaction != null && transaction.isActive()) {
        transaction.rollback();
        this.closeSession();
      }
      throw he;
    }
  }

  public Entity refresh(Entity entity) throws DaoException {
    // Reloads by id in this thread's session. If the row is gone, DaoException is thrown.
    return (Entity) load(entity.getClass(), entity.getId(), true);
  }

  public boolean existsObject(Class clazz, Serializable id) throws DaoException {
    return load(clazz, id, false) == null ? false : true;
  }

  /**
   * Loads the object with the given id. If haveToExists is set, a null id or a
   * missing object raises a DaoException.
   */
  public Object load(Class clazz, Serializable id, boolean haveToExists) throws DaoException {
    // In strict mode a null id is rejected before any query. In non-strict mode a missing row
    // simply returns null.
    if (haveToExists && id == null) {
      throw new DaoException(ExceptionMessages.CONTROLLER.ENTITY_TRY_TO_LOAD_WITH_NULL_ID);
    }
    Object object = getSession().get(clazz, id);

    if (haveToExists && object == null) {
      LOG.warning(ExceptionMessages.CONTROLLER.ENTITY_NOT_EXISTS + ": " + id);
      throw new DaoException(ExceptionMessages.CONTROLLER.ENTITY_NOT_EXISTS);
    }
    return object;
  }

  public Object getSingleObject(List list) {
    // Accepts exactly one element or none. Two or more throw IllegalStateException.
    if (list.size() > 1) {
      throw new IllegalStateException("there exists 2 objects");
    } else if (list.size() == 0) {
      return null;
    } else {
      return list.get(0);
    }
  }

  public List loadAll(Class clazz, Criterion restrictions) {
    Session session = getSession();
    Criteria crit = session.createCriteria(clazz);

    // Takes a single criterion. The array overloads take several and AND them.
    crit.add(restrictions);
    return crit.list();
  }

  public List loadAll(Class clazz, Criterion restrictions, Order order) {
    Session session = getSession();
    Criteria crit = session.createCriteria(clazz);

    crit.add(restrictions);
    crit.addOrder(order);
    return crit.list();
  }

  public List loadAll(Class clazz, Criterion[] restrictions, Order order) {
    Session session = getSession();
    Criteria crit = session.createCriteria(clazz);

    for (int i = 0; i < restrictions.length; i++) {
      crit.add(restrictions[i]);
    }
    crit.addOrder(order);
    return crit.list();
  }

  public List loadAll(Class clazz, Criterion[] restrictions) {
    Session session = getSession();
    Criteria crit = session.createCriteria(clazz);
    for (int i = 0; i < restrictions.length; i++) {
      crit.add(restrictions[i]);
    }
    return crit.list();
  }

  /**
   * Loads all objects of the given class; a maxResults of 0 means no limit.
   */
  public List loadAll(Class clazz, int maxResults) throws HibernateException {
    Criteria criteria = getSession().createCriteria(clazz);
    if (maxResults != 0) {
      criteria.setMaxResults(maxResults);
    }
    return criteria.list();
  }

  public List loadAll(Class clazz) throws HibernateException {
    return getSession().createCriteria(clazz).list();
  }

  public int getRowCount(Criteria criteria) {
    // Expects criteria whose first result is an Integer, such as a row count. An empty result
    // throws IndexOutOfBoundsException.
    Integer rowCount = (Integer) criteria.list().get(0);
    return rowCount.intValue();
  }

}
