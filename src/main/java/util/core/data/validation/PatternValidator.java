package util.core.data.validation;

import java.util.Locale;
import java.util.regex.Pattern;

import util.text.format.ValueMessage;
import util.tree2.Node;

/**
 * A {@link Validator Validator} that verifies the label of a {@link Node Node} matches a regular expression as a whole.
 */
public class PatternValidator implements Validator {
    private final Pattern pattern;

    public PatternValidator(String regex) {
        this.pattern = Pattern.compile(regex, Pattern.DOTALL);
    }

    @Override
    public void validate(Node page) throws ValueMessage {
        if (!pattern.matcher(page.getLabel()).matches()) {
            throw new ValueMessage(page, String.format(Locale.ROOT, "%s !~ %s", page.getLabel(), pattern.pattern()));
        }
    }
}
