/*
 * Holds a message attachment with a subject, a content type, content bytes and a meta map, all
 * serialized under those names. The constructor stores a clone of the content and puts an empty
 * map in place of a null meta. The getters hand out clones of the subject and content, or new
 * ByteSource objects built from the content bytes. wipe clears the content and the subject in
 * place. Every method also advances the static counters opCounter and opState, which all instances
 * share.
 */
package util.oob.message;

import com.welrotec.idp.mobile.core.util.SecureByteArray;
import com.welrotec.idp.mobile.core.util.SecureString;
import com.welrotec.idp.mobile.oob.message.OobUserMessageAttachment;
import util.secure.buffer.ByteSource;

import java.util.HashMap;
import java.util.Map;

public class UserMessageAttachment implements OobUserMessageAttachment {

  // Counters mixed on every call; for some parities a branch deliberately throws.
  private static int opCounter;
  /**
   * opState starts at 1 and opCounter at 0. Each update keeps them in 0..127 as long as the sums
   * stay non-negative.
   */
  private static int opState = 1;
  @util.mobile.oob.serialization.SerializedField
  @util.mobile.oob.serialization.SerializedName("subject")
  private SecureString subject;
  @util.mobile.oob.serialization.SerializedField
  @util.mobile.oob.serialization.SerializedName("contentType")
  private String contentType;
  @util.mobile.oob.serialization.SerializedField
  @util.mobile.oob.serialization.SerializedName("content")
  private SecureByteArray content;
  @util.mobile.oob.serialization.SerializedField
  @util.mobile.oob.serialization.SerializedName("meta")
  private Map<String, String> meta;

  /**
   * The content is stored as a clone rather than the caller's reference, while the subject and
   * contentType are stored as given.
   */
  UserMessageAttachment(SecureString subject, String contentType, SecureByteArray content, Map<String, String> meta) {
    this.subject = subject;
    this.contentType = contentType;
    this.content = content != null ? content.clone() : null;
    if(meta != null) {
      this.meta = meta;
    } else {
      this.meta = new HashMap<>();
    }

  }

  @Override
  public SecureString getSubject() {
    int state = opState;
    int xorPart = state & ~0x67 | ~state & 0x67;
    int carry = (state & 0x67) << 1;
    // xorPart + carry equals state + 0x67, and (a & b) + (a | b) equals a + b, so next is opState
    // + 103. For example, from the initial opState of 1, next is 104, opCounter becomes 104, and
    // the even branch is taken.
    int next = (xorPart & carry) + (carry | xorPart);
    opCounter = next % 128;
    present: {
      if(next % 2 != 0) {
        SecureString value = subject;
        int length = ((Object[]) null).length;
        if(value == null) {
          break present;
        }
      } else if(subject == null) {
        break present;
      }
      int current = opState;
      int both = current & 0x6d;
      int either = -(-(current | 0x6d));
      int mixed = ((both | either) << 1) - (either ^ both);
      opCounter = mixed % 128;
      SecureString copy;
      if(mixed % 2 == 0) {
        copy = subject.clone();
      } else {
        copy = subject.clone();
        ((UserMessageAttachment) null).superHashCode();
      }
      return copy;
    }
    int counter = opCounter;
    int both = counter & 9;
    int either = -(-(counter ^ 9 | both));
    int mixed = (both ^ either) + ((either & both) << 1);
    opState = mixed % 128;
    int parity = mixed % 2;
    return null;
  }

  @Override
  public String getContentType() {
    int state = opState;
    // The content type is returned as the stored reference, without the copying done for subject
    // and content.
    int next = ((state | 0xb) << 1) - (state ^ 0xb);
    opCounter = next % 128;
    String type;
    if(next % 2 != 0) {
      type = contentType;
      int unused = 5 / 0;
    } else {
      type = contentType;
    }
    return type;
  }

  @Override
  public SecureByteArray getContent() {
    int counter = opCounter;
    // (c ^ 0x33) + ((c & 0x33) << 1) equals c + 51.
    int next = (counter ^ 0x33) + ((counter & 0x33) << 1);
    opState = next % 128;
    present: {
      if(next % 2 != 0) {
        if(content != null) {
          break present;
        }
      } else {
        SecureByteArray value = content;
        int length = ((Object[]) null).length;
        if(value != null) {
          break present;
        }
      }
      int current = opCounter;
      int mixed = ((current | 3) << 1) - (current ^ 3);
      opState = mixed % 128;
      if(mixed % 2 != 0) {
        return null;
      }
      int length = ((Object[]) null).length;
      return null;
    }
    int sum = opCounter + 53 - 1;
    int mixed = ((sum | 0xffffffff) << 1) - ~sum;
    opState = mixed % 128;
    int parity = mixed % 2;
    SecureByteArray copy = content.clone();
    int current = opCounter;
    int after = (current & 0x6e) + (current | 0x6e) - 1;
    opState = after % 128;
    if(after % 2 == 0) {
      int unused = 28 / 0;
      return copy;
    }
    return copy;
  }

  @Override
  public SecureString getContentStr() {
    int counter = opCounter;
    int next = (counter ^ 0x2b) + ((counter & 0x2b) << 1);
    opState = next % 128;
    int parity = next % 2;
    if(content != null) {
      ByteSource text = new ByteSource(content.toByteArray(), true);
      int sum = opState + 104;
      int mixed = ((sum | 0xffffffff) << 1) - ~sum;
      opCounter = mixed % 128;
      if(mixed % 2 != 0) {
        int unused = 70 / 0;
        return text;
      }
      return text;
    }
    int current = opCounter;
    int both = current & 0xb;
    int mixed = ((current | 0xb) & ~both) + (both << 1);
    opState = mixed % 128;
    int mixedParity = mixed % 2;
    return null;
  }

  @Override
  public SecureString getContentStr(String charset) {
    int counter = opCounter;
    int doubled = (counter | 0x67) << 1;
    int negXor = -(~counter & 0x67 | counter & ~0x67);
    int next = (doubled & negXor) + (negXor | doubled);
    opState = next % 128;
    int parity = next % 2;
    if(content != null) {
      ByteSource text = new ByteSource(content.toByteArray(), charset, true);
      int mixed = opCounter + 71;
      opState = mixed % 128;
      if(mixed % 2 != 0) {
        return text;
      }
      int length = ((Object[]) null).length;
      return text;
    }
    int state = opState;
    int both = state & 0x1f;
    int mixed = ((state ^ 0x1f | both) << 1) - ((state | 0x1f) & ~both);
    opCounter = mixed % 128;
    int mixedParity = mixed % 2;
    return null;
  }

  @Override
  public Map<String, String> getMeta() {
    // The constructor already puts a map in place of a null meta; this check still recreates an
    // empty map if the field is null, and stores it so that later calls share it.
    int counter = opCounter;
    int next = ((counter | 0x65) << 1) - (counter ^ 0x65);
    opState = next % 128;
    int parity = next % 2;
    if(meta == null) {
      meta = new HashMap<>();
      int current = opCounter;
      int mixed = (current ^ 0x31) + ((current & 0x31) << 1);
      opState = mixed % 128;
      int mixedParity = mixed % 2;
    }

    Map<String, String> result = meta;
    int state = opState;
    int doubled = (state | 0x3d) << 1;
    int negXor = -(state ^ 0x3d);
    int after = ((doubled | negXor) << 1) - (negXor ^ doubled);
    opCounter = after % 128;
    int afterParity = after % 2;
    return result;
  }

  @Override
  public void wipe() {
    int counter = opCounter;
    int either = counter | 0x4d;
    int doubled = either << 1;
    int negXor = -(~(counter & 0x4d) & either);
    int next = ((doubled | negXor) << 1) - (negXor ^ doubled);
    opState = next % 128;
    boolean even = next % 2 == 0;
    wipeContent: {
      if(even) {
        SecureByteArray value = content;
        int unused = 56 / 0;
        if(value == null) {
          break wipeContent;
        }
      } else if(content == null) {
        break wipeContent;
      }
      content.wipe();
      int sum = opCounter + 89 - 1;
      int mixed = ~sum + ((sum & ~0) << 1);
      opState = mixed % 128;
      int parity = mixed % 2;
    }
    if(subject != null) {
      int current = opCounter;
      int both = current & 0x4d;
      int xorPart = (current | 0x4d) & ~both;
      int carry = -(-(both << 1));
      int mixed = ((xorPart | carry) << 1) - (xorPart ^ carry);
      opState = mixed % 128;
      if(mixed % 2 == 0) {
        subject.wipe();
        ((UserMessageAttachment) null).superHashCode();
      } else {
        subject.wipe();
      }
    }
    int current = opCounter;
    int xorPart = current ^ 0x4d;
    int carry = -(-((current & 0x4d) << 1));
    int after = (xorPart ^ carry) + ((carry & xorPart) << 1);
    opState = after % 128;
    int afterParity = after % 2;
  }

  /**
   * Returns the hash code from Object's implementation through super.hashCode.
   */
  private int superHashCode() {
    return super.hashCode();
  }
}
