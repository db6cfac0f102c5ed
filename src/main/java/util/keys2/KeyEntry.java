package util.keys2;

/**
 * Definition of a key entry.
 */
public abstract class KeyEntry {

    /**
     * The name of the key entry.
     */
    private String name;

    /**
     * The type of the entry.
     */
    private int type;

    /**
     * Whether the entry is enabled or not.
     */
    private boolean enabled;
    

    private int version;

    /**
     * Gets the name of the entry.
     */
    public String getName() {
        return name;
    }

    /**
     * Gets the type of the entry.
     */
    public int getType() {
        return type;
    }

    /**
     * Whether the entry is enabled or not.
     */
    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Construct a KeyEntry given a {@code name} and a {@code type}.
     * <p>
     * The entry is enabled if its type is non-zero.
     *
     * @param name    The name of the entry.
     * @param type    The type of the entry.
     * @param version The entry version
     */
    protected KeyEntry(String name, int type, int version) {
        this.name = name;
        this.type = type;
        this.enabled = (type != 0);
        this.version = version;
    }
    
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof KeyEntry)) return false;

        KeyEntry entry = (KeyEntry) o;

        if (getType() != entry.getType()) return false;
        if (isEnabled() != entry.isEnabled()) return false;
        if (version != entry.version) return false;
        return getName().equals(entry.getName());
    }

    @Override
    public int hashCode() {
        int result = getName().hashCode();
        result = 31 * result + getType();
        result = 31 * result + (isEnabled() ? 1 : 0);
  
        return 31 * result + version;
   }
}
