package com.welrotec.idp.mobile.qr.emv.transaction;

import com.welrotec.idp.mobile.qr.emv.OptionalDO;

/**
 * Language template for data to be presented to the consumer during the scan
 * operation.
 *
 */
public interface MerchantInformationLanguageTemplate extends Template {

    /**
     * The language preference of the consumer.
     *
     * @return language code
     */
    String getLanguagePreference();

    /**
     * Return merchant name in the consumer language given by
     * the value returned by getLanguagePreference.
     *
     * @return the merchant name
     */
    String getAlternateLanguageMerchantName();

    /**
     * Return merchant city in the consumer language given by
     * the value returned by getLanguagePreference.
     *
     * @return the merchant city
     */
    OptionalDO<String> getAlternateLanguageMerchantCity();
}
