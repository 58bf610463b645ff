/*
 * Static checks that throw a DaoException with the key "entity.binding-exists" when a binding
 * would repeat.
 */
package de.valroto.urlmaintenance.control;

import de.valroto.urlmaintenance.DaoException;
import de.valroto.urlmaintenance.model.Entity;

import java.util.Collection;

class ValidationController extends AbstractController {

	/**
	 * Membership goes through the collection's contains, so the elements' equals decides, which is
	 * id-based for entities.
	 */
	public static void checkBinding(Collection allBindings, Object itemToBind) throws DaoException {
		if(allBindings.contains(itemToBind)){
			throw new DaoException("entity.binding-exists");
		}
	}

	/**
	 * Passes silently when either side is null.
	 */
	public static void checkBinding(Entity entityToBind, Entity entityToBindWith) throws DaoException {
		if(entityToBind != null && entityToBindWith != null && entityToBind.equals(entityToBindWith)){
			throw new DaoException("entity.binding-exists");
		}
	}

	
	
}
