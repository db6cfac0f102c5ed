/*
 * Builds a FormattedError from a Node's id, level and name, and keeps the Node in config.
 */
package util.text.format;

import util.emv.qr.tree.Node;

public class ConfiguredError extends FormattedError {
    private final Node config;

    public ConfiguredError(Node config) {
        super(config.getId(), config.getLevel(), config.getName());
        this.config = config;
    }
}
