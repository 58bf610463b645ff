/*
 * Loads and stores Metadata records through Persistence and treats a key/value pair as unique.
 * Lookups and inserts match the metadataKey and metadataValue properties together.
 */
package de.valroto.urlmaintenance.control;

import de.valroto.urlmaintenance.DaoException;
import de.valroto.urlmaintenance.ExceptionMessages;
import de.valroto.urlmaintenance.model.Metadata;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements the MetadataController.
 * 
 */
class MetadataController extends AbstractController {

  /**
   * This is a must-exist load, so a null or unknown id throws a DaoException.
   */
  public static Metadata getMetadata(Serializable id) throws DaoException {
    return (Metadata) Persistence.getInstance().load(Metadata.class, id, true);
  }

  /**
   * Returns the first record with exactly this key and value, or null when none matches.
   */
  public static Metadata findMetadata(String metaKey, String metaValue) throws DaoException {
    Map map = new HashMap();
    map.put("metadataKey", metaKey);
    map.put("metadataValue", metaValue);
    List list = findObjects(Metadata.class, map);
    return (Metadata) (list.isEmpty() ? null : list.get(0));
  }

  /**
   * Two checks run before the save, first the same id and then the same key/value pair. Both
   * report ENTITY_ALREADY_EXISTS, so the caller cannot tell which check failed.
   */
  public static void addMetadata(Metadata metadata) throws DaoException {
    if (Persistence.getInstance().existsObject(Metadata.class, metadata.getId())) {
      throw new DaoException(ExceptionMessages.CONTROLLER.ENTITY_ALREADY_EXISTS);
    } else if (existsMetadataWithSameKeyValue(metadata)) {
      throw new DaoException(ExceptionMessages.CONTROLLER.ENTITY_ALREADY_EXISTS);
    }
    Persistence.getInstance().saveOrUpdate(metadata, Persistence.SAVE);
  }

  private static boolean existsMetadataWithSameKeyValue(Metadata metadata) {
    Map map = new HashMap();
    map.put("metadataKey", metadata.getMetadataKey());
    map.put("metadataValue", metadata.getMetadataValue());
    List list = findObjects(Metadata.class, map);
    // Any match counts, so one stored record with this pair blocks the insert.
    return list.size() > 0 ? true : false;
  }

}
