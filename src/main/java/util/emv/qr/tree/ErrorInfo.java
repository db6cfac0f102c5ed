package util.emv.qr.tree;

/**
 * The data object IDs of an EMV merchant-presented QR payload: each one an ID or a range of IDs, from
 * {@link #getId()} to {@link #getLevel()}, with the name of the data object. Errors about a data object
 * report its ID (range) and name; the tag definitions of the payload are built from these.
 */
public enum ErrorInfo {

    // Data objects of the payload itself.
    PAYLOAD_FORMAT_INDICATOR(0, 0, "Payload Format Indicator"),
    POINT_OF_INITIATION_METHOD(1, 1, "Point of Initiation Method"),
    MERCHANT_ACCOUNT_INFORMATION(2, 25, "Merchant Account Information"),
    MERCHANT_ACCOUNT_INFORMATION_TEMPLATE(26, 51, "Merchant Account Information Template"),
    MERCHANT_CATEGORY_CODE(52, 52, "Merchant Category Code"),
    TRANSACTION_CURRENCY(53, 53, "Transaction Currency"),
    TRANSACTION_AMOUNT(54, 54, "Transaction Amount"),
    TIP_OR_CONVENIENCE_INDICATOR(55, 55, "Tip or Convenience Indicator"),
    CONVENIENCE_FEE_FIXED(56, 56, "Value of Convenience Fee Fixed"),
    CONVENIENCE_FEE_PERCENTAGE(57, 57, "Value of Convenience Fee Percentage"),
    COUNTRY_CODE(58, 58, "Country Code"),
    MERCHANT_NAME(59, 59, "Merchant Name"),
    MERCHANT_CITY(60, 60, "Merchant City"),
    POSTAL_CODE(61, 61, "Postal Code"),
    ADDITIONAL_DATA_FIELD_TEMPLATE(62, 62, "Additional Data Field Template"),
    CRC(63, 63, "CRC"),
    MERCHANT_INFORMATION_LANGUAGE_TEMPLATE(64, 64, "Merchant Information Language Template"),
    RFU_FOR_EMVCO(65, 79, "RFU for EMVCo"),
    UNRESERVED_TEMPLATES(80, 99, "Unreserved Templates"),

    // Data objects of a template that starts with a globally unique identifier.
    /** The globally unique identifier, which such a template must hold. */
    MISSING_CHILD(0, 0, "Globally Unique Identifier"),
    CONTEXT_SPECIFIC_DATA(1, 99, "Context Specific Data"),

    // Data objects of the additional data field template.
    BILL_NUMBER(1, 1, "Bill Number"),
    MOBILE_NUMBER(2, 2, "Mobile Number"),
    STORE_LABEL(3, 3, "Store Label"),
    LOYALTY_NUMBER(4, 4, "Loyalty Number"),
    REFERENCE_LABEL(5, 5, "Reference Label"),
    CUSTOMER_LABEL(6, 6, "Customer Label"),
    TERMINAL_LABEL(7, 7, "Terminal Label"),
    PURPOSE_OF_TRANSACTION(8, 8, "Purpose of Transaction"),
    ADDITIONAL_CONSUMER_DATA_REQUEST(9, 9, "Additional Consumer Data Request"),
    ADDITIONAL_DATA_RFU_FOR_EMVCO(10, 49, "RFU for EMVCo"),
    /** The payment system specific templates: IDs from here on are nested templates. */
    MIN_CODE(50, 99, "Payment System Specific Templates"),

    // Data objects of the merchant information language template.
    LANGUAGE_PREFERENCE(0, 0, "Language Preference"),
    MERCHANT_NAME_ALTERNATE_LANGUAGE(1, 1, "Merchant Name - Alternate Language"),
    MERCHANT_CITY_ALTERNATE_LANGUAGE(2, 2, "Merchant City - Alternate Language"),
    LANGUAGE_TEMPLATE_RFU_FOR_EMVCO(3, 99, "RFU for EMVCo");

    private final int id;
    private final int level;
    private final String name;

    ErrorInfo(int id, int level, String name) {
        this.id = id;
        this.level = level;
        this.name = name;
    }

    /** The (first) ID of the data object. */
    public int getId() {
        return id;
    }

    /** The last ID of the range; the ID itself for a single data object. */
    public int getLevel() {
        return level;
    }

    /** The name of the data object. */
    public String getName() {
        return name;
    }
}
