package util.core.paging.errors;

import java.util.Locale;

import util.crypt.PageParseException;
import util.emv.qr.tree.ErrorInfo;

/**
 * Raised when a payload holds a data object that must not be there alongside the others.
 */
public class OverlappingPageException extends PageParseException {

    public OverlappingPageException(ErrorInfo tag) {
        super(8, tag.getId() == tag.getLevel()
                ? String.format(Locale.ROOT, "%02d %s", tag.getId(), tag.getName())
                : String.format(Locale.ROOT, "%02d-%02d %s", tag.getId(), tag.getLevel(), tag.getName()));
    }
}
