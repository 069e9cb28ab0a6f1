package ralsalix.loremar.lmvideodownloader.extractKit.json;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

/**
 * Configuration object for the XML parser.
 *
 */
public class XMLParserConfiguration {

    /**
     * The default configuration, and a copy of it with keepStrings enabled.
     */
    public static final XMLParserConfiguration DEFAULT = new XMLParserConfiguration();
    /**
     * Built through withKeepStrings, which copies the default and leaves DEFAULT itself unchanged.
     */
    public static final XMLParserConfiguration KEEP_STRINGS = new XMLParserConfiguration().withKeepStrings(true);
    // Max nesting depth of 512
    private int maxNestingDepth = 512;

    /**
     * The empty collections here cannot be modified, so the shared DEFAULT instance cannot be
     * changed through its getters.
     */
    public XMLParserConfiguration() {
        this.keepStrings = false;
        this.cDataTagName = "content";
        this.convertNilAttributeToNull = false;
        this.xsiTypeMap = Collections.emptyMap();
        forceList = Collections.emptySet();
    }

    /**
     * Clone.
     *
     * @return a copy of the object.
     */
    @Override
    protected XMLParserConfiguration clone() {
        // maxNestingDepth is not passed, so the copy gets the field initializer's 512.
        return new XMLParserConfiguration(
                this.keepStrings,
                this.cDataTagName,
                this.convertNilAttributeToNull,
                this.xsiTypeMap,
                this.forceList
        );
    }

    public Set getForceList() {
        return forceList;
    }

    /**
     * Gets the maximum nesting depth.
     *
     */
    public int getMaxNestingDepth() {
        return maxNestingDepth;
    }

    /**
     * Gets the map of "xsi:type" conversions.
     *
     */
    public Map getXsiTypeMap() {
        return xsiTypeMap;
    }

    /**
     * Gets the cDataTagName field.
     * <p>
     * Defaults to "content"
     *
     */
    public String getCDataTagName() {
        return cDataTagName;
    }

    /**
     * Gets the convertNilAttributeToNull flag.
     *
     */
    public boolean isConvertNilAttributeToNull() {
        return convertNilAttributeToNull;
    }

    /**
     * Returns the keepStrings flag.
     *
     * @return true if keepStrings is set
     */
    public boolean isKeepStrings() {
        return keepStrings;
    }

    /**
     * Returns a new instance with customized keepStrings setting.
     *
     * @param keepStrings flag for type conversions
     */
    public XMLParserConfiguration withKeepStrings(boolean keepStrings) {
        // Changes only the copy, so shared instances such as DEFAULT and KEEP_STRINGS are never
        // mutated.
        XMLParserConfiguration clone = this.clone();
        clone.keepStrings = keepStrings;
        return clone;
    }

    private Set forceList;
    private boolean keepStrings;
    private String cDataTagName;
    private boolean convertNilAttributeToNull;
    private Map xsiTypeMap;

    /**
     * Wraps both collections as unmodifiable views, so getters cannot be used to change this
     * configuration.
     */
    private XMLParserConfiguration(
            final boolean keepStrings,
            final String cDataTagName,
            final boolean convertNilAttributeToNull,
            final Map xsiTypeMap,
            final Set forceList) {
        this.keepStrings = keepStrings;
        this.cDataTagName = cDataTagName;
        this.convertNilAttributeToNull = convertNilAttributeToNull;
        this.xsiTypeMap = Collections.unmodifiableMap(xsiTypeMap);
        this.forceList = Collections.unmodifiableSet(forceList);
    }

}
