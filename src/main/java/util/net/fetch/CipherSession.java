/*
 * Wraps a util.vault.Codec in synchronized methods that set a nonce, update a byte range, check
 * whether data decrypts and decrypt it. Each of these turns a util.vault.VaultException into a
 * util.errors.CipherException, whose message comes from a reflective call on the caught exception.
 * The constructor must succeed first: it builds a util.vault.Session from the key, mode and two
 * providers, opens the codec under a name built from rollVec, and initializes the codec with that
 * session. Two static counters, rotor and rotorNext, are advanced modulo 128 by most methods, and
 * their parity picks branches; all instances share them.
 */
package util.net.fetch;

final class CipherSession {
  /**
   * Computed for each instance with the same decode arguments the constructor uses for the codec
   * name prefix.
   */
  private final String tag = decode("\0\0\0\0", "", 213001111, '\u34e7', "").intern();
  /**
   * Starts at 0, and each update takes the sum modulo 128, so it stays in 0..127.
   */
  private static int rotor;
  private static int rotorNext;

  private static char xorChar;
  private static int mulConst;
  private static long addLong;

  /**
   * Assigned once in the constructor; every other instance method goes through it.
   */
  private util.vault.Codec session;

  public CipherSession(byte[] key, byte[] rollVec,
                       util.vault.ChannelMode keyMode,
                       util.keys.ByteSource primaryProvider,
                       util.keys.ByteProvider secondaryProvider)
      throws util.errors.CipherException, util.vault.VaultException {
    // A null keyMode falls back to ChannelMode.DEFAULT, and the two providers are registered under
    // names produced by decode.
    util.vault.Session holder = util.vault.Session.newBuilder(key)
        .withMode(keyMode == null ? util.vault.ChannelMode.DEFAULT : keyMode)
        .withKey(decode("\0\0\0\0", "", 0, '\uc9ea', "").intern(), primaryProvider)
        .withKeyProvider(
            decode("\0\0\0\0", "", -1208492492, '\u0de2', "").intern(),
            secondaryProvider)
        .build();

    // new String(rollVec) decodes the bytes with the platform default charset before they are
    // appended to the decoded prefix.
    util.vault.Codec session =
        util.vault.CodecFactory.open(
            util.vault.ChannelType.DEFAULT,
            decode("\0\0\0\0", "", 213001111, '\u34e7', "").intern() + new String(rollVec));

    this.session = session;
    // initialize runs last, so a VaultException here leaves the constructor without returning an
    // object.
    session.initialize(holder);
  }

  synchronized void feed(byte[] data) throws util.errors.CipherException {
    try {
      // With rotor at 0, next is 85, so rotorNext becomes 85; 85 is odd, so flag is 0 and the
      // nonce is set at the first branch.
      int next = rotor + 85;
      rotorNext = next % 128;
      int flag = next % 2 == 0 ? 1 : 0;
      try {
        if(flag != 1) {
          session.setNonce(data);
        } else {
          session.setNonce(data);
          ((CipherSession)null).hashCode();
        }
      } catch(util.vault.VaultException ex) {
        String message;
        try {
          Class<?> type = util.vault.VaultException.class;
          // The method name is built by decodeString, seeded with the first keyBytes entry minus
          // one.
          byte seed = (byte)(keyBytes[0] - 1);
          message = (String)type.getMethod(decodeString(seed, seed, seed)).invoke(ex);
        } catch(Throwable failure) {
          // An InvocationTargetException from invoke carries the real error as its cause, so the
          // cause is thrown in place of the wrapper.
          Throwable cause = failure.getCause();
          if(cause != null) {
            throw cause;
          }
          throw failure;
        }
        throw new util.errors.CipherException(message, new Object[0]);
      }
      // Reached only after the nonce is set; with rotorNext at 85, rotor becomes 100.
      int after = rotorNext + 15;
      rotor = after % 128;
      int parity = after % 2;
    } catch(Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  synchronized byte[] finish(byte[] data) throws util.errors.CipherException {
    try {
      try {
        // isReady already decrypts data once to probe it, so data that passes is decrypted a
        // second time here.
        if(isReady(data)) {
          int next = rotor + 91;
          rotorNext = next % 128;
          int parity = next % 2;
          if((parity == 0 ? 1 : 0) != 1) {
            return session.decrypt(data);
          }
          byte[] result = session.decrypt(data);
          int unused = 21 / 0;
          return result;
        }
      } catch(util.vault.VaultException ex) {
        String message;
        try {
          Class<?> type = util.vault.VaultException.class;
          byte seed = (byte)(keyBytes[0] - 1);
          message = (String)type.getMethod(decodeString(seed, seed, seed)).invoke(ex);
        } catch(Throwable failure) {
          Throwable cause = failure.getCause();
          if(cause != null) {
            throw cause;
          }
          throw failure;
        }
        throw new util.errors.CipherException(message, new Object[0]);
      }
      // Reached only when isReady returns false, and finish then returns null.
      int after = rotorNext + 3;
      rotor = after % 128;
      int parity = after % 2;
      return null;
    } catch(Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  synchronized void processRange(byte[] in, byte[] out, int offset, int count)
      throws util.errors.CipherException {
    try {
      // Unlike feed and finish, this step starts from rotorNext and writes rotor.
      int next = rotorNext + 99;
      rotor = next % 128;
      int branch = next % 2 != 0 ? 62 : 23;
      try {
        if(branch != 62) {
          // The codec processes count bytes of in, starting at offset, into out.
          session.update(in, out, offset, count);
          return;
        }
        session.update(in, out, offset, count);
        int length = ((Object[])null).length;
        return;
      } catch(util.vault.VaultException ex) {
        String message;
        try {
          Class<?> type = util.vault.VaultException.class;
          byte seed = (byte)(keyBytes[0] - 1);
          message = (String)type.getMethod(decodeString(seed, seed, seed)).invoke(ex);
        } catch(Throwable failure) {
          Throwable cause = failure.getCause();
          if(cause != null) {
            throw cause;
          }
          throw failure;
        }
        throw new util.errors.CipherException(message, new Object[0]);
      }
    } catch(Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  synchronized boolean isReady(byte[] data) throws util.errors.CipherException {
    try {
      int next = rotorNext + 51;
      rotor = next % 128;
      int branch = next % 2 != 0 ? 88 : 51;
      checked: {
        if(branch != 51) {
          int unused = 34 / 0;
          // Null data skips the decrypt probe and falls through to the false result below.
          if(data == null) {
            break checked;
          }
        } else if(data == null) {
          break checked;
        }

        byte[] probe;
        try {
          probe = session.decrypt(data);
        } catch(util.vault.VaultException ex) {
          String message;
          try {
            Class<?> type = util.vault.VaultException.class;
            byte seed = (byte)(keyBytes[0] - 1);
            message = (String)type.getMethod(decodeString(seed, seed, seed)).invoke(ex);
          } catch(Throwable failure) {
            Throwable cause = failure.getCause();
            if(cause != null) {
              throw cause;
            }
            throw failure;
          }
          throw new util.errors.CipherException(message, new Object[0]);
        }

        // Readiness means the codec returned a non-null result; a decrypt failure throws instead
        // of returning false.
        if(probe != null) {
          return true;
        }
        int after = rotorNext + 11;
        rotor = after % 128;
        int parity = after % 2;
      }
      int after = rotorNext + 75;
      rotor = after % 128;
      if((after % 2 != 0 ? 0 : 1) != 0) {
        return false;
      }
      int length = ((Object[])null).length;
      return false;
    } catch(Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  // Decodes the characters of meth using a key from cls (first char mixed with ch) and an iv from pkg (shifted by n).
  private static String decode(final String pkg, final String cls, final int n, final char ch, final String meth) {
    char[] text = null;
    int index = 0;
    if((meth != null ? 1 : 0) != 0) {
      int next = rotor + 13;
      rotorNext = next % 128;
      if(next % 2 == 0) {
        text = meth.toCharArray();
        int unused = 12 / 0;
      } else {
        text = meth.toCharArray();
      }
    }
    char[] keyChars = null;
    if((cls != null ? 79 : 44) != 44) {
      int next = rotor + 69;
      rotorNext = next % 128;
      if(next % 2 == 0) {
        keyChars = cls.toCharArray();
        ((CipherSession)null).hashCode();
      } else {
        keyChars = cls.toCharArray();
      }
    }
    char[] ivChars = (pkg != null) ? pkg.toCharArray() : null;

    // key needs at least four chars for the index (index + 3) % 4, and iv needs at least three for
    // iv[2].
    char[] key = keyChars.clone();
    char[] iv = ivChars.clone();
    key[0] = (char)(ch ^ key[0]);
    // iv[2] is offset by n, so calls that differ only in n use different ivs.
    iv[2] += (char)n;

    int len = text.length;
    char[] r = new char[len];
    // For each position, ArrayCopier.advance updates key and iv before that position's char is
    // mixed.
    while(index < len) {
      int next = rotor + 77;
      rotorNext = next % 128;
      if(next % 2 == 0) {
        util.crypto.lib.arrays.ArrayCopier.advance(key, iv, index);
        r[index] = (char)(((text[index] & key[index % 5 << 5]) + addLong) / mulConst / xorChar);
        index += 73;
        continue;
      }
      util.crypto.lib.arrays.ArrayCopier.advance(key, iv, index);
      // With addLong and xorChar at 0, only the low 16 bits of mulConst and the selected key char
      // change the text char after the cast.
      r[index] = (char)(text[index] ^ key[(index + 3) % 4] ^ addLong ^ mulConst ^ xorChar);
      index++;
    }
    String out = new String(r);
    int next = rotorNext + 87;
    rotor = next % 128;
    int parity = next % 2;
    return out;
  }

  public void reset() {
    // rotor + 29; with rotor at 0 this gives rotorNext 29.
    int next = rotor + 30 - 1;
    rotorNext = next % 128;
    try {
      if((next % 2 == 0 ? 1 : 0) == 1) {
        // A VaultException from the codec reset is caught and ignored below.
        session.reset();
        ((CipherSession)null).hashCode();
      } else {
        session.reset();
      }
    } catch(util.vault.VaultException ignored) {
    }
    // (a | b) * 2 - (a ^ b) equals a + b, so this is rotorNext + 95; for 29, (95 << 1) - 66 = 124.
    int mixed = ((rotorNext | 0x5F) << 1) - (rotorNext ^ 0x5F);
    rotor = mixed % 128;
    if((mixed % 2 == 0 ? 0 : 1) != 0) {
      ((CipherSession)null).hashCode();
    }
  }

  static {
    // Runs once at class initialization, before any instance computes tag with these mixing
    // values.
    initStatics();
    rotor = 0;
    rotorNext = 1;
    xorChar = '\0';
    mulConst = 1837032158;
    addLong = 0L;
  }

  /**
   * Filled with an empty array by initStatics; decodeString reads it as its table.
   */
  public static byte[] keyBytes;
  public static int keyMask;

  private static void initStatics() {
    keyBytes = new byte[]{};
    keyMask = 255;
  }

  // Builds a name from keyBytes: each byte is the previous one plus the next table entry minus 7.
  private static String decodeString(byte lengthSeed, byte baseSeed, short sidx) {
    // For a seed of 1: base is 105, len is 8, pos starts at 0, and the first table byte read is
    // src[1].
    int base = baseSeed * 2 + 103;
    int pos = 3 - sidx * 3;
    byte[] src = keyBytes;
    int len = 10 - lengthSeed * 2;
    byte[] buf = new byte[len];
    int i;
    if(src == null) {
      i = 0;
      base = len + base - 7;
    } else {
      i = 0;
    }
    while(true) {
      int following = i + 1;
      buf[i] = (byte)base;
      pos++;
      if(following == len) {
        // The hibyte constructor turns each byte into a char with a zero high byte.
        return new String(buf, 0);
      }
      byte delta = src[pos];
      i = following;
      base = base + delta - 7;
    }
  }

  // Rethrows any throwable without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // The unchecked cast lets checked exceptions escape undeclared, and callers write throw
    // rethrow(...) so the compiler treats the catch block as ending there.
    throw (T)thrown;
  }
}
