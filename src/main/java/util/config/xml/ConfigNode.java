package util.config.xml;

import java.util.EnumMap;
import java.util.Map;

/**
 * The parsed configuration: up to three sections, each holding up to three maps of entries.
 */
public class ConfigNode
{
    /** Which section of the configuration. */
    public enum SlotKind
    {
        PRIMARY, SECONDARY, TERTIARY
    }

    /** Which entry map of a section. */
    public enum SectionKind
    {
        PRIMARY, SECONDARY, TERTIARY
    }

    private final Map<SlotKind, Section> sections = new EnumMap<>(SlotKind.class);

    public void putSection(SlotKind slot, Section section)
    {
        sections.put(slot, section);
    }

    /** One section: named entries grouped by kind. */
    public class Section
    {
        private final Map<SectionKind, Map<String, String>> entries = new EnumMap<>(SectionKind.class);

        public void putEntries(SectionKind kind, Map<String, String> values)
        {
            entries.put(kind, values);
        }
    }
}
