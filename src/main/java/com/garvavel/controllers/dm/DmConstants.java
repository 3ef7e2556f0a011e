/*
 * Holds string constants shared by the dm code. These include AIDs and revision markers searched
 * for in script text, function names, short name strings for stored data, card and tokenization
 * type values, and delimiters used to build identifiers. Public members are read outside this
 * package, while package-private ones are visible only to classes in com.garvavel.controllers.dm
 * such as DmUtils.
 */
package com.garvavel.controllers.dm;

public class DmConstants {

    /**
     * DmUtils.getMcScriptRev searches space-free, uppercased script text for this AID and the one
     * below it.
     */
    public static final String MCM305_AID = "D276000005AA0503030307";
    public static final String MCM304_AID = "D276000005AA0503030306";
    /**
     * Returned by DmUtils.getMcScriptRev only when the 305 AID appears and the 304 AID does not.
     */
    public static final String MC_REV_305 = "305";
    public static final String CONFIRM_SEID_UPD_FUNC = "confirmSeidPatchScript";
    public static final String GET_SEID_PATCH_FUNC = "getSeidPatchScript";
    public static final String DELETE_USER_FUNC = "deleteUserData";
    public static final String DELETE_SE_DEVICE_FUNC = "deleteSeDevice";

    static final String CP_USER_ID = "cpUserId";
    static final String USER_ID_ALT = "userId";
    static final String USER_ID = "uid";
    static final String SEID = "seid";
    /**
     * Both getCardTypeName overloads in DmUtils return this value for the MASTERCARD and MAESTRO
     * schemes alike.
     */
    static final String MC = "mc";
    static final String VISA = "visa";
    /**
     * Joined after MC with TYPE_DELIMITER, this gives "mc-debit" from getMsFullType, while CREDIT
     * gives "mc-credit" from getMcFullType.
     */
    public static final String DEBIT = "debit";
    public static final String CREDIT = "credit";
    static final String USERS = "users";
    static final String DEVICES = "devices";
    static final String SCRIPTS = "scripts";
    public static final String STORE_SUCC_TOKENIZATION = "storeSuccessfulTokenization";
    static final String CASD = "casd";
    static final String SEIDS = "seids";
    static final String TYPE = "type";

    public static final String TOK_TYPE_FP = "APP_FP";
    public static final String TOK_TYPE_CP_STORE = "APP_CP";
    public static final String TOK_TYPE_CP_NFC = "APP_CP_NFC";
    static final String TOK_TYPE = "tokenizationType";

    // DM device script constants
    static final String APDU_SCRIPT = "apduScript";
    static final String APPLET_VERSION = "appletVersion";
    static final String APDUS = "apdus";

    static final String OP_DELETE = "Delete";
    static final String OP_INSTALL = "Install";
    static final String OP_LOAD_INSTALL = "LoadInstall";

    static final String CONFIG = "config";
    static final String ID = "id";
    /**
     * The same "-" separator is used literally by PersonalizationSession when it builds a card
     * identifier from type and subtype.
     */
    static final String TYPE_DELIMITER = "-";
    /**
     * Together with DEVICE_DELIMITER, this forms the prefix "NEWDEVICE_" that DmUtils writes,
     * tests for and strips in temporary device names.
     */
    public static final String NEW_DEVICE = "NEWDEVICE";
    static final String DEVICE_DELIMITER = "_";
    static final String MANUFACTURER = "manufacturer";
    public static final String MC_APPLET_AID = "A000000004101011000";
    public static final String MS_APPLET_AID = "A000000004306011000";
    public static final String MC_SD_AID = "A00000000453534";
    public static final String MS_SD_AID = "A00000000453535";
    static final String SSD_AID = "ssdAid";
    static final String EXT_REFERENCE = "extReference";
    /**
     * DmUtils.containsVisaPackage matches this inside arbitrary text without regard to case,
     * because the text is uppercased and this value is already uppercase.
     */
    public static final String VISA_PACKAGE_ID = "A00000000314401717033100";
    static final String RULES = "rules";
    static final String OBKG_PREFIX = "obkgPrefix";
    static final String SCHEME_RULES = "schemeRules";
    static final String TOK_RULES_TEST = "tokCardRulesTest";
    static final String PAYMENT = "payment";
    static final String PRE_TOK_RULES = "pretokCardRules";
    static final String LIST = "list";
    static final String TOK_RULES = "tokCardRules";
    static final String SKU = "sku";
    static final String BOARDING = "boarding";
    static final String FITPAY_ENABLED = "fpEnabled";

    static final String KEY_VERSION_NUMBER = "keyVersionNumber";
    static final String HOST = "host";
    static final String BIN = "bin";
    public static final String APP_TYPE_PAYMENT = "PAYMENT";
    static final String AID_SCRIPT_TYPE_MAP = "aidScriptTypeMap";
    static final String APPLETS = "applets";
    static final String INDEX = "index";
    static final String NICKNAME = "nickname";

    static final String FACTORY_RESET = "factoryReset";
    static final String OLD_SEID = "oldSeid";
    static final String SEQ_COUNTER = "sequenceCounter";
    static final String AP_KEY_ID = "apKeyId";
    static final String APPLET_INSTANCE_AIDS = "appletInstanceAids";
    static final String PATH = "path";
    static final String ACT_CODE = "actCode";

}
