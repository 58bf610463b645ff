/*
 * Manages Partner records and their links to Provider records through Persistence. A link is
 * recorded on both sides: the provider joins the partner's provider set, the provider's partner is
 * set, and then the partner is saved. Binding methods load both entities first and fail with a
 * DaoException for unknown ids.
 */
package de.valroto.urlmaintenance.control;

import de.valroto.urlmaintenance.DaoException;
import de.valroto.urlmaintenance.ExceptionMessages;
import de.valroto.urlmaintenance.model.Partner;
import de.valroto.urlmaintenance.model.Provider;

import java.io.Serializable;
import java.util.List;
import java.util.Set;

/**
 * Implements the PartnerController.
 * 
 */
class PartnerController extends ValidationController {

  /**
   * An id that already exists is rejected with ENTITY_ALREADY_EXISTS before any write.
   */
  public static void addPartner(Partner partner) throws DaoException {
    if (Persistence.getInstance().existsObject(Partner.class, partner.getId())) {
      throw new DaoException(ExceptionMessages.CONTROLLER.ENTITY_ALREADY_EXISTS);
    }
    Persistence.getInstance().saveOrUpdate(partner, Persistence.SAVE);
  }

  public static void setPartnerProviderBinding(Serializable partnerId, Serializable providerId)
      throws DaoException {
    // The provider is loaded before the partner, so an unknown provider id fails first.
    // checkBinding runs before either side changes, so if it throws, nothing is modified.
    Provider provider = ProviderController.getProvider(providerId);
    Partner partner = getPartner(partnerId);
    Set providers = partner.getProviders();
    checkBinding(providers, provider);
    partner.getProviders().add(provider);
    provider.setPartner(partner);

    Persistence.getInstance().saveOrUpdate(partner, Persistence.SAVE);
  }

  public static Partner getPartner(Serializable partnerId) throws DaoException {
    return (Partner) Persistence.getInstance().load(Partner.class, partnerId, true);
  }

  public static boolean existsPartner(Serializable partnerId) throws DaoException {
    return Persistence.getInstance().load(Partner.class, partnerId, false) != null ? true : false;
  }

  /**
   * Unknown ids throw instead of returning false. contains depends on Provider equality, and
   * within one session Hibernate returns the same instance for the same id.
   */
  public static boolean existsPartnerProviderBinding(Serializable partnerId, Serializable providerId)
      throws DaoException {
    Provider provider = ProviderController.getProvider(providerId);
    Partner partner = getPartner(partnerId);
    Set providers = partner.getProviders();
    return providers.contains(provider);
  }

  /**
   * Unfiltered load of every partner. An empty table gives an empty array.
   */
  public static Partner[] getAllPartner() {
    List list = Persistence.getInstance().loadAll(Partner.class);
    return (Partner[]) list.toArray(new Partner[list.size()]);
  }

}
