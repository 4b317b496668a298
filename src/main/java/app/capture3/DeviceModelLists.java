/*
 * Groups device model codes into constant string arrays, one per device family, with no logic of
 * its own. Some entries are full model codes, while others are shorter stems such as "SM-G99" or
 * "MAR-LX" that equal only the start of longer codes. The same code can also appear in more than
 * one array.
 */
package app.capture3;

/**
 *
 * A set of constant arrays with device model numbers.
 *
 */
public abstract class DeviceModelLists {

    // OnePlus model numbers
    public static final String[] ONEPLUS_IN_MODELS = {"IN20", "KB20"};
    /**
     * Like ONEPLUS_IN_MODELS, these are four-character stems rather than complete model codes.
     */
    public static final String[] ONEPLUS_LE_MODELS = {"LE21", "NE22"};

    // OPPO model numbers
    public static final String[] OPPO_CPH_MODELS = {"CPH2447", "CPH2449", "CPH2451", "PHB110"};

    // AC20, BE20, DN21
    public static final String[] ONEPLUS_AC_MODELS = {"AC20", "BE20", "DN21"};

    /**
     * Single-entry arrays keep the same String[] type as the longer lists, so every list can be
     * handled the same way.
     */
    public static final String[] REALME_RMX1971_MODELS = {"RMX1971"};
    public static final String[] REALME_RMX20_MODELS = {"RMX2086", "RMX2144", "RMX2075", "RMX2071", "RMX2076"};
    public static final String[] REALME_RMX2020_MODELS = {"RMX2020"};
    public static final String[] REALME_RMX3370_MODELS = {"RMX3370"};
    /**
     * The array name is the shared prefix of its three entries.
     */
    public static final String[] REALME_RMX347_MODELS = {"RMX3471", "RMX3472", "RMX3474"};
    public static final String[] REALME_RMX3890_MODELS = {"RMX3890"};


    // LG H8xx model numbers
    public static final String[] LG_H8_MODELS = {"LH-H850", "LG-H858", "LG-VS987", "LG-H820", "LG-LS992", "LG-H830", "LG-US992"};
    // LG H87x model numbers
    public static final String[] LG_H87_MODELS = {"LH-H870", "LG-H871", "LG-H872", "LG-H873", "LG-H870K", "LG-LS993", "LG-US997", "LG-VS988"};


    // SAMSUNG SM-A51x model numbers
    public static final String[] SAMSUNG_A5_MODELS = {"SM-A515", "SM-A516"};
    // SAMSUNG A55 model numbers
    public static final String[] SAMSUNG_A55_MODELS = {"SM-A556", "SC-53E", "SCG27"};

    // SAMSUNG model numbers
    public static final String[] SAMSUNG_G9_MODELS = {"SM-G780", "SM-G781", "SM-G981", "SM-G986", "SM-G988", "SM-G990B", "SM-G990U", "SM-G998U", "SM-G9980", "SM-S908U", "SM-S111DL"};
    /**
     * Suffixed variants (N, U, W) of codes that appear unsuffixed in SAMSUNG_G9_MODELS, for
     * example SM-G981 there and SM-G981N here, plus SM-F916 and SM-F711B from outside the G98
     * series.
     */
    public static final String[] SAMSUNG_G98_MODELS = {"SM-G981N", "SM-G981U", "SM-G981W", "SM-G986N", "SM-G986U", "SM-G986W", "SM-G988N", "SM-G988U", "SM-G988W", "SM-N981N", "SM-N981U", "SM-N981W", "SM-N986N", "SM-N986U", "SM-N986W", "SM-F916", "SM-F711B"};
    /**
     * SM-G998U is also listed in SAMSUNG_G9_MODELS, so one device code can belong to both lists.
     */
    public static final String[] SAMSUNG_G998_MODELS = {"SM-G998U", "SM-G998W"};
    /**
     * SM-G99 is a stem shared by SM-G990B, SM-G990U, SM-G998U and SM-G9980 in SAMSUNG_G9_MODELS.
     */
    public static final String[] SAMSUNG_G99_MODELS = {"SM-G99"};

    // HUAWEI model numbers
    public static final String[] HUAWEI_STK_MODELS = {"STK-L21", "STK-L22", "STK-LX3", "AKA-L29", "ART-L28", "ART-L29"};
    /**
     * Besides ADY codes, this array holds HBN and HBP codes, each with LX9 and AL-series variants.
     */
    public static final String[] HUAWEI_ADY_MODELS = {"ADY-LX9", "ADY-AL00", "HBN-LX9", "HBN-AL00", "HBN-AL10", "HBN-AL80", "HBP-LX9", "HBP-AL00"};

    /**
     * Unlike LG_H87_MODELS, these codes have no "LG-" prefix, and "H87" is a stem rather than a
     * full code.
     */
    public static final String[] LG_V_MODELS = {"H815", "LS991", "VS986", "US991", "H87", "LS993", "VS988", "US997"};

    // SONY Xperia model numbers
    public static final String[] SONY_XQ_BC_MODELS = {"XQ-BC42", "XQ-BC52", "XQ-BC62", "XQ-BC72", "SOG03", "SO-51B", "A101SO"};
    /**
     * Each XQ list pairs XQ codes with codes of other forms, such as SOG06 or SO-51C, so one
     * family has several spellings.
     */
    public static final String[] SONY_XQ_CT_MODELS = {"XQ-CT44", "XQ-CT54", "XQ-CT62", "XQ-CT72", "A201SO", "SOG06", "SO-51C"};
    public static final String[] SONY_XQ_DQ_MODELS = {"XQ-DQ44", "XQ-DQ54", "XQ-DQ62", "XQ-DQ72", "A301SO", "SO-51D", "SOG10"};
    public static final String[] SONY_XQ_EC_MODELS = {"XQ-EC44", "XQ-EC54", "XQ-EC72", "SOG13", "SO-51E", "A401SO"};
    public static final String[] SONY_XQ_AS_MODELS = {"XQ-AS42", "XQ-AS52", "XQ-AS62", "XQ-AS72", "SOG02", "SO-52A", "A002SO"};
    public static final String[] SONY_XQ_DE_MODELS = {"XQ-DE44", "XQ-DE54", "XQ-DE72", "SOG12", "SO-53D"};


    // HUAWEI model numbers
    public static final String[] HUAWEI_ELS_MODELS = {"ELS-AN00", "ELS-TN00", "ELS-NX9", "ELS-N04", "NEY-NX9"};
    /**
     * NOP-AN00 sits with the NOH codes, so not every entry starts with the array's stem.
     */
    public static final String[] HUAWEI_NOH_MODELS = {"NOH-NX9", "NOH-AN00", "NOH-AL00", "NOP-AN00"};
    public static final String[] HUAWEI_ANE_MODELS = {"ANE-LX1", "ANE-LX2", "ANE-LX3", "ANE-LX2J", "ANE-AL00", "ANE-TL00"};
    /**
     * Unlike the other entries, "MAR-LX" has no trailing digit, so it is only the start of a full
     * code.
     */
    public static final String[] HUAWEI_MAR_MODELS = {"MAR-LX", "MAR-L0", "MAR-L2"};

    // Motorola model names
    public static final String[] MOTOROLA_MODELS = {"motorola edge 40 pro", "motorola razr plus 2024"};

}
